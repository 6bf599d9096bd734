/*
 * Shows, creates and edits a hot-work ticket, and drives its approval workflow from a menu of
 * operations. The static launcher picks one of two concrete subclasses by ticket type and passes
 * the ids as extras. onCreate reads the extras, builds and locks the form, and then starts three
 * independent requests: reference data, the saved ticket, and the workflow operations. Their
 * callbacks fill the shared infoBean, refrence, cmds and flds. Results from picker screens write
 * values into infoBean. Saving copies view values back into infoBean, sends it, and on success
 * runs a follow-up that opens the approval screen or ends the workflow.
 */
package net.telvonix.mdzhaj.ui.trainbill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.http.entity.response.TtkRes;
import net.telvonix.mdzhaj.http.util.parser.ParseCallback;
import net.telvonix.mdzhaj.http.util.request.WorkbillReqUtil;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPFragment;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.defectmanager.ElcSearchActivity;
import net.telvonix.mdzhaj.ui.defectmanager.RefrenceSelectActivity;
import net.telvonix.mdzhaj.ui.trainbill.bean.TrainBillInfoBean;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.ExpandListView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.workbill.TypeMapData;
import net.telvonix.mdzhaj.ui.workbill.WorkBillRefrence;
import net.telvonix.mdzhaj.ui.workbill.util.SAF_LIN;
import net.telvonix.mdzhaj.ui.workbill.util.SafeOptAdapter;
import net.telvonix.mdzhaj.ui.workbill.util.SafeOptBean;
import net.telvonix.mdzhaj.ui.workbill.util.SafeOptItem;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.OprFiled;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowOprRes;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动火票Activity
 */

public abstract class TrainBillInfoActivity extends BaseActivity {

    /**
     * 是否为草稿状态
     */
    boolean isDraft;

    /**
     * Filled from intent extras in initData. firSta is later replaced by the loaded ticket's
     * FIR_STA, and firNo is replaced by the server-assigned number after a new ticket is first
     * saved.
     */
    String typNo, firNo, todoNo, firSta, returnClazz;

    String pgmId;

    /**
     * Starts empty, with only FIR_TYP set. It is replaced by the bean returned in
     * getTrainBillInfo, and reflectValue copies the form values into it before each save.
     */
    TrainBillInfoBean infoBean = new TrainBillInfoBean();

    CustomProgressDialog progressDialog;

    /**
     * cmds holds the workflow operations in the same order as the names shown in the operation
     * popup, so a popup index maps straight back to a command. flds lists the fields the workflow
     * allows to be edited, and saveFirWithFlow sends those.
     */
    List<OperationCmd> cmds = new ArrayList<>();
    List<OprFiled> flds = new ArrayList<>();

    /**
     * Created in initView over rootView for TrainBillInfoBean. It blocks and unblocks views, fills
     * them from the bean, copies them back, and looks up views by tag.
     */
    ViewManager viewManager;

    ViewGroup rootView, headerView;
    HeaderLayout headerLayout;

    /**
     * Reference data from initFIRBill: departments, crews by department, and the safety-option
     * groups whose selected items are stored inside it.
     */
    WorkBillRefrence refrence;

    /** 最后的外键控件，外键包括部门，班组，工票 */
    View lastForeignView;

    WorkbillReqUtil reqUtil;

    SafeOptAdapter safeOptAdapter;

    /**
     * The layout must contain every id that initView looks up, including headerLayout,
     * trainbill_root_layout, train_bill_header and safe_opt_listview.
     */
    abstract int getLayoutId();

    /**
     * Receives the clicked position in the safety-option list. Results that come back with request
     * code 21 are handled in onActivityResult.
     */
    abstract void turnToSafeActivity(int groupposition);

    /**
     * Convenience overload that makes the ticket list activity the return target.
     */
    public static void gotoTrainBillInfo(Context context, String tkpId, String firNo, String pgmId, String todoNo,
                                         boolean isDraft,String firSta) {
        gotoTrainBillInfo(context, tkpId, firNo, pgmId, todoNo,isDraft,firSta, TrainBillListActivity.class.getName());
    }

