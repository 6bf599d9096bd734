/*
 * Robolectric tests of the business-trip screens: the list, its paging footer, the new-trip form
 * and the detail screen. The list tests count on the seed of TrainingTestCase, which gives the
 * user two trips. Saving a new trip goes straight into the approval screen, and the test drives it
 * to pick the next handler, then refreshes the list and opens the new row. newTrip waits for the
 * form's loading dialog to close before any picks are made. pick taps a field and chooses from its
 * popup. text reads a TextView inside any view.
 */
package net.telvonix.mdzhaj.ui.hr_trip.ui;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.TrainingTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.selfhelp.EmployeeActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plantserver.Request;

import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TripListActivityTest extends TrainingTestCase {

    @Test
    public void showsTheUsersOwnTripsNewestFirst() throws Exception {
        TripListActivity screen = EmployeeActivityTest.open(TripListActivity.class, 0);
        ListView list = (ListView) screen.findViewById(R.id.hr_trip_list);
        // zhangsan's two trips of the seed, not lisi's
        await(() -> rows(list) == 2);
        // Header views come first in the adapter, so the first trip is at getHeaderViewsCount()
        // and not at 0.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("上海", text(first, R.id.hr_trip_item_address));
        assertEquals("审批中", text(first, R.id.hr_trip_item_wf_sta));
        assertEquals("设备监造", text(first, R.id.hr_trip_item_type));
        assertEquals("主变压器出厂监造", text(first, R.id.hr_trip_item_reason));
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("济南", text(second, R.id.hr_trip_item_address));
    }

    @Test
    public void moreThanAPageLoadsTheRestFromTheFooter() throws Exception {
        // Sixteen more trips plus the seed's two give 18, which is more than the 15 rows that one
        // page holds.
        for (int i = 1; i <= 16; i++) {
            // Each trip begins on day i, zero-padded, so trip 1 is the oldest and must end up
            // last.
            server.getStore().insert("hrtrip", new JSONObject(true).fluentPut("trip_no", "T9" + i)
                    .fluentPut("userid", "zhangsan").fluentPut("trip_typ", "培训")
                    .fluentPut("plan_begin_dtm", String.format("2025-01-%02d 08:00", i)).fluentPut("trip_address", "地点" + i));
        }
        TripListActivity screen = EmployeeActivityTest.open(TripListActivity.class, 0);
        ListView list = (ListView) screen.findViewById(R.id.hr_trip_list);
        // Only the first page of 15 rows is loaded until the footer is tapped.
        await(() -> rows(list) == 15);
        // the footer (查看更多) asks for page 2
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the adapter's last position; tapping it asks for the next page.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        // 15 rows from page one plus the 3 left on page two give 18.
        await(() -> rows(list) == 18);
        // Index 1 is the second getOutWorkList request, the one the footer sent; index 0 was the
        // first page.
        Request second = server.getRequests("getOutWorkList").get(1);
        assertEquals("2", second.param("page"));
        assertEquals("15", second.param("limit"));
        // the oldest trip comes last
        assertEquals("地点1", text(list.getAdapter().getView(list.getHeaderViewsCount() + 17, null, list),
                R.id.hr_trip_item_address));
    }

    @Test
    public void aNewTripIsSavedStartedListedAndOpened() throws Exception {
        TripListActivity list = EmployeeActivityTest.open(TripListActivity.class, 0);
        ListView trips = (ListView) list.findViewById(R.id.hr_trip_list);
        await(() -> rows(trips) == 2);
        NewTripActivity form = newTrip(list);
        // Type position 2 is the option saved as 培训, and vehicle position 0 is saved as 高铁, as the
        // asserts below check.
        pick(form, R.id.hr_new_trip_typ, 2);
        pick(form, R.id.hr_new_trip_jtgj, 0);
        ((TextView) form.findViewById(R.id.hr_new_trip_begin)).setText("2027-01-04 08:00");
        ((TextView) form.findViewById(R.id.hr_new_trip_end)).setText("2027-01-08 18:00");
        ((EditText) form.findViewById(R.id.hr_new_trip_address)).setText("西安");
        ((EditText) form.findViewById(R.id.hr_new_trip_reason)).setText("继电保护培训");
        ((EditText) form.findViewById(R.id.hr_new_trip_expense)).setText("3500");
        // Submitting saves the trip and, in the same step, starts its approval flow.
        form.findViewById(R.id.right_sure_text).performClick();
        // its flow started at once (启动流程), sent on to 李四
        ApprovalActivity start = started(ApprovalActivity.class);
        JSONObject kept = server.getStore().find("hrtrip", "trip_address", "西安");
        assertEquals("培训", kept.getString("trip_typ"));
        assertEquals("高铁", kept.getString("trip_jtgj_sht"));
        // The begin time entered to the minute is kept with ":00" seconds appended.
        assertEquals("2027-01-04 08:00:00", kept.getString("plan_begin_dtm"));
        assertEquals("zhangsan", kept.getString("userid"));
        tick(start, "李四");
        confirm(start);
        // The flow row whose pkValue is the trip's number names the approver ticked in the
        // approval screen as its next handler.
        assertEquals("lisi", server.getStore().find("flow", "pkValue", kept.getString("trip_no")).getString("userId"));

        // The list refreshes so the new trip joins the seed's two rows.
        list.onRefresh();
        await(() -> rows(trips) == 3);
        // Position 1 is where the newest trip shows, just after the list's header.
        View row = trips.getAdapter().getView(1, null, trips);
        assertEquals("西安", text(row, R.id.hr_trip_item_address));
        assertEquals("审批中", text(row, R.id.hr_trip_item_wf_sta));
        // The click starts the detail screen, which is built from the list's next started intent.
        trips.performItemClick(row, 1, 0);
        TripDetailActivity detail = Robolectric.buildActivity(TripDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The detail fills in after an asynchronous load, so the test waits for the type before
        // reading any field.
        await(() -> "培训".equals(text(detail.getWindow().getDecorView(), R.id.hr_trip_detail_trip_typ)));
        View shown = detail.getWindow().getDecorView();
        assertEquals("张三", text(shown, R.id.hr_trip_detail_app_user));
        assertEquals("高铁", text(shown, R.id.hr_trip_detail_jtgj));
        assertEquals("3500", text(shown, R.id.hr_trip_detail_expense));
        assertEquals("继电保护培训", text(shown, R.id.hr_trip_detail_reason));
        assertEquals("审批中", text(shown, R.id.hr_trip_detail_wf_sta));
        // The new trip has no attachments, so its image area stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.hr_trip_imagelayout).getVisibility());
    }

    @Test
    public void aTripLackingAFieldOrEndingBeforeItBeginsIsNotSent() throws Exception {
        NewTripActivity form = newTrip(EmployeeActivityTest.open(TripListActivity.class, 0));
        View submit = form.findViewById(R.id.right_sure_text);
        submit.performClick();
        assertEquals("请选择出差类型", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.hr_new_trip_typ, 0);
        submit.performClick();
        assertEquals("请选择计划开始时间", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.hr_new_trip_begin)).setText("2027-01-04 08:00");
        ((TextView) form.findViewById(R.id.hr_new_trip_end)).setText("2027-01-04 08:00");
        // An end equal to the begin is rejected, so the end must be strictly later.
        submit.performClick();
        assertEquals("结束时间应大于开始时间", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.hr_new_trip_end)).setText("2027-01-05 08:00");
        submit.performClick();
        assertEquals("请选择交通工具", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.hr_new_trip_jtgj, 1);
        ((EditText) form.findViewById(R.id.hr_new_trip_address)).setText("  ");
        // An address of only spaces counts as empty.
        submit.performClick();
        assertEquals("请填写出差地点", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.hr_new_trip_address)).setText("西安");
        submit.performClick();
        assertEquals("请填写出差事由", ShadowToast.getTextOfLatestToast());
        // The main looper is idled so that any request the submits had posted would have been
        // recorded; no addOutWork request was.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.getRequests("addOutWork").isEmpty());
    }

    /** The list's 新建, once the form has its trip types and vehicles. */
    private NewTripActivity newTrip(TripListActivity list) throws Exception {
        // right_im is the list's button that starts the form.
        list.findViewById(R.id.right_im).performClick();
        NewTripActivity form = Robolectric.buildActivity(NewTripActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The latest dialog is the form's loading dialog, and it closes once the option lists have
        // arrived, so the picks below have options to choose from.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    /** Taps the field and picks the option at position from its popup. */
    private static void pick(NewTripActivity form, int field, int position) {
        form.findViewById(field).performClick();
        // The popup selection itself is done by the base test case's pick(int).
        pick(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
