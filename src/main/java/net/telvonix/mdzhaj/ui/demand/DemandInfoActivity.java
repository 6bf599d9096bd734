/*
 * Shows and edits one demand plan: a header of plan fields above a list of material rows, backed
 * by a DemandInfoBean that is loaded from the server, filled from pickers and sent back as one
 * JSON string. initData reads the launch extras and seeds a blank bean when no demandno is given.
 * initView then builds the header, decides whether the plan can be edited, and starts the lookups,
 * the detail load and the workflow-command load; all of these are asynchronous POSTs whose
 * callbacks write into infoBean, the option lists and the views. Header pickers and activity
 * results store codes in infoBean while the views show names, and saveOrUpdate validates through
 * checkParams before serializing infoBean, the adapter rows and some view text. The right-hand
 * button does one of three things: it saves a new plan, it saves and then runs a chosen workflow
 * command, or, when flowSta is "07", it turns the selected rows into a pick order through
 * generatePick.
 */
package net.telvonix.mdzhaj.ui.demand;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.demand.adapter.MaterialFormAdapter;
import net.telvonix.mdzhaj.ui.demand.bean.DemandInfoBean;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialFormBean;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;
import net.telvonix.mdzhaj.ui.demand.bean.ProjectTaskBean;
import net.telvonix.mdzhaj.ui.pick.PickHomeActivity;
import net.telvonix.mdzhaj.ui.pick.PickInfoActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.TestDataFactory;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:需求计划
 */
