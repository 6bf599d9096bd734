/*
 * Shows a daily report page for one program in a WebView, chosen by date, with yesterday as the
 * latest day allowed. onCreate reads pgmId and title, builds the views and listeners, then sets
 * yesterdayCalendar and a clone of it in showCalendar before the first updateShowText. Every date
 * change goes through updateShowText, whether it comes from the previous or next arrow or from the
 * picker. updateShowText refreshes the date labels, sets whether the next arrow is enabled and
 * calls loadData. loadData posts the date and pgmId to getUnitProductDaily, then loads the
 * returned relative url, prefixed with the base server url, into the WebView.
 */
package net.telvonix.mdzhaj.ui.runmode;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class NewUnitProductDailyModuleActivity extends BaseActivity {
    /**
     * Upper bound for the shown date. It is fixed when onCreate runs, including the current time
     * of day, and both the picker and the next arrow compare against it.
     */
    private Calendar yesterdayCalendar;
    /**
     * Format for the date sent to the server; the other two formats only feed the on-screen labels
     * and the picker.
     */
    private SimpleDateFormat ymdDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat yyyyMMddDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    private SimpleDateFormat weekDateFormat = new SimpleDateFormat("EEE", Locale.getDefault());
    private View prevLyt, nextLyt, showLyt;
    private WebView webView;
    private String url = "";
    private TextView prevText, nextText, dateShowText, weekShowText;
    /**
     * Date currently shown and requested. It starts as a clone of yesterdayCalendar, so arrow
     * clicks change this copy and never move the bound itself.
     */
    private Calendar showCalendar;
    private String pgmId = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_product_daily_module);
        // Must run before initView, which puts title into the header.
        getIntentData();
        initView();
        initEvent();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        yesterdayCalendar = calendar;
        showCalendar = (Calendar) yesterdayCalendar.clone();
        // Runs last because updateShowText needs the views and both calendars; it also starts the
        // first request.
        updateShowText();
    }

    private void getIntentData() {
        pgmId = getIntent().getStringExtra("pgmId");
        title = getIntent().getStringExtra("title");
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(title);

        prevLyt = findViewById(R.id.fragment_production_daily_prevLyt);
        prevText = (TextView) findViewById(R.id.fragment_production_daily_prevText);
        nextLyt = findViewById(R.id.fragment_production_daily_nextLyt);
        nextText = (TextView) findViewById(R.id.fragment_production_daily_nextText);
        showLyt = findViewById(R.id.fragment_production_daily_showLyt);
        dateShowText = (TextView) findViewById(R.id.fragment_production_daily_dateShowText);
        weekShowText = (TextView) findViewById(R.id.fragment_production_daily_weekShowText);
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
        // Keeps clicked links inside this WebView instead of handing them to another app. Unlike
        // loadData, these loads always use view.loadUrl without checking the VPN flag.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void initEvent() {
        prevLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no lower limit, so the previous arrow can step back any number of days.
                showCalendar.add(Calendar.DAY_OF_MONTH, -1);
                updateShowText();
            }
        });

        nextLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bound check here; the listener relies on updateShowText disabling nextLyt
                // once showCalendar reaches yesterday.
                showCalendar.add(Calendar.DAY_OF_MONTH, 1);
                updateShowText();
            }
        });

        showLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.pickDate2(NewUnitProductDailyModuleActivity.this, dateShowText, yyyyMMddDateFormat, new DateChooseView.OnDatePickListener2() {
                    @Override
                    public void onDatePick(Calendar calendar) {
                        // Starts from a clone of yesterdayCalendar and copies only year, month and
                        // day into it, so the time of day matches the bound and only the date
                        // decides the comparison. Picking yesterday compares equal and is
                        // accepted; picking today compares greater and shows the toast.
                        Calendar tempCalendar = (Calendar) yesterdayCalendar.clone();
                        tempCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                        tempCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                        tempCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                        if (tempCalendar.compareTo(yesterdayCalendar) <= 0) {
                            showCalendar = tempCalendar;
                            updateShowText();
                        } else {
                            Utils.toast("日期不能大于昨天");
                        }
                    }
                });
            }
        });
    }

    private void updateShowText() {
        dateShowText.setText(yyyyMMddDateFormat.format(showCalendar.getTime()));
        weekShowText.setText(weekDateFormat.format(showCalendar.getTime()));
        // Next is enabled only while the shown date is strictly before yesterday. Once both are at
        // yesterday, compareTo returns 0 and the arrow turns off.
        nextLyt.setEnabled(showCalendar.compareTo(yesterdayCalendar) < 0);
        nextText.setEnabled(showCalendar.compareTo(yesterdayCalendar) < 0);
        loadData();
    }

    private void loadData() {
        // A progress dialog opens for every request, and both callbacks close it.
        showProgressDialog("");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("userid", Utils.getUserId());
        // The date is sent as yyyy-MM-dd, whatever format the label uses.
        params.addBodyParameter("date", ymdDateFormat.format(showCalendar.getTime()));
        params.addBodyParameter("pgmId", pgmId);
        utils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getUnitProductDaily"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only a result of success loads a page. Any other result shows the server's
                    // message field as a toast, and the WebView keeps its previous page.
                    if ("success".equals(jsonObject.optString("result"))) {
                        url = Utils.getBasicServeUrl() + jsonObject.optString("url");
                        // With the VPN flag set the page is loaded through HttpUtils.loadUrl;
                        // otherwise the WebView loads it directly.
                        if (Utils.getVpn()) {
                            HttpUtils.loadUrl(webView, url);
                        } else {
                            webView.loadUrl(url);
                        }
                    } else {
                        Utils.toast(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                Utils.toast(R.string.request_failed);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back first steps through the WebView's own history and only leaves the screen when there
        // is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
