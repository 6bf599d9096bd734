/*
 * Pages through trip requests. onResume and pull-to-refresh reset to page 1 and load, while
 * load-more fetches the page held in page. Each success either replaces or extends rows, which the
 * adapter shares, and uses the total to decide whether load-more stays enabled. Tapping a row
 * opens the detail screen with that row's number and status.
 */
package net.telvonix.mdzhaj.ui.hr_trip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.ActivityListResult;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.hr_trip.adapter.TripListAdapter;
import net.telvonix.mdzhaj.ui.hr_trip.bean.HRTripListBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ListEmptyFiller;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

/**
 * 出差申请列表（getOutWorkList，分页）。右上角新建出差申请，点一项打开详情。
 */
public class TripListActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private HeaderLayout mHeaderLayout;
    private XListView mTripListView;
    private TripListAdapter mAdapter;
    /**
     * 下一次请求的页码，从 1 开始
     */
    private int page = 1;
    /**
     * Page size; also used with page to decide whether more pages remain.
     */
    private int limit = 15;
    /**
     * The same list object is handed to the adapter, so clearing or appending here changes what
     * the adapter shows.
     */
    private List<HRTripListBean> rows = new ArrayList<HRTripListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_trip_list);
        initView();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("出差申请列表");
        mHeaderLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TripListActivity.this, NewTripActivity.class));
            }
        });
        mTripListView = (XListView) findViewById(R.id.hr_trip_list);
        mTripListView.setPullRefreshEnable(true);
        // Load-more stays off until a response shows more rows than have been loaded.
        mTripListView.setPullLoadEnable(false);
        mTripListView.setXListViewListener(this);
        mAdapter = new TripListAdapter(this);
        mTripListView.setAdapter(mAdapter);
        mTripListView.setOnItemClickListener(this);
        ListEmptyFiller.fill(this, mTripListView, "暂无数据");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首次进入和从新建、详情界面返回时都从第 1 页重新加载
        page = 1;
        getTripList();
    }

    private void getTripList() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getTripListResult(page, limit, new ParseCallback<ActivityListResult<HRTripListBean>>() {
            @Override
            public void complete(Exception e, ActivityListResult<HRTripListBean> resultBean) {
                closeProgressDialog();
                // Both spinners stop whether or not the request failed.
                mTripListView.stopRefresh();
                mTripListView.stopLoadMore();
                if (e == null) {
                    // 第 1 页替换列表，之后的页追加；只有成功时页码才前进
                    if (page == 1) {
                        rows.clear();
                    }
                    rows.addAll(resultBean.getRows());
                    mAdapter.setBeans(rows);
                    // page here is still the page just loaded. For example, with limit 15 and
                    // total 40: page 1 gives 15 < 40, page 2 gives 30 < 40, and page 3 gives 45 <
                    // 40, which is false, so load-more turns off.
                    mTripListView.setPullLoadEnable(page * limit < resultBean.getTotal());
                    page++;
                } else {
                    // On failure page is unchanged, so the next load-more retries the same page.
                    toast(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getTripList();
    }

    @Override
    public void onLoadMore() {
        // Uses page as the last success left it, which already points at the next page.
        getTripList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第 0 行为下拉头，数据从第 1 行开始
        int index = position - 1;
        if (index < 0 || index >= rows.size()) {
            return;
        }
        Intent intent = new Intent(this, TripDetailActivity.class);
        // trip_no becomes the detail screen's pkValue and wf_sta its currNode.
        intent.putExtra("pkValue", rows.get(index).getTrip_no());
        intent.putExtra("currNode", rows.get(index).getWf_sta());
        startActivity(intent);
    }
}
