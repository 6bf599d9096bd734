/*
 * Shows one safety meeting record fetched from the server, keyed by the "safeno" extra. onCreate
 * reads the extras, builds the header, binds the text views and only then sends the request, so
 * the views exist when the response arrives. A successful response is mapped to a
 * SafeMeetingDetailBean, and the fields are filled only when its result is "success". That step
 * also stores the table name that the header's attachment button later passes, together with the
 * same key, to the attachment screen.
 */
package net.telvonix.mdzhaj.ui.safemeeting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailFJActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * Description:安全会议详情
 */

public class SafeMeetingDetailActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private TextView meetingidText;
    private TextView orgnameText;
    private TextView meetingnameText;
    private TextView meetingdateText;
    private TextView meetingtypeText;
    private TextView placeTxt;
    private TextView hosterTxt;
    private TextView recorderText;
    private TextView joinerText;
    private TextView meetingrecordText;
    private TextView noteText;

    /**
     * Record key from the "safeno" extra. It is sent as the "safeno" request parameter and as
     * "pkValue" to the attachment screen.
     */
    private String pKvalue="";
    private String title="";
    /**
     * Attachment table name. It stays empty until setData stores the value from a successful
     * response, so tapping the attachment button before the load finishes sends an empty "tblNam".
     */
    private String tabNam="";

    /**
     * Replaced by each parsed response. The initial empty instance is never displayed.
     */
    private SafeMeetingDetailBean infoBean = new SafeMeetingDetailBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_meeting_detail);
        // The extras must be read before the header is built, because the header title uses title.
        getIntentData();
        initHeaderLayout();
        // The views are bound before the request is sent, because setData writes to these fields
        // when the response comes back.
        initHeadView();
        getDataFromService();
    }

    private void getIntentData() {
        pKvalue = getIntent().getStringExtra("safeno");
        title=getIntent().getStringExtra("title");
    }
    private void initHeaderLayout() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle(title+"详情");
        headerLayout.showLeftBackButton();
        // The listener reads tabNam and pKvalue when it is clicked, not when it is registered, so
        // it picks up the table name that setData stores later.
        headerLayout.showRightImageButton(R.drawable.icon_fujian, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SafeMeetingDetailActivity.this, ApprovalDetailFJActivity.class);
                intent.putExtra("tblNam", tabNam);
                intent.putExtra("pkValue",pKvalue);
                startActivity(intent);
            }
        });
    }
    /*
    * 初始化顶部信息简述
    * */
    private void initHeadView() {
        meetingidText =(TextView) findViewById(R.id.meetingid);
        orgnameText =(TextView) findViewById(R.id.orgname);
        meetingnameText =(TextView) findViewById(R.id.meetingname);
        meetingdateText =(TextView) findViewById(R.id.meetingdate);
        meetingtypeText =(TextView) findViewById(R.id.meetingtype);
        placeTxt =(TextView) findViewById(R.id.place);
        hosterTxt =(TextView) findViewById(R.id.hoster);
        recorderText =(TextView) findViewById(R.id.recorder);
        joinerText =(TextView) findViewById(R.id.joiner);
        meetingrecordText =(TextView) findViewById(R.id.meetingrecord);
        noteText =(TextView) findViewById(R.id.note);
    }

    private void getDataFromService() {
        // The dialog is closed in both onSuccess and onFailure.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno",Utils.getOrgNo());
        params.addBodyParameter("safeno", pKvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getSafeMeetingDetail"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Logs the raw response body under the tag "abc".
                        Log.i("abc",responseInfo.result);
                        closeProgressDialog();
                        try {
                            // Parsing into a JSONObject first makes a body that is not a JSON
                            // object throw, and the catch below handles it. The object is then
                            // serialised again and mapped onto the bean.
                            JSONObject resultObj = new JSONObject(responseInfo.result);
                            infoBean = JSON.parseObject(resultObj.toString(),
                                    SafeMeetingDetailBean.class);
                            setData(infoBean);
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

    private void setData(SafeMeetingDetailBean resp) {
        // Any result other than "success" leaves every field blank and tabNam empty, without
        // telling the user.
        if("success".equals(resp.getResult())){
            meetingidText.setText(resp.getMeetingid());
            orgnameText.setText(resp.getOrgname());
            meetingnameText.setText(resp.getMeetingname());
            meetingdateText.setText(resp.getMeetingdate());
            meetingtypeText.setText(resp.getMeetingtype());
            placeTxt.setText(resp.getPlace());
            hosterTxt.setText(resp.getHoster());
            recorderText.setText(resp.getRecorder());
            joinerText.setText(resp.getJoiner());
            meetingrecordText.setText(resp.getMeetingrecord());
            noteText.setText(resp.getNote());
            tabNam=resp.getTblNam();
        }
    }
}
