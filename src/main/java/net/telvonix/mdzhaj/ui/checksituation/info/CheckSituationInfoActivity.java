/*
 * Shows a check record in add, edit or detail mode, chosen from the launch intent, and in add or
 * edit mode submits it, uploads its images and then hands off to the workflow helper. onCreate
 * runs initDate, initView and getServiceData in that order: the mode is fixed first, then the
 * views get defaults, and a server load for an existing record overwrites them. Submission chains
 * submitCheckEvent, parseSubmitCheckEvent, uploadImage and showPop under one progress dialog. In
 * detail mode the record's workflow commands are fetched into cmds and offered from the header's
 * operate text.
 */
package net.telvonix.mdzhaj.ui.checksituation.info;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.LoginUser;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.checksituation.list.CheckSituationListActivity;
import net.telvonix.mdzhaj.ui.checksituation.list.CheckSituationListBean;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSituationInfoActivity extends BaseActivity {

    /**
     * Request code for the task picker; onActivityResult matches it to read the chosen task back.
     */
    private static final int REQUEST_SELECT_TASK = 111;
    /**
     * Page modes held in activityType, which starts as add so a launch without a record bean
     * creates a new record.
     */
    private static final String ACTIVITY_EDIT = "edit";
    private static final String ACTIVITY_ADD = "add";
    private static final String ACTIVITY_DETAIL = "detail";
    /**
     * Intent extra keys a caller can use to open add mode with a task and scan number already set.
     */
    public static final String SCAN_TASK = "task";
    public static final String SCAN_NO = "scanno";

    @InjectView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @InjectView(R.id.tv_orgname)
    TextView tv_orgname;
    @InjectView(R.id.ll_state)
    LinearLayout ll_state;
    @InjectView(R.id.tv_state)
    TextView tv_state;
    @InjectView(R.id.tv_task)
    TextView tv_task;
    @InjectView(R.id.et_content)
    EditText et_content;
    @InjectView(R.id.imagelayout)
    ImageLayout imagelayout;
    @InjectView(R.id.tv_checkuser)
    TextView tv_checkuser;
    @InjectView(R.id.tv_checkunit)
    TextView tv_checkunit;
    @InjectView(R.id.tv_checktime)
    TextView tv_checktime;

    private String activityType = ACTIVITY_ADD;
    private String pkvalue, todolistno;
    private TextView operateTxt;
    private String tblnam, pgmid;
    private String scanno;
    /**
     * Compared with the id part of the record's state to decide whether its owner may still edit
     * it.
     */
    public static final String STATE_EDIT="00";

    /**
     * Opens an existing record; the bean's presence in the intent is what makes initDate choose
     * edit or detail instead of add.
     */
    public static void goActivity(Context ctx, CheckSituationListBean.RowsBean checkSituationBean){
        Intent intent=new Intent(ctx, CheckSituationInfoActivity.class);
        intent.putExtra("checkSituationBean",checkSituationBean);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_situation_info);
        ButterKnife.inject(this);
        // initDate must run first, because initView and initHeader branch on activityType and loop
        // over textViewArr, which initDate sets.
        initDate();
        initView();
        getServiceData();
    }

    private void getServiceData() {
        // Only edit and detail have a record to load; add mode keeps the local defaults.
        if (!activityType.equals(ACTIVITY_ADD)) {
            getCheckEventInfo();
        }
    }

    private void initDate() {
        if (getIntent().hasExtra("checkSituationBean")) {
            CheckSituationListBean.RowsBean checkSituationBean= (CheckSituationListBean.RowsBean) getIntent().getSerializableExtra("checkSituationBean");
            pkvalue=checkSituationBean.pkvalue;
            // Edit mode needs both the record's check user id to equal the current user id and its
            // state id to equal STATE_EDIT. For example, an own record with state id 00 opens in
            // edit, an own record with any other state opens in detail, and another user's record
            // always opens in detail.
            String checkuserid = SplitUtil.getIdBy1(checkSituationBean.checkuser);
            boolean isUserid = TextUtils.equals(checkuserid, Utils.getUserId());
            if (isUserid) {
                boolean isEdit = TextUtils.equals(SplitUtil.getIdBy1(checkSituationBean.state), STATE_EDIT);
                activityType = isEdit ? ACTIVITY_EDIT : ACTIVITY_DETAIL;
            } else {
                activityType = ACTIVITY_DETAIL;
            }
        } else { //新建页面
            activityType = ACTIVITY_ADD;
            // A scan launch prefills the task: its name part is shown and its id part kept as the
            // tag, which submitCheckEvent sends as taskno.
            if (getIntent().hasExtra(SCAN_TASK)) {
                String task = getIntent().getStringExtra(SCAN_TASK);
                scanno = getIntent().getStringExtra(SCAN_NO);
                tv_task.setText(SplitUtil.getNameBy1(task));
                tv_task.setTag(SplitUtil.getIdBy1(task));
            }

        }
        // Views made read-only in detail mode; set here so the array exists before initView loops
        // over it.
        textViewArr = new TextView[]{tv_task,et_content,tv_checktime};
    }

    private void initView() {
        initHeader();
        // Defaults for a new record: current org, user, unit and time; parseGetCheckEventInfo
        // replaces them for an existing one.
        tv_orgname.setText(Utils.getOrgName());
        tv_checkuser.setText(Utils.getUserName());
        tv_checkunit.setText(Utils.getCstName());
        tv_checktime.setText(DateFormatUtil.getNowDateSFString());
        imagelayout.init(this);
        // Detail mode shows the state row and locks the images and the three input views; add and
        // edit hide the state row.
        if (activityType.equals(ACTIVITY_DETAIL)) {
            ll_state.setVisibility(View.VISIBLE);
            imagelayout.setEditable(false);
            for(TextView view: textViewArr){
                Utils.changeViewToDetail(view);
            }
        } else {
            ll_state.setVisibility(View.GONE);

        }
    }

    private void initHeader(){
        // Add and edit share the submit header; detail instead gets a flow-history button and an
        // operate text that opens the command popup.
        if (!activityType.equals(ACTIVITY_DETAIL)) {
            headerLayout.showTitle("新建检查情况");
            headerLayout.showLeftBackButton();
            headerLayout.setRightText("提交");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitCheckEvent();
                }
            });
        } else {
            headerLayout.showTitle("检查情况详情");
            headerLayout.showLeftBackButton();
            View rightView = getLayoutInflater().inflate(R.layout.pick_info_right_view, headerLayout.getRightContainer(), true);
            rightView.findViewById(R.id.pick_flow_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the pgmid, tblnam and pkvalue held at click time, which are filled
                    // only after parseGetCheckEventInfo succeeds.
                    Intent intent_flow = new Intent(CheckSituationInfoActivity.this, ApprovalDetailSPActivity.class);
                    intent_flow.putExtra("pgmId", pgmid);
                    intent_flow.putExtra("tblNam", tblnam);
                    intent_flow.putExtra("pkValue", pkvalue);
                    startActivity(intent_flow);
                }
            });
            // Kept as a field so setCommandData can relabel it and the popup can anchor to it.
            operateTxt = (TextView) rightView.findViewById(R.id.pick_operate_text);
            operateTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperPop();
                }
            });
        }
    }

    private void submitCheckEvent() {
        // Stops before any request when validation fails; checkData shows its own toast.
        if(!checkData()){
            return;
        }
        // The dialog stays open through the response and the image upload, and is closed by
        // whichever later step ends the chain.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // Null in add mode; for an edit it identifies the record being updated.
        params.addBodyParameter("pkvalue", pkvalue);
        // Sends the task id held in the tag, not the shown name; it is null when no task was
        // chosen.
        params.addBodyParameter("taskno", (String) tv_task.getTag());
        params.addBodyParameter("content", et_content.getText().toString());
        params.addBodyParameter("checktime", tv_checktime.getText().toString());
        params.addBodyParameter("scanno",scanno);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("submitCheckEvent", false), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                parseSubmitCheckEvent(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                toast(R.string.netnotavaliable);
            }
        });
    }

    private void parseSubmitCheckEvent(String result) {
        SubmitCheckEventBean bean = JSON.parseObject(result, SubmitCheckEventBean.class);
        if (bean != null && TextUtils.equals(bean.result, "success")) {
            // Stored before uploadImage and showPop, which attach the images and start the
            // workflow against this record.
            pkvalue = bean.pkvalue;
            tblnam=bean.tblnam;
            pgmid=bean.pgmid;
            uploadImage();
        } else {
            closeProgressDialog();
            // Prefers the server's msg and falls back to the generic data error when the body did
            // not parse or carried no message.
            toast(bean == null || TextUtils.isEmpty(bean.msg) ? getResources().getString(R.string.data_error) : bean.msg);
        }
    }
    private void uploadImage() {
        // With no images the chain goes straight to the workflow step; otherwise the workflow
        // starts only after the upload reports success.
        int size = imagelayout.getImagePaths().size();
        if (size == 0){
            closeProgressDialog();
            showPop();
        }
        else {
            imagelayout.upLoadImage(Utils.getUserId(), pkvalue, tblnam, new ImageLayout.UploadResultListener() {
                @Override
                public void onResult(String result) {
                    closeProgressDialog();
                    if (result != null) {
                        boolean ret = false;
                        try {
                            // Only a JSON body whose result equals success counts; a null result,
                            // a body that fails to parse, or any other value leads to the retry
                            // dialog.
                            if ("success".equals(new JSONObject(result).opt("result"))) {
                                ret = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (ret)
                            showPop();
                        else {
                            ImageUploadDialog();
                        }
                    } else {
                        ImageUploadDialog();
                    }
                }
            });
        }
    }

    /**
     * Lets the user retry or give up: giving up shows the submit text again so the form can be
     * sent anew, and retrying calls uploadImage with the stored pkvalue and tblnam.
     */
    private void ImageUploadDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(CheckSituationInfoActivity.this);
        builder.setTitle("提示");
        builder.setMessage("照片上传失败是否重新上传?");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                headerLayout.isShowRightText(true);
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                uploadImage();
            }
        });
        builder.create().show();
    }

    private void showPop() {
        String clazz = CheckSituationListActivity.class.getName();
        // Hands the list activity's class name and the stored record keys to the workflow helper;
        // with wrong tips off, the listener closes this page when there is no command to offer.
        WorkFlowUtil util = new WorkFlowUtil(CheckSituationInfoActivity.this, headerLayout, pgmid, tblnam, pkvalue, clazz, "");
        util.setIsNeedWrongTip(false, new WorkFlowUtil.OnNoneCommandListener() {
            @Override
            public void onNoneCommand() {
                CheckSituationInfoActivity.this.finish();
            }
        });
        util.ShowCommandAndJump();
    }

    private void getCheckEventInfo() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        LoginUser loginUser = App.ctx.getLoginUser();
        // Reads the login user from the app context here, while submit uses the Utils accessors.
        params.addBodyParameter("userid", loginUser.getUserId());
        params.addBodyParameter("orgno", loginUser.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getCheckEventInfo", false), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closed before parsing, so a failed parse still leaves no dialog on screen.
                closeProgressDialog();
                parseGetCheckEventInfo(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                toast(R.string.netnotavaliable);
            }
        });
    }

    private void parseGetCheckEventInfo(String result) {
        CheckEventInfoBean bean = JSON.parseObject(result, CheckEventInfoBean.class);
        // Fills every view from the record, splitting combined fields into a shown name and an id
        // tag, and keeps the workflow keys for later calls.
        if (bean != null && TextUtils.equals(bean.result, "success")) {
            tv_orgname.setText(bean.orgname);
            tv_state.setText(SplitUtil.getNameBy1(bean.state));
            tv_state.setTag(SplitUtil.getIdBy1(bean.state));
            tv_task.setText(SplitUtil.getNameBy1(bean.task));
            tv_task.setTag(SplitUtil.getIdBy1(bean.task));
            et_content.setText(bean.content);
            tv_checkuser.setText(SplitUtil.getNameBy1(bean.checkuser));
            tv_checkuser.setTag(SplitUtil.getIdBy1(bean.checkuser));
            tv_checkunit.setText(bean.checkcst);
            tv_checktime.setText(bean.checktime);
            imagelayout.setDocs(bean.attachs);
            tblnam = bean.tblnam;
            pgmid = bean.pgmid;
            todolistno = bean.todolistno;
            // Only detail mode fetches workflow commands; edit mode loads the data but leaves cmds
            // empty.
            if (activityType.equals(ACTIVITY_DETAIL)) {
                getFlowCommands();
            }
        } else {
            toast(bean == null || TextUtils.isEmpty(bean.msg) ? getResources().getString(R.string.data_error) : bean.msg);
        }
    }

    private void getFlowCommands() {
        WorkflowImpl workflow = new WorkflowImpl();
        WorkflowReq req = new WorkflowReq();
        req.pgmId = pgmid;
        req.tblNam = tblnam;
        req.pkValue = pkvalue;
        req.toDoListNo = todolistno;
        workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                // An error or empty response is only logged, so the operate text keeps its layout
                // default and the popup has nothing to show.
                if (e != null || workflowOprRes == null) {
                    Log.e("", "----无操作指令");
                } else {
                    setCommandData(workflowOprRes);
                }
            }
        });
    }

    List<OperationCmd> cmds = new ArrayList<>();

    private void setCommandData(WorkflowOprRes resp) {
        // Replaces rather than appends, so a repeat fetch cannot duplicate entries; the popup
        // position indexes straight into this list.
        cmds.clear();
        cmds.addAll(resp.arys);
        if (cmds.size() > 0) {
            operateTxt.setText("操作");
        }
    }

    private TextView[] textViewArr = null;

    /**
     * Only the content is required; the task and time may be left as they are.
     */
    private boolean checkData() {
        boolean ret = true;
        if (TextUtils.isEmpty(et_content.getText().toString())) {
            toast("内容不能为空");
            ret = false;
        }
        return ret;
    }

    @OnClick({R.id.tv_task, R.id.tv_checktime})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_task:
                // The picked task comes back in onActivityResult under REQUEST_SELECT_TASK.
                startActivityForResult(new Intent(mActivity, TaskSelectListActivity.class), REQUEST_SELECT_TASK);
                break;
            case R.id.tv_checktime:
                // The picker writes the chosen date into tv_checktime, which submit reads as
                // checktime.
                DateTimeChooseView.getInstance().pickDate(mActivity, tv_checktime);
                break;
        }
    }
    private void showOperPop() {
        // Nothing opens until setCommandData has stored at least one command.
        if (cmds == null || cmds.size() == 0)
            return;
        List<String> operNames = new ArrayList<>();
        for (OperationCmd cmd : cmds) {
            operNames.add(cmd.operName);
        }
        new BottomPopupWindow().showPopupWindow(CheckSituationInfoActivity.this, operateTxt, operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final OperationCmd cmd = cmds.get(position);
                if ("12".equals(cmd.operTyp)) {// 强制结束流程
                    stopWorkflow("强制结束", cmd.operTyp);
                } else if ("95".equals(cmd.operTyp)) {// 结束流程
                    stopWorkflow("结束流程", cmd.operTyp);
                } else {
                    Intent intent = new Intent(mActivity, ApprovalActivity.class);
                    intent.putExtra("pgmId", pgmid);
                    intent.putExtra("tblNam", tblnam);
                    intent.putExtra("pkValue", pkvalue);
                    intent.putExtra("OperationCmd", cmd);
                    intent.putExtra("approveNode", "");
                    intent.putExtra("module", CheckSituationListActivity.class.getName());
                    intent.putExtra("toDoListNo", todolistno);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    private void stopWorkflow(final String oprName, final String oprTyp) {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmid;
        workflowReq.tblNam = tblnam;
        workflowReq.pkValue = pkvalue;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todolistno;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String result) {
                if (e == null) {
                    // Success is judged by the result text containing true; on success a
                    // FlowSubmitEvent is posted on the default bus and the page closes.
                    if (result.contains("true")) {// 成功
                        toast(oprName + "成功");
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        finish();
                    } else { // 失败
                        toast(oprName + "失败");
                    }
                } else {
                    toast(R.string.request_failed);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the image layout first, so its own picker results are handled
        // whatever the request code.
        imagelayout.onActivityResult_2(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case REQUEST_SELECT_TASK:
                    // The returned task's name is shown and its no is stored as the tag that
                    // submit sends as taskno.
                    SignTaskListBean.RowsBean taskListBean = (SignTaskListBean.RowsBean) data.getSerializableExtra("task");
                    tv_task.setText(taskListBean.name);
                    tv_task.setTag(taskListBean.no);
                    break;

            }
        }

    }
}
