/*
 * Shows a server page in a WebView under a header. initView configures the WebView (JavaScript on,
 * UTF-8, zoom with controls, a wide viewport fitted to the screen) and a client that keeps every
 * link inside it. initData then builds the page address from the base server URL plus the current
 * user id and org number, and loads it. Both the first load and link navigation choose between
 * HttpUtils.loadUrl and WebView.loadUrl by Utils.getVpn, so every page takes the same route.
 */
package net.telvonix.mdzhaj.ui.jsmodule;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 手机查车：车辆进出厂信息查询页面，地址带上当前用户和单位。
 */
public class CarModuleActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private WebView webView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        initView();
        // initData runs after initView, so the first load already uses the configured settings and
        // client.
        initData();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("手机查车");
        webView1 = (WebView) findViewById(R.id.webView1);
        WebSettings webSettings = webView1.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView1.setWebViewClient(new WebViewClient() {
            // 页面内的链接也在本界面打开，与首页走同一条（VPN 或直连）通路
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Utils.getVpn()) {
                    HttpUtils.loadUrl(view, url);
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the URL was handled here, so it does not load
                // it a second time.
                return true;
            }
        });
    }

    private void initData() {
        // Gives the base URL followed by /Liems/mobile/phoneCar.jsp?userid=<user id>&orgno=<org
        // number>.
        String pageUrl = Utils.getBasicServeUrl() + "/Liems/mobile/phoneCar.jsp?userid="
                + Utils.getUserId() + "&orgno=" + Utils.getOrgNo();
        if (Utils.getVpn()) {
            HttpUtils.loadUrl(webView1, pageUrl);
        } else {
            webView1.loadUrl(pageUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页历史中后退，没有上一页时才关闭界面
        if (keyCode == KeyEvent.KEYCODE_BACK && webView1.canGoBack()) {
            webView1.goBack();
            return true;
        }
        // Any other key, or back with no history left, goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
