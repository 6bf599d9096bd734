/*
 * Shows one paged list of records for the module chosen by an integer type, and opens the matching
 * detail screen for a tapped row or for a new record. The type arrives as an intent extra, picks
 * the header title and the adapter labels in initView, and is sent with every list request.
 * getDataFromService posts page, limit and type, then appends the returned rows to the shared rows
 * list that the adapter displays, advancing page after each successful load. onResume and
 * onRefresh reset page to 1 so that the next success replaces the list instead of appending to it.
 */
package net.telvonix.mdzhaj.ui.AHB;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.AHB.departmentitems.DepartItemsActivity;
import net.telvonix.mdzhaj.ui.AHB.departmentmouthsummary.DepartMouthSummaryActivity;
import net.telvonix.mdzhaj.ui.AHB.departmentweekly.DepartmentWeeklyActivity;
import net.telvonix.mdzhaj.ui.AHB.staffmouthsummary.StaffMouthSummaryActivity;
import net.telvonix.mdzhaj.ui.AHB.staffweekly.ModuleType;
import net.telvonix.mdzhaj.ui.AHB.staffweekly.StaffWeeklyActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ListEmptyFiller;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

public class CommonListActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView listView;
    private CommonListAdapter adapter;
    /**
     * Stays -1 when the intent has no "type" extra, which falls through to the last title branch
     * and opens no detail screen.
     */
    private int type = -1;
    /**
     * Next page to request; starts at 1 and is incremented only after a successful response, so a
     * failed load retries the same page.
     */
    private int page = 1;
    private int limit = 15;
    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * the adapter shows after notifyDataSetChanged.
     */
    private List<CommonListBean.Row> rows = new ArrayList<>();

    /**
     * Starts this screen for a module type; the extra is read back once in onCreate through
     * getIntentData.
     */
    public static void goSelf(Context context, int type) {
        Intent intent = new Intent(context, CommonListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void getIntentData() {
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", -1);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list2);
        getIntentData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 whenever the screen comes back to the front shows records added or
        // changed on a detail screen.
        page = 1;
        getDataFromService();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();

        if (type == ModuleType.TYPE1) {
            headerLayout.showTitle("员工工作周报");
        } else if (type == ModuleType.TYPE2) {
            headerLayout.showTitle("员工月度计划");
        } else if (type == ModuleType.TYPE3){
            headerLayout.showTitle("部门工作周报");
        } else if (type == ModuleType.TYPE4) {
            headerLayout.showTitle("部门月度总结");
        }else if (type == ModuleType.TYPE5) {
            headerLayout.showTitle("部门工作例会");
        } else if (type == ModuleType.TYPE6) {
            headerLayout.showTitle("部门督办事项");
        } else{
            headerLayout.showTitle("月度督办及重点工作安排");
        }
        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty key opens the detail screen for a new record of the current type.
                goDetailActivity("");
            }
        });
        listView = (XListView) findViewById(R.id.lv_content);
        listView.setPullRefreshEnable(true);
        // Load-more starts off and is enabled only once a response reports a total larger than
        // page times limit.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new CommonListAdapter(this);
        adapter.setType(type);
        listView.setAdapter(adapter);
        ListEmptyFiller.fill(this, listView, "暂无数据");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one so that list position 1 maps to rows index 0; the adapter's own
                // positions are not shifted.
                goDetailActivity(rows.get(position - 1).getPkvalue());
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
        // Uses the current page, which the previous successful load already advanced to the next
        // page number.
        getDataFromService();
    }

    private void getDataFromService() {
        // The dialog and the refresh or load-more indicators are closed in both callbacks.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        // Base parameters come from the application object, and the paging and type fields are
        // added to them.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", String.valueOf(type));
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getDepartmentList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        System.out.println("getDepartmentList=" + responseInfo.result);
                        CommonListBean bean = JSON.parseObject(responseInfo.result, CommonListBean.class);
                        if (bean == null) {
                            toast("请求失败");
                        } else if ("success".equals(bean.getResult())) {
                            // Only the first page clears the list, so a refresh replaces rows
                            // while later pages append.
                            if (page == 1) {
                                rows.clear();
                            }
                            // Load-more stays enabled while fewer rows than the reported total
                            // have been requested; with limit 15 and total 40, page 1 gives 15 <
                            // 40, page 2 gives 30 < 40, and page 3 gives 45 < 40, which is false
                            // and turns it off.
                            listView.setPullLoadEnable(page * limit < Integer.valueOf(bean.getTotal()));
                            rows.addAll(bean.getRows());
                            adapter.setBeans(rows);

                            // Advancing only here means the next onLoadMore asks for the page
                            // after the one just shown.
                            page++;
                        } else {
                            toast("数据异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Failure leaves rows and page unchanged and shows no message.
                        closeProgressDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                });
    }

    /**
     * Routes to the detail screen for the current type, passing the record key or an empty key for
     * a new record; types 5 and 7 open nothing.
     */
    private void goDetailActivity(String pkvalue) {
        if (type == ModuleType.TYPE1) {
            StaffWeeklyActivity.goSelf(this, pkvalue);
        } else if (type == ModuleType.TYPE2) {
            StaffMouthSummaryActivity.goSelf(this, pkvalue);
        } else if (type == ModuleType.TYPE3){
            DepartmentWeeklyActivity.goSelf(this, pkvalue);
        } else if (type == ModuleType.TYPE4) {
            DepartMouthSummaryActivity.goSelf(this, pkvalue);
        }else if (type == ModuleType.TYPE5) {

        } else if (type == ModuleType.TYPE6) {
            DepartItemsActivity.goSelf(this, pkvalue);
        } else if (type == ModuleType.TYPE7) {
        }
    }
}
