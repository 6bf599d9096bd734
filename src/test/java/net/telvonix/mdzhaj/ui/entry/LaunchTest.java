/*
 * Walks one user from launch to a module: the splash hands over to login, the address screen
 * points both ports at the test server, the weak seed password forces a password change, and a
 * second login reaches the main screen. Each activity is built from the intent the previous one
 * started, so every step depends on the one before and the intents must be taken in this order.
 * The test ends by checking the signed-in user's stored fields and that the first tile of the
 * module grid opens IonicModuleActivity with its page name.
 */
package net.telvonix.mdzhaj.ui.entry;

import android.content.Context;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.MainActivity;
import net.telvonix.mdzhaj.ui.ionic.IonicModuleActivity;
import net.telvonix.mdzhaj.ui.profile.ChangePwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends ServerTestCase {

    @Test
    public void fromTheLauncherThroughLoginToAModuleOfTheGrid() throws Exception {
        // launch() comes from ServerTestCase; its activity is then driven as the splash.
        Activity splash = launch();
        // 2.2 seconds of virtual time lets the splash's wait run out, so the intent it started can
        // be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(EntryLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // The login screen is built from the splash's own intent, as a real launch would do.
        EntryLoginActivity login = Robolectric.buildActivity(EntryLoginActivity.class, toLogin).setup().get();
        // the server's address, set on the login screen
        login.findViewById(R.id.set_ip).performClick();
        // The set_ip click starts SetIpActivity, which is built here from the intent the login
        // screen started.
        SetIpActivity setIp = Robolectric.buildActivity(SetIpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) setIp.findViewById(R.id.get_port_inner)).setText(String.valueOf(server.getPort()));
        ((EditText) setIp.findViewById(R.id.get_port)).setText(String.valueOf(server.getPort()));
        // Both the inner and the outer port are set to the test server, so the login reaches it
        // whichever network is active.
        setIp.findViewById(R.id.btn_conserve).performClick();

        // the seed user's first login: its password is too weak, the app asks for a new one
        login.userNameView.setText("zhangsan");
        // The seed user's password 123456 fails the strength rule, so the login asks for a new
        // one.
        login.passwordView.setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted, so the change-password intent is queued
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toChange = shadowOf(login).getNextStartedActivity();
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, toChange).setup().get();
        ((EditText) change.findViewById(R.id.activity_change_pwd_codeEdit)).setText("123456");
        ((EditText) change.findViewById(R.id.activity_change_pwd_pwdEdit)).setText("Plant#2024");
        // The old password is entered as the code, and the new one has letters, digits and a
        // special character.
        change.findViewById(R.id.activity_change_pwd_submitBtn).performClick();
        // The screen finishes only after the server accepts the change, so the wait covers the
        // round trip.
        await(change::isFinishing);

        // back on the login screen, the new password filled in
        EntryLoginActivity again = Robolectric.buildActivity(EntryLoginActivity.class, shadowOf(change).getNextStartedActivity()).setup().get();
        // The rebuilt login screen already holds the new password, so one click signs in.
        again.findViewById(R.id.login_btn).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so the get on the next line
        // still finds it.
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent toMain = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // 300 ms lets the main screen's first loads post their results before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // signed in as the server's user, on the discover tab with its module grid
        assertEquals("zhangsan", context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getString("userId", null));
        assertEquals("检修部", context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getString("cstName", null));
        LinearLayout row = (LinearLayout) main.findViewById(R.id.my_modules_container);
        // The first tile of the my-modules row is 我的学习, and clicking it passes wdxx.html as the
        // module extra.
        assertEquals("我的学习", ((TextView) row.getChildAt(0).findViewById(R.id.tag_item_name)).getText().toString());
        row.getChildAt(0).performClick();
        Intent module = shadowOf(main).getNextStartedActivity();
        assertEquals(IonicModuleActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("wdxx.html", module.getStringExtra("module"));
    }
}
