package net.telvonix.mdzhaj.ui.approval;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

/**
 * 流程操作命令类
 */
public class WorkFlowUtil {
    private Activity mActivity;
    private View parentView;
    private String pgmId;
    private String tblNam;
    private String pkValue;
    private String clazz;//模块的tittle
    private String currNode;//当前流程节点
    private String toDoListNo = "-1";//待办事宜编号

    /**
     * The operations are presented only when startOper or otherOper is true. otherOper is set by
     * the to-do constructor; startOper is set when the results contain the start operation.
     */
    boolean startOper = false;//是否有流程启动操作
    boolean otherOper = false;//是否是除了流程启动之外的其他操作
    /**
     * When true, the host activity stays open after the direct start jump made without a header.
     */
    public boolean fromDWeb = false;
    HeaderLayout mHeaderLayout = null;//头部控件
    ArrayList<OperationCmd> entities = new ArrayList<OperationCmd>();
    /**
     * With isNeedWrongTip false, a failed or empty response calls the listener instead of showing
     * a toast. A successful response with no operations calls neither.
     */
    public void setIsNeedWrongTip(boolean isNeedWrongTip,OnNoneCommandListener onNoneCommandListener){
        this.isNeedWrongTip = isNeedWrongTip;
        this.onNoneCommandListener = onNoneCommandListener;
    }
    private boolean isNeedWrongTip = true;//获取流程操作命令出错时，是否弹出toast
    private OnNoneCommandListener onNoneCommandListener;//没有操作时的回调

    public interface OnNoneCommandListener{
        void onNoneCommand();//没有操作
    }
    public WorkFlowUtil(Activity mActivity, View parentView, String pgmId, String tblNam, String pkValue, String clazz, String currNode) {
        this.mActivity = mActivity;
        this.parentView = parentView;
        this.pgmId = pgmId;
        this.tblNam = tblNam;
        this.pkValue = pkValue;
        this.clazz = clazz;
        this.currNode = currNode;
    }

    public WorkFlowUtil(Activity mActivity, View parentView, String pgmId, String tblNam, String pkValue, String clazz, String currNode, HeaderLayout mHeaderLayout) {
        this(mActivity, parentView, pgmId, tblNam, pkValue, clazz, currNode);
        this.mHeaderLayout = mHeaderLayout;
    }

    public WorkFlowUtil(Activity mActivity, View parentView, String pgmId, String tblNam, String pkValue, String toDoListNo, String clazz, String currNode, HeaderLayout mHeaderLayout) {
        this(mActivity, parentView, pgmId, tblNam, pkValue, clazz, currNode, mHeaderLayout);
        this.toDoListNo = toDoListNo;
        otherOper = true;
    }

