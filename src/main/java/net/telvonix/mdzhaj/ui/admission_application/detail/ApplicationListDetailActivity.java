package net.telvonix.mdzhaj.ui.admission_application.detail;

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
import net.telvonix.mdzhaj.ui.admission_application.list.ApplicationListActivity;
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

public class ApplicationListDetailActivity extends BaseActivity {

    private HeaderLayout headerLayout;

    private ScrollView scrollView;
    private TextView applyerText;//申请人
    private TextView applyTimeText;//申请时间
    private TextView roleNameText;//角色
    private TextView placeText;//来自
    private TextView phoneText;//手机号
    private TextView reasonText;//原因
    private TextView startTimeText;//开始时间
    private TextView endTimeText;//结束时间
    private TextView isHighText;//是否高危地区
    private TextView eqidemicText;//所属疫情
    private ImageLayout idCard;
    private ImageLayout health;
    private ImageLayout route;
    private ImageLayout report;

    /**
     * Identifies the application and is sent with every request here; it is replaced by the intent
     * extra, so it becomes null if the extra is absent.
     */
    private String pkValue = "";
    private String tabNam = "";
    private String pgmId = "";
    private String todoNo = "";
    /**
     * Fixed value sent as the "type" body parameter of getEntranceInfo.
     */
    private String type = "1";
    private String enuserid = "";