    public static void gotoTrainBillInfo(Context context, String tkpId, String firNo, String pgmId, String todoNo,
                                         boolean isDraft,String firSta, String returnClazz) {
        Intent intent = new Intent();

        // typNo is the value mapped to tkpId in TypeMapData.pgm_map. The raw tkpId itself is only
        // used to choose the subclass.
        String typNo = TypeMapData.pgm_map.optString(tkpId);

        // Only "DH1" opens TrainBillStActivity. Any other value, including null, opens
        // TrainBillNdActivity.
        if ("DH1".equals(tkpId)) {
            intent.setClass(context, TrainBillStActivity.class);
        } else {
            intent.setClass(context, TrainBillNdActivity.class);
        }
        intent.putExtra("typNo", typNo);
        intent.putExtra("firNo", firNo);//动火票号
        intent.putExtra("pgmId", pgmId);
        intent.putExtra("todoNo", todoNo);
        intent.putExtra("isDraft", isDraft);

        intent.putExtra("firSta", firSta);
        intent.putExtra("returnClazz", returnClazz);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. initData must run before initView, which reads firNo and isDraft.
        // initView must run before the requests, because their callbacks use viewManager,
        // safeOptAdapter and headerLayout.
        setContentView(getLayoutId());
        initData();
        initView();
        initTrainBill();
        getTrainBillInfo();
        getFlowCommands();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // viewManager is created in initView, so this relies on onCreate having completed.
        viewManager.clear();
    }

    void initData() {
        reqUtil = new WorkbillReqUtil();

        typNo = getIntent().getStringExtra("typNo");
        firNo = getIntent().getStringExtra("firNo");
        pgmId = getIntent().getStringExtra("pgmId");
        todoNo = getIntent().getStringExtra("todoNo");
        isDraft = getIntent().getBooleanExtra("isDraft", false);

        firSta = getIntent().getStringExtra("firSta");
        returnClazz = getIntent().getStringExtra("returnClazz");

        // Seeds the type so that a brand-new ticket is serialized with its type. A loaded bean
        // replaces this object entirely.
        infoBean.FIR_TYP = typNo;
    }

