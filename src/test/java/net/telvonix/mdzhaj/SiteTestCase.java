package net.telvonix.mdzhaj;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the site screens' tests share: a module opened as the home grid opens it, a photo the
 * camera left, a pick in the bottom popup the screens show.
 */
public abstract class SiteTestCase extends ServerTestCase {

    /** The screens a test opened: closed after it, so that their lists leave the event bus. */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).get().finish();
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
    }

    /** The module's first screen, started as the home grid starts it. */
    protected <T extends Activity> ActivityController<T> open(String moduleId, Class<T> type) {
        App.initImageLoader(context);
        // the main screen, whose discover tab holds the grid
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Modules.init(home);
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get(moduleId));
        return next(home, type);
    }

    /** The screen the activity started last, set up with the intent it built. */
    protected <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return setUp(type, intent);
    }

    private <T extends Activity> ActivityController<T> setUp(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup();
    }

    /**
     * Runs the main looper until no request of the app's HTTP client has been on its way for a few
     * turns (a request just sent may not have reached its thread yet) and its answers are handled.
     */
    protected void settle() throws Exception {
        final int[] quiet = {0};
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                if (thread.getKey().getName().startsWith("xutils-http")
                        && Arrays.toString(thread.getValue()).contains("lidroid.xutils.http.HttpHandler")) {
                    quiet[0] = 0;
                    return false;
                }
            }
            return ++quiet[0] == 3;
        });
    }

    /** The rows a list's adapter holds (an IBaseAdapter shows a row for an empty list: not counted). */
    protected static List<?> items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return ((IBaseAdapter<?>) adapter).getObjects();
    }

    /** The row view at the adapter position (headers counted), the list laid out tall enough to hold it. */
    protected static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * The next activity of this type the app started, from any screen (others started meanwhile are passed over),
     * set up and closed after the test.
     */
    protected <T extends Activity> ActivityController<T> startedScreen(Class<T> type) throws Exception {
        return setUp(type, startedIntent(type));
    }

    /** Picks the item with this text in the bottom popup shown last. */
    protected static void pick(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        ListView items = list(popup.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (shows(items.getAdapter().getView(i, null, items), text)) {
                items.performItemClick(null, i, 0);
                popup.dismiss();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the popup");
    }

    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the view is, or holds, a text view showing text. */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The result the photo selector hands back: one photo the camera left in the gallery. */
    protected static Intent photos(String name) throws Exception {
        return selected(cameraPhoto(name));
    }
}
