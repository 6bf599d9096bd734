package net.telvonix.mdzhaj.ui.admission_application_staff;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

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
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONObject;

/**
 * 员工入场申请详情页面
 *
 */

public class StaffApplicationDetailActivity extends BaseActivity{

    //=================================头部布局============================
    private HeaderLayout headerLayout;
    //=======================数据显示==============
    private ScrollView scrollView;
    private StaffApplicationDetailBean infoBean;
    private String pkValue = "";
    private String tabNam = "";//传给流程引擎
    private String pgmId = "";//传给流程引擎
    private String todoNo = "";//传给流程引擎
    private String enuserid = "";
    private String type = "0";

    private TextView applyerText;
    private TextView applyTimeText;
    private TextView roleNameText;
    private TextView placeText;
    private TextView isHighText;
    private TextView eqidemicText;

    private ImageLayout idCard;
    private ImageLayout health;
    private ImageLayout route;
    private ImageLayout report;

    //==============pop==========
    List<OperationCmd> cmds = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_application_detail);
        getIntentData();
        initView();
        initData();
    }

    private void initView(){
        initHeadLayout();
        initScrollView();
    }

    private void getIntentData(){
        pkValue = getIntent().getStringExtra("pkValue");
        enuserid = getIntent().getStringExtra("enuserid");
    }

    private void initHeadLayout(){
        headerLayout =  findViewById(R.id.headerLayout);
        headerLayout.showTitle("入场申请");
        headerLayout.showLeftBackButton();
    }

    private void initScrollView(){
        scrollView = findViewById(R.id.scrollview);
        applyerText = findViewById(R.id.applyer);
        applyTimeText = findViewById(R.id.add_applytime);
        roleNameText = findViewById(R.id.add_rolename);
        placeText = findViewById(R.id.place);
        isHighText = findViewById(R.id.add_ishigh);
        eqidemicText = findViewById(R.id.add_epidemic);
        idCard = findViewById(R.id.idcard);
        health = findViewById(R.id.health);
        route = findViewById(R.id.route);
        report = findViewById(R.id.report);
        idCard.init(mActivity);
        idCard.setEditable(false); // do not edit any file, only view!!
        idCard.hideLabel();
        health.init(mActivity);
        health.setEditable(false); // do not edit any file, only view!!
        health.hideLabel();
        route.init(mActivity);
        route.setEditable(false); // do not edit any file, only view!!
        route.hideLabel();
        report.init(mActivity);
        report.setEditable(false); // do not edit any file, only view!!
        report.hideLabel();

    }

    private void initData(){
        getDataFromService();
    }
    private void getDataFromService(){

        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", enuserid);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("type", type);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEntranceInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc",responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject in = new JSONObject(responseInfo.result);
                    StaffApplicationDetailBean bean = JSON.parseObject(in.toString(), StaffApplicationDetailBean.class);
                    infoBean = bean;
                    setData(bean);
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

    private void setData(StaffApplicationDetailBean resp){
        if("success".equals(resp.getResult())){
            applyerText.setText(resp.getApplyer());
            System.out.print(applyerText.getText().toString());
            applyTimeText.setText(resp.getApplytime());
            roleNameText.setText(resp.getRolename());
            placeText.setText(resp.getPlace());
            isHighText.setText(resp.getIshigh());
            eqidemicText.setText(resp.getEqidemic());
            idCard.setDocs( resp.getIdcard());
            health.setDocs( resp.getHealth());
            route.setDocs( resp.getRoute());
            report.setDocs( resp.getReport());
            pgmId = resp.getPgmId();
            tabNam = resp.getTabNam();
            todoNo = resp.getTodoNo();

            getFlowCommands();

        }
    }

    private void getFlowCommands() {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = tabNam;
        workflowReq.pkValue = pkValue;
        workflowReq.toDoListNo = todoNo;
        iWorkflowEngine.getWorkflowOperations(workflowReq,
                new WorkflowParseCallback<WorkflowOprRes>() {
                    @Override
                    public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                        if (e == null && workflowOprRes != null) {
                            cmds = workflowOprRes.arys;
                            int cmdSize = cmds.size();
                            if (cmdSize > 0) {
                                updateCmdView();
                            }
                        }
                    }
                });
    }
    private void updateCmdView() {
        headerLayout.setRightText("操作");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperPop();
            }
        });
    }

    private void showOperPop() {
        if (cmds == null || cmds.size() == 0)
            return;
        List<String> cmdNames = new ArrayList<>();
        for (OperationCmd cmd : cmds) {
            cmdNames.add(cmd.operName);
        }
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        bottomPopupWindow.showPopupWindow(this, headerLayout, cmdNames,
                new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        final OperationCmd cmd = cmds.get(position);
                        new SimpleListener() {
                            @Override
                            public void done(Exception e) {
                                if ("12".equals(cmd.operTyp)) {
                                    stopWorkflow("强制结束", cmd.operTyp);
                                } else if ("95".equals(cmd.operTyp)) {
                                    stopWorkflow("结束流程", cmd.operTyp);
                                } else {
                                    //approve
                                    Intent intent = new Intent(mActivity, ApprovalActivity.class);
                                    intent.putExtra("pgmId", pgmId);
                                    intent.putExtra("tblNam", tabNam);
                                    intent.putExtra("pkValue", pkValue);
                                    intent.putExtra("OperationCmd", cmd);
                                    intent.putExtra("module", StaffApplicationListActivity.class.getName());
                                    intent.putExtra("toDoListNo",todoNo);
                                    startActivityForResult(intent, 0);
                                }
                            }
                        }.done(null);
                    }
                });
    }


    private void stopWorkflow(final String oprName, final String oprTyp) {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = tabNam;
        workflowReq.pkValue = pkValue;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todoNo;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String s) {
                if (e == null) {
                    if (s.contains("true")) {
                        toast(oprName + "成功");
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        finish();
                    } else
                        toast(oprName + "失败");
                } else {
                    toast(R.string.request_failed);
                }
            }
        });
    }


}
