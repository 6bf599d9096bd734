/*
 * Shows a paged, searchable list of events split across three tabs, fetched by POST from the
 * server. Tab selection, the search icon, pull-to-refresh and load-more all lead into loadData.
 * loadData builds its request from the shared fields page, limit, type, tabtype and searchKey, so
 * those fields must be set before each call. Page 1 replaces the adapter's rows and later pages
 * append to them. Load-more is enabled only while fewer rows are held than the server's total, and
 * tapping a row opens EventStudyAnalyInfoActivity with that row's event number and the current
 * tab.
 */
package net.telvonix.mdzhaj.ui.eventanaly;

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
import net.telvonix.mdzhaj.ui.eventsearch.EventSearchListAdapter;
import net.telvonix.mdzhaj.ui.eventsearch.EventSearchListBean;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class EventStudyAnalyListActivity extends BaseActivity {


    private ImageView searchImage;
    private EditText searchEdit;
    private XListView listView;
    private EventSearchListAdapter listAdapter;
    private CustomProgressDialog progressDialog;
    private TabLayout tabLayout;
    /**
     * Page number sent to the server. It starts at 1 and is reset to 1 by every new query. Only
     * load-more increments it, and it is rolled back if that page does not load.
     */
    private int page = 1;
    /**
     * Fixed page size sent with every request.
     */
    private int limit = 20;
    private String searchKey;
    /**
     * Category passed in by the launching intent and sent unchanged with every request.
     */
    private String type = "";
    private String tabtype = "0";//当前加载的是什么事件的列表



    /**
     * Starts this screen; initIntent reads back the type extra set here.
     */
    public static void goMyActivity(Context context, String type) {
        Intent intent = new Intent(context, EventStudyAnalyListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_search);
        // Order matters: initView assigns the views and adapter that initEvent's listeners and
        // loadData's callbacks use.
        initIntent();
        initView();
        initEvent();
        loadData();
    }

    private void initIntent() {
        // Falls back to an empty string when the extra is absent.
        type = getIntent().getExtras().getString("type", "");
    }

    protected void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("事件学习统计");

        searchEdit = (EditText) findViewById(R.id.activity_event_report_searchEdit);
        searchImage = (ImageView) findViewById(R.id.activity_event_report_searchImage);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        tabLayout.addTab(tabLayout.newTab().setText("安全警示卡"));
        tabLayout.addTab(tabLayout.newTab().setText("内部事件"));
        tabLayout.addTab(tabLayout.newTab().setText("外部事件"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0, 1 and 2 become tabtype "0", "1" and "2". The page resets to 1 so
                // the new tab's rows replace the old ones, while the current search key is kept.
                tabtype = tab.getPosition() + "";//获取tab的位置，作为加载数据的参数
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

        listView = (XListView) findViewById(R.id.activity_event_search_listView);
        listView.setPullRefreshEnable(true);
        // Load-more starts off and is switched on by loadData only after the server reports more
        // rows than are held.
        listView.setPullLoadEnable(false);
        listView.setAdapter(listAdapter = new EventSearchListAdapter(this));
        listAdapter.type = "1";
    }

    private void initEvent() {
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is applied only here, on the icon tap; editing the field alone
                // does not change what a later refresh or page load sends.
                String searchKey = searchEdit.getText().toString().trim();
                EventStudyAnalyListActivity.this.searchKey = searchKey;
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
                // Incremented before the request. loadData's callbacks decrement it again if this
                // page fails, so the next attempt asks for the same page.
                page++;
                loadData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is taken as one ahead of the adapter index, so position 1
                // looks up the row at index 0.
                EventSearchListBean.RowsBean bean = listAdapter.beanList.get(position - 1);
                String id1 = bean.getEventno();
                jumpDetail(id1);
            }
        });

    }

    /**
     * Sends one POST request built from the current fields and updates the list in its callbacks.
     * Each call uses a new HttpUtils, and the progress dialog shown here is closed in both the
     * success and the failure callback.
     */
    private void loadData() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, getAction(), getParams_2(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                // Both spinners are stopped, whichever gesture started the request.
                listView.stopLoadMore();
                listView.stopRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (!"success".equals(jsonObject.optString("result"))) {
                        // Undoes the load-more increment so the same page is retried next time;
                        // page 1 is never lowered.
                        if (page > 1) page--;
                        Utils.toast(jsonObject.optString("message"));
                    } else {
                        // A first page clears the old rows so that a new tab, search or refresh
                        // does not append to previous results.
                        if (page == 1) {
                            listAdapter.beanList.clear();
                            listAdapter.notifyDataSetChanged();
                        }
                        listAdapter.addData(JSON.parseArray(jsonObject.optString("rows"), EventSearchListBean.RowsBean.class));
                        // Example: with total 45 and limit 20, pages 1 and 2 leave 20 and then 40
                        // rows held, both below 45, so load-more stays on; once page 3 brings the
                        // count to 45 it turns off.
                        listView.setPullLoadEnable(listAdapter.beanList.size() < jsonObject.optInt("total"));
                    }
                } catch (Exception e) {
                    // Malformed JSON is only logged, and the user gets no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                listView.stopLoadMore();
                listView.stopRefresh();
                // Same rollback as for a non-success result, so load-more retries the page that
                // failed.
                if (page > 1) page--;
                Utils.toast(R.string.request_failed);
            }
        });
    }

    protected String getAction() {
        //界面中实现 返回地址
        return Utils.getMockUrl("getEventList");
    }

    protected RequestParams getParams_2() {
        //界面中实现 返回参数
        RequestParams params = App.ctx.getParams_2();
        // All five fields are sent as string body parameters, read at the moment the request is
        // built.
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", type);
        params.addBodyParameter("tabtype", tabtype);
        params.addBodyParameter("search", searchKey);
        return params;
    }

    protected void jumpDetail(String eventno) {
        // Passes the tab that is active at the time of the tap rather than a value stored on the
        // row; the two middle arguments are sent empty.
        EventStudyAnalyInfoActivity.goMyActivity(this, eventno,"","",tabtype);
    }
}
