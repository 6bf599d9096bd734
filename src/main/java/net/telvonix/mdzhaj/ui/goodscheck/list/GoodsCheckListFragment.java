/*
 * Loads emergency goods check records page by page from the getEmergencyGoodsCheckList service
 * into a pull-to-refresh XListView. newInstance stores a type and a JSON query in the arguments,
 * and initData reads them back. Each request sends the org, user, page, limit and type, plus every
 * key of the query. The first load runs when the fragment first becomes visible. Pulling down
 * resets to page 1 and replaces the rows, while loading more raises the page and appends. A failed
 * or unparsable load-more steps the page back. Tapping a row opens GoodsCheckInfoActivity with
 * that record's identifiers.
 */
package net.telvonix.mdzhaj.ui.goodscheck.list;

import android.content.Intent;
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
import net.telvonix.mdzhaj.ui.goodscheck.detail.GoodsCheckInfoActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应急物资 检查列表
 */

public class GoodsCheckListFragment extends BaseLzFragment implements XListView.IXListViewListener {

    XListView xListView;
    GoodsCheckListAdapter listAdapter;
    /**
     * Page size sent to the server; it is also used to work out whether more pages remain.
     */
    private final static int limit = 20;
    private int page = 1;
    private String queryJson;
    private String type;

    /**
     * The type and query are carried in the arguments bundle, so they are restored with the
     * fragment rather than held only in fields.
     */
    public static GoodsCheckListFragment newInstance(String type, String queryJson) {

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("query", queryJson);
        GoodsCheckListFragment fragment = new GoodsCheckListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (null != bundle) {
            queryJson = bundle.getString("query");
            type = bundle.getString("type");
        }
        // Registered here and unregistered in destroyViewAndEvents, so the registration follows
        // the fragment's setup and teardown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void destroyViewAndEvents() {
        super.destroyViewAndEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onUserFirstVisible() {
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_goods_check;
    }

    @Override
    protected void initViewAndEvents(View view) {
        xListView = (XListView) view.findViewById(R.id.goods_check_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        listAdapter = new GoodsCheckListAdapter();
        xListView.setAdapter(listAdapter);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is lowered by one before the lookup, so list position 1
                // maps to adapter row 0.
                GoodsCheckListBean.RowsBean rowsBean = listAdapter.getItem(position - 1);
                if (rowsBean != null) {
                    Intent intent = new Intent(getActivity(), GoodsCheckInfoActivity.class);
                    intent.putExtra("checkno", rowsBean.getCheckno());
                    intent.putExtra("clazz", GoodsCheckListActivity.class.getName());
                    // Sends the status id from SplitUtil.getIdBy1, not the raw status string.
                    intent.putExtra("status", SplitUtil.getIdBy1(rowsBean.getStatus()));
                    intent.putExtra("checkerid", rowsBean.getCheckerid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Page 1 makes onSuccess replace the adapter contents instead of appending to them.
        page = 1;
        getRuleBreakList();
    }

    @Override
    public void onLoadMore() {
        ++page;
        getRuleBreakList();
    }

    private void getRuleBreakList() {
        // The progress dialog appears only when the list reports a pull refresh or pull load under
        // way.
        if (xListView.getPullLoading() || xListView.getPullRefreshing()) {
            showProgressDialog("");
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", type);

        // Each top-level key of the query is added as a body parameter with its value as a string.
        // If queryJson does not parse, the exception is logged and the request is sent with only
        // the fixed parameters.
        try {
            JSONObject jsonObject = new JSONObject(queryJson);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.addBodyParameter(key, jsonObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEmergencyGoodsCheckList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadFinish();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    List<GoodsCheckListBean.RowsBean> visionList = JSON.parseArray(jsonObject.optString("rows"), GoodsCheckListBean.RowsBean.class);
                    // Page 1 replaces the rows; any later page is appended to them.
                    if (page == 1) {
                        listAdapter.setObjects(visionList);
                    } else {
                        listAdapter.addObjects(visionList);
                    }
                    // Example: with total 45, page 2 gives 40 < 45, so load-more stays on. Page 3
                    // gives 60 ≥ 45, so it is turned off. A missing total reads as 0, which turns
                    // it off.
                    boolean canLoadMore = page * limit < jsonObject.optInt("total");
                    xListView.setPullLoadEnable(canLoadMore);
                } catch (Exception e) {
                    // A bad response is logged, the page steps back and the list keeps its content.
                    e.printStackTrace();
                    if (page > 1) {
                        --page;
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadFinish();
                // Rolling the page back means the next load-more asks for the same page again.
                // Page 1 is never lowered.
                if (page > 1) {
                    --page;
                }
                ToastUtil.shortToast(getActivity(), R.string.request_failed);
            }
        });
    }

    /**
     * Called on success and on failure alike, so the dialog closes and both pull indicators stop
     * whatever the outcome.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    public void onEvent(FlowSubmitEvent flowSubmitEvent) {

    }
}
