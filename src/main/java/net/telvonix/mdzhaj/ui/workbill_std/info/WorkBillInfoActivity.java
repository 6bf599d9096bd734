/*
 * Shows a work-bill form for a new bill (no survey bean) or an existing one, loads its definition
 * and data from the server, and saves it or moves it through the workflow. onCreate reads the
 * intent extras and binds the views, then initDate posts getWorkBillInfo. setData builds the
 * delegate, value observer and form helper from the BillResp, and only then calls initTitle, so
 * the header actions depend on a loaded billResp. Saving runs saveOrUpdate, then saveBill, which
 * serializes the whole billResp, posts it, stores the returned key and timestamp for the workflow,
 * runs the caller's listener and reloads.
 */
package net.telvonix.mdzhaj.ui.workbill_std.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormHelper;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;
import net.telvonix.mdzhaj.ui.workbill_std.BillUtil;
import net.telvonix.mdzhaj.ui.workbill_std.IBillConstants;
import net.telvonix.mdzhaj.ui.workbill_std.WorkBillStdValueObserver;
import net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillListActivity;
import net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillSurveyBean;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillResp;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillSaveResp;
import net.telvonix.mdzhaj.ui.workbill_std.standard.WorkStandardListActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.PixelUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.workflow.OperationCmd;

import org.json.JSONObject;

public class WorkBillInfoActivity extends BaseFormFlowActivity {

    /**
     * Table name and program id from the intent; they go into every request and into the
     * base-class workflow fields set by prepareWorkFlow.
     */
    private String tblNam;
    private String pgmId;
    /**
     * Built by delegate.initFormHelper in setData, so it stays null until the first load succeeds.
     */
    private FormHelper<FormField> helper;

    private FormContainer formContainer;
    private WorkBillInfoDelegate delegate;

    /**
     * Bill last returned by getWorkBillInfo; saveBill serializes this object as it stands, so form
     * edits must reach it through the delegate before saving.
     */
    private BillResp billResp;

    /**
     * Null means a new bill; refreshData creates one after the first successful save.
     */
    private WorkNewBillSurveyBean surveyBean;

    private String billTyp;

    private WorkBillStdValueObserver observer;
    /**
     * Current status code: FLOW_STA_NEW for a new bill, otherwise the bean's TTK_STANO; it drives
     * the save-node check and the child-data check.
     */
    private String ttkStaNo;
    /**
     * Standard ticket number returned by WorkStandardListActivity; importOperate sends it.
     */
    private String importNo = "";

    /**
     * Passing a null bean leaves out the surveyBean extra, so the opened screen treats the bill as
     * new.
     */
    public static void jumpWorkBillStdInfoActivity(Context context, String tblNam, String pgmId, String billTyp, WorkNewBillSurveyBean workNewBillSurveyBean) {
        Intent intent = new Intent(context, WorkBillInfoActivity.class);
        intent.putExtra("tblNam", tblNam);
        intent.putExtra("pgmId", pgmId);
        intent.putExtra("billTyp", billTyp);
        if (workNewBillSurveyBean != null) {
            intent.putExtra("surveyBean", workNewBillSurveyBean);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_bill_std_info);
        initIntent();
        initView();
        initDate();
    }

    private void initIntent() {
        tblNam = getIntent().getStringExtra("tblNam");
        pgmId = getIntent().getStringExtra("pgmId");
        billTyp = getIntent().getStringExtra("billTyp");
        surveyBean = (WorkNewBillSurveyBean) getIntent().getSerializableExtra("surveyBean");
        // An existing bill takes its status from the bean, so a non-new launch must carry one.
        if (isNew()) {
            ttkStaNo = IBillConstants.FLOW_STA_NEW;
        } else {
            ttkStaNo = surveyBean.getTTK_STANO();
        }
    }

    private boolean isNew() {
        return surveyBean == null;
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        formContainer = (FormContainer) findViewById(R.id.formContainer);
    }


