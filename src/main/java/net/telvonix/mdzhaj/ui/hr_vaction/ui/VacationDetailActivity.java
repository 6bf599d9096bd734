/*
 * Shows one leave application read-only. onCreate takes the record key and workflow node from the
 * intent, binds the views, then asks the server for the record. When the reply succeeds, setData
 * fills the text fields, the leave-detail list and the attachment strip, posts a sticky
 * FlowInfoEvent with the table and application number, and builds the workflow command buttons.
 * The order in onCreate matters: getLeaveDetail sends pkValue, and the callback writes into views
 * that initView must already have looked up.
 */
package net.telvonix.mdzhaj.ui.hr_vaction.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.FlowInfoEvent;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.hr_vaction.adapter.LeaveDetailAdapter;
import net.telvonix.mdzhaj.ui.hr_vaction.bean.HRVacationDetailResult;
import net.telvonix.mdzhaj.ui.hr_vaction.bean.HRVacationInfo;
import net.telvonix.mdzhaj.ui.hr_vaction.bean.LeaveDetail;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.AttachListResp;

public class VacationDetailActivity extends BaseActivity {

    private HeaderLayout mHeaderLayout;
    /**
     * Application number of the record, supplied by the list screen as the "pkValue" extra; sent
     * to the server and handed to WorkFlowUtil.
     */
    private String pkValue;
    /**
     * Workflow state of the record from the "currNode" extra (the list fills it from getWf_sta);
     * it is only passed on to WorkFlowUtil.
     */
    private String currNode;
    private ImageLayout imageLayout;

    private TextView leaveTypeTextView;
    private TextView leavePeriodTextView;
    private TextView totalDayTextView;
    private TextView leftDayTextView;
    private TextView usedDayTextView;
    private TextView nameTextView;
    private TextView idTextView;
    private TextView dtmTextView;
    private TextView stateTextView;
    private TextView userTextView;
    private LeaveDetailAdapter detailAdapter;
    private ListView leaveDetailListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_vacation_detail);
        initIntent();
        initView();
        getLeaveDetail();
    }

    private void initIntent() {
        pkValue = getIntent().getStringExtra("pkValue");
        currNode = getIntent().getStringExtra("currNode");
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("休假申请详情");
        imageLayout=(ImageLayout) findViewById(R.id.hr_vaction_imagelayout);
        imageLayout.init(this);
        leaveTypeTextView = (TextView) findViewById(R.id.hr_vac_detail_type);
        leavePeriodTextView = (TextView) findViewById(R.id.hr_vac_detail_year);
        // The three day counters are looked up inside this sub-layout rather than the whole
        // window, so their ids need only be unique within it.
        View view = findViewById(R.id.hr_vac_detail_day_layout);
        totalDayTextView = (TextView) view.findViewById(R.id.hr_total_day);
        leftDayTextView = (TextView) view.findViewById(R.id.hr_left_day);
        usedDayTextView = (TextView) view.findViewById(R.id.hr_used_day);
        nameTextView = (TextView) findViewById(R.id.hr_vac_detail_app_name);
        idTextView = (TextView) findViewById(R.id.hr_vac_detail_app_no);
        dtmTextView = (TextView) findViewById(R.id.hr_vac_detail_app_date);
        stateTextView = (TextView) findViewById(R.id.hr_vac_detail_wf_sta);
        userTextView = (TextView) findViewById(R.id.hr_vac_detail_app_person);
        leaveDetailListView=(ListView)findViewById(R.id.leave_detail_list);
        detailAdapter=new LeaveDetailAdapter(this);
        leaveDetailListView.setAdapter(detailAdapter);
        leaveDetailListView.setFocusable(false);
    }

    private void getLeaveDetail() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getHRVactionDetailResult(pkValue, new ParseCallback<HRVacationDetailResult>() {

            @Override
            public void complete(Exception e, HRVacationDetailResult resultBean) {
                // The progress dialog closes whether or not the request succeeded; on an error
                // only a toast with the exception message appears and the fields stay empty.
                closeProgressDialog();
                if (e == null) {
                    setData(resultBean);
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    private void setData(HRVacationDetailResult resultBean) {
        HRVacationInfo info = resultBean.getInfo();
        AttachListResp attachListResp=resultBean.getAttach();
        // The leave rows come from the info object; a null or empty list leaves the adapter
        // untouched.
        List<LeaveDetail> leaveDetails=info.leaves;
        leaveTypeTextView.setText(info.vac_typ);
        leavePeriodTextView.setText(info.vac_year);
        totalDayTextView.setText(info.vac_dqxyts);
        leftDayTextView.setText(info.vac_jyts);
        usedDayTextView.setText(info.vac_yxts);
        nameTextView.setText(info.app_name);
        idTextView.setText(info.app_id);
        dtmTextView.setText(info.app_date);
        stateTextView.setText(info.wf_sta);
        userTextView.setText(info.app_user);
        if(null!=leaveDetails&&leaveDetails.size()>0) {
            detailAdapter.setLeaves(leaveDetails);
            // Runs after setLeaves so the list height is worked out from the rows just supplied.
            Utils.setListViewHeightBasedOnChildren(leaveDetailListView);
        }
        // With no attachments the image strip is set to GONE and takes no space; otherwise it
        // shows the documents with editing switched off.
        if(attachListResp.rows.size()==0){
            imageLayout.setVisibility(View.GONE);
        }else{
            imageLayout.setDocs(attachListResp.rows);
            imageLayout.setEditable(false);
        }
        FlowInfoEvent event=new FlowInfoEvent();
        event.tblNam=info.tab_nam;
        event.pkValue=info.app_no;
        // Posted sticky, so a subscriber that registers after this point still receives the table
        // name and application number.
        EventBus.getDefault().postSticky(event);
        showOperatorPop(info);
    }

    /**显示审批流按钮，传入保存业务逻辑的类名*/
    private void showOperatorPop(HRVacationInfo info) {
        // The list screen's class name is passed, not this activity's, together with the program
        // number, table name, record key and current node.
        String clazz = VacationListActivity.class.getName();
        WorkFlowUtil workFlowUtil = new WorkFlowUtil(this,mHeaderLayout,info.program_no,info.tab_nam, pkValue, clazz,currNode, mHeaderLayout);
        workFlowUtil.ShowCommandAndJump();
    }
}
