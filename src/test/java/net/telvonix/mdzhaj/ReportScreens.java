package net.telvonix.mdzhaj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.entity.SelectInfo;
import net.telvonix.mdzhaj.entity.SortUser;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the report screens' tests share: a module opened as the home grid opens it, the
 * screen a click starts, a row of an edit list, the choice in a bottom popup.
 */
public final class ReportScreens {

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    private ReportScreens() {
    }

    /** The first screen of a module, started from the home grid with its item. */
    public static <T extends Activity> T open(String moduleId, Class<T> type) {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Modules.init(home);
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get(moduleId));
        return next(home, type);
    }

    /** The screen the activity started last, created, started and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /**
     * The next screen of this type that the app starts, once it starts it (after a server's
     * answer); others started meanwhile are passed over.
     */
    public static <T extends Activity> T started(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                return start(type, next);
            }
            if (next == null) {
                Thread.sleep(20);
            }
        }
        throw new AssertionError("not started: " + type.getName());
    }

    /** Ticks a person among those the approval screen offers for the next node, and confirms. */
    public static void sendOn(ApprovalActivity approval, String name) throws Exception {
        LinearLayout nodes = (LinearLayout) approval.findViewById(R.id.approval_multinexthandler_lnr);
        long end = System.currentTimeMillis() + 10000;
        while (nodes.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ListView people = (ListView) nodes.getChildAt(0).findViewById(R.id.approval_multinext_listview);
        for (int i = 0; i < people.getCount(); i++) {
            if (name.equals(((SelectInfo) people.getItemAtPosition(i)).name)) {
                people.performItemClick(null, i, i);
            }
        }
        approval.findViewById(R.id.right_sure_text).performClick();
        while (!approval.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The screen started with the intent, created, started and resumed. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Comes back to a screen (a screen it started was closed). */
    public static void back(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
    }

    /** The rows a list shows, without its header and footer views. */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row view of a list at an adapter position (header views not counted). */
    public static View row(ListView list, int position) {
        int index = list.getHeaderViewsCount() + position;
        return list.getAdapter().getView(index, null, list);
    }

    /** Taps the list's footer, which loads the next page. */
    public static void loadMore(ListView list) {
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /** The texts of a view's TextViews, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && !(view instanceof EditText) && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Hands the caller the person its person picker returns once that person is picked: as the
     * picker's SortUser list when the caller asked for objects, else as its id and name lists.
     * (The picker itself is tested with the views; picking in it here would leave the pick among
     * the frequent contacts that its own test starts from.)
     */
    public static void pickPerson(Activity caller, String userId, String userName) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(SelectPersonActivity.class.getName(), request.getComponent().getClassName());
        Intent result = new Intent();
        if (request.getBooleanExtra("ReturnObject", false)) {
            SortUser user = new SortUser();
            user.setUserId(userId);
            user.setUserName(userName);
            ArrayList<SortUser> users = new ArrayList<>();
            users.add(user);
            result.putParcelableArrayListExtra("users", users);
        } else {
            result.putStringArrayListExtra("userids", new ArrayList<>(Collections.singletonList(userId)));
            result.putStringArrayListExtra("usernames", new ArrayList<>(Collections.singletonList(userName)));
        }
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** Whether every progress dialog a screen showed while it loaded is closed again. */
    public static boolean loaded() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomProgressDialog && dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Taps the field until its bottom popup shows (the options come from the server after the
     * screen opens), then picks the option at index.
     */
    public static void choose(View field, int index) throws Exception {
        PopupWindow before = popup();
        long end = System.currentTimeMillis() + 10000;
        while ((popup() == before || options(popup()).getCount() == options(popup()).getHeaderViewsCount()) && System.currentTimeMillis() < end) {
            if (popup() != before) {
                // shown before its options came: closed, and tapped again
                popup().dismiss();
                before = popup();
            }
            field.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        pick(index);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView options(PopupWindow popup) {
        return (ListView) popup.getContentView().findViewById(R.id.view_bottom_pop_listView);
    }

    /** Picks the option at index of the bottom popup shown last. */
    public static void pick(int index) {
        ListView options = options(popup());
        options.performItemClick(null, options.getHeaderViewsCount() + index, 0);
    }
}
