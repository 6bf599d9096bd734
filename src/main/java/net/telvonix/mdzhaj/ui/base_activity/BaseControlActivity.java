/*
 * Base screen for a workflow-driven form. onCreate sets the layout, then runs initIntent, initView
 * and initData in that order. initView takes the subclass's ViewManager and blocks every control,
 * and initData asks the workflow service for this record's editable fields and available
 * operations. The returned fields unblock their controls and decide which ones are required. The
 * operations fill cmds, which showOprPop offers in a bottom popup. A chosen operation goes through
 * handleCmd: it either acts at once, or validates the page and hands the data to the subclass's
 * saveOrUpdate, whose SimpleListener then starts, stops, recalls or forwards the flow. Picker
 * clicks record lastClickView so that onActivityResult knows which control receives the chosen
 * name and value.
 */
package net.telvonix.mdzhaj.ui.base_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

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
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.BaseControlFlowBean;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.view.OrgSelectList;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.ReportDialog;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.OprFiled;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可控字段由子类自己处理，
 * viewManager.blockAllChildView(...);阻塞所有控件
 * viewManager.unBlockView(flds);根据不同的OprFiled去控制
 *
 */
public abstract class BaseControlActivity extends BaseActivity {

    /**
     * Filled only by updateCmdView, which replaces the contents on each response; the popup in
     * showOprPop indexes into this list, so its order is the order shown to the user.
     */
    public List<OperationCmd> cmds = new ArrayList<>();
    /**
     * Replaced as a whole by setOprFlds. It decides which controls are unblocked, and getPageInfo
     * validates and serialises fields in this list's order.
     */
    public List<OprFiled> flds = new ArrayList<>();
    public ViewManager viewManager;
    /**
     * The two request codes route picker results in onActivityResult; any other code, including
     * the 0 used for ApprovalActivity, goes to onOtherResult.
     */
    public static final int REQUEST_PERSON = 33;
    public static final int REQUEST_DEPT = 34;
    /**
     * The control that opened the most recent picker or option popup; the result is written into
     * it, so only one pending selection is tracked at a time.
     */
    protected View lastClickView;
    /**
     * Called once from initView and kept in viewManager, which initView, onDestroy and the field
     * and result handlers all use.
     */
    protected abstract ViewManager getViewManager();

