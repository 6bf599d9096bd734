/*
 * Shows the detail of one internal event, identified by the event number passed in the launch
 * intent. onCreate reads that number and binds the text views in initView. getDetail then posts
 * the number to the internal-event detail endpoint and copies the returned fields into the views.
 * A rejected response shows the server's message, a network failure shows a fixed toast, and a
 * parse error only prints a stack trace, leaving the views as they were laid out.
 */
package net.telvonix.mdzhaj.ui.eventsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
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

public class EventSearchInnerDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which goMyActivity stores the event number and onCreate reads it
     * back.
     */
    public static final String KEY_EVENT_REPORT_NO = "key_event_report_no";
    public static final String KEY_EVENT_TYPE = "key_event_report_type";
    private HeaderLayout mHeaderLayout;
    private ScrollView scrollView;
    private TextView eventnameText;  //事件名称
    private TextView eventprocessText;  //事件经过
    private TextView directreasonText;  //直接原因
    private TextView rootreasonText;    //根本原因
    private TextView affectText;    //影响
    private TextView eventlossText; //经济损失
    private TextView problemText;   //存在问题
    private TextView measureText;   //整改措施
    private TextView viewcountText;   //阅读次数

    /**
     * Set from the intent first, then replaced by the eventno field of a successful response.
     */
    private String eventno;    //事件编号

    //启动入口
    public static void goMyActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, EventSearchInnerDetailActivity.class);
        intent.putExtra(KEY_EVENT_REPORT_NO, id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_search_inner_detail);

        // Read before getDetail, because the request body carries it; it is null if the screen was
        // started without this extra.
        eventno = getIntent().getStringExtra(KEY_EVENT_REPORT_NO);

        initView();
        getDetail();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("内部事件简介详情");
        mHeaderLayout.showLeftBackButton();
        scrollView = (ScrollView) findViewById(R.id.activity_event_study_detail_scrollView);
        eventnameText = (TextView) findViewById(R.id.tv_eventname_event_search_detail);
        eventprocessText = (TextView) findViewById(R.id.tv_eventprocess_event_search_detail);
        directreasonText = (TextView) findViewById(R.id.tv_directreason_event_search_detail);
        rootreasonText = (TextView) findViewById(R.id.tv_rootreason_event_search_detail);
        affectText = (TextView) findViewById(R.id.tv_affect_event_search_detail);
        eventlossText = (TextView) findViewById(R.id.tv_eventloss_event_search_detail);
        problemText = (TextView) findViewById(R.id.tv_problem_event_search_detail);
        measureText = (TextView) findViewById(R.id.tv_measure_event_search_detail);
        viewcountText = (TextView) findViewById(R.id.tv_viewcount_event_search_detail);
    }

    //获取事件详情
    private void getDetail() {
        // The dialog opened here is closed in both the success and the failure callbacks.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        // Starts from the shared parameter set held by App.ctx and adds only the event number.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("eventno", eventno);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                getAction(),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);

                            // Only a result of exactly "success" fills the views; any other value,
                            // including a missing key, shows the message field as a toast.
                            if (!"success".equals(jsonObject.optString("result"))) {
                                Utils.toast(jsonObject.optString("message"));
                            } else {

                                // optString returns an empty string for absent keys, so a missing
                                // field shows as blank text rather than failing.
                                eventno = jsonObject.optString("eventno");
                                eventnameText.setText(jsonObject.optString("eventname"));
                                eventprocessText.setText(jsonObject.optString("eventprocess"));
                                directreasonText.setText(jsonObject.optString("directreason"));
                                rootreasonText.setText(jsonObject.optString("rootreason"));
                                affectText.setText(jsonObject.optString("affect"));
                                eventlossText.setText(jsonObject.optString("eventloss"));
                                problemText.setText(jsonObject.optString("problem"));
                                measureText.setText(jsonObject.optString("measure"));
                                // viewcount is read as a string too, so a numeric value is shown
                                // as its text, e.g. 12 becomes "12".
                                viewcountText.setText(jsonObject.optString("viewcount"));
                            }
                        } catch (Exception e) {
                            // A body that is not JSON leaves the views unchanged, and the user
                            // sees no message.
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
     * 接口路径
     */
    protected String getAction() {
        // Protected, so a subclass can point the same screen at another endpoint; getDetail reads
        // it on each request.
        return Utils.getMockUrl("getInnerEventDetail");
    }

}
