/*
 * Shows one emergency goods check record and drives its workflow actions. onCreate reads the
 * record keys from the launching Intent, loads the selectable row options, then posts for the
 * record; the response fills the header views and the goods row list, and only then requests the
 * workflow operations, because that request needs the to-do number taken from the record. The
 * operation list and the names of the editable fields both come back from that request, decide
 * which header views become editable, and are read again when the user picks an operation. Picking
 * an operation in an editable status first validates, saves the JSON form and uploads photos; only
 * then does it stop the workflow or open the approval screen.
 */
package net.telvonix.mdzhaj.ui.goodscheck.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.lang.reflect.Field;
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
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCheckInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Not read here except to be forwarded to ApprovalActivity as the "module" extra.
     */
    String clazz;
    /**
     * Record key sent with every request; initData overwrites the empty default with whatever the
     * Intent carries, which can be null.
     */
    String checkno = "";
    /**
     * Status code from the "status" extra: "00", "01" and "03" make canEdit true, and "00" alone
     * also switches on the full header check in checkParams and the full unlock in
     * changeFieldView.
     */
    String flowSta;
    /**
     * Filled in updateView from the loaded record and sent with every workflow request, so it
     * stays null until the record arrives.
     */
    String todono;
    private WorkFlowUtil util;
    /**
     * Starts empty and is replaced when getInitValues returns, so a row selection popup opened
     * before then shows nothing.
     */
    List<NameValueBean> WBFLGList = new ArrayList<>();

    GoodsCheckInfoBean infoBean;
    GoodsFormAdapter formAdapter;
    ListView xListView;
    private TextView operateTxt;
    /**
     * Operations returned by the workflow request; the popup in showOperPop lists them in this
     * order and maps the picked position back by index.
     */
    List<OperationCmd> cmds = new ArrayList<>();
    private EditImageLayout checkImageLayout;
    private TextView checkIdTxt;
    private TextView checkOrgTxt;
    private TextView checkExplainTxt;
    private TextView checkerTxt;
    private TextView text_CHECK_DAT,text_CHECK_PRO,text_WZ_METHOD,text_FINISH_STA;

    private boolean canEdit;//操作人、制单状态可编辑

    private String checkerid;
    /**
     * Computed once in initView and handed to the adapter and the image layout at creation, so
     * later status changes do not reach them.
     */
    private boolean shouldEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData has to run before initView because canEdit and shouldEdit are derived from the
        // Intent extras it reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_check_info);
        initData();
        initView();
        getInitValues();
        getDemandInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        clazz = getIntent().getStringExtra("clazz");
        checkno = getIntent().getStringExtra("checkno");
        flowSta = getIntent().getStringExtra("status");
        checkerid = getIntent().getStringExtra("checkerid");
    }

    private void initView() {
        // Example: status "01" with the signed-in user equal to checkerid gives canEdit and
        // shouldEdit true; status "02" gives both false whoever the user is.
        canEdit = "00".equals(flowSta) || "01".equals(flowSta) || "03".equals(flowSta);
        //应该是操作人、制单人才可编辑
        shouldEdit = canEdit && Utils.getUserId().equals(checkerid);

        HeaderLayout headerLayout = findViewById(R.id.headerLayout);
        headerLayout.showTitle("应急物资检查");
        headerLayout.showLeftBackButton();

        // With attachToRoot true the call returns the right container itself, so the lookups below
        // search the freshly attached children through it.
        View view = getLayoutInflater().inflate(R.layout.pick_info_right_view, headerLayout.getRightContainer(), true);
        ImageView flowImageTxt = view.findViewById(R.id.pick_flow_image);
        operateTxt = view.findViewById(R.id.pick_operate_text);
        flowImageTxt.setOnClickListener(this);
        operateTxt.setOnClickListener(this);

        xListView = findViewById(R.id.good_form_listview);
        View header = initListHeader();
        xListView.addHeaderView(header);
        // The adapter reports which row's selector was tapped; the position is stored in cursor
        // before the popup opens because the popup's item listener uses cursor to find the row to
        // update.
        formAdapter = new GoodsFormAdapter(this, shouldEdit, new GoodsFormAdapter.ItemBottomClickListener() {
            @Override
            public void SelectClick(TextView textView, int pos) {
                cursor = pos;
                showSelectPopup(textView, WBFLGList);
            }
        });
        xListView.setAdapter(formAdapter);
    }

    private View initListHeader() {
        View view = getLayoutInflater().inflate(R.layout.goods_check_info_header_layout, null);
        checkIdTxt = view.findViewById(R.id.check_info_id_text);
        checkOrgTxt = view.findViewById(R.id.check_info_org_text);
        checkExplainTxt = view.findViewById(R.id.check_info_explain_text);
        checkerTxt = view.findViewById(R.id.check_info_checker_text);

        text_CHECK_DAT = view.findViewById(R.id.text_CHECK_DAT);
        text_CHECK_PRO = view.findViewById(R.id.text_CHECK_PRO);
        text_WZ_METHOD = view.findViewById(R.id.text_WZ_METHOD);
        text_FINISH_STA = view.findViewById(R.id.text_FINISH_STA);


        checkImageLayout = view.findViewById(R.id.check_imagelayout);
        checkImageLayout.init(GoodsCheckInfoActivity.this);

        // The take-photo button follows shouldEdit, so only the checker in an editable status can
        // add pictures.
        checkImageLayout.findViewById(R.id.take_photo).setEnabled(shouldEdit);

        checkImageLayout.setEditable(shouldEdit);


        // The picker writes the chosen date straight into text_CHECK_DAT; the click only fires
        // once the view has been enabled by changeFieldView or chageTextStyleToEdit.
        text_CHECK_DAT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimeChooseView.getInstance().pickDate(GoodsCheckInfoActivity.this, text_CHECK_DAT);
            }
        });

        // All four header fields start locked with no hint; they are unlocked only after the
        // workflow operations arrive.
        text_CHECK_DAT.setEnabled(false);
        text_CHECK_PRO.setEnabled(false);
        text_WZ_METHOD.setEnabled(false);
        text_FINISH_STA.setEnabled(false);

        text_CHECK_DAT.setHint("");
        text_CHECK_PRO.setHint("");
        text_WZ_METHOD.setHint("");
        text_FINISH_STA.setHint("");
        return view;
    }


    private void getInitValues() {
        // Requests options for one field; on success the first option group becomes the list shown
        // in the row selector, and on failure the error message is toasted and the list stays as
        // it was.
        ActionRequestUtil.getFieldOption(new String[]{"SFWZ1LIN"}, new String[]{"WZL_WBFLG"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                        if (e == null) {
                            WBFLGList = fieldOptionBean.fields[0];
                        } else {
                            toast(e.getMessage());
                        }
                    }
                });
    }

    private void getDemandInfo() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("checkno", checkno);
        // Posts userid, orgno and checkno; a reply is turned into GoodsCheckInfoBean and drawn by
        // updateView, while a failed request only toasts.
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEmergencyGoodsCheckInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    // Parsing through JSONObject first means a body that is not a JSON object
                    // throws here, is only printed, and leaves the screen empty with no workflow
                    // request.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    infoBean = JSON.parseObject(jsonObject.toString(), GoodsCheckInfoBean.class);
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
        checkIdTxt.setText(infoBean.getCheckid());
        checkOrgTxt.setText(infoBean.getOrgname());
        checkExplainTxt.setText(infoBean.getCheckexplain());
        checkerTxt.setText(infoBean.getChecker());

        text_CHECK_DAT.setText(infoBean.getChecktime());
        text_CHECK_PRO.setText(infoBean.getProblem());
        text_WZ_METHOD.setText(infoBean.getMeasure());
        text_FINISH_STA.setText(infoBean.getCompletion());

        // The rows handed over here are the same list later serialized by getFormArray, checked by
        // checkForm and edited through the selector popup.
        formAdapter.setObjects(infoBean.getRows());
        //设置图片
        checkImageLayout.setDocs(infoBean.getAchments());
        //待办编号
        todono = infoBean.getTodolistno();

        getFlowCommands();
    }

    /**
     * Validation runs first; after a "success" result the photos are uploaded and jumpListener
     * fires only if that upload also succeeds, while any other result toasts the server's
     * "message".
     */
    private void saveOrUpdate(final SimpleListener jumpListener) {
        if (!checkParams())
            return;
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("checkno", checkno);
        params.addBodyParameter("totaljson", getTotalJson());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("addEmergencyGoodsCheck"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if ("success".equals(jsonObject.optString("result"))) {
                        // The dialog is closed before the upload starts; uploadImage closes it
                        // once more when the upload result arrives.
                        toast("保存成功");
                        uploadImage(jumpListener);
                    } else {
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

    private void uploadImage(final SimpleListener jumpListener) {
        // Photos are uploaded under the key "SFWZMST" and this record's checkno; jumpListener may
        // be null, in which case a successful upload just ends here.
        checkImageLayout.upLoadImage(Utils.getUserId(), checkno, "SFWZMST", new EditImageLayout.UploadResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    closeProgressDialog();
                    JSONObject jsonObject = new JSONObject(result);
                    // opt returns the raw value, so the check succeeds only when "result" is the
                    // string "success".
                    if ("success".equals(jsonObject.opt("result"))) {
                        if (jumpListener != null)
                            jumpListener.done(null);
                    } else {
                        toast("照片上传失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Produces the saved body, for example
     * {"checktime":…,"problem":…,"measure":…,"completion":…,"rows":[…]}; a JSONException leaves
     * whatever keys were already put.
     */
    private String getTotalJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("checktime", text_CHECK_DAT.getText().toString());
            obj.put("problem", text_CHECK_PRO.getText().toString());
            obj.put("measure", text_WZ_METHOD.getText().toString());
            obj.put("completion", text_FINISH_STA.getText().toString());
            obj.put("rows", getFormArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("abc","getTotalJson: " + obj.toString());
        return obj.toString();
    }

    /**
     * Each adapter row becomes one object with seven keys in list order; if a put throws, that row
     * never reaches array.put and is left out of the result.
     */
    private JSONArray getFormArray() {
        JSONArray array = new JSONArray();
        for (GoodsCheckInfoBean.RowsBean bean : formAdapter.getObjects()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("childno", bean.getChildno());
                obj.put("goodsno", bean.getGoodsno());
                obj.put("nownum", bean.getNownum());
                obj.put("shouldnum", bean.getShouldnum());
                obj.put("checkresult", bean.getCheckresult());
                obj.put("completeid", bean.getCompleteid());
                obj.put("note", bean.getNote());
                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }


    @Override
    public void onClick(View v) {
        // The flow image opens the approval history for this program, table and record key; the
        // operate text opens the operation popup.
        switch (v.getId()) {
            case R.id.pick_flow_image:
                Intent intent0 = new Intent(GoodsCheckInfoActivity.this, ApprovalDetailSPActivity.class);
                intent0.putExtra("pgmId", "B1SFM00912");
                intent0.putExtra("tblNam", "SFWZMST");
                intent0.putExtra("pkValue", checkno);
                startActivity(intent0);
                break;
            case R.id.pick_operate_text:
                showOperPop();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the image layout receive the results of photo capture or selection it
        // started.
        checkImageLayout.onActivityResult_2(requestCode, resultCode, data);
    }

    /**
     * Index of the row whose selector was tapped last; 0 until the first tap.
     */
    int cursor = 0;

    /**
     * Names are listed in the same order as beens, so the popup position indexes beens directly;
     * the chosen name is shown and both name and value are written into the row at cursor before
     * the list redraws.
     */
    private void showSelectPopup(final TextView view, final List<NameValueBean> beens) {
        if (beens == null || beens.size() == 0) return;
        List<String> items = new ArrayList<>();
        for (NameValueBean bean : beens) {
            items.add(bean.name);
        }
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        bottomPopupWindow.showPopupWindow(this, view, items, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NameValueBean valueBean = beens.get(position);
                view.setText(valueBean.name);
                GoodsCheckInfoBean.RowsBean rowsBean = formAdapter.getObjects().get(cursor);
                rowsBean.setComplete(valueBean.name);
                rowsBean.setCompleteid(valueBean.value);
                formAdapter.notifyDataSetChanged();
            }
        });
    }

    /*********************操作提交**********************************/

    private void getFlowCommands() {
        // Asks the workflow service which operations this user may run on this record; a null
        // result is treated like an error and only toasts.
        WorkflowImpl workflow = new WorkflowImpl();
        WorkflowReq req = new WorkflowReq();
        req.pgmId = "B1SFM00912";
        req.tblNam = "SFWZMST";
        req.pkValue = checkno;
        req.toDoListNo = todono;
        workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception error, WorkflowOprRes infos) {
                if (error == null && infos != null) {
                    setCommandData(infos);
                } else {
                    Utils.showCustomToast(mActivity,R.string.request_failed);
                }
            }
        });
    }

    /**
     * cmds is always replaced, but the button text, the field list and the view unlock change only
     * when the user is the checker and at least one operation exists; otherwise fields keeps its
     * earlier content, empty at first, so checkFieldData then checks nothing.
     */
    private void setCommandData(WorkflowOprRes infos) {
        cmds.clear();
        cmds.addAll(infos.arys);
        if (Utils.getUserId().equals(checkerid) && cmds.size() > 0) {
            operateTxt.setText("操作");
            fields.clear();
            fields.addAll(infos.getOprFlds());
            changeFieldView();
        }
    }

    /**
     * Holds suffixes such as "CHECK_DAT"; prefixing "text_" turns each into the name of one of
     * this class's TextView fields.
     */
    ArrayList<String> fields = new ArrayList<String>();

    /**
     * In status "00" the checker gets all four header fields unlocked with required hints;
     * otherwise only the field names returned by the workflow are unlocked, one by one.
     */
    private void changeFieldView() {
        if ("00".equals(flowSta) && Utils.getUserId().equals(checkerid)) {
            //把可编辑的设置为可编辑    （只针对编辑部分，已提交部分的 不会显示可编辑）
            text_CHECK_DAT.setEnabled(true);
            text_CHECK_PRO.setEnabled(true);
            text_WZ_METHOD.setEnabled(true);
            text_FINISH_STA.setEnabled(true);

            text_CHECK_DAT.setHint("请选择(必填)");
            text_CHECK_PRO.setHint("请输入（必填）");
            text_WZ_METHOD.setHint("请输入（必填）");
            text_FINISH_STA.setHint("请输入（必填）");

            text_CHECK_DAT.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.intent2, 0);
        } else {
            for (String name : fields) {
                String filedname = "text_" + name;
                // Example: "CHECK_PRO" resolves to text_CHECK_PRO; an unknown name resolves to
                // null, and the name test below skips it before the view is used.
                TextView text = (TextView) getFieldByName(this, filedname);

                if ("CHECK_DAT".equals(name)||"CHECK_PRO".equals(name)||"WZ_METHOD".equals(name)||"FINISH_STA".equals(name))
                    chageTextStyleToEdit(text);
            }
        }
    }

    /**
     * Relies on the layout putting the label as the first child of the field's parent: the label
     * is turned black, the date field gets the select hint and arrow, the text fields get the
     * input hint, and the view is enabled.
     */
    private void chageTextStyleToEdit(TextView text) {
        ViewGroup parent = (ViewGroup) text.getParent();
        TextView textView = (TextView) parent.getChildAt(0);
        textView.setTextColor(getResources().getColor(R.color.black1));
        if (text_CHECK_DAT.equals(text)) {
            text.setHint("请选择(必填)");
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.intent2, 0);
        } else if (text_CHECK_PRO.equals(text) || text_WZ_METHOD.equals(text) || text_FINISH_STA.equals(text)) {
            text.setHint("请输入（必填）");
        }
        text.setEnabled(true);
    }

    /**
     * Looks up a field declared directly on this object's runtime class; a missing name is only
     * printed and yields null, which callers must handle.
     */
    private Object getFieldByName(Object object, String name) {
        Field field = null;
        Object val = null;
        try {
            field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            val = field.get(object);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return val;
    }

    private void showOperPop() {
        // With no operations loaded the button does nothing.
        if (cmds == null || cmds.size() == 0) return;
        final List<String> items = new ArrayList<>();
        for (OperationCmd cmd : cmds) {
            items.add(cmd.operName);
        }
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        bottomPopupWindow.showPopupWindow(this, operateTxt, items, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final OperationCmd cmd = cmds.get(position);
               // Operation types "12" and "95" end the workflow in place with their own toast
               // label; any other type opens ApprovalActivity with the record keys, the operation,
               // an empty approval node and the to-do number.
               SimpleListener jumpListener = new SimpleListener() {
                    @Override
                    public void done(Exception e) {
                        //如果是取消 则不需要跳转界面
                        if ("12".equals(cmd.operTyp)) {
                            stopWorkflow("强制结束", cmd.operTyp);
                        } else if ("95".equals(cmd.operTyp)) {
                            stopWorkflow("结束流程", cmd.operTyp);
                        }else {
                            Intent intent = new Intent(mActivity, ApprovalActivity.class);
                            intent.putExtra("pgmId", "B1SFM00912");
                            intent.putExtra("tblNam", "SFWZMST");
                            intent.putExtra("pkValue", checkno);
                            intent.putExtra("OperationCmd", cmd);
                            intent.putExtra("approveNode", "");
                            intent.putExtra("module", clazz);
                            intent.putExtra("toDoListNo", todono);
                            startActivityForResult(intent, 0);
                        }
                    }
                };

                // When canEdit is false, the picked operation runs without saving.
                if (canEdit) {   // 用户按照提示（“***”）填写单据，点击操作
                    // Fields named by the workflow are checked first, then saveOrUpdate runs its
                    // own checkParams; the operation proceeds only after both checks, the save and
                    // the photo upload succeed.
                    if (!checkFieldData()) {
                        return;
                    }
                    saveOrUpdate(jumpListener);
                } else {
                    jumpListener.done(null);
                }
            }
        });
    }

    /**
     * Only views named in fields are checked, in order, and unknown names are skipped; the first
     * empty one stops the check with a toast built from its label, e.g. a label "X：" becomes
     * "X不能为空".
     */
    private boolean checkFieldData() {
        for (String name : fields) {
            String fieldName = "text_" + name;
            TextView text = (TextView) getFieldByName(this, fieldName);
            if (text == null) continue;
            String value = text.getText().toString();
            if (TextUtils.isEmpty(value)) {
                ViewGroup parent = (ViewGroup) text.getParent();
                TextView textView = (TextView) parent.getChildAt(0);
                String field = textView.getText().toString();
                String message = field.replace("：", "不能为空");
                toast(message);
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the workflow request with the given operation type; any result string containing
     * "true" counts as success, posts FlowSubmitEvent so listeners can refresh, and closes this
     * screen.
     */
    private void stopWorkflow(final String oprName, String oprTyp){
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = "B1SFM00912";
        workflowReq.tblNam = "SFWZMST";
        workflowReq.pkValue = checkno;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todono;

        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String result) {
                if(e == null){
                    if(result.contains("true")){
                        toast(oprName+"成功");
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        finish();
                    }else {
                        toast(oprName+"失败");
                    }
                }else {
                    toast(R.string.request_failed);
                }
            }
        });
    }

    /***********************数据校验**********************************/
    private boolean checkParams() {
        // The four header fields are required only in status "00", checked in screen order with
        // the first empty one reported; the row check below applies in every status.
        if ("00".equals(flowSta)) {
            if (TextUtils.isEmpty(text_CHECK_DAT.getText().toString())) {
                toast("请选择检查时间！");
                return false;
            }
            if (TextUtils.isEmpty(text_CHECK_PRO.getText().toString())) {
                toast("请填写存在问题！");
                return false;
            }
            if (TextUtils.isEmpty(text_WZ_METHOD.getText().toString())) {
                toast("请填写整改措施！");
                return false;
            }
            if (TextUtils.isEmpty(text_FINISH_STA.getText().toString())) {
                toast("请填写完成情况！");
                return false;
            }
        }

        return checkForm();
    }

    /**
     * An empty or null row list passes; otherwise each row in order needs nownum, shouldnum and
     * completeid, and the 1-based title names the failing row, e.g. the third row is reported as
     * "需求计划明细(3)".
     */
    private boolean checkForm() {
        List<GoodsCheckInfoBean.RowsBean> formBeen = formAdapter.getObjects();
        if (formBeen == null || formBeen.size() <=0)return true;
        for (int i = 0; i < formBeen.size(); i++) {
            GoodsCheckInfoBean.RowsBean detailBean = formBeen.get(i);
            String title = "需求计划明细(" + (i + 1) + ")";
            if (TextUtils.isEmpty(detailBean.getNownum())) {
                toast("请填写" + title + "的现存数量！");
                return false;
            }
            if (TextUtils.isEmpty(detailBean.getShouldnum())) {
                toast("请填写" + title + "的应补充数量！");
                return false;
            }
            if (TextUtils.isEmpty(detailBean.getCompleteid())) {
                toast("请选择" + title + "是否完备！");
                return false;
            }
        }
        return true;
    }
}
