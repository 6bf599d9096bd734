/*
 * Opens a web page inside a DWebView under a header with a back button and a fixed title. It
 * passes its base class the layout, the web view and the start address through the three
 * overridden methods, and it sets up the header again on every resume.
 */
package net.telvonix.mdzhaj.ui.outersign;

import android.util.Log;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.view.DWebViewActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.dsbridge.DWebView;

public class AnalysisH5Activity extends DWebViewActivity {
    private HeaderLayout headerLayout;

    /**
     * 初始化标题栏
     */
    @Override
    public void onResume() {
        super.onResume();
        initHeader();
    }

    private void initHeader() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("大数据诊断");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_analysis_main_h5;
    }

    @Override
    protected DWebView getDWebView() {
        return (DWebView) findViewById(R.id.dwebview);
    }

    @Override
    protected String getLoadUrl() {
        // The page name is appended directly to AppConfig.analysisUrl, so that value must already
        // end with a path separator.
        String url = AppConfig.analysisUrl + "xingnengFenxi.html";
        Log.e("","----url: " + url);
        return url;
    }

}
