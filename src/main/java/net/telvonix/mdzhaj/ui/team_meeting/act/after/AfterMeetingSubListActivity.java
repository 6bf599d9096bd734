/*
 * Shows a read-only list of one kind of meeting attachment that is handed over through the
 * launching intent. start packs a title and an ArrayList into the intent, and initParam reads them
 * back. initView then picks a row adapter from the class of the first element, so one screen can
 * show work plans, risks, work tickets or rule breaks.
 */
package net.telvonix.mdzhaj.ui.team_meeting.act.after;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseActivity;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseListAdapter;
import net.telvonix.mdzhaj.ui.team_meeting.MeetingPresenter;
import net.telvonix.mdzhaj.ui.team_meeting.adapter.BreakRuleLvAdapter;
import net.telvonix.mdzhaj.ui.team_meeting.adapter.RiskManagerLvAdapter;
import net.telvonix.mdzhaj.ui.team_meeting.adapter.WorkMeetingLvAdapter;
import net.telvonix.mdzhaj.ui.team_meeting.adapter.WorkTicketLvAdapter;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.BreakRuleBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.MeetingPlanBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.RiskInfoBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.WorkTicketBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

/**
 * 班后会详情修改页面-附加信息展示子列表
 */

public class AfterMeetingSubListActivity extends AbstractBaseActivity<MeetingPresenter> {

    /**
     * The list travels as a Serializable extra, so every element must be serializable for the
     * intent to carry it. The keys "title" and "data" must match the ones read in initParam.
     */
    public static void start(Context context, String title, ArrayList<?> datas) {
        Intent starter = new Intent(context, AfterMeetingSubListActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("data", datas);
        context.startActivity(starter);
    }

    private HeaderLayout mHeaderLayout;
    private XListView mLvContent;
    private View actionAdd;
    private ArrayList<?> dataList;
    private String title; // 列表标题
    private AbstractBaseListAdapter mAdapter;

    @Override
    protected void initParam() {
        super.initParam();
        // The cast is unchecked, and the element type is only worked out later in initView. A
        // missing extra leaves dataList null.
        dataList = (ArrayList<?>) getIntent().getSerializableExtra("data");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mLvContent = (XListView) findViewById(R.id.lv_content);
        actionAdd = findViewById(R.id.action_add);
        // The shared list layout has an add button and pull actions. They are switched off here
        // because the data arrives whole from the intent, with nothing to add or reload.
        actionAdd.setVisibility(View.GONE);
        mLvContent.setPullRefreshEnable(false);
        mLvContent.setPullLoadEnable(false);
        mLvContent.setEmptyView(findViewById(R.id.empty_view));
        mHeaderLayout.showTitle(title);
        // Only the first element's class is tested, and the whole list is then cast to that type,
        // so the list must hold a single element type. A null or empty list skips adapter setup,
        // and the list gets no adapter.
        if (dataList != null && !dataList.isEmpty()) {
            if (dataList.get(0) instanceof MeetingPlanBean) {
                mAdapter = new WorkMeetingLvAdapter(ctx, (List<MeetingPlanBean>) dataList);
            } else if (dataList.get(0) instanceof RiskInfoBean) {
                mAdapter = new RiskManagerLvAdapter(ctx, (List<RiskInfoBean>) dataList);
            } else if (dataList.get(0) instanceof WorkTicketBean) {
                mAdapter = new WorkTicketLvAdapter(ctx, (List<WorkTicketBean>) dataList);
            } else if (dataList.get(0) instanceof BreakRuleBean) {
                mAdapter = new BreakRuleLvAdapter(ctx, (List<BreakRuleBean>) dataList);
            }
            mLvContent.setAdapter(mAdapter);
        }
    }
}
