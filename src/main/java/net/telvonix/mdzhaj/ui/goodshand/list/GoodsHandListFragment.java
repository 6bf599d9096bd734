/*
 * Shows one paged, pull-to-refresh list of goods-handover records fetched by POST from the
 * getGoodsHandList service. The type and query arguments set through newInstance are read in
 * initData and sent with every request, and the query's JSON keys are spread into extra form
 * fields. The page field is the shared cursor: refresh resets it to 1 and replaces the adapter
 * rows, load-more increments it and appends, and a failed or unparsable response steps it back.
 * Tapping a row opens GoodsHandInfoActivity with that record's identifiers.
 */
package net.telvonix.mdzhaj.ui.goodshand.list;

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

import java.util.Iterator;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseLzFragment;
import net.telvonix.mdzhaj.ui.goodshand.info.GoodsHandInfoActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsHandListFragment extends BaseLzFragment implements XListView.IXListViewListener {

    /**
     * Page size, sent as the limit field and used with the server total to decide whether more
     * pages exist.
     */
    private static final int limit = 20;
    /**
     * One-based index of the page last requested; the response handler reads it to choose between
     * replacing and appending rows.
     */
    private int page = 1;
    XListView xListView;
    GoodsHandListAdapter listAdapter;
    private String queryJson;
    private String type;

    public static GoodsHandListFragment newInstance(String type, String query) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("query", query);
        GoodsHandListFragment fragment = new GoodsHandListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        // Without arguments, type and queryJson keep their default null.
        if (arguments != null) {
            queryJson = arguments.getString("query");
            type = arguments.getString("type");
        }
    }

    @Override
    protected void destroyViewAndEvents() {
        super.destroyViewAndEvents();
    }

    @Override
    protected void onUserFirstVisible() {
        // Loads page 1 the first time the base class reports the fragment visible.
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_goods_hand_list;
    }

    @Override
    protected void initViewAndEvents(View rootView) {

        xListView = (XListView) rootView.findViewById(R.id.goods_hand_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        listAdapter = new GoodsHandListAdapter();
        xListView.setAdapter(listAdapter);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is the clicked position minus one, so position 0 is treated as
                // a non-data row and position 1 opens the first record.
                GoodsHandListBean.RowsBean item = listAdapter.getItem(position - 1);
                if(item!=null){
                    Intent intent = new Intent(getActivity(),GoodsHandInfoActivity.class);
                    intent.putExtra("handno",item.getHandno());
                    // flowSta is the row's status mapped through SplitUtil.getIdBy1.
                    intent.putExtra("flowSta",SplitUtil.getIdBy1(item.getStatus()));
                    intent.putExtra("handerid",item.getHanderid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so returning from the detail or another screen shows a
        // fresh first page and drops any later pages already loaded.
        page = 1;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getVisionList();

    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; if that request fails, the callbacks step it
        // back.
        page++;
        getVisionList();
    }

    private void getVisionList() {
        // The progress dialog appears only while the list itself reports a pull refresh or pull
        // load in progress; loadFinish closes it either way.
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
            // Each top-level key of the query JSON becomes another body field with its value as a
            // string, such as startdate, enddate and shiftno from the search screen; if the text
            // cannot be parsed, the exception is caught and only the fixed fields are sent.
            JSONObject queryJson1 = new JSONObject(queryJson);
            Iterator<String> keys = queryJson1.keys();

            while (keys.hasNext()) {
                String next = keys.next();
                params.addBodyParameter(next, queryJson1.optString(next));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getGoodsHandList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadFinish();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            List<GoodsHandListBean.RowsBean> rowsBeen = JSON.parseArray(jsonObject.optString("rows"),
                                    GoodsHandListBean.RowsBean.class);
                            // Page 1 replaces the rows, so a refresh never duplicates them; later
                            // pages append.
                            if (page == 1) {
                                listAdapter.setObjects(rowsBeen);
                            } else {
                                listAdapter.addObjects(rowsBeen);
                            }

                            // Load-more stays on while the rows requested so far fall short of the
                            // server total: with limit 20 and total 45, page 2 gives 40 < 45 (on)
                            // and page 3 gives 60 < 45 (off).
                            xListView.setPullLoadEnable(page * limit < jsonObject.optInt("total"));

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse error undoes the increment from onLoadMore, so the next
                            // load-more asks for the same page again; page 1 is never decremented.
                            if (page > 1) {
                                page--;
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadFinish();
                        // Indicators are cleared before rolling back: a failed page 3 leaves page
                        // at 2, so the next load-more retries page 3.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.shortToast(getActivity(), R.string.request_failed);
                    }
                });
    }


    /**
     * Closes the dialog and stops both the refresh and load-more indicators, since a response does
     * not record which gesture started it.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

}
