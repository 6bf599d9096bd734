/*
 * Shows a pull-to-refresh, paged list of high-risk work permits. A long press on a row offers to
 * create a field supervision record from that permit's license number. Each onResume calls
 * onRefresh, which resets page to 1, and onLoadMore advances page; both then call
 * getDataFromService, which requests LIMIT rows for the current page. The callback clears the
 * shared list on page 1, appends the returned rows, passes the list to the adapter, and enables
 * load-more only while the loaded count is below the server's total.
 */
package net.telvonix.mdzhaj.ui.highrisk.permission;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.highrisk.supervision.add.HighRiskSupervisionAddActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

/**
 * 高危作业--高危作业许可
 */
public class HighRiskPermissionActivity extends BaseActivity implements XListView.IXListViewListener {

    private HeaderLayout headerLayout;
    private XListView listView;

    private HighRiskPermissionAdapter adapter;

    /**
     * Holds the rows from every loaded page in server order; the long-click handler indexes into
     * it directly.
     */
    private List<HighRiskPermissionResp.Rows> list = new ArrayList<>();

    /**
     * 1-based page number sent with the next request; onRefresh resets it and onLoadMore advances
     * it before each request.
     */
    private int page;
    /**
     * Page size, kept as a string because the request method takes its paging values as strings.
     */
    private static final String LIMIT = "20";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_risk_permission);
        initView();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("高风险作业许可");

        listView = (XListView) findViewById(R.id.high_risk_permission_listview);
        // Load-more starts disabled; the response callback switches it on only when the server's
        // total shows more rows exist.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new HighRiskPermissionAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by the list's pull-to-refresh header
                if (position - 1 < 0 || position - 1 >= list.size()) {
                    return false;
                }
                // Example: long-pressing the first data row gives position 1, which maps to index
                // 0.
                final HighRiskPermissionResp.Rows bean = list.get(position - 1);
                if (bean != null) {
                    new AlertDialog.Builder(HighRiskPermissionActivity.this)
                            .setMessage("确定生成高风险现场监督记录？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Passes the license number with isFromList false, so the add
                                    // screen reads the extra as a license number rather than a
                                    // supervision number.
                                    HighRiskSupervisionAddActivity.jumpHighRiskSupervisionAddActivity(
                                            HighRiskPermissionActivity.this, bean.getLicenseno(), false);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).create().show();
                }
                // Every branch returns false, so the long press is reported as not consumed.
                return false;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the foreground, so records added on
        // other screens appear on return.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request so getDataFromService sends the next page
        // number.
        page++;
        getDataFromService();
    }

    private void getDataFromService() {
        showProgressDialog(R.string.loading);
        ActionRequestUtil.getRiskJobLicenseList(Integer.toString(page), LIMIT,
                new ParseCallback<HighRiskPermissionResp>() {
                    @Override
                    public void complete(Exception exception, HighRiskPermissionResp highRiskPermissionResp) {
                        // Both stop calls run whichever gesture started the request, so whichever
                        // indicator is showing is ended.
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        closeProgressDialog();
                        if (exception != null) {
                            toast(exception.getMessage());
                        } else {
                            // A non-"success" result returns here, leaving the list and the
                            // load-more state unchanged.
                            if (!"success".equals(highRiskPermissionResp.getResult())) {
                                toast("数据异常");
                                return;
                            }

                            // Only a refresh (page 1) discards earlier rows; later pages are
                            // appended.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(highRiskPermissionResp.getRows());
                            adapter.setObjects(list);

                            // Example: with a total of "45" and 20 rows per page, load-more stays
                            // on after page 1 (20) and page 2 (40), then turns off once page 3
                            // brings the count to 45. Integer.valueOf throws if total is not a
                            // number.
                            listView.setPullLoadEnable(list.size() >= Integer.valueOf(highRiskPermissionResp.getTotal()) ? false : true);
                        }
                    }
                });
    }
}
