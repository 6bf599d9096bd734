/*
 * Edits the header of an employee's weekly work report and opens the screens for its detail
 * sections. The "pkvalue" extra picks the mode: with a key, getDataFromService loads the report
 * and bindView fills in the week, creator and date. Without a key, the creator is the current user
 * and the date is today. The week is picked in SelectWeeksActivity and arrives in onActivityResult
 * as text plus a week number kept in the view tag. The header's save button posts these through
 * updateWeekReport, which adopts the key the server returns. Section screens open only once
 * pkvalue is known, and each receives that key.
 */
package net.telvonix.mdzhaj.ui.AHB.staffweekly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Date;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class StaffWeeklyActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout headerLayout;
    /**
     * The report as last parsed from getEmployeeWeekReport.
     */
    private EmployeeWeekReportBean infoBean;
    /**
     * Key of the report on the server; it stays empty for a new report until a save returns one,
     * and section screens need it.
     */
    private String pkvalue;
    private TextView weeksText;
    private TextView creatorText;
    private TextView createtimeText;
    private TextView weekworkText;
    private TextView workinfoText;
    private TextView nextweekworkText;
    private TextView mouthsuperviseText;

    /**
     * A null or empty pkvalue opens the screen for a new report.
     */
    public static void goSelf(Context ctx, String pkvalue) {
        Intent intent = new Intent(ctx, StaffWeeklyActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        ctx.startActivity(intent);
    }

    private void getIntentData() {
        if (getIntent() != null) {
            pkvalue = getIntent().getStringExtra("pkvalue");
        }
    }

    /**
     * Passed as the picker's request code; onActivityResult distinguishes results by resultCode,
     * not by this value.
     */
    public static final int REQUEST_WEEKS = 0x00001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_weekly);
        getIntentData();
        initView();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("员工工作周报");
        // The right-hand "save" text triggers updateWeekReport.
        headerLayout.setRightText("保存");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateWeekReport();
            }
        });
        weeksText = (TextView) findViewById(R.id.weeks);
        creatorText = (TextView) findViewById(R.id.creator);
        createtimeText = (TextView) findViewById(R.id.createtime);
        weekworkText = (TextView) findViewById(R.id.weekwork);
        workinfoText = (TextView) findViewById(R.id.workinfo);
        nextweekworkText = (TextView) findViewById(R.id.nextweekwork);
        mouthsuperviseText = (TextView) findViewById(R.id.mouthsupervise);

        weeksText.setOnClickListener(this);
        weekworkText.setOnClickListener(this);
        workinfoText.setOnClickListener(this);
        nextweekworkText.setOnClickListener(this);
        mouthsuperviseText.setOnClickListener(this);
        // An existing report is loaded from the server; a new one is prefilled with the current
        // user and today's date.
        if (!TextUtils.isEmpty(pkvalue)) {
            getDataFromService();
        } else {
            creatorText.setText(App.ctx.getUserName());
            // The user id is kept in the tag because updateWeekReport sends it as createrid.
            creatorText.setTag(App.ctx.getUserId_2());
            createtimeText.setText(DateFormatUtil.getYMD(new Date()));

        }


    }

    @Override
    public void onClick(View v) {
        // Until the report has been saved only the week can be chosen
        if (v.getId() != R.id.weeks && TextUtils.isEmpty(pkvalue)) {
            toast("");
            return;
        }
        switch (v.getId()) {
            case R.id.weeks:
                // Type 0 makes the picker return the tapped week and close.
                SelectWeeksActivity.gotoSelectObject(StaffWeeklyActivity.this, "选择周次", 0, REQUEST_WEEKS);
                break;
            case R.id.weekwork:
                // The strings "0", "1" and "2" choose which list section WorkContentActivity shows
                // for this report.
                if (checkIsCreateState())
                    WorkContentActivity.goself(StaffWeeklyActivity.this, pkvalue, "0");
                break;
            case R.id.workinfo:
                if (checkIsCreateState())
                    WorkContentActivity.goself(StaffWeeklyActivity.this, pkvalue, "1");
                break;
            case R.id.nextweekwork:
                if (checkIsCreateState())
                    WorkContentActivity.goself(StaffWeeklyActivity.this, pkvalue, "2");
                break;
            case R.id.mouthsupervise:
                if (checkIsCreateState())
                    MouthSuperviseActivity.goself(StaffWeeklyActivity.this, pkvalue);
                break;
        }
    }

    /**
     * Returns true only when pkvalue is non-empty; otherwise it shows a "save the main form first"
     * toast and returns false.
     */
    private boolean checkIsCreateState() {
        if (TextUtils.isEmpty(pkvalue)) {
            toast("请先保存主表");
            return false;
        }
        return true;
    }

    /**
     * Loads the report with the given key; the progress dialog closes on both success and failure.
     */
    private void getDataFromService() {
        showProgressDialog("");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", TextUtils.isEmpty(pkvalue) ? "" : pkvalue);

        utils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEmployeeWeekReport"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // The whole response object is mapped onto EmployeeWeekReportBean by fastjson;
                    // any parse or binding exception is only printed.
                    infoBean = JSON.parseObject(object.toString(), EmployeeWeekReportBean.class);
                    bindView(infoBean);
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

    private void bindView(EmployeeWeekReportBean bean) {
        // Takes the key from the loaded report so later saves and section screens use the server's
        // value.
        pkvalue = infoBean.pkvalue;
        weeksText.setText(bean.weekday);
        weeksText.setTag(bean.weekdayno);
        creatorText.setText(bean.creatername);
        creatorText.setTag(bean.createrid);
        // Keeps only the first ten characters of createtime; a null or shorter value throws here,
        // after the week and creator are already set, and the caller's catch absorbs it.
        createtimeText.setText(bean.createtime.substring(0, 10));

    }


    private void updateWeekReport() {
        // checkNull returns true when the week is missing, and the save stops there.
        if (checkNull()) {
            return;
        }
        showProgressDialog("");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("weekday", weeksText.getText().toString());
        // Reads the tags set by onActivityResult or bindView for the week and by initView or
        // bindView for the creator, so both must have been set before saving.
        params.addBodyParameter("weekdayno", weeksText.getTag().toString());
        params.addBodyParameter("createrid", creatorText.getTag().toString());
        params.addBodyParameter("createtime", createtimeText.getText().toString());
        // Empty until the report has been loaded or saved.
        params.addBodyParameter("pkvalue", TextUtils.isEmpty(pkvalue) ? "" : pkvalue);

        utils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updateEmployeeWeekReport"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // On success a non-empty returned key replaces pkvalue, which unlocks the
                    // section screens for a new report; an empty key keeps the current one.
                    if ("success".equals(object.getString("result"))) {
                        String key = object.optString("pkvalue");
                        if (!TextUtils.isEmpty(key)) {
                            pkvalue = key;
                        }
                        toast("保存成功");
                    } else {
                        toast("保存失败");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data and is ignored; only result code 1, which
        // SelectWeeksActivity sets, updates the week.
        if (data != null) {
            switch (resultCode) {
                case 1:
                    String name = SelectWeeksActivity.getSelectname(data);
                    String no = SelectWeeksActivity.getSelectno(data);
                    weeksText.setText(name);
                    weeksText.setTag(no);
                    break;
            }
        }
    }

    /**
     * Returns true, after a "please choose the week" toast, when no week text is set.
     */
    private boolean checkNull() {
        if (TextUtils.isEmpty(weeksText.getText().toString())) {
            toast("请选择周次");
            return true;
        }
        return false;
    }
}
