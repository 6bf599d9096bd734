/*
 * Shows a server page in a WebView, using the InfoBean passed in the "infoBean" extra. rpdsc
 * becomes the header title, and the page loaded is the base server URL followed by rpurl. Clicked
 * links also load inside the WebView. When Utils.getVpn() is true, each load goes through
 * HttpUtils.loadUrl; otherwise it goes through WebView.loadUrl. The back key first moves back
 * through the page history and leaves the screen only when there is no history left.
 */
package net.telvonix.mdzhaj.ui.scanQuery;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.jsmodule.InfoBean;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

public class ScanQueryModuleActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private WebView webView1;
    private InfoBean infoBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        // Callers must supply this extra, because initView and initData read its fields directly.
        infoBean = (InfoBean) getIntent().getSerializableExtra("infoBean");
        // initView must run first, since it finds webView1, which initData loads into.
        initView();
        initData();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(infoBean.rpdsc);
        webView1 = (WebView) findViewById(R.id.webView1);
        WebSettings webSettings = webView1.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setBlockNetworkImage(false);// 显示网络图像
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 重写
        webView1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (Utils.getVpn()) {
                    HttpUtils.loadUrl(webView, url);
                } else {
                    webView.loadUrl(url);
                }
                // Returning true means the WebView does not load the URL itself; only the load
                // chosen above takes place.
                return true;
            }
        });
    }

    private void initData() {
        // No separator is added: a base of B and an rpurl of P give B followed directly by P.
        String url = Utils.getBasicServeUrl() + infoBean.rpurl;
        if (Utils.getVpn()) {
            HttpUtils.loadUrl(webView1, url);
        } else {
            webView1.loadUrl(url);
        }
    }

    /**
     * Back goes one page back while the WebView has history. Any other key, or Back on the first
     * page, falls through to BaseActivity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView1.canGoBack()) {
            // 点的是返回键，要返回到上一个网页
            webView1.goBack();
            flag = true;
        } else {
            // 按的不是返回键
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
