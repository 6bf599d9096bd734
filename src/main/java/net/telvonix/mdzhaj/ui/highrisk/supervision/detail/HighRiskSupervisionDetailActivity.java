/*
 * Shows one on-site supervision record opened by its number, then offers the workflow actions the
 * server allows on it. onCreate reads the number from the "no" extra and binds the views and
 * adapter before requesting the record, because the request's callback writes into those views. On
 * a "success" reply the activity fills the fields and project list, then asks the workflow service
 * for operations. When at least one operation comes back, the header's more text is shown, and
 * tapping it lists the operations in a bottom popup. A chosen operation either ends the flow
 * directly or opens the approval screen. The header's flow icon opens the flow detail for the
 * loaded record.
 */
package net.telvonix.mdzhaj.ui.highrisk.supervision.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.highrisk.supervision.add.VisionInfoResp;
import net.telvonix.mdzhaj.ui.highrisk.supervision.list.HighRiskSupervisionListActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.ExpandListView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.OprFiled;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

// 现场监督单详情页
public class HighRiskSupervisionDetailActivity extends BaseActivity {

    /**
     * Also used as the anchor view for the operation popup in showOprPop.
     */
    private HeaderLayout headerLayout;
    /**
     * Only ever set visible here, by updateCmdView, and only once at least one operation has been
     * received.
     */
    private TextView moreText;

    private TextView org;
    private TextView cstname; // 单位名称
    private TextView teamname; // 班组名称
    private TextView jobproject; // 作业项目
    private TextView workcontent; // 作业内容
    private TextView dangerlocation; // 危险点
    private TextView visionconclusion; // 现场监督结论
    private TextView visionusername; // 人员姓名
    /**
     * Shows the record's licenseid value.
     */
    private TextView licensename; // 资质证编号
    private TextView starttime; // 办理时间
    private TextView endtime; // 结束时间
    private TextView director; // 终结人员|监护人
    private ExpandListView listView; //监督项目

    private HighRiskSupervisionDetailAdapter adapter;

    /**
     * The three workflow keys are copied from the reply once it arrives. They are null before that
     * and "" when the reply lacks them, because the getters replace null.
     */
    private String tblnam;
    private String pgmid;
    private String todolistno;
    // 流程接口参数
    public List<OperationCmd> cmds = new ArrayList<>();
    public List<OprFiled> flds = new ArrayList<>();

    /**
     * Record number read from the launching intent. It is sent as the record key to the record
     * request, the workflow requests and the flow screens.
     */
    private String visionno;
    /**
     * Null until the first reply without an exception arrives. The flow icon ignores taps while it
     * is null.
     */
    private VisionInfoResp visionInfoResp;
    private List<VisionInfoResp.ProjectsBean> projects;

