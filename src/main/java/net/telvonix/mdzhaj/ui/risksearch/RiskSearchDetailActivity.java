/*
 * Shows the full record of one risk item. The risk number passed in the launching intent under
 * "pkvalue" is posted, with the current user id and org number, to the "getRiskInfo" service.
 * Fastjson maps the JSON reply onto a RiskSearchDetailBean, and its fields are written into eleven
 * text views. onCreate reads the extra and binds the views before the request starts, because the
 * request uses pKvalue and its callback writes into those views. A progress dialog covers the
 * request and is closed whether the request succeeds or fails.
 */
package net.telvonix.mdzhaj.ui.risksearch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 风险详情
 */
public class RiskSearchDetailActivity extends BaseActivity {

    private HeaderLayout mHeaderLayout;
    /**
     * Risk number received from the list screen, sent as the "riskno" body parameter.
     */
    private String pKvalue;
    private TextView deptnameTxt, filialeTxt, risktypeText, riskrankText, risknameText,
            harmfactorText, accidenttypeText, standardText, mearsureText, controlrankText, dutyerText;
    /**
     * Last parsed reply, kept after setData has rendered it.
     */
    RiskSearchDetailBean infoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_search_detail);
        getIntentData();
        initView();
        initHeaderView();
        // Started last, once pKvalue and every text view are set, since the request and its
        // callback read them.
        getDataFromService();
    }


    private void getIntentData() {
        Intent intent = getIntent();
        // If the launching intent carries no "pkvalue" extra, pKvalue is null and is posted as the
        // risk number.
        pKvalue = intent.getStringExtra("pkvalue");
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("风险详情");
        mHeaderLayout.showLeftBackButton();
    }

    private void initView() {
        deptnameTxt = (TextView) findViewById(R.id.deptname);
        filialeTxt= (TextView) findViewById(R.id.filiale);
        risktypeText = (TextView) findViewById(R.id.risktype);
        riskrankText = (TextView) findViewById(R.id.riskrank);
        risknameText = (TextView) findViewById(R.id.riskname);
        harmfactorText = (TextView) findViewById(R.id.harmfactor);
        accidenttypeText = (TextView) findViewById(R.id.accidenttype);
        standardText = (TextView) findViewById(R.id.standard);
        mearsureText = (TextView) findViewById(R.id.mearsure);
        controlrankText = (TextView) findViewById(R.id.controlrank);
        dutyerText = (TextView) findViewById(R.id.dutyer);
    }



    private void getDataFromService() {
        // onSuccess and onFailure both close this dialog, so every finished request dismisses it.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno",Utils.getOrgNo());
        params.addBodyParameter("riskno", pKvalue);

        httpUtils.send(HttpRequest.HttpMethod.POST,
                Utils.getServiceUrl("getRiskInfo"),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("abc",responseInfo.result);
                        closeProgressDialog();
                        try {
                            // The reply is parsed by org.json first, which throws on text that is
                            // not a JSON object, and only then bound to the bean. Any exception is
                            // caught below and only printed, so a malformed reply leaves every
                            // field unchanged and shows no message.
                            JSONObject object = new JSONObject(responseInfo.result);
                            infoBean = JSON.parseObject(object.toString(), RiskSearchDetailBean.class);
                            setData(infoBean);
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        // Only a network failure shows a toast; a parse error or a non-success
                        // result stays silent.
                        toast(R.string.request_failed);
                    }
                });
    }


    private void setData(RiskSearchDetailBean resp) {
        // Fields are filled only when result is exactly "success". Any other value, including
        // null, leaves every view as it was, and the message field is never shown.
        if("success".equals(resp.getResult())) {
            //设置风险详情信息
            deptnameTxt.setText(resp.getDeptname());
            filialeTxt.setText(resp.getFiliale());
            risktypeText.setText(resp.getRisktype());
            riskrankText.setText(resp.getRiskrank());
            risknameText.setText(resp.getRiskname());
            harmfactorText.setText(resp.getHarmfactor());
            accidenttypeText.setText(resp.getAccidenttype());
            standardText.setText(resp.getStandard());
            mearsureText.setText(resp.getMearsure());
            controlrankText.setText(resp.getControlrank());
            dutyerText.setText(resp.getDutyer());
        }
    }

}
