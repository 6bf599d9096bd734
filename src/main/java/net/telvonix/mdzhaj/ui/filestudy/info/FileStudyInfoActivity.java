/*
 * Shows one file-study record and offers the workflow actions that apply to it. onCreate reads the
 * intent extras, binds the header and text views, then posts a getFileStudyInfo request. A
 * successful reply is parsed into infoBean, written to the views, announced as a sticky
 * FlowInfoEvent, and followed by a second request that fills cmds with the available workflow
 * operations. Tapping the operate label lists those commands in a bottom popup. Types "12" and
 * "95" end the workflow directly through stopWorkflow, and any other type opens ApprovalActivity.
 */
package net.telvonix.mdzhaj.ui.filestudy.info;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailFJActivity;
import net.telvonix.mdzhaj.ui.approval.FlowInfoEvent;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONObject;

/**
 * 文件学习记录
 */
public class FileStudyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The empty default is replaced in initData by getStringExtra, which yields null when the
     * extra is absent. This key is sent as fileNo, as pkValue in every workflow request, and as
     * the attachment screen's pkValue.
     */
    String studyno = "";

    private TextView orgTxt, filenameTxt, filestatusTxt,
            filetypeTxt, filedeptTxt, filegiverTxt,
            filetimeTxt, filePeriodTxt, controlstatusTxt,
            filedemandTxt, filespeopleTxt, filedtmTxt;

    private FrameLayout approval_rightcontainer_fujian;
    private TextView approval_rightcontainer_fujian_tip;

    /**
     * Taken from the "clazz" extra and only forwarded as the "module" extra to ApprovalActivity.
     */
    String clazz;

    /**
     * Stays null until the info reply parses. The workflow calls that read it can only start after
     * that, because cmds is filled only from inside updateView.
     */
    FileStudyInfoBean infoBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_study_info_layout);
        // initData must run before getDemandInfo, which sends studyno. initView must also run
        // first so the TextViews exist when updateView fills them.
        initData();
        initView();
        getDemandInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        clazz = getIntent().getStringExtra("clazz");
        studyno = getIntent().getStringExtra("studyno");
        flowSta = getIntent().getStringExtra("status");
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("文件学习记录");
        headerLayout.showLeftBackButton();
        // With attachToRoot true, inflate returns the header's right container rather than the
        // inflated layout, so the lookups below search that container and the views just added to
        // it.
        View rightView = getLayoutInflater().inflate(R.layout.file_study_header_rightcontainer, headerLayout.getRightContainer(), true);
        approval_rightcontainer_fujian = (FrameLayout) rightView.findViewById(R.id.approval_rightcontainer_fujian);
        approval_rightcontainer_fujian_tip = (TextView) rightView.findViewById(R.id.approval_rightcontainer_fujian_tip);
        approval_rightcontainer_fujian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the info reply arrives the table name is unknown, so the attachment tap
                // is ignored instead of opening the detail screen with a null tblNam.
                if (infoBean == null) {
                    return;
                }
                Intent intent = new Intent(FileStudyInfoActivity.this,ApprovalDetailFJActivity.class);
                intent.putExtra("tblNam",infoBean.getTblNam());
                intent.putExtra("pkValue",studyno);
                startActivity(intent);
            }
        });
        operateTxt = (TextView) rightView.findViewById(R.id.approval_rightcontainer_operate);
        operateTxt.setOnClickListener(this);
        orgTxt = (TextView) findViewById(R.id.file_study_org_text);
        filenameTxt = (TextView) findViewById(R.id.file_study_filename_text);
        filestatusTxt = (TextView) findViewById(R.id.file_study_filestatus_text);
        filetypeTxt = (TextView) findViewById(R.id.file_study_filetype_text);
        filedeptTxt = (TextView) findViewById(R.id.file_study_dept_text);
        filegiverTxt = (TextView) findViewById(R.id.file_study_people_text);
        filetimeTxt = (TextView) findViewById(R.id.file_study_time_text);
        filePeriodTxt = (TextView) findViewById(R.id.file_study_controlperoid_text);
        controlstatusTxt = (TextView) findViewById(R.id.file_study_controlstate_text);
        filedemandTxt = (TextView) findViewById(R.id.file_study_demand_text);
        filespeopleTxt = (TextView) findViewById(R.id.file_study_styder_text);
        filedtmTxt = (TextView) findViewById(R.id.file_study_dtm_text);
    }

    private void getDemandInfo() {
        // Both callbacks close this dialog, and onSuccess closes it before parsing, so a parse
        // exception cannot leave it on screen.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid",Utils.getUserId());
        params.addBodyParameter("orgno",Utils.getOrgNo());
        params.addBodyParameter("fileNo",studyno);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getFileStudyInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc",responseInfo.result);
                closeProgressDialog();
                try {
                    // Parsing through JSONObject first rejects any reply that is not a JSON
                    // object. It then hands fastjson the re-serialised text to map onto the bean's
                    // properties by name.
                    JSONObject object = new JSONObject(responseInfo.result);
                    infoBean = JSON.parseObject(object.toString(),FileStudyInfoBean.class);
                    updateView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                toast(R.string.request_failed);
            }
        });
    }
    private void updateView() {
        orgTxt.setText(infoBean.getFileStudyOrg());
        filenameTxt.setText(infoBean.getFileStudyNam());
        // Only the status goes through SplitUtil.getNameBy1 before display. Every other field is
        // shown exactly as received.
        filestatusTxt.setText(SplitUtil.getNameBy1(infoBean.getFileStudyStatus()));
        filetypeTxt.setText(infoBean.getFileStudyTyp());
        filedeptTxt.setText(infoBean.getFileStudyGiveDept());
        filegiverTxt.setText(infoBean.getFileStudyGiver());
        filetimeTxt.setText(infoBean.getFileStudyGiveTime());
        filePeriodTxt.setText(infoBean.getFileStudyControlPeriod());
        controlstatusTxt.setText(infoBean.getFileStudyControlState());
        filedemandTxt.setText(infoBean.getFileStudyExtraDemand());
        filespeopleTxt.setText(infoBean.getFileStudyPeo());
        filedtmTxt.setText(infoBean.getFileStudyDtm());
        approval_rightcontainer_fujian_tip.setText(infoBean.getAttchnum());

        // Posted sticky so subscribers that register later, such as screens opened from here,
        // still receive this record's table name and key.
        FlowInfoEvent event = new FlowInfoEvent();
        event.tblNam = infoBean.getTblNam();
        event.pkValue = studyno;
        EventBus.getDefault().postSticky(event);
        //待办编号
        todono = infoBean.getToDoListNo();
        //获取流程命令
        getFlowCommands();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.approval_rightcontainer_operate:
                showOperPop();
                break;
        }
    }

    private TextView operateTxt;
    private WorkFlowUtil util;
    /**
     * setCommandData fills this list and showOperPop reads it. Popup position i corresponds to
     * cmds.get(i) because the names are built from it in order.
     */
    List<OperationCmd> cmds = new ArrayList<>();
    String todono;
    String flowSta;

    /**
     * Asks the workflow engine which operations the current user may perform on this record. The
     * request is keyed by program id, table name, record key and to-do number.
     */
    private void getFlowCommands() {
        WorkflowImpl workflow = new WorkflowImpl();
        WorkflowReq req = new WorkflowReq();
        req.pgmId = infoBean.getPgmId();
        req.tblNam = infoBean.getTblNam();
        req.pkValue = studyno;
        req.toDoListNo = todono;
        workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                // A null result without an exception is treated as a failure, just like an error.
                if (e == null && workflowOprRes != null) {
                    setCommandData(workflowOprRes);
                } else {
                    Utils.showCustomToast(mActivity, R.string.request_failed);
                }
            }
        });
    }
    private void setCommandData(WorkflowOprRes resp) {
        // Clearing first means a repeated call replaces the list instead of appending duplicate
        // commands.
        cmds.clear();
        cmds.addAll(resp.arys);
        // With zero commands the operate label keeps its layout text, and showOperPop will do
        // nothing.
        if (cmds.size() > 0) {
            operateTxt.setText("操作");
        }
    }
    /**
     * With no commands loaded, whether the reply has not arrived yet or the engine returned none,
     * a tap shows nothing.
     */
    private void showOperPop() {
        // 动态添加操作选择
        if (cmds == null || cmds.size() == 0) {
        } else {
            List<String> operNames = new ArrayList<>();
            for (OperationCmd cmd : cmds) {
                operNames.add(cmd.operName);
            }
            BottomPopupWindow popupWindow = new BottomPopupWindow();
            popupWindow.showPopupWindow(this, operateTxt, operNames, new BottomPopupItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Example: tapping the second popup row gives position 1, which selects
                    // cmds.get(1), the command whose operName filled that row.
                    OperationCmd cmd = cmds.get(position);
                    // Type "12" sends a forced end and "95" sends an end-flow request directly
                    // from here. The Chinese label is only used in the result toasts.
                    if ("12".equals(cmd.operTyp)) {
                        stopWorkflow("强制结束", cmd.operTyp);
                    } else if ("95".equals(cmd.operTyp)) {
                        stopWorkflow("结束流程", cmd.operTyp);
                    } else {
                        Intent intent = new Intent(mActivity, ApprovalActivity.class);
                        intent.putExtra("pgmId", infoBean.getPgmId());
                        intent.putExtra("tblNam", infoBean.getTblNam());
                        intent.putExtra("pkValue", studyno);
                        intent.putExtra("OperationCmd", cmd);
                        // An empty approval node is passed because this screen has no node of its
                        // own to report.
                        intent.putExtra("approveNode", "");
                        intent.putExtra("module", clazz);
                        intent.putExtra("toDoListNo", todono);
                        startActivityForResult(intent, 0);
                    }
                }
            });
        }
    }
    /**
     * Sends the chosen operation type with the same record keys used for the command lookup. On
     * success it notifies listeners with a FlowSubmitEvent, which is not sticky, and closes this
     * screen.
     */
    private void stopWorkflow(final String oprName, String oprTyp) {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = infoBean.getPgmId();
        workflowReq.tblNam = infoBean.getTblNam();
        workflowReq.pkValue = studyno;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todono;

        iWorkflowEngine.operateWorkflow(workflowReq,
                new WorkflowParseCallback<String>() {
                    @Override
                    public void onComplete(Exception error, String result) {
                        if (error == null) {
                            // Success is judged by the reply text containing "true" anywhere, so a
                            // reply such as {"success":true} passes and any other text counts as
                            // failure.
                            if (result.contains("true")) {
                                toast(oprName + "成功");
                                EventBus.getDefault().post(
                                        new FlowSubmitEvent());
                                FileStudyInfoActivity.this.finish();
                            } else {
                                toast(oprName + "失败");
                            }

                        } else {
                            toast(R.string.request_failed);
                        }
                    }
                });
    }
}
