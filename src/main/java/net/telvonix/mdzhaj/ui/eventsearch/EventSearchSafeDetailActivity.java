/*
 * Shows the details of one safety warning card. goMyActivity puts the card's number into the
 * Intent, and onCreate reads it back, binds the views, then calls getDetail to POST that number to
 * the getSafeWarnDetail URL. On a "success" reply the five text fields are filled from the JSON.
 * Any other reply shows the server's message as a toast. The progress dialog opened before the
 * request is closed in both the success and the failure callback.
 */
package net.telvonix.mdzhaj.ui.eventsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 安全警示卡搜索详情
 */

public class EventSearchSafeDetailActivity extends BaseActivity {
    /**
     * Extra key written by goMyActivity and read in onCreate; both sides must use this same
     * constant.
     */
    public static final String KEY_EVENT_REPORT_NO = "key_event_report_no";
    private HeaderLayout mHeaderLayout;
    /**
     * Starts as the Intent extra, then is replaced by the "eventno" returned in a successful
     * response.
     */
    private String eventno;
    private TextView eventnameText;
    private TextView eventprocessText;
    private TextView eventreasonText;
    private TextView experienceText;
    private TextView viewcountText;

    public static void goMyActivity(Activity activity, String eventno) {
        Intent intent = new Intent(activity, EventSearchSafeDetailActivity.class);
        intent.putExtra(KEY_EVENT_REPORT_NO, eventno);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_search_safe_detail);
        // Is null if the activity was started without the extra; the value is then sent to the
        // server as it is.
        eventno = getIntent().getStringExtra(KEY_EVENT_REPORT_NO);
        // Views must be bound before getDetail, because its callback writes straight into these
        // TextViews.
        initView();
        getDetail();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("安全警示卡详情");
        mHeaderLayout.showLeftBackButton();
        eventnameText = (TextView) findViewById(R.id.tv_eventname_event_safe_detail);
        eventprocessText = (TextView) findViewById(R.id.tv_eventprocess_event_safe_detail);
        eventreasonText = (TextView) findViewById(R.id.tv_eventreason_event_safe_detail);
        experienceText = (TextView) findViewById(R.id.tv_experience_event_safe_detail);
        viewcountText = (TextView) findViewById(R.id.tv_viewcount_event_safe_detail);
    }

    private void getDetail() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        // Starts from the shared base parameters supplied by App and adds only the card number.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("eventno", eventno);
        httpUtils.send(HttpRequest.HttpMethod.POST, getAction(), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String result = jsonObject.optString("result");
                    // optString returns "" for a missing key, so a reply without "result" is also
                    // treated as a failure and its message is shown.
                    if (!"success".equals(result)) {
                        Utils.toast(jsonObject.optString("message"));
                    } else {
                        // Missing fields come back as "" from optString, so an absent field leaves
                        // its TextView blank rather than failing.
                        eventno = jsonObject.optString("eventno");
                        eventnameText.setText(jsonObject.optString("eventname"));
                        eventprocessText.setText(jsonObject.optString("eventprocess"));
                        eventreasonText.setText(jsonObject.optString("reason"));
                        experienceText.setText(jsonObject.optString("experience"));
                        viewcountText.setText(jsonObject.optString("viewcount"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                Utils.toast("网络请求失败");
            }
        });
    }

    /**
     * Endpoint name handed to Utils.getMockUrl to build the request URL.
     */
    protected String getAction() {
        return Utils.getMockUrl("getSafeWarnDetail");
    }
}