    void initView() {
        progressDialog = new CustomProgressDialog(this);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        // An empty firNo means a new ticket throughout this class.
        headerLayout.showTitle(TextUtils.isEmpty(firNo) ? "新建动火票" : "动火票详情");
        headerLayout.showLeftBackButton();

        rootView = (ViewGroup) findViewById(R.id.trainbill_root_layout);
        headerView = (ViewGroup) findViewById(R.id.train_bill_header);

        viewManager = new ViewManager(rootView, TrainBillInfoBean.class);
        // A new ticket has no number, flow history or bottom section yet, so only the form and a
        // commit button are shown.
        if (TextUtils.isEmpty(firNo)) {//如果是新添，不显示基本信息布局,工作流程，底部布局
            headerLayout.setRightText(getString(R.string.commit));
            findViewById(R.id.bill_header_layout).setVisibility(View.GONE);
            findViewById(R.id.train_bill_diff).setVisibility(View.GONE);
            findViewById(R.id.train_bill_bottom).setVisibility(View.GONE);
        }
        // For a new ticket the button saves with no follow-up. Otherwise it lists the current
        // operation names, built in cmds order so the popup index matches.
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(firNo)) {
                    saveBillInfo(null);
                } else {
                    List<String> operNames = new ArrayList<>();
                    for (OperationCmd cmd : cmds) {
                        operNames.add(cmd.operName);
                    }
                    showOperPop(operNames);
                }
            }
        });

        safeOptAdapter = new SafeOptAdapter(this);
        ExpandListView listView = (ExpandListView) findViewById(R.id.safe_opt_listview);
        listView.setAdapter(safeOptAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is forwarded unchanged to the subclass.
                turnToSafeActivity(position);
            }
        });
        // Everything is locked first, and later calls reopen parts of it. Drafts reopen the header
        // and FIR_NOT here, updateView reopens the header when the status is "01", and
        // updateCmdView reopens the workflow fields. Reversing this order would lock those fields
        // again.
        viewManager.blockAllChildView(rootView);
        if (isDraft) {
            viewManager.unBlockView(headerView);
            viewManager.getCachedView("FIR_NOT").setEnabled(true);
        }
    }

    /**
     * The view's tag chooses which picker to open and its request code: 3 for department, 4 for
     * crew, 32 for electrical ticket, and 0 for person. The view is remembered so that a person
     * result can be written into the right field.
     */
    public void onForeignClick(View view) {
        Object object = view.getTag();
        if (object != null) {
            lastForeignView = view;
            Intent intent = new Intent(ctx, RefrenceSelectActivity.class);
            switch (object.toString()) {
                case "PLA_NO":
                    // Before the reference request completes, refrence is null and the click does
                    // nothing.
                    if (refrence != null) {
                        intent.putExtra("selectTyp", 3);
                        intent.putExtra("selTitle", "选择部门");
                        intent.putExtra("referenceList", (Serializable) refrence.getPlaInfos());
                        startActivityForResult(intent, 3);
                    }
                    break;
                case "CRW_NO":
                    // Crews are filtered by the chosen department, so a department must be picked
                    // first.
                    if (TextUtils.isEmpty(infoBean.PLA_NO)) {
                        Toast.makeText(this, "请先选择单位", Toast.LENGTH_SHORT).show();
                    } else {
                        if (refrence != null) {
                            intent.putExtra("selectTyp", 4);
                            intent.putExtra("selTitle", "选择班组");
                            intent.putExtra("referenceList", (Serializable) refrence.getCrwInfosByPla(infoBean.PLA_NO));
                            startActivityForResult(intent, 4);
                        }
                    }
                    break;
                case "ELC_NO":
                    intent.setClass(this, ElcSearchActivity.class);
                    startActivityForResult(intent, 32);
                    break;
                // Any other non-null tag is treated as a person field. The result's first id is
                // stored in the bean property named by that tag.
                default://默认为人员选择
                    intent.setClass(ctx, SelectPersonActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "人员选择");
                    startActivityForResult(intent, 0);
                    break;
            }
        }
    }

    public void onDtmClick(View view) {
        if (view instanceof TextView) {
            // Non-TextView views are ignored. The picked date is written into the clicked
            // TextView.
            DateTimeChooseView.getInstance().pickDate(this, (TextView) view);
        }
    }

    void initTrainBill() {
        // A null result is replaced by an empty WorkBillRefrence so that later code can use it. An
        // error is only toasted. Because this request and the ticket request can finish in either
        // order, both call parseSafeOpt, so the list is filled once both results are in.
        reqUtil.initFIRBill(typNo, new ParseCallback<WorkBillRefrence>() {
            @Override
            public void complete(Exception e, WorkBillRefrence workBillRefrence) {
                refrence = workBillRefrence;
                if (refrence == null) {
                    refrence = new WorkBillRefrence();
                }
                if (e != null) {
                    toast(e.getMessage());
                }
                parseSafeOpt();
            }
        });
    }

    void getTrainBillInfo() {
        // Only existing tickets are loaded. The approval history fragment for the same table and
        // key is placed into wflist_container at the same time.
        if (!TextUtils.isEmpty(firNo)) {
            reqUtil.getTrainBillInfo(firNo, new ParseCallback<TrainBillInfoBean>() {
                @Override
                public void complete(Exception e, TrainBillInfoBean trainBillInfoBean) {
                    infoBean = trainBillInfoBean;
                    if (infoBean == null) {
                        infoBean = new TrainBillInfoBean();
                    } else {
                        // The status from the server overrides the firSta extra. A null result
                        // leaves firSta unchanged and uses an empty bean.
                        firSta = infoBean.FIR_STA;
                    }
                    if (e != null) {
                        toast(e.getMessage());
                    }
                    updateView();
                }
            });
            ApprovalDetailSPFragment detailSPFragment = ApprovalDetailSPFragment.
                    newInstance("WOFIREMST", pgmId, firNo, false);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.wflist_container, detailSPFragment);
            transaction.commit();
        }
    }

    void updateView() {
        // Status "01" reopens the header fields. Other statuses keep them locked unless initView
        // or updateCmdView opened them.
        if ("01".equals(firSta)) {
            viewManager.unBlockView(headerView);
        }
        viewManager.updateWithBean(infoBean);
        parseSafeOpt();
    }

    /**
     * 解析安全措施数据 填入安全措施列表
     */
    private void parseSafeOpt() {
        // Groups the saved safety lines under their option group by TTKTYP_NO. For example, groups
        // A and B with lines (A,x), (B,y), (A,z) give A the items x and z and B the item y. A
        // group with no match gets an empty list, and earlier items are overwritten on every call.
        // The list is refreshed even when SAF_LIN is null.
        if (refrence != null && refrence.getSAFE_OPT() != null && infoBean != null) {
            if (infoBean.SAF_LIN != null) {//已选项
                if (refrence.getSAFE_OPT() != null) {//所有可选项
                    for (int i = 0; i < refrence.getSAFE_OPT().size(); i++) {
                        ArrayList<SafeOptItem> safeOptItems = new ArrayList<>();

                        for (int j = 0; j < infoBean.SAF_LIN.size(); j++) {

                            // Each group's TTKTYP_NO must be non-null, because equals is called on
                            // it.
                            if (refrence.getSAFE_OPT().get(i).TTKTYP_NO.
                                    equals(infoBean.SAF_LIN.get(j).getTTKTYP_NO())) {

                                SafeOptItem item = new SafeOptItem();
                                item.setSaf_no(infoBean.SAF_LIN.get(j).getSAF_NO());
                                item.setSaf_typ(infoBean.SAF_LIN.get(j).getTTKTYP_NO());
                                item.setSaf_flg(infoBean.SAF_LIN.get(j).getSAFAPP_FLG());
                                item.setSaf_dsc(infoBean.SAF_LIN.get(j).getSAF_SHT());
                                item.setSaf_app_dsc(infoBean.SAF_LIN.get(j).getSAFAPP_SHT());
                                item.setSaf_edit("01");
                                safeOptItems.add(item);
                            }
                        }
                        System.err.println("safe items size = " + safeOptItems.size());
                        refrence.getSAFE_OPT().get(i).safeOptItems = safeOptItems;
                    }
                }
            }
            safeOptAdapter.setSAFE_OPT(refrence.getSAFE_OPT());
        }
    }

    void getFlowCommands() {
        // Runs only for an existing ticket with a program id. Operations are asked for by table
        // WOFIREMST, the ticket number and the to-do number.
        if (!TextUtils.isEmpty(pgmId) && !TextUtils.isEmpty(firNo)) {
            WorkflowImpl workflow = new WorkflowImpl();
            WorkflowReq req = new WorkflowReq();
            req.pgmId = pgmId;
            req.tblNam = "WOFIREMST";
            req.pkValue = firNo;//firNo
            req.toDoListNo = todoNo;

            workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
                @Override
                public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                    // On error or an empty response, nothing changes, so the header button keeps
                    // its previous state.
                    if (e == null && workflowOprRes != null) {
                        updateCmdView(workflowOprRes);
                    }
                }
            });
        }
    }

    void updateCmdView(WorkflowOprRes oprRes) {
        // cmds is rebuilt from the response, and flds takes the server list as-is, which may be
        // null. saveFirWithFlow checks for that. The listed fields are unlocked for editing.
        cmds.clear();
        flds = oprRes.flds;
        viewManager.unBlockView(oprRes.flds);

        List<OperationCmd> operationCmds = oprRes.arys;
        // cmds receives only the server's operations, and only when that list is non-empty.
        if (operationCmds != null && operationCmds.size() > 0) {//有操作选项
            OperationCmd cmd = new OperationCmd();
            cmd.operName = "保存";
            cmd.operTyp = "-1";
            cmds.addAll(operationCmds);
        }
        // The button is labelled "操作" and is shown only when at least one operation is available.
        headerLayout.setRightText("操作");
        headerLayout.isShowRightText(cmds.size() > 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 3) {//部门
                // The code is stored in the bean, and the display name is shown in the cached view
                // with the same tag.
                infoBean.PLA_NO = data.getStringExtra("value");
                ((TextView) viewManager.getCachedView("PLA_NO")).setText(data.getStringExtra("name"));
            } else if (requestCode == 4) {//班组
                infoBean.CRW_NO = data.getStringExtra("value");
                ((TextView) viewManager.getCachedView("CRW_NO")).setText(data.getStringExtra("name"));
            } else if (requestCode == 32){//电气票
                infoBean.ELC_NO = data.getStringExtra("elc_no");
                ((TextView) viewManager.getCachedView("ELC_NO")).setText(data.getStringExtra("elc_nam"));
            } else if (requestCode == 21) {//安全措施
                // Request 21 replaces the items of the first group whose TTKTYP_NO matches the
                // returned type. refrence must already be set here. deleteSaf is carried on the
                // bean so that it is sent with the next save.
                ArrayList<SafeOptItem> tmpOpts = data.getParcelableArrayListExtra("options");
                String TTKTYP_NO = data.getStringExtra("TTKTYP_NO");
                infoBean.deleteSaf = data.getStringExtra("deleteSaf");
                for (int i = 0; i < refrence.getSAFE_OPT().size(); i++) {
                    if (refrence.getSAFE_OPT().get(i).TTKTYP_NO.equals(TTKTYP_NO)) {
                        refrence.getSAFE_OPT().get(i).safeOptItems = tmpOpts;
                        break;
                    }
                }

                safeOptAdapter.notifyDataSetChanged();
                // A non-draft ticket saves the rebuilt safety lines at once, with no callback. A
                // draft keeps them until the full save.
                if (!isDraft) {//单独保存
                    reflectSafLin();
                    reqUtil.saveOrUpdateFir(JSON.toJSONString(infoBean), "01", true, null);
                }

            } else if (requestCode == 0) {
                String username = "";
                String value = "";
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<String> userids = bundle.getStringArrayList("userids");
                    ArrayList<String> usernames = bundle.getStringArrayList("usernames");
                    if (userids != null && userids.size() > 0) {
                        value = userids.get(0);
                    }

                    if (usernames != null && usernames.size() > 0) {
                        username = usernames.get(0);
                    }
                }
                if (lastForeignView != null && lastForeignView instanceof TextView &&
                        lastForeignView.getTag() != null) {
                    ((TextView) lastForeignView).setText(username);
                    // Writes the id into the bean property whose name equals the field's tag.
                    viewManager.invokeSetMethod(infoBean, lastForeignView.getTag().toString(), value);
                }
            }
        }
    }

    /**
     * 显示列表弹出框
     *
     * @param operNames
     */
    private void showOperPop(List<String> operNames) {
        // The clicked index selects the command from cmds at the same position.
        new BottomPopupWindow().showPopupWindow(this, headerLayout, operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int i) {
                final OperationCmd cmd = cmds.get(i);
                // Runs after any required save succeeds. Operation types 12 and 95 end the
                // workflow directly. Every other type opens ApprovalActivity with the operation,
                // the current node name and the return target.
                SimpleListener jumpListener = new SimpleListener() {
                    @Override
                    public void done(Exception e) {
                        if ("12".equals(cmd.operTyp)) {//强制结束，无需跳入审批页面
                            stopWorkflow("强制结束", cmd.operTyp);
                        } else if ("95".equals(cmd.operTyp)) {//结束流程，无需跳入审批页面
                            stopWorkflow("结束流程", cmd.operTyp);
                        } else {
                            Intent intent = new Intent(mActivity, ApprovalActivity.class);
                            intent.putExtra("pgmId", pgmId);
                            intent.putExtra("tblNam", "WOFIREMST");
                            intent.putExtra("pkValue", firNo);
                            intent.putExtra("OperationCmd", cmd);
                            intent.putExtra("approveNode", infoBean.FIR_STANAM);
                            intent.putExtra("module", returnClazz);
                            intent.putExtra("toDoListNo", todoNo);
                            startActivityForResult(intent, 0);
                        }
                    }
                };

                // A non-draft ticket whose status is not "01" saves only its workflow fields
                // first, and type "04" skips saving. A draft, or status "01", does a full save
                // first. Either way the listener runs only on success.
                if (!isDraft && !"01".equals(firSta)) {
                    if ("04".equals(cmd.operTyp)) {
                        jumpListener.done(null);
                    } else {
                        saveFirWithFlow(jumpListener);//先保存流程字段再跳转
                    }
                } else {
                    saveBillInfo(jumpListener);//先保存动火票再跳转
                }
            }
        });
    }

    /**
     * 强制结束和结束流程
     */
    private void stopWorkflow(final String oprName, final String oprTyp) {
        // The workflow is addressed by program, table, ticket number and to-do number, plus the
        // operation type. A reply containing "true" counts as success: it posts FlowSubmitEvent so
        // that subscribers can refresh, and then closes this screen.
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = "WOFIREMST";//表名
        workflowReq.pkValue = firNo;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todoNo;

        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String result) {
                progressDialog.dismiss();
                if (e == null) {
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
     * 保存或更新动火票信息
     */
    private void saveBillInfo(final SimpleListener listener) {
        // If a required field is empty, nothing is sent and the listener does not run.
        if (checkValue()) {
            // Copies view values and safety lines into the bean before fastjson serializes it.
            reflectValue();

            showProgressDialog();
            reqUtil.saveOrUpdateFir(JSON.toJSONString(infoBean), "01", false, new ParseCallback<TtkRes>() {
                @Override
                public void complete(Exception e, TtkRes res) {
                    closeProgressDialog();
                    if (e == null) {
                        if ("true".equals(res.success)) {
                            Utils.showCustomToast(mActivity, "保存成功");
                            // For a new ticket, the server number is stored in both firNo and the
                            // bean so that later saves update the same ticket. A list refresh is
                            // posted and the start-flow command is offered. The listener still
                            // runs afterwards if one was given.
                            if (TextUtils.isEmpty(firNo)) {//如果是新建
                                EventBus.getDefault().post(new FlowSubmitEvent());

                                infoBean.FIR_NO = firNo = res.FIR_NO;

                                String clazz = TrainBillListActivity.class.getName();
                                WorkFlowUtil util = new WorkFlowUtil(mActivity, headerLayout, pgmId, "WOFIREMST",
                                        firNo, clazz, "启动流程");
                                util.ShowCommandAndJump();
                            }
                            if (listener != null) {
                                listener.done(null);
                            }
                        } else {
                            Utils.showCustomToast(mActivity, res.getMsg());
                        }
                    } else {
                        Utils.showCustomToast(mActivity, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 非空检测
     */
    boolean checkValue() {
        // A TextView counts as required when it is enabled, shown, and its hint contains "必填". The
        // scan stops at the first empty required field and marks its parent with error_bg. For
        // fields A (filled), B (empty, required) and C in index order, A's background is cleared,
        // B turns red, and C is not touched.
        ArrayMap<String, View> viewArrayMap = viewManager.getViewArrayMap();
        for (int i = 0; i < viewArrayMap.size(); i++) {
            String tag = viewArrayMap.keyAt(i);
            View view = viewArrayMap.get(tag);
            // The parent of every checked view is cast to ViewGroup.
            if (view != null && view instanceof TextView && view.isEnabled() && view.isShown()) {
                CharSequence hint = ((TextView) view).getHint();
                String text = ((TextView) view).getText().toString();
                if (!TextUtils.isEmpty(hint) && hint.toString().contains("必填") && text.trim().length() == 0) {
                    toast("请将必填项填写完整！");
                    ((ViewGroup) view.getParent()).setBackgroundResource(R.drawable.error_bg);
                    return false;
                } else {
                    ((ViewGroup) view.getParent()).setBackgroundResource(0);
                }
            }
        }
        return true;
    }

    /**
     * 保存和提交 调用流程启动前保存接口
     */
    private void saveFirWithFlow(final SimpleListener jumpListener) {
        // With no workflow-editable fields, the jump happens without saving.
        if (flds != null && flds.size() != 0) {
            reflectValue();

            JSONObject saveDateJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                for (OprFiled fld : flds) {
                    String tag = fld.fldid;
                    JSONObject jsonObject = new JSONObject();

                    // Returns the view value and a message. A non-empty message means a required
                    // field is empty, so the method toasts it and returns without jumping.
                    String[] valHint = viewManager.getValueAndEmptyHint(tag, "1".equals(fld.not_null));

                    if (!TextUtils.isEmpty(valHint[1])) {//不能为空
                        Utils.showCustomToast(mActivity, valHint[1]);
                        return;
                    }
                    String value = valHint[0];
                    // For a non-empty view value, the same-named bean field, already filled by
                    // reflectValue, is sent instead. If the reflection fails, the view's text is
                    // kept. Empty values are left out.
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            Field field = infoBean.getClass().getDeclaredField(tag);
                            field.setAccessible(true);
                            value = field.get(infoBean).toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        continue;
                    }

                    if (!TextUtils.isEmpty(value)) {
                        jsonObject.put("name", tag);
                        jsonObject.put("value", value);
                    }
                    if (jsonObject.length() != 0) {
                        jsonArray.put(jsonObject);
                    }
                }
                // Payload shape: {"saveDate":[{"name":tag,"value":v},...]}.
                saveDateJson.put("saveDate", jsonArray);
            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(TrainBillInfoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            //如果无输入数据
            if (jsonArray.length() == 0) {
                jumpListener.done(null);
            } else {
                showProgressDialog();
                // Sends the bean's status and ticket number with the fields. The follow-up runs
                // only when success is "true".
                new WorkbillReqUtil().saveFirWithFlow(infoBean.FIR_STA, firNo, saveDateJson.toString(),
                        new ParseCallback<TtkRes>() {
                            @Override
                            public void complete(Exception e, TtkRes res) {
                                closeProgressDialog();
                                if (e != null) {
                                    Utils.showCustomToast(mActivity, R.string.request_failed);
                                } else {
                                    if ("true".equals(res.success)) {
                                        jumpListener.done(null);
                                    } else {
                                        Utils.showCustomToast(mActivity, res.getMsg());
                                    }
                                }
                            }
                        });
            }
        } else {
            jumpListener.done(null);
        }
    }

    void showProgressDialog() {
        // Created lazily, so the dialog can be shown even if initView has not created it.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show();
    }

    @Override
    protected void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void reflectValue() {
        // Form values are copied first, then the safety lines are rebuilt. Both must finish before
        // serialization.
        viewManager.reflectViewToBean(infoBean);

        reflectSafLin();
    }

    private void reflectSafLin() {
        // Rebuilds the whole SAF_LIN list from every group's current items and stamps each line
        // with firNo and typNo. For example, groups holding 2 and 1 items give 3 lines. Without
        // reference data, the bean's lines are replaced by an empty list.
        List<SAF_LIN> safLins = new ArrayList<>();
        if (refrence != null && refrence.getSAFE_OPT() != null) {
            for (SafeOptBean optBean : refrence.getSAFE_OPT()) {
                if(optBean.getSafeOptItems() != null) {
                    for (SafeOptItem optItem : optBean.getSafeOptItems()) {
                        SAF_LIN safLin = new SAF_LIN();
                        safLin.setFIR_NO(firNo);
                        safLin.setTKP_NO(typNo);
                        safLin.setSAF_SHT(optItem.getSaf_dsc());
                        safLin.setTTKTYP_NO(optItem.getSaf_typ());
                        safLin.setSAF_NO(optItem.getSaf_no());
                        safLins.add(safLin);
                    }
                }
            }
        }
        infoBean.SAF_LIN = safLins;
    }
}
