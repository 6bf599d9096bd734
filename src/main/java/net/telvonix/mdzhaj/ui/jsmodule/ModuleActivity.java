/*
 * Shows one InfoBean's page in a WebView, with its rpdsc as the title. The bean must arrive as the
 * "infoBean" extra, because both initView and initData read it. The address is built from the
 * app's base URL plus the user and org ids. The first load and every link the page follows pass
 * through the same VPN check, which picks HttpUtils.loadUrl or the WebView's own loadUrl. The back
 * key walks the WebView history before leaving the screen.
 */
package net.telvonix.mdzhaj.ui.jsmodule;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

public class ModuleActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private WebView webView1;
    private InfoBean infoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);

        // Read before initView and initData, which use rpdsc and rpurl; a missing extra leaves
        // infoBean null.
        infoBean = (InfoBean) getIntent().getSerializableExtra("infoBean");

        initView();
        initData();
    }

    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(infoBean.rpdsc);

        webView1 = findViewById(R.id.webView1);

        WebSettings webSettings = webView1.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true); // 允许对webview页面进行缩放
        webSettings.setBuiltInZoomControls(true);

        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView1.setWebViewClient(new WebViewClient() {

            // Returning true stops the WebView from loading the link itself, so the link is loaded
            // only through the branch below.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (Utils.getVpn()) {
                    HttpUtils.loadUrl(view, url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

    }

    private void initData() {
        // The "/Liems/" segment of the base URL is swapped for rpurl, in the same way the grid
        // builds icon URLs.
        String url = App.ctx.getUrlPath().replace("/Liems/", infoBean.rpurl);
        // The user and org query parameters are appended to whatever rpurl produced.
        url = url + "?userid=" + App.ctx.getUserId_2() + "&orgno=" + App.ctx.getOrgNo();

        if (Utils.getVpn()) {
            HttpUtils.loadUrl(webView1, url);
        } else {
            webView1.loadUrl(url);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView1.canGoBack()) {
            webView1.goBack();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