    protected abstract BaseControlFlowBean getFlowBean();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because blockAllChildView walks the content
        // view; initData runs last because its callback unblocks controls through viewManager.
        setContentView(getLayoutId());
        initIntent();
        initView();
        initData();
    }

    protected void initIntent() {
    }

    protected void initView() {
        viewManager = getViewManager();
        // Every control starts disabled and only the fields the workflow returns are re-enabled,
        // so if the request is skipped or fails the form stays read-only.
        viewManager.blockAllChildView((ViewGroup) viewManager.getContentView());
    }

    protected void initData() {
        getFlowCommands();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewManager.clear();
    }

    /**
     * The chosen person comes back through onActivityResult to onPersonResult, which writes the
     * first selected user into this view.
     */
    public void onPersonChooseClick(View view) {
        lastClickView = view;
        Intent intent = new Intent(this, SelectPersonActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", "人员选择");
        startActivityForResult(intent, REQUEST_PERSON);
    }

    public void onDeptChooseClick(View view) {
        lastClickView = view;
        Intent intent = new Intent(this, OrgSelectList.class);
        intent.putExtra("currNo", App.ctx.getOrgNo());
        intent.putExtra("level", "0");
        intent.putExtra("title", "部门选择");
        startActivityForResult(intent, REQUEST_DEPT);
    }

    /**
     * Behaves the same as onDateClick; a view that is not a TextView is ignored.
     */
    public void onDtmClick(View view) {
        if (view instanceof TextView) {
            DateTimeChooseView.getInstance().pickDate(this, (TextView) view);
        }
    }

    public void onDateClick(View view) {
        if (view instanceof TextView) {
            DateTimeChooseView.getInstance().pickDate(this, (TextView) view);
        }
    }

    /**
     * The tag is required because setSelectResult uses it as the bean property name. Labels are
     * listed in the same order as the subclass's options, so the clicked index maps straight back
     * to its NameValueBean.
     */
    public void onFieldOptionClick(final View view) {
        if (view.getTag() == null) return;
        lastClickView = view;
        final List<NameValueBean> nameValueBeen = getSelects(view);
        if (nameValueBeen == null || nameValueBeen.size() == 0) {
            return;
        }
        List<String> popValueList = new ArrayList<>();
        for (int i = 0; i < nameValueBeen.size(); i++) {
            popValueList.add(nameValueBeen.get(i).name);
        }
        BottomPopupWindow window = new BottomPopupWindow();
        window.showPopupWindow(this, view, popValueList, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int index) {
                NameValueBean valueBean = nameValueBeen.get(index);
                setSelectResult(view, valueBean.name, valueBean.value);
            }
        });
    }

    /**
     * 该方法供子类重写，提供可选项
     *
     * @param view
     * @return 全是name + value的组成的对象。
     */
    protected List<NameValueBean> getSelects(View view) {
        // Default of null means no popup is shown until a subclass supplies options.
        return null;
    }

    /**
     * 该方法主动设置选择后的结果，在实体类中也设置一份，所以不能用其他的，必须用ViewManager的方法去处理
     *
     * @param view
     * @param name
     * @param value
     */
    protected void setSelectResult(View view, String name, String value) {
        // The visible text and the stored value differ. For example, for a person picker the
        // TextView shows the user name, while the user id goes into the bean property named by the
        // view's tag, through the ViewManager.
        if (view != null && view instanceof TextView && view.getTag() != null) {
            ((TextView) view).setText(name);
            viewManager.invokeSetMethod(viewManager.getObject(), view.getTag().toString(), value);
        }
    }

    protected void getFlowCommands() {
        // Both pgmId and pkValue are needed to look up operations; without them cmds stays empty
        // and all controls stay blocked.
        if (TextUtils.isEmpty(getFlowBean().pgmId) || TextUtils.isEmpty(getFlowBean().pkValue)) return;
        WorkflowImpl workflow = new WorkflowImpl();
        WorkflowReq req = new WorkflowReq();
        req.pgmId = getFlowBean().pgmId;
        req.tblNam = getFlowBean().tblNam;
        req.pkValue = getFlowBean().pkValue;
        req.toDoListNo = getFlowBean().todoNo;
        workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
            @Override
            public void onComplete(Exception exception, WorkflowOprRes workflowOprRes) {
                // A failed request is dropped without a message, so cmds stays empty and
                // showOprPop does nothing.
                if (exception == null && workflowOprRes != null) {
                    updateCmdView(workflowOprRes);
                }
            }
        });
    }

    public void updateCmdView(WorkflowOprRes oprRes) {
        setOprFlds(oprRes.flds);
        cmds.clear();
        List<OperationCmd> list = oprRes.arys;
        cmds.addAll(list);
    }

    /**
     * A null list keeps the previous flds and leaves the controls unchanged.
     */
    protected void setOprFlds(List<OprFiled> _flds) {
        if (_flds != null) {
            flds = (_flds);

            // not_null "1" makes a field required in getPageInfo and "0" makes it optional,
            // overriding the server. JZ_NOT and REASON are always optional. ZG_NOT and CAU_ANA are
            // required only when the org number is "3" or "2"; for example, with org "2", an empty
            // ZG_NOT makes getPageInfo show a hint and return null.
            for (OprFiled fileds : flds) {
                //非空控制
                if ("JZ_NOT".equals(fileds.fldid)) {
                    fileds.not_null = "0";
                } else if ("REASON".equals(fileds.fldid)) {
                    fileds.not_null = "0";
                }

                if ("3".equals(Utils.getOrgNo())||"2".equals(Utils.getOrgNo())) {
                    if ("ZG_NOT".equals(fileds.fldid)) {
                        fileds.not_null = "1";
                    } else if ("CAU_ANA".equals(fileds.fldid)) {
                        fileds.not_null = "1";
                    }
                } else {
                    if ("ZG_NOT".equals(fileds.fldid)) {
                        fileds.not_null = "0";
                    } else if ("CAU_ANA".equals(fileds.fldid)) {
                        fileds.not_null = "0";
                    }
                }
            }
            // Runs after the overrides, so the controls reflect the adjusted flags.
            viewManager.unBlockView(flds);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or missing data nothing is written, and lastClickView keeps its old value.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == REQUEST_PERSON) {
            onPersonResult(data);
        } else if (requestCode == REQUEST_DEPT) {
            onDeptResult(data);
        } else {
            onOtherResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the first id and the first name are used; if the extras are missing, empty strings are
     * written into the view and the bean.
     */
    protected  void  onPersonResult(Intent  data){
        String  username="";
        String  userId = "";
        Bundle  datas = data.getExtras();
        if (datas != null) {
            ArrayList<String> ids = datas
                    .getStringArrayList("userids");
            ArrayList<String> names = datas
                    .getStringArrayList("usernames");
            if (ids != null && ids.size() > 0)
                userId = ids.get(0);
            if (names != null && names.size() > 0) {
                username = names.get(0);
            }

        }
        setSelectResult(lastClickView,username,userId);
    }

    /**
     * Shows the department name and stores the department number in the bean.
     */
    private void onDeptResult(Intent data) {
        Bundle dataBundle = data.getExtras();
        setSelectResult(lastClickView,dataBundle.getString("deptname"),dataBundle.getString("deptno"));

    }

    /**
     * 留给子类做处理，避免多层处理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    protected void onOtherResult(int requestCode,int resultCode,Intent data){

    }

    /**
     * An empty command list shows nothing; the popup is anchored to the form's content view, and
     * the clicked index selects from cmds.
     */
    public void showOprPop() {
        if (cmds == null || cmds.size() == 0) return;
        List<String> operNames = new ArrayList<>();
        for (OperationCmd cmd : cmds) {
            operNames.add(cmd.operName);
        }
        BottomPopupWindow window = new BottomPopupWindow();
        window.showPopupWindow(this, viewManager.getContentView(), operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int index) {
                OperationCmd cmd = cmds.get(index);
                handleCmd(cmd);
            }
        });
    }


    /**
     * 父类中根据OperationCmd处理页面信息，子类在Activity保存后，需要回调Listener的done数据。等同于完成了该步操作
     *
     * @param cmd
     * @return
     */
    @NonNull
    protected SimpleListener getSimpleListener(final OperationCmd cmd) {
        // Ignores the exception it receives. A null cmd starts the flow; operTyp "12" forces an
        // end; "95" ends the flow; "21" with operIdx "2" asks for a reason and recalls the flow.
        // Anything else opens ApprovalActivity with request code 0, so its result arrives in
        // onOtherResult.
        return new SimpleListener() {
            @Override
            public void done(Exception e) {
                if (cmd == null) { // 启动流程
                    WorkFlowUtil util = new WorkFlowUtil(mActivity,
                            getWindow().getDecorView(), getFlowBean().pgmId, getFlowBean().tblNam,
                            getFlowBean().pkValue, getFlowBean().clazz, "启动流程");
                    util.ShowCommandAndJump();
                } else if ("12".equals(cmd.operTyp)) {//强制结束
                    stopWorkflow("强制结束", cmd.operTyp);
                } else if ("95".equals(cmd.operTyp)) {//结束流程
                    stopWorkflow("结束流程", cmd.operTyp);
                } else if ("21".equals(cmd.operTyp)&&"2".equals(cmd.operIdx)) {
                    wc_dialog();
                } else {
                    Intent intent = new Intent(mActivity, ApprovalActivity.class);
                    intent.putExtra("pgmId", getFlowBean().pgmId);
                    intent.putExtra("tblNam", getFlowBean().tblNam);
                    intent.putExtra("pkValue", getFlowBean().pkValue);
                    intent.putExtra("OperationCmd", cmd);
                    intent.putExtra("approveNode", "");
                    intent.putExtra("module", getFlowBean().clazz);
                    intent.putExtra("toDoListNo", getFlowBean().todoNo);
                    startActivityForResult(intent, 0);
                }
            }
        };
    }

    /**
     * Counts the operation as done only when the response text contains "true"; it then posts
     * FlowSubmitEvent so other screens can refresh, and closes this one.
     */
    private void stopWorkflow(final String oprName, String oprTyp) {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = getFlowBean().pgmId;
        workflowReq.tblNam = getFlowBean().tblNam;
        workflowReq.pkValue = getFlowBean().pkValue;
        workflowReq.operTyp = oprTyp; // 95和12
        workflowReq.toDoListNo = getFlowBean().todoNo;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception exception, String result) {
                closeProgressDialog();
                if (exception == null) {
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

    /**
     * An empty reason only shows an alert, and the user must trigger the operation again; a
     * non-empty reason is sent to returnOperrate.
     */
    private void wc_dialog() {
        ReportDialog.report(this, "请填写原因", new ReportDialog.ReportRequest() {
            @Override
            public void request(String replyreason) {
                AlertDialog dialog = new AlertDialog.Builder(mActivity).setPositiveButton("确定", null).create();
                if (TextUtils.isEmpty(replyreason)) {
                    dialog.setMessage("原因不能为空");
                    dialog.show();
                } else {
                    returnOperrate(replyreason);
                }
            }
        });
    }

    /**
     * Posts the user, org, reason and record keys to the starterReplevyWorkFlow service. A
     * "result" of "true" closes the screen after posting FlowSubmitEvent; otherwise the server's
     * "message" is shown. An unparsable body is only logged, after the progress dialog has already
     * been closed.
     */
    private void returnOperrate(String reason) {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("comment", reason);
        params.addBodyParameter("pgmId", getFlowBean().pgmId);
        params.addBodyParameter("tblNam", getFlowBean().tblNam);
        params.addBodyParameter("pkValue", getFlowBean().pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("starterReplevyWorkFlow"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.optString("result").equals("true")) {
                        Utils.showCustomToast(mActivity, "操作成功");
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        finish();
                    } else {
                        toast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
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
     * 04和21类型的操作直接处理，其余操作先校验页面数据，再保存或直接处理。
     * 如果此时OperationCmd传入的值为null，则启动流程。
     * @param cmd
     */
    public void handleCmd(OperationCmd cmd) {
        // Types "04" and "21" skip validation and saving and go straight to the listener.
        if (cmd != null && "04".equals(cmd.operTyp)) {
            getSimpleListener(cmd).done(null);
        } else if (cmd != null && "21".equals(cmd.operTyp)) {
            getSimpleListener(cmd).done(null);
        } else {
            // A null result means validation failed or there is no bean, and nothing more happens.
            // An empty array (no fields) calls done without saving; otherwise the subclass saves
            // and must call done on the listener to finish the step.
            JSONArray array = getPageInfo();
            if(array != null){
                if (array.length() == 0) {
                    getSimpleListener(cmd).done(null);
                } else {
                    saveOrUpdate(array, getSimpleListener(cmd));
                }

            }
        }
    }

    /**
     * The default does nothing, so the listener never fires for a non-empty page unless a subclass
     * overrides this.
     */
    protected void saveOrUpdate(JSONArray array,SimpleListener simpleListener){

    }

    /**
     * First copies the view contents into the bean. Then, for each field, it checks the empty hint
     * (required when not_null is "1") and stops at the first hint, showing it and returning null.
     * The value comes from the bean field named by fldid, and falls back to the view value when
     * that lookup throws. For example, REASON="abc" in the bean gives
     * [{"name":"REASON","value":"abc"}].
     */
    protected JSONArray getPageInfo() {
        Object object = viewManager.getObject();
        if (object == null) return null;
        viewManager.reflectViewToBean(object);
        JSONArray jsonArray = new JSONArray();
        try {
            for (OprFiled fld : flds) {
                String tag = fld.fldid;
                JSONObject obj = new JSONObject();
                String[] valHint  = viewManager.getValueAndEmptyHint(tag,"1".equals(fld.not_null));
                if(!TextUtils.isEmpty(valHint[1])){
                    toast(valHint[1]);
                    return null;
                }
                String value = valHint[0];
                try {
                    // 使用反射拿到值
                    Field field = object.getClass().getDeclaredField(tag);
                    field.setAccessible(true);
                    value = field.get(object).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                obj.put("name", tag);
                obj.put("value", value);
                if (obj.length() != 0)
                    jsonArray.put(obj);
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            toast("获取数据异常");
        }
        return null;

    }

}
