/*
 * Shows one workflow record for approval. It reads the record keys from the launching intent,
 * fills the header with attachment, approval and operation buttons, and hosts
 * ApprovalDetailXQFragment for the record body. onCreate starts two requests: one for the workflow
 * operations the user may run and one for the attachment count, and each reveals its header button
 * only when it returns something. Picking an operation stores it in cmd, may first go through
 * ApprovalDesignSignActivity for a signature, and then getSimpleListener dispatches it by operTyp.
 * cmd is kept in the saved instance state, so a signature result that arrives after recreation can
 * still be dispatched.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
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

import org.json.JSONObject;

/**
 * 待办审批输入界面
 */
public class ApprovalDetailActivity_new extends BaseActivity {

    /**
     * Kept so anonymous listeners can pass the activity as a Context or call finish on it without
     * qualifying this.
     */
    private ApprovalDetailActivity_new context = this;

    private static final String Tag = "ApprovalDetail";
    /**
     * Request code for the signature screen; onActivityResult matches it to resume the chosen
     * operation, while ApprovalActivity is started with request code 0.
     */
    private static final int REQUEST_SIGN = 111;

    private HeaderLayout mHeaderLayout;
    private LinearLayout rightContainer;
    private View rightContainerLayout;
    private TextView approval_rightcontainer_fujian_tip;
    private FrameLayout approval_rightcontainer_fujian;
    private ImageView approval_rightcontainer_approval;
    private App app;

    private TextView approval_rightcontainer_operate;
    private String approvalno = "";

    /**
     * 命令数组
     */
    private List<OperationCmd> arys;

    /**
     * Record keys copied from the intent in getIntentData and forwarded to the fragment, the
     * workflow request, the attachment request and every screen launched from here. A missing
     * extra sets the field to null, replacing the empty default.
     */
    public String tblNam = "";
    public String pgmId = "";
    public String pkValue = "";
    public String title = "";
    public String righttext = "";
    public String currentnode = "";
    public String toDoListNo = "";
    public String pgmNam = "";
    public boolean todo = true;
    private String module;

    /**
     * Created lazily by stopWorkFlow or workFlowRead and then reused by both.
     */
    public CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.err.println("detail activity create");
        super.onCreate(savedInstanceState);
        // Restores the operation chosen before recreation, so a REQUEST_SIGN result delivered
        // afterwards still has a command to dispatch.
        if (savedInstanceState != null) {
            cmd = (OperationCmd) savedInstanceState.getSerializable("cmd");
        }
        setContentView(R.layout.approval_fragment_activity);
        app = (App) this.getApplicationContext();

