/*
 * Shows a paged, pull-to-refresh list of safety-observation cards loaded from the server,
 * optionally filtered by a user and a date range passed in the launching Intent. onCreate reads
 * those filters and builds the header and list, and onResume triggers a refresh, so the data
 * reloads every time the screen returns to the front. onRefresh and onLoadMore only set page and
 * call getDataFromService. Its callback merges rows into list, pushes list to the adapter and
 * decides whether further pages can be pulled. page and loadedPage together let a failed request
 * fall back to the last page that actually loaded.
 */
package net.telvonix.mdzhaj.ui.safeobserve.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.safeobserve.add.SafeObserveAddActivity;
import net.telvonix.mdzhaj.ui.safeobserve.detail.SafeObserveDetailActivity;
import net.telvonix.mdzhaj.ui.safeobserve.search.SafeObserveSearchActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

public class SafeObserveListActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * This is the rows-per-page argument, sent as text with every request.
     */
    private static final String LIMIT = "20";

    /**
     * page is the page being requested. loadedPage is the last page whose rows were merged into
     * list, and it is 0 before any success.
     */
    private int page = 1;
    private int loadedPage = 0;
    /**
     * This backing data is shared with the adapter through setObjects and is read by the
     * item-click handler.
     */
    private List<SafeObserveListResp.SafeObserveListItem> list = new ArrayList<>();
    private SafeObserveListAdapter adapter;

    private String observeuserid;
    private String observestartdate;
    private String observeenddate;

    private HeaderLayout headerLayout;
    private XListView listView;

    /**
     * Every extra is put even when its value is null, so hasExtra("startTime") is true for any
     * launch through this helper. The header then shows the search-result title instead of the
     * search and add buttons.
     */
    public static void jumpSafeObserveListActivity(Activity context, String observeuserid, String startTime, String endTime) {
        Intent intent = new Intent(context, SafeObserveListActivity.class);
        intent.putExtra("observeuserid", observeuserid);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_observe_list);
        initIntent();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // When the screen is started without the helper, these extras are absent, so all three
        // filters are null and are passed to the request as null.
        observeuserid = intent.getStringExtra("observeuserid");
        observestartdate = intent.getStringExtra("startTime");
        observeenddate = intent.getStringExtra("endTime");
    }

    private void initView() {
        initHeader();
        initListView();
    }

    private void initHeader() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        //没有查询开始日期时是从初始页面跳入，显示查询和添加按钮
        if (!getIntent().hasExtra("startTime")) {
            headerLayout.showTitle("安全观察卡列表");
            LinearLayout containerLayout = headerLayout.getRightContainer();
            View rightContainer = LayoutInflater.from(this).inflate(
                    R.layout.eventhome_header_rightcontainer_layout, null);
            ImageView img_search = (ImageView) rightContainer.findViewById(R.id.eventhome_rightcontainer_seach);
            img_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SafeObserveListActivity.this, SafeObserveSearchActivity.class);
                    SafeObserveListActivity.this.startActivity(intent);
                }
            });
            ImageView img_add = (ImageView) rightContainer.findViewById(R.id.eventhome_rightcontainer_add);
            img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SafeObserveListActivity.this, SafeObserveAddActivity.class);
                    SafeObserveListActivity.this.startActivity(intent);
                }
            });
            containerLayout.addView(rightContainer);
        } else {
            headerLayout.showTitle("查询结果");
        }
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.safe_observe_list_listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new SafeObserveListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handler treats adapter positions as one higher than list indexes, so
                // position 1 maps to list entry 0. The click opens the detail screen for that
                // row's observeno.
                SafeObserveListResp.SafeObserveListItem bean = list.get(position - 1);
                if (bean != null) {
                    SafeObserveDetailActivity.jumpSafeObserveDetailActivity(SafeObserveListActivity.this, bean.getObserveno());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1. The success branch clears list only for page 1,
        // so a refresh replaces the rows rather than appending to them.
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request. If the request fails, the callback resets page to
        // loadedPage, so the same page is requested again next time.
        page++;
        getDataFromService();
    }


    private void getDataFromService() {
        showProgressDialog("");

        ActionRequestUtil.getSafeObserveList(
                Integer.toString(page),
                LIMIT,
                observeuserid,
                observestartdate,
                observeenddate,
                new ParseCallback<SafeObserveListResp>() {
                    @Override
                    public void complete(Exception e, SafeObserveListResp safeObserveListResp) {
                        // Both indicators are stopped whichever action started the request, since
                        // this callback serves refresh and load-more alike.
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        closeProgressDialog();
                        if (e != null) {
                            // Example: pages 1 and 2 are loaded and load-more raises page to 3.
                            // The call fails, so page drops back to 2 and list keeps its 40 rows.
                            // After a failed refresh, page also returns to the old loadedPage,
                            // leaving the current list in place.
                            page = loadedPage;
                            toast(e.getMessage());
                        } else {
                            if (!"success".equals(safeObserveListResp.getResult())) {
                                page = loadedPage;
                                toast("数据异常");
                            } else {
                                if (page == 1) {
                                    list.clear();
                                }
                                list.addAll(safeObserveListResp.getRows());
                                // loadedPage is recorded only after a successful merge, which
                                // makes it the fallback target used in both failure branches.
                                loadedPage = page;
                                adapter.setObjects(list);
                                // Load-more stays enabled while fewer rows are held than the
                                // server's total. For example, with total 45 and LIMIT 20, holding
                                // 20 or 40 rows leaves it on, and holding 45 turns it off.
                                listView.setPullLoadEnable(list.size() < Integer.valueOf(safeObserveListResp.getTotal()) ? true : false);
                            }
                        }
                    }
                });
    }

    /**
     * Builds a fixed two-row response locally and applies the success-branch merge to it without a
     * network call. Unlike that branch, it does not update loadedPage.
     */
    private void fakeData() {
        SafeObserveListResp safeObserveListResp = new SafeObserveListResp();
        safeObserveListResp.setResult("success");
        safeObserveListResp.setTotal("2");
        List<SafeObserveListResp.SafeObserveListItem> rows = new ArrayList<>();

        SafeObserveListResp.SafeObserveListItem item1 = new SafeObserveListResp.SafeObserveListItem();
        item1.setContent("这是描述这是描述");
        item1.setObserveno("1");
        item1.setObservetask("这是任务1");
        item1.setObservearea("这是地区1");
        item1.setObserveusername("全蛋");
        item1.setObservedate("2018-08-07");
        rows.add(item1);
        SafeObserveListResp.SafeObserveListItem item2 = new SafeObserveListResp.SafeObserveListItem();
        item2.setContent("这是描述这是描述这是描述这是描述这是描述这是描述这是描述这是描述");
        item2.setObserveno("2");
        item2.setObservetask("这是任务2");
        item2.setObservearea("这是地区2");
        item2.setObserveusername("小花");
        item2.setObservedate("2018-08-08");
        rows.add(item2);
        safeObserveListResp.setRows(rows);

        if (!"success".equals(safeObserveListResp.getResult())) {
            toast("数据异常");
        } else {
            if (page == 1) {
                list.clear();
            }
            list.addAll(safeObserveListResp.getRows());
            adapter.setObjects(list);
            listView.setPullLoadEnable(list.size() < Integer.valueOf(safeObserveListResp.getTotal()) ? true : false);
        }
    }
}
