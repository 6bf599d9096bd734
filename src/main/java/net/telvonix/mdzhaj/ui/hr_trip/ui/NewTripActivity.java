/*
 * Collects a new trip request and submits it. onCreate builds the form and starts loading the type
 * and vehicle options. Until that callback stores czResult, the two option pickers only show a
 * wait message. Tapping submit runs check, hides the submit text and sends the form. On success
 * WorkFlowUtil takes over with the keys of the saved record; on any failure the submit text comes
 * back so the user can retry.
 */
package net.telvonix.mdzhaj.ui.hr_trip.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.hr_trip.bean.AddTripRequestResult;
import net.telvonix.mdzhaj.ui.hr_trip.bean.HROutWorkCzResult;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

/**
 * 新建出差申请。出差类型和交通工具的选项来自 getOutWorkCz，选中项的 value 记在控件的 tag 中提交；
 * 保存成功后按返回的 pgmId、tblNam、pkValue 显示流程命令。
 */
public class NewTripActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout mHeaderLayout;
    /**
     * Root view handed to WorkFlowUtil after a successful save.
     */
    private View parentView;
    private TextView typeTxt, beginTxt, endTxt, vehicleTxt;
    private EditText handoverEdit, expenseEdit, addressEdit, reasonEdit, noteEdit;
    /**
     * 参照数据到达前为空，点选时提示正在加载
     */
    private HROutWorkCzResult czResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_new_trip);
        initView();
        // Runs once per screen creation. If it fails, czResult stays null and the type and vehicle
        // pickers keep showing the wait message.
        getReferenceValue();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("新建出差申请");
        mHeaderLayout.setRightText("提交");
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        parentView = findViewById(R.id.hr_new_trip_root);
        typeTxt = (TextView) findViewById(R.id.hr_new_trip_typ);
        beginTxt = (TextView) findViewById(R.id.hr_new_trip_begin);
        endTxt = (TextView) findViewById(R.id.hr_new_trip_end);
        vehicleTxt = (TextView) findViewById(R.id.hr_new_trip_jtgj);
        handoverEdit = (EditText) findViewById(R.id.hr_new_trip_handover);
        expenseEdit = (EditText) findViewById(R.id.hr_new_trip_expense);
        addressEdit = (EditText) findViewById(R.id.hr_new_trip_address);
        reasonEdit = (EditText) findViewById(R.id.hr_new_trip_reason);
        noteEdit = (EditText) findViewById(R.id.hr_new_trip_note);
        typeTxt.setOnClickListener(this);
        beginTxt.setOnClickListener(this);
        endTxt.setOnClickListener(this);
        vehicleTxt.setOnClickListener(this);
    }

    private void getReferenceValue() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getHROutWorkCzResult(new ParseCallback<HROutWorkCzResult>() {
            @Override
            public void complete(Exception e, HROutWorkCzResult result) {
                closeProgressDialog();
                if (e == null) {
                    czResult = result;
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hr_new_trip_typ:
                // czResult is set only by a successful reference request.
                if (czResult == null) {
                    toast("正在获取出差类型，请稍候");
                } else {
                    // check and submit read the chosen type from typeTxt's tag rather than from
                    // its text.
                    new BottomPopupWindow().showOptions(this, typeTxt, czResult.getTrip_typ(), null);
                }
                break;
            case R.id.hr_new_trip_jtgj:
                if (czResult == null) {
                    toast("正在获取交通工具，请稍候");
                } else {
                    new BottomPopupWindow().showOptions(this, vehicleTxt, czResult.getTrip_jtgj(), null);
                }
                break;
            case R.id.hr_new_trip_begin:
                // Both time fields get the same picker; the order between them is enforced later
                // in check, not here.
                DateTimeChooseView.getInstance().pickDate(this, beginTxt);
                break;
            case R.id.hr_new_trip_end:
                DateTimeChooseView.getInstance().pickDate(this, endTxt);
                break;
            default:
                break;
        }
    }

    /**
     * 按表单顺序检查必填项，只提示第一个缺少的
     */
    private boolean check() {
        // A null tag means no type has been picked, whatever text the field shows.
        if (typeTxt.getTag() == null) {
            toast("请选择出差类型");
        } else if (TextUtils.isEmpty(beginTxt.getText())) {
            toast("请选择计划开始时间");
        } else if (TextUtils.isEmpty(endTxt.getText())) {
            toast("请选择计划结束时间");
        } else if (beginTxt.getText().toString().compareTo(endTxt.getText().toString()) >= 0) {
            // 两个时间格式相同（yyyy-MM-dd HH:mm），按字符串比较即按时间先后
            toast("结束时间应大于开始时间");
        } else if (vehicleTxt.getTag() == null) {
            toast("请选择交通工具");
        } else if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            toast("请填写出差地点");
        } else if (TextUtils.isEmpty(reasonEdit.getText().toString().trim())) {
            toast("请填写出差事由");
        } else {
            // Reached only when every required field passes; handover, expense and note are
            // optional and not checked. Two identical time texts give compareTo 0 and are
            // rejected, so the end must be strictly later.
            return true;
        }
        return false;
    }

    private void submit() {
        if (!check()) {
            return;
        }
        showProgressDialog("正在提交出差申请...");
        // 提交期间隐藏“提交”，避免重复提交；失败时再显示
        mHeaderLayout.isShowRightText(false);
        // Both picked times have minute precision, so ":00" adds the seconds field. Address and
        // reason are sent trimmed, the same way check tested them. Handover, expense and note are
        // sent as typed and may be empty.
        ActionRequestUtil.addHROutWork((String) typeTxt.getTag(), beginTxt.getText().toString() + ":00",
                endTxt.getText().toString() + ":00", (String) vehicleTxt.getTag(),
                handoverEdit.getText().toString(), expenseEdit.getText().toString(),
                addressEdit.getText().toString().trim(), reasonEdit.getText().toString().trim(),
                noteEdit.getText().toString(), new ParseCallback<AddTripRequestResult>() {
                    @Override
                    public void complete(Exception e, AddTripRequestResult result) {
                        closeProgressDialog();
                        // A transport or parse error: its message is shown and the submit text is
                        // restored.
                        if (e != null) {
                            mHeaderLayout.isShowRightText(true);
                            toast(e.getMessage());
                        } else if ("success".equals(result.result)) {
                            toast("保存成功");
                            // WorkFlowUtil receives the list screen's class name and an empty
                            // string, along with the saved record's program, table and key. The
                            // submit text stays hidden after success.
                            String clazz = TripListActivity.class.getName();
                            WorkFlowUtil util = new WorkFlowUtil(NewTripActivity.this, parentView,
                                    result.pgmId, result.tblNam, result.pkValue, clazz, "");
                            util.ShowCommandAndJump();
                        } else {
                            mHeaderLayout.isShowRightText(true);
                            // Falls back to a fixed message when the server gives no reason.
                            toast(TextUtils.isEmpty(result.msg) ? "保存失败" : result.msg);
                        }
                    }
                });
    }
}