        // Intent data must be read first because the header, the fragment and both requests use
        // those fields.
        getIntentData();
        initHeaderView();
        // On recreation the fragment manager restores the detail fragment itself, and adding it
        // again would put a second copy in the container.
        if (savedInstanceState == null) {
            initView();
        }
        // 获取操作列表
        getCommandList();
        // 获取附件数
        getFiles();
    }

    /**
     * The operation last picked from the popup; onActivityResult reads it again after a signature.
     */
    private OperationCmd cmd;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // OperationCmd is stored as a Serializable, so it has to stay serializable for the restore
        // in onCreate to work.
        outState.putSerializable("cmd", cmd);
    }

    /**
     * 从上个界面获取传递过来的值
     */
    private void getIntentData() {
        Intent intent = this.getIntent();
        // title and pgmNam are both read from the same "pgmNam" extra.
        title = intent.getStringExtra("pgmNam");
        righttext = intent.getStringExtra("righttext");
        module = intent.getStringExtra("module");
        pgmId = intent.getStringExtra("pgmId");
        tblNam = intent.getStringExtra("tblNam");
        pkValue = intent.getStringExtra("pkValue");
        currentnode = intent.getStringExtra("currentnode");
        toDoListNo = intent.getStringExtra("toDoListNo");
        pgmNam = intent.getStringExtra("pgmNam");
        // Defaults to true when the extra is absent.
        todo = intent.getBooleanExtra("todo", true);
    }

    /**
     * 组件化Header，直接将其显示出来
     */
    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        // 获取默认右边布局容器
        rightContainer = mHeaderLayout.getRightContainer();
        // 通过渲染器（其实是实例化）将xml文件加载出来
        rightContainerLayout = LayoutInflater.from(this).inflate(
                R.layout.approval_header_rightcontainer, null);
        approval_rightcontainer_fujian = (FrameLayout) rightContainerLayout
                .findViewById(R.id.approval_rightcontainer_fujian);
        approval_rightcontainer_fujian_tip = (TextView) rightContainerLayout
                .findViewById(R.id.approval_rightcontainer_fujian_tip);
        approval_rightcontainer_fujian
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reuses this activity's own intent so the attachment screen receives the
                        // same extras, tblNam and pkValue among them. setClass only retargets the
                        // component, but it changes the intent object this activity holds.
                        Intent intent = getIntent();
                        intent.setClass(ApprovalDetailActivity_new.this,
                                ApprovalDetailFJActivity.class);
                        startActivity(intent);
                    }
                });
        // Hidden until parseResponse reports at least one attachment.
        approval_rightcontainer_fujian.setVisibility(View.GONE);
        approval_rightcontainer_approval = (ImageView) rightContainerLayout
                .findViewById(R.id.approval_rightcontainer_approval);
        approval_rightcontainer_approval
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same reuse of the incoming intent, retargeted to
                        // ApprovalDetailSPActivity.
                        Intent intent = getIntent();
                        intent.setClass(ApprovalDetailActivity_new.this,
                                ApprovalDetailSPActivity.class);
                        startActivity(intent);
                    }
                });
        approval_rightcontainer_operate = (TextView) rightContainerLayout
                .findViewById(R.id.approval_rightcontainer_operate);
        // Hidden until getCommandList receives a non-empty operation list.
        approval_rightcontainer_operate.setVisibility(View.GONE);
        // 将自定义的xml布局加入到默认中（组合两个xml文件），从而达到Header的显示。
        rightContainer.addView(rightContainerLayout);
    }

    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();
        args.putString("pgmId", pgmId);
        args.putString("tblNam", tblNam);
        args.putString("pkValue", pkValue);
        args.putString("pgmNam", pgmNam);
        args.putBoolean("todo", todo);
        args.putString("todoNo", toDoListNo);
        args.putBoolean("todo", todo);
        args.putString("module", module);
        ApprovalDetailXQFragment surveyFragment = new ApprovalDetailXQFragment();
        surveyFragment.setArguments(args);
        transaction.add(R.id.approval_fragment_container, surveyFragment,
                "ApprovalDetailXQFragment");
        transaction.show(surveyFragment);
        transaction.commit();
    }

    /**
     * 获取命令数组
     */
    private void getCommandList() {
        // Asks the workflow engine which operations are available for this record, keyed by
        // program, table, primary key and to-do number.
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = tblNam;
        workflowReq.pkValue = pkValue;
        workflowReq.toDoListNo = toDoListNo;
        iWorkflowEngine.getWorkflowOperations(workflowReq,
                new WorkflowParseCallback<WorkflowOprRes>() {
                    @Override
                    public void onComplete(Exception e, WorkflowOprRes res) {
                        // 如果获取到的结果e为空并且获取的对象res不为空，显示操作按钮
                        if (e == null && res != null) {
                            // operName is built parallel to arys, so popup position i names
                            // arys.get(i). For example, three commands give an operName of length
                            // 3, and a tap at position 1 selects arys.get(1).
                            arys = res.arys;
                            int i = 0, len = arys.size();
                            operName = new String[len];
                            for (; i < len; i++) {
                                operName[i] = arys.get(i).operName;
                            }
                            // With an empty list the operation button stays hidden, so showOperPop
                            // never runs against an empty array.
                            if (len > 0) {
                                visiableRightButton();
                            }
                        } else {
                            // Either an error or a null result shows the generic request-failed
                            // toast and leaves the operation button hidden.
                            Utils.showCustomToast(ctx, R.string.request_failed);
                        }
                    }
                });
    }

    private void visiableRightButton() {
        showRightButton();
    }

    private void showRightButton() {
        // Reveals the header's operation text and wires it to the popup; it is reached only once
        // the command list has at least one entry.
        approval_rightcontainer_operate.setVisibility(View.VISIBLE);
        approval_rightcontainer_operate.setText(R.string.operation);
        approval_rightcontainer_operate
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOperPop();
                    }
                });
    }

    /**
     * 命令选择弹出框中显示的操作名称
     */
    private String[] operName;

    private void showOperPop() {
        // Popup anchored to the header that lists operName; the clicked index maps straight into
        // arys.
        new BottomPopupWindow().showPopupWindow(context, mHeaderLayout,
                operName, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        cmd = arys.get(position);
                        // Commands whose isSign is "1" need a signature first. Dispatch waits for
                        // onActivityResult, which calls getSimpleListener(cmd) only on RESULT_OK,
                        // so a cancelled signature runs nothing.
                        if ("1".equals(cmd.isSign)) {
                            Intent signActivity = new Intent(mActivity,
                                    ApprovalDesignSignActivity.class);
                            signActivity.putExtra("pkValue", pkValue);
                            signActivity.putExtra("pgmId", pgmId);
                            startActivityForResult(signActivity, REQUEST_SIGN);
                        } else {
                            // Commands without a signature dispatch at once; the listener ignores
                            // its exception argument, so null is passed.
                            getSimpleListener(cmd).done(null);
                        }
                    }
                });
    }

    /**
     * Wraps the dispatch for one command in a SimpleListener so the same code runs both directly
     * and after signing. operTyp "12" and "95" call stopWorkFlow against the "stopWorkFlow" and
     * "commitorStopWorkFlow" services with different toast titles, "15" calls workFlowRead, and
     * any other code opens ApprovalActivity.
     */
    @NonNull
    protected SimpleListener getSimpleListener(final OperationCmd cmd) {
        return new SimpleListener() {
            @Override
            public void done(Exception e) {
                if ("12".equals(cmd.operTyp)) {
                    stopWorkFlow(context, getString(R.string.force_close),
                            "stopWorkFlow", pgmId, tblNam,
                            pkValue);
                } else if ("95".equals(cmd.operTyp)) {
                    stopWorkFlow(context, getString(R.string.close_workflow),
                            "commitorStopWorkFlow", pgmId,
                            tblNam, pkValue);
                } else if ("15".equals(cmd.operTyp)) {
                    workFlowRead(cmd);
                } else {
                    // Started with request code 0, so its RESULT_OK also closes this screen.
                    Intent intent = new Intent(context, ApprovalActivity.class);
                    intent.putExtra("pgmId", pgmId);
                    intent.putExtra("tblNam", tblNam);
                    intent.putExtra("pkValue", pkValue);
                    intent.putExtra("OperationCmd", cmd);
                    intent.putExtra("approveNode", currentnode);
                    // The module value "NotificationOpenHelper" is replaced by an empty string
                    // before forwarding; any other value passes through unchanged.
                    intent.putExtra("module", module.equals("NotificationOpenHelper") ? "" : module);
                    intent.putExtra("toDoListNo",toDoListNo);
                    startActivityForResult(intent, 0);
                }
            }
        };
    }

    /**
     * 已阅
     */
    private void workFlowRead(OperationCmd cmd) {
        // Sends the mark-as-read for cmd through ActionRequestUtil with the user id, record keys,
        // to-do number, the command's operIdx and operTyp, and the R.string.readed text. The
        // progress dialog shows while the call runs.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show(getString(R.string.submitting));
        ActionRequestUtil.workFlowRead(App.ctx.getUserId_2(), pgmId, tblNam,
                pkValue, toDoListNo, cmd.operIdx, cmd.operTyp,
                getString(R.string.readed), new ParseCallback<String>() {
                    @Override
                    public void complete(Exception e, String result) {
                        progressDialog.dismiss();
                        if (e == null) {
                            // Success is judged by the response text containing "true" anywhere.
                            // On success the screen closes; otherwise it stays open with a failure
                            // toast.
                            if (result.contains("true")) {
                                Toast.makeText(context,
                                        R.string.workflow_submit_success,
                                        Toast.LENGTH_SHORT).show();
                                context.finish();
                            } else {
                                Toast.makeText(context,
                                        R.string.workflow_submit_fail,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An error from the call shows its own message text.
                            Toast.makeText(context, e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 comes from ApprovalActivity, and a completed operation there finishes this detail
        // screen as well.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
        // After a successful signature, the operation held in cmd, possibly restored from saved
        // state, is dispatched as if it had been picked directly.
        if (requestCode == REQUEST_SIGN && resultCode == RESULT_OK) {
            getSimpleListener(cmd).done(null);
        }
    }

    private void stopWorkFlow(final Activity context, final String title,
                              final String service, String pgmId, String tblNam,
                              String pkValue) {

        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show(getString(R.string.submitting));

        App app = (App) context.getApplicationContext();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("todoNo", toDoListNo);
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl(service), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        Log.e("result",
                                service + " ---  " + responseInfo.result);
                        // As in workFlowRead, a response containing "true" counts as success and
                        // finishes context, and anything else shows the title with the fail
                        // suffix. The dialog is dismissed first on both the success and failure
                        // paths.
                        if (responseInfo.result.contains("true")) {

                            Toast.makeText(context,
                                    title + getString(R.string.success),
                                    Toast.LENGTH_SHORT).show();
                            context.finish();
                        } else {
                            Toast.makeText(context,
                                    title + getString(R.string.fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        Toast.makeText(context,
                                R.string.request_failed, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Fetches the attachment list only to count it; the server field is named "tblName" here. A
     * failed request does nothing, so the attachment button stays hidden.
     */
    private void getFiles() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("tblName", tblNam);
        params.addBodyParameter("pkValue", pkValue);

        httpUtils.send(HttpRequest.HttpMethod.POST,
                app.getUrl("getAttachList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("result", "getAttachList ---  "
                                + responseInfo.result);
                        parseResponse(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });

    }

    /**
     * Expects JSON with "result" and "total", and shows the badge only when result is "success"
     * and total parses above zero. For example, {"result":"success","total":"3"} shows the button
     * with "3". A missing or non-numeric total makes Integer.valueOf throw, and the catch absorbs
     * it, leaving the button as it was.
     */
    public void parseResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String ret = jsonObject.optString("result");
            String total = jsonObject.optString("total");
            int fileNum = Integer.valueOf(total);
            if ("success".equals(ret) && fileNum > 0) {
                approval_rightcontainer_fujian.setVisibility(View.VISIBLE);
                approval_rightcontainer_fujian_tip.setText("" + fileNum);
            } else {
                approval_rightcontainer_fujian.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
