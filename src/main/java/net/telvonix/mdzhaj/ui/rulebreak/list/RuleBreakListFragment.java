/*
 * Shows one paged tab of rule-break records fetched from the getBreakList service into an
 * XListView. The first time the tab becomes visible, a pull-to-refresh, or a FlowSubmitEvent
 * resets to page 1; load-more moves to the next page. Each request sends org, user, page, limit
 * and the tab type, plus every key of the optional query JSON. Page 1 replaces the list and later
 * pages append. A failed request or parse steps the page counter back.
 */
package net.telvonix.mdzhaj.ui.rulebreak.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.base_activity.BaseLzFragment;
import net.telvonix.mdzhaj.ui.rulebreak.RuleBreakInfoActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待办/我的/全部
 */
public class RuleBreakListFragment extends BaseLzFragment implements XListView.IXListViewListener {
    /**
     * Tab type code read from the arguments and sent as the "type" body parameter.
     */
    private String type;
    /**
     * The page about to be requested. It is changed before the request and restored on failure, so
     * it always names the last page loaded.
     */
    private int page = 1;
    private static final int limit = 20;
    RuleBreakListAdapter listAdapter;
    XListView xListView;
    /**
     * JSON object text whose keys become extra request parameters. An empty string adds none.
     */
    private String queryJson;

    /**
     * Arguments travel in the Bundle so they survive fragment recreation; initData reads them
     * back.
     */
    public static RuleBreakListFragment newInstance(String type, String queryJson) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("query", queryJson);
        RuleBreakListFragment fragment = new RuleBreakListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle b = getArguments();
        if (b != null) {
            queryJson = b.getString("query");
            type = b.getString("type");
        }
        // Registers for FlowSubmitEvent. destroyViewAndEvents unregisters, and the two calls must
        // stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void destroyViewAndEvents() {
        super.destroyViewAndEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loading waits until the tab is first shown, so hidden tabs make no request at creation.
     */
    @Override
    protected void onUserFirstVisible() {
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_rule_break;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        xListView = (XListView) rootView.findViewById(R.id.rule_break_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        listAdapter = new RuleBreakListAdapter();
        xListView.setAdapter(listAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //headerView
                RuleBreakListBean bean = listAdapter.getItem(position - 1);
                // Position is shifted by one for the XListView header row; a null bean means no
                // record, so nothing opens.
                if (bean != null) {
                    RuleBreakInfoActivity.jumpRuleBreak(getActivity(), bean.getBreakno(), SplitUtil.getIdBy1(bean.getState()), bean.getCheckuserid(), getActivity().getClass().getName());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getRuleBreakList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getRuleBreakList();
    }

    private void getRuleBreakList() {
        // A progress dialog is shown only while a pull gesture is in progress.
        if (xListView.getPullLoading() || xListView.getPullRefreshing()) {
            showProgressDialog("");
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", type);

        try {
            // An empty query string makes the JSONObject constructor throw JSONException. That is
            // caught, so the request goes out with just the fixed parameters.
            JSONObject queryjson = new JSONObject(queryJson);
            Iterator<String> ite = queryjson.keys();
            while (ite.hasNext()) {
                String key = ite.next();
                params.addBodyParameter(key, queryjson.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils http = new HttpUtils(600000);
        http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getBreakList"), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The spinners and dialog are stopped before parsing, so they stop even if
                        // parsing fails.
                        loadFinish();
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            List<RuleBreakListBean> visionList = JSON.parseArray(obj.optString("rows"), RuleBreakListBean.class);
                            // Page 1 replaces the list, which covers refresh and FlowSubmitEvent;
                            // any later page is appended.
                            if (page == 1) {
                                listAdapter.setObjects(visionList);
                            } else {
                                listAdapter.addObjects(visionList);
                            }
                            // Load-more stays on while more rows remain. With limit 20 and total
                            // 45: page 2 gives 40 < 45, so it stays on; page 3 gives 60 < 45,
                            // which is false, so it turns off.
                            xListView.setPullLoadEnable(page * limit < obj.optInt("total"));
                        } catch (Exception e) {
                            // Steps back a page that failed to parse, so the next load-more asks
                            // for it again. Page 1 is never lowered below 1.
                            if (page > 1) {
                                page--;
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadFinish();
                        // Same rollback as on a parse error, followed by a failure toast.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.shortToast(getActivity(), R.string.request_failed);
                    }
                });
    }

    private void loadFinish() {
        this.closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * EventBus finds this handler by its onEvent name. Every registered instance reloads from page
     * 1 when a flow submission is posted.
     */
    public void onEvent(FlowSubmitEvent subEvent) {
        page = 1;
        getRuleBreakList();
    }
}
