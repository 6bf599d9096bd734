/*
 * Shows one overtime application. onCreate reads pkValue and currNode from the intent, initView
 * binds the header, the attachment area and fifteen text views, and getOverWorkDetail requests
 * getHRWorkOverInfo. On success, setData fills the texts from the info part, shows or hides the
 * attachments, posts a sticky FlowInfoEvent with the table name and record number, and builds a
 * WorkFlowUtil that shows the flow commands in the header. A request error only shows a toast and
 * leaves the screen empty.
 */
package net.telvonix.mdzhaj.ui.hr_overwork;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.FlowInfoEvent;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.hr_overwork.bean.HROverWorkDetailResult;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.responseBean.AttachListResp;

/**
 * 加班申请详情：按 pkValue（work_no）查询 getWorkOverInfo，显示申请单和附件，并设置流程命令。
 */
public class HROverWorkDetailActivity extends BaseActivity {

    private HeaderLayout mHeaderLayout;
    private String pkValue;
    /**
     * currNode comes from the intent as it is and is only handed to WorkFlowUtil; it is null when
     * the starting screen did not supply it.
     */
    private String currNode;
    private ImageLayout imageLayout;
    private TextView workNoTxt, userTxt, dateTxt, typeTxt, beginTxt, endTxt, hoursTxt, daysTxt, reduceTxt,
            belongTxt, ruleTxt, settleHoursTxt, settleDaysTxt, reasonTxt, staTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_overwork_detail);
        // getStringExtra returns null for a missing extra, and pkValue is then passed on as null.
        pkValue = getIntent().getStringExtra("pkValue");
        currNode = getIntent().getStringExtra("currNode");
        initView();
        getOverWorkDetail();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("加班申请详情");
        imageLayout = (ImageLayout) findViewById(R.id.hr_overwork_imagelayout);
        // imageLayout is initialised here, before setData later gives it documents.
        imageLayout.init(this);
        workNoTxt = (TextView) findViewById(R.id.hr_overwork_detail_work_no);
        userTxt = (TextView) findViewById(R.id.hr_overwork_detail_app_user);
        dateTxt = (TextView) findViewById(R.id.hr_overwork_detail_app_date);
        staTxt = (TextView) findViewById(R.id.hr_overwork_detail_wf_sta);
        typeTxt = (TextView) findViewById(R.id.hr_overwork_detail_typ);
        beginTxt = (TextView) findViewById(R.id.hr_overwork_detail_begin);
        endTxt = (TextView) findViewById(R.id.hr_overwork_detail_end);
        reduceTxt = (TextView) findViewById(R.id.hr_overwork_detail_reduce);
        hoursTxt = (TextView) findViewById(R.id.hr_overwork_detail_hours);
        daysTxt = (TextView) findViewById(R.id.hr_overwork_detail_days);
        belongTxt = (TextView) findViewById(R.id.hr_overwork_detail_belong);
        ruleTxt = (TextView) findViewById(R.id.hr_overwork_detail_settle_rule);
        settleHoursTxt = (TextView) findViewById(R.id.hr_overwork_detail_settle_hours);
        settleDaysTxt = (TextView) findViewById(R.id.hr_overwork_detail_settle_days);
        reasonTxt = (TextView) findViewById(R.id.hr_overwork_detail_reason);
    }

    private void getOverWorkDetail() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getHRWorkOverInfo(pkValue, new ParseCallback<HROverWorkDetailResult>() {
            @Override
            public void complete(Exception e, HROverWorkDetailResult resultBean) {
                closeProgressDialog();
                // Only the exception decides the branch, so any reply that arrives without an
                // exception goes to setData.
                if (e == null) {
                    setData(resultBean);
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    private void setData(HROverWorkDetailResult resultBean) {
        HROverWorkDetailResult.InfoBean info = resultBean.getInfo();
        AttachListResp attach = resultBean.getAttach();
        // Each value goes to its TextView exactly as the info bean returns it, with no formatting
        // of dates or amounts.
        workNoTxt.setText(info.getWork_no());
        userTxt.setText(info.getApp_user());
        dateTxt.setText(info.getApp_date());
        staTxt.setText(info.getWf_sta());
        typeTxt.setText(info.getTyp_nam());
        beginTxt.setText(info.getBegin_dtm());
        endTxt.setText(info.getEnd_dtm());
        reduceTxt.setText(info.getReduce_mintue_amt());
        hoursTxt.setText(info.getApp_hours_amt());
        daysTxt.setText(info.getApp_day_amt());
        belongTxt.setText(info.getWork_belong_dat());
        ruleTxt.setText(info.getSettle_rule());
        settleHoursTxt.setText(info.getSettle_hours_amt());
        settleDaysTxt.setText(info.getSettle_day_amt());
        reasonTxt.setText(info.getExtra_reason());
        // 没有附件时不显示附件区，有附件时只读显示
        if (attach.rows.size() == 0) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setDocs(attach.rows);
            imageLayout.setEditable(false);
        }
        // 粘性事件：流程相关界面之后注册也能收到表名和主键
        FlowInfoEvent event = new FlowInfoEvent();
        event.tblNam = info.getTab_nam();
        // The event carries work_no from the reply as its key, while WorkFlowUtil below receives
        // the pkValue from the intent.
        event.pkValue = info.getWork_no();
        EventBus.getDefault().postSticky(event);
        // 显示审批流按钮，传入保存业务逻辑的类名
        String clazz = HROverWorkListActivity.class.getName();
        // WorkFlowUtil receives the program number and table name from the reply, the intent's
        // pkValue and currNode, the list activity's class name, and the header layout, which is
        // passed in two argument positions.
        WorkFlowUtil workFlowUtil = new WorkFlowUtil(this, mHeaderLayout, info.getProgram_no(), info.getTab_nam(),
                pkValue, clazz, currNode, mHeaderLayout);
        // Runs last, after the texts, attachments and sticky event are in place.
        workFlowUtil.ShowCommandAndJump();
    }
}
