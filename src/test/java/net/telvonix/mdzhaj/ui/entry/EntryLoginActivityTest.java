/*
 * Drives the login screen, the server-address screen and the splash under Robolectric against the
 * test server from ServerTestCase, using its context, server and await. Each login test starts
 * from open(), which wipes the LoginUser preferences and points the inner address at the test
 * server before building EntryLoginActivity, so no sign-in carries from one test into the next.
 * Tests act directly on the activity's fields and pick list entries through the most recent popup
 * window. Results are read back from the LoginUser and address preferences, from toasts and
 * dialogs, or from the next started activity. An @After hook resets the static offline flag that
 * one test's network choice can leave set.
 */
package net.telvonix.mdzhaj.ui.entry;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.MainActivity;
import net.telvonix.mdzhaj.ui.offline.OfflineManager;
import net.telvonix.mdzhaj.ui.offline.OfflineWorkActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EntryLoginActivityTest extends ServerTestCase {

    @After
    public void onlineAgain() {
        // OfflineManager.isOfflineMode is static and outlives a single test in the same JVM, so it
        // is cleared after every test whatever the test chose.
        OfflineManager.isOfflineMode = false;
    }

    /** The login screen as the splash opens it, the server's address kept as the inner network's. */
    private EntryLoginActivity open() {
        // commit() writes synchronously, so the activity built below already sees an empty
        // LoginUser file with no login flag or kept user from an earlier test.
        context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().clear().commit();
        // Only the inner address is set; the network test further down relies on this being what
        // the intranet choice turns into the active "port".
        context.getSharedPreferences("address", Context.MODE_PRIVATE).edit()
                .putString("ip_inner", "127.0.0.1").putString("port_inner", String.valueOf(server.getPort())).commit();
        // setup() runs the activity through create, start, resume and visible, so its listeners
        // and popups are ready to be clicked.
        return Robolectric.buildActivity(EntryLoginActivity.class, new Intent(context, EntryLoginActivity.class)).setup().get();
    }

    @Test
    public void theUsersCompaniesAreOfferedAndTheOneChosenIsSignedIn() throws Exception {
        // The company lookup answers on another thread, so each check after it waits with await
        // instead of reading the view at once.
        final EntryLoginActivity login = open();
        login.userNameView.setText("zhangsan");
        // leaving the user name looks up the user's companies
        login.userNameView.getOnFocusChangeListener().onFocusChange(login.userNameView, false);
        await(() -> login.company_choose_layout.getVisibility() == View.VISIBLE);
        // With two companies found, the first one, 一号电厂, is shown before the user chooses.
        assertEquals("一号电厂", login.company_choose.getText().toString());

        login.company_choose.performClick();
        // The company list lives in a PopupWindow, not in the activity's view tree, so it is
        // reached through the latest popup shown in the application.
        ListView companies = (ListView) latestPopup().getContentView().findViewById(R.id.listview);
        assertEquals(2, companies.getAdapter().getCount());
        // Position 1 with id 1 selects the second of the two companies, 二号电厂.
        companies.performItemClick(companies.getChildAt(1), 1, 1);
        assertEquals("二号电厂", login.company_choose.getText().toString());

        login.passwordView.setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        final SharedPreferences user = context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE);
        // The login flag becomes true only once the asynchronous login has finished, so the stored
        // fields below are read after it.
        await(() -> user.getBoolean("login", false));
        assertEquals("ORG02", user.getString("orgNo", null));
        assertEquals("二号电厂", user.getString("orgName", null));
        // The stored user name is the server's display name, 张三, not the typed id "zhangsan".
        assertEquals("张三", user.getString("userName", null));
    }

    @Test
    public void aSingleCompanyUserTypedAfterAnotherSignsInToHisOwnCompany() throws Exception {
        // The steps for zhangsan leave 二号电厂 chosen, so the lisi login below shows whether that
        // choice is wrongly reused.
        final EntryLoginActivity login = open();
        login.userNameView.setText("zhangsan");
        login.userNameView.getOnFocusChangeListener().onFocusChange(login.userNameView, false);
        await(() -> login.company_choose_layout.getVisibility() == View.VISIBLE);
        login.company_choose.performClick();
        ListView companies = (ListView) latestPopup().getContentView().findViewById(R.id.listview);
        companies.performItemClick(companies.getChildAt(1), 1, 1);

        // lisi is only in 一号电厂: the company chosen for zhangsan is not kept for him
        login.userNameView.setText("lisi");
        login.userNameView.getOnFocusChangeListener().onFocusChange(login.userNameView, false);
        // A user with a single company gets no company chooser, so the layout going GONE marks the
        // end of lisi's lookup.
        await(() -> login.company_choose_layout.getVisibility() == View.GONE);
        login.passwordView.setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        final SharedPreferences user = context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE);
        await(() -> user.getBoolean("login", false));
        // ORG01 rather than ORG02 proves the earlier choice was dropped when the user name
        // changed.
        assertEquals("ORG01", user.getString("orgNo", null));
        assertEquals("一号电厂", user.getString("orgName", null));
    }

    @Test
    public void aWeakPasswordFilledInFromTheLastLoginIsStillToBeChanged() throws Exception {
        // The first login with the six-character password 123456 ends in an AlertDialog; that
        // dialog is kept in asked so the second wait can tell a new dialog from this one.
        EntryLoginActivity login = open();
        login.userNameView.setText("lisi");
        login.passwordView.setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog asked = ShadowDialog.getLatestDialog();

        // the next start fills in the password kept, its MD5
        EntryLoginActivity next = open();
        // 32 characters is the length of an MD5 hex string, so the field holds the hashed form and
        // not the six typed characters.
        assertEquals(32, next.passwordView.getText().length());
        next.findViewById(R.id.login_btn).performClick();
        // Both conditions are needed: a stale dialog from the first activity would otherwise
        // satisfy the wait at once.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != asked);
        assertEquals("密码8位以上必须包含数字+字母+特殊字符",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordIsRefused() throws Exception {
        EntryLoginActivity login = open();
        login.findViewById(R.id.login_btn).performClick();

        // Idling the main looper lets the click's posted work show its toast before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.username_cannot_null), ShadowToast.getTextOfLatestToast());
        login.userNameView.setText("zhangsan");
        login.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.password_can_not_null), ShadowToast.getTextOfLatestToast());
        // 100 ms of virtual time gives any delayed request the chance to reach the server, so the
        // empty request list below shows that neither empty-field case sent a login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(server.getRequests("login").isEmpty());

        login.passwordView.setText("654321");
        login.findViewById(R.id.login_btn).performClick();
        // The wait covers both the single request reaching the server and its refusal dialog,
        // because the dialog appears only after the server answers.
        await(() -> server.getRequests("login").size() == 1 && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.error_username_password),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // A refused login starts no activity and leaves the login flag unset.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getBoolean("login", false));
    }

    @Test
    public void theNetworkChoiceSwitchesTheAddressAndOfflineModeOpensOfflineWork() throws Exception {
        EntryLoginActivity login = open();
        SharedPreferences address = context.getSharedPreferences("address", Context.MODE_PRIVATE);
        // Intranet is the default choice, so the active port equals the inner port open() set.
        assertEquals(context.getString(R.string.intranet_mode), login.inoutnet_choose.getText().toString());
        assertEquals(String.valueOf(server.getPort()), address.getString("port", null));

        // Entry 1 is VPN: it sets outnet and makes 8080 the active port, since open() stored no
        // outer port of its own.
        choose(login, 1);
        assertEquals("VPN", login.inoutnet_choose.getText().toString());
        assertTrue(address.getBoolean("outnet", false));
        assertEquals("8080", address.getString("port", null));
        // Going back to entry 0 clears outnet and restores the inner port, so switching is
        // reversible.
        choose(login, 0);
        assertFalse(address.getBoolean("outnet", true));
        assertEquals(String.valueOf(server.getPort()), address.getString("port", null));

        // Entry 2 is offline mode; after it, the login button opens OfflineWorkActivity without
        // any login request reaching the server.
        choose(login, 2);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(OfflineWorkActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.getRequests("login").isEmpty());
    }

    @Test
    public void theServerAddressIsRequiredAndKept() {
        // outnet false makes the inner fields the ones the save copies into the active ip and
        // port.
        context.getSharedPreferences("address", Context.MODE_PRIVATE).edit().putBoolean("outnet", false).commit();
        SetIpActivity setIp = Robolectric.buildActivity(SetIpActivity.class).setup().get();
        ((EditText) setIp.findViewById(R.id.get_ip)).setText("10.0.0.9");
        ((EditText) setIp.findViewById(R.id.get_port)).setText("9090");
        ((EditText) setIp.findViewById(R.id.get_ip_inner)).setText("");
        setIp.findViewById(R.id.btn_conserve).performClick();
        // An empty inner ip is refused with a toast and the screen stays open, so nothing is
        // saved.
        assertEquals(context.getString(R.string.ip_not_allow_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(setIp.isFinishing());

        ((EditText) setIp.findViewById(R.id.get_ip_inner)).setText("127.0.0.1");
        ((EditText) setIp.findViewById(R.id.get_port_inner)).setText("8081");
        setIp.findViewById(R.id.btn_conserve).performClick();
        // With both inner fields filled the save succeeds and the activity finishes.
        assertTrue(setIp.isFinishing());
        SharedPreferences address = context.getSharedPreferences("address", Context.MODE_PRIVATE);
        assertEquals("127.0.0.1", address.getString("ip", null));
        assertEquals("8081", address.getString("port", null));
        assertEquals("10.0.0.9", address.getString("ip_out", null));
        // shown again as kept
        SetIpActivity again = Robolectric.buildActivity(SetIpActivity.class).setup().get();
        // A fresh SetIpActivity fills its inner port from the saved preferences.
        assertEquals("8081", ((EditText) again.findViewById(R.id.get_port_inner)).getText().toString());
    }

    @Test
    public void aUserStillLoggedInGoesFromTheSplashToTheMainScreen() {
        // A login flag left true is what sends the splash to the main screen instead of to login.
        context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().putBoolean("login", true).commit();
        // Grants every permission the manifest requests, so the splash's check finds them all
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(requested());
        EntrySplashActivity splash = Robolectric.buildActivity(EntrySplashActivity.class).setup().get();
        // 2.2 seconds of virtual time runs the main looper past the splash's wait before its next
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private String[] requested() {
        // Reads the manifest's requested permissions through PackageManager.GET_PERMISSIONS for
        // this package.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (Exception e) {
            // The checked lookup failure is rethrown unchecked so callers such as grantPermissions
            // need no handling.
            throw new IllegalStateException(e);
        }
    }

    /** Picks an entry of the inner/VPN/offline choice. */
    private static void choose(EntryLoginActivity login, int position) {
        // The click opens the network popup, so the popup read on the next line is the one it just
        // showed.
        login.inoutnet_choose.performClick();
        ListView choices = (ListView) latestPopup().getContentView().findViewById(R.id.listview);
        // Position and id are passed as the same number, so entry 0 is intranet, 1 VPN and 2
        // offline.
        choices.performItemClick(null, position, position);
    }

    private static PopupWindow latestPopup() {
        // The latest popup is app-wide, so this must be called right after the click that opened
        // the wanted popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
