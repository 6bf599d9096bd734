/*
 * Shows leave applications in a paged pull-to-refresh list. Every fetch goes through getLeaveList.
 * onResume and pull-to-refresh reset page to 1, which clears rows on success, while load-more
 * keeps the page and appends. page advances only after a successful reply. The adapter and the
 * item-click handler both read the one rows list. The header's add button opens
 * NewVacationActivity, and tapping a row opens VacationDetailActivity for that application.
 */
package net.telvonix.mdzhaj.ui.hr_vaction.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.ActivityListResult;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.hr_vaction.adapter.LeaveListAdapter;
import net.telvonix.mdzhaj.ui.hr_vaction.bean.HRVactionListBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ListEmptyFiller;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

public class VacationListActivity extends BaseActivity implements XListView.IXListViewListener , AdapterView.OnItemClickListener {

    private XListView mLeaveListView;
    private LeaveListAdapter mAdapter;
    /**
     * Next page to request, starting at 1; limit is the page size sent with it.
     */
    private int page = 1;
    private int limit = 15;
    private HeaderLayout mHeaderLayout;
    private List<HRVactionListBean> rows = new ArrayList<HRVactionListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_list);
        initView();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("休假申请列表");
        mHeaderLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VacationListActivity.this, NewVacationActivity.class);
                startActivity(intent);
            }
        });
        mLeaveListView = (XListView) findViewById(R.id.leave_list);
        mLeaveListView.setPullRefreshEnable(true);
        // Load-more stays off until a response shows that more rows remain.
        mLeaveListView.setPullLoadEnable(false);
        mLeaveListView.setXListViewListener(this);
        mAdapter = new LeaveListAdapter(this);
        mLeaveListView.setAdapter(mAdapter);
        mLeaveListView.setOnItemClickListener(this);
        ListEmptyFiller.fill(this, mLeaveListView, "暂无数据");
    }

    private void getLeaveList() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getHRVacationListResult(page, limit, new ParseCallback<ActivityListResult<HRVactionListBean>>() {
            @Override
            public void complete(Exception e, ActivityListResult<HRVactionListBean> resultBean) {
                closeProgressDialog();
                // Both pull states are stopped before the result is checked, so the header and
                // footer are reset after failures as well.
                mLeaveListView.stopRefresh();
                mLeaveListView.stopLoadMore();
                if (e == null) {
                    if (page == 1) {
                        rows.clear();
                    }
                    int total = resultBean.getTotal();
                    rows.addAll(resultBean.getRows());
                    mAdapter.setBeans(rows);
                    // Example with limit 15 and total 40: page 1 gives 15 < 40, so load-more is
                    // on; page 2 gives 30 < 40; page 3 gives 45 >= 40, and it is switched off.
                    mLeaveListView.setPullLoadEnable(page * limit >= total ? false : true);
                    // Only a successful reply advances page, so after a failure the next load-more
                    // requests the same page again.
                    page++;
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getLeaveList();
    }

    @Override
    public void onLoadMore() {
        getLeaveList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate does not fetch. This call loads the list on first start and reloads it from
        // page 1 each time the screen returns to view, for example after a new application is
        // created.
        page = 1;
        getLeaveList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, VacationDetailActivity.class);
        // The code reads rows one index below the click position, so position 1 maps to rows[0].
        // The record's app_no and wf_sta become the detail screen's key and current node.
        intent.putExtra("pkValue", rows.get(position - 1).getApp_no());
        intent.putExtra("currNode", rows.get(position - 1).getWf_sta());
        startActivity(intent);

    }
}
