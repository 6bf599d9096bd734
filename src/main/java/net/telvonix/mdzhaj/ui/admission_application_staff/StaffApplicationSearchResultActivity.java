/*
 * Shows a paged, pull-to-refresh list of staff entry applications filtered by the apply date,
 * applicant and epidemic number that the search screen put in the starting intent. initView reads
 * those extras before building the header and list, and onResume reloads page 1 each time the
 * screen is shown. getDataFromService posts the filters with the page and limit to the same
 * getEqidemicEntranceList service as the main list. The parsed rows are merged into rowsBeen,
 * which backs a StaffApplicationListAdapter. Tapping a row opens the edit screen for new
 * applications and the detail screen for all others.
 */
package net.telvonix.mdzhaj.ui.admission_application_staff;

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
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 入场申请搜索结果界面
 */

public class StaffApplicationSearchResultActivity extends BaseActivity implements XListView.IXListViewListener {


    /**
     * Declared request code; no activity in this class is started for a result.
     */
    private static final int REQUEST_SEARCH = 111;
    private XListView listView;
    private StaffApplicationListAdapter adapter;
    private HeaderLayout headerLayout;
    private List<StaffApplicationListBean.RowsBean> rowsBeen = new ArrayList<>();
    private int page = 1;
    private static final int limit = 20;
    private String applytime = "";
    private String enusername = "";
    /**
     * The three filters are fixed for the life of this screen; every refresh and load-more sends
     * the same values, and they are reset only by opening the screen again from search.
     */
    private String eqidemicno = "";
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_application_search_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    private void initView() {
        // getStringExtra yields null when an extra is missing; the search screen always sets all
        // three.
        applytime = this.getIntent().getStringExtra("applytime");
        enusername = this.getIntent().getStringExtra("enusername");
        eqidemicno = this.getIntent().getStringExtra("eqidemicno");
        initHeader();
        initListView();
    }

    private void initHeader() {

        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("搜索结果");
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        // Load-more starts enabled and is recomputed after the first successful reply.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        adapter = new StaffApplicationListAdapter(this, rowsBeen);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The clicked position is one past the adapter index, the same one-row offset used
                // on the main list.
                StaffApplicationListBean.RowsBean resp = adapter.getItem(position - 1);
                if ("新建".equals(resp.getStatus())) {
                    Intent intent = new Intent(StaffApplicationSearchResultActivity.this, StaffApplicationAddActivity.class);
                    intent.putExtra("pkValue", resp.getEntranceno());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(StaffApplicationSearchResultActivity.this, StaffApplicationDetailActivity.class);
                    intent.putExtra("pkValue", resp.getEntranceno());
                    // Unlike the main list, the detail screen receives the row's status here
                    // instead of the applicant id.
                    intent.putExtra("status", resp.getStatus());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // page 1 also tells onSuccess to replace the rows instead of appending them.
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request; if the request fails, onFailure steps it back.
        page++;
        getDataFromService();
    }

    private void getDataFromService() {
        // Closed by loadFinish in both callbacks.
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("uerid",Utils.getUserId());
        params.addBodyParameter("page",String.valueOf(page));
        params.addBodyParameter("limit",String.valueOf(limit));
        params.addBodyParameter("type", type);
        params.addBodyParameter("applytime", applytime);
        params.addBodyParameter("applyer", enusername);
        params.addBodyParameter("eqidemicno", eqidemicno);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEqidemicEntranceList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both indicators are stopped because one callback handles refresh and load-more
                // alike.
                listView.stopRefresh();
                listView.stopLoadMore();
                loadFinish();
                StaffApplicationListBean resp = JSON.parseObject(responseInfo.result, StaffApplicationListBean.class);
                if (TextUtils.equals("success", resp.getResult())) {
                    // The first page replaces the current rows; later pages are appended.
                    if (page == 1) {
                        rowsBeen.clear();
                    }
                    rowsBeen.addAll(resp.getRows());
                    // Load-more remains on only while fewer rows are held than the server total,
                    // and an empty or null total is read as zero. Example: total "30" with limit
                    // 20 enables it after page 1 (20 rows) and disables it after page 2 (30 rows).
                    listView.setPullLoadEnable(rowsBeen.size() < Integer.valueOf(TextUtils.isEmpty(resp.getTotal()) ? "0" : resp.getTotal()));
                    adapter.setObjects(rowsBeen);
                    adapter.notifyDataSetChanged();
                } else {
                    toast("服务错误");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                listView.stopRefresh();
                listView.stopLoadMore();
                // Rolling back keeps page on the last page requested, so a retry of load-more asks
                // for the same page; page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                loadFinish();
                Utils.toast(StaffApplicationSearchResultActivity.this, R.string.request_failed);
            }
        });
    }

    /**
     * Shared cleanup for both outcomes; it only closes the progress dialog.
     */
    private void loadFinish() {
        closeProgressDialog();
    }
}
