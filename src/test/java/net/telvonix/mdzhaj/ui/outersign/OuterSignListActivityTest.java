/*
 * Tests the outside sign-in screen as opened from the module grid, with its two tabs for daily and
 * flood-season sign-ins. The daily tab is driven through signing in, adding a note, refusing a
 * second sign-in and an empty note, and browsing back to a read-only earlier day. Every check
 * compares what the list shows with the server's attendance table. page finds a tab's view by
 * fragment position, note taps the first row and confirms a typed note, and items counts real
 * sign-ins rather than adapter rows.
 */
package net.telvonix.mdzhaj.ui.outersign;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static net.telvonix.mdzhaj.ReportScreens.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OuterSignListActivityTest extends ServerTestCase {

    private OuterSignListActivity screen;

    @Before
    public void openFromTheGrid() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The module table must be loaded before a grid id can be looked up.
        Modules.init(home);
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBMCG00043"));
        // The screen is built from the intent the grid start recorded, so it gets the same extras
        // the app would pass.
        screen = Robolectric.buildActivity(OuterSignListActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void signsInTodayAndWritesTheNote() throws Exception {
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabLayout);
        // Tabs are added once the screen's data arrives, so their titles are only checked after
        // both exist.
        await(() -> tabs.getTabCount() == 2);
        assertEquals("日常签到", tabs.getTabAt(0).getText().toString());
        assertEquals("防汛签到", tabs.getTabAt(1).getText().toString());
        View daily = page(0);
        ListView list = (ListView) daily.findViewById(R.id.fragment_outer_sign_listView);
        // today's lists are in once their loading dialogs close (a later answer would replace the sign-in's)
        await(() -> !server.getRequests("getAttendanceList").isEmpty() && loaded());
        // Before signing in, today's daily list holds no sign-ins, only the adapter's placeholder.
        assertEquals(0, items(list));

        daily.findViewById(R.id.sign_click_layout).performClick();
        // Tapping the sign area adds today's row for the current user, with their department and
        // signed-in status.
        await(() -> items(list) == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", text(row, R.id.outer_sign_item_user));
        assertEquals("检修部", text(row, R.id.outer_sign_item_dept));
        assertEquals("已签到", text(row, R.id.outer_sign_item_status));
        List<JSONObject> kept = server.getStore().table("attendance");
        // A sign-in from the daily tab is stored with type 1.
        assertEquals("1", kept.get(0).getString("type"));

        // today's row takes a note
        note(list, "夜间巡视后补签");
        await(() -> "夜间巡视后补签".equals(text(list.getAdapter().getView(0, null, list), R.id.outer_sign_item_dsc)));
        assertEquals("夜间巡视后补签", server.getStore().table("attendance").get(0).getString("dsc"));
        // the flood-season sign-in is a list of its own
        ListView flood = (ListView) page(1).findViewById(R.id.fragment_outer_sign_listView);
        // The daily sign-in does not appear in the flood-season tab.
        assertEquals(0, items(flood));
    }

    @Test
    public void aSecondSignInAndAnEmptyNoteAreRefused() throws Exception {
        await(() -> ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabCount() == 2 && loaded());
        View daily = page(0);
        ListView list = (ListView) daily.findViewById(R.id.fragment_outer_sign_listView);
        daily.findViewById(R.id.sign_click_layout).performClick();
        await(() -> items(list) == 1);

        daily.findViewById(R.id.sign_click_layout).performClick();
        // A second tap the same day is refused with a toast, and the store still holds one row.
        await(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.getStore().table("attendance").size());

        note(list, "");
        await(() -> "请填写情况说明".equals(ShadowToast.getTextOfLatestToast()));
        // An empty note is refused, leaving the stored note as the empty string.
        assertEquals("", server.getStore().table("attendance").get(0).getString("dsc"));
    }

    @Test
    public void anEarlierDayIsOnlyRead() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add handles month and year boundaries, so the inserted row is always the day
        // before today.
        yesterday.add(Calendar.DATE, -1);
        server.getStore().insert("attendance", new JSONObject(true).fluentPut("pkvalue", "A1").fluentPut("userid", "lisi")
                .fluentPut("username", "李四").fluentPut("deptname", "运行一值").fluentPut("orgno", "ORG01")
                .fluentPut("type", "1").fluentPut("date", new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()))
                .fluentPut("signtime", "08:01").fluentPut("status", "已签到").fluentPut("dsc", "交接班"));
        // today's list in before going back a day: coming after, it would replace the day before's
        await(() -> ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabCount() == 2 && loaded());
        View daily = page(0);
        ListView list = (ListView) daily.findViewById(R.id.fragment_outer_sign_listView);
        // On today's page the next-day control is disabled.
        assertFalse(daily.findViewById(R.id.fragment_production_daily_nextLyt).isEnabled());

        // Going back one day loads the inserted row; signing in is hidden for that day and moving
        // forward becomes possible.
        daily.findViewById(R.id.fragment_production_daily_prevLyt).performClick();
        await(() -> items(list) == 1);
        assertEquals(View.GONE, daily.findViewById(R.id.sign_click_layout).getVisibility());
        assertTrue(daily.findViewById(R.id.fragment_production_daily_nextLyt).isEnabled());
        // its note is shown, not edited
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("交接班", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // For an earlier day the row opens a plain message dialog with no edit field, so the note
        // cannot change.
        assertNull(dialog.findViewById(R.id.report_dialog_edt));
    }

    /** The content view of the tab's page. */
    private View page(int position) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        // Assumes the fragment manager lists the tab fragments in tab order.
        return fragments.get(position).getView();
    }

    /** Taps today's row and confirms the note typed. */
    private static void note(ListView list, String text) {
        list.performItemClick(null, 0, 0);
        // The dialog from a today row is an AlertDialog holding the note field.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.report_dialog_edt)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the save request posted by the positive button go out before the caller
        // starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sign-ins a list shows (its adapter shows a placeholder row when there are none). */
    private static int items(ListView list) {
        // Counts the adapter's objects instead of getCount, which would include the placeholder
        // row.
        return ((OuterSignListAdapter) list.getAdapter()).getObjects().size();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
