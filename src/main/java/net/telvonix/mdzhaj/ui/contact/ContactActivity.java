/*
 * Shows a fixed contact page with a header and a version line filled from the app's name and
 * version.
 */
package net.telvonix.mdzhaj.ui.contact;

import android.os.Bundle;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 联系我们（“我的”页面进入）：应用名称、版本和联系方式说明
 */
public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle(R.string.contact_us);
        headerLayout.showLeftBackButton();
        TextView version = (TextView) findViewById(R.id.contact_version);
        // Formats the contact_version string resource with the app name and version as its two
        // arguments.
        version.setText(getString(R.string.contact_version, App.ctx.getAppName(), App.ctx.getAppVersion()));
    }
}
