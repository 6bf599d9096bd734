/*
 * Shows one trip request read-only. TripListActivity fills the pkValue and currNode extras from a
 * row's trip_no and wf_sta, and pkValue drives the request. Once the detail arrives, setData fills
 * the text fields and attachments, posts a sticky FlowInfoEvent and sets up the workflow commands
 * in the header. If the request fails, nothing is bound and only a toast is shown.
 */
package net.telvonix.mdzhaj.ui.hr_trip.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.FlowInfoEvent;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.hr_trip.bean.HROutWorkInfoResult;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.responseBean.AttachListResp;

/**
 * 出差申请详情：按 pkValue（trip_no）查询 getOutWorkInfo，显示申请单和附件，并设置流程命令。
 */
public class TripDetailActivity extends BaseActivity {

    private HeaderLayout mHeaderLayout;
    private String pkValue;
    private String currNode;
    private ImageLayout imageLayout;
    private TextView tripNoTxt, userTxt, dateTxt, typeTxt, beginTxt, endTxt, vehicleTxt, handoverTxt,
            expenseTxt, addressTxt, reasonTxt, noteTxt, staTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_trip_detail);
        // Either extra is null when the starting intent lacks it; both are used as given.
        pkValue = getIntent().getStringExtra("pkValue");
        currNode = getIntent().getStringExtra("currNode");
        initView();
        getTripDetail();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("出差申请详情");
        imageLayout = (ImageLayout) findViewById(R.id.hr_trip_imagelayout);
        // imageLayout is initialised here, before setData hands it documents.
        imageLayout.init(this);
        tripNoTxt = (TextView) findViewById(R.id.hr_trip_detail_trip_no);
        userTxt = (TextView) findViewById(R.id.hr_trip_detail_app_user);
        dateTxt = (TextView) findViewById(R.id.hr_trip_detail_app_date);
        typeTxt = (TextView) findViewById(R.id.hr_trip_detail_trip_typ);
        beginTxt = (TextView) findViewById(R.id.hr_trip_detail_begin);
        endTxt = (TextView) findViewById(R.id.hr_trip_detail_end);
        vehicleTxt = (TextView) findViewById(R.id.hr_trip_detail_jtgj);
        handoverTxt = (TextView) findViewById(R.id.hr_trip_detail_handover);
        expenseTxt = (TextView) findViewById(R.id.hr_trip_detail_expense);
        addressTxt = (TextView) findViewById(R.id.hr_trip_detail_address);
        reasonTxt = (TextView) findViewById(R.id.hr_trip_detail_reason);
        noteTxt = (TextView) findViewById(R.id.hr_trip_detail_note);
        staTxt = (TextView) findViewById(R.id.hr_trip_detail_wf_sta);
    }

    private void getTripDetail() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getHROutWorkInfoResult(pkValue, new ParseCallback<HROutWorkInfoResult>() {
            @Override
            public void complete(Exception e, HROutWorkInfoResult resultBean) {
                closeProgressDialog();
                if (e == null) {
                    // setData runs only on success, so the header gets workflow commands only
                    // after the detail has loaded.
                    setData(resultBean);
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    private void setData(HROutWorkInfoResult resultBean) {
        // getInfo and getAttach never return null, so a response missing either still binds,
        // giving empty texts and a hidden attachment area.
        HROutWorkInfoResult.InfoBean info = resultBean.getInfo();
        AttachListResp attach = resultBean.getAttach();
        tripNoTxt.setText(info.getTrip_no());
        userTxt.setText(info.getApp_user());
        dateTxt.setText(info.getApp_date());
        typeTxt.setText(info.getTrip_typ());
        beginTxt.setText(info.getPlan_begin_dtm());
        endTxt.setText(info.getPlan_end_dtm());
        vehicleTxt.setText(info.getTrip_jtgj_sht());
        handoverTxt.setText(info.getJob_handover());
        expenseTxt.setText(info.getExpense_amt());
        addressTxt.setText(info.getTrip_address());
        reasonTxt.setText(info.getTrip_reason());
        noteTxt.setText(info.getTrip_not());
        staTxt.setText(info.getWf_sta());
        // 没有附件时不显示附件区，有附件时只读显示
        if (attach.rows.size() == 0) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setDocs(attach.rows);
            imageLayout.setEditable(false);
        }
        // 粘性事件：流程相关界面之后注册也能收到表名和主键
        FlowInfoEvent event = new FlowInfoEvent();
        // The table name and key come from the loaded form, not from the intent extras.
        event.tblNam = info.getTab_nam();
        event.pkValue = info.getTrip_no();
        // Posted before WorkFlowUtil is created, so the event is already on the bus when the
        // workflow commands appear.
        EventBus.getDefault().postSticky(event);
        // 显示审批流按钮，传入保存业务逻辑的类名
        String clazz = TripListActivity.class.getName();
        // The program number and table name come from the response, while the key is the pkValue
        // extra; currNode is passed through unchanged.
        WorkFlowUtil workFlowUtil = new WorkFlowUtil(this, mHeaderLayout, info.getProgram_no(), info.getTab_nam(),
                pkValue, clazz, currNode, mHeaderLayout);
        workFlowUtil.ShowCommandAndJump();
    }
}
