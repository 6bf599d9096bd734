/*
 * Collects a new overtime application and submits it through addNewOverWorkInfo. In onCreate, the
 * option lists for type and settlement rule are fetched once into referenceValue. The user picks
 * the times and dates, then asks the server to calculate the hours and days. calcTime records in
 * calcKey the field values that produced the accepted result, and check refuses to submit unless
 * the current values still match that key. On a successful save, the returned identifiers are
 * handed to WorkFlowUtil together with the list activity's class name.
 */
package net.telvonix.mdzhaj.ui.hr_overwork;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.AddEventReturnInfo;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.hr_overwork.bean.HROverWorkReferenceValue;
import net.telvonix.mdzhaj.ui.hr_overwork.bean.TimeInfo;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

/**
 * 新建加班申请。加班类型和结算方式的选项来自 getWorkOverCz，选中项的 value 记在控件的 tag 中提交；
 * 申请时长由服务端按类型、起止时间、归属日期和扣除分钟数计算（getWorkOverDaysHours），
 * 结算时长默认与申请时长相同、可修改。保存成功后按返回的 pgmId、tblNam、pkValue 显示流程命令。
 */
public class NewHROverWorkActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout mHeaderLayout;
    private View parentView;
    /**
     * hoursTxt and daysTxt show only server-calculated amounts and are what gets submitted as the
     * applied amounts; the settle edits start as copies and can be changed.
     */
    private TextView typeTxt, beginTxt, endTxt, belongTxt, ruleTxt, hoursTxt, daysTxt;
    private EditText reduceEdit, settleHoursEdit, settleDaysEdit, reasonEdit;
    /**
     * 参照数据到达前为空，点选时提示正在加载
     */
    private HROverWorkReferenceValue referenceValue;
    /**
     * 上次计算时长所用的类型、起止时间、归属日期和扣除分钟数
     */
    private String calcKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_new_overwork);
        initView();
        // The reference request starts once, after the views exist. Nothing here repeats it, so if
        // it fails, the type and settlement pickers keep showing the waiting toast.
        getReferenceValue();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("新建加班申请");
        mHeaderLayout.setRightText("提交");
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        parentView = findViewById(R.id.hr_new_overwork_root);
        typeTxt = (TextView) findViewById(R.id.hr_new_overwork_typ);
        beginTxt = (TextView) findViewById(R.id.hr_new_overwork_begin);
        endTxt = (TextView) findViewById(R.id.hr_new_overwork_end);
        reduceEdit = (EditText) findViewById(R.id.hr_new_overwork_reduce);
        belongTxt = (TextView) findViewById(R.id.hr_new_overwork_belong);
        hoursTxt = (TextView) findViewById(R.id.hr_new_overwork_hours);
        daysTxt = (TextView) findViewById(R.id.hr_new_overwork_days);
        ruleTxt = (TextView) findViewById(R.id.hr_new_overwork_settle_rule);
        settleHoursEdit = (EditText) findViewById(R.id.hr_new_overwork_settle_hours);
        settleDaysEdit = (EditText) findViewById(R.id.hr_new_overwork_settle_days);
        reasonEdit = (EditText) findViewById(R.id.hr_new_overwork_reason);
        typeTxt.setOnClickListener(this);
        beginTxt.setOnClickListener(this);
        endTxt.setOnClickListener(this);
        belongTxt.setOnClickListener(this);
        ruleTxt.setOnClickListener(this);
        findViewById(R.id.hr_new_overwork_calc).setOnClickListener(this);
    }

    private void getReferenceValue() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getHRWorkOverCz(new ParseCallback<HROverWorkReferenceValue>() {
            @Override
            public void complete(Exception e, HROverWorkReferenceValue result) {
                closeProgressDialog();
                if (e == null) {
                    // Only a successful response is stored, so referenceValue being non-null means
                    // the option lists are available.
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
            case R.id.hr_new_overwork_typ:
                if (referenceValue == null) {
                    toast("正在获取加班类型，请稍候");
                } else {
                    // The chosen option's value is read back later from typeTxt's tag, and typeTxt
                    // is the view passed to the popup here; check and calcTime treat a null tag as
                    // "no type chosen".
                    new BottomPopupWindow().showOptions(this, typeTxt, referenceValue.getTyp_no(), new BottomPopupItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // 改了加班类型后原来算出的时长作废
                            hoursTxt.setText("");
                            daysTxt.setText("");
                        }
                    });
                }
                break;
            case R.id.hr_new_overwork_settle_rule:
                if (referenceValue == null) {
                    toast("正在获取结算方式，请稍候");
                } else {
                    // Changing the settlement rule clears nothing, because the rule is not part of
                    // the calculation key.
                    new BottomPopupWindow().showOptions(this, ruleTxt, referenceValue.getSettle_rule(), null);
                }
                break;
            case R.id.hr_new_overwork_begin:
                // Begin and end times come from the date-time picker; checkTimeFields compares
                // them as text, and ":00" is appended before they are sent.
                DateTimeChooseView.getInstance().pickDate(this, beginTxt);
                break;
            case R.id.hr_new_overwork_end:
                DateTimeChooseView.getInstance().pickDate(this, endTxt);
                break;
            case R.id.hr_new_overwork_belong:
                // The belonging date uses a date-only picker and is sent without any suffix.
                DateChooseView.pickDate(this, belongTxt);
                break;
            case R.id.hr_new_overwork_calc:
                calcTime();
                break;
            default:
                break;
        }
    }

    /**
     * An empty or blank deduction is sent as "0", and " 30 " becomes "30". The same value feeds
     * the request, the key and the submit, so they always agree.
     */
    private String getReduceMinute() {
        String reduce = reduceEdit.getText().toString().trim();
        return TextUtils.isEmpty(reduce) ? "0" : reduce;
    }

    /**
     * Joins the type tag, begin, end, belonging date and deduction minutes with "|". Changing any
     * one of them after a calculation produces a different key from calcKey.
     */
    private String getTimeKey() {
        return typeTxt.getTag() + "|" + beginTxt.getText() + "|" + endTxt.getText() + "|"
                + belongTxt.getText() + "|" + getReduceMinute();
    }

    /**
     * 计算时长需要的项：加班类型、起止时间、归属日期
     */
    private boolean checkTimeFields() {
        // Checks run in form order, and only the first missing or invalid field is reported, so
        // the user sees one toast at a time.
        if (typeTxt.getTag() == null) {
            toast("请选择加班类型");
        } else if (TextUtils.isEmpty(beginTxt.getText())) {
            toast("请选择开始时间");
        } else if (TextUtils.isEmpty(endTxt.getText())) {
            toast("请选择结束时间");
        } else if (beginTxt.getText().toString().compareTo(endTxt.getText().toString()) >= 0) {
            // 两个时间格式相同（yyyy-MM-dd HH:mm），按字符串比较即按时间先后
            toast("结束时间应大于开始时间");
        } else if (TextUtils.isEmpty(belongTxt.getText())) {
            toast("请选择归属日期");
        } else {
            return true;
        }
        return false;
    }

    /**
     * The key is captured before the request, so calcKey matches the values that were actually
     * sent, even if the user edits fields while waiting. Any such edit then fails check().
     */
    private void calcTime() {
        if (!checkTimeFields()) {
            return;
        }
        final String key = getTimeKey();
        showProgressDialog("正在计算加班时长...");
        // The pickers give times down to the minute; ":00" adds the seconds field that is also
        // appended on submit.
        ActionRequestUtil.getHROverWorkTimeInfo((String) typeTxt.getTag(), beginTxt.getText().toString() + ":00",
                endTxt.getText().toString() + ":00", belongTxt.getText().toString(), getReduceMinute(),
                new ParseCallback<TimeInfo>() {
                    @Override
                    public void complete(Exception e, TimeInfo timeInfo) {
                        closeProgressDialog();
                        if (e != null) {
                            toast(e.getMessage());
                        } else if (!"success".equals(timeInfo.getResult())) {
                            toast(TextUtils.isEmpty(timeInfo.getMsg()) ? "计算失败" : timeInfo.getMsg());
                        } else {
                            // calcKey is set only here, on success, so a failed calculation cannot
                            // satisfy check().
                            calcKey = key;
                            hoursTxt.setText(timeInfo.getApp_hours_amt());
                            daysTxt.setText(timeInfo.getApp_day_amt());
                            // The settlement amounts are overwritten with the fresh calculation
                            // each time, discarding any earlier manual edits.
                            settleHoursEdit.setText(timeInfo.getApp_hours_amt());
                            settleDaysEdit.setText(timeInfo.getApp_day_amt());
                        }
                    }
                });
    }

    /**
     * Repeats the time-field checks first, because those fields may have changed since the last
     * calculation.
     */
    private boolean check() {
        if (!checkTimeFields()) {
            return false;
        }
        // Empty hours covers both "never calculated" and "type changed after calculating", because
        // the type popup clears hoursTxt; a key mismatch covers changes to the other fields.
        if (TextUtils.isEmpty(hoursTxt.getText()) || !getTimeKey().equals(calcKey)) {
            toast("请先计算加班时长");
        } else if (ruleTxt.getTag() == null) {
            toast("请选择结算方式");
        } else if (TextUtils.isEmpty(reasonEdit.getText().toString().trim())) {
            toast("请填写加班事由");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Everything sent comes from the views at this moment, so check() must pass immediately before
     * the request to keep the submitted hours tied to calcKey.
     */
    private void submit() {
        if (!check()) {
            return;
        }
        showProgressDialog("正在提交加班申请...");
        // 提交期间隐藏“提交”，避免重复提交；失败时再显示
        mHeaderLayout.isShowRightText(false);
        // The applied hours and days are taken from the read-only calculated views, while the
        // settlement amounts come from the editable fields, trimmed.
        ActionRequestUtil.addNewOverWorkInfo(beginTxt.getText().toString() + ":00", endTxt.getText().toString() + ":00",
                (String) typeTxt.getTag(), hoursTxt.getText().toString(), daysTxt.getText().toString(),
                getReduceMinute(), belongTxt.getText().toString(), (String) ruleTxt.getTag(),
                settleHoursEdit.getText().toString().trim(), settleDaysEdit.getText().toString().trim(),
                reasonEdit.getText().toString().trim(), new ParseCallback<AddEventReturnInfo>() {
                    @Override
                    public void complete(Exception e, AddEventReturnInfo result) {
                        closeProgressDialog();
                        if (e != null) {
                            // Submit is shown again only on the two failure paths; after a success
                            // it stays hidden while WorkFlowUtil takes over.
                            mHeaderLayout.isShowRightText(true);
                            toast(e.getMessage());
                        } else if ("success".equals(result.result)) {
                            toast("保存成功");
                            // The list activity's class name is passed to WorkFlowUtil together
                            // with the saved record's pgmId, tblNam and pkValue.
                            String clazz = HROverWorkListActivity.class.getName();
                            WorkFlowUtil util = new WorkFlowUtil(NewHROverWorkActivity.this, parentView,
                                    result.pgmId, result.tblNam, result.pkValue, clazz, "");
                            util.ShowCommandAndJump();
                        } else {
                            mHeaderLayout.isShowRightText(true);
                            toast(TextUtils.isEmpty(result.msg) ? "保存失败" : result.msg);
                        }
                    }
                });
    }
}
