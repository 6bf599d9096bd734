/*
 * Shows a paged, searchable list of events split across three tabs, and opens the matching detail
 * screen when a row is tapped. Tab changes, the search icon, pull-to-refresh and load-more each
 * adjust the shared page, tabtype and searchKey fields, then call loadData. loadData posts those
 * fields, together with the launch type, to the event list endpoint. A successful response either
 * replaces the list (page 1) or appends to it, and load-more stays enabled only while fewer rows
 * are held than the server's total. A failed or rejected request steps page back, so the same page
 * is asked for again.
 */
package net.telvonix.mdzhaj.ui.eventsearch;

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

public class EventSearchActivity extends BaseActivity {

    private EditText searchEdit;
    private ImageView searchImage;
    private XListView listView;
    private TabLayout tabLayout;
    private EventSearchListAdapter listAdapter;
    /**
     * Current page, starting at 1; reset to 1 by tab changes, searches and refreshes, and raised
     * only by load-more.
     */
    private int page = 1;
    private int limit = 20;
    /**
     * Tab position as a string, "0", "1" or "2" for the three tabs added in initView; it is sent
     * to the server and decides which detail screen opens.
     */
    private String tabtype = "0";
    /**
     * Event type from the launch intent, sent unchanged with every list request.
     */
    private String type = "";
    private String searchKey;
    private CustomProgressDialog progressDialog;

    //启动入口
    public static void goMyActivity(Context context, String type) {
        Intent intent = new Intent(context, EventSearchActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_search);
        initIntent();
        initView();
        initEvent();
        loadData();
    }

    private void initIntent() {
        // Reads the extra that goMyActivity puts in; a missing type falls back to an empty string.
        type = getIntent().getExtras().getString("type", "");
    }

    protected void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("事件查询");

        searchEdit = (EditText) findViewById(R.id.activity_event_report_searchEdit);
        searchImage = (ImageView) findViewById(R.id.activity_event_report_searchImage);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("安全警示卡"));
        tabLayout.addTab(tabLayout.newTab().setText("内部事件"));
        tabLayout.addTab(tabLayout.newTab().setText("外部事件"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching to the second tab, for example, sets tabtype to "1" and reloads from
                // page 1; reselecting the current tab does nothing, because that callback is
                // empty.
                tabtype = "" + tab.getPosition();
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
        // Load-more stays off until a successful response shows that the server holds more rows
        // than are loaded.
        listView.setPullLoadEnable(false);
        listView.setAdapter(listAdapter = new EventSearchListAdapter(this));
        // Fixed at "0", which makes the adapter hide each row's title layout.
        listAdapter.type = "0";
    }

    private void initEvent() {
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新列表
                String searchKey1 = searchEdit.getText().toString().trim();
                // The trimmed text becomes the key for this request and for every later one,
                // including refreshes and further pages, until the icon is tapped again.
                searchKey = searchKey1;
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
                // Asks for the next page; if that request fails, the response handlers step page
                // back.
                page++;
                loadData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the list position to index beanList, so position 1 maps to
                // the first row.
                EventSearchListBean.RowsBean bean = listAdapter.beanList.get(position - 1);
                jumpDetail(bean.getEventno(), tabtype);
            }
        });
    }

    /**
     * 获取事件列表
     */
    private void loadData() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                getAction(),
                getParams_2(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Both loading indicators are stopped, whichever gesture started the
                        // request.
                        closeProgressDialog();
                        listView.stopLoadMore();
                        listView.stopRefresh();

                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);

                            if (!"success".equals(jsonObject.optString("result"))) {
                                Utils.toast(jsonObject.optString("message"));
                                // Undoes the load-more increment: a failed page 3 returns page to
                                // 2, so the next load-more asks for page 3 again, while page 1 is
                                // never lowered.
                                if (page > 1) page--;
                            } else {
                                // Page 1 means a fresh query, so the old rows are dropped before
                                // the new ones are appended.
                                if (page == 1) {
                                    listAdapter.beanList.clear();
                                    listAdapter.notifyDataSetChanged();
                                }

                                listAdapter.addData(JSON.parseArray(jsonObject.optString("rows"), EventSearchListBean.RowsBean.class));
                                // With a total of 45 and 20 rows per page, load-more stays on
                                // after 20 and 40 rows and turns off once 45 are held.
                                listView.setPullLoadEnable(listAdapter.beanList.size() < jsonObject.optInt("total"));
                            }
                        } catch (Exception e) {
                            // Unparseable responses are logged, the page is stepped back, and the
                            // list keeps the rows it had.
                            e.printStackTrace();
                            if (page > 1) page--;
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        Utils.toast(R.string.request_failed);
                        if (page > 1) page--;
                    }
                });
    }

    /**
     * 接口路径
     */
    protected String getAction() {
        return Utils.getMockUrl("getEventList");
    }

    /**
     * 接口参数
     */
    protected RequestParams getParams_2() {
        // Starts from the app-wide parameter set held by App.ctx and adds the paging, type, tab
        // and search fields to it.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", String.valueOf(page));//页码数
        params.addBodyParameter("limit", String.valueOf(limit));//每页显示的条数
        params.addBodyParameter("type", type);//事件类型
        params.addBodyParameter("tabtype", tabtype);//tab类型
        params.addBodyParameter("search", searchKey);//搜索关键字
        return params;
    }

    //关联事件详情
    protected void jumpDetail(String pkValue, String tabType) {
        //查看简介详情
        if ("0".equals(tabType)) {
            // Tab "0" opens the safety-card detail, "1" the internal-event detail, and any other
            // value, such as "2", the external-event detail; the row's event number is passed on
            // as the key.
            EventSearchSafeDetailActivity.goMyActivity(this, pkValue);
        } else if ("1".equals(tabType)) {
            EventSearchInnerDetailActivity.goMyActivity(this, pkValue);
        } else {
            EventSearchOutDetailActivity.goMyActivity(this, pkValue);
        }
    }
}
