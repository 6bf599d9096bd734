/*
 * Puts the month bar on its own in a bare activity and sets the deadline to the month already
 * shown. It picks the month before and checks the displayed text, the listener and the next
 * button. It then picks a month past the deadline and checks that only a toast results. open()
 * clears earlier dialogs so each pick works on the newly opened picker.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import net.telvonix.mdzhaj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The month bar of the statistics screens: months up to the deadline only. */
@RunWith(RobolectricTestRunner.class)
public class TimeChooseBeforeLaterViewTest {

    @Test
    public void aMonthIsPickedUpToTheDeadlineOnly() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TimeChooseBeforeLaterView bar = new TimeChooseBeforeLaterView(screen);
        screen.setContentView(bar);
        // as the statistics screen sets it up
        bar.setDateFormat("MONTH");
        bar.setDeadline("2026-03");
        bar.setDateString("2026-03");
        final List<String> chosen = new ArrayList<String>();
        bar.setOnChooseTimeListener(new TimeChooseBeforeLaterView.OnChooseTimeListener() {
            @Override
            public void chooseTime(String time) {
                chosen.add(time);
            }
        });
        View next = bar.findViewById(R.id.fragment_production_daily_nextLyt);
        // The next button is disabled while the shown month equals the deadline.
        assertFalse(next.isEnabled());

        Dialog picker = open(bar);
        // One drag down steps the month back one, from 2026-03 to 2026-02.
        DateChooseViewTest.drag((NumberPicker) picker.findViewById(R.id.date_choose_month), false);
        picker.findViewById(R.id.date_choose_ok).performClick();
        assertEquals("2026-02", bar.getDateShowTextString());
        assertEquals("[2026-02]", chosen.toString());
        // The shown month is now before the deadline, so moving forward is allowed.
        assertTrue(next.isEnabled());

        picker = open(bar);
        // Two drags up from 2026-02 reach 2026-04, one month past the 2026-03 deadline.
        DateChooseViewTest.drag((NumberPicker) picker.findViewById(R.id.date_choose_month), true);
        DateChooseViewTest.drag((NumberPicker) picker.findViewById(R.id.date_choose_month), true);
        picker.findViewById(R.id.date_choose_ok).performClick();
        // Idling lets the rejection toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("日期不能大于2026-03", ShadowToast.getTextOfLatestToast());
        assertEquals("2026-02", bar.getDateShowTextString());
        // A rejected pick keeps the previous month and does not call the listener again.
        assertEquals(1, chosen.size());
    }

    /** One tap on the shown month opens the picker. */
    private static Dialog open(TimeChooseBeforeLaterView bar) {
        // Without the reset, getLatestDialog could return the picker from the earlier pick.
        ShadowDialog.reset();
        bar.findViewById(R.id.fragment_production_daily_showLyt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull("the picker opens", picker);
        return picker;
    }
}
