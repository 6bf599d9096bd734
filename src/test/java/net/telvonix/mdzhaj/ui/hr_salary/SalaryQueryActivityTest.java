/*
 * Robolectric tests of the salary query screen, run against the test server's store. Before each
 * test the store's hrsalary table is reset to the current user's slips: two rows for the current
 * month and one for the previous month. Each test opens the screen, waits for the current month's
 * rows to load, then picks a month from the bottom popup and presses query. The popup helper and
 * the row reader build views straight from the adapters, so nothing depends on layout.
 */
package net.telvonix.mdzhaj.ui.hr_salary;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.selfhelp.EmployeeActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SalaryQueryActivityTest extends ServerTestCase {

    private String year;
    private int month;

    @Before
    public void paySlips() {
        Calendar now = Calendar.getInstance();
        year = String.valueOf(now.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so the +1 gives 1 to 12; for example, April is 3,
        // stored here as 4.
        month = now.get(Calendar.MONTH) + 1;
        // this month's slip, and last month's (January's in January), and no other
        server.getStore().delete("hrsalary", row -> true);
        // The month is zero-padded to two digits, so 4 is stored as "04".
        slip(String.format("%02d", month), "岗位工资", "6200.00");
        slip(String.format("%02d", month), "实发合计", "8300.00");
        slip(String.format("%02d", month == 1 ? 1 : month - 1), "岗位工资", "6100.00");
    }

    private void slip(String month, String name, String value) {
        server.getStore().insert("hrsalary", new JSONObject(true).fluentPut("userid", "zhangsan").fluentPut("year", year)
                .fluentPut("month", month).fluentPut("name", name).fluentPut("value", value));
    }

    @Test
    public void showsThisMonthsSlipThenTheMonthPicked() throws Exception {
        SalaryQueryActivity screen = EmployeeActivityTest.open(SalaryQueryActivity.class, 3);
        ListView list = (ListView) screen.findViewById(R.id.hr_salary_list);
        // Only the current month's two slips count; the previous month's slip must not be listed
        // at first.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("岗位工资", text(list, 0, R.id.hr_salary_item_name));
        assertEquals("8300.00", text(list, 1, R.id.hr_salary_item_value));

        // The previous-month check runs only when the current month is not January, because month
        // 0 is not in the picker.
        if (month > 1) {
            pickMonth(screen, month - 1);
            screen.findViewById(R.id.hr_salary_query).performClick();
            await(() -> list.getAdapter().getCount() == 1);
            assertEquals("6100.00", text(list, 0, R.id.hr_salary_item_value));
        }
    }

    @Test
    public void aMonthWithoutASlipSaysSoAndShowsNoOtherMonth() throws Exception {
        SalaryQueryActivity screen = EmployeeActivityTest.open(SalaryQueryActivity.class, 3);
        ListView list = (ListView) screen.findViewById(R.id.hr_salary_list);
        await(() -> list.getAdapter().getCount() == 2);
        // December is used unless it is the current month, in which case January is used; for
        // example, in April it is 12, which has no slip.
        int empty = month == 12 ? 1 : 12;
        pickMonth(screen, empty);
        screen.findViewById(R.id.hr_salary_query).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        // The expected toast joins the year and the zero-padded month, so month 12 reads
        // "...年12月...".
        assertEquals("没有" + year + "年" + String.format("%02d", empty) + "月的工资数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hr_salary_empty).getVisibility());
    }

    private static void pickMonth(SalaryQueryActivity screen, int month) {
        screen.findViewById(R.id.hr_salary_month).performClick();
        // The latest popup is the month picker just opened; its list positions count from zero, so
        // month m is at position m - 1.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.view_bottom_pop_listView)).performItemClick(null, month - 1, 0);
        // The item click's work is posted to the main looper, so the looper is idled before the
        // month label is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format("%02d月", month), ((TextView) screen.findViewById(R.id.hr_salary_month)).getText().toString());
    }

    private static String text(ListView list, int position, int id) {
        // Each call builds a fresh row from the adapter with no recycled view, so it works on a
        // list that was never laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
