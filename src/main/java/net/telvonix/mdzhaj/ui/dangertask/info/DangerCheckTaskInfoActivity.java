package net.telvonix.mdzhaj.ui.dangertask.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐患排查任务详情：表头为风险点信息，列表为排查内容。
 * 状态 "01" 时可逐条选择管控结果、填写排查说明；选择流程操作时先保存再执行。
 * 管控结果为不符合（N）的条目可打开问题整改单。
 */
public class DangerCheckTaskInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Task key from the intent. It is sent with every request here and passed on to the problem,
     * approval and flow-chart screens.
     */
    private String pkvalue;
    /**
     * Passed unchanged to ApprovalActivity as its "module" extra.
     */
    private String clazz;
    /**
     * Raw status code from the intent. It is also handed to the adapter and to
     * ProblemCheckInfoActivity as "flowSta".
     */
    private String status;
    /**
     * Workflow keys copied from the detail reply in updateView; they are null until that reply
     * arrives.
     */
    private String tabNam, pgmId, todoNo;
    /**
     * 只有状态 "01" 可编辑，与 DangerCheckTaskInfoAdapter 的判断一致
     */
    private boolean canEdit;

    private ListView listView;
    private DangerCheckTaskInfoAdapter infoAdapter;
    private TextView operateTxt;
    private TextView text_company, text_checker, text_checktime, text_unitname, text_deptname,
            text_riskname, text_harm, text_accidenttype, text_risklevel, text_standard,
            text_control, text_controllevel, text_dutyer;
    private EditText text_checkdec;

    /**
     * Workflow commands filled by getFlowCommands. showOperPop lists their names in the same
     * order, so a popup position indexes straight into this list.
     */
    private List<OperationCmd> cmds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danger_check_task_info);
        initData();
        initView();
        // 管控结果选项与详情并行加载
        getFieldOption();
        getDangerCheckTaskInfo();
    }

    private void initData() {
        pkvalue = getIntent().getStringExtra("pkvalue");
        clazz = getIntent().getStringExtra("clazz");
        status = getIntent().getStringExtra("status");
        // A missing status gives null, which "01".equals turns into false, so the screen opens
        // read-only.
        canEdit = "01".equals(status);
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("隐患排查任务");
        headerLayout.showLeftBackButton();
        // With attachToRoot true, inflate returns the container itself, so the two lookups below
        // search the container for the inflated views.
        View rightView = getLayoutInflater().inflate(R.layout.pick_info_right_view, headerLayout.getRightContainer(), true);
        rightView.findViewById(R.id.pick_flow_image).setOnClickListener(this);
        operateTxt = (TextView) rightView.findViewById(R.id.pick_operate_text);
        operateTxt.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.dng_task_listview);
        // The header is added before setAdapter, an order ListView requires on older platform
        // versions.
        listView.addHeaderView(initListHeader());
        infoAdapter = new DangerCheckTaskInfoAdapter(this, status, new DangerCheckTaskInfoAdapter.ItemBottomClickListener() {
            @Override
            public void rulebreakClick(LinearLayout controlid, int position) {
                DangerCheckTaskInfoBean.RowsBean bean = infoAdapter.getItem(position);
                Intent intent = new Intent(mActivity, ProblemCheckInfoActivity.class);
                intent.putExtra("pkvalue", pkvalue);
                // The row's problemno goes along with the task key, so the problem screen
                // addresses that single item of this task.
                intent.putExtra("problemno", bean.getProblemno());
                intent.putExtra("flowSta", status);
                startActivity(intent);
            }
        });
        listView.setAdapter(infoAdapter);
    }

    private View initListHeader() {
        View header = getLayoutInflater().inflate(R.layout.danger_check_task_info_header, null);
        text_company = (TextView) header.findViewById(R.id.text_company);
        text_checker = (TextView) header.findViewById(R.id.text_checker);
        text_checktime = (TextView) header.findViewById(R.id.text_checktime);
        text_unitname = (TextView) header.findViewById(R.id.text_unitname);
        text_deptname = (TextView) header.findViewById(R.id.text_deptname);
        text_riskname = (TextView) header.findViewById(R.id.text_riskname);
        text_harm = (TextView) header.findViewById(R.id.text_harm);
        text_accidenttype = (TextView) header.findViewById(R.id.text_accidenttype);
        text_risklevel = (TextView) header.findViewById(R.id.text_risklevel);
        text_standard = (TextView) header.findViewById(R.id.text_standard);
        text_control = (TextView) header.findViewById(R.id.text_control);
        text_controllevel = (TextView) header.findViewById(R.id.text_controllevel);
        text_dutyer = (TextView) header.findViewById(R.id.text_dutyer);
        text_checkdec = (EditText) header.findViewById(R.id.text_checkdec);
        // A read-only task turns the note field into display form, so only status "01" can change
        // the text that getTotalJson later sends.
        if (!canEdit) {
            Utils.changeViewToDetail(text_checkdec);
        }
        return header;
    }

    /**
     * 获取管控结果的选项
     */
    private void getFieldOption() {
        // Asks for a single field, FXL_WBFLG of SFFXPCLIN, so fields[0] is its option list, which
        // the adapter uses for each row's control-result choice. On error only a toast appears.
        ActionRequestUtil.getFieldOption(new String[]{"SFFXPCLIN"}, new String[]{"FXL_WBFLG"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                if (e == null) {
                    infoAdapter.setWBFLGList(fieldOptionBean.fields[0]);
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    private void getDangerCheckTaskInfo() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDangerCheckTaskInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                // A body that fastjson cannot parse leaves bean null. That case falls to the
                // generic failure toast below instead of throwing.
                DangerCheckTaskInfoBean bean = null;
                try {
                    bean = JSON.parseObject(responseInfo.result, DangerCheckTaskInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean != null && "success".equals(bean.getResult())) {
                    updateView(bean);
                } else {
                    // Uses the server's msg when present, else the fixed failure text.
                    toast(bean == null || TextUtils.isEmpty(bean.getMsg()) ? "获取数据失败" : bean.getMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                toast(R.string.request_failed);
            }
        });
    }

    private void updateView(DangerCheckTaskInfoBean bean) {
        // Copies the reply into the header and keeps the three workflow keys. Only then does it
        // ask for workflow commands, because getFlowCommands sends those keys.
        text_company.setText(bean.getCompany());
        text_checker.setText(bean.getChecker());
        text_checktime.setText(bean.getChecktime());
        text_unitname.setText(bean.getUnitname());
        text_deptname.setText(bean.getDeptname());
        text_riskname.setText(bean.getRiskname());
        text_harm.setText(bean.getHarm());
        text_accidenttype.setText(bean.getAccidenttype());
        text_risklevel.setText(bean.getRisklevel());
        text_standard.setText(bean.getStandard());
        text_control.setText(bean.getControl());
        text_controllevel.setText(bean.getControllevel());
        text_dutyer.setText(bean.getDutyer());
        text_checkdec.setText(bean.getCheckdec());
        tabNam = bean.getTabNam();
        pgmId = bean.getPgmId();
        todoNo = bean.getTodoNo();
        // A reply without rows keeps whatever list the adapter already holds.
        if (bean.getRows() != null) {
            infoAdapter.setObjects(bean.getRows());
        }
        getFlowCommands();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_flow_image:
                // Opens the flow-chart screen with the keys stored by updateView. The extra is
                // named "tblNam" while the field is tabNam.
                Intent intent = new Intent(mActivity, ApprovalDetailSPActivity.class);
                intent.putExtra("pgmId", pgmId);
                intent.putExtra("tblNam", tabNam);
                intent.putExtra("pkValue", pkvalue);
                startActivity(intent);
                break;
            case R.id.pick_operate_text:
                showOperPop();
                break;
        }
    }

    /*********************流程操作**********************************/

    private void getFlowCommands() {
        // Sends the four workflow keys; the reply's arys list then replaces the contents of cmds.
        WorkflowImpl workflow = new WorkflowImpl();
        WorkflowReq req = new WorkflowReq();
        req.pgmId = pgmId;
        req.tblNam = tabNam;
        req.pkValue = pkvalue;
        req.toDoListNo = todoNo;
        workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                if (e == null && workflowOprRes != null) {
                    // Clearing first keeps a repeated load from doubling the list.
                    cmds.clear();
                    cmds.addAll(workflowOprRes.arys);
                    // 有操作命令时才显示"操作"
                    if (cmds.size() > 0) {
                        // With an empty list the label is left as the layout set it, and
                        // showOperPop does nothing on tap.
                        operateTxt.setText("操作");
                    }
                } else {
                    Log.e("", "----无操作指令");
                }
            }
        });
    }

    private void showOperPop() {
        // Also returns while the commands have not arrived yet, so an early tap has no effect.
        if (cmds == null || cmds.size() == 0)
            return;
        List<String> operNames = new ArrayList<>();
        for (OperationCmd cmd : cmds) {
            operNames.add(cmd.operName);
        }
        new BottomPopupWindow().showPopupWindow(this, operateTxt, operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // operNames was built from cmds in order, so the popup position maps one to one
                // onto this list.
                final OperationCmd cmd = cmds.get(position);
                // Runs the chosen command once it may proceed. Types "12" and "95" end the flow
                // here through stopWorkflow. Any other type opens ApprovalActivity with the
                // workflow keys, the command itself and clazz, and waits for a result with request
                // code 0.
                SimpleListener jumpListener = new SimpleListener() {
                    @Override
                    public void done(Exception e) {
                        if ("12".equals(cmd.operTyp)) {// 强制结束流程
                            stopWorkflow("强制结束", cmd.operTyp);
                        } else if ("95".equals(cmd.operTyp)) {// 结束流程
                            stopWorkflow("结束流程", cmd.operTyp);
                        } else {
                            Intent intent = new Intent(mActivity, ApprovalActivity.class);
                            intent.putExtra("pgmId", pgmId);
                            intent.putExtra("tblNam", tabNam);
                            intent.putExtra("pkValue", pkvalue);
                            intent.putExtra("OperationCmd", cmd);
                            intent.putExtra("approveNode", "");
                            intent.putExtra("module", clazz);
                            intent.putExtra("toDoListNo", todoNo);
                            startActivityForResult(intent, 0);
                        }
                    }
                };
                // 可编辑时先保存排查结果，保存成功后再执行操作
                if (canEdit) {
                    // saveDangerCheckTask calls jumpListener only after the server confirms the
                    // save, so a failed check or save means the command never runs.
                    saveDangerCheckTask(jumpListener);
                } else {
                    jumpListener.done(null);
                }
            }
        });
    }

    private void saveDangerCheckTask(final SimpleListener jumpListener) {
        // When any row lacks a control result, nothing is sent and the command is dropped;
        // checkForm has already shown which item.
        if (!checkForm()) {
            return;
        }
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        // totaljson carries the note and every row's result, built by getTotalJson.
        params.addBodyParameter("totaljson", getTotalJson());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveDangerCheckTask"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Only "success" in result moves on to the command. Any other reply shows msg
                    // and leaves the screen as it is.
                    if ("success".equals(object.optString("result"))) {
                        toast("保存成功");
                        jumpListener.done(null);
                    } else {
                        toast(object.optString("msg"));
                    }
                } catch (Exception e) {
                    // A reply that is not JSON is only logged: no toast appears and the command
                    // does not run.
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
     * 例：{"checkdec":"...","rows":[{"problemno":"...","controlresultid":"Y"}, ...]}
     */
    private String getTotalJson() {
        // Walks the adapter's rows in order. A null problemno or controlresultid becomes an empty
        // string, so every row object has both keys.
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            json.put("checkdec", text_checkdec.getText().toString());
            for (DangerCheckTaskInfoBean.RowsBean bean : infoAdapter.getObjects()) {
                JSONObject row = new JSONObject();
                row.put("problemno", Utils.nullToEmpty(bean.getProblemno()));
                row.put("controlresultid", Utils.nullToEmpty(bean.getControlresultid()));
                array.put(row);
            }
            json.put("rows", array);
        } catch (JSONException e) {
            // On a JSONException the JSON built up to that point is still returned.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 每条排查内容都要选择管控结果
     */
    private boolean checkForm() {
        // Stops at the first row without a result. The message counts from 1, so index 2 reads as
        // item (3). An empty list passes.
        List<DangerCheckTaskInfoBean.RowsBean> rows = infoAdapter.getObjects();
        for (int i = 0; i < rows.size(); i++) {
            if (TextUtils.isEmpty(rows.get(i).getControlresultid())) {
                toast("请选择排查内容(" + (i + 1) + ")的管控结果！");
                return false;
            }
        }
        return true;
    }

    private void stopWorkflow(final String oprName, String oprTyp) {
        // Sends the workflow keys with the command type to operateWorkflow. The reply is a string,
        // and any occurrence of "true" in it counts as success.
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = tabNam;
        workflowReq.pkValue = pkvalue;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todoNo;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String result) {
                if (e == null) {
                    if (result.contains("true")) {
                        toast(oprName + "成功");
                        // On success, other screens are told through EventBus with a
                        // FlowSubmitEvent before this one closes.
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        finish();
                    } else {
                        toast(oprName + "失败");
                    }
                } else {
                    // A transport error gets the generic request-failed text instead of the named
                    // failure above.
                    toast(R.string.request_failed);
                }
            }
        });
    }
}
