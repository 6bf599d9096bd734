/*
 * Base activity for screens that host a DWebView page. Subclasses supply the layout, the web view
 * inside it and the URL to load. onCreate makes the window full-screen, registers with EventBus,
 * sets the layout and then sets up the web view and loads the URL. A DsApi object is exposed to
 * page scripts and also receives the activity results and flow-submit events this class forwards
 * to it. The chrome client swaps the web view for a page-requested full-screen view in landscape
 * and restores it in portrait, while pause, resume, destroy and back are passed on to the web
 * view.
 */
package net.telvonix.mdzhaj.ui.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;

import net.telvonix.mdzhaj.ui.approval.FlowSubmitEvent;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.dsbridge.DWebView;
import net.telvonix.mdzhaj.ui.view.dsbridge.DsApi;

/**
 * H5流程
 * @klassName: DWebViewActivity
 * @Description: <pre></pre>
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public abstract class DWebViewActivity extends BaseActivity {

    /**
     * Set from getDWebView after the layout is in place. The pause, resume, back and destroy
     * handlers below assume it was set.
     */
    private DWebView dWebView;
    //js 调up接口
    private DsApi dsApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏导航栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //注册 EventBus
        EventBus.getDefault().register(this);

        // The layout is set before getDWebView is called, so the subclass can find its web view in
        // this layout.
        setContentView(getLayoutId());

        initDWebView();

    }

    private void initDWebView() {
        dWebView = getDWebView();
        // If no web view is returned, the bridge, the clients and the URL are all skipped, and
        // dsApi stays null.
        if (null == dWebView) return;
        //让 DWebView 开启调试模式，可以支持 chrome 断点调试 JS 代码。
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // This one bridge instance is exposed to page scripts, and it is also the object that
        // later receives activity results and flow-submit events.
        dsApi = new DsApi(this);
        dWebView.setJavascriptInterface(dsApi);

        //添加拦截器
        dWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the web view load every link itself instead of handing it
                // to another app.
                return false;
            }
        });
        //设置 可以调用 js alert()
        dWebView.setWebChromeClient(new WebChromeClient() {
            //全屏
            private ViewGroup mFrameLayout = (ViewGroup) dWebView.getParent();
            // Non-null while a full-screen view is shown. A second request made during that time
            // is declined at once through its own callback.
            private View mCustomView;
            private CustomViewCallback mCustomViewCallback;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                } else {
                    // The custom view is added to the web view's parent, the web view is hidden
                    // and the screen is forced to landscape.
                    mCustomView = view;
                    mFrameLayout.addView(mCustomView);
                    mCustomViewCallback = callback;
                    dWebView.setVisibility(View.GONE);
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }

            @Override
            public void onHideCustomView() {
                // The web view is shown again even when no custom view was active.
                dWebView.setVisibility(View.VISIBLE);
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                mFrameLayout.removeView(mCustomView);
                // Tells the page that the full-screen view has closed, then clears the reference
                // so that a later request is accepted.
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                super.onHideCustomView();
            }
        });
        dWebView.loadUrl(getLoadUrl());

    }

    /**
     * Called from initDWebView after setContentView. Returning null skips all web view setup.
     */
    protected abstract DWebView getDWebView();

    protected abstract int getLayoutId();

    protected abstract String getLoadUrl();

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the superclass cleanup and before unregistering from
        // EventBus.
        dWebView.destroy();
        super.onDestroy();

        //反注册 EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理上个页面返回的结果,结果通过js 并调 up 接口
        dsApi.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 接收api中流程提交事件
     */
    public void onEvent(FlowSubmitEvent event) {
        // EventBus calls this for every posted FlowSubmitEvent while the activity is registered,
        // from onCreate until onDestroy.
        dsApi.onFlowSubmitEvent();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait turns off full-screen and forces the status bar to show, while landscape does
        // the reverse, matching the orientations set by the chrome client.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            break;
            case Configuration.ORIENTATION_LANDSCAPE: {
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        dWebView.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history, and the activity closes only when there is no
        // earlier page.
        if (dWebView.canGoBack()) {
            dWebView.goBack();
        } else
            super.onBackPressed();
    }

}
