/*
 * Shows one meeting's details and lets the current user sign in by scanning a code. onCreate reads
 * the meeting number, builds the header and views, then loads details; setData fills the views and
 * shows the sign-in action only when the user has not yet signed in. The scan screen's result
 * comes back through onActivityResult, which hands the code to signIn, and a successful sign-in
 * reloads the details so the status and header refresh. Both requests use body parameters built by
 * getCommonParams, which reads the meetingno field set in onCreate.
 */
package net.telvonix.mdzhaj.ui.Meeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.dynamic.ParticipantAdapter;
import net.telvonix.mdzhaj.ui.plan_management.Participant;
import net.telvonix.mdzhaj.ui.view.ExpandGridView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.zxing.activity.CaptureActivity;

import org.json.JSONObject;

/**
 * 会议详情。启动参数 meetingno 为会议编号。
 * 未签到时标题栏右侧显示“签到”：打开扫码界面（zxing.activity.CaptureActivity，from_activity
 * 为本类简单类名），扫码界面以 RESULT_OK 返回 qrcode 后提交签到，成功后重新加载详情。
 * <p>
 * 接口 getMeetingInfo，POST 参数 userid、orgno、meetingno；
 * 返回 {"result":"success","meetingno":"","meetingname":"","meetingtype":"","starttime":"",
 * "endtime":"","place":"","hostname":"","content":"","signstatus":"1 已签到，其他未签到",
 * "participants":[{"userid":"","username":""}]}，失败时 {"result":"fail","message":"原因"}。
 * <p>
 * 接口 meetingSignIn，POST 参数 userid、orgno、meetingno、qrcode（扫到的二维码内容，
 * 服务端核对其是否属于该会议）；返回 {"result":"success"}，失败时 {"result":"fail","message":"原因"}。
 */
