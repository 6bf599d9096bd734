/*
 * Shows a server-hosted sign-in report page in a plain WebView under a titled header. initView
 * configures the WebView settings and its link handling before initData loads the first page. Both
 * the first load and every later link check Utils.getVpn() and choose between HttpUtils.loadUrl
 * and the WebView's own loadUrl. The back key walks the page history before it leaves the
 * activity.
 */
package net.telvonix.mdzhaj.ui.outersign;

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
 * 防汛签到报表
 */
public class FloodPreventionModuleActivity extends BaseActivity{
    private HeaderLayout headerLayout;
    private WebView webView1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        initView();
        initData();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("防汛签到报表");

        // The settings allow JavaScript, zoom and a wide viewport with overview mode, so the
        // report page opens fitted to the screen width.
        webView1 = (WebView) findViewById(R.id.webView1);
        WebSettings webSettings = webView1.getSettings();
        webSettings.setJavaScriptEnabled(true);// 是否可用JavaScript
        webSettings.setDefaultTextEncodingName("UTF-8");// 设置默认编码
        webSettings.setSupportZoom(true);// 是否支持缩放
        webSettings.setBuiltInZoomControls(true);// 是否使用内置缩放机制
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Returning true tells the WebView that this code handles the navigation itself. Each link
        // is then loaded explicitly in the same view and takes the same VPN or direct route as the
        // first page.
        webView1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 根据加载网址做响应的操作
                if(Utils.getVpn()){
                    HttpUtils.loadUrl(view, url);
                }else{
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    private void initData() {
        // The page path is appended to the base server address, so the base address must not end
        // with a slash.
        String url = Utils.getBasicServeUrl() + "/Liems/mobile/B1SCG00055app.jsp";
        if(Utils.getVpn()){
            HttpUtils.loadUrl(webView1,url);
        }else{
            webView1.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes one page back while the WebView has history. The activity handles it
        // only when there is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView1.canGoBack()){
            webView1.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
