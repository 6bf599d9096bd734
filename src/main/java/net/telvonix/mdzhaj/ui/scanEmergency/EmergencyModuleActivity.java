/*
 * Shows one card's web page inside a WebView, with the header title taken from the InfoBean's
 * description. The page address is the server base URL joined to the bean's relative path. The
 * first load and every link clicked later go through the same switch: HttpUtils.loadUrl when
 * Utils.getVpn is true, plain WebView loading otherwise. The back key first steps back through the
 * WebView's own history.
 */
package net.telvonix.mdzhaj.ui.scanEmergency;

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

/**
 * 公共模块功能入口
 */
public class EmergencyModuleActivity extends BaseActivity {

    private InfoBean infoBean;
    private HeaderLayout headerLayout;
    private WebView webView1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        // Must be present: initView and initData both read infoBean's fields right away.
        infoBean = (InfoBean) getIntent().getSerializableExtra("infoBean");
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
        // Zoom support must be on for the built-in zoom controls below to work.
        webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。
        webSettings.setBlockNetworkImage(false);//不阻止加载网络图片
        webSettings.setUseWideViewPort(true);//支持页面的viewport设置
        webSettings.setLoadWithOverviewMode(true);//设置加载进来的页面自适应手机屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//单列布局
        webView1.setWebViewClient(new WebViewClient() {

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
    }

    private void initData() {
        // Plain string concatenation: rpurl is taken as a path relative to the base server URL.
        String url = Utils.getBasicServeUrl() + infoBean.rpurl;
        if (Utils.getVpn()) {
            HttpUtils.loadUrl(webView1, url);
        } else {
            webView1.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back goes to the previous web page while history exists. Only when none is left does the
        // activity handle the key normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView1.canGoBack()) {
            webView1.goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