    /**
     * 启动高风险现场监督详情页
     *
     * @param nowActivity
     * @param no          现场监督单号
     */
    public static void jumpHighRiskSupervisionDetailActivity(Activity nowActivity, String no) {
        Intent intent = new Intent(nowActivity, HighRiskSupervisionDetailActivity.class);
        intent.putExtra("no", no);
        nowActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_risk_supervision_detail);
        // Order matters: the number must be read and the views bound before initData starts the
        // request, because its callback fills those views.
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        visionno = getIntent().getStringExtra("no");
    }

    private void initView() {
        initHeader();
        org = (TextView) findViewById(R.id.high_risk_supervision_detail_org);
        cstname = (TextView) findViewById(R.id.high_risk_supervision_detail_deptname);
        teamname = (TextView) findViewById(R.id.high_risk_supervision_detail_group);
        jobproject = (TextView) findViewById(R.id.high_risk_supervision_detail_project);
        workcontent = (TextView) findViewById(R.id.high_risk_supervision_detail_content);
        dangerlocation = (TextView) findViewById(R.id.high_risk_supervision_detail_dangerplace);
        visionconclusion = (TextView) findViewById(R.id.high_risk_supervision_detail_conclusion);
        visionusername = (TextView) findViewById(R.id.high_risk_supervision_detail_person);
        licensename = (TextView) findViewById(R.id.high_risk_supervision_detail_licence);
        starttime = (TextView) findViewById(R.id.high_risk_supervision_detail_starttime);
        endtime = (TextView) findViewById(R.id.high_risk_supervision_detail_endtime);
        director = (TextView) findViewById(R.id.high_risk_supervision_detail_director);
        listView = (ExpandListView) findViewById(R.id.high_risk_supervision_detail_listview);
        adapter = new HighRiskSupervisionDetailAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initHeader() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("高风险现场监督详情");
        // With attachToRoot set to true, inflate returns the right container itself, so the
        // findViewById calls below search the newly added children through it.
        View view = getLayoutInflater().inflate(R.layout.layout_rightcontainer_with_flow_dot, headerLayout.getRightContainer(), true);
        ImageView flowImg = (ImageView) view.findViewById(R.id.common_rightcontainer_flow);
        flowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps until a record has loaded, since the flow screen needs that
                // record's pgmid and tblnam.
                if (visionInfoResp == null)
                    return;
                Intent intent = new Intent(mActivity, ApprovalDetailSPActivity.class);
                intent.putExtra("pgmId", visionInfoResp.getPgmid());
                intent.putExtra("tblNam", visionInfoResp.getTblnam());
                intent.putExtra("pkValue", visionno);
                startActivity(intent);
            }
        });
        moreText = (TextView) view.findViewById(R.id.common_rightcontainer_more);
        moreText.setBackground(null);
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOprPop();
            }
        });
    }

    private void initData() {
        getRiskFieldVisionInfo();
    }

    // 根据现场监督单号，获取现场监督单
    private void getRiskFieldVisionInfo() {
        // The dialog is closed first thing in the callback, on both the error path and the success
        // path.
        showProgressDialog(R.string.loading);
        ActionRequestUtil.getRiskFieldVisionInfo(visionno, new ParseCallback<VisionInfoResp>() {
            @Override
            public void complete(Exception ex, VisionInfoResp result) {
                closeProgressDialog();
                // On failure the message is shown, the views keep whatever they held, and no
                // operations are requested.
                if (ex != null) {
                    toast(ex.getMessage());
                } else {
                    // The reply and its workflow keys are kept even when its result is not
                    // "success". So the flow icon still works for a reply that parseInfoData
                    // rejects.
                    visionInfoResp = result;

                    pgmid = visionInfoResp.getPgmid();
                    tblnam = visionInfoResp.getTblnam();
                    todolistno = visionInfoResp.getTodolistno();
                    parseInfoData(result);
                }
            }
        });
    }

    private void parseInfoData(VisionInfoResp resp) {
        // Only an exact "success" fills the views and goes on to request operations. Anything else
        // shows 数据异常 and leaves the operation menu hidden.
        if ("success".equals(resp.getResult())) {
            org.setText(resp.getOrgname());
            director.setText(resp.getDirectorusername());

            cstname.setText(resp.getCstname());
            teamname.setText(resp.getTeamname());
            jobproject.setText(resp.getJobproject());
            workcontent.setText(resp.getWorkcontent());
            dangerlocation.setText(resp.getDangerlocation());
            visionconclusion.setText(resp.getVisionconclusion());
            visionusername.setText(resp.getVisionusername());
            licensename.setText(resp.getLicenseid());
            starttime.setText(resp.getStarttime());
            endtime.setText(resp.getEndtime());

            // getProjects never returns null, so a record with no projects gives the adapter an
            // empty list.
            projects = resp.getProjects();
            adapter.setObjects(projects);

            // Runs only after the keys above have been stored, since the operations request is
            // built from them.
            getFlowCommands();
        } else {
            toast("数据异常");
        }
    }

    /**
     * Builds the request from the stored keys and the record number. An error or a null reply is
     * dropped silently, leaving the menu as it was.
     */
    private void getFlowCommands(){
        WorkflowImpl workflow = new WorkflowImpl();
        WorkflowReq req = new WorkflowReq();
        req.pgmId = pgmid;
        req.tblNam = tblnam;
        req.pkValue = visionno;
        req.toDoListNo = todolistno;
        workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {

            @Override
            public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                if (e == null) {
                    if (workflowOprRes != null) {
                        updateCmdView(workflowOprRes);
                    }
                }
            }
        });
    }
    /**
     * Replaces the command list with the reply's arys. For example, three operations from the
     * server give three popup items, and the more text is set to the operation label and shown. A
     * null or empty arys leaves cmds empty, and the more text is not hidden again. showOprPop then
     * simply returns.
     */
    public void updateCmdView(WorkflowOprRes oprRes) {
        cmds.clear();
        List<OperationCmd> tempCmds = oprRes.arys;
        if (tempCmds != null && tempCmds.size() > 0)
            cmds.addAll(tempCmds);

        if (cmds.size() > 0) {
            moreText.setText(R.string.operation);
            moreText.setVisibility(View.VISIBLE);
        }
    }

    private void showOprPop() {
        // Nothing to offer until updateCmdView has stored at least one operation.
        if (cmds == null || cmds.size() == 0)
            return;

        List<String> data = new ArrayList<String>();
        // Names are added in cmds order, so popup position i maps back to cmds.get(i) in the click
        // handler.
        for (OperationCmd item : cmds) {
            data.add(item.operName);
        }
        BottomPopupWindow popup=new BottomPopupWindow();
        popup.showPopupWindow(this,headerLayout,data, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                OperationCmd opr = cmds.get(position);
                handleCmd(opr);
            }
        });
    }

    private void handleCmd(OperationCmd opr) {
        // The list screen's class name is passed as the module, both to WorkFlowUtil and in the
        // approval screen's extras.
        String moduleId = HighRiskSupervisionListActivity.class.getName();
        if (opr == null) {
            // A null command starts the flow through WorkFlowUtil, labelled 启动流程, using the
            // record's keys.
            WorkFlowUtil util = new WorkFlowUtil(mActivity, getWindow().getDecorView(), pgmid, tblnam,
                    visionno, moduleId, "启动流程");
            util.ShowCommandAndJump();
        } else if ("12".equals(opr.operTyp)) {
            stopWorkflow("强制结束", opr.operTyp);
        } else if ("95".equals(opr.operTyp)) {
            stopWorkflow("结束流程", opr.operTyp);
        } else {
            // Every other operation opens the approval screen with the record keys, the chosen
            // command, an empty approveNode and the to-do number, using request code 0.
            Intent intent = new Intent(mActivity, ApprovalActivity.class);
            intent.putExtra("pgmId", pgmid);
            intent.putExtra("tblNam", tblnam);
            intent.putExtra("pkValue", visionno);
            intent.putExtra("OperationCmd", opr);
            intent.putExtra("approveNode", "");
            intent.putExtra("module", moduleId);
            intent.putExtra("toDoListNo", todolistno);
            startActivityForResult(intent, 0);
        }
    }


    /**
     * Sends the given operation type with the record keys. Success is judged by the reply text
     * containing "true". For example, with oprName 强制结束 a reply containing "true" shows "强制结束成功",
     * posts a FlowSubmitEvent for subscribers on the default EventBus, and closes this screen. Any
     * other reply shows "强制结束失败" and keeps the screen open. An exception shows the request_failed
     * message instead.
     */
    private void stopWorkflow(String oprName, String oprTyp) {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmid;
        workflowReq.tblNam = tblnam;
        workflowReq.pkValue = visionno;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todolistno;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String result) {
                closeProgressDialog();
                if (e == null) {
                    if (result.contains("true")) {
                        Utils.showCustomToast(mActivity, oprName + "成功");
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        finish();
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
