package net.telvonix.mdzhaj.ui.eventstudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.eventsearch.EventSearchInnerDetailActivity;
import net.telvonix.mdzhaj.ui.eventsearch.EventSearchOutDetailActivity;
import net.telvonix.mdzhaj.ui.eventsearch.EventSearchSafeDetailActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONObject;

public class EventStudyDetailActivity extends BaseActivity {
    /**
     * Extra keys written by goMyActivity and read back in onCreate; all three values travel as
     * strings and are later compared against literals such as "0" and "1".
     */
    public static final String KEY_EVENT_REPORT_NO = "key_event_report_no";//单据号
    public static final String KEY_EVENT_TYPE = "key_event_report_type";
    public static final String KEY_EVENT_EDIT = "key_event_report_edit";
    private HeaderLayout mHeaderLayout;
    /**
     * Workflow commands for this record, replaced by updateCmdView; showOperPop indexes it by
     * popup position, so its order must match the names list built there.
     */
    protected List<OperationCmd> cmds = new ArrayList<OperationCmd>();
    private ScrollView scrollView;
    private TextView deptnameText,//部门
            unitText,//单位
            studyerText,//学习人
            statusText,//状态
            studytimeText,//学习时间
            eventnameText,//事件名称
            eventtypeText,//事件类型
            eventintroText,//事件简介
            unitdemandText,//单位要求
            unitnameText,//发布单位
            deadtimeText;//截止时间
    private EditText studyrecordText;

    private String eventno, pgmid, tblnam, todolistno;
    private TextView event_detail_arrow;
    /**
     * Static, so one flag is shared by every instance of this screen; the arrow click sets it
     * before leaving and onResume consumes and resets it.
     */
    public static boolean NeedFresh;
    /**
     * "0" opens the inner event detail, "1" the outer one, and any other value, null included, the
     * safety detail; it is also sent with the save and to the approval screen.
     */
    private String type;

    /**
     * Only "0" makes the record editable and loads workflow commands; any other value, null
     * included, gives a read-only screen.
     */
    private String isEdit;

    /**
     * Record key from the Intent; getDetail overwrites it with the key in the reply, which the
     * save and workflow calls then use.
     */
    private String eventmaskno;

