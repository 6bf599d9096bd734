/*
 * Edits or shows one device maintenance record. With no pkValue it opens as a blank form prefilled
 * with the current user and time, and with a pkValue it loads the record and lets the user act on
 * it through workflow operations. onCreate reads the intent extras, binds the views and then
 * renders the record, fetching it first if it already exists. A loaded record asks the workflow
 * engine for operations, and any it returns appear in a header popup that saves edits first when
 * the form is editable. Device and person picks return through onActivityResult and fill elcno and
 * the bean ids that saveOrUpdate sends.
 */
package net.telvonix.mdzhaj.ui.maintain;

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
import net.telvonix.mdzhaj.ui.checkrecord.SafeElcListBean;
import net.telvonix.mdzhaj.ui.checkrecord.SafeElcSelectListActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONObject;

public class MaintainInfoActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    /**
     * For a new record this stays null until a device is picked. When a record loads, it takes the
     * response's "elcno" value and keeps its previous value if that key is absent.
     */
    private String elcno;//设备编号

    private TextView elcnameTxt;//设备台账
    private TextView typeTxt;//设备类型
    private TextView modelTxt;//设备型号
    private TextView locationTxt;//设备位置
    private TextView deptTxt;//所属部门
    private TextView dutyerTxt;//责任人

    private TextView recorddateTxt;//记录日期
    private TextView recorderTxt;//记录人
    private TextView maintaindateTxt;//保养日期
    private TextView maintainerTxt;//保养人
    private EditText contentTxt;//维修保养内容
    private EditText noteTxt;//备注

    /**
     * An empty or null value marks a new record. After a successful save it is replaced by the key
     * the server returns, and later saves and workflow requests send that key.
     */
    String pkValue = "";
    private String pgmId;
    private String tabNam;
    private String todoNo;
    /**
     * clazz, flowSta and flowStaNam come from the intent. A flowSta of "00" keeps an existing
     * record editable, and flowStaNam is passed on as the approval node name.
     */
    String clazz;
    String flowSta;
    String flowStaNam;
    /**
     * True for a new record or when flowSta is "00". It decides which fields are enabled, whether
     * check() validates anything, and whether choosing an operation saves first.
     */
    private boolean shouldEdit;
    /**
     * Replaced by the parsed response when a record loads. The person pickers write the chosen ids
     * into it, and saveOrUpdate reads those ids rather than the displayed names.
     */
    protected MaintainInfoBean infoBean = new MaintainInfoBean();
    /**
     * Refilled by updateCmdView. The popup lists names in this order and indexes back into it by
     * item position, so the two must stay aligned.
     */
    List<OperationCmd> cmds = new ArrayList<>();
    /**
     * Request codes that onActivityResult switches on to tell the recorder, maintainer and device
     * pickers apart.
     */
    protected static final int RECORD_SELECT = 25;
    protected static final int MAINTAIN_SELECT = 26;
    protected static final int PRO_SELECT = 225;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_info);
        // Order matters here. initData sets pkValue and flowSta, which initView uses to compute
        // shouldEdit. The views must also be bound before getHandleRecordDetail renders into them.
        initData();
        initView();
        getHandleRecordDetail();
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
        // A new record gets the current time for both dates and the logged-in user as both
        // recorder and maintainer. The ids are then present for saving even if the pickers are
        // never opened.
        if(TextUtils.isEmpty(pkValue)){
            infoBean = new MaintainInfoBean();
            infoBean.setRecorddate(DateFormatTools.getNowDateHString());
            infoBean.setRecorderid(Utils.getUserId());
            infoBean.setRecorder(Utils.getUserName());
            infoBean.setMaintaindate(DateFormatTools.getNowDateHString());
            infoBean.setMaintainerid(Utils.getUserId());
            infoBean.setMaintainer(Utils.getUserName());
        }
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        // For example, an existing record opened with flowSta "00" stays editable, while the same
        // record with any other status is read-only.
        shouldEdit = TextUtils.isEmpty(pkValue) || "00".equals(flowSta);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        if (shouldEdit) {
            headerLayout.showTitle("新建维护保养");
        } else {
            headerLayout.showTitle("维护保养详情");
        }
        // Only a new record gets the submit button at this point. It saves with type "0". For a
        // loaded record the right text is set later by updateCmdView, and only when operations
        // exist.
        if(TextUtils.isEmpty(pkValue)){
            headerLayout.setRightText("提交");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveOrUpdate("0", null);
                }
            });
        }
        elcnameTxt = (TextView) findViewById(R.id.elcname_text);
        typeTxt = (TextView) findViewById(R.id.type_text);
        modelTxt = (TextView) findViewById(R.id.model_text);
        locationTxt = (TextView) findViewById(R.id.location_text);
        deptTxt = (TextView) findViewById(R.id.dept_text);
        dutyerTxt = (TextView) findViewById(R.id.dutyer_text);

        recorddateTxt = (TextView) findViewById(R.id.date_text);
        recorderTxt = (TextView) findViewById(R.id.recorder_text);
        maintaindateTxt = (TextView) findViewById(R.id.maintaindate_text);
        maintainerTxt = (TextView) findViewById(R.id.maintainer_text);
        contentTxt = (EditText) findViewById(R.id.content_text);
        noteTxt = (EditText) findViewById(R.id.note_text);

        elcnameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(mActivity, SafeElcSelectListActivity.class), PRO_SELECT);
            }
        });

        recorddateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateChooseView.pickDate(MaintainInfoActivity.this, recorddateTxt);
            }
        });
        recorderTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent maintIntent = new Intent(MaintainInfoActivity.this, SelectPersonActivity.class);
                // The picker's answer comes back as the string lists "userids" and "usernames",
                // which onActivityResult reads.
                maintIntent.putExtra("type", 1);
                maintIntent.putExtra("title", "人员选择");
                startActivityForResult(maintIntent, RECORD_SELECT);
            }
        });
        maintaindateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateChooseView.pickDate(MaintainInfoActivity.this, maintaindateTxt);
            }
        });
        maintainerTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent maintIntent = new Intent(MaintainInfoActivity.this, SelectPersonActivity.class);
                maintIntent.putExtra("type", 1);
                maintIntent.putExtra("title", "人员选择");
                startActivityForResult(maintIntent, MAINTAIN_SELECT);
            }
        });
    }

    /**
     * A new record renders the prefilled bean without a request. Otherwise it posts userid, orgno
     * and pkValue and renders after a successful parse. A parse exception is only printed, which
     * leaves the views blank, though the dialog has already been closed.
     */
    private void getHandleRecordDetail() {
        if(TextUtils.isEmpty(pkValue)){
            updateView();
        }else{
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("pkValue", pkValue);
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getMaintainRecordDetail"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("abc", responseInfo.result);
                    closeProgressDialog();
                    try {
                        JSONObject object = new JSONObject(responseInfo.result);
                        // The whole response object is mapped onto the bean, not a nested field,
                        // so the bean's fields must match the top-level keys.
                        infoBean = JSON.parseObject(object.toString(), MaintainInfoBean.class);
                        elcno = object.optString("elcno", elcno);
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
    }

    private void updateView() {
        elcnameTxt.setText(infoBean.getElcname());
        typeTxt.setText(infoBean.getTypename());
        modelTxt.setText(infoBean.getModel());
        locationTxt.setText(infoBean.getLocation());
        deptTxt.setText(infoBean.getDeptname());
        dutyerTxt.setText(infoBean.getDutyer());

        recorderTxt.setText(infoBean.getRecorder());
        recorddateTxt.setText(infoBean.getRecorddate());
        maintainerTxt.setText(infoBean.getMaintainer());
        maintaindateTxt.setText(infoBean.getMaintaindate());
        contentTxt.setText(infoBean.getContent());
        noteTxt.setText(infoBean.getNote());


        //审批相关
        tabNam = infoBean.getTabNam();
        pgmId = infoBean.getPgmId();
        todoNo = infoBean.getTodoNo();

        recorderTxt.setEnabled(shouldEdit);
        recorddateTxt.setEnabled(shouldEdit);
        maintainerTxt.setEnabled(shouldEdit);
        maintaindateTxt.setEnabled(shouldEdit);
        contentTxt.setEnabled(shouldEdit);
        noteTxt.setEnabled(shouldEdit);
        // Only a saved record has a workflow to query. A new record keeps its submit button
        // instead.
        if(!TextUtils.isEmpty(pkValue)){
            getFlowCommands();
        }
    }

    /**
     * Builds the request from the identifiers cached by updateView. If the call reports an
     * exception or returns null, nothing changes, so no operation menu appears.
     */
    private void getFlowCommands() {
        WorkflowImpl workflow = new WorkflowImpl();
        WorkflowReq req = new WorkflowReq();
        req.pgmId = pgmId;
        req.tblNam = tabNam;
        req.pkValue = pkValue;
        req.toDoListNo = todoNo;
        workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                if (e == null && workflowOprRes != null) {
                    updateCmdView(workflowOprRes);
                }
            }
        });
    }

    /**
     * Replaces the current commands with the response's list. The header's right text becomes an
     * operation menu only when at least one command exists.
     */
    private void updateCmdView(WorkflowOprRes oprRes) {
        cmds.clear();
        List<OperationCmd> operationCmds = oprRes.arys;
        cmds.addAll(operationCmds);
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

    /**
     * Returns quietly when there is nothing to offer. Names are added in list order so that the
     * clicked item index selects the matching command.
     */
    private void showOperPop() {
        if (cmds == null || cmds.size() == 0)
            return;
        List<String> operNames = new ArrayList<>();
        for (OperationCmd cmd : cmds) {
            operNames.add(cmd.operName);
        }
        new BottomPopupWindow().showPopupWindow(this, headerLayout, operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int itemIndex) {
                final OperationCmd cmd = cmds.get(itemIndex);
                // The chosen action runs only when done is called. Operation types "12" and "95"
                // end the flow through stopWorkflow, each with its own toast label. Every other
                // type opens ApprovalActivity with the record key, the command and the to-do
                // number.
                SimpleListener listener = new SimpleListener() {
                    @Override
                    public void done(Exception e) {
                        if ("12".equals(cmd.operTyp)) {
                            stopWorkflow("强制结束", cmd.operTyp);
                        } else if ("95".equals(cmd.operTyp)) {
                            stopWorkflow("结束流程", cmd.operTyp);
                        } else {
                            Intent intent = new Intent(mActivity, ApprovalActivity.class);
                            intent.putExtra("pgmId", pgmId);
                            intent.putExtra("tblNam", tabNam);
                            intent.putExtra("pkValue", pkValue);
                            intent.putExtra("OperationCmd", cmd);
                            intent.putExtra("approveNode", flowStaNam);
                            intent.putExtra("module", clazz);
                            intent.putExtra("toDoListNo", todoNo);
                            startActivityForResult(intent, 0);
                        }
                    }
                };

                // On an editable form the edits are saved first with type "1", and the action runs
                // only after the save reports success. A read-only record runs the action at once,
                // passing null as the exception.
                if (shouldEdit) {
                    saveOrUpdate("1", listener);
                } else {
                    if (listener != null) {
                        listener.done(null);
                    }
                }
            }
        });
    }

    /**
     * Sends the operation type with the cached record identifiers. Success means the result text
     * contains "true", and in that case the activity closes. Any other result shows the failure
     * toast and keeps the screen open.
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
     * Does nothing unless check() passes. Dates, content and note come from the views' current
     * text, while the recorder and maintainer ids come from infoBean. On a "success" result it
     * stores the returned pkValue, pgmId and tabNam so that later requests refer to the saved
     * record. A server failure shows the returned "message". A parse exception is only printed, so
     * neither a toast nor the listener follows.
     */
    private void saveOrUpdate(final String type, final SimpleListener jumpListener) {
        if (check()) {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("elcno", elcno);
            params.addBodyParameter("date", recorddateTxt.getText().toString());
            params.addBodyParameter("recorderid", infoBean.getRecorderid());
            params.addBodyParameter("maintaindate", maintaindateTxt.getText().toString());
            params.addBodyParameter("maintainerid", infoBean.getMaintainerid());
            params.addBodyParameter("content", contentTxt.getText().toString());
            params.addBodyParameter("note", noteTxt.getText().toString());
            params.addBodyParameter("pkValue", pkValue);
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveAndUpdateMaintain"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    try {
                        JSONObject object = new JSONObject(responseInfo.result);
                        if ("success".equals(object.optString("result"))) {
                            pkValue = object.optString("pkValue");
                            pgmId = object.optString("pgmId");
                            tabNam = object.optString("tabNam");
                            // Type "0" is the submit path for a new record, and it hands off to
                            // WorkFlowUtil to present commands. Any other type calls jumpListener
                            // so the selected operation can continue.
                            if("0".equals(type)){
                                toast("保存成功");
                                // The module passed on is MaintainHomeActivity's class name, not
                                // the clazz extra this activity was started with.
                                String clazz = MaintainHomeActivity.class.getName();
                                WorkFlowUtil util = new WorkFlowUtil(mActivity, headerLayout, pgmId, tabNam, pkValue, clazz, flowStaNam);
                                util.ShowCommandAndJump();
                            }else{
                                if (jumpListener != null) {
                                    jumpListener.done(null);
                                }
                            }
                            
                        }else{
                            toast(object.optString("message"));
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
    }

    /**
     * Validates only editable forms and reports just the first missing item: the device, then the
     * content. A read-only form always passes.
     */
    protected boolean check() {
        if (shouldEdit) {
            if (TextUtils.isEmpty(elcnameTxt.getText().toString())) {
                toast("请选择设备台账");
                return false;
            }else if (TextUtils.isEmpty(contentTxt.getText().toString())) {
                toast("请输入维修保养内容");
                return false;
            }
        }
        return true;
    }

    /**
     * Cancelled results and results without data are ignored. Person picks use only the first
     * entry of each returned list and update both the shown name and the bean's id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case RECORD_SELECT:
                    ArrayList<String> userids = bundle.getStringArrayList("userids");
                    ArrayList<String> usernames = bundle.getStringArrayList("usernames");
                    recorderTxt.setText(usernames.get(0));
                    infoBean.setRecorderid(userids.get(0));
                    break;
                case MAINTAIN_SELECT:
                    ArrayList<String> userids1 = bundle.getStringArrayList("userids");
                    ArrayList<String> usernames2 = bundle.getStringArrayList("usernames");
                    maintainerTxt.setText(usernames2.get(0));
                    infoBean.setMaintainerid(userids1.get(0));
                    break;
                case PRO_SELECT:
                    // The chosen row fills the six device views directly. infoBean's device fields
                    // are left unchanged.
                    SafeElcListBean.RowsBean item = (SafeElcListBean.RowsBean) data.getSerializableExtra("item");
                    elcnameTxt.setText(item.getElcname());
                    typeTxt.setText(item.getTypename());
                    modelTxt.setText(item.getModel());
                    locationTxt.setText(item.getLocation());
                    deptTxt.setText(item.getDeptname());
                    dutyerTxt.setText(item.getDutyer());
                    // elcno comes from the loaded record or from this pick, and it is the device
                    // key that saveOrUpdate sends.
                    elcno = item.getElcno();
                    break;
                default:
                    break;
            }
        }
    }
}