public class DemandInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for MaterialSelectActivity; onActivityResult turns the returned
     * MaterialItemBean extra into a new row through initMaterialForm.
     */
    private final int REQUEST_MATERIAL = 3333;  //添加物资
    /**
     * Request code handed to ProjectTaskActivity.gotoProjectTask; its result carries a
     * ProjectTaskBean under "ProTaskBean".
     */
    private static final int PROJECT_TASK_ID = 1;
    /**
     * Request code for the QR scan; the scanned text comes back as "return_result" and is looked
     * up by getGoodsInfo.
     */
    private static final int REQUEST_QR = 222;
    /**
     * Request code for the company picker; its "no" and "name" extras replace the plan's company
     * and reset the project and department data.
     */
    private static final int REQUEST_ORG_NO = 4444;

    private WorkFlowUtil util;
    /**
     * Set once in initView. It is true for a new plan (empty demandno) or when flowSta is "00". It
     * decides whether the header is locked, whether the add button shows, whether the adapter is
     * editable and whether the option lookups run.
     */
    private boolean shouldEdit;
    TextView operateTxt;

    /**
     * Read in generatePick: "1" opens the new pick order directly, while any other value shows a
     * toast and a prompt to jump to the pick list.
     */
    String from; //=1代表来自领料界面

    LinearLayout orgLyt;
    TextView orgTxt;
    LinearLayout orgNoLyt;
    TextView orgNoTxt;
    TextView demandIdTxt;
    TextView demandUserTxt;
    TextView demandDeptTxt;
    TextView purchaseOrgTxt;
    TextView demandTypTxt;
    TextView planTypTxt;
    TextView proIdTxt;
    TextView leftMoneyTxt;
    TextView checkMoneyTxt;
    TextView applyMoneyTxt;
    TextView expendtypTxt;
    TextView majorTxt;
    TextView demandDateTxt;
    LinearLayout expendtypLyt;
    LinearLayout majorLyt;
    LinearLayout applymoneyLyt;
    LinearLayout checkmoneyLyt;
    LinearLayout planLyt;
    TextView demandDescTxt;

    String flowStaNam;
    /**
     * Workflow state from the intent. "00" makes the plan editable, and "07" switches the right
     * button to generating a pick order.
     */
    String flowSta;
    String status;
    /**
     * Empty means a new plan. It decides whether the right button saves or operates, and it is
     * sent as the key to the detail, budget, pick and workflow requests. After a first save the
     * returned number goes to infoBean.demandno, not to this field.
     */
    String demandno = "";
    String todono;
    /**
     * Working copy of the plan: pickers store codes here while the TextViews show names, and
     * getTotalJson serializes it. getDemandInfo replaces the whole object when the server detail
     * arrives.
     */
    DemandInfoBean infoBean = new DemandInfoBean(); //编辑需求计划
    /**
     * Option lists for the bottom pickers, each holding name/value pairs. They start empty, so a
     * picker opened before its lookup returns shows no popup.
     */
    List<NameValueBean> demandTypList = new ArrayList<>();
    List<NameValueBean> planTypList = new ArrayList<>();
    List<NameValueBean> purchaseList = new ArrayList<>();
    List<NameValueBean> expendtypList = new ArrayList<>();
    List<NameValueBean> majorList = new ArrayList<>();

    ListView xListView;
    MaterialFormAdapter formAdapter;
    /**
     * Workflow commands for this plan, replaced by getFlowCommands; showOperPop lists them by
     * operName and reads the chosen one back by the same position.
     */
    List<OperationCmd> cmds = new ArrayList<>();
    private String qrcode = "";
    /**
     * Company number sent with the purchase-org, expense-type, department and project-task
     * lookups. It is set from the logged-in company for a new plan, from infoBean.orgno in
     * updateView, and from the picker result under REQUEST_ORG_NO.
     */
    private String currNo = "";
    /**
     * Passed through from the intent to ApprovalActivity as "module".
     */
    String clazz;


    /**
     * initData must run first, because initView reads demandno, flowSta and status, which initData
     * copies from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_info);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * For a new plan (empty or missing demandno) this seeds infoBean with the current user, zero
     * money values and the logged-in company, so updateView has something to show before any
     * request returns. For an existing plan infoBean stays the blank initial object until
     * getDemandInfo replaces it.
     */
    private void initData() {
        clazz = getIntent().getStringExtra("clazz");
        demandno = getIntent().getStringExtra("demandno");
        flowSta = getIntent().getStringExtra("flowSta");
        flowStaNam = getIntent().getStringExtra("flowStaNam");
        todono = getIntent().getStringExtra("todono");
        from = getIntent().getStringExtra("from");
        status = getIntent().getStringExtra("status");
        if (TextUtils.isEmpty(demandno)) {
            infoBean = new DemandInfoBean();
            infoBean.demandno = "";
            infoBean.userid = Utils.getUserId();
            infoBean.usernam = Utils.getUserName();
            infoBean.checkmoney = "0";
            infoBean.applymoney = "0";
            //初始化公司信息
            currNo = Utils.getOrgNo();
            infoBean.orgno = Utils.getOrgNo();
            infoBean.orgname = Utils.getOrgName();
        }
    }

    /**
     * shouldEdit is computed before initListHeader because the header shows or hides the
     * checked-money row from it. Example: an empty demandno gives true; a set demandno with
     * flowSta "00" gives true; with flowSta "07" it gives false, so the flow image shows and the
     * header is locked.
     */
    private void initView() {
        shouldEdit = TextUtils.isEmpty(demandno) || "00".equals(flowSta);
        HeaderLayout header = findViewById(R.id.headerLayout);
        header.showTitle("需求计划");
        header.showLeftBackButton();
        // Inflated straight into the header's right container; the flow image and the operate text
        // found here are both wired to this activity's onClick.
        View rightView = getLayoutInflater().inflate(R.layout.pick_info_right_view, header.getRightContainer(), true);
        ImageView flowImg = rightView.findViewById(R.id.pick_flow_image);
        operateTxt = rightView.findViewById(R.id.pick_operate_text);
        // Button label by state: a new plan reads "保存"; flowSta "07" reads "生成领料单", and the button
        // is hidden when status is "0". In other states the layout's own label stays until
        // updateCmdView relabels it once commands arrive.
        if (TextUtils.isEmpty(demandno)) {
            operateTxt.setText("保存");
        }
        if ("07".equals(flowSta)) {
            operateTxt.setText("生成领料单");
            if ("0".equals(status)) {
                operateTxt.setVisibility(View.GONE);
            }
        }
        flowImg.setVisibility(shouldEdit ? View.GONE : View.VISIBLE);
        flowImg.setOnClickListener(this);
        operateTxt.setOnClickListener(this);

        xListView = findViewById(R.id.good_form_listview);
        // initListHeader must run before the money listener below, since it assigns applyMoneyTxt
        // and the other header fields that callbacks write to.
        View listHeaderView = initListHeader();
        xListView.addHeaderView(listHeaderView);
        formAdapter = new MaterialFormAdapter(this, shouldEdit);
        // The adapter reports a money value through onDemandMoneyChanged, and the value is written
        // only to applyMoneyTxt; getTotalJson later reads that text back as applymoney.
        formAdapter.setDemandChangedListener(new MaterialFormAdapter.OnDemandChangedListener() {
            @Override
            public void onDemandMoneyChanged(float money) {
                applyMoneyTxt.setText(String.valueOf(money));
            }
        });
        xListView.setAdapter(formAdapter);
        View addBtn = this.findViewById(R.id.add_demand_plan_layout);

        addBtn.setVisibility(shouldEdit ? View.VISIBLE : View.GONE);
        addBtn.setOnClickListener(this);
        // In read-only mode the header is handed to ViewManager.blockAllChildView, and the listed
        // hints are cleared so that empty fields show blank instead of a prompt.
        if (!shouldEdit) {
            ViewManager manager = new ViewManager(listHeaderView);
            manager.blockAllChildView((ViewGroup) listHeaderView);

            demandIdTxt.setHint("");
            demandUserTxt.setHint("");
            demandDeptTxt.setHint("");
            purchaseOrgTxt.setHint("");
            demandTypTxt.setHint("");
            planTypTxt.setHint("");
            proIdTxt.setHint("");
            expendtypTxt.setHint("");
            majorTxt.setHint("");
            demandDateTxt.setHint("");
            applyMoneyTxt.setHint("");
            demandDescTxt.setHint("");

        }
        // The purchase-org, expense-type, option and department lookups start only when the plan
        // is editable. They run alongside getDemandInfo, and each sends currNo as it stands when
        // called.
        if (shouldEdit) {
            getPurchaseOrg("0");
            getExpendType();
            getInitValues();
            getUpDeptByPosition();
        }

        // Both calls run in either mode. For a new plan getDemandInfo just shows the seeded bean,
        // and getFlowCommands does nothing.
        getDemandInfo();
        getFlowCommands();
    }

    /**
     * Inflates the header with no parent because ListView.addHeaderView attaches it. It binds
     * every header TextView to a field, so it must run before updateView or any callback touches
     * those fields. The demand id row is hidden for a new plan.
     */
    private View initListHeader() {
        View listHeaderView = getLayoutInflater().inflate(R.layout.demand_info_header_layout, null);
        listHeaderView.findViewById(R.id.demand_id_layout).setVisibility(TextUtils.isEmpty(demandno) ? View.GONE : View.VISIBLE);
        demandIdTxt = listHeaderView.findViewById(R.id.demand_info_id_text);
        orgLyt = listHeaderView.findViewById(R.id.demand_info_orgno_Lyt);
        orgTxt = listHeaderView.findViewById(R.id.demand_info_orgno_text);
        orgNoLyt = listHeaderView.findViewById(R.id.demand_info_orgno_NoLyt);
        orgNoTxt = listHeaderView.findViewById(R.id.demand_info_orgno_notext);
        demandUserTxt = listHeaderView.findViewById(R.id.demand_info_user_text);
        demandDeptTxt = listHeaderView.findViewById(R.id.demand_info_dept_text);
        purchaseOrgTxt = listHeaderView.findViewById(R.id.demand_info_purchaseorg_text);
        demandTypTxt = listHeaderView.findViewById(R.id.demand_info_type_text);
        planTypTxt = listHeaderView.findViewById(R.id.demand_info_plan_text);
        proIdTxt = listHeaderView.findViewById(R.id.demand_info_proid_text);
        expendtypTxt = listHeaderView.findViewById(R.id.demand_info_expendtyp_text);
        majorTxt = listHeaderView.findViewById(R.id.demand_info_major_text);
        demandDateTxt = listHeaderView.findViewById(R.id.demand_info_date_text);
        leftMoneyTxt = listHeaderView.findViewById(R.id.demand_info_leftmoney_text);
        applymoneyLyt = listHeaderView.findViewById(R.id.demand_info_applymoney_Lyt);
        applyMoneyTxt = listHeaderView.findViewById(R.id.demand_info_applymoney_text);
        checkmoneyLyt = listHeaderView.findViewById(R.id.demand_info_chekmoney_Lyt);
        checkMoneyTxt = listHeaderView.findViewById(R.id.demand_info_chekmoney_text);
        demandDescTxt = listHeaderView.findViewById(R.id.demand_info_desc_text);
        //计划、专业、支出类型仅部分公司需要，否则隐藏
        planLyt = listHeaderView.findViewById(R.id.demand_info_plan_Lyt);
        expendtypLyt = listHeaderView.findViewById(R.id.demand_info_expendtyp_Lyt);
        majorLyt = listHeaderView.findViewById(R.id.demand_info_major_Lyt);
        // checkOrg reads the logged-in company, so choosing another company in the picker does not
        // change which rows show. Example: company "2143" hides all three rows.
        if (!checkOrg()) {
            planLyt.setVisibility(View.GONE);
            expendtypLyt.setVisibility(View.GONE);
            majorLyt.setVisibility(View.GONE);
        } else {
            planLyt.setVisibility(View.VISIBLE);
            expendtypLyt.setVisibility(View.VISIBLE);
            majorLyt.setVisibility(View.VISIBLE);
        }
        //节点可编辑则隐藏已审核数量
        if (shouldEdit) {
            checkmoneyLyt.setVisibility(View.GONE);
        } else {
            checkmoneyLyt.setVisibility(View.VISIBLE);
        }
        // Every picker routes through this activity's onClick, which dispatches by view id.
        orgTxt.setOnClickListener(this);
        purchaseOrgTxt.setOnClickListener(this);
        demandTypTxt.setOnClickListener(this);
        planTypTxt.setOnClickListener(this);
        proIdTxt.setOnClickListener(this);
        expendtypTxt.setOnClickListener(this);
        majorTxt.setOnClickListener(this);
        demandDateTxt.setOnClickListener(this);

        // AppConfig.moreOrg chooses between the clickable company row (orgTxt, which opens the
        // company picker) and a plain text row (orgNoTxt). updateView fills both, so either one
        // can be showing.
        if(AppConfig.moreOrg){
            orgLyt.setVisibility(View.VISIBLE);
            orgNoLyt.setVisibility(View.GONE);
        }else{
            orgLyt.setVisibility(View.GONE);
            orgNoLyt.setVisibility(View.VISIBLE);
        }
        return listHeaderView;
    }

    /**
     * 获取需求计划的需求类型、计划类型、专业信息
     */
    private void getInitValues() {
        // The two arrays are parallel: position i asks for field types[i] of table pks[i], and
        // response.fields answers in the same order. Index 0 feeds demandTypList, 1 feeds
        // planTypList and 2 feeds majorList, so reordering either array would swap the pickers'
        // options.
        String[] pks = new String[]{"POREQMST", "POREQMST", "POREQMST"};
        String[] types = new String[]{"CMD_ID", "CHG_TYP", "SKL_NO"};
        ActionRequestUtil.getFieldOption(pks, types, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean response) {
                // On failure the three lists keep what they had, which on a fresh screen means
                // empty lists and no popup for those pickers.
                if (e == null) {
                    demandTypList = response.fields[0];
                    planTypList = response.fields[1];
                    majorList = response.fields[2];
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    /**
     * A new plan just shows the seeded bean, and AppConfig.falsedata swaps in test data. Otherwise
     * the detail is posted with the logged-in user, the company and demandno. fastjson builds a
     * fresh DemandInfoBean from the whole reply, replacing any values that lookup callbacks have
     * already written into infoBean.
     */
    private void getDemandInfo() {
        if (TextUtils.isEmpty(demandno)) {
            updateView();
        } else {
            if (AppConfig.falsedata) {
                infoBean = TestDataFactory.getTestDemandInfo();
                updateView();
            } else {
                showProgressDialog("");
                HttpUtils http = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addBodyParameter("userid", Utils.getUserId());
                params.addBodyParameter("orgno", Utils.getOrgNo());
                params.addBodyParameter("demandno", demandno);

                http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDemandPlanDetail"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("abc", responseInfo.result);
                        closeProgressDialog();
                        try {
                            // The reply is parsed by org.json first and re-serialized for
                            // fastjson. A reply that is not JSON throws here and is only printed,
                            // leaving the screen as it was; the progress dialog is already closed.
                            JSONObject json = new JSONObject(responseInfo.result);
                            infoBean = JSON.parseObject(json.toString(), DemandInfoBean.class);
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
    }

    /**
     * Copies infoBean into every header view and hands its rows list to the adapter, so later
     * additions through initMaterialForm work on the same list. It also resets currNo from
     * infoBean.orgno, so lookups started afterwards use the plan's company.
     */
    private void updateView() {
        currNo = infoBean.orgno;
        orgTxt.setText(infoBean.orgname);
        orgNoTxt.setText(infoBean.orgname);
        demandIdTxt.setText(infoBean.demandid);
        demandUserTxt.setText(infoBean.usernam);
        demandDeptTxt.setText(infoBean.demanddeptnam);
        purchaseOrgTxt.setText(infoBean.purchaseorgnam);
        demandTypTxt.setText(infoBean.demandtypnam);
        planTypTxt.setText(infoBean.plantypnam);
        proIdTxt.setText(infoBean.projectnam);
        expendtypTxt.setText(infoBean.expendtypnnam);
        majorTxt.setText(infoBean.majornam);
        demandDateTxt.setText(infoBean.demanddate);
        leftMoneyTxt.setText(infoBean.budget);
        checkMoneyTxt.setText(infoBean.checkmoney);
        applyMoneyTxt.setText(infoBean.applymoney);
        demandDescTxt.setText(infoBean.demanddesc);
        formAdapter.setObjects(infoBean.rows);
    }

    /**
     * 保存或修改需求计划
     */
    private void saveOrUpdate(final SimpleListener jumpListener) {
        // With AppConfig.falsedata the screen just reports success and closes. Otherwise nothing
        // is sent unless checkParams passes, and checkParams shows its own toast on the first gap.
        // jumpListener runs after a successful save; this is how showOperPop chains a workflow
        // command behind the save, while a null listener just saves.
        if (AppConfig.falsedata) {
            toast("保存成功");
            finish();
        } else {
            if (checkParams()) {
                showProgressDialog("");
                HttpUtils http = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addBodyParameter("userid", Utils.getUserId());
                // The company comes from infoBean rather than the login, so a company chosen in
                // the picker is the one saved.
                params.addBodyParameter("orgno", infoBean.orgno);
                params.addBodyParameter("totaljson", getTotalJson());

                http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveOrUpdateDemand"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            if ("success".equals(json.optString("result"))) {
                                toast("保存成功");
                                // The first save of a new plan keeps the returned demandno in
                                // infoBean, tells EventBus subscribers that a flow changed, and
                                // hands the new key to WorkFlowUtil.ShowCommandAndJump. The local
                                // clazz shadows the field, so WorkFlowUtil receives
                                // PickHomeActivity's class name, not the one from the intent.
                                if (TextUtils.isEmpty(demandno)) {
                                    //如果未保存，需要进行提交后退出。
                                    infoBean.demandno = json.optString("demandno");
                                    EventBus.getDefault().post(new FlowSubmitEvent());
                                    String clazz = PickHomeActivity.class.getName();
                                    WorkFlowUtil util = new WorkFlowUtil(mActivity, demandIdTxt, "YZPOM01020", "POREQMST", infoBean.demandno, clazz, flowStaNam);
                                    util.ShowCommandAndJump();
                                }
                                // Runs for new and existing plans alike, but only after a success
                                // reply. A failure reply shows the server message and the listener
                                // never fires, so no workflow command runs on unsaved data.
                                if (jumpListener != null) {
                                    jumpListener.done(null);
                                }
                            } else {
                                toast(json.optString("message"));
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
    }

    /**
     * 生成领料单
     */
    private void generatePick() {
        // The adapter's selection string is sent as demandchildnos; when it is empty nothing is
        // ticked, so only a toast is shown and no request is sent.
        if (TextUtils.isEmpty(formAdapter.getSelectMxs())) {
            toast("请选择需求计划明细！");
        } else {
            if (AppConfig.falsedata) {
                if ("1".equals(from)) {
                    finish();
                    Intent intent = new Intent(this, PickInfoActivity.class);
                    intent.putExtra("pickno", "10");
                    intent.putExtra("flowSta", "00");
                    intent.putExtra("flowStaNam", "编辑中");
                    intent.putExtra("todono", "");
                    intent.putExtra("clazz",PickHomeActivity.class.getName());
                    startActivity(intent);
                } else {
                    toast("生成领料单成功");   //来自需求计划
                    finish();
                }
            } else {
                // The request names the plan and the chosen detail rows; whether a pick order was
                // made is read from the reply's result.
                showProgressDialog("");
                HttpUtils http = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addBodyParameter("userid", Utils.getUserId());
                params.addBodyParameter("orgno", Utils.getOrgNo());
                params.addBodyParameter("demandno", demandno);
                params.addBodyParameter("demandchildnos", formAdapter.getSelectMxs());

                http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("generatePick"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            if ("success".equals(json.optString("result"))) {
                                // When from is "1", the new pick order opens for editing with
                                // flowSta "00" and the returned pickno, and this screen stays
                                // underneath. For any other value there is a toast and a prompt
                                // offering the pick list, and this screen is finished.
                                if ("1".equals(from)) {
                                    Intent intent = new Intent(DemandInfoActivity.this, PickInfoActivity.class);
                                    intent.putExtra("pickno", json.optString("pickno"));
                                    intent.putExtra("flowSta", "00");
                                    intent.putExtra("flowStaNam", "编辑中");
                                    intent.putExtra("todono", "");
                                    intent.putExtra("clazz",PickHomeActivity.class.getName());
                                    startActivity(intent);
                                } else {
                                    toast("生成领料单成功");   //来自需求计划
                                    new AlertDialog.Builder(DemandInfoActivity.this)
                                            .setTitle("提示！")
                                            .setMessage("是否跳转到领料单？")
                                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(DemandInfoActivity.this, PickHomeActivity.class));
                                                }
                                            })
                                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }).create()
                                            .show();
                                    finish();
                                }
                            } else {
                                toast(json.optString("message"));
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
    }

    /**
     * 获取请求参数总集合
     */
    private String getTotalJson() {
        // Header codes come from infoBean, while date, money and description are read from their
        // TextViews, because the date picker, the adapter listener and typing write those views
        // directly. Rows come from getFormArray and removed rows from the adapter's deleted list.
        // A JSONException stops filling at that key, and the partly filled object is still
        // returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("demandno", infoBean.demandno);
            jsonObject.put("userid", infoBean.userid);
            jsonObject.put("demanddeptno", infoBean.demanddeptno);
            jsonObject.put("purchaseorgno", infoBean.purchaseorgno);
            jsonObject.put("demandtypno", infoBean.demandtypno);
            jsonObject.put("plantypno", Utils.getSafeString(infoBean.plantypno));
            jsonObject.put("projectno", infoBean.projectno);
            jsonObject.put("expendtypno", Utils.getSafeString(infoBean.expendtypno));
            jsonObject.put("majorno", Utils.getSafeString(infoBean.majorno));
            jsonObject.put("budget", infoBean.budget);
            jsonObject.put("demanddate", demandDateTxt.getText().toString());
            jsonObject.put("applymoney", applyMoneyTxt.getText().toString());
            jsonObject.put("checkmoney", applyMoneyTxt.getText().toString());
            jsonObject.put("demanddesc", demandDescTxt.getText().toString());
            jsonObject.put("deletechildnos", formAdapter.getDeletedMxs());
            jsonObject.put("rows", getFormArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("abc", "getTotalJson: " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Builds one JSON object per adapter row in display order. formArray.put is the last step
     * inside the try, so a row whose put throws is left out rather than sent half filled.
     */
    private JSONArray getFormArray() {
        JSONArray formArray = new JSONArray();
        List<MaterialFormBean> formBeanArray = formAdapter.getObjects();
        for (int i = 0; i < formBeanArray.size(); i++) {
            JSONObject formObject = new JSONObject();
            MaterialFormBean formBean = formBeanArray.get(i);
            try {
                formObject.put("demandchildno", formBean.demandchildno);
                formObject.put("goodsno", formBean.goodsno);
                formObject.put("goodsid", formBean.goodsid);
                formObject.put("goodsnam", formBean.goodsnam);
                formObject.put("goodsspec", formBean.goodsspec);
                formObject.put("unitprice", formBean.unitprice);
                formObject.put("unitno", formBean.unitno);
                formObject.put("unitnam", formBean.unitnam);
                formObject.put("stock", formBean.stock);
                formObject.put("demand", formBean.demand);
                formObject.put("checknum", formBean.demand);
                formArray.put(formObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return formArray;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches by view id; the picker rows are wired in initListHeader, and the flow image,
        // operate text and add button in initView.
        switch (v.getId()) {
            case R.id.add_demand_plan_layout:   //添加需求计划明细
                // Either answer ends in initMaterialForm: a scan goes through REQUEST_QR and
                // getGoodsInfo, and a manual pick goes through REQUEST_MATERIAL.
                new AlertDialog.Builder(this)
                        .setTitle("提示！")
                        .setMessage("是否扫描物资二维码？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ZXingScanActivity.goMyActivity(DemandInfoActivity.this, REQUEST_QR);
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(DemandInfoActivity.this, MaterialSelectActivity.class);
                                startActivityForResult(intent, REQUEST_MATERIAL);
                            }
                        }).create()
                        .show();
                break;
            case R.id.demand_info_orgno_text:   //选择组织
                // The company picker is a generic lookup driven by the "orginfo" action. The "no"
                // and "name" keys listed in response_params are the extras read back under
                // REQUEST_ORG_NO.
                Intent intentForeign2 = new Intent(mActivity, SelectForeignActivity.class);
                ArrayList<TwoInfo1> requestParams = new ArrayList<TwoInfo1>();
                requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
                ArrayList<TwoInfo1> responseParams = new ArrayList<TwoInfo1>();
                responseParams.add(new TwoInfo1("no", "orgId"));
                responseParams.add(new TwoInfo1("name", "orgNam"));
                intentForeign2.putParcelableArrayListExtra("response_params", responseParams);
                intentForeign2.putParcelableArrayListExtra("request_params", requestParams);
                intentForeign2.putExtra("rows", "");
                intentForeign2.putExtra("title", "公司");
                intentForeign2.putExtra("request_action", "orginfo");
                startActivityForResult(intentForeign2, REQUEST_ORG_NO);
                break;
            case R.id.demand_info_purchaseorg_text:  //选择采购组织
                showSelectPopup((TextView) v, purchaseList);
                break;
            case R.id.demand_info_type_text:   //选择需求类型
                showSelectPopup((TextView) v, demandTypList);
                break;
            case R.id.demand_info_plan_text:   //选择计划类型
                showSelectPopup((TextView) v, planTypList);
                break;
            case R.id.demand_info_proid_text:   //选择项目任务编号
                // Project tasks are listed for currNo, which is why choosing another company
                // clears the project.
                ProjectTaskActivity.gotoProjectTask(this, currNo, "", PROJECT_TASK_ID);
                break;
            case R.id.demand_info_expendtyp_text:   //选择支出类型
                showSelectPopup((TextView) v, expendtypList);
                break;
            case R.id.demand_info_major_text:   //选择专业
                showSelectPopup((TextView) v, majorList);
                break;
            case R.id.demand_info_date_text:    //选择日期
                // The date picker writes straight into the TextView, and infoBean.demanddate is
                // not touched; getTotalJson reads the view.
                DateChooseView.pickDate(DemandInfoActivity.this, (TextView) v);
                break;
            case R.id.pick_flow_image:  //审批进度
                // Approval history is looked up with the same program id, table name and key that
                // the workflow-command calls use.
                intent = new Intent(this, ApprovalDetailSPActivity.class);
                intent.putExtra("pgmId", "YZPOM01020");
                intent.putExtra("tblNam", "POREQMST");
                intent.putExtra("pkValue", demandno);
                startActivity(intent);
                break;
            case R.id.pick_operate_text:    //操作
                // There are three cases. A new plan is saved, which also starts its first workflow
                // step. An existing plan not at "07" shows the command list. At "07" the user must
                // confirm before generatePick runs.
                if (TextUtils.isEmpty(demandno)) {
                    saveOrUpdate(null);
                } else {
                    if (!"07".equals(flowSta)) {
                        showOperPop();
                    } else {    //生成领料单
                        new AlertDialog.Builder(this)
                                .setTitle("提示！")
                                .setMessage("是否确认生成领料单？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        generatePick();
                                    }
                                })
                                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create()
                                .show();
                    }
                }
                break;
            default:
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Besides RESULT_OK, resultCode 10 is accepted when data is present. Request code 0, used
        // for ApprovalActivity, has no case below, so its result is ignored.
        if (resultCode == Activity.RESULT_OK || (resultCode == 10 && data != null)) {
            switch (requestCode) {
                case PROJECT_TASK_ID:
                    // The remaining budget for the newly chosen project is fetched right away so
                    // that leftMoneyTxt and infoBean.budget match it.
                    ProjectTaskBean proInfo = (ProjectTaskBean) data.getSerializableExtra("ProTaskBean");
                    proIdTxt.setText(proInfo.projectnam);
                    infoBean.projectno = proInfo.projectno;
                    //选择项目之后需要判断余额
                    getBudgetByProject(infoBean.projectno);
                    break;
                case REQUEST_QR:
                    qrcode = data.getExtras().getString("return_result");
                    // An empty scan only shows a toast and adds no row.
                    if (TextUtils.isEmpty(qrcode)) {
                        Utils.toast("扫码为空");
                    } else {
                        getGoodsInfo(qrcode);
                    }
                    break;
                case REQUEST_MATERIAL:  //物资选择回调
                    MaterialItemBean itemBean = (MaterialItemBean) data.getSerializableExtra("MaterialItemBean");
                    initMaterialForm(itemBean);
                    break;
                case REQUEST_ORG_NO:    //公司
                    // A new company clears the project. getPurchaseOrg("1") refills the list and
                    // preselects its first entry. The department is looked up again for the new
                    // currNo.
                    String orgNam = data.getStringExtra("name");
                    String orgNo = data.getStringExtra("no");
                    infoBean.orgname = orgNam;
                    infoBean.orgno = orgNo;
                    orgTxt.setText(infoBean.orgname);
                    currNo = orgNo;
                    //清空项目任务，重新查询采购组织和部门
                    proIdTxt.setText("");
                    infoBean.projectno = "";
                    getPurchaseOrg("1");
                    getUpDeptByPosition();
                    break;
            }
        }
    }

    /**
     * No request is made for an empty project number. The reply's budget goes both to
     * infoBean.budget, which is saved, and to leftMoneyTxt. demandno is sent as "" when it is
     * empty or missing, as for a new plan.
     */
    private void getBudgetByProject(String projectno) {
        if (!TextUtils.isEmpty(projectno)) {
            showProgressDialog("");
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("projectno", projectno);
            params.addBodyParameter("demandno", TextUtils.isEmpty(demandno) ? "" : demandno);

            http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getBudgetByProject"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("abc", responseInfo.result);
                    closeProgressDialog();
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        if ("success".equals(json.optString("result"))) {
                            infoBean.budget = json.optString("budget");
                            leftMoneyTxt.setText(infoBean.budget);
                        } else {
                            toast(json.optString("message"));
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
     * 根据二维码获取物资信息
     */
    private void getGoodsInfo(String qrcode) {
        // The scanned text is sent as goodsid. On success the whole reply object is parsed as a
        // MaterialItemBean, so the material fields are read from the top level of the reply, next
        // to result.
        if (AppConfig.falsedata) {
            MaterialItemBean itemBean = TestDataFactory.getTestMaterialItem();
            initMaterialForm(itemBean);
        } else {
            showProgressDialog("");
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("goodsid", qrcode);

            http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getGoodsInfo"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("abc", responseInfo.result);
                    closeProgressDialog();
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        if ("success".equals(json.optString("result"))) {
                            MaterialItemBean itemBean = JSON.parseObject(json.toString(), MaterialItemBean.class);
                            initMaterialForm(itemBean);
                        } else {
                            toast(json.optString("message"));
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
     * 获取采购组织信息
     */
    private void getPurchaseOrg(final String type) {
        // The list is cleared before the request, so the purchase-org picker shows nothing until
        // the reply arrives. type "1" also puts the first entry into the view and into infoBean,
        // as after a company change, while "0" only fills the list. A reply without a "rows" array
        // throws inside the try and leaves the list empty.
        purchaseList.clear();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", currNo);

        http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPurchaseOrg"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    JSONArray rows = json.optJSONArray("rows");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject object = rows.optJSONObject(i);
                        NameValueBean valueBean = new NameValueBean();
                        valueBean.setValue(object.optString("no"));
                        valueBean.setName(object.optString("name"));
                        purchaseList.add(valueBean);
                    }
                    if (purchaseList.size() != 0 && "1".equals(type)) {
                        purchaseOrgTxt.setText(purchaseList.get(0).getName());
                        infoBean.purchaseorgno = purchaseList.get(0).getValue();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                toast(R.string.request_failed);
            }
        });
    }

    /**
     * 获取支出类型信息
     */
    private void getExpendType() {
        // Appends each returned row to expendtypList as a name/value pair, with "no" as the value
        // and "name" as the shown text; initView calls it once.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", currNo);

        http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getExpendType"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    JSONArray rows = json.optJSONArray("rows");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject object = rows.optJSONObject(i);
                        NameValueBean valueBean = new NameValueBean();
                        valueBean.setValue(object.optString("no"));
                        valueBean.setName(object.optString("name"));
                        expendtypList.add(valueBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                toast(R.string.request_failed);
            }
        });
    }

    /**
     * 获取上级部门
     */
    private void getUpDeptByPosition() {
        // The department comes from the server, not from a picker. On success its number, which is
        // saved, and its name, which is shown and checked by checkParams, are both updated. A
        // non-success reply changes nothing and shows no message.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", currNo);

        http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getUpDeptByPosition"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    if ("success".equals(json.optString("result"))) {
                        String deptno = json.optString("deptno");
                        String deptname = json.optString("deptname");
                        infoBean.demanddeptno = deptno;
                        infoBean.demanddeptnam = deptname;
                        demandDeptTxt.setText(infoBean.demanddeptnam);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                toast(R.string.request_failed);
            }
        });
    }

    /**
     * Creates the row list on first use, appends one row copied from the material, and hands the
     * list back to the adapter. Nothing checks for duplicates, so scanning the same code twice
     * adds two rows.
     */
    private void initMaterialForm(MaterialItemBean itemBean) {
        if (infoBean.rows == null) infoBean.rows = new ArrayList<>();
        MaterialFormBean formBean = new MaterialFormBean();
        formBean.copyFromGoodItem(itemBean);
        infoBean.rows.add(formBean);
        formAdapter.setObjects(infoBean.rows);
    }

    /**
     * A null or empty list shows no popup, as happens before the matching lookup returns. Names
     * are listed in list order, so the clicked position indexes the same bean. Example: for [A, B]
     * under the demand-type picker, tapping position 1 shows B and stores B's value in
     * infoBean.demandtypno.
     */
    private void showSelectPopup(final TextView view, final List<NameValueBean> valueBeen) {
        if (valueBeen != null && valueBeen.size() != 0) {
            List<String> options = new ArrayList<>();
            for (NameValueBean valueBean : valueBeen) {
                options.add(valueBean.name);
            }
            BottomPopupWindow popupWindow = new BottomPopupWindow();
            popupWindow.showPopupWindow(this, view, options, new BottomPopupItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    NameValueBean valueBean = valueBeen.get(position);
                    view.setText(valueBean.name);
                    switch (view.getId()) {
                        case R.id.demand_info_purchaseorg_text:  //选择采购组织
                            infoBean.purchaseorgno = valueBean.value;
                            break;
                        case R.id.demand_info_type_text:   //选择需求类型
                            infoBean.demandtypno = valueBean.value;
                            break;
                        case R.id.demand_info_plan_text:   //选择计划类型
                            infoBean.plantypno = valueBean.value;
                            break;
                        case R.id.demand_info_expendtyp_text:   //选择支出类型
                            infoBean.expendtypno = valueBean.value;
                            break;
                        case R.id.demand_info_major_text:   //选择专业
                            infoBean.majorno = valueBean.value;
                            break;
                    }
                }
            });
        }
    }

    /**
     * Only an existing plan has commands. An error or null reply leaves cmds as it was, so the
     * operate button keeps its earlier label and showOperPop shows nothing while cmds is empty.
     */
    private void getFlowCommands() {
        if (!TextUtils.isEmpty(demandno)) {
            WorkflowImpl iWorkflowEngine = new WorkflowImpl();
            WorkflowReq workflowReq = new WorkflowReq();
            workflowReq.pgmId = "YZPOM01020";
            workflowReq.tblNam = "POREQMST";
            workflowReq.pkValue = demandno;
            workflowReq.toDoListNo = todono;
            iWorkflowEngine.getWorkflowOperations(workflowReq, new WorkflowParseCallback<WorkflowOprRes>() {
                @Override
                public void onComplete(Exception e, WorkflowOprRes response) {
                    if (e == null && response != null) {
                        cmds = response.arys;
                        int length = cmds.size();
                        if (length > 0) {
                            updateCmdView();
                        }
                    }
                }
            });
        }
    }

    /**
     * Relabels the operate button once commands exist, keeping the pick-order label at "07".
     */
    private void updateCmdView() {
        if (!"07".equals(flowSta)) {
            operateTxt.setText("操作");
        } else {
            operateTxt.setText("生成领料单");
        }
    }

    /**
     * Picking a command first saves the plan, and the command runs only from the save's success
     * callback. operTyp "12" and "95" end the flow directly through stopWorkflow with their
     * matching labels. Any other type opens ApprovalActivity with the command, the key and the
     * to-do number.
     */
    private void showOperPop() {
        if (cmds != null && cmds.size() != 0) {
            List<String> operNames = new ArrayList<>();
            for (OperationCmd cmd : cmds) {
                operNames.add(cmd.operName);
            }

            BottomPopupWindow popupWindow = new BottomPopupWindow();
            popupWindow.showPopupWindow(this, operateTxt, operNames, new BottomPopupItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    final OperationCmd cmd = cmds.get(position);
                    SimpleListener jumpListener = new SimpleListener() {
                        @Override
                        public void done(Exception e) {
                            if ("12".equals(cmd.operTyp)) {
                                stopWorkflow("强制结束", cmd.operTyp);
                            } else if ("95".equals(cmd.operTyp)) {
                                stopWorkflow("结束流程", cmd.operTyp);
                            } else {
                                Intent i2 = new Intent(mActivity, ApprovalActivity.class);
                                i2.putExtra("pgmId", "YZPOM01020");
                                i2.putExtra("tblNam", "POREQMST");
                                i2.putExtra("pkValue", demandno);
                                i2.putExtra("OperationCmd", cmd);
                                i2.putExtra("approveNode", "");
                                i2.putExtra("module", clazz);
                                i2.putExtra("toDoListNo", todono);
                                startActivityForResult(i2, 0);
                            }
                        }
                    };
                    // Repeats the caller's check; at "07" the operate button leads to generatePick
                    // instead.
                    if (!"07".equals(flowSta)) {
                        saveOrUpdate(jumpListener);
                    }
                }
            });
        }

    }

    /**
     * Sends the command type for this plan and to-do item. The engine's reply counts as success
     * when it contains "true"; subscribers are then told through EventBus and the screen closes.
     * oname only builds the toast, for example "结束流程" followed by "成功".
     */
    private void stopWorkflow(final String oname, String operType) {
        //结束流程
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = "YZPOM01020";
        workflowReq.tblNam = "POREQMST";
        workflowReq.pkValue = demandno;
        workflowReq.operTyp = operType;
        workflowReq.toDoListNo = todono;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String s) {
                if (e == null) {
                    //返回true为成功、返回false为失败
                    if (s.contains("true")) {
                        toast(oname + "成功");
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        finish();
                    } else {
                        toast(oname + "失败");
                    }
                } else {
                    toast(R.string.request_failed);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first gap, with a single toast. Example: with
     * department and purchase org set but no demand type, the toast asks for the demand type and
     * false is returned without checking later fields. Plan type, expense type and major are
     * checked only when checkOrg is true, and the row check runs last.
     */
    private boolean checkParams() {
        boolean grantTrue = false;
        // The department is checked through its shown text, which getUpDeptByPosition or
        // updateView fills, rather than through infoBean.demanddeptno.
        if (TextUtils.isEmpty(demandDeptTxt.getText().toString())) {
            toast("申请部门不能为空！");
        } else if (TextUtils.isEmpty(infoBean.purchaseorgno)) {
            toast("请选择采购组织！");
        } else if (TextUtils.isEmpty(infoBean.demandtypno)) {
            toast("请选择需求类型！");
        }else if (checkOrg() && TextUtils.isEmpty(infoBean.plantypno)) {
            toast("请选择计划类型！");
        }else if (TextUtils.isEmpty(infoBean.projectno)) {
            toast("请选择项目任务！");
        } else {
            if (checkOrg()) {
                if (TextUtils.isEmpty(infoBean.expendtypno)) {
                    toast("请选择支出类型！");
                } else if (TextUtils.isEmpty(infoBean.majorno)) {
                    toast("请选择专业！");
                } else if (TextUtils.isEmpty(demandDateTxt.getText().toString())) {
                    toast("请选择需求日期！");
                } else if (TextUtils.isEmpty(demandDescTxt.getText().toString())) {
                    toast("请填写需求描述！");
                } else {
                    grantTrue = checkForm();
                }
            }else{
                if (TextUtils.isEmpty(demandDateTxt.getText().toString())) {
                    toast("请选择需求日期！");
                } else if (TextUtils.isEmpty(demandDescTxt.getText().toString())) {
                    toast("请填写需求描述！");
                } else {
                    grantTrue = checkForm();
                }
            }
        }
        return grantTrue;
    }

    /**
     * An empty or null row list passes. Rows are checked in order, and the first one with an empty
     * demand stops the check; the message counts rows from 1. Example: with three rows and the
     * second one blank, the toast names 需求计划明细(2).
     */
    private boolean checkForm() {
        List<MaterialFormBean> beanArray = formAdapter.getObjects();
        if (beanArray != null && beanArray.size() > 0) {
            for (int i = 0; i < beanArray.size(); i++) {
                MaterialFormBean formBean = beanArray.get(i);
                String formName = "需求计划明细(" + (i + 1) + ")";
                if (TextUtils.isEmpty(formBean.demand)) {
                    toast("请填写" + formName + "的申请数量！");
                    return false;
                }
            }
        }
        return true;
    }

    //公司编码2024、2143、2144、2145未固定计划类型、专业、支出类型这3项，因此不显示、不校验这3项
    private boolean checkOrg() {
        // Compares the logged-in company, not infoBean.orgno. Example: "2145" returns false, while
        // any other value, null included, returns true.
        if("2024".equals(Utils.getOrgNo()) || "2143".equals(Utils.getOrgNo())||"2144".equals(Utils.getOrgNo()) || "2145".equals(Utils.getOrgNo()))
        {return false;
        }else {

            return true;
        }
    }

}