    private ApplicationListDetailBean infoBean;
    /**
     * Replaced by the list from the workflow response; showOperPop reads it at tap time, so the
     * popup always reflects the latest fetch.
     */
    List<OperationCmd> cmds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_application_list_detail);
        // Must run before initData, because the request body uses pkValue and enuserid.
        getIntentData();
        // Views are bound before the request goes out, so the response callback can fill them.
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
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.showTitle("入场申请");
        headerLayout.showLeftBackButton();
    }

    private void initScrollView(){
        //获取控件
        scrollView = findViewById(R.id.scrollview);
        applyerText = findViewById(R.id.applyer);
        applyTimeText = findViewById(R.id.add_applytime);
        roleNameText = findViewById(R.id.add_rolename);
        placeText = findViewById(R.id.place);
        phoneText = findViewById(R.id.phone);
        reasonText = findViewById(R.id.reason);
        startTimeText = findViewById(R.id.add_starttime);
        endTimeText = findViewById(R.id.add_endtime);
        isHighText = findViewById(R.id.add_ishigh);
        eqidemicText = findViewById(R.id.add_epidemic);
        idCard = findViewById(R.id.idcard);
        health = findViewById(R.id.health);
        route = findViewById(R.id.route);
        report = findViewById(R.id.report);
        //设置附件样式
        idCard.init(mActivity);
        idCard.setEditable(false);
        idCard.hideLabel();
        health.init(mActivity);
        health.setEditable(false);
        health.hideLabel();
        route.init(mActivity);
        route.setEditable(false);
        route.hideLabel();
        report.init(mActivity);
        report.setEditable(false);
        report.hideLabel();
    }

    private void initData(){
        getDataFromService();
    }

    private void getDataFromService(){
        // The dialog is closed in both onSuccess and onFailure, so it is never left open.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid",enuserid);
        params.addBodyParameter("pkValue",pkValue);
        params.addBodyParameter("type",type);
        //发送请求
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEntranceInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try{
                    // The body is parsed with org.json and then re-serialised for fastjson; any
                    // parse or binding error is caught and only printed, so the fields stay blank
                    // and no toast appears.
                    JSONObject object = new JSONObject(responseInfo.result);
                    infoBean = JSON.parseObject(object.toString(), ApplicationListDetailBean.class);
                    setData(infoBean);
                }catch (Exception e){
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

    private void setData(ApplicationListDetailBean resp){
        // Only a result of "success" fills the screen and triggers the workflow lookup; any other
        // result leaves the fields empty and the header without an operation button.
        if ("success".equals(resp.getResult())){
            applyerText.setText(resp.getApplyer());
            applyTimeText.setText(resp.getApplytime());
            roleNameText.setText(resp.getRolename());
            placeText.setText(resp.getPlace());
            phoneText.setText(resp.getPhone());
            reasonText.setText(resp.getReason());
            startTimeText.setText(resp.getStarttime());
            endTimeText.setText(resp.getEndtime());
            isHighText.setText(resp.getIshigh());
            eqidemicText.setText(resp.getEqidemic());
            idCard.setDocs(resp.getIdcard());
            health.setDocs(resp.getHealth());
            route.setDocs(resp.getRoute());
            report.setDocs(resp.getReport());
            // These keys come only from the detail response, and the workflow requests need them.
            pgmId = resp.getPgmId();
            tabNam = resp.getTabNam();
            todoNo = resp.getTodoNo();
            // Chained here rather than in onCreate because the lookup needs the keys stored just
            // above.
            getFlowCommands();
        }
    }

    private void getFlowCommands(){
        WorkflowImpl workflow = new WorkflowImpl();
        WorkflowReq req = new WorkflowReq();
        req.pgmId = pgmId;
        req.tblNam = tabNam;
        req.pkValue = pkValue;
        req.toDoListNo = todoNo;
        workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                // On an error or a null result, cmds keeps its previous value and the header
                // action is never added.
                if (e==null&&workflowOprRes!=null){
                    cmds = workflowOprRes.arys;
                    int length = cmds.size();
                    // An empty operation list means the user has no actions, so the header stays
                    // unchanged.
                    if (length>0){
                        updateCmdView();
                    }
                }
            }
        });
    }

    private void updateCmdView(){
        // The listener only calls showOperPop, which reads cmds when it is tapped, not when the
        // listener is set.
        headerLayout.setRightText("操作");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperPop();
            }
        });
    }

    private void showOperPop(){
        // Guards against a tap when there are no operations to list.
        if (cmds==null || cmds.size()==0)
            return;
        // Names are added in the same order as cmds, so a popup position maps straight back
        // through cmds.get(position).
        List<String> operNames = new ArrayList<>();
        for(OperationCmd cmd : cmds){
            operNames.add(cmd.operName);
        }
        BottomPopupWindow operNamePop = new BottomPopupWindow();
        operNamePop.showPopupWindow(ApplicationListDetailActivity.this,headerLayout, operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                final OperationCmd cmd = cmds.get(position);
                // The listener is created and its done method is called at once with null, so the
                // branch below runs synchronously during the item click.
                new SimpleListener() {
                    @Override
                    public void done(Exception e) {
                        // Types "12" and "95" are handled on this screen; the label passed in
                        // becomes the prefix of the success or failure toast, for example
                        // "强制结束成功".
                        if ("12".equals(cmd.operTyp)){
                            stopWorkflow("强制结束", cmd.operTyp);
                        }
                        else if("95".equals(cmd.operTyp)){
                            stopWorkflow("结束流程", cmd.operTyp);
                        }
                        else {
                            // Any other operation is handed to ApprovalActivity with the workflow
                            // keys, the chosen OperationCmd and the list activity's class name as
                            // "module". It is started for result with request code 0.
                            Intent intent = new Intent(mActivity, ApprovalActivity.class);
                            intent.putExtra("pgmId", pgmId);
                            intent.putExtra("tblNam", tabNam);
                            intent.putExtra("pkValue", pkValue);
                            intent.putExtra("OperationCmd", cmd);
                            intent.putExtra("module", ApplicationListActivity.class.getName());
                            intent.putExtra("toDoListNo", todoNo);
                            startActivityForResult(intent, 0);
                        }
                    }
                }.done(null);
            }
        });
    }

    /**
     * 终止流程
     */
    private void stopWorkflow(final String oprName, String oprTyp){
        // Sends the same keys as the lookup, plus the operation type, through operateWorkflow.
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
                if (e == null){
                    // Success is judged by the raw result containing "true". On success,
                    // FlowSubmitEvent is posted on the default EventBus so subscribers can
                    // refresh, and this screen closes; otherwise it shows the failure toast and
                    // stays open.
                    if(result.contains("true")){
                        toast(oprName+"成功");
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        finish();
                    }else{
                        toast(oprName+"失败");
                    }
                }else{
                    // A non-null exception means the request itself failed, so the generic
                    // request-failed message is shown instead of the operation-specific one.
                    toast(R.string.request_failed);
                }
            }
        });
    }
}
