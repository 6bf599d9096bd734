/*
 * Drives the app from the splash screen through login, the first-login password change and the
 * four tabs of the main screen, touching controls as a finger would and checking each window it
 * reaches. Each window's root goes through check. check gathers clickable views and list rows with
 * controls, skips empty ones and those inside scrolling containers, and passes the rest to
 * reachable. reachable requires a size and an on-screen centre, and requires that hit-testing with
 * topmost lands on the view or one of its relatives. touch adds real down and up events, idling
 * the main looper between them so pressed state and posted clicks take effect. After each tab
 * control is touched, checkWhatOpened looks in turn for a started activity, a showing dialog and a
 * showing pop-up, then checks and closes each one it finds.
 */
package net.telvonix.mdzhaj.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.MainActivity;
import net.telvonix.mdzhaj.ui.entry.EntryLoginActivity;
import net.telvonix.mdzhaj.ui.entry.SetIpActivity;
import net.telvonix.mdzhaj.ui.profile.ChangePwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way in from the launcher on a phone of 360 by 740 dp, by touch: the login (with the first
 * login's new password), each tab of the main screen, and every screen, dialog and pop-up that a
 * touch on a tab's controls opens. On each, every control has a size, lies on the screen and takes
 * the touch at its centre.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class WalkFromStartTest extends ServerTestCase {

    @Test
    public void everyControlOnTheWayInIsOnTheScreenAndTakesATouch() throws Exception {
        // launch comes from ServerTestCase. Running 2200 ms of looper time lets the splash
        // screen's pending work run, after which the login screen is the next started activity.
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));

        // setup runs create, start and resume, so the views are laid out before check measures
        // them.
        EntryLoginActivity login = Robolectric.buildActivity(EntryLoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The decor view is checked so that the whole window is covered, including any title or
        // action bar.
        check(login.getWindow().getDecorView());
        touch(login.findViewById(R.id.set_ip));
        SetIpActivity setIp = Robolectric.buildActivity(SetIpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        check(setIp.getWindow().getDecorView());
        ((EditText) setIp.findViewById(R.id.get_port_inner)).setText(String.valueOf(server.getPort()));
        ((EditText) setIp.findViewById(R.id.get_port)).setText(String.valueOf(server.getPort()));
        // Both port fields get the test server's port before saving, so the login that follows
        // talks to that server.
        touch(setIp.findViewById(R.id.btn_conserve));

        // Each field is touched before typing, which proves that it takes focus from a real touch
        // and not only from setText.
        touch(login.userNameView);
        login.userNameView.setText("zhangsan");
        touch(login.passwordView);
        login.passwordView.setText("123456");
        touch(login.findViewById(R.id.login_btn));
        // The login answer arrives asynchronously, so the test waits for a showing AlertDialog
        // instead of reading the dialog at once.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog weak = (AlertDialog) ShadowDialog.getLatestDialog();
        check(weak.getWindow().getDecorView());
        touch(weak.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the dialog starts the password change screen from the login activity, and its
        // intent is taken from there.
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        check(change.getWindow().getDecorView());
        ((EditText) change.findViewById(R.id.activity_change_pwd_codeEdit)).setText("123456");
        ((EditText) change.findViewById(R.id.activity_change_pwd_pwdEdit)).setText("Plant#2024");
        touch(change.findViewById(R.id.activity_change_pwd_submitBtn));
        // Submitting the new password finishes the change screen, which then starts a fresh login
        // screen whose intent is read next.
        await(change::isFinishing);
        EntryLoginActivity again = Robolectric.buildActivity(EntryLoginActivity.class, shadowOf(change).getNextStartedActivity()).setup().get();
        touch(again.findViewById(R.id.login_btn));
        // peek leaves the intent queued, so getNextStartedActivity can still take it when the main
        // screen is built.
        await(() -> shadowOf(again).peekNextStartedActivity() != null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // 300 ms of idling lets the main screen's first page settle before the first tab is
        // touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // For each tab, the page inside fragment_container is walked. The window is checked first,
        // then each gathered control is touched and whatever it opened is checked.
        for (int tab : new int[]{R.id.btn_discover, R.id.btn_message, R.id.btn_contact, R.id.btn_my_space}) {
            touch(main.findViewById(tab));
            View page = main.findViewById(R.id.fragment_container);
            check(main.getWindow().getDecorView());
            // The controls are gathered once per tab, before any touch, so views that a touch adds
            // are not visited in the same pass.
            for (View control : controls(page, new ArrayList<>())) {
                // Earlier touches may hide a control or finish the main screen. Either case skips
                // the touch rather than failing in reachable.
                if (control.isShown() && !main.isFinishing()) {
                    touch(control);
                    checkWhatOpened(main);
                }
            }
        }
    }

    /** The screen, dialog or pop-up that a touch opened is checked, then left. */
    private void checkWhatOpened(Activity from) throws Exception {
        // 300 ms of idling gives a touch time to start a screen or show a dialog or pop-up before
        // they are looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // getNextStartedActivity removes the intent from the queue, so the next control's call
        // does not see the same screen again.
        Intent next = shadowOf(from).getNextStartedActivity();
        // An intent without a component names no class to build, so it is skipped.
        if (next != null && next.getComponent() != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            check(screen.getWindow().getDecorView());
            // Only the opened screen is finished. The activity passed in stays up for the controls
            // still to be touched.
            screen.finish();
        }
        // getLatestDialog can still return a dialog dismissed earlier, which is why isShowing
        // guards against checking it twice.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            check(dialog.getWindow().getDecorView());
            dialog.dismiss();
        }
        // The latest pop-up is taken from the application shadow and guarded the same way as the
        // dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            check(popup.getContentView().getRootView());
            popup.dismiss();
        }
    }

    /** The controls the page shows: what takes a click, and the rows of the lists that do. */
    private static List<View> controls(View view, List<View> found) {
        // A view that is GONE or INVISIBLE ends the search for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        // && binds tighter than ||, so a view is kept if it is clickable and not an AdapterView,
        // or if it is a row of an AdapterView that has an item click listener. A ListView with a
        // listener therefore adds each of its rows but not itself.
        if (view.isClickable() && !(view instanceof AdapterView) || view.getParent() instanceof AdapterView
                && ((AdapterView<?>) view.getParent()).getOnItemClickListener() != null) {
            found.add(view);
        }
        // Children are searched depth first in child order, and every match goes into the same
        // found list, which is also returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                controls(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Each control shown has a size and, unless it is in a list or scroller, lies on the screen and takes a touch. */
    private static void check(View root) {
        for (View control : controls(root, new ArrayList<>())) {
            // A ViewGroup with no background and no visible child draws nothing and has nothing to
            // hit, so it is not required to be reachable.
            boolean empty = control instanceof ViewGroup && control.getBackground() == null && !hasShownChild((ViewGroup) control);
            // isShown also requires every ancestor to be visible. Scrolled views are left out
            // because they may rightly lie off screen until scrolled to.
            if (control.isShown() && !empty && !scrolled(control)) {
                reachable(control);
            }
        }
    }

    /**
     * Only direct children are looked at, and a visible child counts even if its own children are
     * all hidden.
     */
    private static boolean hasShownChild(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view lies in a list or scroller, where it may be scrolled out of sight. */
    private static boolean scrolled(View view) {
        // The walk climbs getParent until the parent is no longer a View, which stops it at the
        // top of the view tree.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            // Recycler and pager containers are recognised by their class names, so any class
            // whose name contains either word counts.
            if (parent instanceof AbsListView || parent instanceof ScrollView || parent instanceof HorizontalScrollView
                    || parent.getClass().getName().contains("Recycler") || parent.getClass().getName().contains("ViewPager")) {
                return true;
            }
        }
        return false;
    }

    /** The centre of the view, on the screen, where a touch goes to it (or to what holds it) and to nothing on top. */
    private static float[] reachable(View view) {
        // The root view's size stands for the screen, since each window's bounds are taken from
        // its root.
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example: a view at 20,100 that is 80 by 40 px has its centre at 60,120.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            fail(name(view) + " is 0 px");
        }
        // The bounds are half-open, so a centre exactly at the root's width or height counts as
        // off the screen.
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            fail(name(view) + " at " + at[0] + "," + at[1] + " is off the screen");
        }
        // The centre is cut to whole pixels for the hit test, so 60.5 is tested at 60.
        View top = topmost(root, (int) x, (int) y);
        // The test passes when the hit view is the control, a parent of it or a child of it. It
        // fails only when an unrelated clickable view covers the centre.
        if (top != null && !holds(top, view) && !holds(view, top)) {
            fail(name(view) + " is under " + name(top));
        }
        return new float[]{x, y};
    }

    /** The topmost view at the point that would take a touch. */
    private static View topmost(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Any invisible view, or one whose bounds miss the point, returns null, and that prunes
        // its subtree from the search.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, because later children draw above earlier
            // ones and so receive the touch first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View top = topmost(((ViewGroup) view).getChildAt(i), x, y);
                if (top != null) {
                    return top;
                }
            }
        }
        // A view that is not clickable gives back null, so its parent goes on to siblings further
        // down, and finally to itself.
        return view.isClickable() || view instanceof AdapterView ? view : null;
    }

    private static boolean holds(View outer, View inner) {
        // The walk starts at inner itself, so a view counts as holding itself.
        for (Object view = inner; view instanceof View; view = ((View) view).getParent()) {
            if (view == outer) {
                return true;
            }
        }
        return false;
    }

    /** A finger's touch at the view's centre: it must be on the screen and the view must take it. */
    private static void touch(View view) {
        // A view inside a scroller is first brought into sight. The idle lets the scroll apply
        // before reachable checks the new position.
        if (scrolled(view)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        float[] centre = reachable(view);
        View root = view.getRootView();
        // The down and up events share one down time, so the view treats them as a single gesture.
        long down = SystemClock.uptimeMillis();
        // Events go in at the root, so the normal hit-testing and interception choose the view
        // that receives them.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        // The idle runs past the tap timeout, because views inside scrolling containers set their
        // pressed state only after that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
        // A text field may take focus instead of showing pressed, so either state counts as being
        // reached.
        assertTrue(name(view) + " is not reached by a touch", view.isPressed() || view.hasFocus());
        // The up event at the same point completes the click. The final idle runs the click work
        // that the view posts.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, centre[0], centre[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(View view) {
        // An unnamed view is reported by its class, for example EditText, and a named view by its
        // resource entry name.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
    }
}
