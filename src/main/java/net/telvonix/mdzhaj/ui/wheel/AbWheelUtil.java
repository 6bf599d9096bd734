/*
 * Sets up wheel pickers that live in a dialog owned by a BaseActivity: it fills the given
 * AbWheelView instances with numbers or dates, chooses the starting selection, and wires the OK
 * and cancel buttons. The date picker keeps its day wheel in step with the chosen year and month
 * through a change listener, and on OK rebuilds the date from the three wheel indexes. The
 * date-time picker lists every day of a three-year span in one wheel and turns the chosen index
 * back into a date by adding days to the span's first day. Both pickers write the formatted result
 * into the TextView and close activity.mDialog, while cancel just closes it.
 */
package net.telvonix.mdzhaj.ui.wheel;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.util.DateFormatUtil;

/**
 * 滚轮日期、时间选择的初始化：填充滚轮数据，确定后把结果写入TextView并关闭BaseActivity的滚轮对话框
 */
public class AbWheelUtil {

    /**
     * 日期选择（年、月、日三个滚轮），结果格式为"yyyy年MM月dd日"
     *
     * @param startYear 年份滚轮的第一年
     * @param yearCount 年份滚轮的年数
     * @param initStart true时初始选中startYear年1月1日，false时选中默认日期
     */
    public static void initWheelDefaultDatePicker(final BaseActivity activity, final TextView textView,
                                                  final AbWheelView wheelViewY, final AbWheelView wheelViewM,
                                                  final AbWheelView wheelViewD, Button okBtn, Button cancelBtn,
                                                  int defaultYear, int defaultMonth, int defaultDay,
                                                  final int startYear, int yearCount, boolean initStart) {
        // The year item at index i is startYear + i, so startYear 2020 with yearCount 5 gives
        // 2020..2024; the listener and the OK handler both rebuild the year this way.
        wheelViewY.setItems(numbers(startYear, startYear + yearCount - 1, "%d"));
        wheelViewY.setLabel("年");
        wheelViewY.setCyclic(false);
        // Month items run 01..12, so a month index of 0..11 equals Calendar's zero-based month
        // field used on OK.
        wheelViewM.setItems(numbers(1, 12, "%02d"));
        wheelViewM.setLabel("月");
        wheelViewM.setCyclic(true);
        // The day wheel gets no items here; updateDays fills it below, once year and month are
        // selected.
        wheelViewD.setLabel("日");
        wheelViewD.setCyclic(true);

        if (initStart) {
            defaultYear = startYear;
            defaultMonth = 1;
            defaultDay = 1;
        }
        // setCurrentItem normalizes the index. The non-cyclic year wheel clamps an out-of-range
        // year to its first or last entry, and the cyclic month wheel wraps it, so month 13 gives
        // index 0. The cyclic flags are set first so that the right mode applies.
        wheelViewY.setCurrentItem(defaultYear - startYear);
        wheelViewM.setCurrentItem(defaultMonth - 1);
        // Must run before the day is selected, because setCurrentItem ignores a wheel with no
        // items. A default day beyond the month length wraps on the cyclic day wheel: day 31 in a
        // 30-day month is index 30 % 30 = 0, which is day 01.
        updateDays(wheelViewD, startYear + wheelViewY.getCurrentItem(), wheelViewM.getCurrentItem() + 1);
        wheelViewD.setCurrentItem(defaultDay - 1);

        // The day wheel follows the month length of the chosen year and month.
        AbWheelView.OnWheelChangedListener daysFollower = new AbWheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(AbWheelView wheel, int oldIndex, int newIndex) {
                // Reads both wheels instead of the event arguments because one listener serves
                // both. If the selected day is past the new month's end, setItems moves it to the
                // last day, so day 31 followed by February of a non-leap year gives 28.
                updateDays(wheelViewD, startYear + wheelViewY.getCurrentItem(), wheelViewM.getCurrentItem() + 1);
            }
        };
        // The listeners are added after the initial selection, so setting the defaults above does
        // not trigger them. Each call of this method appends one more listener to the same wheels.
        wheelViewY.addChangingListener(daysFollower);
        wheelViewM.addChangingListener(daysFollower);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() resets all fields, so the time of day is midnight and no milliseconds
                // carry over from getInstance().
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                // The month index is passed unchanged because Calendar months start at 0. The day
                // index is zero-based, so 1 is added to it.
                calendar.set(startYear + wheelViewY.getCurrentItem(), wheelViewM.getCurrentItem(),
                        wheelViewD.getCurrentItem() + 1);
                textView.setText(DateFormatUtil.formatymd.format(calendar.getTime()));
                dismiss(activity);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(activity);
            }
        });
    }

    /**
     * 日期时间选择，结果格式为"yyyy年MM月dd日 HH时mm分"
     */
    public static void initWheelTimePicker(BaseActivity activity, TextView textView,
                                           AbWheelView wheelViewDate, AbWheelView wheelViewH, AbWheelView wheelViewMin,
                                           Button okBtn, Button cancelBtn,
                                           int defaultYear, int defaultMonth, int defaultDay,
                                           int defaultHour, int defaultMinute, boolean initStart, boolean cyclic) {
        // Passes DateFormatUtil.formatymdSh, so this overload never reaches the null-format
        // fallback of the main one.
        initWheelTimePicker(activity, DateFormatUtil.formatymdSh, textView, wheelViewDate, wheelViewH, wheelViewMin,
                okBtn, cancelBtn, defaultYear, defaultMonth, defaultDay, defaultHour, defaultMinute, initStart, cyclic);
    }

    /**
     * 日期时间选择（日期、时、分三个滚轮）。日期滚轮含默认年份的前一年至后一年的每一天。
     *
     * @param format    结果格式，为null时用"yyyy-MM-dd HH:mm"
     * @param initStart true时初始选中日期范围的第一天0时0分，false时选中默认日期时间
     * @param cyclic    时、分滚轮是否循环滚动
     */
    public static void initWheelTimePicker(final BaseActivity activity, DateFormat format, final TextView textView,
                                           final AbWheelView wheelViewDate, final AbWheelView wheelViewH,
                                           final AbWheelView wheelViewMin, Button okBtn, Button cancelBtn,
                                           int defaultYear, int defaultMonth, int defaultDay,
                                           int defaultHour, int defaultMinute, boolean initStart, boolean cyclic) {
        final DateFormat resultFormat = format != null ? format : DateFormatUtil.formath24;

        // The span runs from 1 January of the year before defaultYear to 31 December of the year
        // after, both at midnight after clear(). first is final because the OK handler adds the
        // selected index to it.
        final Calendar first = Calendar.getInstance();
        first.clear();
        first.set(defaultYear - 1, Calendar.JANUARY, 1);
        Calendar last = Calendar.getInstance();
        last.clear();
        last.set(defaultYear + 1, Calendar.DECEMBER, 31);

        // Locale.CHINA fixes the language of the weekday name in each item, whatever the device
        // locale is.
        SimpleDateFormat itemFormat = new SimpleDateFormat("yyyy-MM-dd EEE", Locale.CHINA);
        List<String> days = new ArrayList<>();
        // Walks one day at a time and includes last. For defaultYear 2024 this gives 365 + 366 +
        // 365 = 1096 items, and item i is first plus i days.
        Calendar day = (Calendar) first.clone();
        int defaultIndex = 0;
        while (!day.after(last)) {
            // Records the position of the default date as it is added. An impossible default such
            // as 30 February matches nothing and leaves index 0.
            if (day.get(Calendar.YEAR) == defaultYear && day.get(Calendar.MONTH) == defaultMonth - 1
                    && day.get(Calendar.DAY_OF_MONTH) == defaultDay) {
                defaultIndex = days.size();
            }
            days.add(itemFormat.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        wheelViewDate.setItems(days);
        wheelViewDate.setLabel("");
        wheelViewDate.setCyclic(false);
        // Items run 00..23 and 00..59, so each wheel index equals the hour or minute value.
        wheelViewH.setItems(numbers(0, 23, "%02d"));
        wheelViewH.setLabel("时");
        wheelViewH.setCyclic(cyclic);
        wheelViewMin.setItems(numbers(0, 59, "%02d"));
        wheelViewMin.setLabel("分");
        wheelViewMin.setCyclic(cyclic);

        // Selects the first listed day, which is 1 January of defaultYear - 1, at 00:00.
        if (initStart) {
            wheelViewDate.setCurrentItem(0);
            wheelViewH.setCurrentItem(0);
            wheelViewMin.setCurrentItem(0);
        } else {
            wheelViewDate.setCurrentItem(defaultIndex);
            // An out-of-range hour or minute wraps when cyclic (hour 25 gives 1) and is clamped
            // otherwise (hour 25 gives 23).
            wheelViewH.setCurrentItem(defaultHour);
            wheelViewMin.setCurrentItem(defaultMinute);
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on a clone so first stays unchanged for later clicks. add() rolls over
                // months and years, so an index of 400 lands in the second year of the span.
                // Seconds stay 0 from the earlier clear().
                Calendar calendar = (Calendar) first.clone();
                calendar.add(Calendar.DAY_OF_MONTH, wheelViewDate.getCurrentItem());
                calendar.set(Calendar.HOUR_OF_DAY, wheelViewH.getCurrentItem());
                calendar.set(Calendar.MINUTE, wheelViewMin.getCurrentItem());
                textView.setText(resultFormat.format(calendar.getTime()));
                dismiss(activity);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(activity);
            }
        });
    }

    /**
     * 按月份天数更新日滚轮，原选中的日超出时选中当月最后一天
     */
    private static void updateDays(AbWheelView wheelViewD, int year, int month) {
        // Setting the first of the month lets getActualMaximum report that month's length, 28 to
        // 31, with leap years counted. month arrives 1-based and is shifted to Calendar's 0-based
        // field.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Items are replaced only when the length differs, so moving between months of equal
        // length keeps the wheel's items and scroll state. setItems clamps a selected day past the
        // new end to the new last day.
        if (wheelViewD.getItemsCount() != maxDay) {
            wheelViewD.setItems(numbers(1, maxDay, "%02d"));
        }
    }

    /**
     * Builds an inclusive range with the pattern, so numbers(1, 3, "%02d") gives 01, 02, 03. A
     * from greater than to gives an empty list.
     */
    private static List<String> numbers(int from, int to, String pattern) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.getDefault(), pattern, i));
        }
        return list;
    }

    /**
     * Does nothing when the activity has no dialog or the dialog is not showing, so a second call
     * has no effect.
     */
    private static void dismiss(BaseActivity activity) {
        if (activity.mDialog != null && activity.mDialog.isShowing()) {
            activity.mDialog.dismiss();
        }
    }
}
