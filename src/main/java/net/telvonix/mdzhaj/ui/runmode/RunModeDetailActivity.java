/*
 * Shows the run-mode log page of one program for one shift, with buttons to step to the previous
 * or next shift. launchLogDetailActivity passes orgno, pgmId and pgmName as extras. onCreate reads
 * them, builds the header and the WebView, then calls getLogDetails with all shift fields empty.
 * The fields sft and oprlogdatestr hold the shift the server returned last and are sent back with
 * each request, while lastsft and nextsft tell the server which way to move. Each successful
 * response updates those fields, the two labels and the WebView from the row flagged true.
 */
package net.telvonix.mdzhaj.ui.runmode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class RunModeDetailActivity extends BaseActivity implements View.OnClickListener {
    private HeaderLayout mHeaderLayout;
    private TextView unionTextView;
    private TextView periodTextView;
    /**
     * Set to "1" only for a previous-shift request and empty otherwise; nextsft works the same way
     * for the next shift.
     */
    private String lastsft = "";//	上一
    private String nextsft = ""; //	下一
    /**
     * These start empty, so the first request carries no date or shift. After that they hold the
     * values of the row last shown.
     */
    private String oprlogdatestr = ""; //日志日期
    private String sft = ""; //班次
    private String orgno = ""; //单位
    private String pgmId = "";//	程序编号
    private String pgmName = "";
    private WebView webView;

    public static void launchLogDetailActivity(Context context, String orgno, String pgmId, String pgmName) {
        Intent intent = new Intent(context, RunModeDetailActivity.class);
        intent.putExtra("orgno", orgno);
        intent.putExtra("pgmId", pgmId);
        intent.putExtra("pgmName", pgmName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_mode_log_info);
        orgno = getIntent().getStringExtra("orgno");
        pgmId = getIntent().getStringExtra("pgmId");
        pgmName = getIntent().getStringExtra("pgmName");
        initView();
        getLogDetails();

    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle(pgmName);
        mHeaderLayout.showLeftBackButton();

        TextView preBtn = (TextView) findViewById(R.id.pre_btn);
        TextView nextBtn = (TextView) findViewById(R.id.next_btn);
        periodTextView = (TextView) findViewById(R.id.period_title);
        unionTextView = (TextView) findViewById(R.id.union_text);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //允许使用js
        webSettings.setDefaultTextEncodingName("UTF-8"); //设置默认解码
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //显示缩放按钮
        webSettings.setBlockNetworkImage(false); //显示网络图像
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); //设置缩放显示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应屏幕
        // Keeps link clicks in this WebView and routes them the same way as page loads: through
        // HttpUtils.loadUrl when the VPN flag is set, otherwise through view.loadUrl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Utils.getVpn()) {
                    HttpUtils.loadUrl(view, url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        preBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

    }

    /**
     * 上一个 or 下一个按钮
     */
    @Override
    public void onClick(View v) {
        // Each request sets exactly one direction flag to "1" and clears the other, so a flag left
        // from an earlier click is not sent along. The move is relative to the current sft and
        // oprlogdatestr.
        switch (v.getId()) {

            case R.id.pre_btn:
                lastsft = "1";
                nextsft = "";
                getLogDetails();
                break;

            case R.id.next_btn:
                lastsft = "";
                nextsft = "1";
                getLogDetails();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returned shift and date replace the current ones. Both direction flags are cleared so
        // the server fetches that exact shift instead of its neighbour.
        if (resultCode == Activity.RESULT_OK && data != null) {
            sft = data.getStringExtra("sft");
            oprlogdatestr = data.getStringExtra("logDate");
            nextsft = "";
            lastsft = "";
            getLogDetails();
        }
    }

    /**
     * 获取日志详情
     */
    private void getLogDetails() {
        showProgressDialog("");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("pgmId", pgmId);//程序编号
        params.addBodyParameter("oprlogdatestr", oprlogdatestr);//填报日期
        params.addBodyParameter("sft", sft);//班次
        params.addBodyParameter("lastsft", lastsft);//上一班
        params.addBodyParameter("nextsft", nextsft);//下一班

        HttpUtils util = new HttpUtils();
        util.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getRunModeInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        // Rows are parsed straight into RunModeInfoBean.RowsBean with fastjson; a
                        // malformed body ends in the catch below.
                        List<RunModeInfoBean.RowsBean> visionList = JSON.parseArray(object.optString("rows"), RunModeInfoBean.RowsBean.class);
                        // An empty list clears both labels but leaves sft, oprlogdatestr and the
                        // WebView as they were, so the next click moves from the last shift shown.
                        if (visionList.size() == 0) {
                            unionTextView.setText("");
                            periodTextView.setText("");
                        } else {
                            for (RunModeInfoBean.RowsBean info : visionList) {
                                // Only rows whose flag is the string true are applied. If several
                                // match, each overwrites the fields and reloads the page, so the
                                // last one stays; if none match, nothing changes.
                                if ("true".equals(info.getFlag())) {
                                    unionTextView.setText(info.getCrw());
                                    // Storing sft and the log date here is what lets the next pre
                                    // or next click move relative to this shift.
                                    sft = info.getSft();
                                    oprlogdatestr = info.getLogdate();
                                    // The label is the log date, a tab and a space, then the
                                    // shift.
                                    periodTextView.setText(info.getLogdate() + "\t " + sft);
                                    if (Utils.getVpn()) {
                                        HttpUtils.loadUrl(webView, Utils.getBasicServeUrl() + info.getUrl());
                                    } else {
                                        webView.loadUrl(Utils.getBasicServeUrl() + info.getUrl());
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-success result shows the server message and leaves the current
                        // state untouched.
                        Utils.toast(object.optString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                ToastUtil.shortToast(RunModeDetailActivity.this, R.string.request_failed);
            }
        });

    }

}
