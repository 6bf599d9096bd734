package net.telvonix.mdzhaj;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.entity.SelectInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import plantserver.FileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the safety records' screens share in their tests: opening a module from the home grid,
 * picking from the bottom pop-up and the rows a list shows (a photo handed back by the selector is
 * ServerTestCase's photo).
 */
public abstract class SafetyTestCase extends ServerTestCase {

    /** The first screen of the module, opened as the home grid opens it. */
    protected <T extends Activity> ActivityController<T> openModule(String moduleId, Class<T> type) {
        // the home grid (in the main screen) registers the modules before it shows them
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Modules.init(home);
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get(moduleId));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The user comes back to the screen from one it opened. */
    protected static <T extends Activity> T back(ActivityController<T> screen) {
        return screen.pause().stop().restart().start().resume().get();
    }

    /** The screen the activity started last, built from the intent it started it with. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the field until its pop-up offers the label (its options come from the server), then picks it. */
    protected void pick(final View field, final String label) throws Exception {
        await(() -> {
            field.performClick();
            if (indexOf(popupList(), label) >= 0) {
                return true;
            }
            // no pop-up yet while its options are on their way
            if (popup() != null) {
                popup().dismiss();
            }
            return false;
        });
        ListView list = popupList();
        list.performItemClick(null, indexOf(list, label), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static ListView popupList() {
        PopupWindow popup = popup();
        return popup == null ? null : (ListView) popup.getContentView().findViewById(R.id.view_bottom_pop_listView);
    }

    /** The position of the row showing label in a bottom pop-up's list, or -1. */
    protected static int indexOf(ListView list, String label) {
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.view_bottom_pop_item_textView);
            if (text != null && label.equals(text.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The records a list shows, without its header and footer views (and the row an empty list shows). */
    protected static int rows(ListView list) {
        int rows = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                rows++;
            }
        }
        return rows;
    }

    /** Clicks the tab (0 is the first) of the screen's tab view and answers the list its page shows. */
    protected static ListView tab(FragmentActivity screen, int tabView, int index, int list) {
        screen.findViewById(tabView).findViewById(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.custom_viewpager + ":" + index);
        return (ListView) page.getView().findViewById(list);
    }

    /** Clicks the list's row (0 is the first below the header). */
    protected static void clickRow(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Hands the picker's choice back to the screen that opened it for a result. */
    protected static void answer(Activity screen, Intent result) {
        shadowOf(screen).receiveResult(asked(screen).intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the screen opened last for a result (the screens started without one passed over). */
    protected static ShadowActivity.IntentForResult asked(Activity screen) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        while (asked != null && asked.requestCode < 0) {
            asked = shadowOf(screen).getNextStartedActivityForResult();
        }
        return asked;
    }

    /** Picks the row named so in the foreign-key picker the screen opened, and hands it back. */
    protected void choose(Activity screen, final String name) throws Exception {
        Intent asked = asked(screen).intent;
        assertEquals(SelectForeignActivity.class.getName(), asked.getComponent().getClassName());
        SelectForeignActivity picker = Robolectric.buildActivity(SelectForeignActivity.class, asked).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.foreign_listview);
        await(() -> named(list, name) >= 0);
        list.performItemClick(null, named(list, name), 0);
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list position of the picker's row named so, or -1. */
    private static int named(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SelectInfo1 && name.equals(((SelectInfo1) item).name)) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the screen's 操作 (operate) and picks the command in its pop-up, once the flow's commands have come. */
    protected static void command(View operate, String label) {
        operate.performClick();
        ListView commands = popupList();
        commands.performItemClick(null, indexOf(commands, label), 0);
    }

    /** Waits until the list shows one record and opens it, as a click on its row does: the screen it starts, built. */
    protected <T extends Activity> T openOnly(Activity screen, ListView list, Class<T> type) throws Exception {
        await(() -> rows(list) == 1);
        clickRow(list, 0);
        return next(screen, type);
    }

    /** Whether the list shows one record, the view (id) of its row reading the text. */
    protected static boolean showsOne(ListView list, int view, String text) {
        return rows(list) == 1 && text.equals(text(list.getAdapter().getView(1, null, list).findViewById(view)));
    }

    /** The photo the server keeps for the record (its table, its key), asserted to be its only one. */
    protected JSONObject onlyPhoto(String table, String key) {
        List<JSONObject> photos = FileEndpoints.listFor(server.getStore(), table, key);
        assertEquals(1, photos.size());
        return photos.get(0);
    }

    /** The form the list's + opens (the + clicked), built from the intent it starts. */
    protected static <T extends Activity> T addForm(Activity list, Class<T> type) {
        list.findViewById(R.id.common_rightcontainer_add).performClick();
        return next(list, type);
    }

    /** The photos a screen's photo layout (by id) shows in its grid. */
    protected static int photosShown(Activity screen, int layout) {
        return ((GridView) screen.findViewById(layout).findViewById(R.id.grid_photo)).getAdapter().getCount();
    }
}
