/*
 * Supplies the layout, web view and start URL that DWebViewActivity asks for. The start page is
 * the same local pxqd.html as in HbjtFragment, with the "action" intent extra as its query string.
 */
package net.telvonix.mdzhaj.ui.ionic;

import android.util.Log;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.DWebViewActivity;
import net.telvonix.mdzhaj.ui.view.dsbridge.DWebView;

public class IonicActivity extends DWebViewActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ionic;
    }

    @Override
    protected DWebView getDWebView() {
        return (DWebView) findViewById(R.id.webView);
    }

    @Override
    protected String getLoadUrl() {
        String url = "file:///android_asset/app/pxqd.html?" + getIntent().getStringExtra("action");
        Log.e("debug", "url=" + url);
        return url;
    }

}
