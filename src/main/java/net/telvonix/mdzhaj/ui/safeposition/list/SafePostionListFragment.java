/*
 * Loads one tab of the safe-position list from the server page by page and shows it in an
 * XListView with pull-to-refresh and load-more. The type and query JSON arrive as fragment
 * arguments and are read in initData. The first visible moment, a pull-down and a FlowSubmitEvent
 * all reload page 1, while load-more advances the page. getVisionList posts org, user, paging,
 * type and the query's keys, then replaces or appends the adapter's rows and enables load-more
 * while rows remain; on failure it rolls the page back.
 */
package net.telvonix.mdzhaj.ui.safeposition.list;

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
import net.telvonix.mdzhaj.ui.safeposition.SafePositionInfoActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SafePostionListFragment extends BaseLzFragment implements XListView.IXListViewListener {

    /**
     * Rows requested per page; also multiplied by page to decide whether more rows remain.
     */
    private static final int limit = 20;

    XListView xListView;
    SafePositionListAdapter listAdapter;
    /**
     * One-based page number of the latest request; 1 means the list is replaced rather than
     * extended.
     */
    private int page = 1;
    private String queryJson;
    private String type;

    public static SafePostionListFragment newInstance(String type, String queryJson) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("query", queryJson);
        SafePostionListFragment fragment = new SafePostionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            queryJson = arguments.getString("query");
            type = arguments.getString("type");
        }
        // Registered here and unregistered in destroyViewAndEvents; between the two, each
        // FlowSubmitEvent reaches onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void destroyViewAndEvents() {
        super.destroyViewAndEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onUserFirstVisible() {
        // The first load goes through onRefresh, so it always starts at page 1.
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_safe_vision_list;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        xListView = (XListView) rootView.findViewById(R.id.safe_vision_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        listAdapter = new SafePositionListAdapter();
        xListView.setAdapter(listAdapter);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is taken as position minus one, and nothing opens when that
                // row comes back null.
                SafePositionListBean.RowsBean rowsBean = listAdapter.getItem(position - 1);
                if (rowsBean != null) {
                    // Opens the record with its number, the status converted by
                    // SplitUtil.getIdBy1, the builder id and the hosting activity's class name.
                    SafePositionInfoActivity.jumpSafeVision(getActivity(), rowsBean.getPostionno(), SplitUtil.getIdBy1(rowsBean.getStatus()), rowsBean.getBuilderid(), getActivity().getClass().getName());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getVisionList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getVisionList();
    }

    private void getVisionList() {
        // The progress dialog appears only while the list reports a pull refresh or load-more in
        // progress; loadFinish closes it in either outcome.
        if (xListView.getPullLoading() || xListView.getPullRefreshing()) {
            showProgressDialog("");
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("orgno", Utils.getOrgNo());
        requestParams.addBodyParameter("userid", Utils.getUserId());
        requestParams.addBodyParameter("page", String.valueOf(page));
        requestParams.addBodyParameter("limit", String.valueOf(limit));
        requestParams.addBodyParameter("type", type);
        try {
            // Every key of the query JSON is sent as an extra body parameter with its string
            // value; if queryJson can't be parsed as a JSON object, the exception is logged and
            // only the fixed parameters go out.
            JSONObject queryObj = new JSONObject(queryJson);
            for (Iterator<String> iterator = queryObj.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                requestParams.addBodyParameter(key, queryObj.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getSafePositionList"), requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                        loadFinish();
                        try {
                            JSONObject jsonObject = new JSONObject(stringResponseInfo.result);
                            List<SafePositionListBean.RowsBean> visionList = JSON.parseArray(jsonObject.optString("rows"), SafePositionListBean.RowsBean.class);
                            // Page 1 replaces the rows so a refresh drops stale entries; later
                            // pages append to what is shown.
                            if (page == 1) {
                                listAdapter.setObjects(visionList);
                            } else {
                                listAdapter.addObjects(visionList);
                            }
                            // Load-more stays on while the rows asked for so far are fewer than
                            // total: with limit 20 and total 45, page 2 gives 40 < 45 and stays
                            // on, page 3 gives 60 and turns it off. A missing total reads as 0 and
                            // turns it off.
                            xListView.setPullLoadEnable(page * limit < jsonObject.optInt("total"));
                        } catch (Exception e) {
                            // A malformed reply is only logged, so the list keeps the rows it
                            // already had.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadFinish();
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again: a failed page 3 leaves page at 2. Page 1 is never
                        // lowered.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.shortToast(getActivity(), R.string.request_failed);
                    }
                });
    }

    /**
     * Ends the dialog and both list indicators; called first in both the success and failure
     * callbacks.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * Runs for each FlowSubmitEvent posted on the default EventBus, resetting to page 1 and
     * reloading the list.
     */
    public void onEvent(FlowSubmitEvent event) {
        page = 1;
        getVisionList();
    }
}
