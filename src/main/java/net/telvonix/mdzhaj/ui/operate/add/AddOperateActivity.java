/*
 * Edits one operate ticket: it either starts blank for a new ticket or loads an existing one by
 * the key passed in the launching intent, then lets the user pick organisation, department, group,
 * unit, the two people and a time through child screens. Picks come back through onActivityResult,
 * which stores each code in a field and its display name in the matching text view. Submitting
 * posts those fields to the addOperate service; the key it returns switches later submits from
 * create to update and opens the workflow step. Import and the four sub-list buttons need that key
 * first.
 */
package net.telvonix.mdzhaj.ui.operate.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.contact.CompanyList;
import net.telvonix.mdzhaj.ui.operate.afteroperate.AfterOperateListActivity;
import net.telvonix.mdzhaj.ui.operate.beforecheck.BeforeCheckListActivity;
import net.telvonix.mdzhaj.ui.operate.detail.OperateDetailBean;
import net.telvonix.mdzhaj.ui.operate.list.OperateListActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class AddOperateActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell the child screens' answers apart; the
     * organisation picker uses the literal 16 instead.
     */
    private static final int REQUEST_FOREIGN_DEPT = 10;
    private static final int REQUEST_FOREIGN_GROUP = 11;
    private static final int REQUEST_FOREIGN_UNIT = 12;
    private static final int REQUEST_FOREIGN_STARTER = 13;
    private static final int REQUEST_FOREIGN_ACCEPTER = 14;
    private static final int REQUEST_FOREIGN_OPERATE_STANDARD = 15;
    private static final int REQUEST_FOREIGN_OPERATE_HISTORY = 161;
    /**
     * Key of the ticket being edited; empty means a new ticket. It is replaced by the key the
     * server returns after a successful submit, which unlocks import and the sub-list buttons.
     */
    private String pkValue;
    /**
     * Ticket kind of a loaded ticket; "00" shows the time row and the before-check and
     * after-operate rows.
     */
    private String ttkType;
    /**
     * Ticket kind used when pkValue is empty; it also goes to the server on submit and filters
     * both import lists.
     */
    private String type;
    private HeaderLayout headerLayout;
    /**
     * Index order is fixed and used throughout: 0 organisation, 1 department, 2 group, 3 unit, 4
     * order sender, 5 order receiver, 6 time, 7 ticket kind label, 8 ticket id. Index 6 is also
     * read back as the start time on submit.
     */
    private int[] textViewIds = new int[]{R.id.text_org, R.id.text_dept, R.id.text_otcrw, R.id.text_crw, R.id.text_orderSendUser, R.id.text_orderRecvUser, R.id.text_ORD_DTM, R.id.text_operateType, R.id.text_id};
    private TextView[] textViews = new TextView[textViewIds.length];
    private EditText text_operateDesc;
    private TextView text_OPERMST_NOT;
    private View panelMore;
    private TextView buttonMore;
    private LinearLayout dtm_Lyt;
    private RelativeLayout before_check_Lyt;
    private RelativeLayout after_operate_Lyt;
    private String pgmId; //流程编码
    private String tabNam;//流程表名
    //提交的数据
    private String orgno;
    private String deptno;
    private String groupno;
    private String unitno;
    private String starter;
    private String accepter;
    private OperateDetailBean operateDetailBean;
    private TextView buttonCheck;
    private TextView buttonOperate;
    private TextView beforeCheck;
    private TextView afterOperate;
    private String status;
    /**
     * Key of the ticket chosen for import; it starts as "" and is set only by the two import
     * result cases.
     */
    private String importNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_operate);
        // The order matters: initView reads the intent extras to choose which rows to show, and
        // initData writes into the views that initView looked up.
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        pkValue = getIntent().getStringExtra("pkValue");
        ttkType = getIntent().getStringExtra("ttkType");
        type = getIntent().getStringExtra("type");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("编辑操作票");
        headerLayout.setRightText("操作");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPopup();
            }
        });
        // Looks up each view in textViewIds so textViews[i] matches textViewIds[i].
        for (int index = 0; index < textViewIds.length; index++) {
            textViews[index] = (TextView) findViewById(textViewIds[index]);
        }
        text_operateDesc = (EditText) findViewById(R.id.text_operateDesc);
        text_OPERMST_NOT = (EditText) findViewById(R.id.text_OPERMST_NOT);
        dtm_Lyt = (LinearLayout) findViewById(R.id.text_READY_DTM_Lyt);
        before_check_Lyt = (RelativeLayout) findViewById(R.id.before_check_Lyt);
        after_operate_Lyt = (RelativeLayout) findViewById(R.id.after_operate_Lyt);
        // Opens the company list with the current organisation; the answer comes back as request
        // 16 with result code 10.
        textViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("currNo", Utils.getOrgNo());
                intent.setClass(AddOperateActivity.this, CompanyList.class);
                startActivityForResult(intent, 16);
            }
        });

        textViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDept();
            }
        });
        // Groups are fetched for one department (selectGroup sends deptno as cstno), so a
        // department must be picked before the group list can open.
        textViews[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(deptno)) {
                    Utils.toast("请先选择部门！");
                    return;
                }
                selectGroup();
            }
        });
        textViews[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUnit();
            }
        });

        // Starter and accepter use the same person picker, told apart only by request code and
        // title; onActivityResult takes the first id and name from the returned lists.
        textViews[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddOperateActivity.this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "发令人");
                intent.putExtra("select", true);
                startActivityForResult(intent, REQUEST_FOREIGN_STARTER);
            }
        });
        textViews[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddOperateActivity.this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "受令人");
                intent.putExtra("select", true);
                startActivityForResult(intent, REQUEST_FOREIGN_ACCEPTER);
            }
        });
        textViews[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker writes straight into textViews[6], so no result callback is
                // needed; addOperate reads the text from that view.
                DateTimeChooseView.getInstance().pickDate(AddOperateActivity.this, textViews[6]);
            }
        });

        panelMore = findViewById(R.id.panel_more);
        panelMore.setVisibility(View.GONE);
        buttonMore = (TextView) findViewById(R.id.button_more);
        // Toggles the extra panel and flips the button label between the two states; the panel
        // starts hidden.
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelMore.getVisibility() == View.VISIBLE) {
                    panelMore.setVisibility(View.GONE);
                    buttonMore.setText("查看更多");
                } else {
                    panelMore.setVisibility(View.VISIBLE);
                    buttonMore.setText("收起");
                }
            }
        });
        buttonCheck = (TextView) findViewById(R.id.button_check);
        buttonOperate = (TextView) findViewById(R.id.button_operate);
        beforeCheck = (TextView) findViewById(R.id.button_before_check);
        afterOperate = (TextView) findViewById(R.id.button_after_operate);
        // Each of the four sub-list buttons needs a saved ticket because its screen is keyed by
        // pkValue. The before-check and after-operate screens also get the status loaded by
        // setData, which stays null until a ticket has loaded.
        buttonCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(pkValue)) {
                    Utils.toast("请先新建操作票");
                    return;
                }
                Intent intent = new Intent(mActivity, AddDangerListActivity.class);
                intent.putExtra("pkValue", pkValue);
                intent.putExtra("ttkType", ttkType);
                mActivity.startActivity(intent);
            }
        });
        buttonOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(pkValue)) {
                    Utils.toast("请先新建操作票");
                    return;
                }
                Intent intent = new Intent(mActivity, AddOperateTaskListActivity.class);
                intent.putExtra("pkValue", pkValue);
                intent.putExtra("ttkType", ttkType);
                mActivity.startActivity(intent);
            }
        });
        beforeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(pkValue)) {
                    Utils.toast("请先新建操作票");
                    return;
                }
                Intent intent = new Intent(mActivity, BeforeCheckListActivity.class);
                intent.putExtra("pkValue", pkValue);
                intent.putExtra("ttkType", ttkType);
                intent.putExtra("status", status);
                mActivity.startActivity(intent);
            }
        });
        afterOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(pkValue)) {
                    Utils.toast("请先新建操作票");
                    return;
                }
                Intent intent = new Intent(mActivity, AfterOperateListActivity.class);
                intent.putExtra("pkValue", pkValue);
                intent.putExtra("ttkType", ttkType);
                intent.putExtra("status", status);
                mActivity.startActivity(intent);
            }
        });
        // Row visibility for a loaded ticket depends on ttkType. For a new ticket the block below
        // replaces it using type. For example, pkValue empty and type "0" shows all three rows and
        // sets the electrical switching label, while any other type hides them and sets the
        // thermal-mechanical label.
        if ("00".equals(ttkType)) {
            //设置显示
            dtm_Lyt.setVisibility(View.VISIBLE);
            before_check_Lyt.setVisibility(View.VISIBLE);
            after_operate_Lyt.setVisibility(View.VISIBLE);

        } else {
            //设置隐藏
            dtm_Lyt.setVisibility(View.GONE);
            before_check_Lyt.setVisibility(View.GONE);
            after_operate_Lyt.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(pkValue)) {
            if ("0".equals(type)) {
                dtm_Lyt.setVisibility(View.VISIBLE);
                before_check_Lyt.setVisibility(View.VISIBLE);
                after_operate_Lyt.setVisibility(View.VISIBLE);
                textViews[7].setText("电气倒闸操作票");

            } else {
                //设置隐藏
                dtm_Lyt.setVisibility(View.GONE);
                before_check_Lyt.setVisibility(View.GONE);
                after_operate_Lyt.setVisibility(View.GONE);
                textViews[7].setText("热力机械操作票");
            }
        }
    }

    /**
     * Builds a three-item bottom menu whose positions 0, 1 and 2 match the switch cases below, so
     * the list order and the case numbers must change together.
     */
    private void showSelectPopup() {
        List<String> nameValueList = new ArrayList<>();
        nameValueList.add("导入典型票");
        nameValueList.add("导入历史票");
        nameValueList.add("提交");
        (new BottomPopupWindow()).showPopupWindow(this, getWindow().getDecorView(), nameValueList, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int index) {
                switch (index) {
                    case 0:
                        if (TextUtils.isEmpty(pkValue)) {
                            Utils.toast("请先新建操作票");
                            return;
                        }
                        // Opens the standard ticket list filtered only by the ticket kind; the
                        // chosen ticket comes back under REQUEST_FOREIGN_OPERATE_STANDARD.
                        OperateStandardListActivity.gotoGoodSelect(AddOperateActivity.this,"","","典型票",type,REQUEST_FOREIGN_OPERATE_STANDARD);
                        break;
                    case 1:
                        if (TextUtils.isEmpty(pkValue)) {
                            Utils.toast("请先新建操作票");
                            return;
                        }
                        // Opens the history list with every date and organisation filter empty,
                        // only the ticket kind set and fromtype "1"; the choice returns under
                        // REQUEST_FOREIGN_OPERATE_HISTORY.
                        Intent intent = new Intent(AddOperateActivity.this, OperateHistoryListActivity.class);
                        intent.putExtra("deptno", "");
                        intent.putExtra("groupno","");
                        intent.putExtra("unitno", "");
                        intent.putExtra("startdate", "");
                        intent.putExtra("startenddate", "");
                        intent.putExtra("endstartdate","");
                        intent.putExtra("enddate", "");
                        intent.putExtra("type",type);
                        intent.putExtra("fromtype","1");
                        startActivityForResult(intent, REQUEST_FOREIGN_OPERATE_HISTORY);
                        break;
                    case 2:
                        // Submit needs a unit and a task text; the other fields may be empty and
                        // are sent as they are.
                        if (TextUtils.isEmpty(unitno)) {
                            Utils.toast("请选择机组！");
                            return;
                        }
                        if (TextUtils.isEmpty(text_operateDesc.getText().toString())) {
                            Utils.toast("请填写操作任务！");
                            return;
                        }
                        // "0" creates and "1" updates; only an update goes on to the workflow
                        // popup after it saves.
                        if (TextUtils.isEmpty(pkValue))
                            addOperate("0");
                        else addOperate("1");
                        break;
                }
            }
        });
    }


    /**
     * A new ticket starts from the logged-in user's organisation. An existing one is fetched by
     * key behind a progress dialog, and a failed fetch shows only the error text, leaving the form
     * empty.
     */
    private void initData() {
        if (TextUtils.isEmpty(pkValue)) {
            orgno = Utils.getOrgNo();
            textViews[0].setText(Utils.getOrgName());
        } else {
            showProgressDialog("正在加载数据...");
            ActionRequestUtil.getOperateDetail(pkValue, OperateDetailBean.class, new ParseCallback<OperateDetailBean>() {
                @Override
                public void complete(Exception error, OperateDetailBean detail) {
                    closeProgressDialog();
                    if (error == null) {
                        setData(detail);
                    } else {
                        toast(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * The bean is kept even when it is null or not successful, but then the form and code fields
     * stay as they were. A successful load fills both the visible names and the hidden codes, so a
     * submit with no changes resends the same codes.
     */
    private void setData(OperateDetailBean detail) {
        operateDetailBean = detail;
        if (detail == null || !"success".equals(detail.result)) {
            return;
        }
        textViews[0].setText(detail.orgname);
        textViews[1].setText(detail.dept);
        textViews[2].setText(detail.otcrw);
        textViews[3].setText(detail.crw);
        textViews[4].setText(detail.orderSendUser);
        textViews[5].setText(detail.orderRecvUser);
        textViews[6].setText(detail.ORD_DTM);
        textViews[7].setText(detail.operateType);
        textViews[8].setText(detail.id);
        // Status is not shown here; it is only passed to the before-check and after-operate
        // screens.
        status = detail.statesNo;
        orgno = detail.orgno;
        deptno = detail.deptno;
        groupno = detail.groupno;
        unitno = detail.unitno;
        starter = detail.starter;
        accepter = detail.accepter;
        text_operateDesc.setText(detail.operateDesc);
        text_OPERMST_NOT.setText(detail.OPERMST_NOT);
    }

    /**
     * Opens the workflow command popup for the saved ticket, using the program id and table name
     * that the last successful submit returned. It passes OperateListActivity's class name as a
     * string with the "启动流程" label.
     */
    private void showOperatorPop(final String pgmId, final String tblNam) {

        String clazz = OperateListActivity.class.getName();
        WorkFlowUtil util = new WorkFlowUtil(mActivity, getWindow().getDecorView(), pgmId,
                tblNam, pkValue, clazz, "启动流程");
        util.ShowCommandAndJump();
    }

    /**
     * Opens the shared picker screen, which calls the given request_action with request_params,
     * reads the rows array and maps each row's "no" and "name" keys to the returned extras of the
     * same names. Only the first page of 20 is requested.
     */
    private void selectDept() {
        Intent foreignIntent = new Intent(AddOperateActivity.this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page", "1"));
        requestParams.add(new TwoInfo1("limit", "20"));
        ArrayList<TwoInfo1> responseParams = new ArrayList<TwoInfo1>();
        responseParams.add(new TwoInfo1("no", "no"));
        responseParams.add(new TwoInfo1("name", "name"));
        foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "部门");
        foreignIntent.putExtra("request_action", "getOperateCstList");
        startActivityForResult(foreignIntent, REQUEST_FOREIGN_DEPT);
    }

    /**
     * Same as selectDept but calls the group action, adds the current department code as cstno,
     * and returns under REQUEST_FOREIGN_GROUP.
     */
    private void selectGroup() {
        Intent foreignIntent = new Intent(AddOperateActivity.this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page", "1"));
        requestParams.add(new TwoInfo1("limit", "20"));
        requestParams.add(new TwoInfo1("cstno", deptno));
        ArrayList<TwoInfo1> responseParams = new ArrayList<TwoInfo1>();
        responseParams.add(new TwoInfo1("no", "no"));
        responseParams.add(new TwoInfo1("name", "name"));
        foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "班组");
        foreignIntent.putExtra("request_action", "getOperateGroupList");
        startActivityForResult(foreignIntent, REQUEST_FOREIGN_GROUP);
    }

    /**
     * Same request shape as selectDept, with the unit action and no department filter.
     */
    private void selectUnit() {
        Intent foreignIntent = new Intent(AddOperateActivity.this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page", "1"));
        requestParams.add(new TwoInfo1("limit", "20"));
        ArrayList<TwoInfo1> responseParams = new ArrayList<TwoInfo1>();
        responseParams.add(new TwoInfo1("no", "no"));
        responseParams.add(new TwoInfo1("name", "name"));
        foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "机组");
        foreignIntent.putExtra("request_action", "getOperateUnitList");
        startActivityForResult(foreignIntent, REQUEST_FOREIGN_UNIT);
    }

    /**
     * Posts every stored code and the three typed fields to addOperate. When pkValue is null or
     * empty the server gets it as sent, which is how a create is sent. For example, the first
     * submit stores the returned pkValue, tabNam and pgmId; the next submit sends that key with
     * addtype "1" and opens the workflow popup.
     */
    private void addOperate(final String addtype) {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", orgno);
        params.addBodyParameter("pkvalue", pkValue);
        params.addBodyParameter("deptno", deptno);
        params.addBodyParameter("groupno", groupno);
        params.addBodyParameter("unitno", unitno);
        params.addBodyParameter("starter", starter);
        params.addBodyParameter("accepter", accepter);
        // The time is taken from the view text as shown, with no parsing; an unset picker sends
        // its current text.
        params.addBodyParameter("starttime", textViews[6].getText().toString());
        params.addBodyParameter("operateName", text_operateDesc.getText().toString());
        params.addBodyParameter("note", text_OPERMST_NOT.getText().toString());
        params.addBodyParameter("type", type);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("addOperate"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    // A body that does not parse as JSON only prints the stack trace; no message
                    // is shown, and the dialog is already closed.
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        toast("保存成功");
                        // optString returns "" when the key is missing, so a success reply with no
                        // pkValue leaves the ticket looking unsaved and keeps the key-gated
                        // buttons blocked.
                        pkValue = object.optString("pkValue");
                        tabNam = object.optString("tabNam");
                        pgmId = object.optString("pgmId");
                        if ("1".equals(addtype)) {
                            showOperatorPop(pgmId, tabNam);
                        }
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
                // A network failure leaves pkValue unchanged, so the next submit repeats the same
                // create or update.
                toast(R.string.request_failed);
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The company picker answers with result code 10 instead of RESULT_OK, so it is handled
        // before the switch below, which only runs for RESULT_OK.
        if (requestCode == 16 && resultCode == 10) {
            orgno = data.getStringExtra("CompanyId");
            textViews[0].setText(data.getStringExtra("CompanyName"));
        }
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_FOREIGN_DEPT:
                    String name = data.getStringExtra("name");
                    deptno = data.getStringExtra("no");
                    textViews[1].setText(name);
                    //切换部门清空班组
                    groupno = "";
                    textViews[2].setText("");
                    break;
                case REQUEST_FOREIGN_GROUP:
                    groupno = data.getStringExtra("no");
                    textViews[2].setText(data.getStringExtra("name"));
                    break;
                case REQUEST_FOREIGN_UNIT:
                    unitno = data.getStringExtra("no");
                    textViews[3].setText(data.getStringExtra("name"));
                    break;
                case REQUEST_FOREIGN_STARTER:
                    // The picker returns parallel id and name lists, and only element 0 is used;
                    // an empty list would throw here.
                    starter = data.getExtras().getStringArrayList("userids").get(0);
                    textViews[4].setText(data.getExtras().getStringArrayList("usernames").get(0));
                    break;
                case REQUEST_FOREIGN_ACCEPTER:
                    accepter = data.getExtras().getStringArrayList("userids").get(0);
                    textViews[5].setText(data.getExtras().getStringArrayList("usernames").get(0));
                    break;
                // Both import kinds store the chosen key and post it right away; the argument, "0"
                // for standard and "1" for history, tells the server which source the key comes
                // from.
                case REQUEST_FOREIGN_OPERATE_STANDARD:
                    importNo = data.getStringExtra("importNo");
                    importOperate("0");
                    break;
                case REQUEST_FOREIGN_OPERATE_HISTORY:
                    importNo = data.getStringExtra("importNo");
                    importOperate("1");
                    break;
            }

        }
    }

    /**
     * The parameter hides the field of the same name, so the "type" sent here is the import
     * source, not the ticket kind. The request joins the current ticket (operateNo) with the
     * chosen importNo. On success it only shows a message and does not reload the form.
     */
    private void importOperate(String type) {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", orgno);
        params.addBodyParameter("operateNo", pkValue);
        params.addBodyParameter("importNo", importNo);
        params.addBodyParameter("type", type);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("importOperate"), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        toast("导入成功");
                    } else {
                        toast(object.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeProgressDialog();
                toast(R.string.request_failed);
            }
        });
    }
}
