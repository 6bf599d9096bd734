/*
 * Runs the screen for a new leave request. onCreate lays out the form and then requests the type
 * and period options, which arrive asynchronously into referenceValue. The user picks a type and a
 * period from bottom popups, picks begin and end times, enters the days and adds each segment to
 * the leaves list that backs the detail list view; tapping a segment offers to delete it. The
 * header's submit action validates the form, turns the leaves into a JSON array and sends it with
 * the name and the tag values of the type and period views. On success it either closes or hands
 * the returned keys to WorkFlowUtil.
 */
package net.telvonix.mdzhaj.ui.hr_vaction.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.hr_vaction.adapter.LeaveDetailAdapter;
import net.telvonix.mdzhaj.ui.hr_vaction.bean.HRVacReferenceValue;
import net.telvonix.mdzhaj.ui.hr_vaction.bean.LeaveDetail;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.ExpandListView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建休假申请：申请名称、休假类型、考勤期间和一段或多段休假（起止时间、天数）。
 * 类型和期间的选项来自 getLeaveTypeAndCheckPeriodList，选中项的 value 记在控件的 tag 中提交。
 * 保存成功后按返回的 pgmId、tblNam、pkValue 显示流程命令。
 */
public class NewVacationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header bar; its right-hand text acts as the submit button and is hidden while a request is
     * in flight.
     */
    private HeaderLayout mHeaderLayout;
    /**
     * Root view passed to WorkFlowUtil after a successful save.
     */
    private View parentView;
    private EditText appNameEdit, daysEdit;
    private TextView typeTxt, yearTxt, beginTxt, endTxt;
    private ExpandListView leaveListView;
    private LeaveDetailAdapter leaveAdapter;
    /**
     * Backs the detail list; addLeave and the delete dialog change this list and then call
     * notifyDataSetChanged on leaveAdapter.
     */
    private List<LeaveDetail> leaves = new ArrayList<LeaveDetail>();
    /**
     * 参照数据到达前为空，点选类型或期间时提示正在加载
     */
    private HRVacReferenceValue referenceValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_new_vacation);
        initView();
        // The options request starts right after layout; until it completes, taps on type or
        // period only show a waiting toast.
        getReferenceValue();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("新建休假申请");
        mHeaderLayout.setRightText("提交");
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        parentView = findViewById(R.id.hr_new_vac_root);
        appNameEdit = (EditText) findViewById(R.id.hr_new_vac_app_name);
        typeTxt = (TextView) findViewById(R.id.hr_new_vac_type);
        yearTxt = (TextView) findViewById(R.id.hr_new_vac_year);
        beginTxt = (TextView) findViewById(R.id.hr_new_vac_begin);
        endTxt = (TextView) findViewById(R.id.hr_new_vac_end);
        daysEdit = (EditText) findViewById(R.id.hr_new_vac_days);
        typeTxt.setOnClickListener(this);
        yearTxt.setOnClickListener(this);
        beginTxt.setOnClickListener(this);
        endTxt.setOnClickListener(this);
        findViewById(R.id.hr_new_vac_add).setOnClickListener(this);

        leaveListView = (ExpandListView) findViewById(R.id.hr_new_vac_leaves);
        leaveAdapter = new LeaveDetailAdapter(this);
        leaveAdapter.setLeaves(leaves);
        leaveListView.setAdapter(leaveAdapter);
        leaveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(NewVacationActivity.this)
                        .setMessage("删除这段休假？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing from leaves and then notifying the adapter keeps the
                                // list view in step with the list.
                                leaves.remove(position);
                                leaveAdapter.notifyDataSetChanged();
                            }
                        }).create().show();
            }
        });
    }

    private void getReferenceValue() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getLeaveTypeAndCheckPeriodList(new ParseCallback<HRVacReferenceValue>() {
            @Override
            public void complete(Exception e, HRVacReferenceValue result) {
                // The progress dialog closes on both success and failure.
                closeProgressDialog();
                if (e == null) {
                    // On failure referenceValue stays null, so later taps on type or period keep
                    // showing the waiting toast; nothing on this screen requests the options
                    // again.
                    referenceValue = result;
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hr_new_vac_type:
                // Covers the time between onCreate and the arrival of the options.
                if (referenceValue == null) {
                    toast("正在获取休假类型，请稍候");
                } else {
                    // The options come from getVac_typ, which gives an empty list rather than null
                    // when the server sent none.
                    new BottomPopupWindow().showOptions(this, typeTxt, referenceValue.getVac_typ(), null);
                }
                break;
            case R.id.hr_new_vac_year:
                if (referenceValue == null) {
                    toast("正在获取考勤期间，请稍候");
                } else {
                    new BottomPopupWindow().showOptions(this, yearTxt, referenceValue.getVac_year(), null);
                }
                break;
            case R.id.hr_new_vac_begin:
                // addLeave reads beginTxt's text, so a begin time must be picked here before a
                // segment can be added.
                DateTimeChooseView.getInstance().pickDate(this, beginTxt);
                break;
            case R.id.hr_new_vac_end:
                DateTimeChooseView.getInstance().pickDate(this, endTxt);
                break;
            case R.id.hr_new_vac_add:
                addLeave();
                break;
            default:
                break;
        }
    }

    /**
     * 把填好的一段休假加入明细。时间格式相同（yyyy-MM-dd HH:mm），按字符串比较先后。
     */
    private void addLeave() {
        String begin = beginTxt.getText().toString();
        String end = endTxt.getText().toString();
        String days = daysEdit.getText().toString().trim();
        if (TextUtils.isEmpty(begin)) {
            toast("请选择开始时间");
        } else if (TextUtils.isEmpty(end)) {
            toast("请选择结束时间");
        } else if (begin.compareTo(end) >= 0) {
            toast("结束时间应大于开始时间");
        } else if (TextUtils.isEmpty(days)) {
            toast("请填写休假天数");
        } else {
            LeaveDetail leave = new LeaveDetail();
            leave.begin_dtm = begin;
            leave.end_dtm = end;
            leave.leave_days = days;
            // Segments are kept in the order they were added.
            leaves.add(leave);
            leaveAdapter.notifyDataSetChanged();
            // Clearing the inputs means the next segment must be picked from scratch.
            beginTxt.setText("");
            endTxt.setText("");
            daysEdit.setText("");
        }
    }

    /**
     * Returns false at the first missing field after showing its toast, so each attempt shows one
     * message. Fields are checked in this order: name, type, period, segments.
     */
    private boolean check() {
        if (TextUtils.isEmpty(appNameEdit.getText().toString().trim())) {
            toast("请填写申请名称");
            return false;
        }
        // The submitted value is the tag, not the text, so a null tag means no type has been
        // picked from the popup yet.
        if (typeTxt.getTag() == null) {
            toast("请选择休假类型");
            return false;
        }
        if (yearTxt.getTag() == null) {
            toast("请选择考勤期间");
            return false;
        }
        if (leaves.size() == 0) {
            toast("请添加休假明细");
            return false;
        }
        return true;
    }

    private void submit() {
        if (!check()) {
            return;
        }
        // Each segment becomes an object with begin_dtm, end_dtm and leave_days, and the string
        // form of this array is what gets sent.
        JSONArray leaveArray = new JSONArray();
        try {
            for (LeaveDetail leave : leaves) {
                JSONObject object = new JSONObject();
                object.put("begin_dtm", leave.begin_dtm);
                object.put("end_dtm", leave.end_dtm);
                object.put("leave_days", leave.leave_days);
                leaveArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog("正在提交休假申请...");
        // 提交期间隐藏“提交”，避免重复提交；失败时再显示
        mHeaderLayout.isShowRightText(false);
        // The name is trimmed again here, so the value sent matches the one check tested.
        ActionRequestUtil.addHRNewVactionInfo(appNameEdit.getText().toString().trim(),
                (String) typeTxt.getTag(), (String) yearTxt.getTag(), leaveArray.toString(),
                new ParseCallback<JSONObject>() {
                    @Override
                    public void complete(Exception e, JSONObject result) {
                        closeProgressDialog();
                        if (e != null) {
                            // Showing the submit text again lets the user retry after a failure.
                            mHeaderLayout.isShowRightText(true);
                            toast("保存失败");
                            return;
                        }
                        toast("保存成功");
                        // optString returns "" when the key is absent, so a response without
                        // pkValue takes the finish branch.
                        String pkValue = result.optString("pkValue");
                        if (TextUtils.isEmpty(pkValue)) {
                            finish();
                        } else {
                            // The list screen's class name is passed to WorkFlowUtil along with
                            // the returned pgmId, tblNam and the new key.
                            String clazz = VacationListActivity.class.getName();
                            WorkFlowUtil util = new WorkFlowUtil(NewVacationActivity.this, parentView,
                                    result.optString("pgmId"), result.optString("tblNam"), pkValue, clazz, "");
                            util.ShowCommandAndJump();
                        }
                    }
                });
    }
}
