/*
 * Collects and submits a leave application. The form starts with the logged-in user and their
 * department. Other values come from person and department pickers, a date-time picker and a
 * vacation-type popup whose options load from the server at start. Each picked field shows a name
 * as its text and keeps an id or code as its tag; submission sends the tags for people, department
 * and type, and the text for the rest. After validation in ennableAddNewEvent, addNewEvent posts
 * the request, and on success showPop hands the saved record to WorkFlowUtil.
 */
package net.telvonix.mdzhaj.ui.vacation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.LoginUser;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.OrgSelectList;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.mdzhaj.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.responseBean.AddNewEvectionBean;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class NewVacationActivity extends BaseActivity implements
        View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {

    /**
     * Request codes for the applicant, department and handover-person pickers, matched in
     * onActivityResult.
     */
    private final int REQUEST_SQR = 1;
    private final int REQUEST_SSBM = 2;
    private final int REQUEST_JJR = 3;
    /**
     * Holds the last validation toast so that a successful submit can cancel it before the
     * progress dialog appears.
     */
    private Toast myToast = null;
    private View parentView;
    private CustomProgressDialog progressDialog;
    private HeaderLayout mHeaderLayout;
    private SpinerPopWindow spinerPopWindow = null;

    private TextView applyuserid, deptno, daynum, startdtm, enddtm, vactype, emernum, chargeid,
    detailexplain;
    /**
     * Clickable containers around the fields; initView registers this activity on each one, and
     * onClick switches on these same ids.
     */
    private int clickIds[] = {R.id.ll_applyuserid, R.id.ll_deptno,
            R.id.ll_startdtm, R.id.ll_enddtm, R.id.ll_vactype, R.id.ll_chargeid};
    private String currNode;
    private ScrollView business_scroll;
    /**
     * Starts empty and is replaced by the server options; vactype_select_name is the cached list
     * of their names.
     */
    private ArrayList<NameValueBean> vactype_select = new ArrayList<NameValueBean>();
    private ArrayList<String> vactype_select_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vacation);
        // The request starts before the views are bound. Its callback only writes the vactype lists,
        // so the order is harmless.
        getFieldOptionFromService();
        initHeaderView();
        initView();
        scrollToTop();
    }

    public void scrollToTop() {
        // Posting defers the scroll until onCreate has returned, so it acts on the fully inflated
        // form.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                business_scroll.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("新建请假申请");
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.isShowRightText(true);
        mHeaderLayout.setRightText("提交");
        // The submit text is hidden while a request is in flight (see addNewEvent), which keeps it
        // from being pressed again during submission.
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewEvent();
            }
        });
    }

    private void initView() {
        parentView = findViewById(R.id.parentView);
        business_scroll = (ScrollView) findViewById(R.id.business_scroll);
        applyuserid = (TextView) findViewById(R.id.applyuserid);
        deptno = (TextView) findViewById(R.id.deptno);
        daynum = (TextView) findViewById(R.id.daynum);
        startdtm = (TextView) findViewById(R.id.startdtm);
        enddtm = (TextView) findViewById(R.id.enddtm);
        vactype = (TextView) findViewById(R.id.vactype);
        emernum = (TextView) findViewById(R.id.emernum);
        chargeid = (TextView) findViewById(R.id.chargeid);
        detailexplain = (TextView) findViewById(R.id.detailexplain);
        for (int id : clickIds) {
            this.findViewById(id).setOnClickListener(this);
        }
        spinerPopWindow = new SpinerPopWindow(this);
        spinerPopWindow.setItemListener(this);
        // Defaults to the logged-in user and department; the tag holds the id sent on submit, and
        // the text is only what is shown.
        LoginUser loginUser = App.ctx.getLoginUser();
        applyuserid.setText(loginUser.getUserName());
        applyuserid.setTag(loginUser.getUserId());
        deptno.setText(loginUser.getDeptName());
        deptno.setTag(loginUser.getDeptNo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_startdtm:
                DateTimeChooseView.getInstance().pickDate(this, startdtm);
                break;
            case R.id.ll_enddtm:
                DateTimeChooseView.getInstance().pickDate(this, enddtm);
                break;
            case R.id.ll_applyuserid:
                // type 1 and the title are passed to SelectPersonActivity; the result comes back
                // under REQUEST_SQR.
                Intent intent = new Intent(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择申请人");
                startActivityForResult(intent, REQUEST_SQR);
                break;
            case R.id.ll_deptno:
                Intent deptNoIntent = new Intent(this, OrgSelectList.class);
                deptNoIntent.putExtra("title", "选择部门");
                // The department picker starts from the user's org number at level "0".
                deptNoIntent.putExtra("currNo", App.ctx.getOrgNo());
                deptNoIntent.putExtra("level", "0");
                startActivityForResult(deptNoIntent, REQUEST_SSBM);
                break;
            case R.id.ll_vactype:
                // The name list is built on open and reused until new options arrive. The popup position indexes
                // vactype_select directly, so both lists must keep the same order.
                if (vactype_select_name == null) {
                    vactype_select_name = new ArrayList<String>();
                    for (NameValueBean bean : vactype_select) {
                        vactype_select_name.add(bean.name);
                    }
                }
                spinerPopWindow.refreshData(vactype_select_name, 0);
                spinerPopWindow.showAsDropDown(vactype);
                break;
            case R.id.ll_chargeid:
                Intent chargeIntent = new Intent(this, SelectPersonActivity.class);
                chargeIntent.putExtra("type", 1);
                chargeIntent.putExtra("title", "选择工作交接人");
                startActivityForResult(chargeIntent, REQUEST_JJR);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View anchorView, int pos) {
        // The popup reports its anchor, which is the vactype text view passed to showAsDropDown,
        // so the case is R.id.vactype rather than the ll_vactype container; pos indexes
        // vactype_select directly.
        switch (anchorView.getId()) {
            case R.id.vactype:
                vactype.setText(vactype_select.get(pos).name);
                vactype.setTag(vactype_select.get(pos).value);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data leaves the field unchanged; for the person pickers,
        // only index 0 of the returned id and name lists is used.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_SQR:
                    ArrayList<String> userIds = data.getStringArrayListExtra("userids");
                    ArrayList<String> usernames = data
                            .getStringArrayListExtra("usernames");
                    applyuserid.setText(usernames.get(0));
                    applyuserid.setTag(userIds.get(0));
                    break;
                case REQUEST_SSBM:
                    String deptName = data.getStringExtra("deptname");
                    String deptNo = data.getStringExtra("deptno");
                    deptno.setText(deptName);
                    deptno.setTag(deptNo);
                    break;
                case REQUEST_JJR:
                    ArrayList<String> jjrUserids = data
                            .getStringArrayListExtra("userids");
                    ArrayList<String> jjrUsernames = data
                            .getStringArrayListExtra("usernames");
                    chargeid.setText(jjrUsernames.get(0));
                    chargeid.setTag(jjrUserids.get(0));
                    break;
            }
        }
    }

    /**
     * Checks the fields in form order and stops at the first empty one, showing a toast for it;
     * daynum and emernum are not required. Only when all seven checked fields are filled does it
     * compare the times.
     */
    private boolean ennableAddNewEvent() {
        boolean enable = false;
        if (TextUtils.isEmpty(applyuserid.getText())) {
            myToast = Toast.makeText(this, "请输入申请人", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (TextUtils.isEmpty(deptno.getText())) {
            myToast = Toast.makeText(this, "请输入所属部门", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (TextUtils.isEmpty(startdtm.getText())) {
            myToast = Toast.makeText(this, "请输入请假开始时间", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (TextUtils.isEmpty(enddtm.getText())) {
            myToast = Toast.makeText(this, "请输入请假结束时间", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (TextUtils.isEmpty(vactype.getText())) {
            myToast = Toast.makeText(this, "请输入假期类型", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (TextUtils.isEmpty(chargeid.getText())) {
            myToast = Toast.makeText(this, "请输入工作交接人", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (TextUtils.isEmpty(detailexplain.getText())) {
            myToast = Toast.makeText(this, "请输入详细说明", Toast.LENGTH_SHORT);
            myToast.show();
        } else {
            // The times are compared as text, which orders them correctly only when both share a
            // fixed-width, most-significant-first format. Equal values give 0 and are rejected
            // too, so the end must be strictly later.
            if (startdtm.getText().toString()
                    .compareTo(enddtm.getText().toString()) >= 0) {
                Toast.makeText(this, "结束日期应大于开始日期", Toast.LENGTH_SHORT).show();
            } else {
                enable = true;
            }
        }
        return enable;
    }

    private void addNewEvent() {
        if (ennableAddNewEvent()) {
            // Clears a leftover validation toast from an earlier failed attempt.
            if (myToast != null) {
                myToast.cancel();
            }
            // The dialog is created once and reused for later submits.
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(this);
            }
            SimpleDateFormat sFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // The apply time is formatted with seconds directly, while the picked times below are
            // sent with ":00" appended as their seconds part.
            String applydtm = sFormat.format(new Date()); // 申请时间为当前日期
            progressDialog.show("正在提交请假申请...");
            mHeaderLayout.isShowRightText(false);
            // Tags are cast to String: the applicant and handover ids, the department number and
            // the vacation-type value; daynum and emernum are sent as typed, possibly empty.
            ActionRequestUtil.addNewVacation((String) applyuserid.getTag(),
                    (String) deptno.getTag(), applydtm, daynum.getText().toString(),
                    startdtm.getText().toString() + ":00", enddtm.getText().toString() + ":00",
                    (String) vactype.getTag(), emernum.getText().toString(), (String) chargeid.getTag(),
                    detailexplain.getText().toString(), new ParseCallback<AddNewEvectionBean>() {
                        @Override
                        public void complete(Exception e, AddNewEvectionBean bean) {
                            // Every outcome closes the dialog; the submit text comes back on an
                            // error or a non-success result, but stays hidden on success because
                            // the workflow step follows.
                            progressDialog.dismiss();
                            if (e != null) {
                                mHeaderLayout.isShowRightText(true);
                                toast(e.getMessage());
                            } else if (bean.result.equals("success")) {
                                showPop(bean);
                            } else {
                                mHeaderLayout.isShowRightText(true);
                                toast("保存失败");
                            }
                        }
                    });
        }
    }

    private void getFieldOptionFromService() {
        ActionRequestUtil.getFieldOption(new String[]{"VACATEMST"},
                new String[]{"VAC_TYPE"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean eventTypes) {
                        if (e != null) {
                            toast(e.getMessage());
                        } else {
                            // Single table/field pair, so fields[0] holds the vacation types;
                            // nulling the name cache makes the next popup open rebuild the names
                            // from these options.
                            vactype_select = eventTypes.fields[0];
                            vactype_select_name = null;
                        }
                    }
                }
        );
    }

    private void showPop(AddNewEvectionBean bean) {
        // The list activity's class name goes to WorkFlowUtil together with the saved record's
        // pgmId, table name and key value from the response, plus currNode.
        String clazz = VacationListActivity.class.getName();
        WorkFlowUtil util = new WorkFlowUtil(this, parentView, bean.pgmId,
                bean.tblNam, bean.pkValue, clazz, currNode);
        util.ShowCommandAndJump();
    }
}
