/*
 * Shows one operate ticket, loaded by the pkValue passed in the intent, and drives the work done
 * on it. initData fetches the detail, setData fills the views and keeps statesNo in status, then
 * getCommandOptions asks the workflow engine for commands. If commands come back, the header's
 * right text opens a popup. Picking a command may first validate and save the editable time
 * fields, then either ends the workflow or opens ApprovalActivity. The check and operate buttons
 * open other screens, and status "03" first asks the server for the child status; the times
 * returned by SafeListActivity fill the start and end views.
 */
package net.telvonix.mdzhaj.ui.operate.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.operate.afteroperate.AfterOperateListActivity;
import net.telvonix.mdzhaj.ui.operate.beforecheck.BeforeCheckListActivity;
import net.telvonix.mdzhaj.ui.operate.check.CheckListActivity;
import net.telvonix.mdzhaj.ui.operate.list.OperateListActivity;
import net.telvonix.mdzhaj.ui.operate.operate.SafeListActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;
import net.telvonix.mdzhaj.zxing.activity.CaptureActivity;

import org.json.JSONObject;

public class OperateDetailActivity extends BaseActivity {
    /**
     * Request code for SafeListActivity (0x9, i.e. 9); onActivityResult matches on it to copy the
     * returned start and end times back into this screen.
     */
    public static final int SAFE_OPERRATE = 0X9;
    private HeaderLayout headerLayout;


    private View panelMore;

    /**
     * Key of the ticket, taken from the intent; it is sent with every request here and forwarded
     * to each screen opened.
     */
    private String pkValue;
    /**
     * Decides in initView whether the ready-time, before-check and after-check layouts are shown,
     * and is forwarded to the safe, before-check and after-check lists.
     */
    private String ttkType;
    private OperateDetailBean operateDetailBean;
    /**
     * Filled from statesNo, not from the displayed status text; "03" sends the check and operate
     * buttons through getChildStatus.
     */
    private String status;
    /**
     * starttime and endtime are written only in onActivityResult, from the SafeListActivity
     * result.
     */
    private String starttime;
    private String endtime;
    /**
     * Last status returned by getOperateChildStatus; only "0" lets the check or operate step go
     * ahead.
     */
    private String childStatus;
    private LinearLayout dtm_Lyt;
    private RelativeLayout before_check_Lyt,after_operate_Lyt;
    private TextView text_OPERMST_NOT;
    private TextView buttonMore;
    private TextView text_READY_DTM;
    private TextView text_CHECK_DTM;
    private TextView buttonCheck, buttonOperate, beforeCheck, afterOperate;
    public TextView text_START_DTM, text_END_DTM;
    private TextView text_ORD_DTM;
    //动态显示数据
    private int[] textViewIds = new int[]{R.id.text_crw,R.id.text_logicMachName,R.id.text_orderSendUser,R.id.text_orderRecvUser,R.id.text_operateType,R.id.text_operateDesc,R.id.text_operateUser,R.id.text_custodyUser,R.id.text_unitUser
    ,R.id.text_monitorUser,R.id.text_id,R.id.text_status,R.id.text_dept,R.id.text_otcrw,R.id.text_operateReason};

    /**
     * Runs parallel to textViewIds: setData writes by fixed index, so index 11 must stay
     * text_status and index 14 text_operateReason; reordering the ids shifts which value lands in
     * which view.
     */
    private TextView[] textViews = new TextView[textViewIds.length];

