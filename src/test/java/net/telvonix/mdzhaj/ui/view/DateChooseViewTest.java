/*
 * Opens the birth-date picker on the personal info screen, turns its wheels with simulated finger
 * drags, and checks the date written back into the field. The drag helper is package-visible
 * because the month-bar test turns its wheels the same way.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.NumberPicker;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.profile.PersonalInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DateChooseViewTest extends ServerTestCase {

    @Test
    public void aDatePickedOnTheWheelsFillsTheField() throws Exception {
        PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView birth = (TextView) screen.findViewById(R.id.birth);
        birth.performClick();
        // Idling the main looper lets the posted work run, so the dialog is showing before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // an empty field opens at today: a month on, two years back
        Dialog picker = ShadowDialog.getLatestDialog();
        drag((NumberPicker) picker.findViewById(R.id.date_choose_month), true);
        drag((NumberPicker) picker.findViewById(R.id.date_choose_year), false);
        drag((NumberPicker) picker.findViewById(R.id.date_choose_year), false);
        picker.findViewById(R.id.date_choose_ok).performClick();

        LocalDate today = LocalDate.now();
        // The expected date moves the month forward by one and wraps December to January without
        // changing the year, then subtracts two years. For example, 2025-12-10 gives month 12 % 12
        // + 1 = 1, so 2025-01-10, then 2023-01-10. withMonth moves a day that does not exist in
        // the new month to that month's last day.
        LocalDate picked = today.withMonth(today.getMonthValue() % 12 + 1).minusYears(2);
        assertEquals(picked.toString(), birth.getText().toString());
        assertFalse(picker.isShowing());
    }

    /**
     * Drags a wheel by one row, as a finger does: up turns it to the next value, down back to the
     * one before. The moves are slow, so the wheel does not fling on.
     */
    static void drag(NumberPicker wheel, boolean next) {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // One row is a third of the wheel's height. The value is negative for the next value
        // because the finger moves up the screen.
        float row = wheel.getHeight() / 3f * (next ? -1 : 1);
        // A first 20-pixel step in the same direction gets past the touch slop, so the next move
        // counts as a full-row scroll.
        float slop = 20 * Math.signum(row);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y + slop, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + slop + row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y + slop + row, 0));
        // Idling lets the wheel settle on its new value before the next drag or read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
