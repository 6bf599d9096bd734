/*
 * Shows one tab of the isolation list as a paged XListView, the tab chosen by the integer queryTyp
 * argument. onRefresh and onLoadMore set the page and call getDataFromService, which posts page,
 * limit and type to getInsulateInfoList. On success, page 1 replaces rowsBeen while later pages
 * append to it, and pull-to-load stays enabled only while more rows remain. Page 1 is reloaded
 * when the view is created and on every onResume. Tapping a row opens DetailActivity with that
 * row's staff and key.
 */
package net.telvonix.mdzhaj.ui.isolatiuon_info.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.isolatiuon_info.adapter.ListAdapter;
import net.telvonix.mdzhaj.ui.isolatiuon_info.bean.ListBean;
import net.telvonix.mdzhaj.ui.isolatiuon_info.othertools.Tools;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 隔离信息列表
 */

public class ListFragment extends Fragment implements XListView.IXListViewListener {

    private TextView empty_info;
    private XListView listView;
    private CustomProgressDialog progressDialog;
    private ListAdapter adapter;
    /**
     * Handed to ListAdapter and only cleared or appended to, never reassigned, so the adapter's
     * list stays current after notifyDataSetChanged.
     */
    private List<ListBean.RowsBean> rowsBeen = new ArrayList<>();
    private Activity context;
    /**
     * 1-based page number; each request asks for limit rows of that page.
     */
    private int page = 1;
    private int limit = 15;
    private int type;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 页面初始化时，获取传递过来的参数，这个参数主要是页面展示状态需要，比如页面处于“进行中”还是“已解除”
        Bundle bundle = getArguments();
        if (bundle != null) {
            // type stays 0 when there are no arguments or no queryTyp key.
            type = bundle.getInt("queryTyp");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_isofilling_layout, null);
        initView(view);
        initListView();
        onRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 返回列表时刷新数据
        onRefresh();
    }

    private void initView(View view) {
        progressDialog = new CustomProgressDialog(getActivity());
        empty_info = (TextView) view.findViewById(R.id.empty_info);
        listView = (XListView) view.findViewById(R.id.isofilling_listview);
    }

    private void initListView() {
        listView.setEmptyView(empty_info);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new ListAdapter(context, rowsBeen, type);

        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(Tools.myTAG, "onItemClickPosition: " + position);
                Context context1 = getContext();
                if (context1 != null) {
                    Intent intent = new Intent(context1, DetailActivity.class);
                    // The type is sent with a leading zero, so 1 becomes "01", the same form
                    // posted in getDataFromService. Positions are one ahead of rowsBeen indexes,
                    // hence position - 1.
                    intent.putExtra("type", "0"+type);
                    intent.putExtra("reliName", rowsBeen.get(position - 1).getStaff());
                    intent.putExtra("pkValue", rowsBeen.get(position - 1).getPkValue());
                    context1.startActivity(intent);
                }
            }
        });

    }

    private void getDataFromService(final int type, final int page, final int limit) {
        // Dismissed on every path: before parsing on success, and in onFailure.
        progressDialog.show();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("limit", limit + "");
        params.addBodyParameter("type", "0"+type);
        Log.e(Tools.myTAG, "getDataFromService: " + page + " " + type + " " + limit);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Utils.getMockUrl("getInsulateInfoList"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        Log.e(Tools.myTAG, "onSuccess: " + responseInfo.result);
                        ListBean allBean;
                        try {
                            allBean = JSON.parseObject(responseInfo.result, ListBean.class);
                        } catch (Exception e) {
                            Utils.toast("数据解析异常");
                            Log.e(Tools.myTAG, "onSuccess: " + e.getMessage());
                            return;
                        }
                        // A response counts only if it parses, reports "success" and has rows;
                        // anything else goes to onFailure and shows the network-error toast.
                        if (allBean != null && "success".equals(allBean.getResult()) && allBean.getRows() != null) {
                            // Only page 1 clears old rows, so a refresh replaces the list while
                            // load-more appends.
                            if (page == 1) {
                                if (rowsBeen.size() != 0) {
                                    rowsBeen.clear();
                                }
                            }
                            // A null or empty total is read as 0, which turns load-more off below.
                            int total = Integer.parseInt(TextUtils.isEmpty(allBean.getTotal()) ? "0" : allBean.getTotal());
                            rowsBeen.addAll(allBean.getRows());
                            adapter.notifyDataSetChanged();

                            // With limit 15 and total 40, page 2 gives 30 < 40 and keeps load-more
                            // on; page 3 gives 45 and turns it off.
                            listView.setPullLoadEnable(((page) * limit) < total);//有没有上拉
                        } else {
                            onFailure(new HttpException(), null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Utils.toast("网络异常");
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onRefresh() {
        Log.e(Tools.myTAG, "onRefresh: ");
        // Resetting to page 1 makes the success handler clear the old rows.
        page = 1;
        getDataFromService(type, page, limit);
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page and requests it; its rows are appended to rowsBeen.
        page++;
        getDataFromService(type, page, limit);
    }
}
