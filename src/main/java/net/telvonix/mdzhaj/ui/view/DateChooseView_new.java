/*
 * Adapts DateChooseView's date and year pickers to listener interfaces declared here, so callers
 * depend only on this class's callbacks. Each method forwards the context and any text view
 * straight to DateChooseView, and wraps the caller's listener in DateChooseView's own listener
 * type.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择（含只选年份），选择框与 DateChooseView 相同
 */
public class DateChooseView_new {

    public interface OnDatePickListener {
        void onDatePick(String year, String month, String day);
    }

    public interface OnDatePickListener2 {
        void onDatePick(Calendar calendar);
    }

    public interface OnYearPickListener {
        void onYearPick(int year);
    }

    /**
     * 选择日期（从今天开始），年月日以补零后的字符串回调
     */
    public static void pickDate(Context context, final OnDatePickListener listener) {
        DateChooseView.pickDate(context, new DateChooseView.OnDatePickListener() {
            @Override
            public void onDatePick(String year, String month, String day) {
                // A null listener is allowed; the picked date is then dropped.
                if (listener != null) listener.onDatePick(year, month, day);
            }
        });
    }

    /**
     * 从 dateText 的日期开始选择；有回调时只交给回调，没有回调时按 dateFormat 写入 dateText
     */
    public static void pickDate2(Context context, TextView dateText, SimpleDateFormat dateFormat, final OnDatePickListener2 listener) {
        // The wrapper is built only for a non-null listener, so DateChooseView receives null and
        // takes its no-callback path rather than getting an empty callback.
        DateChooseView.pickDate2(context, dateText, dateFormat, listener == null ? null : new DateChooseView.OnDatePickListener2() {
            @Override
            public void onDatePick(Calendar calendar) {
                listener.onDatePick(calendar);
            }
        });
    }

    /**
     * 只选年份：把年份写入 yearText，再回调
     */
    public static void pickYear(Context context, TextView yearText, final OnYearPickListener listener) {
        DateChooseView.pickDate3(context, yearText, new SimpleDateFormat("yyyy", Locale.getDefault()), true, true,
                new DateChooseView.OnDatePickListener2() {
                    @Override
                    public void onDatePick(Calendar calendar) {
                        // Only the YEAR field of the picked Calendar reaches the listener, as an
                        // int; month and day are dropped.
                        if (listener != null) listener.onYearPick(calendar.get(Calendar.YEAR));
                    }
                });
    }
}
