/*
 * Shows a paged list of safety monitoring reports and opens a report's URL in
 * SafeMonitorReportModuleActivity when a row is tapped. onResume triggers onRefresh, which resets
 * page to 1, and pull-up load-more increments page; both then call getDataFromService. The request
 * callback replaces the adapter's rows for page 1 and appends them for later pages. When a
 * load-more request fails, the shared page counter is rolled back so the next attempt asks for the
 * same page again.
 */
package net.telvonix.mdzhaj.ui.safemonitor;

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

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 安全智能报表
 */

public class SafeMonitorReportListActivity  extends BaseActivity implements XListView.IXListViewListener{

    private HeaderLayout headerLayout;
    private XListView listView;
    private SafeMonitorReportListAdapter adapter;

    /**
     * One-based page number sent to the server, shared by refresh, load-more and both request
     * callbacks.
     */
    private int page = 1;
    /**
     * Rows per page; it is sent as the request limit and also used to decide whether another page
     * exists.
     */
    private final static int limit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_monitor_report);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading page 1 on every resume means the list is fetched again each time this screen
        // returns to the front.
        onRefresh();
    }

    private void initView(){
        initHeader();
        initListView();
    }

    private void initHeader(){
        headerLayout = (HeaderLayout)findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("智能报表列表");
    }

    private void initListView(){
        listView = (XListView)findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        adapter = new SafeMonitorReportListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of adapter positions here, so list position 1 maps
                // to adapter item 0.
                SafeMonitorReportListBean.RowsBean item = adapter.getItem(position - 1);
                if(item != null){
                    Intent intent = new Intent(mActivity, SafeMonitorReportModuleActivity.class);
                    intent.putExtra("url", item.getUrl());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent; both failure paths undo this step.
        page++;
        getDataFromService();
    }

    private void getDataFromService(){
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getSafeMonitorReportList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                listView.stopRefresh();
                listView.stopLoadMore();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    List<SafeMonitorReportListBean.RowsBean> visionList = JSON.parseArray(obj.optString("rows"), SafeMonitorReportListBean.RowsBean.class);
                    // Page 1 replaces the adapter contents, so a refresh never keeps stale rows
                    // from earlier pages.
                    if(page == 1){
                        adapter.setObjects(visionList);
                    } else {
                        adapter.addObjects(visionList);
                    }
                    // Load-more stays enabled while the rows requested so far are fewer than the
                    // server's total. With limit 20 and total 45, page 2 gives 40 < 45 and stays
                    // enabled, and page 3 gives 60 < 45 and turns it off. A missing total reads as
                    // 0 and turns it off.
                    listView.setPullLoadEnable(page * limit < obj.optInt("total"));
                } catch (Exception e){
                    e.printStackTrace();
                    // On a parse error a load-more rolls back its page, but page 1 is never
                    // decremented.
                    if(page > 1){
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                if(page > 1){
                    page--;
                }
                ToastUtil.shortToast(SafeMonitorReportListActivity.this, R.string.request_failed);
            }
        });
    }
}
