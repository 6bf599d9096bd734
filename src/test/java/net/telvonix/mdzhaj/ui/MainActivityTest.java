/*
 * Checks the main screen's tabs and its sign-out paths. `open` starts `MainActivity` the way login
 * leaves the app: the app is initialised, the login flag is set, and the looper is run briefly.
 * The tab test taps each bottom button and checks that the matching tagged fragment is shown while
 * the one before it is hidden. The sign-out test posts the logout and forced-offline events on the
 * default `EventBus` and expects a finish and the login screen. The offline dialog appears only
 * while `AppConfig.deviceBind` is true.
 */
package net.telvonix.mdzhaj.ui;

import android.content.Context;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.leancloud.chatkit.activity.LCIMConversationListFragment;
import cn.leancloud.chatkit.event.LCIMForceClientOffline;
import de.greenrobot.event.EventBus;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.entry.EntryLoginActivity;
import net.telvonix.mdzhaj.ui.home.HomeFragment;
import net.telvonix.mdzhaj.ui.home.ScreenFragment;
import net.telvonix.mdzhaj.ui.profile.LoginOutEvent;
import net.telvonix.mdzhaj.ui.profile.ProfileFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTestCase {

    @After
    public void bindingOff() {
        // `deviceBind` is static, and one test sets it to true, so it is reset after every test to
        // keep it from leaking into others.
        AppConfig.deviceBind = false;
    }

    /** The main screen as the login opens it, the app initialised by the splash. */
    public static MainActivity open(android.content.Context context) {
        App.ctx.init();
        // The `LoginUser` preference `login` is set to true, as after a sign-in. The logout test
        // later checks that it was cleared.
        context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().putBoolean("login", true).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();
        // The main looper is advanced by 200 ms so that work the activity posts with a short delay
        // runs before the test checks the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return main.get();
    }

    private MainActivity open() {
        return open(context);
    }

    @Test
    public void eachTabShowsItsPageAndHidesTheOthers() {
        MainActivity main = open();
        assertTrue(shown(main, "discover") instanceof HomeFragment);
        // no chat message unread: no badge on the chat tab
        assertEquals(View.GONE, main.findViewById(R.id.iv_recent_tips).getVisibility());

        main.findViewById(R.id.btn_contact).performClick();
        // Tab switches are fragment transactions, so they are executed at once before `isHidden`
        // is checked.
        main.getFragmentManager().executePendingTransactions();
        assertTrue(shown(main, "contact") instanceof ScreenFragment);
        assertTrue(main.getFragmentManager().findFragmentByTag("discover").isHidden());

        main.findViewById(R.id.btn_my_space).performClick();
        main.getFragmentManager().executePendingTransactions();
        assertTrue(shown(main, "profile") instanceof ProfileFragment);
        assertTrue(main.getFragmentManager().findFragmentByTag("contact").isHidden());

        main.findViewById(R.id.btn_message).performClick();
        main.getFragmentManager().executePendingTransactions();
        assertTrue(shown(main, "conversation") instanceof LCIMConversationListFragment);

        main.findViewById(R.id.btn_discover).performClick();
        main.getFragmentManager().executePendingTransactions();
        assertTrue(shown(main, "discover") instanceof HomeFragment);
        assertTrue(main.getFragmentManager().findFragmentByTag("profile").isHidden());
    }

    @Test
    public void loggingOutOrBeingForcedOfflineReturnsToTheLoginScreen() {
        MainActivity main = open();
        // Posting `LoginOutEvent` must finish the screen, start `EntryLoginActivity` and clear the
        // login flag.
        EventBus.getDefault().post(new LoginOutEvent());
        assertTrue(main.isFinishing());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(EntryLoginActivity.class.getName(), login.getComponent().getClassName());
        // The read defaults to true, so a missing flag would also fail: the flag must be
        // explicitly false.
        assertFalse(context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getBoolean("login", true));

        // signed in on another device: the user may take the account back or leave
        MainActivity again = open();
        EventBus.getDefault().post(new LCIMForceClientOffline());
        // With device binding off, the forced-offline event shows no dialog owned by this screen.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getOwnerActivity() == again);
        AppConfig.deviceBind = true;
        EventBus.getDefault().post(new LCIMForceClientOffline());
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        ((AlertDialog) offline).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        assertEquals(EntryLoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * `shown` fails with the tag as its message unless the fragment is added and visible, then
     * returns it for the type check.
     */
    private static Fragment shown(MainActivity main, String tag) {
        Fragment fragment = main.getFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, fragment.isAdded() && !fragment.isHidden());
        return fragment;
    }
}
