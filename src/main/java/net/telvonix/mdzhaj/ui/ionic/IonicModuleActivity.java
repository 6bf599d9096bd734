/*
 * Opens a local education page in a DWebView, chosen by the "module" string that
 * jumpNoticeActivity puts into the launching intent.
 */
package net.telvonix.mdzhaj.ui.ionic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.DWebViewActivity;
import net.telvonix.mdzhaj.ui.view.dsbridge.DWebView;

public class IonicModuleActivity extends DWebViewActivity {
    private String module;

    public static void jumpNoticeActivity(Context context, String module) {
        Intent intent = new Intent(context, IonicModuleActivity.class);
        intent.putExtra("module", module);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so getLoadUrl already has the module, even if the base class
        // asks for the URL during its own onCreate.
        module = getIntent().getStringExtra("module");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ionic_module;
    }

    @Override
    protected DWebView getDWebView() {
        return (DWebView) findViewById(R.id.dWebView);
    }

    @Override
    protected String getLoadUrl() {
        return "file:///android_asset/education/" + module;
    }

}
