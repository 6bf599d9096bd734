/*
 * Loads one handling record by its key and fills a form with it. The form is editable only while
 * the record's status id is "00". Then it asks the workflow engine which operations apply. Calls
 * run in a fixed chain: intent data, then the detail request, then updateView, then the
 * workflow-operations request. If any operations come back, a header action opens a bottom popup.
 * Picking an operation first saves the form when it is editable. It then either ends the workflow
 * directly or opens ApprovalActivity with the workflow identifiers taken from the detail.
 */
package net.telvonix.mdzhaj.ui.handlerecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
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

public class HandleRecordInfoActivity extends BaseActivity {

    /**
     * Record key from the launching intent; every request here sends it (detail, save, workflow
     * operations and stop).
     */
    String pkValue = "";
    /**
     * Starts as an empty bean and is replaced by the parsed detail response before updateView
     * reads it.
     */
    protected HandleRecordInfoBean infoBean = new HandleRecordInfoBean();
    private HeaderLayout headerLayout;
    private TextView elcnameTxt, typeTxt, modelTxt, locationTxt, deptTxt, dutyerTxt,
            checkdateTxt, checkerTxt, plandateTxt, handlerTxt, accepterTxt, acceptdateTxt;
    private EditText problemTxt, conditionTxt;
    private String tabNam;
    private String pgmId;
    private String todoNo;
    /**
     * flowSta and flowStaNam are the id and name parts that SplitUtil takes from the record's
     * status. The name is passed on as "approveNode".
     */
    String flowSta;
    String flowStaNam;
    /**
     * True only when the status id is "00". It controls whether the fields can be edited, whether
     * choosing an operation saves first, and whether check() validates anything.
     */
    private boolean shouldEdit;
    /**
     * Workflow operations from the last response; popup row positions index straight into this
     * list.
     */
    List<OperationCmd> cmds = new ArrayList<OperationCmd>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_record_info);
        // initData must run before getHandleRecordDetail, because the request reads pkValue.
        initData();
        initView();
        getHandleRecordDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // getStringExtra returns null when the extra is absent, and that replaces the empty-string
        // default.
        pkValue = getIntent().getStringExtra("pkValue");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        elcnameTxt = (TextView) findViewById(R.id.elcname_text);
        typeTxt = (TextView) findViewById(R.id.type_text);
        modelTxt = (TextView) findViewById(R.id.model_text);
        locationTxt = (TextView) findViewById(R.id.location_text);
        deptTxt = (TextView) findViewById(R.id.dept_text);
        dutyerTxt = (TextView) findViewById(R.id.dutyer_text);
        checkdateTxt = (TextView) findViewById(R.id.checkdate_text);
        checkerTxt = (TextView) findViewById(R.id.checker_text);
        plandateTxt = (TextView) findViewById(R.id.plandate_text);
        problemTxt = (EditText) findViewById(R.id.problem_text);
        conditionTxt = (EditText) findViewById(R.id.condition_text);
        handlerTxt = (TextView) findViewById(R.id.handler_text);
        accepterTxt = (TextView) findViewById(R.id.accepter_text);
        acceptdateTxt = (TextView) findViewById(R.id.acceptdate_text);
        // The listener is set once here, but updateView turns the field on or off depending on
        // shouldEdit.
        plandateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.pickDate(HandleRecordInfoActivity.this, plandateTxt);
            }
        });
    }

    private void getHandleRecordDetail() {
        // The dialog is closed in both callbacks, so it is dismissed whether the request succeeds
        // or fails.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getHandleRecordDetail"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    // The body goes through org.json and back to text before fastjson maps it to
                    // the bean. Any parse error is only printed. In that case updateView is
                    // skipped, so no workflow operations are requested.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    infoBean = JSON.parseObject(jsonObject.toString(), HandleRecordInfoBean.class);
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
        elcnameTxt.setText(infoBean.getElcname());
        typeTxt.setText(infoBean.getTypename());
        modelTxt.setText(infoBean.getModel());
        locationTxt.setText(infoBean.getLocation());
        deptTxt.setText(infoBean.getDeptname());
        dutyerTxt.setText(infoBean.getDutyer());
        checkdateTxt.setText(infoBean.getCheckdate());
        checkerTxt.setText(infoBean.getChecker());
        // An empty plan date is shown as a single space. check() trims the text, so that space
        // still counts as no date chosen.
        plandateTxt.setText(TextUtils.isEmpty(infoBean.getPlandate()) ? " " : infoBean.getPlandate());
        problemTxt.setText(infoBean.getProblem());
        conditionTxt.setText(infoBean.getCondition());
        handlerTxt.setText(infoBean.getHandler());
        accepterTxt.setText(infoBean.getAccepter());
        acceptdateTxt.setText(infoBean.getAcceptdate());

        // These come from the detail and are needed by getFlowCommands, stopWorkflow and the
        // ApprovalActivity intent.
        tabNam = infoBean.getTabNam();
        pgmId = infoBean.getPgmId();
        todoNo = infoBean.getTodoNo();
        flowSta = SplitUtil.getIdBy1(infoBean.getStatus());
        flowStaNam = SplitUtil.getNameBy1(infoBean.getStatus());

        // For example, status id "00" gives the edit title and three enabled fields. Any other id
        // gives the details title, disabled fields and a date field with its compound drawables
        // cleared.
        shouldEdit = "00".equals(flowSta);
        if (shouldEdit) {
            headerLayout.showTitle("编辑处理记录");
        } else {
            headerLayout.showTitle("处理记录详情");
            plandateTxt.setCompoundDrawables(null, null, null, null);
        }
        plandateTxt.setEnabled(shouldEdit);
        problemTxt.setEnabled(shouldEdit);
        conditionTxt.setEnabled(shouldEdit);
        // Called only here, after the workflow identifiers have been set from the detail.
        getFlowCommands();
    }

    /**
     * 流程命令
     */
    private void getFlowCommands() {
        WorkflowImpl workflow = new WorkflowImpl();
        WorkflowReq req = new WorkflowReq();
        req.pgmId = pgmId;
        req.tblNam = tabNam;
        req.pkValue = pkValue;
        req.toDoListNo = todoNo;
        // If there is an error or no result, it returns quietly and the header gets no action
        // button.
        workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception e, WorkflowOprRes result) {
                if (e != null || result == null) {
                    return;
                }
                updateCmdView(result);
            }
        });
    }

    /**
     * 更新界面显示,显示流程节点 操作
     */
    private void updateCmdView(WorkflowOprRes arys) {
        // Clearing first means a repeated response replaces the list instead of adding to it.
        cmds.clear();
        List<OperationCmd> list = arys.arys;
        cmds.addAll(list);
        // With zero operations the right-hand header action is never set up.
        if (cmds.size() > 0) {
            headerLayout.setRightText("操作");
            headerLayout.isShowRightText(true);
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperPop();
                }
            });
        }
    }

    private void showOperPop() {
        if (cmds == null || cmds.size() == 0)
            return;
        // Names are collected in the same order as cmds, so the popup's selectedPosition maps back
        // to the matching command.
        List<String> operNames = new ArrayList<String>();
        for (OperationCmd cmd : cmds) {
            operNames.add(cmd.operName);
        }
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        bottomPopupWindow.showPopupWindow(this, headerLayout, operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int selectedPosition) {
                final OperationCmd cmd = cmds.get(selectedPosition);
                // This listener holds what happens after any needed save. Its exception argument
                // is ignored.
                SimpleListener jumpListener = new SimpleListener() {
                    @Override
                    public void done(Exception e) {
                        // Operation types "12" and "95" end the workflow here with their own toast
                        // label. Every other type goes to ApprovalActivity.
                        if ("12".equals(cmd.operTyp)) {
                            stopWorkflow("强制结束", cmd.operTyp);
                        } else if ("95".equals(cmd.operTyp)) {
                            stopWorkflow("结束流程", cmd.operTyp);
                        } else {
                            Intent intent = new Intent(mActivity, ApprovalActivity.class);
                            intent.putExtra("pgmId", pgmId);
                            intent.putExtra("tblNam", tabNam);
                            intent.putExtra("pkValue", pkValue);
                            intent.putExtra("OperationCmd", cmd);
                            intent.putExtra("approveNode", flowStaNam);
                            intent.putExtra("module", HandleRecordHomeActivity.class.getName());
                            intent.putExtra("toDoListNo", todoNo);
                            // Started for a result with request code 0.
                            startActivityForResult(intent, 0);
                        }
                    }
                };
                // When editable, the action runs only after the server confirms the save.
                // Otherwise it runs at once.
                if (shouldEdit) {
                    saveOrUpdate(jumpListener);
                } else if (jumpListener != null) {
                    jumpListener.done(null);
                }
            }
        });
    }

    /**
     * 结束
     *
     * @param oprTyp
     */
    private void stopWorkflow(final String oprName, String oprTyp) {
        // The request carries operTyp plus the record's workflow identifiers. On success the
        // screen closes. A result without "true" shows the failure toast, and an exception shows
        // the request-failed message.
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = tabNam;
        workflowReq.pkValue = pkValue;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todoNo;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String result) {
                if (e == null) {
                    // Any result string that contains "true" counts as success.
                    if (result.contains("true")) {
                        toast(oprName + "成功");
                        finish();
                    } else {
                        toast(oprName + "失败");
                    }
                } else {
                    toast(R.string.request_failed);
                }
            }
        });

    }

    /**
     * 上传保存处理记录
     */
    private void saveOrUpdate(final SimpleListener jumpListener) {
        // If validation fails, the method returns before the request. jumpListener is never
        // called, so the chosen operation does not run.
        if (!check()) {
            return;
        }
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // Sends the text currently shown in the three fields.
        params.addBodyParameter("problem", problemTxt.getText().toString());
        params.addBodyParameter("condition", conditionTxt.getText().toString());
        params.addBodyParameter("plandate", plandateTxt.getText().toString());
        params.addBodyParameter("pkValue", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveHandleRecord"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only a "result" of "success" goes on to the operation. Otherwise the
                    // server's "message" is shown.
                    if ("success".equals(jsonObject.optString("result"))) {
                        if (jumpListener != null) {
                            jumpListener.done(null);
                        }
                    } else {
                        toast(jsonObject.optString("message"));
                    }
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


    /**
     * Returns true at once when the record is not editable. Otherwise it checks plan date, then
     * problem, then condition, and stops at the first empty one with a toast.
     */
    protected boolean check() {
        if (shouldEdit) {
            // the plan date field holds a single space when no date was set
            if (TextUtils.isEmpty(plandateTxt.getText().toString().trim())) {
                toast("请选择计划完成时间");
                return false;
            }
            // Unlike the plan date, problem and condition are tested without trimming, so text
            // made only of spaces passes.
            if (TextUtils.isEmpty(problemTxt.getText().toString())) {
                toast("请填写存在问题");
                return false;
            }
            if (TextUtils.isEmpty(conditionTxt.getText().toString())) {
                toast("请填写处理情况");
                return false;
            }
        }
        return true;
    }
}
