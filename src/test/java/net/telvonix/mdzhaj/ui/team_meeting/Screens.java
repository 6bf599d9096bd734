package net.telvonix.mdzhaj.ui.team_meeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the meeting screens' tests share: following the screens' intents, their pickers and lists. */
public final class Screens {

    private Screens() {
    }

    /** The screen that from started last, built as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // the started screens are the application's: skip those started before
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(type.getSimpleName() + " not started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the screen that from started for a result (of the type given) with data. */
    public static Intent answer(Activity from, Class<?> type, Intent data) {
        ShadowActivity.IntentForResult started = startedForResult(from, type);
        answer(from, started, data);
        return started.intent;
    }

    /** Answers a screen started for a result with data, under the request code it was started with. */
    public static void answer(Activity from, ShadowActivity.IntentForResult started, Intent data) {
        shadowOf(from).callOnActivityResult(started.requestCode, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen (of the type given) that from started for a result. */
    public static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> type) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        while (started != null && !type.getName().equals(started.intent.getComponent().getClassName())) {
            started = shadowOf(from).getNextStartedActivityForResult();
        }
        assertNotNull(type.getSimpleName() + " not started for a result", started);
        return started;
    }

    /** The person picker's answer. */
    public static Intent people(String... idsAndNames) {
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < idsAndNames.length; i += 2) {
            ids.add(idsAndNames[i]);
            names.add(idsAndNames[i + 1]);
        }
        return new Intent().putStringArrayListExtra("userids", ids).putStringArrayListExtra("usernames", names);
    }

    /**
     * Taps opener and then the entry titled title in the bottom popup it shows; while the popup
     * lacks the entry (its list comes from an answer still on its way), it is closed and opener
     * tapped again.
     */
    public static void pick(FragmentActivity screen, View opener, String title) throws Exception {
        List<String> shown = new ArrayList<String>();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            opener.performClick();
            DialogFragment popup = null;
            for (long wait = System.currentTimeMillis() + 1000; popup == null && System.currentTimeMillis() < wait; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                popup = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("single");
                popup = popup == null || popup.getDialog() == null ? null : popup;
            }
            if (popup == null) {
                continue;
            }
            RecyclerView list = (RecyclerView) popup.getDialog().findViewById(R.id.rv_content);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(title)) {
                    list.getChildAt(i).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
            shown = texts(list);
            popup.dismissAllowingStateLoss();
            screen.getSupportFragmentManager().executePendingTransactions();
            Thread.sleep(50);
        }
        throw new AssertionError(title + " not in " + shown);
    }

    /**
     * Taps opener and then the option labelled label in the list of field options it shows once
     * they come; opener is tapped again while none shows.
     */
    public static void option(View opener, String label) throws Exception {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            opener.performClick();
            for (long wait = System.currentTimeMillis() + 1000; System.currentTimeMillis() < wait; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                if (popup == null || popup == before || !popup.isShowing()) {
                    continue;
                }
                ListView list = (ListView) popup.getContentView().findViewById(R.id.view_bottom_pop_listView);
                if (list.getAdapter().getCount() == list.getHeaderViewsCount()) {
                    // shown before the options came: closed, and tapped again
                    popup.dismiss();
                    before = popup;
                    Thread.sleep(20);
                    break;
                }
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    if (texts(row).contains(label)) {
                        list.performItemClick(row, i, i);
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
                throw new AssertionError(label + " not among the options shown");
            }
        }
        throw new AssertionError("no options shown");
    }

    /** The texts of the views below view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The rows a list shows (the header row of a pull-to-refresh list left out), laid out. */
    public static List<View> rows(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 8000);
        List<View> rows = new ArrayList<View>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** Taps the list's row at position (counted without the header), as a user would. */
    public static void tap(ListView list, int position) {
        int at = list.getHeaderViewsCount() + position;
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
