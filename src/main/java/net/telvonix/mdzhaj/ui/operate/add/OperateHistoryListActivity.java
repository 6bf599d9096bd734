/*
 * Shows a paged, searchable list of past operation tickets and returns the tapped ticket's number
 * to the caller as "importNo". Filter values start from the launching intent and may be replaced
 * by a search screen's result. initData posts them on every load, together with page, limit and
 * the keyword box text. Page 1 replaces the adapter contents and later pages append to them.
 * Refresh, Enter in the keyword box and a new filter result each reset page to 1, and load-more
 * increments it. Load-more stays enabled only while page*limit is below the server's total.
 */
package net.telvonix.mdzhaj.ui.operate.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class OperateHistoryListActivity extends BaseActivity implements XListView.IXListViewListener {

    private HeaderLayout headerLayout;
    private XListView listView;
    private OperateHistoryListAdapter adapter;
    ClearEditText keywordTxt;
    /**
     * 1-based page number sent with each request. It also decides whether results replace or
     * extend the list.
     */
    private int page = 1;
    private int limit = 20;
    private String deptno = "";
    private String groupno = "";
    private String unitno = "";
    /**
     * Not read from the launching intent, so it stays empty until a search result supplies it.
     */
    private String operateId = "";
    private String startdate = "";
    private String startenddate = "";
    private String endstartdate = "";
    private String enddate = "";
    private String type = "";
    /**
     * Only "1" shows the search button in the header.
     */
    private String fromtype = "";

    private static final int REQUEST_FOREIGN_TO = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_history_list);
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        this.deptno = getIntent().getStringExtra("deptno");
        this.groupno = getIntent().getStringExtra("groupno");
        this.unitno = getIntent().getStringExtra("unitno");
        this.startdate = getIntent().getStringExtra("startdate");
        this.startenddate = getIntent().getStringExtra("startenddate");
        this.endstartdate = getIntent().getStringExtra("endstartdate");
        this.enddate = getIntent().getStringExtra("enddate");
        this.type = getIntent().getStringExtra("type");
        this.fromtype = getIntent().getStringExtra("fromtype");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("历史操作票列表");
        if ("1".equals(fromtype)) {
            headerLayout.showRightImageButton(R.drawable.eventhome_search_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OperateHistoryListActivity.this, OperateHistorySearchActivity.class);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, REQUEST_FOREIGN_TO);
                }
            });
        }
        keywordTxt = (ClearEditText) findViewById(R.id.search_content);
        keywordTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts on key-up only, so one Enter press triggers one load. Returning false
                // lets the key event continue to other handlers.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        hideSoftInputView();
                        page = 1;
                        initData();
                    }
                }
                return false;
            }
        });
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new OperateHistoryListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include a header row ahead of the adapter's items, so one is
                // subtracted before indexing the adapter.
                OperateHistoryListBean.RowsBean rowsBean = adapter.getItem(position - 1);
                if (rowsBean != null) {
                    rowsBean.setIsChecked(true);
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    // The caller receives only the ticket number. This screen then closes with
                    // RESULT_OK.
                    intent.putExtra("importNo", rowsBean.getOperateNo());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initData() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("deptno", deptno);
        params.addBodyParameter("groupno", groupno);
        params.addBodyParameter("unitno", unitno);
        params.addBodyParameter("operateId", operateId);
        params.addBodyParameter("startdate", startdate);
        params.addBodyParameter("startenddate", startenddate);
        params.addBodyParameter("endstartdate", endstartdate);
        params.addBodyParameter("enddate", enddate);
        params.addBodyParameter("type", type);
        // Read fresh on every load, so paging keeps the keyword currently in the box.
        params.addBodyParameter("keyword", keywordTxt.getText().toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getOperateHistoryList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        // Both indicators are stopped whichever gesture started the load.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if ("success".equals(jsonObject.optString("result"))) {
                                int total = jsonObject.optInt("total");
                                // With limit 20 and total 45, page 2 gives 40 < 45 and keeps
                                // load-more on. Page 3 gives 60, which turns it off.
                                listView.setPullLoadEnable(page * limit < total);
                                List<OperateHistoryListBean.RowsBean> list = JSON.parseArray(jsonObject.optString("rows"), OperateHistoryListBean.RowsBean.class);
                                // Page 1 replaces the list, and later pages are appended.
                                if (page == 1) {
                                    adapter.clearObjects();
                                    adapter.setObjects(list);
                                } else {
                                    adapter.addObjects(list);
                                }
                            } else {
                                // A non-success result is reported here, but a response that fails
                                // to parse only logs its stack trace.
                                Utils.toast("获取数据失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeProgressDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        // A failed request leaves the list and page as they were.
                        ToastUtil.shortToast(OperateHistoryListActivity.this, R.string.request_failed);
                    }
                });
    }

    @Override
    public void onRefresh() {
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request is sent, and onSuccess appends its rows because
        // page is no longer 1.
        page++;
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_FOREIGN_TO:
                    deptno = data.getStringExtra("deptno");
                    groupno = data.getStringExtra("groupno");
                    unitno = data.getStringExtra("unitno");
                    operateId = data.getStringExtra("operateId");
                    startdate = data.getStringExtra("startdate");
                    startenddate = data.getStringExtra("startenddate");
                    endstartdate = data.getStringExtra("endstartdate");
                    enddate = data.getStringExtra("enddate");
                    // Reread from the launching intent, so the search button's condition stays the
                    // same.
                    fromtype = getIntent().getStringExtra("fromtype");
                    // New filters always restart from the first page, which replaces the current
                    // list.
                    page = 1;
                    initData();
                    break;
            }
        }
    }
}
