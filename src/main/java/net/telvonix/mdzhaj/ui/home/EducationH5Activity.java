/*
 * Loads one of three bundled HTML pages into the DWebView screen, chosen by a type code passed
 * through the launching Intent. gotoEducationH5 stores the code under the "type" extra. getLoadUrl
 * reads it back and maps "0", "1" or "2" to a page under the education asset folder.
 */
package net.telvonix.mdzhaj.ui.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.DWebViewActivity;
import net.telvonix.mdzhaj.ui.view.dsbridge.DWebView;

/**
 * description:培训教育,html5
 */
public class EducationH5Activity extends DWebViewActivity {
    String url;
    String type;
    public static void gotoEducationH5(Context context,String typeno){
        Intent intent = new Intent(context,EducationH5Activity.class);
        intent.putExtra("type",typeno);
        context.startActivity(intent);
    }
    private void initData() {
        type = getIntent().getStringExtra("type");
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_education_h5;
    }

    @Override
    protected DWebView getDWebView() {
        return (DWebView) findViewById(R.id.dwebview);
    }

    @Override
    protected String getLoadUrl() {
        // The extra is read here, each time the URL is requested, so type is set before the
        // comparisons below.
        initData();
        if("0".equals(type)){
            url = "file:///android_asset/education/wdxx.html";
        }else if("1".equals(type)){
            url = "file:///android_asset/education/wdks.html";
        }else if("2".equals(type)){
            url = "file:///android_asset/education/wdzl.html";
        }
        // For a type other than 0 to 2, or no extra at all, url keeps its previous value, which is
        // null on the first load.
        Log.e("", "----url: "+url);
        return url;
    }
}
