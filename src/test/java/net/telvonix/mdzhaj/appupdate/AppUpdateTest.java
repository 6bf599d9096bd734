/*
 * Checks the settings screen's update check against the versions the test server holds. A
 * published version above the app's own brings a dialog with that version's description, while one
 * equal to it brings only a toast and no dialog. The store address is pointed at the local server
 * before the screen is built.
 */
package net.telvonix.mdzhaj.appupdate;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.profile.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AppUpdateTest extends ServerTestCase {

    private SettingActivity settings;

    @Before
    public void openSettings() {
        // This must be set before the activity is built and clicked, because the update request
        // goes to this address on the test server's port.
        AppConfig.appStoreUrl = "http://127.0.0.1:" + server.getPort() + "/Liems/webservice/";
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Each call adds one more version row for this package on platform "A", not forced, so a test
     * can publish several versions side by side.
     */
    private void publish(String versionCode, String description) {
        server.getStore().insert("version", new JSONObject(true)
                .fluentPut("packageName", "net.telvonix.mdzhaj").fluentPut("platform", "A")
                .fluentPut("versionCode", versionCode).fluentPut("description", description)
                .fluentPut("forcedUpdate", "0").fluentPut("url", "http://127.0.0.1/app.apk"));
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        // An equal "1.0" row comes first and the newer row second, so the dialog's text shows that
        // the check offers the higher code and not the first row.
        publish("1.0", "旧版本");
        publish("1.2.1", "修复巡检签到问题");
        settings.findViewById(R.id.setting_update_layout).performClick();
        // The check answers off the click, so the test waits for a dialog to exist before reading
        // its message.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复巡检签到问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theSameVersionIsUpToDate() throws Exception {
        publish("1.0", "当前版本");
        settings.findViewById(R.id.setting_update_layout).performClick();
        // With only the current version published, the answer is the up-to-date toast; the
        // assertNull then proves no dialog was opened as well.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(settings.getString(R.string.profile_software_upgrade), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
