/*
 * Shows paged results of the visitor entrance application search. initView reads the filters from
 * the intent once; onResume and pull-to-refresh reset to page 1, and pull-to-load advances the
 * page, both through getDataFromService, which POSTs the filters with page and limit to
 * getEqidemicEntranceList. On success page 1 replaces rowsBeen while later pages append to it, and
 * on failure the page number is rolled back. Tapping a row opens the edit screen or the detail
 * screen depending on its status.
 */
package net.telvonix.mdzhaj.ui.admission_application.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.admission_application.add.ApplicationListAddActivity;
import net.telvonix.mdzhaj.ui.admission_application.detail.ApplicationListDetailActivity;
import net.telvonix.mdzhaj.ui.admission_application.list.ApplicationListAdapter;
import net.telvonix.mdzhaj.ui.admission_application.list.ApplicationListBean;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 访客入场申请搜索结果页面
 *
 */

public class ApplicationListSearchResultActivity extends BaseActivity implements XListView.IXListViewListener{
    private HeaderLayout headerLayout;
    private XListView listView;
    private ApplicationListAdapter adapter;
    /**
     * Single backing list shared with the adapter, given at construction and again through
     * setObjects after each load.
     */
    private List<ApplicationListBean.RowsBean> rowsBeen = new ArrayList<>();
    /**
     * One-based page number; onLoadMore raises it before the request and onFailure lowers it
     * again, so a retry asks for the same page.
     */
    private int page = 1;
    private static final int limit = 20;//每页条数
    private String applytime = "";
    private String enusername = "";
    private String eqidemicno = "";
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_search_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here makes the first load happen, because onCreate fetches nothing, and
        // reloads page 1 after returning from the add or detail screen.
        onRefresh();
    }

    private void initView(){
        // getStringExtra gives null for a missing extra, replacing the empty defaults.
        applytime = getIntent().getStringExtra("applytime");
        enusername = getIntent().getStringExtra("enusername");
        eqidemicno = getIntent().getStringExtra("eqidemicno");
        initHeader();
        initListView();
    }

    private void initHeader(){
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("搜索结果");
    }

    private void initListView(){
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new ApplicationListAdapter(this,rowsBeen);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Shifts by one to skip the header row the list places at position 0.
                ApplicationListBean.RowsBean bean = adapter.getItem(position -1);
                // A "新建" application opens the editable add screen; any other status opens the
                // detail screen, which also receives the status.
                if("新建".equals(bean.getStatus())){
                    Intent intent = new Intent(ApplicationListSearchResultActivity.this, ApplicationListAddActivity.class);
                    intent.putExtra("pkValue",bean.getEntranceno());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(ApplicationListSearchResultActivity.this, ApplicationListDetailActivity.class);
                    intent.putExtra("pkValue",bean.getEntranceno());
                    intent.putExtra("status",bean.getStatus());
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // Page 1 makes the success handler clear rowsBeen instead of appending.
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        page++;
        getDataFromService();
    }

    private void getDataFromService() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno",Utils.getOrgNo());
        params.addBodyParameter("uerid",Utils.getUserId());
        params.addBodyParameter("page",String.valueOf(page));
        params.addBodyParameter("limit",String.valueOf(limit));
        params.addBodyParameter("type",type);
        params.addBodyParameter("applytime",applytime);
        // The applicant filter travels as "enusername" in the intent but is sent as "applyer".
        params.addBodyParameter("applyer",enusername);
        params.addBodyParameter("eqidemicno",eqidemicno);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEqidemicEntranceList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both indicators are stopped whichever gesture started the request.
                listView.stopRefresh();
                listView.stopLoadMore();
                loadFinish();
                ApplicationListBean bean = JSON.parseObject(responseInfo.result, ApplicationListBean.class);
                if (TextUtils.equals("success", bean.getResult())) {
                    // Refresh clears and then adds the first 20 rows; a load of page 2 appends the
                    // next 20, giving 40.
                    if (page == 1) {
                        rowsBeen.clear();
                    }
                    rowsBeen.addAll(bean.getRows());
                    // An empty total counts as 0, which turns load-more off. With total "45", page
                    // 1 leaves 20 < 45 and load-more stays on, and page 3 brings the list to 45,
                    // which turns it off.
                    int total = Integer.valueOf(TextUtils.isEmpty(bean.getTotal()) ? "0" : bean.getTotal());
                    listView.setPullLoadEnable(rowsBeen.size() < total);
                    adapter.setObjects(rowsBeen);
                    adapter.notifyDataSetChanged();
                } else
                    toast("服务错误");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                listView.stopRefresh();
                listView.stopLoadMore();
                // Page 1 is never lowered, so the number stays at least 1.
                if (page > 1) {
                    page--;
                }
                loadFinish();
                Utils.toast(ApplicationListSearchResultActivity.this, R.string.request_failed);
            }
        });

    }
    /**
     * Shared by both callbacks; it only closes the progress dialog opened in getDataFromService.
     */
    private void loadFinish() {
        closeProgressDialog();
    }
}
