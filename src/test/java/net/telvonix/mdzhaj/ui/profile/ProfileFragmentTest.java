/*
 * Tests the 我的 tab of the main screen. It covers the header built from the login preferences, the
 * two summary dialogs filled from the server, the help and logout buttons, the settings screen
 * with its subscreens, and loading the user's signature into the static
 * ProfileFragment.base64Data. Each test goes through openMe, which opens the main activity and
 * switches to the tab, then drives it with click, which idles the main looper so work posted by a
 * handler has run before anything is asserted. dialogText and find read the latest dialog's text
 * by walking its view tree.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.MainActivity;
import net.telvonix.mdzhaj.ui.MainActivityTest;
import net.telvonix.mdzhaj.ui.contact.ContactActivity;
import net.telvonix.mdzhaj.ui.entry.EntryLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileFragmentTest extends ServerTestCase {

    private MainActivity main;

    @Before
    public void loggedIn() throws Exception {
        // as the login left it
        context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().putString("deptName", "检修部").putString("position", "主任").commit();
        // base64Data is static and outlives a test, so it is cleared here; otherwise the signature
        // test's await could pass on a value left by an earlier test.
        ProfileFragment.base64Data = null;
    }

    /** The main screen's 我的 tab. */
    private void openMe() {
        main = MainActivityTest.open(context);
        main.findViewById(R.id.btn_my_space).performClick();
        // Runs the fragment transaction started by the tab click now, so the fragment's views
        // exist before findViewById looks for them.
        main.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUserAndTheirYearShowAndLoggingOutLeavesForTheLoginScreen() throws Exception {
        openMe();
        assertEquals("张三", ((TextView) main.findViewById(R.id.profile_username_view)).getText().toString());
        assertEquals("检修部-主任", ((TextView) main.findViewById(R.id.profile_position_view)).getText().toString());
        // the figures come with the server's answer
        await(() -> {
            // Clicking inside the condition builds a new dialog on each try, and dialogText always
            // reads the latest one, so the loop ends once a dialog shows the full sentence.
            click(R.id.fragment_profile_personLyt);
            return dialogText().equals("本年应履职24次,累计完成18次，总体评价良好.");
        });
        click(R.id.fragment_profile_educationLyt);
        assertEquals("本月参与培训3次,学习总时长6小时，参与考试2次,平均分数88", dialogText());

        click(R.id.app_help);
        assertEquals(ContactActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logging out must do both: finish the main activity and start the login screen.
        click(R.id.login_out);
        assertTrue(main.isFinishing());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(EntryLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void theSettingsListTheVersionsAndShowTheUsersSignature() throws Exception {
        // Points the app store base URL at the local test server's port, so the settings screen's
        // version request is answered by the store below.
        AppConfig.appStoreUrl = "http://127.0.0.1:" + server.getPort() + "/Liems/webservice/";
        // Two versions are inserted oldest first. The time field ends with the third character of
        // the version code ('0' for 1.0, '1' for 1.1), which makes 1.1 the later one. The list is
        // expected to put 1.1 at index 0, so that order comes from the app and not from the
        // insertion order.
        for (String[] version : new String[][]{{"1.0", "首个版本"}, {"1.1", "新增通用扫码"}}) {
            server.getStore().insert("version", new JSONObject(true).fluentPut("packageName", context.getPackageName())
                    .fluentPut("platform", "A").fluentPut("versionCode", version[0]).fluentPut("description", version[1])
                    .fluentPut("time", "2024-05-0" + version[0].charAt(2)));
        }
        // The signature row for zhangsan; its data value is exactly what base64Data must hold once
        // the tab has opened.
        server.getStore().insert("sign", new JSONObject(true).fluentPut("userid", "zhangsan").fluentPut("pkValue", "")
                .fluentPut("data", "/9j/AA=="));
        openMe();
        await(() -> ProfileFragment.base64Data != null && !ProfileFragment.base64Data.isEmpty());
        assertEquals("/9j/AA==", ProfileFragment.base64Data);

        click(R.id.about_telvonix);
        // Builds the settings screen from the intent the about row started, so it runs with
        // whatever extras the profile tab passed.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView versions = (ListView) settings.findViewById(R.id.setting_version_listview);
        await(() -> versions.getAdapter().getCount() == 2);
        // getView builds row 0 on demand so its text views can be read; row 0 must be the newer
        // version.
        View newest = versions.getAdapter().getView(0, null, versions);
        assertEquals("1.1", ((TextView) newest.findViewById(R.id.version_code)).getText().toString());
        assertEquals("新增通用扫码", ((TextView) newest.findViewById(R.id.version_description)).getText().toString());

        settings.findViewById(R.id.setting_sign_layout).performClick();
        assertEquals(ShowSignActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.setting_notify_layout).performClick();
        // The notify and APK screens are only built and set up from the intents the settings rows
        // send; reaching setup without an exception is the check.
        Robolectric.buildActivity(ProfileNotifySettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        settings.findViewById(R.id.setting_apk_layout).performClick();
        Robolectric.buildActivity(LocalAPKDeleteActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
    }

    /**
     * Fails unless the latest dialog is still showing, then returns the text of the first
     * non-empty TextView in its window.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return find(dialog.getWindow().getDecorView()).getText().toString();
    }

    /** The text the dialog shows (its only TextView with text). */
    private static TextView find(View view) {
        // Depth-first in child order, so the first TextView with any text wins. A dialog with a
        // filled title would return the title. It returns null when nothing matches, and
        // dialogText then throws.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