public class MeetingDetailActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult, so only results from the scan screen trigger a
     * sign-in.
     */
    private static final int REQUEST_SCAN = 1;

    private HeaderLayout mHeaderLayout;
    private TextView meetingnameText, meetingtypeText, meetingtimeText, placeText, hostnameText,
            contentText, signstatusText, participantText;
    private LinearLayout participantLayout;
    private ExpandGridView participantGrid;
    private ParticipantAdapter participantAdapter;
    /**
     * Set once in onCreate from the launch intent and sent with both requests; null if the extra
     * is absent.
     */
    private String meetingno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);
        meetingno = getIntent().getStringExtra("meetingno");
        initHeaderView();
        initView();
        getDataFromService();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("会议详情");
        mHeaderLayout.showLeftBackButton();
        // The action is wired up here but hidden below until setData finds the user has not signed
        // in.
        mHeaderLayout.setRightText("签到");
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeetingDetailActivity.this, CaptureActivity.class);
                intent.putExtra("from_activity", MeetingDetailActivity.class.getSimpleName());
                // Started for a result so onActivityResult can pick up the scanned code under
                // REQUEST_SCAN.
                startActivityForResult(intent, REQUEST_SCAN);
            }
        });
        // 详情返回未签到时才显示
        mHeaderLayout.isShowRightText(false);
    }

    private void initView() {
        meetingnameText = (TextView) findViewById(R.id.meeting_detail_meetingname);
        meetingtypeText = (TextView) findViewById(R.id.meeting_detail_meetingtype);
        meetingtimeText = (TextView) findViewById(R.id.meeting_detail_meetingtime);
        placeText = (TextView) findViewById(R.id.meeting_detail_place);
        hostnameText = (TextView) findViewById(R.id.meeting_detail_hostname);
        contentText = (TextView) findViewById(R.id.meeting_detail_content);
        signstatusText = (TextView) findViewById(R.id.meeting_detail_signstatus);
        participantText = (TextView) findViewById(R.id.meeting_detail_participant);
        participantLayout = (LinearLayout) findViewById(R.id.meeting_detail_participant_lnr);
        participantGrid = (ExpandGridView) findViewById(R.id.meeting_detail_gridview);
        participantAdapter = new ParticipantAdapter(this);
        participantGrid.setAdapter(participantAdapter);
        participantGrid.setFocusable(false);
    }

    /**
     * Builds a new params object on each call, so signIn can add qrcode without touching the one
     * used for loading details.
     */
    private RequestParams getCommonParams() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("meetingno", meetingno);
        return params;
    }

    /**
     * Called from onCreate and again after a successful sign-in; a dialog covers the screen until
     * either callback closes it.
     */
    private void getDataFromService() {
        showProgressDialog("正在加载数据...");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getMeetingInfo"), getCommonParams(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        Log.i("MeetingDetailActivity", responseInfo.result);
                        MeetingDetailBean bean = null;
                        try {
                            // Any parse error is caught and leaves bean null, which the next check
                            // reports as a parse failure instead of crashing.
                            bean = JSON.parseObject(responseInfo.result, MeetingDetailBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            toast("数据解析失败");
                        } else if (!"success".equals(bean.getResult())) {
                            // getMessage never returns null, so the empty check alone decides
                            // between the server's reason and the default text.
                            toast(TextUtils.isEmpty(bean.getMessage()) ? "获取会议详情失败" : bean.getMessage());
                        } else {
                            setData(bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        toast("网络不稳定");
                    }
                });
    }

    /**
     * Relies on the bean's getters returning empty strings, so no view is given null text.
     */
    private void setData(MeetingDetailBean bean) {
        meetingnameText.setText(bean.getMeetingname());
        meetingtypeText.setText(bean.getMeetingtype());
        // Joins start and end only when both are present, e.g. 09:00 and 11:00 give 09:00至11:00;
        // if one is empty the other is shown alone, and if both are empty the text is cleared.
        if (!TextUtils.isEmpty(bean.getStarttime()) && !TextUtils.isEmpty(bean.getEndtime())) {
            meetingtimeText.setText(bean.getStarttime() + "至" + bean.getEndtime());
        } else {
            meetingtimeText.setText(bean.getStarttime() + bean.getEndtime());
        }
        placeText.setText(bean.getPlace());
        hostnameText.setText(bean.getHostname());
        contentText.setText(bean.getContent());
        // Only the exact value 1 counts as signed in; an empty, missing or any other value shows
        // not signed in.
        boolean signed = "1".equals(bean.getSignstatus());
        signstatusText.setText(signed ? "已签到" : "未签到");
        // Hides the sign-in action once the user is signed in, so the reload after a sign-in
        // removes it.
        mHeaderLayout.isShowRightText(!signed);
        // getParticipants never returns null, so the copy always succeeds; an empty list hides the
        // whole section below.
        ArrayList<Participant> parts = new ArrayList<Participant>(bean.getParticipants());
        if (parts.size() > 0) {
            participantLayout.setVisibility(View.VISIBLE);
            participantText.setText("参会人： （共" + parts.size() + "人）");
            participantAdapter.setList(parts);
        } else {
            participantLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 提交签到，qrcode 为扫码界面返回的内容
     */
    private void signIn(String qrcode) {
        showProgressDialog("正在签到...");
        RequestParams params = getCommonParams();
        // Adds the scanned code on top of the shared userid, orgno and meetingno.
        params.addBodyParameter("qrcode", qrcode);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("meetingSignIn"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        Log.i("MeetingDetailActivity", responseInfo.result);
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // The reply is read with org.json instead of a bean; optString yields
                            // an empty string for a missing key, so a reply without result is
                            // treated as a failure.
                            if ("success".equals(jsonObject.optString("result"))) {
                                toast("签到成功");
                                // Reloads the details so the sign-in status and the hidden header
                                // action reflect the new state.
                                getDataFromService();
                            } else {
                                String message = jsonObject.optString("message");
                                toast(TextUtils.isEmpty(message) ? "签到失败" : message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON ends here and is shown as a plain
                            // failure.
                            toast("签到失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        toast("网络不稳定");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed: a cancelled scan returns no OK code, and data may be null
        // when the scan screen finishes without an intent.
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            String qrcode = data.getStringExtra("qrcode");
            // An empty code is ignored, so nothing is sent and no message is shown.
            if (!TextUtils.isEmpty(qrcode)) {
                signIn(qrcode);
            }
        }
    }
}