    //---------工作流相关变量----------
    ArrayList<OperationCmd> entities = new ArrayList<>();
    /**
     * entities holds the workflow commands from the last getCommandOptions reply, and fields holds
     * the editable field names (oprFlds); each name must match a field "text_" + name in this
     * class, because lookups go through reflection.
     */
    ArrayList<String> fields = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_detail);
        // initIntent must run first: initView reads ttkType to set layout visibility, and initData
        // sends pkValue.
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        // A missing extra leaves the value null; a null ttkType then takes the hiding branch in
        // initView.
        pkValue = getIntent().getStringExtra("pkValue");
        ttkType = getIntent().getStringExtra("ttkType");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("操作票详情");
        // Binds each id to its TextView so that setData can fill them by index.
        for (int i = 0; i < textViewIds.length; i++) {
            textViews[i] = (TextView) findViewById(textViewIds[i]);
        }
        text_ORD_DTM = (TextView) findViewById(R.id.text_ORD_DTM);
        text_START_DTM = (TextView) findViewById(R.id.text_START_DTM);
        text_END_DTM = (TextView) findViewById(R.id.text_END_DTM);
        text_READY_DTM = (TextView) findViewById(R.id.text_READY_DTM);
        text_CHECK_DTM = (TextView) findViewById(R.id.text_CHECK_DTM);
        text_OPERMST_NOT = (TextView) findViewById(R.id.text_OPERMST_NOT);
        // Stays disabled unless the workflow lists OPERMST_NOT, in which case chageTextStyleToEdit
        // enables it.
        text_OPERMST_NOT.setEnabled(false);
        dtm_Lyt = (LinearLayout) findViewById(R.id.text_READY_DTM_Lyt);
        //安措前检查、安措后检查 相关布局
        before_check_Lyt=(RelativeLayout) findViewById(R.id.before_check_Lyt);
        after_operate_Lyt=(RelativeLayout) findViewById(R.id.after_operate_Lyt);

        // Each of the five time views hands itself, together with this activity, to the shared
        // DateTimeChooseView picker when clicked.
        text_ORD_DTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeChooseView.getInstance().pickDate(OperateDetailActivity.this, text_ORD_DTM);
            }
        });
        text_START_DTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeChooseView.getInstance().pickDate(OperateDetailActivity.this, text_START_DTM);
            }
        });
        text_END_DTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeChooseView.getInstance().pickDate(OperateDetailActivity.this, text_END_DTM);
            }
        });
        text_READY_DTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeChooseView.getInstance().pickDate(OperateDetailActivity.this, text_READY_DTM);
            }
        });
        text_CHECK_DTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeChooseView.getInstance().pickDate(OperateDetailActivity.this, text_CHECK_DTM);
            }
        });
        panelMore = findViewById(R.id.panel_more);
        // The extra panel starts hidden; buttonMore toggles it and switches its own label between
        // 查看更多 and 收起 to match.
        panelMore.setVisibility(View.GONE);
        buttonMore = (TextView) findViewById(R.id.button_more);
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelMore.getVisibility() == View.VISIBLE) {
                    panelMore.setVisibility(View.GONE);
                    buttonMore.setText("查看更多");
                } else {
                    panelMore.setVisibility(View.VISIBLE);
                    buttonMore.setText("收起");
                }
            }
        });
        buttonCheck = (TextView) findViewById(R.id.button_check);
        buttonOperate = (TextView) findViewById(R.id.button_operate);
        //安措前检查、安措后检查按钮
        beforeCheck = (TextView) findViewById(R.id.button_before_check);
        afterOperate = (TextView) findViewById(R.id.button_after_operate);
        //操作检查按钮事件
        buttonCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For status "03" the server is asked first with type "0", and the check list
                // opens only if it answers childStatus "0"; any other status opens
                // CheckListActivity at once.
                if ("03".equals(status)) {
                    //子票
                    getChildStatus("0");
                } else {
                    Intent intent = new Intent(mActivity, CheckListActivity.class);
                    intent.putExtra("pkValue", pkValue);
                    intent.putExtra("status",status);
                    mActivity.startActivity(intent);
                }
            }
        });
        buttonOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("03".equals(status)) {
                    //子票
                    getChildStatus("1");
                } else {
                    // Clicks that arrive before the detail has loaded do nothing.
                    if (operateDetailBean == null) {
                        return;
                    }
                    // With a logic machine id and flag "1", a QR scan via CaptureActivity comes
                    // first, tagged with this class's simple name. Otherwise SafeListActivity is
                    // opened for a result, so that its times flow back through onActivityResult.
                    if (!TextUtils.isEmpty(operateDetailBean.logicMachId) && "1".equals(operateDetailBean.logicMachFlag)) {
                        Intent intent = new Intent(mActivity, CaptureActivity.class);
                        intent.putExtra("pkValue", pkValue);
                        intent.putExtra("logicMachId", operateDetailBean.logicMachId);
                        intent.putExtra("from_activity", OperateDetailActivity.class.getSimpleName());
                        mActivity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, SafeListActivity.class);
                        intent.putExtra("pkValue", pkValue);
                        intent.putExtra("ttkType",ttkType);
                        intent.putExtra("status", status);
                        mActivity.startActivityForResult(intent, SAFE_OPERRATE);
                    }
                }

            }
        });
        //安措前检查
        beforeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Unlike the check and operate buttons, these two open their lists without any
                    // status check.
                    Intent intent = new Intent(mActivity, BeforeCheckListActivity.class);
                    intent.putExtra("pkValue", pkValue);
                    intent.putExtra("ttkType",ttkType);
                    intent.putExtra("status",status);
                    mActivity.startActivity(intent);
            }
        });
        //安措后检查
        afterOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(mActivity, AfterOperateListActivity.class);
                    intent.putExtra("pkValue", pkValue);
                    intent.putExtra("ttkType",ttkType);
                    intent.putExtra("status",status);
                    mActivity.startActivity(intent);
            }
        });
        //控制操作票安措前检查、安措后检查、第三方操作时间是否显示（主票:00 可以查看 | 子票:其他， 不能查看）
        if("00".equals(ttkType)){
            dtm_Lyt.setVisibility(View.VISIBLE);
            before_check_Lyt.setVisibility(View.VISIBLE);
            after_operate_Lyt.setVisibility(View.VISIBLE);
        }else {
            dtm_Lyt.setVisibility(View.GONE);
            before_check_Lyt.setVisibility(View.GONE);
            after_operate_Lyt.setVisibility(View.GONE);
        }

    }

    private void initData() {
        // The callback closes the dialog on both the success path and the error path before it
        // acts on the result.
        showProgressDialog("正在加载数据...");
        ActionRequestUtil.getOperateDetail(pkValue, OperateDetailBean.class, new ParseCallback<OperateDetailBean>() {
            @Override
            public void complete(Exception e, OperateDetailBean o) {
                closeProgressDialog();
                // On error only the exception message is shown. On success the bean is passed on
                // even when it is null or reports a failed result, and setData sorts that out.
                if (e == null) {
                    setData(o);
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    private void setData(OperateDetailBean detail) {
        // Stored before the result check, so a reply whose result is not "success" still becomes a
        // non-null operateDetailBean that the operate button can read.
        operateDetailBean = detail;
        if (detail != null && "success".equals(detail.result)) {
            // A blank machine name is shown as "无" rather than left empty.
            if (TextUtils.isEmpty(detail.logicMachName))
                detail.logicMachName = "无";
            // Keeps the first 16 characters, so a value shaped like "yyyy-MM-dd HH:mm:ss" becomes
            // "yyyy-MM-dd HH:mm"; values of 16 characters or fewer are left as they are.
            if (!TextUtils.isEmpty(detail.orderSendTime) && detail.orderSendTime.length() > 16)
                detail.orderSendTime = detail.orderSendTime.substring(0, 16);
            textViews[0].setText(detail.crw);
            textViews[1].setText(detail.logicMachName);
            textViews[2].setText(detail.orderSendUser);
            textViews[3].setText(detail.orderRecvUser);
            textViews[4].setText(detail.operateType);
            textViews[5].setText(detail.operateDesc);
            textViews[6].setText(detail.operateUser);
            textViews[7].setText(detail.custodyUser);
            textViews[8].setText(detail.unitUser);
            textViews[9].setText(detail.monitorUser);
            textViews[10].setText(detail.id);
            textViews[11].setText(detail.status);
            textViews[12].setText(detail.dept);
            textViews[13].setText(detail.otcrw);
            // status drives the "03" branch of both buttons, while detail.status above is only
            // displayed.
            status = detail.statesNo;
            textViews[14].setText(detail.operateReason);
            text_ORD_DTM.setText(detail.ORD_DTM);
            text_START_DTM.setText(detail.START_DTM);
            text_END_DTM.setText(detail.END_DTM);
            text_READY_DTM.setText(detail.READY_DTM);
            text_CHECK_DTM.setText(detail.CHECK_DTM);
            text_OPERMST_NOT.setText(detail.OPERMST_NOT);
            // Same condition as the operate click handler, so the label tells the user that a scan
            // will come first.
            if (!TextUtils.isEmpty(operateDetailBean.logicMachId) && "1".equals(operateDetailBean.logicMachFlag)) {
                buttonOperate.setText("扫码执行操作");
            }
            getCommandOptions();
        }
    }

    //显示工作流命令并跳转
    private void showOperatorPop(String pgmId, String tblNam) {
        // Passes OperateListActivity's name as the module, "-1" and "" as given, and headerLayout
        // as the anchor view; WorkFlowUtil then shows the commands and performs the jump itself.
        String clazz = OperateListActivity.class.getName();
        WorkFlowUtil workFlowUtil = new WorkFlowUtil(this, headerLayout, pgmId, tblNam, pkValue, "-1", clazz, "", headerLayout);
        workFlowUtil.ShowCommandAndJump();
    }

    private void getChildStatus(final String type) {
        // Posts user, org, the requested step type and the ticket key to getOperateChildStatus;
        // the dialog is closed in both onSuccess and onFailure.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("type", type);
        params.addBodyParameter("pkvalue", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getOperateChildStatus"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // A reply whose result is not "success" shows the server's message and opens
                    // nothing.
                    if ("success".equals(object.optString("result"))) {
                        childStatus = object.optString("status");
                        // Type "1" comes from the operate button and repeats its choice between
                        // scanning and SafeListActivity. Type "0" comes from the check button; any
                        // childStatus other than "0" only shows an ordering hint.
                        if ("1".equals(type)) {
                            if ("0".equals(childStatus)) {
                                if (!TextUtils.isEmpty(operateDetailBean.logicMachId) && "1".equals(operateDetailBean.logicMachFlag)) {
                                    Intent intent = new Intent(mActivity, CaptureActivity.class);
                                    intent.putExtra("pkValue", pkValue);
                                    intent.putExtra("logicMachId", operateDetailBean.logicMachId);
                                    intent.putExtra("from_activity", OperateDetailActivity.class.getSimpleName());
                                    mActivity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mActivity, SafeListActivity.class);
                                    intent.putExtra("pkValue", pkValue);
                                    intent.putExtra("ttkType",ttkType);
                                    intent.putExtra("status", status);
                                    mActivity.startActivityForResult(intent, SAFE_OPERRATE);
                                }
                            } else {
                                Utils.toast("请按顺序执行！");
                            }
                        } else if ("0".equals(type)) {
                            if ("0".equals(childStatus)) {
                                Intent intent = new Intent(mActivity, CheckListActivity.class);
                                intent.putExtra("pkValue", pkValue);
                                intent.putExtra("status",status);
                                mActivity.startActivity(intent);
                            } else {
                                Utils.toast("请先进行操作前检查项目！");
                            }
                        }

                    } else {
                        toast(object.optString("message"));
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

    //获取工作流命令+操作工作流信息的域
    private void getCommandOptions() {
        // Builds the workflow request from the loaded bean plus pkValue; the reply arrives in
        // onComplete.
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = operateDetailBean.pgmId;
        workflowReq.tblNam = operateDetailBean.tableName;
        workflowReq.pkValue = pkValue;
        workflowReq.toDoListNo = operateDetailBean.todoListNo;
        iWorkflowEngine.getWorkflowOperations(workflowReq, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                // An exception and a null reply are both reported with the same request-failed
                // toast.
                if (e == null && workflowOprRes != null) {
                    setCommandData(workflowOprRes);
                } else {
                    Utils.showCustomToast(mActivity, R.string.request_failed);
                }
            }
        });
    }

    //设置工作流回调数据
    private void setCommandData(WorkflowOprRes resp) {
        // The same list instance is cleared and refilled, so the header listener, which reads the
        // entities field, always sees the latest commands. An empty reply leaves the header and
        // fields as they were.
        entities.clear();
        entities.addAll(resp.arys);
        if (entities.size() > 0) {
            headerLayout.setRightText("操作");
            headerLayout.isShowRightText(true);
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopCommand(entities);
                }
            });
            fields.clear();
            // The field names arrive together with the commands, so changeFieldView can run only
            // after a non-empty command list.
            fields.addAll(resp.getOprFlds());
            changeFieldView();
        }
    }

    //获取工作流操作
    public void showPopCommand(final ArrayList<OperationCmd> entities) {
        if (entities.size() != 0) {
            // Labels follow the order of entities, so the clicked position indexes straight back
            // into the same list.
            String[] items = new String[entities.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = entities.get(i).operName;
            }
            BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
            bottomPopupWindow.showPopupWindow(mActivity, headerLayout, items, new BottomPopupItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    final OperationCmd cmd = entities.get(position);
                    //完成之后的跳转继续审批界面
                    SimpleListener listener = new SimpleListener() {
                        @Override
                        public void done(Exception e) {
                            if ("12".equals(cmd.operTyp)) {
                                stopWorkflow("强制结束", cmd.operTyp);
                            } else if ("95".equals(cmd.operTyp)) {
                                stopWorkflow("结束流程", cmd.operTyp);
                            } else {
                                Intent intent = new Intent(mActivity, ApprovalActivity.class);
                                intent.putExtra("pgmId", operateDetailBean.pgmId);
                                intent.putExtra("tblNam", operateDetailBean.tableName);
                                intent.putExtra("pkValue", pkValue);
                                intent.putExtra("OperationCmd", cmd);
                                intent.putExtra("approveNode", "");
                                intent.putExtra("module", OperateListActivity.class.getName());
                                intent.putExtra("toDoListNo", operateDetailBean.todoListNo);
                                startActivityForResult(intent, 0);
                            }
                        }
                    };
                    //提交的时候， 如果新增的域有数值，需要将数值提交到后台，反之则不必
                    if (fields.size() > 0) {
                        // If validation fails, the jump never happens. Otherwise addOperateFied
                        // runs the listener only after the save succeeds.
                        if (checkFieldData()) {
                            addOperateFied(listener);
                        }
                    } else {
                        listener.done(null);
                    }
                }
            });
        }
    }

    private void addOperateFied(final SimpleListener jumpListener) {
        // Sends all six editable values as currently displayed, whether or not each one appears in
        // fields; empty views are sent as empty strings.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("ORD_DTM", text_ORD_DTM.getText().toString());
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("START_DTM", text_START_DTM.getText().toString());
        params.addBodyParameter("END_DTM", text_END_DTM.getText().toString());
        params.addBodyParameter("READY_DTM", text_READY_DTM.getText().toString());
        params.addBodyParameter("CHECK_DTM", text_CHECK_DTM.getText().toString());
        params.addBodyParameter("OPERMST_NOT", text_OPERMST_NOT.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveOperateFied"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        toast("保存成功");
                        // The follow-up step runs only after a successful save, so a rejected save
                        // or a network failure stops the workflow action.
                        if (jumpListener != null) {
                            jumpListener.done(null);
                        }
                    } else {
                        toast(object.optString("message"));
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

    //检查后台可编辑的域数据，如果为空，则提示报错
    private boolean checkFieldData() {
        boolean isCheck = false;
        // Stops at the first empty required view and turns its label into the message, so a label
        // "X：" yields "X不能为空". Returns true only if no such view is found.
        for (String field : fields) {
            TextView textView = (TextView) getFieldByName(this, "text_" + field);
            // The note field is optional and skipped. A name with no matching field resolves to
            // null and is skipped as well.
            if (!text_OPERMST_NOT.equals(textView)) { //区别编辑域
                if (textView != null && TextUtils.isEmpty(textView.getText().toString())) {
                    // The label is taken to be the first child of the value view's parent, the
                    // same layout assumption chageTextStyleToEdit makes.
                    ViewGroup vg = (ViewGroup) textView.getParent();
                    TextView nameText = (TextView) vg.getChildAt(0);

                    isCheck = false;
                    toast(nameText.getText().toString().replace("：", "不能为空"));
                    return isCheck;
                }
            }
        }
        isCheck = true;
        return isCheck;
    }

    //使部分域变成可编辑状态
    private void changeFieldView() {
        // Each listed name is looked up, but only the six known names are restyled; other names
        // are ignored.
        for (String field : fields) {
            TextView textView = (TextView) getFieldByName(this, "text_" + field);
            if ("ORD_DTM".equals(field) || "START_DTM".equals(field) || "END_DTM".equals(field) || "READY_DTM".equals(field) || "CHECK_DTM".equals(field) ||"OPERMST_NOT".equals(field)) {
                chageTextStyleToEdit(textView);
            }
        }
    }

    private void chageTextStyleToEdit(TextView text) {
        // The label is darkened. The five time views get a required hint and a right-hand arrow
        // drawable, the note gets an optional hint, and then the view is enabled.
        ViewGroup vg = (ViewGroup) text.getParent();
        TextView nameText = (TextView) vg.getChildAt(0);
        nameText.setTextColor(getResources().getColor(R.color.black1));
        if (text_ORD_DTM.equals(text) || text_START_DTM.equals(text) || text_END_DTM.equals(text) || text_READY_DTM.equals(text) || text_CHECK_DTM.equals(text)) {
            text.setHint("请选择(必填)");
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.intent2, 0);
        } else if (text_OPERMST_NOT.equals(text)) {
            text.setHint("请输入(选填)");
            text.setHintTextColor(getResources().getColor(R.color.text_light));
        }
        text.setEnabled(true);
    }

    /**
     * Looks up a field declared directly on the runtime class of obj, private ones included thanks
     * to setAccessible; for example "text_START_DTM" returns the text_START_DTM view. Inherited or
     * missing names print a stack trace and return null.
     */
    private Object getFieldByName(Object obj, String name) {
        try {
            //获得当前类中指定名称的变量
            Field field = obj.getClass().getDeclaredField(name);
            //赋予该变量访问权限
            field.setAccessible(true);
            //获得成员变量的值
            return field.get(obj);//TextView
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    //强制结束或结束流程
    private void stopWorkflow(final String oprName, final String oprTyp) {
        // Sends the chosen operTyp ("12" or "95") together with the bean's workflow keys; oprName
        // is used only to build the toast text.
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = operateDetailBean.pgmId;
        workflowReq.tblNam = operateDetailBean.tableName;
        workflowReq.pkValue = pkValue;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = operateDetailBean.todoListNo;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String result) {
                if (e == null) {
                    // Success is judged by the reply text containing "true". On success the list
                    // is told to refresh and this screen closes; otherwise the ticket stays open
                    // with a failure toast.
                    if (result.contains("true")) {
                        Utils.showCustomToast(mActivity, oprName + "成功");
                        //使操作票列表刷新
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        finish();
                    } else {
                        Utils.showCustomToast(mActivity, oprName + "失败");
                    }
                } else {
                    // An exception from the engine gets the generic request-failed toast rather
                    // than the oprName message.
                    Utils.showCustomToast(mActivity, R.string.request_failed);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an OK result from SafeListActivity. The returned times overwrite the
        // start and end views, and addOperateFied later submits those values.
        if (requestCode == SAFE_OPERRATE && resultCode == RESULT_OK) {
            starttime = data.getExtras().getString("starttime");
            endtime = data.getExtras().getString("endtime");
            text_START_DTM.setText(starttime);
            text_END_DTM.setText(endtime);
        }
    }
}