    /**
     * Starts this screen for one record; passing "0" as isEdit opens it in edit mode.
     */
    public static void goMyActivity(Activity mActivity, String eventmaskno, String type, String isEdit) {
        Intent jumpIntent = new Intent(mActivity, EventStudyDetailActivity.class);
        jumpIntent.putExtra(KEY_EVENT_REPORT_NO, eventmaskno);
        jumpIntent.putExtra(KEY_EVENT_TYPE, type);
        jumpIntent.putExtra(KEY_EVENT_EDIT, isEdit);
        mActivity.startActivity(jumpIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_study_detail);
        eventmaskno = this.getIntent().getStringExtra(KEY_EVENT_REPORT_NO);
        type = this.getIntent().getStringExtra(KEY_EVENT_TYPE);
        isEdit = this.getIntent().getStringExtra(KEY_EVENT_EDIT);
        initView();
        initEvent();
        getDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only in edit mode and only when coming back from the linked event detail is an empty
        // record prefilled with "已学习"; text the user already typed is kept.
        if ("0".equals(isEdit)) {
            if (NeedFresh) {// 从事件详情返回
                if (TextUtils.isEmpty(studyrecordText.getText().toString()))
                    studyrecordText.setText("已学习");
            }
        }
        // Reset on every resume so that a later resume for another reason does not prefill again.
        NeedFresh = false;
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("详情");
        mHeaderLayout.showLeftBackButton();
        // The header's right text opens the command popup; updateCmdView shows it only when at
        // least one command exists.
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperPop();
            }
        });
        scrollView = (ScrollView) findViewById(R.id.activity_event_study_detail_scrollView);
        deptnameText = (TextView) findViewById(R.id.tv_dept_event_study_detail);
        unitText = (TextView) findViewById(R.id.tv_unit_event_study_detail);
        studyerText = (TextView) findViewById(R.id.tv_studyer_event_study_detail);
        statusText = (TextView) findViewById(R.id.tv_status_event_study_detail);
        studytimeText = (TextView) findViewById(R.id.tv_studytime_event_study_detail);
        eventnameText = (TextView) findViewById(R.id.tv_eventname_event_study_detail);
        eventtypeText = (TextView) findViewById(R.id.tv_eventtype_event_study_detail);
        eventintroText = (TextView) findViewById(R.id.tv_eventintro_event_study_detail);
        unitdemandText = (TextView) findViewById(R.id.tv_unitdemand_event_study_detail);
        unitnameText = (TextView) findViewById(R.id.tv_unitname_event_study_detail);
        deadtimeText = (TextView) findViewById(R.id.tv_deadtime_event_study_detail);
        studyrecordText = (EditText) findViewById(R.id.tv_studyrecord_event_study_detail);
        event_detail_arrow = (TextView) findViewById(R.id.event_study_detail_arrow);
    }

    private void initEvent() {
        // Edit mode enables the record field with a required-field hint; otherwise the field is
        // disabled and its hint cleared.
        if ("0".equals(isEdit)) {
            studyrecordText.setHint("请输入学习记录(必填)");
            studyrecordText.setEnabled(true);
        } else {
            studyrecordText.setEnabled(false);
            studyrecordText.setHint("");
        }
        event_detail_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // eventno comes from the detail reply, so a tap before getDetail succeeds passes
                // null to the detail screen.
                if ("0".equals(type))
                    EventSearchInnerDetailActivity.goMyActivity(EventStudyDetailActivity.this, eventno);
                else if ("1".equals(type))
                    EventSearchOutDetailActivity.goMyActivity(EventStudyDetailActivity.this, eventno);
                else
                    EventSearchSafeDetailActivity.goMyActivity(EventStudyDetailActivity.this, eventno);
                // Set after starting the detail screen so that onResume, on return, knows to
                // prefill the record.
                NeedFresh = true;
            }
        });
    }

    private void getDetail() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        // Base parameters come from App.ctx.getParams_2(), with the record key added as
        // eventmaskno.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("eventmaskno", eventmaskno);
        httpUtils.send(HttpRequest.HttpMethod.POST, getAction(), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Views are filled only when result is "success"; otherwise the server message
                    // is shown. optString gives "" for a missing key, so absent fields show as
                    // empty text, and a parse error is only printed, leaving the views unchanged.
                    if ("success".equals(jsonObject.optString("result"))) {
                        eventmaskno = jsonObject.optString("eventmaskno");
                        deptnameText.setText(jsonObject.optString("deptname"));
                        unitText.setText(jsonObject.optString("unit"));
                        studyerText.setText(jsonObject.optString("studyer"));
                        statusText.setText(jsonObject.optString("status"));
                        studytimeText.setText(jsonObject.optString("studytime"));
                        eventno = jsonObject.optString("eventno");
                        eventnameText.setText(jsonObject.optString("eventname"));
                        eventtypeText.setText(jsonObject.optString("eventtype"));
                        eventintroText.setText(jsonObject.optString("eventintro"));
                        unitdemandText.setText(jsonObject.optString("unitdemand"));
                        unitnameText.setText(jsonObject.optString("unitname"));
                        deadtimeText.setText(jsonObject.optString("deadtime"));
                        studyrecordText.setText(jsonObject.optString("studyrecord"));

                        pgmid = jsonObject.optString("pgmid");
                        tblnam = jsonObject.optString("tblnam");
                        todolistno = jsonObject.optString("todolistno");

                        // Returns the scroll view to the top once the fields are filled.
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                        // Commands are fetched only in edit mode, so a read-only screen never
                        // reaches updateCmdView from here.
                        if ("0".equals(isEdit))
                            getCommandList();
                    } else {
                        Utils.toast(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                Utils.toast("网络请求失败");
            }
        });
    }

    /**
     * 详情请求地址
     *
     * @return
     */
    protected String getAction() {
        return Utils.getMockUrl("getEventStudyDetail");
    }

    /**
     * Builds the workflow request from the keys stored by getDetail, so it must run after that
     * reply is handled.
     */
    private void getCommandList() {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmid;
        workflowReq.tblNam = tblnam;
        workflowReq.pkValue = eventmaskno;
        workflowReq.toDoListNo = todolistno;
        iWorkflowEngine.getWorkflowOperations(workflowReq, new WorkflowParseCallback<WorkflowOprRes>() {

            @Override
            public void onComplete(Exception e,
                                   WorkflowOprRes workflowOprRes) {
                // An error or a null result is ignored, leaving cmds and the header button
                // unchanged.
                if (e == null && workflowOprRes != null) {
                    updateCmdView(workflowOprRes);
                }
            }
        });
    }

    /**
     * Replaces cmds with res.arys and shows the button only when it is non-empty; for example, two
     * commands show "操作" and a popup of two names, while null or an empty list hides it.
     */
    void updateCmdView(WorkflowOprRes res) {
        cmds.clear();
        List<OperationCmd> getCmds = res.arys;
        if (getCmds != null && getCmds.size() > 0) {
            cmds.addAll(getCmds);
        }
        mHeaderLayout.setRightText("操作");
        mHeaderLayout.isShowRightText(cmds.size() > 0);
    }

    private void showOperPop() {
        List<String> names = new ArrayList<String>();
        // Names are added in cmds order so that a popup position maps straight to
        // cmds.get(position).
        for (OperationCmd operationCmd : cmds) {
            names.add(operationCmd.operName);
        }
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        bottomPopupWindow.showPopupWindow(EventStudyDetailActivity.this, mHeaderLayout,
                names, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        OperationCmd command = cmds.get(position);
                        commitInfo(command);
                    }
                });
    }

    private void commitInfo(final OperationCmd cmd) {
        // The study record is required before any command runs; on an empty field nothing is sent.
        if (TextUtils.isEmpty(studyrecordText.getText().toString())) {
            Utils.toast("请填写学习记录！");
            return;
        }
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        // Unlike getDetail, the parameters are built from scratch with the user id and org number.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", Utils.getUserId());
        params.addBodyParameter("orgNo", Utils.getOrgNo());
        params.addBodyParameter("type", type);
        params.addBodyParameter("eventmaskno", eventmaskno);
        params.addBodyParameter("studyrecord", studyrecordText.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("SaveEventStudy"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String result = jsonObject.optString("result");
                    // The chosen command runs only after the record is saved; a failed save shows
                    // a toast and stops there.
                    if ("success".equals(result)) {
                        handleFlow(cmd);
                    } else
                        toast("保存失败");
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
     * 跳流程办理界面
     */
    protected void handleFlow(OperationCmd cmd) {
        // Operation type "12" and "95" end the workflow directly under different labels; any other
        // type opens ApprovalActivity with the record keys, the chosen command and
        // EventStudyActivity's class name as module, started for a result with request code 0.
        if ("12".equals(cmd.operTyp)) {
            stopWorkflow("强制结束", cmd.operTyp);
        } else if ("95".equals(cmd.operTyp)) {
            stopWorkflow("结束流程", cmd.operTyp);
        } else {// 审批
            String clazz = EventStudyActivity.class.getName();
            Intent intent = new Intent(mActivity, ApprovalActivity.class);
            intent.putExtra("pgmId", pgmid);
            intent.putExtra("tblNam", tblnam);
            intent.putExtra("pkValue", eventmaskno);
            intent.putExtra("OperationCmd", cmd);
            intent.putExtra("approveNode", "");
            intent.putExtra("module", clazz);
            intent.putExtra("type", type);
            intent.putExtra("toDoListNo", todolistno);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 退出流程
     */
    private void stopWorkflow(final String oprName, String oprTyp) {

        // Sends the operation type with the same record keys as getCommandList.
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmid;
        workflowReq.tblNam = tblnam;
        workflowReq.pkValue = eventmaskno;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todolistno;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {

            @Override
            public void onComplete(Exception e, String result) {
                if (e == null) {
                    // Success is judged by the reply text containing "true"; only then is this
                    // screen closed, otherwise it stays open with a failure toast.
                    if (result.contains("true")) {
                        Utils.showCustomToast(mActivity, oprName + "成功");
                        finish();
                    } else
                        Utils.showCustomToast(mActivity, oprName + "失败");
                } else
                    Utils.showCustomToast(mActivity, R.string.request_failed);
            }
        });
    }
}
