/*
 * Checks that the self-help grid shows five cells in a fixed order and that clicking each one
 * starts its own screen. It also offers open, so other tests can reach a screen the way a user
 * would, through its grid cell.
 */
package net.telvonix.mdzhaj.ui.selfhelp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.hr_holiday.HolidayQueryActivity;
import net.telvonix.mdzhaj.ui.hr_overwork.HROverWorkListActivity;
import net.telvonix.mdzhaj.ui.hr_salary.SalaryQueryActivity;
import net.telvonix.mdzhaj.ui.hr_trip.ui.TripListActivity;
import net.telvonix.mdzhaj.ui.hr_vaction.ui.VacationListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EmployeeActivityTest extends ServerTestCase {

    @Test
    public void eachCellOfTheSelfHelpGridOpensItsScreen() {
        EmployeeActivity screen = Robolectric.buildActivity(EmployeeActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.activity_employee_grid);
        // names and screens are parallel arrays indexed by grid position, and the count check
        // makes a missing or extra cell fail first.
        String[] names = {"人资出差申请", "人资休假申请", "人资加班申请", "薪资查询", "假期查询"};
        Class<?>[] screens = {TripListActivity.class, VacationListActivity.class, HROverWorkListActivity.class,
                SalaryQueryActivity.class, HolidayQueryActivity.class};
        assertEquals(names.length, grid.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.function_tag)).getText().toString());
            grid.performItemClick(cell, i, i);
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop
            // reads the one its own click started.
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The screen the self-help grid opens from its cell at position. */
    public static <T extends Activity> T open(Class<T> type, int position) {
        EmployeeActivity grid = Robolectric.buildActivity(EmployeeActivity.class).setup().get();
        GridView cells = (GridView) grid.findViewById(R.id.activity_employee_grid);
        // No cell view is passed, and the position and the id are both the cell's position.
        cells.performItemClick(null, position, position);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        // The screen is built from the started intent, so it gets whatever extras the grid put on
        // it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
