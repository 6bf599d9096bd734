/*
 * Hosts a local HTML page in a DWebView with a native JavaScript bridge. The header's back button
 * depends on which page is shown. initView configures the web view before loading the start page,
 * which is built from the host activity's "action" intent extra. A single back listener is created
 * and reused.
 */
package net.telvonix.mdzhaj.ui.ionic;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.dsbridge.DWebView;
import net.telvonix.mdzhaj.ui.view.dsbridge.DsApi;

public class HbjtFragment extends Fragment {

    private View rootView;
    private DWebView dWebView;
    private HeaderLayout headerLayout;
    private View.OnClickListener backListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_hbjt,null);
        initView();
        return rootView;
    }

    private void initView(){
        headerLayout = (HeaderLayout) rootView.findViewById(R.id.headerLayout);
        headerLayout.showTitle("培训开始与结束");
        backListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        };
        // Remote debugging of web content is enabled only when the app is built with the
        // debuggable flag.
        dWebView= (DWebView) rootView.findViewById(R.id.webView);
        /* 开启调试 */
        DWebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        //添加js交互接口
        dWebView.setJavascriptInterface(new DsApi(getActivity()));
        //对WebView进行配置和初始化
        dWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("abc", "url=" + url);
                // Any URL containing index.html counts as the start page and hides the back
                // button. On other pages the button is shown, and it finishes the host activity
                // instead of stepping back through web history.
                if (url.contains("index.html")) {
                    headerLayout.isShowBackButton(false);
                } else {
                    headerLayout.isShowBackButton(true);
                    headerLayout.showLeftBackButton(backListener);
                }
                super.onPageFinished(view, url);
            }
        });
        dWebView.setWebChromeClient(new WebChromeClient());
        // The "action" extra is appended after "?" as the query string, so the page can read it
        // from its own URL.
        String url = "file:///android_asset/app/pxqd.html?" + getActivity().getIntent().getStringExtra("action");
        Log.e("debug", url);
        dWebView.loadUrl(url);
    }

}
