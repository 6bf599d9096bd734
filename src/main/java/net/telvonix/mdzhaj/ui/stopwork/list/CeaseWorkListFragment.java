/*
 * Loads pages of cease-work records from the getCeaseWorkList service into a pull-to-refresh list.
 * The type and query JSON come from the arguments set by newInstance. Each request sends org,
 * user, page, a page size of 20 and type, then every key of the query JSON. Page 1 replaces the
 * list and later pages append to it. Tapping a row opens the add or detail screen, and a
 * FlowSubmitEvent reloads page 1.
 */
package net.telvonix.mdzhaj.ui.stopwork.list;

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
import net.telvonix.mdzhaj.ui.base_activity.BaseXListViewFragment;
import net.telvonix.mdzhaj.ui.stopwork.add.CeaseWorkAddActivity;
import net.telvonix.mdzhaj.ui.stopwork.detail.CeaseWorkDetailActivity;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CeaseWorkListFragment extends BaseXListViewFragment {
    private String type;
    private String queryJson;
    private CeaseWorkListAdapter listAdapter;

    /**
     * The list screen passes an empty query and the search result screen passes the user's
     * filters; both travel in the arguments Bundle.
     */
    public static CeaseWorkListFragment newInstance(String type, String queryJson) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("query", queryJson);
        CeaseWorkListFragment fragment = new CeaseWorkListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            queryJson = bundle.getString("query");
            type = bundle.getString("type");
        }
        // Paired with the unregister call in destroyViewAndEvents; without this registration
        // onEvent is never delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void destroyViewAndEvents() {
        super.destroyViewAndEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViewAndEvents(View view) {
        super.initViewAndEvents(view);
        listAdapter = new CeaseWorkListAdapter();
        xListView.setAdapter(listAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one ahead of the adapter index, so position 1 maps to
                // item 0.
                CeaseWorkListBean bean = listAdapter.getItem(position - 1);
                if (bean != null) {
                    // A record opens in the add screen only when its state id is 00 and the
                    // current user created it; any other record opens the detail screen, which
                    // also receives this activity's class name.
                    if ("00".equals(SplitUtil.getIdBy1(bean.getState()))
                            && Utils.getUserId().equals(bean.getCreateuserid()))
                        CeaseWorkAddActivity.jumpCeaseAdd(getActivity(), bean.getCeaseworkno());
                    else
                        CeaseWorkDetailActivity.jumpCeaseDetail(getActivity(), bean.getCeaseworkno(), getActivity().getClass().getName());
                }
            }
        });
    }

    @Override
    protected void getXListData(final int page) {
        if (xListView.getPullLoading() || xListView.getPullRefreshing()) {
            showProgressDialog("");
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        // This page size of 20 must match the 20 used in the load-more check in onSuccess.
        params.addBodyParameter("limit", String.valueOf(20));
        params.addBodyParameter("type", type);
        try {
            // Each query key becomes a body parameter of the same name; if queryJson does not
            // parse, the exception is caught and only the fixed parameters are sent.
            JSONObject jsonObject = new JSONObject(queryJson);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                params.addBodyParameter(key, jsonObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getCeaseWorkList"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Called first so that the list's refresh or load state ends even if the
                        // response then fails to parse.
                        loadFinish();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            List<CeaseWorkListBean> datas = JSON.parseArray(jsonObject.optString("rows"), CeaseWorkListBean.class);
                            if (page == 1)
                                listAdapter.setObjects(datas);
                            else
                                listAdapter.addObjects(datas);
                            // Example: with a total of 45, page 2 appends rows 21 to 40 and 40 <
                            // 45 keeps loading enabled; page 3 gives 60 < 45, which is false, so
                            // loading is disabled.
                            xListView.setPullLoadEnable(page * 20 < jsonObject.optInt("total"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadFinish();
                        loadFailed(page);
                        ToastUtil.shortToast(getActivity(), R.string.request_failed);
                    }
                });
    }


    //流程提交后刷新列表
    public void onEvent(FlowSubmitEvent event) {
        // Reloading page 1 replaces the whole list, so the changes from a submitted flow show up.
        getXListData(1);
    }

}
