/*
 * Paged list of event-study items, filtered by the type passed in the Intent, by the selected tab
 * and by a search keyword. Every trigger (resume, tab change, search tap, pull-to-refresh,
 * load-more) sets page and then calls loadData. loadData POSTs the parameters that getParams_2
 * builds from the current fields. A response for page 1 replaces the adapter's rows and a later
 * page appends to them. Load-more stays enabled while fewer rows are loaded than the server's
 * total. Tapping a row opens EventStudyDetailActivity with a mode taken from the row's status.
 */
package net.telvonix.mdzhaj.ui.eventstudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 事件学习列表页
 */

public class EventStudyActivity extends BaseActivity {
    private ImageView searchImage;
    private EditText searchEdit;
    private XListView listView;
    private EventStudyListAdapter listAdapter;
    private CustomProgressDialog progressDialog;
    /**
     * One-based page number; every trigger resets it to 1 except load-more, which increments it.
     */
    private int page = 1;
    /**
     * Fixed page size sent with each request.
     */
    private int limit = 20;
    /**
     * Position of the selected tab as a string; "0" matches the first tab, which is selected when
     * the tabs are first added.
     */
    private String tabtype = "0";
    /**
     * "0" gives the internal title and "1" the external one; any other value, null included, gets
     * the safety-card title.
     */
    private String type = "";
    private TabLayout tabLayout;
    /**
     * Stays null until the search icon is tapped, and is sent as it is on every request.
     */
    private String searchKey;

    public static void goMyActivity(Context ctx, String type) {
        Intent intent = new Intent(ctx, EventStudyActivity.class);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_report);
        initIntent();
        initView();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate does not load anything, so this is both the first load and a refresh from page
        // 1 whenever the user comes back, for example from a detail screen.
        page = 1;
        loadData();
    }

    private void initIntent() {
        type = getIntent().getStringExtra("type");
    }

    protected void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        if ("0".equals(type)) {
            headerLayout.showTitle("内部事件学习");
        } else if ("1".equals(type)) {
            headerLayout.showTitle("外部事件学习");
        } else {
            headerLayout.showTitle("安全警示卡学习");
        }
        searchEdit = (EditText) findViewById(R.id.activity_event_report_searchEdit);
        searchImage = (ImageView) findViewById(R.id.activity_event_report_searchImage);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The order of the tabs defines tabtype: 待学习 is 0, 已学习 is 1 and 全部 is 2.
        tabLayout.addTab(tabLayout.newTab().setText("待学习"));
        tabLayout.addTab(tabLayout.newTab().setText("已学习"));
        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the third tab, for example, gives "2", and the list restarts from page
                // 1.
                tabtype = tab.getPosition() + "";
                page = 1;
                loadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        listView = (XListView) findViewById(R.id.activity_event_study_listView);
        listView.setPullRefreshEnable(true);
        // Off until a response shows that the server's total is larger than the number of rows
        // loaded.
        listView.setPullLoadEnable(false);
        listAdapter = new EventStudyListAdapter(this);
        listView.setAdapter(listAdapter);
    }

    private void initEvent() {
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchEdit.getText().toString().trim();
                // An empty box gives "", which is sent as the search value and so clears the
                // previous keyword.
                searchKey = keyword;
                page = 1;
                loadData();
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page = page + 1;
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because XListView counts its header row as position 0, so the
                // first data row (position 1) maps to index 0.
                EventStudyListBean.RowsBean rowsBean = listAdapter.beanList.get(position - 1);
                jumpDetail(rowsBean.getEventmaskno(), type, rowsBean.getStatus());
            }
        });
    }

    /**
     * 请求数据
     */
    private void loadData() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, getAction(), getParams_2(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                // Stops both indicators, since the callback cannot tell whether a refresh or a
                // load-more started the request.
                listView.stopLoadMore();
                listView.stopRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String result = jsonObject.optString("result");
                    if (!"success".equals(result)) {
                        Utils.toast(jsonObject.optString("message"));
                    } else {
                        // Page 1 means a fresh query, so the old rows are dropped before the new
                        // page is added.
                        if (page == 1) {
                            listAdapter.beanList.clear();
                            listAdapter.notifyDataSetChanged();
                        }
                        listAdapter.addData(JSON.parseArray(jsonObject.optString("rows"), EventStudyListBean.RowsBean.class));
                        // With a total of 45, after page 1 (20 rows) load-more is enabled; after
                        // page 3 (45 rows) 45 < 45 is false, so it is disabled.
                        listView.setPullLoadEnable(listAdapter.beanList.size() < jsonObject.optInt("total"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                listView.stopLoadMore();
                listView.stopRefresh();
                // Undoes the increment made by onLoadMore, so the next load-more asks for the same
                // page again; page 1 is never decremented.
                if (page > 1) {
                    page = page - 1;
                }
                Utils.toast(R.string.request_failed);
            }
        });
    }

    protected String getAction() {
        return Utils.getMockUrl("getEventStudyList");
    }

    /**
     * Built fresh for each request, so it always reads the current page, type, tabtype and
     * searchKey.
     */
    protected RequestParams getParams_2() {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", type);
        params.addBodyParameter("tabtype", tabtype);
        params.addBodyParameter("search", searchKey);
        return params;
    }

    /**
     * A status of exactly "待学习" opens the detail in mode "0"; every other status, null included,
     * uses "1".
     */
    protected void jumpDetail(String eventno, String type, String status) {
        if ("待学习".equals(status)) {
            EventStudyDetailActivity.goMyActivity(this, eventno, type, "0");
        } else {
            EventStudyDetailActivity.goMyActivity(this, eventno, type, "1");
        }
    }
}
