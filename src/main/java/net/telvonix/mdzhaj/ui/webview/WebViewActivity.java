/*
 * Shows one page, named in the launch bundle, inside a WebView with a back button and title in the
 * header. onCreate reads the bundle, builds the header and WebView, then loads the resolved
 * address, so the address and title must be read before the other steps use them. Page progress
 * drives a progress bar, the back key steps through page history before leaving, and the WebView
 * is paused, resumed and destroyed along with the activity.
 */
package net.telvonix.mdzhaj.ui.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.JsCallJava;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 网页模块。启动时带 Bundle "param"，其中 "url" 为页面地址、"title" 为可选标题
 * （Utils.goActivityWithParam(context, WebViewActivity.class, "param", "url", url)）。
 * 以 http://、https://、file: 开头的地址原样打开；其他地址（如服务端下发的模块地址）
 * 视为服务端相对路径，按 Utils.getServeLetUrl 拼成 http://ip:port/Liems/地址。
 * <p>
 * 页面通过 window.android.funFromAndroid(json) 调用 JsCallJava：
 * {"flag":"close"} 关闭本界面，{"flag":"attach","name":"","url":""} 打开附件。
 * 未给标题时以页面标题作标题。
 */
public class WebViewActivity extends BaseActivity {

    private HeaderLayout mHeaderLayout;
    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getIntentData();
        initHeaderView();
        initWebView();
        webView.loadUrl(url);
    }

    private void getIntentData() {
        Bundle param = getIntent().getBundleExtra("param");
        String path = param == null ? null : param.getString("url");
        title = param == null ? null : param.getString("title");
        // A missing bundle or path becomes an empty string, and surrounding spaces are trimmed
        // before the address is resolved.
        url = getFullUrl(path == null ? "" : path.trim());
    }

    /**
     * 例如 "hr_ccsq" 得到 http://ip:port/Liems/hr_ccsq，"/Liems/a.html" 得到 http://ip:port/Liems/a.html
     */
    private String getFullUrl(String path) {
        // Lowercasing is used only for the scheme test; the path itself is returned with its case
        // unchanged.
        String lower = path.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file:")) {
            return path;
        }
        // A leading slash marks a path already rooted at the server, so only the base server
        // address is prefixed; any other path goes through getServeLetUrl.
        if (path.startsWith("/")) {
            return Utils.getBasicServeUrl() + path;
        }
        return Utils.getServeLetUrl(path);
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(title == null ? "" : title);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode makes pages built for wider screens fit the screen
        // width when they load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.addJavascriptInterface(new JsBridge(new JsCallJava(this)), "android");
        // 页面内的链接在本界面打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once loading reaches 100 and shows again when a new load starts.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title given in the bundle always wins; the page's title fills the header only
                // when none was given.
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    mHeaderLayout.showTitle(pageTitle);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigates the page history first and only closes the activity when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass tears the activity down.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 只有带 @JavascriptInterface 的方法对页面可见；页面调用在后台线程，转到主线程交给 JsCallJava
     */
    private class JsBridge {
        private final JsCallJava jsCallJava;

        JsBridge(JsCallJava jsCallJava) {
            this.jsCallJava = jsCallJava;
        }

        @JavascriptInterface
        public void funFromAndroid(final String jsonStr) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jsCallJava.funFromAndroid(jsonStr);
                }
            });
        }
    }
}
