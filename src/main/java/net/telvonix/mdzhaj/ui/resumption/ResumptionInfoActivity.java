package net.telvonix.mdzhaj.ui.resumption;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONObject;

public class ResumptionInfoActivity extends BaseActivity{

    private HeaderLayout headerLayout;
    private TextView titleTxt, dateTxt, safeTxt , locationTxt, builderTxt, builddateTxt;
    private EditText contentTxt;
    private String standardno, safeno, pkValue = "", tabNam, todoNo, pgmId;
    /**
     * Replaced in initData for a new record and by the parsed server response for an existing one,
     * so updateView always reads the latest instance.
     */
    protected ResumptionInfoBean infoBean = new ResumptionInfoBean();
    /**
     * Filled by updateCmdView; showOperPop maps a popup position straight back into this list, so
     * its order must match the names shown.
     */
    List<OperationCmd> cmds = new ArrayList<>();
    private boolean shouldEdit; // 新建或流程状态为 "00" 时为true，否则为false
    String clazz;
    String flowSta;
    String flowStaNam;
    /**
     * Stays null until the list request succeeds, which is why every popup handler and
     * saveOrUpdate check it before use.
     */
    private SafeAndLocationBean safeAndLocationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumption_info);
        // initData must run first because initView derives shouldEdit and the submit button from
        // pkValue and flowSta read here.
        initData();
        initView();
        // The list request and the record request run in parallel, and their responses may arrive
        // in either order; getCommonResumptionInfo needs the views from initView.
        getSafeDutyAndStandardList();
        getCommonResumptionInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        clazz = getIntent().getStringExtra("clazz");
        flowSta = getIntent().getStringExtra("flowSta");
        flowStaNam = getIntent().getStringExtra("flowStaNam");
        pkValue = getIntent().getStringExtra("pkValue");
        // A new record gets today's date for both the record date and build date, and the
        // logged-in user as builder; the fields themselves are filled later by updateView.
        if (TextUtils.isEmpty(pkValue)) {
            infoBean = new ResumptionInfoBean();
            infoBean.setDate(DateFormatTools.getNowDateHString());
            infoBean.setBuilderid(Utils.getUserId());
            infoBean.setBuilder(Utils.getUserName());
            infoBean.setBuilddate(DateFormatTools.getNowDateHString());
        }
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        shouldEdit = TextUtils.isEmpty(pkValue) || "00".equals(flowSta);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        if (shouldEdit) headerLayout.showTitle("新建通用履职");
        else headerLayout.showTitle("通用履职详情");

        // Only a new record gets the submit button here; an existing record gets an operation
        // button from updateCmdView once its commands arrive.
        if (TextUtils.isEmpty(pkValue)) {
            headerLayout.setRightText("提交");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type "0" marks a first submit, so after saving the workflow helper shows
                    // commands instead of a listener being called.
                    saveOrUpdate("0", null);
                }
            });
        }
        titleTxt = (TextView) findViewById(R.id.title_text);
        dateTxt = (TextView) findViewById(R.id.date_text);
        contentTxt = (EditText) findViewById(R.id.content_text);
        locationTxt = (TextView) findViewById(R.id.location_text);
        builderTxt = (TextView) findViewById(R.id.builder_text);
        builddateTxt = (TextView) findViewById(R.id.builddate_text);
        safeTxt = (TextView) findViewById(R.id.safe_text);
        locationTxt = (TextView) findViewById(R.id.location_text);

        dateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateChooseView.pickDate(ResumptionInfoActivity.this, dateTxt);
            }
        });

        safeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup opens only after the lists have loaded; showSelectPopup itself returns
                // early on an empty list.
                if (safeAndLocationBean != null && safeAndLocationBean.getSafe() != null && safeAndLocationBean.getSafe().size() >= 0) {
                    showSelectPopup(safeTxt, safeAndLocationBean.getSafe());
                }
            }
        });
        locationTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Standards are listed per duty code, so a duty must be picked first. safeno is
                // set only by the popup, so on a loaded record the user must pick the duty again
                // before choosing a standard.
                if (TextUtils.isEmpty(safeno)) {
                    toast("请先选择安全职责");
                } else {
                    if (safeAndLocationBean != null && safeAndLocationBean.getLocation(safeno) != null && safeAndLocationBean.getLocation(safeno).size() >= 0) {
                        showSelectPopup(locationTxt, safeAndLocationBean.getLocation(safeno));
                    }
                }
            }
        });
    }

    /**
     * Builds the names in the same order as valueBeen, so the index returned by the popup selects
     * the matching NameValueBean.
     */
    private void showSelectPopup(final TextView view, final List<NameValueBean> valueBeen) {
        if(valueBeen == null || valueBeen.size() == 0)
            return;
        List<String> names = new ArrayList<>();
        for (NameValueBean valueBean : valueBeen) {
            names.add(valueBean.name);
        }
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        bottomPopupWindow.showPopupWindow(this, view, names, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int index) {
                NameValueBean valueBean = valueBeen.get(index);
                view.setText(valueBean.name);
                // Picking a duty clears the standard code and text because the old standard
                // belongs to another duty; for example, switching duty leaves location empty, and
                // check() then asks for a standard again.
                switch (view.getId()) {
                    case R.id.safe_text : {
                        safeno = valueBean.value;
                        standardno = "";
                        locationTxt.setText("");
                        break;
                    }
                    case R.id.location_text: {
                        standardno = valueBean.value;
                        break;
                    }
                }
            }
        });
    }

    /**
     * On a "success" result the whole response is parsed into SafeAndLocationBean; otherwise the
     * server message is shown. Parse errors are only printed, leaving the lists null.
     */
    private void getSafeDutyAndStandardList() {
        // 打开进度弹框
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getSafeDutyAndStandardList"), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if ("success".equals(jsonObject.optString("result"))) {
                        safeAndLocationBean = JSON.parseObject(responseInfo.result, SafeAndLocationBean.class);
                    }else {
                        toast(jsonObject.optString("message"));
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

    /**
     * A new record needs no request and just shows its defaults; an existing one is fetched by
     * pkValue and the full response parsed into infoBean.
     */
    private void getCommonResumptionInfo() {
        if (TextUtils.isEmpty(pkValue)) {
            updateView();
            return;
        }
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getCommonResumptionInfo"), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The whole response object is mapped onto ResumptionInfoBean, including the
                    // workflow identifiers that updateView copies out.
                    infoBean = JSON.parseObject(jsonObject.toString(), ResumptionInfoBean.class);
                    updateView();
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

    private void updateView() {
        titleTxt.setText(infoBean.getTitle());
        dateTxt.setText(infoBean.getDate());
        contentTxt.setText(infoBean.getContent());
        builderTxt.setText(infoBean.getBuilder());
        builddateTxt.setText(infoBean.getBuilddate());
        safeTxt.setText(infoBean.getSafe());
        locationTxt.setText(infoBean.getStandard());
        // These identifiers come from the loaded record and are required by getFlowCommands,
        // stopWorkflow and the approval screen.
        tabNam = infoBean.getTabNam();
        pgmId = infoBean.getPgmId();
        todoNo = infoBean.getTodoNo();

        // When shouldEdit is false every input is disabled, so the duty and standard popups cannot
        // be opened on a read-only record.
        titleTxt.setEnabled(shouldEdit);
        dateTxt.setEnabled(shouldEdit);
        contentTxt.setEnabled(shouldEdit);
        safeTxt.setEnabled(shouldEdit);
        locationTxt.setEnabled(shouldEdit);

        // A new record has no commands yet; after its first save the workflow helper handles them
        // instead.
        if (!TextUtils.isEmpty(pkValue)) {
            // 查询命令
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
        // An error or a null result is ignored without a message, and the header then keeps no
        // operation button.
        iWorkflowEngine.getWorkflowOperations(workflowReq, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                if (e == null && workflowOprRes != null)
                    updateCmdView(workflowOprRes);
            }
        });
    }

    /**
     * 更新命令
     *
     * @param oprRes method from WorkflowParseCallback
     */
    private void updateCmdView(WorkflowOprRes oprRes) {
        // Clearing first keeps repeated calls from duplicating commands; the button is added only
        // when at least one command came back.
        cmds.clear();
        List<OperationCmd> arys = oprRes.arys;
        cmds.addAll(arys);
        if (cmds.size() > 0) {
            headerLayout.setRightText("操作");
            headerLayout.isShowRightText(true);
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOperPop();
                }
            });
        }
    }

    private void showOperPop() {
        if (cmds == null || cmds.size() == 0) {
            return;
        }

        List<String> operNames = new ArrayList<>();
        for (OperationCmd cmd : cmds) {
            operNames.add(cmd.operName);
        }
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        bottomPopupWindow.showPopupWindow(this, headerLayout, operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The command is captured as final so the deferred listener acts on the item
                // tapped, even if it runs after a save request returns.
                final OperationCmd cmd = cmds.get(index);

                // The listener defers the real action so that, on an editable record, it runs only
                // after the current field values have been saved.
                SimpleListener jumpListener = new SimpleListener() {
                    @Override
                    public void done(Exception e) {
                        // Operation types "12" and "95" end the workflow directly from this
                        // screen; any other type opens the approval screen with the record keys,
                        // the command and the current node name.
                        if ("12".equals(cmd.operTyp)) {
                            // 强制终止
                            stopWorkflow("强制结束", cmd.operTyp);
                        } else if ("95".equals(cmd.operTyp)) {
                            // 结束流程
                            stopWorkflow("结束流程", cmd.operTyp);
                        } else {
                            Intent intent = new Intent(mActivity, ApprovalActivity.class);
                            intent.putExtra("pgmId", pgmId);
                            intent.putExtra("tblNam", tabNam);
                            intent.putExtra("pkValue", pkValue);
                            intent.putExtra("OperationCmd", cmd);
                            intent.putExtra("approveNode", flowStaNam);
                            intent.putExtra("module", ResumptionHomeActivity.class.getName());
                            intent.putExtra("toDoListNo", todoNo);
                            startActivityForResult(intent, 0);
                        }
                    }
                };
                // Editable records are saved with type "1" so that a successful save calls
                // jumpListener; a failed check or request never reaches the command. Read-only
                // records run the command at once.
                if (shouldEdit)
                    saveOrUpdate("1", jumpListener);
                else {
                    if (jumpListener != null)
                        jumpListener.done(null);
                }
            }
        });
    }

    /**
     * 操作命令
     */
    private void stopWorkflow(final String oprName, String oprTyp) {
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
                if (e == null) {
                    if (result.contains("true")) {
                        toast(oprName + "成功");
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
     * Validates, then posts the form fields with the record key (empty for a new record). Type "0"
     * hands off to WorkFlowUtil after success; any other type calls jumpListener, which may be
     * null.
     */
    private void saveOrUpdate(final String type, final SimpleListener jumpListener) {
        if (!check()) {
            return;
        }
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("title", titleTxt.getText().toString());
        params.addBodyParameter("date", dateTxt.getText().toString());
        params.addBodyParameter("content", contentTxt.getText().toString());

        // safeno and standardno are the codes picked in the popups, not the displayed names. When
        // nothing was picked on this screen, the codes are looked up from the displayed names.
        String safeCode = safeno;
        String standardCode = standardno;
        // Example: a loaded record shows a duty name but safeno is empty, so findValue returns the
        // code of the entry with that name; the standard is then looked up in that duty's list. No
        // match sends null.
        if (TextUtils.isEmpty(safeCode) && safeAndLocationBean != null) {
            safeCode = findValue(safeAndLocationBean.getSafe(), safeTxt.getText().toString());
        }
        if (TextUtils.isEmpty(standardCode) && safeAndLocationBean != null && !TextUtils.isEmpty(safeCode)) {
            standardCode = findValue(safeAndLocationBean.getLocation(safeCode), locationTxt.getText().toString());
        }
        params.addBodyParameter("safeno", safeCode);
        params.addBodyParameter("standardno", standardCode);
        params.addBodyParameter("pkValue", pkValue);

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("safeAndUpdateResumption"), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if ("success".equals(jsonObject.optString("result"))) {
                        // 保存 pkValue 等
                        pkValue = jsonObject.optString("pkValue");
                        pgmId = jsonObject.optString("pgmId");
                        tabNam = jsonObject.optString("tabNam");
                        if ("0".equals(type)) {
                            toast("保存成功");
                            // 显示命令，并跳转
                            String clazz = ResumptionHomeActivity.class.getName();
                            // The helper receives the new key and identifiers so it can fetch and
                            // show this record's commands.
                            WorkFlowUtil util = new WorkFlowUtil(mActivity, headerLayout, pgmId, tabNam, pkValue, clazz, flowStaNam);
                            util.ShowCommandAndJump();
                        } else if (jumpListener != null) {
                            jumpListener.done(null);
                        }
                    }else {
                        toast(jsonObject.optString("message"));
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

    /**
     * Linear scan returning the value of the first entry whose name equals name exactly; a null
     * list or no match gives null. name comes from getText().toString(), so it is not null here.
     */
    private String findValue(List<NameValueBean> beans, String name) {
        if (beans != null) {
            for (NameValueBean bean : beans) {
                if (name.equals(bean.name)) return bean.value;
            }
        }
        return null;
    }

    /**
     * Fields are checked in screen order and the first empty one stops the save with a prompt;
     * read-only records skip all checks so their commands still run.
     */
    protected boolean check() {
        if (shouldEdit) {

            if (TextUtils.isEmpty(titleTxt.getText().toString())) {
                toast("请填写主题");
                return false;
            }
            if (TextUtils.isEmpty(dateTxt.getText().toString())) {
                toast("请选择日期");
                return false;
            }
            if (TextUtils.isEmpty(contentTxt.getText().toString())) {
                toast("请填写履职内容");
                return false;
            }
            if (TextUtils.isEmpty(safeTxt.getText().toString())) {
                toast("请选择安全职责");
                return false;
            }
            if (TextUtils.isEmpty(locationTxt.getText().toString())) {
                toast("请选择到位标准");
                return false;
            }
        }
        return true;
    }
}
