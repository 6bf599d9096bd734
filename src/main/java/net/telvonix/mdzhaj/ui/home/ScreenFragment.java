/*
 * Hosts a DWebView that loads a bundled HTML page and registers a DsApi object, so scripts on the
 * page can call into Java. Remote debugging of the web contents is turned on only when the app's
 * debuggable flag is set.
 */
package net.telvonix.mdzhaj.ui.home;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseFragment;
import net.telvonix.mdzhaj.ui.view.dsbridge.DWebView;
import net.telvonix.mdzhaj.ui.view.dsbridge.DsApi;

/**
 * description:安全生产指挥中心
 */
public class ScreenFragment extends BaseFragment {
    private Activity activity;
    private View rootView;
    private DWebView dWebView;
    private DsApi dsApi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_screen,null);
        activity = getActivity();
        initDWebView();
        return rootView;
    }

    private void initDWebView(){
        dWebView = rootView.findViewById(R.id.dWebView);
        // If the layout has no view with this id, setup stops and the fragment shows its layout
        // without a page.
        if (dWebView == null) return ;

        //开启 DWebView 调试模式
        DWebView.setWebContentsDebuggingEnabled(
                (rootView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        //注册 JavaScript 调用 Java 的方法
        dsApi = new DsApi(activity);
        // The bridge is registered before loadUrl, so page scripts can reach it from the moment
        // they start running.
        dWebView.setJavascriptInterface(dsApi);
        //载入本地页面
        String urlTest = "file:///android_asset/screen/sjzx.html";
        dWebView.loadUrl(urlTest);


    }
}