    /**
     * Three cases: a new bill, an existing bill at status "01", and any other status, which is
     * shown as approval. For the six listed pgmIds the first two cases show an "操作" popup instead
     * of a single button. The popup uses type "0" (import, save, submit) for a new bill and type
     * "1" (import, start flow) at "01".
     */
    private void initTitle() {
        if (isNew()) {//新建
            mHeaderLayout.showTitle("新建" + billTyp);
            mHeaderLayout.isShowRightText(true);
            if ("B1WOM52020".equals(pgmId) || "B1WOM52023".equals(pgmId)
                    || "B1WOM52022".equals(pgmId) || "B1WOM52029".equals(pgmId)
                    || "B1WOM52027".equals(pgmId)|| "B1WOM52025".equals(pgmId)) {
                mHeaderLayout.setRightText("操作");
                mHeaderLayout.setRightTextListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelectPopup("0");
                    }
                });
            } else {
                mHeaderLayout.setRightText("提交");
                mHeaderLayout.setRightTextListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveOrUpdate(getSimpleListener(null));
                    }
                });
            }
        } else {
            if ("01".equals(surveyBean.getTTK_STANO())) {
                if ("B1WOM52020".equals(pgmId) || "B1WOM52023".equals(pgmId)
                        || "B1WOM52022".equals(pgmId) || "B1WOM52029".equals(pgmId)
                        || "B1WOM52027".equals(pgmId)|| "B1WOM52025".equals(pgmId)) {
                    mHeaderLayout.setRightText("操作");
                    mHeaderLayout.setRightTextListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSelectPopup("1");
                        }
                    });
                } else {
                    mHeaderLayout.setRightText("启动流程");
                    mHeaderLayout.setRightTextListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveOrUpdate(getSimpleListener(null));
                        }
                    });
                }
            } else {//审批
                // Approval view: the flow icon opens ApprovalDetailSPActivity with this bill's
                // key, and no save or submit button is added here.
                mHeaderLayout.showTitle(billTyp + "详情");
                mHeaderLayout.showRightImageButton(R.drawable.flow_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ApprovalDetailSPActivity.class);
                        intent.putExtra("pgmId", pgmId);
                        intent.putExtra("tblNam", tblNam);
                        intent.putExtra("pkValue", surveyBean.getTTK_NO());
                        startActivity(intent);
                    }
                });
                // Sets the base-class workflow fields from the loaded bill before the flow
                // commands are requested.
                prepareWorkFlow(surveyBean.getTTK_NO(), billResp.getLstusrDtm());
                getFlowCommands();
            }
        }
    }

    /**
     * The items are added in a fixed order, and onItemClick switches on their positions.
     * Reordering the list therefore means changing the cases too.
     */
    private void showSelectPopup(String type) {
        List<String> nameValueList = new ArrayList<>();
        if("0".equals(type)) {
            nameValueList.add("导入标准票");
            nameValueList.add("保存");
            nameValueList.add("提交");
        }else{
            nameValueList.add("导入标准票");
            nameValueList.add("启动流程");
        }
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        bottomPopupWindow.showPopupWindow(this, WorkBillInfoActivity.this.getWindow().getDecorView(), nameValueList, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if("0".equals(type)) {
                    switch (position) {
                        case 0:
                            // Import needs a saved bill because importOperate sends the bean's
                            // TTK_NO as workNo. An unsaved new bill gets a toast instead.
                            if (surveyBean != null && !TextUtils.isEmpty(surveyBean.getTTK_NO())) {
                                WorkStandardListActivity.gotoGoodSelect(WorkBillInfoActivity.this, pgmId, "标准票", REQUEST_FOREIGN_WORK_STANDARD);
                            } else {
                                Utils.toast("请先新建票");
                            }
                            break;
                        case 1:
                            // Save sets the global AppConfig.importStangard flag and passes a null
                            // listener, so saveBill only toasts, updates the workflow fields and
                            // reloads.
                            AppConfig.importStangard = true;
                            saveOrUpdate(null);
                            break;
                        case 2:
                            // Submit passes getSimpleListener(null) on every branch, so the
                            // outcome does not depend on whether the bill is new or at "01".
                            if (surveyBean == null) {
                                saveOrUpdate(getSimpleListener(null));
                            } else {
                                if ("01".equals(surveyBean.getTTK_STANO())) {
                                    saveOrUpdate(getSimpleListener(null));
                                } else {
                                    saveOrUpdate(getSimpleListener(null));
                                }
                            }
                            break;
                    }
                }else{
                    switch (position){
                        case 0:
                            if (surveyBean != null && !TextUtils.isEmpty(surveyBean.getTTK_NO())) {
                                WorkStandardListActivity.gotoGoodSelect(WorkBillInfoActivity.this, pgmId, "标准票", REQUEST_FOREIGN_WORK_STANDARD);
                            } else {
                                Utils.toast("请先新建票");
                            }
                            break;
                        case 1:
                            // Start flow goes through the same save path as submit, with
                            // getSimpleListener(null).
                            if ("01".equals(surveyBean.getTTK_STANO())) {
                                saveOrUpdate(getSimpleListener(null));
                            } else {
                                saveOrUpdate(getSimpleListener(null));
                            }
                            break;
                    }
                }
            }
        });


    }

    @Override
    protected void setCmds(List<OperationCmd> operationCmds) {
        super.setCmds(operationCmds);
        if (billResp.getMainTable().getSaveNode().contains(ttkStaNo)) {
            TextView titleTv = (TextView) mHeaderLayout.findViewById(R.id.titleView);
            titleTv.setMaxWidth(PixelUtils.dp2px(150));
            mHeaderLayout.isShowDeleteText(true);
            mHeaderLayout.setDeleteText("保存");
            mHeaderLayout.setDeleteTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveOrUpdate(new SimpleListener());
                }
            });
        }
    }

    /**
     * Also called again after each save and import to reload. The pkfield is chosen from
     * substrings of pgmId and the first match wins. For example, "B1WOM52020" contains "WOM" and
     * sends TTK_NO. An id matching none of the checks sends no pkfield.
     */
    private void initDate() {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        if (pgmId.contains("WOM")||pgmId.contains("B1WOG52005")) {
            params.addBodyParameter("pkfield", "TTK_NO");
        } else if (pgmId.contains("FIM")) {
            params.addBodyParameter("pkfield", "FIR_NO");
        } else if (pgmId.contains("OPM")) {
            params.addBodyParameter("pkfield", "OPERMST_NO");
        }else if(pgmId.contains("B1WOG52021")){
            params.addBodyParameter("pkfield", "CL_NO");
        }

        // A new bill sends an empty key. After refreshData the bean's TTK_NO is sent instead.
        params.addBodyParameter("pkvalue", isNew() ? "" : surveyBean.getTTK_NO());
        showProgressDialog("");
        ActionRequestUtil.postNewAction("getWorkBillInfo", params, new ParseCallback<BillResp>() {
            @Override
            public void complete(Exception e, BillResp resp) {
                closeProgressDialog();
                if (e == null) {
                    // Only a non-null response whose result is "success" reaches setData. Anything
                    // else shows a server data error toast.
                    if (resp != null && TextUtils.equals("success", resp.getResult())) {
                        setData(resp);
                    } else {
                        toast("服务器数据错误");
                    }
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    /**
     * Order matters: column states are set for the new or existing case before the delegate is
     * built. The observer is attached and given the main fields before initFormHelper. initTitle
     * comes last because it reads billResp and surveyBean.
     */
    private void setData(BillResp resp) {
        billResp = resp;

        WorkBillInfoDelegate.setColumnState(billResp, isNew());

        delegate = new WorkBillInfoDelegate(billResp, tblNam, ttkStaNo);
        // The observer is kept in a field so that onActivityResult can forward picker results to
        // it.
        delegate.setObserver(observer = new WorkBillStdValueObserver(this));
        observer.setTblAndFields(tblNam, pgmId, resp.getMainTable().getFields(), ttkStaNo);
        helper = delegate.initFormHelper(formContainer);
        initTitle();
    }

    //标准票
    private static final int REQUEST_FOREIGN_WORK_STANDARD = 15;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        observer.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOREIGN_WORK_STANDARD:
                    importNo = data.getStringExtra("importNo");
                    importOperate();
                    break;
            }
        }
    }

    @Override
    protected void saveOrUpdate(final SimpleListener simpleListener) {
        if (!formContainer.isValid()) {
            return;
        }
        if (!BillUtil.checkChildData(this, billResp, ttkStaNo)) {
            return;
        }
        saveBill(simpleListener);
    }


    private void saveBill(final SimpleListener simpleListener) {
        // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead of
        // as "$ref" references.
        String json = JSON.toJSONString(billResp, SerializerFeature.DisableCircularReferenceDetect);
        Log.d("abc", "json==" + json);
        // The timeout argument is 1200000, which in milliseconds is 20 minutes.
        HttpUtils httpUtils = new HttpUtils(1200000);

        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        // Sends the timestamp of the loaded bill. The response carries the new timestamp, which
        // prepareWorkFlow stores.
        params.addBodyParameter("lstusrDtm", billResp.getLstusrDtm());
        params.addBodyParameter("json", json);
        showProgressDialog("");
        // The progress dialog cannot be dismissed while the save is in flight.
        setCancelable(false);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveWorkBillInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    BillSaveResp billSaveResp = JSON.parseObject(responseInfo.result, BillSaveResp.class);
                    if (billSaveResp == null || !TextUtils.equals("success", billSaveResp.getResult())) {
                        toast(billSaveResp.getMsg());
                        return;
                    }
                    toast("保存成功");

                    // The saved key and timestamp go into the workflow fields before the listener
                    // runs, so the listener's callback sees the saved bill.
                    prepareWorkFlow(billSaveResp.getPkvalue(), billSaveResp.getLstusrDtm());

                    if (simpleListener != null) {
                        simpleListener.done(null);
                    }
                    // Reloads from the server so the form shows the saved state. For a new bill it
                    // also turns the screen into an existing bill.
                    refreshData(billSaveResp.getPkvalue());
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

    private void refreshData(String pkvalue) {
        if (isNew()) {
            surveyBean = new WorkNewBillSurveyBean();
            surveyBean.setTTK_NO(pkvalue);
            surveyBean.setTTK_STANO("01");
            surveyBean.setTodoListNo("-1");
            ttkStaNo = surveyBean.getTTK_STANO();
        }
        initDate();
    }

    private void prepareWorkFlow(String pkvalue, String lstusrDtm) {
        super.pgmId = this.pgmId;
        super.pkValue = pkvalue;
        super.todoNo = isNew() ? "-1" : surveyBean.getTodoListNo();
        super.tblNam = this.tblNam;
        super.clazz = WorkNewBillListActivity.class.getName();
        super.lstusrDtm = lstusrDtm;
    }

    /**
     * These accessors pass straight through to the delegate. They need setData to have run, since
     * the delegate and helper are created there.
     */
    public String[] getInfoByType(String fldTyp) {
        return delegate.getInfoByType(fldTyp);
    }

    public String[] getInfoByKey(String key) {
        return delegate.getInfoByKey(key);
    }

    public void resetValueByType(String fldTyp) {
        // The delegate clears the value for this type and returns its field id, which the helper
        // then uses to clear the matching view.
        String fldid = delegate.resetCrwValueBean(fldTyp);
        helper.resetView(fldid);
    }

    public void setValueByType(String fldid, String value) {
        // Updates the delegate's value and the view together, so the model and the screen stay in
        // step.
        delegate.setPER_NUMValueBean(fldid, value);
        helper.setViewValue(fldid, value);
    }

    public List<NameValueBean> getTTK_PER(String fldTyp) {
        return delegate.getTTK_PER(fldTyp);
    }

    public List<NameValueBean> getZYFXFX_TYP(String fldid) {
        return delegate.getZYFXFX_TYP(fldid);
    }

    /**
     * Posts importWork with this bill's number and the chosen standard ticket number. Success
     * reloads the bill so the imported content appears, and failure shows the server's message.
     */
    private void importOperate() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("workNo", surveyBean.getTTK_NO());
        params.addBodyParameter("importNo", importNo);
        params.addBodyParameter("pgmid", pgmId);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("importWork"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    // optString returns an empty string for a missing key, so a response without
                    // result takes the message branch.
                    String data_result = result.optString("result");
                    if ("success".equals(data_result)) {
                        toast("导入成功");
                        initDate();
                    } else {
                        toast(result.optString("message"));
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
