/*
 * Shows, creates and edits one department work-meeting record and drives its approval workflow.
 * jumpActivity passes the record key and state. init sets up the header and, if a key exists,
 * loads the record (getPartWorkMeeting → parseInfo) and, for records not in the "新建" state,
 * fetches workflow commands (getCommandList → updateCmdView). Save and submit both go through
 * updatePartWorkMeeting, which stores the returned key and workflow identifiers and sets isSave,
 * which the five sub-item rows check before they open. The operate popup maps the picked position
 * back into cmds and either stops the workflow or opens ApprovalActivity.
 */
package net.telvonix.mdzhaj.ui.regularmeeting.info;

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

public class RegularMeetingInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * An empty or null pkvalue makes the screen create a new record. state decides whether an
     * existing record stays editable.
     */
    public static void jumpActivity(Context context, String pkvalue, String state){
        Intent intent = new Intent(context, RegularMeetingInfoActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    @InjectView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @InjectView(R.id.tv_monthday)
    TextView tv_monthday;
    @InjectView(R.id.tv_createname)
    TextView tv_createname;
    @InjectView(R.id.tv_state)
    TextView tv_state;
    @InjectView(R.id.tv_zhzb)
    TextView tv_zhzb;
    @InjectView(R.id.tv_zxzb)
    TextView tv_zxzb;
    @InjectView(R.id.tv_finish)
    TextView tv_finish;
    @InjectView(R.id.tv_content)
    TextView tv_content;
    @InjectView(R.id.tv_arrangement)
    TextView tv_arrangement;
    private ImageView flowImage;
    private TextView operateTxt;

    private String pkvalue = "", pgmid, tblname, todono;
    private String state = "";
    /**
     * isEdit controls whether the save/submit header actions show and is passed to each sub-item
     * screen. isSave gates those sub-item screens, because they need a saved record key.
     */
    private boolean isEdit = true, isSave = false;

    /**
     * Holds the workflow commands from the latest updateCmdView. The operate popup lists their
     * names in this same order, so a popup position indexes straight into this list.
     */
    private List<OperationCmd> cmds = new ArrayList<OperationCmd>();
    private List<String> state_labels = new ArrayList<String>();
    private List<String> state_values = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regularmeeting_info);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        pkvalue = getIntent().getStringExtra("pkvalue");
        state = getIntent().getStringExtra("state");
        // Example: an empty pkvalue gives true. pkvalue "A1" with state "新建" gives true. pkvalue
        // "A1" with any other state gives false. state must be non-null here.
        isEdit = state.equals("新建") || TextUtils.isEmpty(pkvalue);

        headerLayout.showLeftBackButton();
        if(TextUtils.isEmpty(pkvalue))
            headerLayout.showTitle("新建部门工作例会");
        else {
            if(state.equals("新建"))
                headerLayout.showTitle("编辑部门工作例会");
            else
                headerLayout.showTitle("部门工作例会详情");
        }
        // This second title call runs after the branch above, so its title is the one left
        // showing.
        headerLayout.showTitle(TextUtils.isEmpty(pkvalue) ? "部门工作例会" : "部门工作例会详情");
        headerLayout.setRightText("提交");
        headerLayout.setDeleteText("保存");
        headerLayout.setDeleteTextSize(16);
        headerLayout.isShowRightText(isEdit);
        headerLayout.isShowDeleteText(isEdit);
        // Submit and save share one request. The flag only changes what happens after a successful
        // response.
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePartWorkMeeting(true);
            }
        });
        headerLayout.setDeleteTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePartWorkMeeting(false);
            }
        });

        tv_monthday.setOnClickListener(this);
        tv_zhzb.setOnClickListener(this);
        tv_zxzb.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        tv_content.setOnClickListener(this);
        tv_arrangement.setOnClickListener(this);

        // Defaults for a new record: current month, "新建" state, and the logged-in user as creator.
        // The creator's id sits in the tag, which updatePartWorkMeeting sends as createrid. A
        // loaded record overwrites these in parseInfo.
        tv_monthday.setText(DateFormatUtil.getNowMonthFz());
        tv_state.setText("新建");
        tv_createname.setText(App.ctx.getUserName());
        tv_createname.setTag(App.ctx.getUserId_2());
        if(!TextUtils.isEmpty(pkvalue)){
            isSave = true;
            getPartWorkMeeting();
            // A saved record outside the "新建" state is read-only. The save/submit texts are hidden
            // and a workflow image and operate text are inflated into the header's right container
            // instead.
            if (!state.equals("新建") && !TextUtils.isEmpty(state)) {
                headerLayout.isShowRightText(false);
                headerLayout.isShowDeleteText(false);
                View layout = getLayoutInflater().inflate(R.layout.pick_info_right_view, headerLayout.getRightContainer(), true);
                flowImage = (ImageView) layout.findViewById(R.id.pick_flow_image);
                operateTxt = (TextView) layout.findViewById(R.id.pick_operate_text);
                operateTxt.setText("操作");
                // In this branch isEdit is always false, because pkvalue is non-empty and state is
                // not "新建", so the flow image always shows.
                flowImage.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                // Stays hidden until updateCmdView finds at least one command.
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
                        //显示操作项弹出窗
                        List<String> operNames = new ArrayList<String>();
                        for (OperationCmd cmd : cmds)
                            operNames.add(cmd.operName);
                        showOperPop(operNames);
                    }
                });
            }
        }
    }

    /**
     * Loads the record by pkvalue. On success the response is parsed before the progress dialog
     * closes. On failure only a toast is shown and the defaults from init stay.
     */
    private void getPartWorkMeeting() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getPartWorkMeeting"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("result", responseInfo.result);
                        parseInfo(responseInfo.result);
                        closeProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        Utils.showCustomToast(mActivity, R.string.request_failed);
                    }
                }
        );
    }

    private void parseInfo(String result) {
        InfoBean infoBean = JSON.parseObject(result, InfoBean.class);
        // Success requires a non-null bean whose result equals "success". Otherwise the server
        // message is toasted, or data_error if it is empty.
        if (infoBean != null && TextUtils.equals(infoBean.result, "success")) {
            tv_monthday.setText(infoBean.monthday);
            tv_createname.setText(infoBean.creatername);
            tv_createname.setTag(infoBean.createrid);
            tv_state.setText(infoBean.statename);
            tv_state.setTag(infoBean.stateno);
            pgmid = infoBean.pgmId;
            todono = infoBean.toDoListNo;
            tblname = infoBean.tblNam;
            // Commands are fetched only after the workflow identifiers above are set, because
            // getCommandList sends them.
            if (!state.equals("新建") && !TextUtils.isEmpty(state))
                getCommandList();
        } else {
            toast(infoBean != null && !TextUtils.isEmpty(infoBean.message) ? infoBean.message : getResources().getString(R.string.data_error));
        }
    }


    /**
     * Sends the month and creator id from the views, with the current pkvalue, which is empty for
     * a new record.
     */
    private void updatePartWorkMeeting(final boolean isSubmit) {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);
        params.addBodyParameter("monthday", tv_monthday.getText().toString());
        params.addBodyParameter("createrid", tv_createname.getTag() == null ? "" : tv_createname.getTag().toString());
        params.addBodyParameter("stateno", "");
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("updatePartWorkMeeting"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject respose = new JSONObject(responseInfo.result);
                            String res = respose.optString("result");
                            String msg = respose.optString("msg");
                            if (res != null && TextUtils.equals(res, "success")) {
                                // The server's key replaces pkvalue, so a first save gives the new
                                // record its key and later saves update it. isSave = true unlocks
                                // the sub-item rows. isEdit and the header are left unchanged.
                                pkvalue = respose.optString("pkvalue");
                                isSave = true;
                                pgmid = respose.optString("pgmId");
                                tblname = respose.optString("tblNam");
                                todono = respose.optString("toDoListNo");
                                if(!isSubmit)
                                    toast("保存成功");
                                else {
                                    String cls_name = RegularMeetingInfoActivity.class.getName();
                                    // On submit, the freshly returned identifiers and this class's
                                    // name go to WorkFlowUtil, which shows the commands and
                                    // navigates.
                                    WorkFlowUtil workFlowUtil = new WorkFlowUtil(mActivity, headerLayout,
                                            pgmid, tblname, pkvalue, cls_name, "");
                                    workFlowUtil.ShowCommandAndJump();
                                }
                            } else
                                toast(TextUtils.isEmpty(msg) ? getResources().getString(R.string.data_error) : msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try block, so the dialog also closes when the response
                        // is not valid JSON.
                        closeProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        Utils.showCustomToast(mActivity, R.string.request_failed);
                    }
                }
        );
    }

    private void getFieldOption() {
        ActionRequestUtil.getFieldOption(new String[]{"SFDBSXMST"}, new String[]{"VALID_STA"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception exp, FieldOptionBean fieldOptionBean) {
                if (exp != null) {
                    toast(exp.getMessage());
                } else {
                    setFieldOptionData(fieldOptionBean);
                }
            }
        });
    }

    private void setFieldOptionData(FieldOptionBean fieldOptionBean) {
        ArrayList<NameValueBean> observedNameBean = fieldOptionBean.fields[0];
        if (observedNameBean != null && observedNameBean.size() > 0) {
            for (int i = 0; i < observedNameBean.size(); i++) {
                state_labels.add(observedNameBean.get(i).getName());
                state_values.add(observedNameBean.get(i).getValue());
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The picker writes the chosen month into tv_monthday using a year-month pattern. That
            // text is what updatePartWorkMeeting sends as monthday.
            case R.id.tv_monthday:
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                DateChooseView.pickDate3(this, tv_monthday, format, false, true, null);
                break;
            case R.id.tv_zhzb:
                // Each sub-item row needs a saved record key. It passes pkvalue, a section title,
                // a section code "0" to "4" and isEdit to RegularMeetingItemActivity.
                if(!isSave) {
                    toast("请先保存主表");
                    break;
                }
                RegularMeetingItemActivity.jumpActivity(this, pkvalue, "综合指标", "0", isEdit);
                break;
            case R.id.tv_zxzb:
                if(!isSave) {
                    toast("请先保存主表");
                    break;
                }
                RegularMeetingItemActivity.jumpActivity(this, pkvalue, "专项指标", "1", isEdit);
                break;
            case R.id.tv_finish:
                if(!isSave) {
                    toast("请先保存主表");
                    break;
                }
                RegularMeetingItemActivity.jumpActivity(this, pkvalue, "上月重点工作完成情况", "2", isEdit);
                break;
            case R.id.tv_content:
                if(!isSave) {
                    toast("请先保存主表");
                    break;
                }
                RegularMeetingItemActivity.jumpActivity(this, pkvalue, "通报的事项", "3", isEdit);
                break;
            case R.id.tv_arrangement:
                if(!isSave) {
                    toast("请先保存主表");
                    break;
                }
                RegularMeetingItemActivity.jumpActivity(this, pkvalue, "本月份重点工作安排", "4", isEdit);
                break;
            default:
                break;

        }
    }

    /**
     * Asks the workflow engine which operations apply to this record. An exception or a null
     * result returns silently, leaving cmds and the operate text as they were.
     */
    private void getCommandList() {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmid;
        workflowReq.tblNam = tblname;
        workflowReq.pkValue = pkvalue;
        workflowReq.toDoListNo = todono;
        iWorkflowEngine.getWorkflowOperations(workflowReq,
                new WorkflowParseCallback<WorkflowOprRes>() {
                    @Override
                    public void onComplete(Exception exp, WorkflowOprRes workflowOprRes) {
                        Log.e("workflowReq result = ", String.valueOf(exp == null && workflowOprRes != null));
                        if (exp != null || workflowOprRes == null) {
                            return;
                        }
                        Log.e("workflowReq result", String.valueOf(workflowOprRes.arys));
                        updateCmdView(workflowOprRes);
                    }
                }
        );
    }

    /**
     * Clears the list before refilling it, so repeated calls do not duplicate commands. A null or
     * empty command list leaves cmds empty and hides the operate text.
     */
    void updateCmdView(WorkflowOprRes workflowOprRes) {
        cmds.clear();
        List<OperationCmd> cmdList = workflowOprRes.arys;
        if (cmdList != null && cmdList.size() > 0) {
            cmds.addAll(cmdList);
        }

        // operateTxt is only inflated for read-only saved records, so it is null on editable
        // screens.
        if (operateTxt != null) {
            operateTxt.setVisibility(cmds.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens the approval detail screen with the program id, table name and record key. The to-do
     * number is not passed.
     */
    private void goWorkFlowActivity() {
        Intent intent = new Intent(this, ApprovalDetailSPActivity.class);
        intent.putExtra("pgmId", pgmid);
        intent.putExtra("tblNam", tblname);
        intent.putExtra("pkValue", pkvalue);
        startActivity(intent);
    }

    private void showOperPop(List<String> operNames) {
        BottomPopupWindow popupWindow = new BottomPopupWindow();
        popupWindow.showPopupWindow(this, headerLayout, operNames, new BottomPopupItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The position is taken as an index into cmds, which relies on operNames having
                // been built from cmds in the same order.
                final OperationCmd cmd = cmds.get(position);
                // Operation type "12" or "95" ends the workflow directly with stopWorkflow. Any
                // other type opens ApprovalActivity with the command and all four workflow
                // identifiers.
                if ("12".equals(cmd.operTyp)) {
                    stopWorkflow("强制结束", cmd.operTyp);
                } else if ("95".equals(cmd.operTyp)) {
                    stopWorkflow("结束流程", cmd.operTyp);
                } else {
                    Intent intent = new Intent(mActivity, ApprovalActivity.class);
                    intent.putExtra("pgmId", pgmid);
                    intent.putExtra("tblNam", tblname);
                    intent.putExtra("pkValue", pkvalue);
                    intent.putExtra("OperationCmd", cmd);
                    intent.putExtra("approveNode", "");
                    intent.putExtra("toDoListNo", todono);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }


    /**
     * Sends the given operation type for this record. oprName is used only in the result toasts.
     */
    private void stopWorkflow(final String oprName, String oprTyp) {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pkValue = pkvalue;
        workflowReq.pgmId = pgmid;
        workflowReq.tblNam = tblname;
        workflowReq.toDoListNo = todono;
        workflowReq.operTyp = oprTyp;
        iWorkflowEngine.operateWorkflow(workflowReq,
                new WorkflowParseCallback<String>() {
                    @Override
                    public void onComplete(Exception exp, String suc) {
                        if (exp == null) {
                            // Success means the returned string contains "true". A success toasts,
                            // posts FlowSubmitEvent on the default EventBus so subscribers can
                            // react, and closes this screen.
                            if (suc.contains("true")) {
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