    //启用时show弹框命令或者command
    public void ShowCommandAndJump() {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = tblNam;
        workflowReq.pkValue = pkValue;
        workflowReq.toDoListNo = toDoListNo;
        iWorkflowEngine.getWorkflowOperations(workflowReq, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                if (e == null&&  workflowOprRes != null && workflowOprRes.arys    != null) {
                    entities.clear();
                    entities.addAll(workflowOprRes.arys);
                    for (OperationCmd operationCmd : entities)
                        if (operationCmd.operTyp.equals("10") && operationCmd.operIdx.equals("1"))
                            startOper = true;
                    // For example, a record built without a to-do number whose operations contain
                    // no start entry ends here with nothing shown.
                    if (entities.size() != 0 && (otherOper || startOper)) {
                        showPopBtn();
                    }
                } else {
                    if (isNeedWrongTip)
                        Utils.showCustomToast(mActivity, R.string.request_failed);
                    else if (null!=onNoneCommandListener){
                        onNoneCommandListener.onNoneCommand();
                    }
                }
            }
        });
    }

    OnOperateWhileStartListener onOperateWhileStartListener;

    public void setOnOperateWhileStartListener(OnOperateWhileStartListener onOperateWhileStartListener) {
        this.onOperateWhileStartListener = onOperateWhileStartListener;
    }

    public interface OnOperateWhileStartListener {
        public void onOperateWhileStart();
    }

    private void showPopBtn() {

        if (mHeaderLayout != null) {
            // Exactly one operation whose name is the start label: the header button shows that
            // label and starts directly. Any other case gets a generic button that opens the
            // popup.
            if (entities.size() == 1 && (entities.get(0).operName.equals("启动流程"))) {
                mHeaderLayout.setRightText("启动流程");
                mHeaderLayout.isShowRightText(true);
                mHeaderLayout.setRightTextListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The start listener runs before ApprovalActivity is launched.
                        if (onOperateWhileStartListener != null)
                            onOperateWhileStartListener.onOperateWhileStart();
                        jumpToApprovalActivity(entities, 0);
                    }
                });
            } else {
                mHeaderLayout.setRightText("操作");
                mHeaderLayout.isShowRightText(true);
                mHeaderLayout.setRightTextListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopCommand(entities);
                    }
                });
            }
        } else {
            // Without a header, a lone start operation is carried out immediately, and the host
            // activity is closed unless fromDWeb is set.
            if (entities.size() == 1 && (entities.get(0).operName.equals("启动流程"))) {
                jumpToApprovalActivity(entities, 0);
                if (!fromDWeb)
                    mActivity.finish();
            } else {
                showPopCommand(entities);
            }
        }
    }

    public void showPopCommand(final ArrayList<OperationCmd> entities) {
        if (entities.size() != 0) {
            // The labels follow the list order, so popupPosition indexes directly back into
            // entities.
            String[] labels = new String[entities.size()];
            for (int i = 0; i < labels.length; i++)
                labels[i] = entities.get(i).operName;
            new BottomPopupWindow().showPopupWindow(mActivity, parentView, labels, new BottomPopupItemClickListener() {
                @Override
                public void onItemClick(int popupPosition) {
                    // These two operTyp codes end the workflow in place instead of opening
                    // ApprovalActivity, each with its own toast prefix.
                    if ("12".equals(entities.get(popupPosition).operTyp)) {
                        stopWorkflow("强制结束", entities.get(popupPosition).operTyp);
                    } else if ("95".equals(entities.get(popupPosition).operTyp)) {
                        //结束流程
                        stopWorkflow("结束流程", entities.get(popupPosition).operTyp);
                    } else {
                        //jump to approval activity
                        jumpToApprovalActivity(entities, popupPosition);
                    }
                }
            });
        }
    }


    public void jumpToApprovalActivity(ArrayList<OperationCmd> entities, int popupPosition) {
        OperationCmd operationCmd = entities.get(popupPosition);
        Intent intent = new Intent(mActivity, ApprovalActivity.class);
        intent.putExtra("module", clazz);
        intent.putExtra("pgmId", pgmId);
        intent.putExtra("tblNam", tblNam);
        intent.putExtra("pkValue", pkValue);
        intent.putExtra("approveNode", currNode);
        intent.putExtra("OperationCmd", entities.get(popupPosition));
        if (!toDoListNo.equals("-1"))//其他流程做的操作
            intent.putExtra("toDoListNo", toDoListNo);
        mActivity.startActivity(intent);
    }

    //结束流程
    private void stopWorkflow(final String oprName, String oprTyp) {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = tblNam;
        workflowReq.pkValue = pkValue;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = toDoListNo;
        // Success means the returned text contains "true". The event lets other screens react to
        // the change before this activity closes; any other text just shows a failure toast.
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String res) {
                if (e == null) {
                    if (res.contains("true")) {
                        Utils.showCustomToast(mActivity, oprName + "成功");
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        mActivity.finish();
                    } else {
                        Utils.showCustomToast(mActivity, oprName + "失败");
                    }
                } else {
                    Utils.showCustomToast(mActivity, R.string.request_failed);
                }
            }
        });
    }
}
