/*
 * Opens the holiday query screen through EmployeeActivityTest.open and checks the leave balances
 * it lists from the test server. It also checks that an HTML error page in place of the data gives
 * a toast and the empty view, not a crash.
 */
package net.telvonix.mdzhaj.ui.hr_holiday;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.selfhelp.EmployeeActivityTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class HolidayQueryActivityTest extends ServerTestCase {

    @Test
    public void showsTheUsersDaysOfEachLeaveTypeAndPeriod() throws Exception {
        HolidayQueryActivity screen = EmployeeActivityTest.open(HolidayQueryActivity.class, 4);
        ListView list = (ListView) screen.findViewById(R.id.hr_holiday_list);
        // Three entries come back, and the first is the 2026 annual leave with 10 days in all, 3
        // used and 7 left, which is 10 less 3.
        await(() -> list.getAdapter().getCount() == 3);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("年休假", text(first, R.id.hr_holiday_item_type));
        assertEquals("2026年度", text(first, R.id.hr_holiday_item_year));
        assertEquals("10", text(first, R.id.hr_total_day));
        assertEquals("3", text(first, R.id.hr_used_day));
        assertEquals("7", text(first, R.id.hr_left_day));
        assertEquals("婚假", text(list.getAdapter().getView(2, null, list), R.id.hr_holiday_item_type));
        assertEquals(View.GONE, screen.findViewById(R.id.hr_holiday_empty).getVisibility());
    }

    @Test
    public void anErrorPageInsteadOfTheDaysIsReportedWithoutACrash() throws Exception {
        // Replaces the getUsrHolidayData answer with an HTML page that cannot be read as data.
        server.register("getUsrHolidayData", request -> "<html><body>502 Bad Gateway</body></html>");
        HolidayQueryActivity screen = EmployeeActivityTest.open(HolidayQueryActivity.class, 4);
        await(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
        // Once the answer fails, the empty view shows in place of the list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hr_holiday_empty).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
