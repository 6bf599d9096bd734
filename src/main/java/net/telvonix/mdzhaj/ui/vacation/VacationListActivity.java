/*
 * Lists the user's leave requests page by page in a pull-to-refresh list. onResume and pull-down
 * both restart from page 1, and pull-up loads the next page. Both go through getVacationList,
 * which shares the page counter and the rows list that the adapter also holds. The header's add
 * button opens NewVacationActivity, and coming back from it triggers the onResume reload.
 */
package net.telvonix.mdzhaj.ui.vacation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ListEmptyFiller;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.responseBean.VacationItemBean;
import net.telvonix.mdzhaj.util.responseBean.VacationListBean;

/**
 * 我的请假列表（getVacationList，分页）。右上角新建请假，新建并启动流程后回到本界面。
 */
public class VacationListActivity extends BaseActivity implements XListView.IXListViewListener {

    private HeaderLayout mHeaderLayout;
    private XListView listView;
    private VacationListAdapter adapter;
    /**
     * The adapter holds this same list object, so the list is cleared and refilled in place rather
     * than replaced.
     */
    private List<VacationItemBean> rows = new ArrayList<VacationItemBean>();
    /**
     * 下一次请求的页码，从 1 开始
     */
    private int page = 1;
    /**
     * This page size is sent with every request and is also used to decide whether more pages
     * exist.
     */
    private static final int limit = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacation_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首次进入和从新建界面返回时都从第 1 页重新加载
        onRefresh();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("请假申请列表");
        mHeaderLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VacationListActivity.this, NewVacationActivity.class));
            }
        });
        listView = (XListView) findViewById(R.id.vacation_list);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a reply shows there are rows beyond the pages already fetched.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new VacationListAdapter(this, rows);
        listView.setAdapter(adapter);
        ListEmptyFiller.fill(this, listView, "暂无数据");
    }

    @Override
    public void onRefresh() {
        page = 1;
        getVacationList();
    }

    @Override
    public void onLoadMore() {
        // Uses the current page, which the last successful reply has already advanced.
        getVacationList();
    }

    private void getVacationList() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getVacationList(String.valueOf(page), String.valueOf(limit), new ParseCallback<VacationListBean>() {
            @Override
            public void complete(Exception e, VacationListBean bean) {
                closeProgressDialog();
                // Both indicators are stopped, whichever gesture started the request.
                listView.stopRefresh();
                listView.stopLoadMore();
                if (e != null) {
                    toast(e.getMessage());
                    return;
                }
                // 第 1 页替换列表，之后的页追加；只有成功时页码才前进，失败后重试同一页
                if (page == 1) {
                    rows.clear();
                }
                if (bean.rows != null) {
                    rows.addAll(bean.rows);
                }
                adapter.notifyDataSetChanged();
                // Example with limit 15 and total 40: after page 1, 15 < 40 keeps load-more on.
                // After page 3, 45 < 40 is false, so it turns off.
                listView.setPullLoadEnable(page * limit < bean.total);
                page++;
            }
        });
    }
}
