/*
 * Screen for creating, editing or viewing one monthly supervision record. On start it reads
 * pkvalue and state from the intent, then loads the saved record from the server when pkvalue is
 * present. Save and submit both post the main fields through updateMonthHandleWorkProject; a
 * successful response stores the new key and workflow ids. Sub-record screens open only after the
 * main record exists on the server. When the record is already in the approval flow, the header
 * shows a flow-path icon and an operation button, and the operation list is fetched after the
 * record loads. Choosing an operation either ends the flow here or hands over to ApprovalActivity.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月度督办附表主页面
 */

public class MonthHandleWorkInfoActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @InjectView(R.id.tv_monthday)
    TextView tv_monthday;//月份
    @InjectView(R.id.tv_createname)
    TextView tv_createname;//记录人
    @InjectView(R.id.tv_state)
    TextView tv_state;//当前状态
    @InjectView(R.id.tv_zhzb)
    TextView tv_zhzb;
    @InjectView(R.id.tv_zxzb)
    TextView tv_zxzb;//向集团公司对口管理部门汇报情况
    @InjectView(R.id.tv_finish)
    TextView tv_finish;//到所属单位调研情况
    @InjectView(R.id.tv_content)
    TextView tv_content;//下月工作安排

    /**
     * An empty value means the record has not been saved yet. The field starts from the intent and
     * is replaced by the key the server returns after a save.
     */
    private String pkvalue = "";//主键ID，流程用
    private String state = "";//当前状态
    private boolean isSave = false;//是否已保存主表，只有在保存了主表后才能添加从表内容
    /**
     * Filled by updateCmdView. The popup lists operation names in this same order, so the item
     * index picked in showOperPop selects directly from this list.
     */
    private List<OperationCmd> cmds = new ArrayList<OperationCmd>();//审批操作
    private boolean isEdit = true;//主要是标题后面的“保存”和“提交”显示控制
    private String pgmid;
    private String todono;
    private String tblname;

    /**
     * setFieldOptionData fills state_labels and state_values together, so index i in one matches
     * index i in the other.
     */
    private List<String> state_labels = new ArrayList<String>();//状态字典值描述集合
    private List<String> state_values = new ArrayList<String>();//状态字典值集合
    private ImageView flowImage;
    private TextView operateTxt;

    /**
     * Pass an empty pkvalue to create a record. With a key, the state "新建" opens the edit view and
     * any other state opens the read-only detail view.
     */
    public static void jumpActivity(Context context, String pkvalue, String state) {
        Intent intent = new Intent(context, MonthHandleWorkInfoActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthhandlework_info);
        // Injection must run before init, because init reads the injected views straight away.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        pkvalue = getIntent().getStringExtra("pkvalue");
        state = getIntent().getStringExtra("state");
        // Editing is allowed for a new record (empty pkvalue) or one still in state "新建". A saved
        // record in any other state gets isEdit false, which hides save and submit.
        isEdit = state.equals("新建") || TextUtils.isEmpty(pkvalue);

        headerLayout.showLeftBackButton();
        if (TextUtils.isEmpty(pkvalue)) {
            headerLayout.showTitle("新建月度督办及重点工作安排");
        } else {
            if (state.equals("新建")) {
                headerLayout.showTitle("编辑月度督办及重点工作安排");
            } else {
                headerLayout.showTitle("月度督办及重点工作安排详情");
            }
        }
        // The right text submits (isSubmit true) and the delete-text slot saves (isSubmit false).
        // Both go through the same save request.
        headerLayout.setRightText("提交");
        headerLayout.setDeleteText("保存");
        headerLayout.setDeleteTextSize(16);
        headerLayout.isShowRightText(isEdit);
        headerLayout.isShowDeleteText(isEdit);
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMonthHandleWorkProject(true);
            }
        });
        headerLayout.setDeleteTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMonthHandleWorkProject(false);
            }
        });
        //为控件注册点击事件
        tv_monthday.setOnClickListener(this);
        tv_zhzb.setOnClickListener(this);
        tv_zxzb.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        tv_content.setOnClickListener(this);

        // These are the defaults for a new record: current month, state "新建", and the current user
        // as recorder. parseInfo overwrites them when an existing record loads.
        tv_monthday.setText(DateFormatUtil.getNowMonthFz());
        tv_state.setText("新建");
        tv_createname.setText(App.ctx.getUserName());
        // The tag holds the user id that updateMonthHandleWorkProject sends as createrid, while
        // the text shows only the name.
        tv_createname.setTag(App.ctx.getUserId_2());

        if (!TextUtils.isEmpty(pkvalue)) {//不为新建操作
            // An existing key means the main record is already on the server, so the sub-record
            // entries in onClick are unlocked at once.
            isSave = true;
            getMonthHandleWorkProject();   //通过pkvalue获取服务端已保存的月度督办及重点工作安排主附表数据

            // In this branch pkvalue is set and state is not "新建", so isEdit is false. That makes
            // the flow image visible and keeps save and submit hidden.
            if (!state.equals("新建") && !TextUtils.isEmpty(state)) {//审批流程的状态信息
                headerLayout.isShowRightText(false);
                headerLayout.isShowDeleteText(false);

                View rightView = getLayoutInflater().inflate(R.layout.pick_info_right_view, headerLayout.getRightContainer(), true);
                flowImage = (ImageView) rightView.findViewById(R.id.pick_flow_image);
                operateTxt = (TextView) rightView.findViewById(R.id.pick_operate_text);
                operateTxt.setText("操作");
                flowImage.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                // The operation button stays hidden until updateCmdView receives at least one
                // operation.
                operateTxt.setVisibility(View.GONE);
                flowImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goWorkFlowActivity();
                    }
                });
                operateTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> operNames = new ArrayList<String>();
                        for (OperationCmd cmd : cmds) {
                            operNames.add(cmd.operName);
                        }
                        showOperPop(operNames);
                    }
                });
            }
        }
    }

    /**
     * 获取月度督办附表主表数据
     * getMonthHandleWorkProject
     */
    private void getMonthHandleWorkProject() {
        // Both callbacks close this dialog, so a failed request does not leave it on screen.
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getMonthHandleWorkProject"), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseInfo(responseInfo.result);
                        closeProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        Utils.showCustomToast(mActivity, R.string.request_failed);
                    }
                });
    }

    /**
     * 解析月度督办附表主表数据
     */
    private void parseInfo(String response) {
        // Only a bean whose result is "success" fills the views. Otherwise the server message is
        // shown, or the generic data error if the message is empty or the body could not be
        // parsed.
        InfoBean bean = JSON.parseObject(response, InfoBean.class);
        if (bean != null && TextUtils.equals(bean.result, "success")) {
            tv_monthday.setText(bean.monthday);//月份
            tv_createname.setText(bean.creatername);//记录人
            tv_createname.setTag(bean.createrid);
            tv_state.setText(bean.statename);//当前状态
            tv_state.setTag(bean.stateno);

            //审批相关
            pgmid = bean.pgmId;
            todono = bean.toDoListNo;
            tblname = bean.tblNam;

            // Operations are requested only after the record and its ids have loaded, and only for
            // records already in the approval flow.
            if (!state.equals("新建") && !TextUtils.isEmpty(state)) {
                getCommandList();
            }

        } else {
            String message;
            if (bean != null && !TextUtils.isEmpty(bean.message)) {
                message = bean.message;
            } else {
                message = getResources().getString(R.string.data_error);
            }
            toast(message);
        }
    }

    /**
     * 保存月度督办附表主表
     *
     * @param isSubmit
     */
    private void updateMonthHandleWorkProject(final boolean isSubmit) {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        params.addBodyParameter("monthday", tv_monthday.getText().toString());//月份
        // A missing tag sends an empty createrid instead of failing.
        params.addBodyParameter("createrid", tv_createname.getTag() == null ? "" : tv_createname.getTag().toString());//记录人
        params.addBodyParameter("stateno", "");
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("updateMonthHandleWorkProject"), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String result = object.optString("result");
                            String msg = object.optString("msg");
                            if (result != null && TextUtils.equals(result, "success")) {
                                // Keeping the returned key makes the next save update this record
                                // instead of creating another one. It also marks the main record
                                // saved for the sub-record entries.
                                pkvalue = object.optString("pkvalue");//保存成功后本地赋值主键ID，防止新建后再次保存出现异常情况
                                isSave = true;
                                pgmid = object.optString("pgmId");
                                tblname = object.optString("tblNam");
                                todono = object.optString("toDoListNo");

                                if (!isSubmit) {//保存
                                    toast("保存成功");
                                } else {
                                    //执行提交操作
                                    String clazz = MonthHandleWorkInfoActivity.class.getName();

                                    // Submitting reuses the ids just returned by the save, so a
                                    // new record is saved and submitted in one tap.
                                    WorkFlowUtil util = new WorkFlowUtil(mActivity,headerLayout,pgmid,tblname,pkvalue,clazz,"");
                                    util.ShowCommandAndJump();
                                }
                            } else {
                                String message = TextUtils.isEmpty(msg) ? getResources().getString(R.string.data_error) : msg;
                                toast(message);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged. The dialog is still closed
                            // below, because the close comes after the try block.
                            e.printStackTrace();
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        Utils.showCustomToast(mActivity, R.string.request_failed);
                    }
                });
    }

    /*--------------------从服务端获取字典数据--------------------*/
    private void getFieldOption() {
        ActionRequestUtil.getFieldOption(new String[]{"SFDBSXMST"}, new String[]{"VALID_STA"},
                new ParseCallback<FieldOptionBean>() {

                    @Override
                    public void complete(Exception e, FieldOptionBean bean) {
                        if (e != null) {
                            toast(e.getMessage());
                        } else {
                            setFieldOptionData(bean);
                        }
                    }
                });
    }

    /**
     * 将字典数据保存
     *
     * @param bean
     */
    private void setFieldOptionData(FieldOptionBean bean) {
        // The request named a single field, VALID_STA, so its options arrive in the first slot of
        // the array.
        ArrayList<NameValueBean>[] arrays = bean.fields;
        //状态
        ArrayList<NameValueBean> valid_sta_list = arrays[0];
        if (valid_sta_list != null && valid_sta_list.size() > 0) {
            for (int i = 0; i < valid_sta_list.size(); i++) {
                state_labels.add(valid_sta_list.get(i).getName());
                state_values.add(valid_sta_list.get(i).getValue());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_monthday://月份
                // The picker and the text both use year-month form, which matches the month format
                // expected by the save request.
                final SimpleDateFormat yyyyMMFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());    //选日期只显示到月份的格式
                DateChooseView.pickDate3(MonthHandleWorkInfoActivity.this, tv_monthday, yyyyMMFormat, new DateChooseView.OnDatePickListener2() {
                    @Override
                    public void onDatePick(Calendar date) {
                        tv_monthday.setText(yyyyMMFormat.format(date.getTime()));
                    }
                });
                break;
            case R.id.tv_zhzb:
                // Each sub-record screen is keyed by pkvalue, so it is blocked until the main
                // record has been saved and has a key.
                if (!isSave) {
                    toast("请先保存主表");
                    return;
                }
                // isEdit is passed on so the sub-record screen follows the same editable or
                // read-only mode as this one.
                MonthHandleWorkTrackActivity.jumpActivity(this, pkvalue, isEdit);
                break;
            case R.id.tv_zxzb://向集团公司对口管理部门汇报情况
                if (!isSave) {
                    toast("请先保存主表");
                    return;
                }
                // The three item entries share MonthHandleWorkItemActivity and differ only by
                // title and by the codes "0", "1" and "2".
                MonthHandleWorkItemActivity.jumpActivity(this, pkvalue, "向集团公司对口管理部门汇报情况","0",isEdit );
                break;
            case R.id.tv_finish://到所属单位调研情况
                if (!isSave) {
                    toast("请先保存主表");
                    return;
                }
                MonthHandleWorkItemActivity.jumpActivity(this, pkvalue, "到所属单位调研情况","1", isEdit);
                break;
            case R.id.tv_content://下月工作安排
                if (!isSave) {
                    toast("请先保存主表");
                    return;
                }
                MonthHandleWorkItemActivity.jumpActivity(this, pkvalue, "下月份重点工作安排","2", isEdit);
                break;
        }
    }

    /**
     * 审批操作
     */

    private void getCommandList() {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmid;
        workflowReq.tblNam = tblname;
        workflowReq.pkValue = pkvalue;
        workflowReq.toDoListNo = todono;
        iWorkflowEngine.getWorkflowOperations(workflowReq, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                Log.e("workflowReq result = ", String.valueOf(e == null && workflowOprRes != null));
                // On an error or an empty response the current operation list and button
                // visibility are left as they were.
                if (e != null || workflowOprRes == null) {
                } else {
                    Log.e("workflowReq result", String.valueOf(workflowOprRes.arys));
                    updateCmdView(workflowOprRes);
                }
            }
        });
    }

    void updateCmdView(WorkflowOprRes oprRes) {
        // Clearing first keeps repeated loads from adding the same operations twice.
        cmds.clear();
        List<OperationCmd> aryList = oprRes.arys;
        if (aryList != null && aryList.size() > 0) {
            cmds.addAll(aryList);
        }
        // operateTxt is only created for records in the approval flow. For new or editable records
        // there is nothing to show or hide.
        if (operateTxt != null) {
            operateTxt.setVisibility(cmds.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 审批流程页面（查看路径）
     */
    private void goWorkFlowActivity() {
        Intent intent = new Intent(MonthHandleWorkInfoActivity.this, ApprovalDetailSPActivity.class);
        intent.putExtra("pgmId", pgmid);
        intent.putExtra("tblNam", tblname);
        intent.putExtra("pkValue", pkvalue);
        startActivity(intent);
    }

    private void showOperPop(List<String> operNames) {
        final BottomPopupWindow pop = new BottomPopupWindow();
        pop.showPopupWindow(this, headerLayout, operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int item) {
                // The popup index maps straight into cmds because operNames was built from cmds in
                // order.
                OperationCmd cmd = cmds.get(item);
                // Operation types "12" and "95" are carried out here through stopWorkflow. Every
                // other type opens ApprovalActivity with the record's ids, the chosen command and
                // the to-do number.
                if ("12".equals(cmd.operTyp)) { // 强制结束
                    stopWorkflow("强制结束", cmd.operTyp);
                } else if ("95".equals(cmd.operTyp)) {
                    stopWorkflow("结束流程", cmd.operTyp);
                } else {
                    Intent i = new Intent(mActivity, ApprovalActivity.class);
                    i.putExtra("pgmId", pgmid);
                    i.putExtra("tblNam", tblname);
                    i.putExtra("pkValue", pkvalue);
                    i.putExtra("OperationCmd", cmd);
                    i.putExtra("approveNode", "");
                    i.putExtra("toDoListNo", todono);
                    startActivityForResult(i, 0);
                }
            }
        });
    }

    /*----------------强制结束流程- 结束流程----------------*/
    private void stopWorkflow(final String oprName, final String oprTyp) {
        WorkflowImpl workflowImpl = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        // The request carries the same record and workflow ids as getCommandList, plus the chosen
        // operation type.
        workflowReq.pkValue = pkvalue;
        workflowReq.pgmId = pgmid;
        workflowReq.tblNam = tblname;
        workflowReq.toDoListNo = todono;
        workflowReq.operTyp = oprTyp;
        workflowImpl.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String result) {
                if (e == null) {
                    // Success is judged by whether the response text contains "true". On success a
                    // FlowSubmitEvent is posted for listening screens and this screen closes. On
                    // failure it stays open with a failure toast.
                    boolean success = result.contains("true");
                    if (success) {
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
