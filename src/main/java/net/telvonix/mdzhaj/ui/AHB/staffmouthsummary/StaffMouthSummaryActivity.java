/*
 * Shows and saves the header record of an employee monthly plan, and opens the screens for its
 * detail sections. A non-empty pkvalue from the launching Intent causes the record to be fetched
 * from getEmployeeMonthReport and bound into the month, creator and creation-time views. Without
 * one, the creator and today's date are filled in from the current user instead. The header save
 * button posts those views to updateEmployeeMonthReport and keeps any pkvalue the server returns.
 * The detail screens open only once pkvalue is set, because each is handed that key to find its
 * rows.
 */
package net.telvonix.mdzhaj.ui.AHB.staffmouthsummary;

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

import java.text.SimpleDateFormat;
import java.util.Date;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class StaffMouthSummaryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key of the header record. It stays null or empty until the record is loaded or first saved,
     * and checkIsCreateState gates every detail screen on it.
     */
    private String            pkvalue;
    private HeaderLayout      headerLayout;
    private TextView          monthsText;
    private TextView          creatorText;
    private TextView          createtimeText;
    private TextView          workDetailsText;
    private TextView          supervisionText;
    private TextView          noticeText;
    private TextView          nextMouthWorkDetailsText;

    /**
     * Last bean parsed from getEmployeeMonthReport. bindView reads pkvalue from this field rather
     * than from its argument, so it must be assigned before bindView runs.
     */
    private StaffMouthReportBean infoBean;

    /**
     * Year-month pattern handed to the month picker, so the month view shows only a four-digit
     * year and a two-digit month.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");


    /**
     * Pass a null or empty pkvalue to start a new header, or an existing key to open that record.
     */
    public static void goSelf(Context context, String pkvalue){
        Intent intent = new Intent(context, StaffMouthSummaryActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        context.startActivity(intent);
    }

    private void getIntentData(){
        if (getIntent() != null){
            pkvalue = getIntent().getStringExtra("pkvalue");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_mouth_summary);
        // The key must be read before initView, because initView chooses between loading the
        // record and pre-filling a new one based on it.
        getIntentData();
        initView();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("员工月度计划");

        headerLayout.setRightText("保存");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMonthReport();
            }
        });
        monthsText = (TextView) findViewById(R.id.mouths);
        creatorText = (TextView) findViewById(R.id.creator);
        createtimeText = (TextView) findViewById(R.id.createtime);

        workDetailsText = (TextView) findViewById(R.id.workDetails);
        supervisionText = (TextView) findViewById(R.id.supervision_items);
        noticeText = (TextView) findViewById(R.id.notice_items);
        nextMouthWorkDetailsText = (TextView) findViewById(R.id.next_mouth_work_detail);

        monthsText.setOnClickListener(this);
        workDetailsText.setOnClickListener(this);
        supervisionText.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        nextMouthWorkDetailsText.setOnClickListener(this);

        // An existing record is fetched here, and its fields are bound later, when the response
        // arrives.
        if (!TextUtils.isEmpty(pkvalue)){
            getDataFromService();
        }
        else {
            creatorText.setText(App.ctx.getUserName());
            // The tag carries the creator id that updateMonthReport sends as createrid; the
            // visible text only shows the name.
            creatorText.setTag(App.ctx.getUserId_2());
            createtimeText.setText(DateFormatUtil.getYMD(new Date()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mouths:
                DateChooseView.pickDate3(this, monthsText, dateFormat, false, true, null);
                break;
            case R.id.workDetails:
                // Each detail section needs the header key, so it stays blocked until the header
                // is saved. WorkDetailActivity serves two sections, told apart by the flag "0" or
                // "1".
                if (checkIsCreateState()){
                    WorkDetailActivity.goself(this, pkvalue, "0");
                }
                break;
            case R.id.supervision_items:
                if (checkIsCreateState()){
                    SupervisionItemsActivity.goself(this, pkvalue);
                }
                break;
            case R.id.notice_items:
                if (checkIsCreateState()){
                    WorkDetailActivity.goself(this, pkvalue, "1");
                }
                break;
            case R.id.next_mouth_work_detail:
                if (checkIsCreateState()) {
                    NextMonthWorkDetailActivity.goself(this, pkvalue);
                }
                break;
        }
    }

    /**
     * Returns true only when pkvalue is non-empty; otherwise it shows a toast asking to save the
     * header first and returns false.
     */
    private boolean checkIsCreateState() {
        boolean isAllow = true;
        if (TextUtils.isEmpty(pkvalue)){
            toast("请先保存主表");
            isAllow = false;
        }
        return isAllow;
    }

    private void getDataFromService() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkvalue", pkvalue);

        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEmployeeMonthReport"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // The body is parsed by org.json and re-serialised before fastjson maps it
                    // onto the bean. A malformed body throws, is only printed, and leaves the
                    // views unchanged.
                    infoBean = JSON.parseObject(object.toString(), StaffMouthReportBean.class);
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

    private void bindView(StaffMouthReportBean bean) {
        // Adopts the server's key, so later saves update this record instead of creating a new
        // one.
        pkvalue = infoBean.pkvalue;
        monthsText.setText(bean.monthday);
        creatorText.setText(bean.creatername);
        creatorText.setTag(bean.createrid);
        // Keeps the first ten characters of createtime, the year-month-day part of a longer
        // timestamp. A value shorter than ten characters throws, after the earlier fields are
        // already set, and the caller's catch swallows it.
        createtimeText.setText(bean.createtime.substring(0, 10));
    }

    private void updateMonthReport() {
        // Nothing is sent unless a month has been chosen.
        if (!checkNull()){
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("monthday", monthsText.getText().toString());
            // Relies on the creator tag set by either initView or bindView.
            params.addBodyParameter("createrid", creatorText.getTag().toString());
            params.addBodyParameter("createtime", createtimeText.getText().toString());
            // An empty key is sent while there is no key, which is the case for a new header.
            params.addBodyParameter("pkvalue", pkvalue==null?"":pkvalue);

            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updateEmployeeMonthReport"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("abc", responseInfo.result);
                    closeProgressDialog();
                    try {
                        JSONObject object = new JSONObject(responseInfo.result);
                        // getString throws when result is absent, which lands in the catch with no
                        // toast shown.
                        if ("success".equals(object.getString("result"))){
                            // Stores the key the server assigns, falling back to the current one.
                            // This is what unlocks the detail screens after the first save of a
                            // new header.
                            pkvalue = object.optString("pkvalue", pkvalue);
                            toast("保存成功");
                        }
                        else {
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
    }

    private boolean checkNull() {
        boolean isEmpty = false;
        // Returns true after showing a toast when the month text is empty; the caller saves only
        // when it returns false.
        if (TextUtils.isEmpty(monthsText.getText().toString())) {
            toast("请选择周次");
            isEmpty = true;
        }
        return isEmpty;
    }
}
