/*
 * Edits or displays one pick form: a header of form fields over a list of goods rows, each row
 * with a demand, a warehouse and a storage bin. Launch extras decide whether the form is new,
 * created locally from the user's own data, or existing, loaded from the getPickDetail service or,
 * when AppConfig.falsedata is set, from a bundled asset. infoBean holds the header values and the
 * adapter holds the rows; saving joins both into one JSON body for saveOrUpdatePick. Workflow
 * commands fetched for existing forms drive the operate button, which either stops the flow or
 * opens the approval screen.
 */
package net.telvonix.mdzhaj.ui.pick;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.pick.adapter.GoodFormAdapter;
import net.telvonix.mdzhaj.ui.pick.bean.BudgetProBean;
import net.telvonix.mdzhaj.ui.pick.bean.GoodFormBean;
import net.telvonix.mdzhaj.ui.pick.bean.PickInfoBean;
import net.telvonix.mdzhaj.ui.view.AutoSelectForeignActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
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

/**
 * 领料单
 */
public class PickInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult switches on. The three values must stay distinct, or a
     * result would reach the wrong branch.
     */
    private final static int REQUEST_HOUSE = 2;
    private final static int REQUEST_STORAGE = 3;
    private final static int BUDGET_PROJECT_ID = 1;
    XListView xListView;
    GoodFormAdapter formAdapter;

    /**
     * Header views inside the list header, bound in initListHeader and filled by updateView.
     * checkMoneyTxt is also rewritten by the adapter's demand callback.
     */
    TextView pickIdTxt, pickUserTxt, pickDeptTxt, pickTypTxt, planTypTxt, businessDeptTxt, proIdTxt, budgetProTxt,
            leftMoneyTxt, checkMoneyTxt, pickInfoOutmoneyTxt,budgetavailableTxt, applymoney,expendtypnnam;
    private LinearLayout  expendtypLyt;
    EditText pickDescTxt;
    TextView operateTxt;
    String clazz;
    String pickno;
    String flowSta,flowStaNam;
    String todono;

    /**
     * Replaced as a whole by getInitValues when the field options arrive. Until then it is empty,
     * and showSelectPopup returns without showing anything.
     */
    List<NameValueBean> pickTypList = new ArrayList<>();
    List<NameValueBean> planTypList = new ArrayList<>();
    List<NameValueBean> businessDeptList = new ArrayList<>();
    List<NameValueBean> proIdList = new ArrayList<>();
    List<NameValueBean> costProList = new ArrayList<>();
    List<NameValueBean> costSysList = new ArrayList<>();
    List<NameValueBean> plantList = new ArrayList<>();
    /**
     * Replaced by getFlowCommands when the workflow answers. showOperPop lists these in order and
     * maps the tapped index back to a command.
     */
    List<OperationCmd> cmds = new ArrayList<>();

    /**
     * Set in initData for a new form; otherwise null until getPickInfo or test parses a response.
     * onClick, saveOrUpdate and the text watcher check for null before using it.
     */
    PickInfoBean infoBean;
    /**
     * Adapter position of the row whose warehouse or bin picker was opened last. onActivityResult
     * writes the picked value into that row, so it must be set before each picker starts.
     */
    int cursor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_info);

        // The order matters. initView reads pickno and flowSta, so initData must run first.
        // updateView writes into views that initView creates, and for a new form getPickInfo calls
        // it at once.
        initData();
        initView();
        getInitValues();
        getPickInfo();

        getFlowCommands();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Copies the launch extras into fields. When pickno is absent it also builds a blank form bean
     * for the current user.
     */
    private void initData() {
        clazz = getIntent().getStringExtra("clazz");
        pickno = getIntent().getStringExtra("pickno");
        flowSta = getIntent().getStringExtra("flowSta");
        flowStaNam = getIntent().getStringExtra("flowStaNam");
        todono = getIntent().getStringExtra("todono");
        if (TextUtils.isEmpty(pickno)) {
            infoBean = new PickInfoBean();
            // An empty pickno goes to the server as "" in getTotalJson. The department fields come
            // from the user's own cost centre, and checkmoney "0" makes the header show 0 until
            // rows change it.
            infoBean.pickno = "";
            infoBean.userid = Utils.getUserId();
            infoBean.usernam = Utils.getUserName();
            infoBean.pickdeptno = Utils.getCstNo();
            infoBean.pickdeptnam = Utils.getCstName();
            infoBean.checkmoney ="0";
        }
    }

    /**
     * Builds the header bar, the goods list and the adapter callbacks. isEdit is true for a new
     * form or for flowSta "00". For example, pickno "P1" with flowSta "00" stays editable, while
     * pickno "P1" with flowSta "10" is read-only: the flow image is shown and the header inputs
     * are blocked.
     */
    private void initView() {
        boolean isEdit = TextUtils.isEmpty(pickno) || "00".equals(flowSta);

        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("领料单");
        headerLayout.showLeftBackButton();
        // With attachToRoot set to true, inflate returns the header's right container rather than
        // the inflated root. The lookups below still find the children because they search inside
        // that container.
        View rightView = getLayoutInflater().inflate(R.layout.pick_info_right_view, headerLayout.getRightContainer(), true);

        ImageView flowImage = (ImageView) rightView.findViewById(R.id.pick_flow_image);
        operateTxt = (TextView) rightView.findViewById(R.id.pick_operate_text);
        // A new form shows "保存" and saves directly from onClick. For existing forms, updateCmdView
        // sets the label only after workflow commands arrive.
        if (TextUtils.isEmpty(pickno)) operateTxt.setText("保存");

        flowImage.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        flowImage.setOnClickListener(this);
        operateTxt.setOnClickListener(this);

        xListView = (XListView) findViewById(R.id.good_form_listview);
        // Only the list's own pull-to-refresh is turned off. Data is loaded once, by getPickInfo.
        xListView.setPullRefreshEnable(false);
        View listHeader = initListHeader();
        xListView.addHeaderView(listHeader);

        // The adapter gets the edit flag and a listener for the two per-row pickers. Both pickers
        // open AutoSelectForeignActivity with a service action and request parameters, and
        // onActivityResult handles the result.
        formAdapter = new GoodFormAdapter(this, isEdit, new GoodFormAdapter.ItemBottomClickListener() {
            @Override
            public void houseClick(String no, int i) {
                // Remembers which row asked, so onActivityResult updates that row and not another.
                cursor = i;
                Intent intent = new Intent();
                ArrayList<TwoInfo1> requestParams = new ArrayList<>();
                requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
                requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                requestParams.add(new TwoInfo1("goodsno", no));

                ArrayList<TwoInfo1> responseParams = new ArrayList<>();
                // Maps the picker's result keys. onActivityResult reads the chosen code and label
                // from the extras "no" and "name".
                responseParams.add(new TwoInfo1("no", "no"));
                responseParams.add(new TwoInfo1("name", "name"));

                intent.setClass(PickInfoActivity.this, AutoSelectForeignActivity.class);
                intent.putExtra("title", "选择仓库");
                intent.putExtra("request_action", "getHouseListByGoodNo");
                intent.putExtra("rows", "rows");
                intent.putParcelableArrayListExtra("response_params", responseParams);
                intent.putParcelableArrayListExtra("request_params", requestParams);
                startActivityForResult(intent, REQUEST_HOUSE);
            }

            @Override
            public void storageClick(String goodNo, String houseno, int i) {
                // A bin list is looked up by warehouse, so the bin picker refuses to open until
                // the row has a warehouse.
                if (TextUtils.isEmpty(houseno)) {
                    Utils.toast("请先选择仓库");
                } else {
                    cursor = i;
                    Intent intent = new Intent();
                    ArrayList<TwoInfo1> requestParams = new ArrayList<>();
                    requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
                    requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                    requestParams.add(new TwoInfo1("goodsno", goodNo));
                    requestParams.add(new TwoInfo1("houseno", houseno));

                    ArrayList<TwoInfo1> responseParams = new ArrayList<>();
                    responseParams.add(new TwoInfo1("no", "no"));
                    responseParams.add(new TwoInfo1("name", "name"));

                    intent.setClass(PickInfoActivity.this, AutoSelectForeignActivity.class);
                    intent.putExtra("title", "选择库位");
                    intent.putExtra("request_action", "getStorageListByHouseNo");
                    intent.putExtra("rows", "rows");
                    intent.putParcelableArrayListExtra("response_params", responseParams);
                    intent.putParcelableArrayListExtra("request_params", requestParams);
                    startActivityForResult(intent, REQUEST_STORAGE);
                }
            }
        });
        formAdapter.setDemandChangedListener(new GoodFormAdapter.OnDemandChangedListener() {
            @Override
            public void onCheckMoneyChanged(float f) {
                checkMoneyTxt.setText(String.valueOf(f));
            }


        });
        xListView.setAdapter(formAdapter);
        // In read-only mode every child of the header is blocked. The adapter was already built
        // with isEdit false for the rows.
        if(!isEdit){
            ViewManager viewManager = new ViewManager(listHeader);
            viewManager.blockAllChildView((ViewGroup) listHeader);
        }
    }

    /**
     * Inflates the list header without a parent, binds the header fields and wires the type picker
     * and the description watcher.
     */
    private View initListHeader() {
        View listHeader = getLayoutInflater().inflate(R.layout.pick_info_header_layout, null);

        // The form id row is hidden for a new form, which has no id yet.
        listHeader.findViewById(R.id.pick_id_layout).setVisibility(TextUtils.isEmpty(pickno) ? View.GONE : View.VISIBLE);

        pickIdTxt = (TextView) listHeader.findViewById(R.id.pick_info_id_text);
        pickUserTxt = (TextView) listHeader.findViewById(R.id.pick_info_user_text);
        pickDeptTxt = (TextView) listHeader.findViewById(R.id.pick_info_dept_text);
        pickTypTxt = (TextView) listHeader.findViewById(R.id.pick_info_type_text);
        planTypTxt = (TextView) listHeader.findViewById(R.id.pick_info_plan_text);
        businessDeptTxt = (TextView) listHeader.findViewById(R.id.pick_info_business_text);
        proIdTxt = (TextView) listHeader.findViewById(R.id.pick_info_proid_text);
        budgetProTxt = (TextView) listHeader.findViewById(R.id.pick_info_budgetpro_text);
        leftMoneyTxt = (TextView) listHeader.findViewById(R.id.pick_info_leftmoney_text);
        checkMoneyTxt = (TextView) listHeader.findViewById(R.id.checkmoney);
        pickDescTxt = (EditText) listHeader.findViewById(R.id.pick_info_desc_text);
        pickInfoOutmoneyTxt = (TextView) listHeader.findViewById(R.id.pick_info_outmoney_text);
        budgetavailableTxt = (TextView) listHeader.findViewById(R.id.budgetavailable);
        expendtypnnam = (TextView) listHeader.findViewById(R.id.expendtypnnam);
        applymoney = (TextView) listHeader.findViewById(R.id.applymoney);
        expendtypLyt = (LinearLayout) listHeader.findViewById(R.id.pick_info_expendtyp_Lyt);
        // The four organisation numbers are compared against Utils.getOrgNo on every call. Any
        // other value, including null, shows the expense type row.
        if ("2024".equals(Utils.getOrgNo())||"2143".equals(Utils.getOrgNo())||"2144".equals(Utils.getOrgNo())||"2145".equals(Utils.getOrgNo())) { //这些组织隐藏费用类型字段
            expendtypLyt.setVisibility(View.GONE);
        }else{
            expendtypLyt.setVisibility(View.VISIBLE);
        }


        // Tapping the type text calls onClick, which opens showSelectPopup with pickTypList.
        pickTypTxt.setOnClickListener(this);

        pickDescTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps infoBean.pickdesc, once it exists, in step with every edit. updateView's
                // setText also fires this and writes back the same text.
                if (infoBean != null) infoBean.pickdesc = s.toString();
            }
        });

        return listHeader;
    }

    /**
     * Requests the options of field CMD_ID in table WORECMST. fields[0] matches the first table
     * and field pair. On failure the exception message is toasted and pickTypList stays empty.
     */
    private void getInitValues() {
        ActionRequestUtil.getFieldOption(new String[]{"WORECMST"}, new String[]{"CMD_ID"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                        if (e == null) {
                            pickTypList = fieldOptionBean.fields[0];
                        } else {
                            PickInfoActivity.this.toast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Three paths: a new form only shows the local bean, test mode reads the asset, and otherwise
     * the detail is posted to getPickDetail with the user, organisation and pick number.
     */
    private void getPickInfo() {
        if (TextUtils.isEmpty(pickno)) {
            this.updateView();
        } else if (AppConfig.falsedata) {
            test();
        } else {
            // Each server callback closes this dialog, so it cannot stay open after success or
            // failure.
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("userid", Utils.getUserId());
            requestParams.addBodyParameter("orgno", Utils.getOrgNo());
            requestParams.addBodyParameter("pickno", pickno);
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPickDetail"), requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("abc", responseInfo.result);
                    PickInfoActivity.this.closeProgressDialog();
                    try {
                        JSONObject object = new JSONObject(responseInfo.result);
                        // The text is parsed once by org.json, which throws on anything that is
                        // not a JSON object, and then mapped by fastjson. A parse error is logged
                        // and reported with a toast, and the dialog is already closed.
                        infoBean = JSON.parseObject(object.toString(), PickInfoBean.class);
                        updateView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        PickInfoActivity.this.toast(R.string.request_failed);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // On a network failure infoBean stays as it was: null for an existing form, so
                    // the header keeps its layout defaults.
                    PickInfoActivity.this.closeProgressDialog();
                    PickInfoActivity.this.toast(R.string.request_failed);
                }
            });
        }
    }

    /**
     * Only the first line of the asset is read, so getPickDetail.json must hold the whole object
     * on a single line. An IOException is printed and nothing else happens.
     */
    private void test() {
        try {
            InputStream inputStream = getAssets().open("json/getPickDetail.json");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = bufferedReader.readLine();
            Log.e("result", line);
            infoBean = JSON.parseObject(line, PickInfoBean.class);
            updateView();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies infoBean into the header and hands its rows to the adapter, replacing whatever rows
     * the adapter held. Setting the description text also fires the header's text watcher.
     */
    private void updateView() {
        pickIdTxt.setText(infoBean.pickid);
        pickUserTxt.setText(infoBean.usernam);
        pickDeptTxt.setText(infoBean.pickdeptnam);
        pickTypTxt.setText(infoBean.picktypnam);
        checkMoneyTxt.setText(infoBean.checkmoney);
        planTypTxt.setText(infoBean.plantypnam);
        businessDeptTxt.setText(infoBean.businessdeptnam);
        proIdTxt.setText(infoBean.projectnam);
        budgetProTxt.setText(infoBean.budgetpronam);
        leftMoneyTxt.setText(infoBean.budget);
        pickDescTxt.setText(infoBean.pickdesc);
        formAdapter.setObjects(infoBean.rows);
        pickInfoOutmoneyTxt.setText(infoBean.outmoney);
        budgetavailableTxt.setText(infoBean.budgetavailable); //可用金额
        applymoney.setText(infoBean.applymoney); //申请金额
        expendtypnnam.setText(infoBean.expendtypnnam); //费用类型
    }

    /**
     * Saves only when a bean exists and checkParams passes; otherwise nothing is sent. On a
     * "success" result a new form takes the returned pickno into infoBean, broadcasts
     * FlowSubmitEvent and hands over to WorkFlowUtil. jumpListener then runs, so workflow steps
     * follow a completed save.
     */
    private void saveOrUpdate(final SimpleListener jumpListener) {
        if (infoBean != null && this.checkParams()) {
            showProgressDialog("");
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("totaljson", getTotalJson());
            utils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveOrUpdatePick"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    try {
                        JSONObject object = new JSONObject(responseInfo.result);
                        // Any result other than "success", including a missing key, shows the
                        // server's message and skips jumpListener.
                        if ("success".equals(object.optString("result"))) {
                            toast("保存成功");
                            if (TextUtils.isEmpty(pickno)) {
                                infoBean.pickno = object.optString("pickno");
                                EventBus.getDefault().post(new FlowSubmitEvent());

                                String parentDataClass = PickHomeActivity.class.getName();

                                WorkFlowUtil workFlowUtil = new WorkFlowUtil(mActivity, pickIdTxt, "YZWOM04010", "WORECMST", infoBean.pickno, parentDataClass, flowStaNam);
                                workFlowUtil.ShowCommandAndJump();

                            }
                            if (jumpListener != null) jumpListener.done(null);
                        } else {
                            toast(object.optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    closeProgressDialog();
                    PickInfoActivity.this.toast(R.string.request_failed);
                }
            });
        }
    }

    /**
     * Builds the save body from infoBean and the adapter. Note the key "picktypeno", which differs
     * from the bean field picktypno. org.json's put drops the key when its value is null, so unset
     * fields are left out rather than sent as null.
     */
    private String getTotalJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("pickno", infoBean.pickno);
            object.put("pickdesc", infoBean.pickdesc);
            object.put("picktypeno", infoBean.picktypno);
            // Detail rows deleted in the adapter are sent so the server can remove them; the rows
            // key then carries the current rows.
            object.put("deletemxnos", formAdapter.getDeletedMxs());
            object.put("rows", getFormArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("abc", "getTotalJson: " + object.toString());
        return object.toString();
    }

    /**
     * One object per adapter row, in list order, with the row number, demand, warehouse and bin. A
     * row whose put throws is printed and left out of the array.
     */
    private JSONArray getFormArray() {
        JSONArray array = new JSONArray();
        for (GoodFormBean g : formAdapter.getObjects()) {
            JSONObject object = new JSONObject();
            try {
                object.put("mxno", g.mxno);
                object.put("demand", g.demand);
                object.put("houseno", g.houseno);
                object.put("binno", g.binno);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    @Override
    public void onClick(View v) {
        // Type tap opens the option popup, the flow image opens the approval history for this
        // form, and the operate text saves or shows workflow commands.
        switch (v.getId()) {
            case R.id.pick_info_type_text:
                if (infoBean != null) this.showSelectPopup((TextView) v, pickTypList);
                break;
            case R.id.pick_flow_image:
                Intent intent = new Intent(this, ApprovalDetailSPActivity.class);
                intent.putExtra("pgmId", "YZWOM04010");
                intent.putExtra("tblNam", "WORECMST");
                intent.putExtra("pkValue", pickno);
                startActivity(intent);
                break;
            case R.id.pick_operate_text:
                // A new form has no workflow yet, so the button saves. Existing forms get the
                // command popup, which does nothing while cmds is empty.
                if (TextUtils.isEmpty(pickno)) this.saveOrUpdate(null);
                else this.showOperPop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers or empty results change nothing. The row at cursor is fetched before
        // the switch for the two row branches.
        if (resultCode == RESULT_OK && data!=null) {
            GoodFormBean goodFormBean = formAdapter.getItem(cursor);
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                // Shows the chosen budget project's name and remaining money, and stores its
                // number and budget in infoBean.
                case BUDGET_PROJECT_ID:
                    BudgetProBean budgetProBean = (BudgetProBean) data.getSerializableExtra("BudgetProBean");
                    this.budgetProTxt.setText(budgetProBean.budgetpronam);
                    this.leftMoneyTxt.setText(budgetProBean.budget);

                    this.infoBean.budgetprono = budgetProBean.budgetprono;
                    this.infoBean.budget = budgetProBean.budget;
                    break;
                case REQUEST_HOUSE:
                    if (data != null) {
                        goodFormBean.houseno = bundle.getString("no");
                        goodFormBean.housenam = bundle.getString("name");
                    }
                    // A bin belongs to one warehouse, so choosing a warehouse clears the row's bin
                    // and the user must pick it again.
                    goodFormBean.binno = "";
                    goodFormBean.binnam = "";
                    formAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_STORAGE:
                    if (data != null) {
                        goodFormBean.binno = bundle.getString("no");
                        goodFormBean.binnam = bundle.getString("name");
                    }
                    formAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lists the option names in the same order as valueBeen, so the popup index i maps straight
     * back to its option. A null or empty list shows no popup.
     */
    private void showSelectPopup(final TextView view, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0) return;
        List<String> names = new ArrayList<>();
        for (NameValueBean nvb : valueBeen) {
            names.add(nvb.name);
        }
        new BottomPopupWindow().showPopupWindow(this, view, names, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int i) {
                NameValueBean nvb = valueBeen.get(i);
                view.setText(nvb.name);

                // The label goes to the tapped view, and the matching code goes to the infoBean
                // field chosen by that view's id. Ids not listed only change the text.
                switch (view.getId()) {
                    case R.id.pick_info_type_text:
                        PickInfoActivity.this.infoBean.picktypno = nvb.value;
                        break;
                    case R.id.pick_info_plan_text:
                        PickInfoActivity.this.infoBean.plantypno = nvb.value;
                        break;
                    case R.id.pick_info_business_text:
                        PickInfoActivity.this.infoBean.businessdeptno = nvb.value;
                        break;
                    case R.id.pick_info_proid_text:
                        PickInfoActivity.this.infoBean.projectno = nvb.value;
                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * Only existing forms have a workflow. The request names the program, table, form number and
     * to-do item, and errors or a null result are ignored.
     */
    private void getFlowCommands() {
        if (!TextUtils.isEmpty(this.pickno)) {
            WorkflowImpl workflowEngine = new WorkflowImpl();
            WorkflowReq workflowReq = new WorkflowReq();
            workflowReq.pgmId = "YZWOM04010";
            workflowReq.tblNam = "WORECMST";
            workflowReq.pkValue = pickno;
            workflowReq.toDoListNo = todono;
            workflowEngine.getWorkflowOperations(workflowReq, new WorkflowParseCallback<WorkflowOprRes>() {
                @Override
                public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                    if (e == null && workflowOprRes != null) {
                        cmds = workflowOprRes.arys;
                        int size = cmds.size();
                        // The operate label changes only when at least one command came back. An
                        // empty list leaves it as it was.
                        if (size > 0) {
                            PickInfoActivity.this.updateCmdView();
                        }
                    }
                }
            });
        }
    }

    private void updateCmdView() {
        this.operateTxt.setText("操作");
    }

    /**
     * Offers the commands fetched by getFlowCommands by their names. The chosen command then runs
     * through jumpListener.
     */
    private void showOperPop() {
        if (cmds == null || cmds.size() == 0) return;
        List<String> operNames = new ArrayList<>();
        for (OperationCmd cmd : cmds) {
            operNames.add(cmd.operName);
        }
        new BottomPopupWindow().showPopupWindow(this, operateTxt, operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int i) {
                final OperationCmd cmd = cmds.get(i);

                SimpleListener jumpListener = new SimpleListener() {
                    @Override
                    public void done(Exception e) {
                        // Operation types "12" and "95" end the workflow here, each with its own
                        // toast label. Every other type opens ApprovalActivity with the command,
                        // form keys, module and to-do number.
                        if ("12".equals(cmd.operTyp))
                            PickInfoActivity.this.stopWorkflow("强制结束", cmd.operTyp);
                        else if ("95".equals(cmd.operTyp)) {
                            PickInfoActivity.this.stopWorkflow("结束流程", cmd.operTyp);
                        } else {
                            Intent intent = new Intent(mActivity, ApprovalActivity.class);
                            intent.putExtra("pgmId", "YZWOM04010");
                            intent.putExtra("tblNam", "WORECMST");
                            intent.putExtra("pkValue", pickno);
                            intent.putExtra("OperationCmd", cmd);
                            intent.putExtra("approveNode", "");
                            intent.putExtra("module", clazz);
                            intent.putExtra("toDoListNo", todono);
                            // Request code 0 matches no case in onActivityResult, so the result is
                            // not handled here.
                            startActivityForResult(intent, 0);
                        }
                    }
                };

                // An editable form is saved first, and the command runs only from the save's
                // success path. A read-only form runs the command at once.
                if (TextUtils.isEmpty(pickno) || "00".equals(flowSta)) {
                    PickInfoActivity.this.saveOrUpdate(jumpListener);
                } else {
                    jumpListener.done(null);
                }

            }
        });
    }

    /**
     * Sends the stop operation for this form. A response containing "true" counts as success: it
     * toasts, broadcasts FlowSubmitEvent and closes the screen. Any other text toasts a failure,
     * and an exception shows the request-failed message.
     */
    private void stopWorkflow(final String oprName, String oprTyp) {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = "YZWOM04010";
        workflowReq.tblNam = "WORECMST";
        workflowReq.pkValue = pickno;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todono;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String s) {
                if (e == null) {
                    if (s.contains("true")) {
                        toast(oprName + "成功");
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        PickInfoActivity.this.finish();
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
     * Checks in order and stops at the first failure, with a toast. The type must be chosen, then
     * the description typed, then the rows pass checkForm. The description is read from the
     * EditText, not from infoBean.
     */
    private boolean checkParams() {
        boolean check = false;
        if (TextUtils.isEmpty(infoBean.picktypno)) {
            toast("请选择领用类型！");
        } else if (TextUtils.isEmpty(pickDescTxt.getText().toString())) {
            toast("请填写领料描述！");
        } else {
            check = checkForm();
        }
        return check;
    }

    /**
     * An empty or null row list passes. Otherwise every row needs a demand, and the first empty
     * one is reported by its 1-based position. For example, demands "3" and "" give "领料单明细(2)" in
     * the toast and the check fails.
     */
    private boolean checkForm() {
        boolean check = false;
        List<GoodFormBean> lists = formAdapter.getObjects();
        if (lists == null || lists.size() <= 0) {
            check = true;
        } else {
            boolean tag = false;
            for (int i = 0; i < lists.size(); i++) {
                GoodFormBean goodFormBean = lists.get(i);
                String content = "领料单明细(" + (i + 1) + ")";
                if (TextUtils.isEmpty(goodFormBean.demand)) {
                    toast("请填写" + content + "的请领数量！");
                    tag = false;
                    break;
                } else {
                    tag = true;
                }
            }
            check = tag;
        }
        return check;
    }
}
