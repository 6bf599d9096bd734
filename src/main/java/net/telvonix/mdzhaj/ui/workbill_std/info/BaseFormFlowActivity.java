/*
 * Base screen for a form backed by a workflow record, driven by pgmId, tblNam and pkValue.
 * getFlowCommands asks WorkflowImpl for the operations allowed on the record, and the callback
 * fills oprFlds and cmds and sets up the header's "操作" menu and flow-detail icon. A picked
 * operation runs through handleCmd, which may first call saveOrUpdate, and then the listener from
 * getSimpleListener starts the flow, stops it on the server or opens ApprovalActivity. The
 * activity is registered on EventBus from onCreate to onDestroy, so any FlowSubmitEvent closes it.
 */
package net.telvonix.mdzhaj.ui.workbill_std.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.leancloud.chatkit.kit.SimpleListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.OprFiled;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

/**
 * 传 pgmId 启动流程
 * 传 pgmId tblNam pkValue 获取操作按钮并 启动审批或操作
 */

public abstract class BaseFormFlowActivity extends BaseActivity {

    public HeaderLayout mHeaderLayout;
    public String  pgmId;
    public String  tblNam;
    public String pkValue;
    public String clazz;
    public String  goWorkBill;
    public String todoNo;
    public String lstusrDtm;
    public List<OprFiled> oprFlds;//操作提交字段
    /**
     * Created once and only refilled by setCmds, so it is never null and popup positions index
     * straight into it.
     */
    public List<OperationCmd> cmds = new ArrayList<>();

    protected void getFlowCommands() {
        Log.e("wsDebug", "pgmid==" + pgmId + " pkvalue == "+ pkValue);
        if (TextUtils.isEmpty(pgmId) || TextUtils.isEmpty(pkValue)) return;

        WorkflowImpl workflow = new WorkflowImpl();
        WorkflowReq req = new WorkflowReq();
        req.pgmId = pgmId;
        req.tblNam = tblNam;
        req.pkValue = pkValue;
        req.toDoListNo = todoNo;
        workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception e, final WorkflowOprRes response) {
                // Errors and null responses are dropped, so the commands from an earlier load stay
                // in place.
                if (e == null && response != null) {
                    updateCmdView(response);
                }
            }
        });
    }

    public void updateCmdView(WorkflowOprRes response) {
        setOprFlds(response.flds);
        setCmds(response.arys);
    }

    public void setOprFlds(List<OprFiled> flds) {
        oprFlds = flds;
    }

    protected void setCmds(List<OperationCmd> cmds) {
        // The list is replaced, not merged; an empty or null input leaves cmds empty, but a "操作"
        // label set by an earlier call is not removed.
        this.cmds.clear();
        if (cmds != null && cmds.size()>0) {
            this.cmds.addAll(cmds);
        }
        if(mHeaderLayout != null && this.cmds.size() > 0) {
            mHeaderLayout.setRightText("操作");
            mHeaderLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOprPop();
                }
            });
        }
        //标题栏显示流程审批详情入口
        if (mHeaderLayout != null) {
            mHeaderLayout.showRightImageButton(R.drawable.flow_title, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reuses this activity's own launch Intent, so every extra it arrived with is
                    // passed on along with the three ids.
                    Intent data = getIntent();
                    data.setClass(mActivity, ApprovalDetailSPActivity.class);
                    data.putExtra("pgmId",pgmId);
                    data.putExtra("tblNam",tblNam);
                    data.putExtra("pkValue",pkValue);
                    startActivity(data);

                }
            });
        }

    }

    public void showOprPop() {
        if(cmds == null || cmds.size() == 0) return;
        List<String> strPop = new ArrayList<>();
        for (OperationCmd cmd : cmds) {
            // Names are added in list order, so popup position n maps to cmds.get(n).
            strPop.add(cmd.operName);
        }
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        bottomPopupWindow.showPopupWindow(this, getWindow().getDecorView(), strPop, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                OperationCmd cmd  = cmds.get(position);
                handleCmd(cmd);
            }
        });
    }

    public void handleCmd(final OperationCmd cmd) {
        // Type "04" runs at once; any other type, or a null cmd, goes through saveOrUpdate first,
        // so a null cmd ends in the start-flow branch once the save reports done.
        if (cmd != null && "04".equals(cmd.operTyp)) { //直接执行，不先保存
            getSimpleListener(cmd).done(null);
        } else {//先保存再执行
            saveOrUpdate(getSimpleListener(cmd));
        }
    }

    @NonNull
    protected SimpleListener getSimpleListener(final OperationCmd cmd) {
        return new SimpleListener() {
            @Override
            public void done(Exception e) {
                // Reset on every run, so both the flow start and ApprovalActivity get an empty
                // module.
                clazz="";
                if(cmd==null){
                    /**无操作命令时启动流程**/
                    EventBus.getDefault().post(new FlowSubmitEvent());
                    WorkFlowUtil work = new WorkFlowUtil(mActivity, getWindow().getDecorView(), pgmId,
                            tblNam, pkValue, clazz, "启动流程");
                    work.ShowCommandAndJump();
                    work.fromDWeb=true;
                }else {
                    // "12" and "95" are handled on the server right here; every other type opens
                    // the approval screen with the full cmd.
                    if ("12".equals(cmd.operTyp)) {//强制结束
                        stopWorkflow("强制结束", cmd.operTyp);
                    } else if ("95".equals(cmd.operTyp)) {//结束流程
                        stopWorkflow("结束流程", cmd.operTyp);
                    } else {
                        Intent intent = new Intent(mActivity, ApprovalActivity.class);
                        intent.putExtra("pgmId", pgmId);
                        intent.putExtra("tblNam", tblNam);
                        intent.putExtra("pkValue", pkValue);
                        intent.putExtra("OperationCmd", cmd);
                        intent.putExtra("approveNode", "");
                        intent.putExtra("module", clazz);
                        intent.putExtra("toDoListNo", todoNo);
                        intent.putExtra("lstusrDtm",lstusrDtm);
                        startActivity(intent);
                    }
                }

            }
        };
    }

    private void stopWorkflow(final String oprName, String oprTyp) {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = tblNam;
        workflowReq.pkValue = pkValue;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todoNo;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String response) {
                // Called for every outcome before the result is checked.
                closeProgressDialog();
                if (e == null) {
                    // The reply is read as text, and any reply containing "true" counts as
                    // success; only then is FlowSubmitEvent posted and the screen closed.
                    if (response.contains("true")) {
                        toast(oprName + "成功");
                        EventBus.getDefault().post(new FlowSubmitEvent());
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
     * Does nothing here, so the listener is never called and only "04" operations have any effect.
     * A subclass that saves must call simpleListener.done when the save ends, or the operation
     * never runs.
     */
    protected void saveOrUpdate(SimpleListener simpleListener) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach the activity only while it
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any FlowSubmitEvent on the default bus closes this screen, whether another screen posted it
     * or this class did.
     */
    public void onEvent(FlowSubmitEvent event){
       finish();
    }

}
