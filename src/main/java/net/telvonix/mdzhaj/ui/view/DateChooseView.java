/*
 * Opens a dialog with year, month and day wheels and delivers the confirmed date in several ways.
 * Each public method chooses the starting date, either parsed from a TextView or today, wraps its
 * delivery in an OnPicked and calls show. show works on its own copy of that date, keeps it in
 * step with the three NumberPickers and the title, and passes it to OnPicked only when the confirm
 * button is pressed. Closing the dialog any other way delivers nothing. The variants differ in
 * whether the TextView is written, with which format, and whether the listener runs instead of the
 * write or after it.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.DateUtil;

/**
 * 日期选择框：年、月、日三个滚轮，确定后把选中的日期写进调用方的 TextView 或交给回调
 * <p>
 * The picker opens at the date already in the TextView when its text parses with the format in
 * use, otherwise at today. Month and day columns can be hidden to choose a month or a year only;
 * the hidden fields then keep the opening date's values.
 */
public class DateChooseView {

    /**
     * 年、月、日都是补零后的字符串，如 "2021"、"03"、"05"
     */
    public interface OnDatePickListener {
        void onDatePick(String year, String month, String day);
    }

    public interface OnDatePickListener2 {
        void onDatePick(Calendar calendar);
    }

    /**
     * 确定后回调选中的日期
     */
    interface OnPicked {
        void onPicked(Calendar calendar);
    }

    /**
     * Bounds of the year wheel; show clamps the starting year into them, so a parsed 1850 opens at
     * 1900.
     */
    static final int MIN_YEAR = 1900;
    static final int MAX_YEAR = 2100;
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 选择日期，以 yyyy-MM-dd 写入 dateText
     */
    public static void pickDate(Context context, TextView dateText) {
        // The cast selects the View.OnClickListener overload; a bare null would match the
        // OnDatePickListener overload as well and not compile.
        pickDate(context, dateText, (View.OnClickListener) null);
    }

    /**
     * 选择日期，以 yyyy-MM-dd 写入 dateText，写入后调用 clickListener（参数为 dateText）
     */
    public static void pickDate(Context context, final TextView dateText, final View.OnClickListener clickListener) {
        // The same format instance parses the current text and writes the chosen date back, so
        // both use one pattern.
        final SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        show(context, parse(dateText, format), false, false, new OnPicked() {
            @Override
            public void onPicked(Calendar calendar) {
                dateText.setText(format.format(calendar.getTime()));
                if (clickListener != null) {
                    clickListener.onClick(dateText);
                }
            }
        });
    }

    /**
     * 选择日期（从今天开始），只回调，不写任何控件
     */
    public static void pickDate(Context context, final OnDatePickListener listener) {
        // Always starts at today, since there is no TextView to read.
        show(context, Calendar.getInstance(), false, false, new OnPicked() {
            @Override
            public void onPicked(Calendar calendar) {
                if (listener != null) {
                    // Calendar.MONTH counts from 0, hence the +1; "%02d" turns MONTH 2 into "03".
                    listener.onDatePick(String.format(Locale.getDefault(), "%04d", calendar.get(Calendar.YEAR)),
                            String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MONTH) + 1),
                            String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.DAY_OF_MONTH)));
                }
            }
        });
    }

    public static void pickDate2(Context context, TextView dateText, SimpleDateFormat dateFormat, OnDatePickListener2 listener) {
        pickDate2(context, dateText, dateFormat, false, false, listener);
    }

    /**
     * 选择日期：有回调时只交给回调（由调用方决定是否采用），没有回调时按 dateFormat 写入 dateText
     *
     * @param hideMonth 隐藏月和日，只选年
     * @param hideDay   隐藏日，只选年月
     */
    public static void pickDate2(Context context, final TextView dateText, final SimpleDateFormat dateFormat,
                                 boolean hideMonth, boolean hideDay, final OnDatePickListener2 listener) {
        // When a listener is given, dateText is only read, never written, so the listener must set
        // the text itself if wanted.
        show(context, parse(dateText, dateFormat), hideMonth, hideDay, new OnPicked() {
            @Override
            public void onPicked(Calendar calendar) {
                if (listener != null) {
                    listener.onDatePick(calendar);
                } else {
                    dateText.setText(dateFormat.format(calendar.getTime()));
                }
            }
        });
    }

    public static void pickDate3(Context context, TextView dateText, SimpleDateFormat dateFormat, OnDatePickListener2 listener) {
        pickDate3(context, dateText, dateFormat, false, false, listener);
    }

    /**
     * 选择日期：按 dateFormat 写入 dateText，再调用回调（可为 null）
     */
    public static void pickDate3(Context context, final TextView dateText, final SimpleDateFormat dateFormat,
                                 boolean hideMonth, boolean hideDay, final OnDatePickListener2 listener) {
        show(context, parse(dateText, dateFormat), hideMonth, hideDay, new OnPicked() {
            @Override
            public void onPicked(Calendar calendar) {
                dateText.setText(dateFormat.format(calendar.getTime()));
                if (listener != null) {
                    listener.onDatePick(calendar);
                }
            }
        });
    }

    /**
     * The text's date, or today when the text is empty or does not parse.
     */
    static Calendar parse(TextView dateText, SimpleDateFormat format) {
        Calendar calendar = Calendar.getInstance();
        // A null TextView counts as empty, so the picker opens at today.
        String text = dateText == null ? "" : dateText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            try {
                // DateFormat.parse(String) may stop before the end of the text, so trailing text
                // after a matching date is ignored.
                calendar.setTime(format.parse(text));
            } catch (ParseException e) {
                // Unparsable text falls back to the current date.
                calendar = Calendar.getInstance();
            }
        }
        return calendar;
    }

    /**
     * 弹出选择框
     */
    static Dialog show(Context context, Calendar initial, final boolean hideMonth, final boolean hideDay, final OnPicked onPicked) {
        // Cloned so turning the wheels never changes the caller's Calendar; the confirm button
        // hands over this copy.
        final Calendar selected = (Calendar) initial.clone();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_choose_layout);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        final TextView titleText = (TextView) dialog.findViewById(R.id.date_choose_title);
        final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.date_choose_year);
        final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.date_choose_month);
        final NumberPicker dayPicker = (NumberPicker) dialog.findViewById(R.id.date_choose_day);

        // The clamped year is written back so the calendar and the wheel agree from the start.
        int year = Math.max(MIN_YEAR, Math.min(MAX_YEAR, selected.get(Calendar.YEAR)));
        selected.set(Calendar.YEAR, year);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(year);
        // Only the year wheel is told not to wrap, so scrolling past 2100 does not jump back to
        // 1900.
        yearPicker.setWrapSelectorWheel(false);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(selected.get(Calendar.MONTH) + 1);
        dayPicker.setMinValue(1);
        // The day wheel's range starts as the opening month's length, for example 28 for February
        // in a non-leap year.
        dayPicker.setMaxValue(selected.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));
        monthPicker.setVisibility(hideMonth ? View.GONE : View.VISIBLE);
        // Hiding the month hides the day as well; hidden wheels still feed their values into
        // selected.
        dayPicker.setVisibility(hideMonth || hideDay ? View.GONE : View.VISIBLE);
        updateTitle(titleText, selected, hideMonth, hideDay);

        // One listener serves all three wheels, and each change rebuilds selected from all of
        // them.
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The day is set to 1 while year and month change, so 31 January moved to February
                // does not roll over into March; it is then clamped to the new month's length.
                int day = dayPicker.getValue();
                selected.set(Calendar.DAY_OF_MONTH, 1);
                selected.set(Calendar.YEAR, yearPicker.getValue());
                selected.set(Calendar.MONTH, monthPicker.getValue() - 1);
                int max = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
                dayPicker.setMaxValue(max);
                // For example, day 31 with the month moved to April gives max 30, so both the
                // calendar and the wheel drop to 30.
                selected.set(Calendar.DAY_OF_MONTH, Math.min(day, max));
                dayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));
                updateTitle(titleText, selected, hideMonth, hideDay);
            }
        };
        yearPicker.setOnValueChangedListener(changeListener);
        monthPicker.setOnValueChangedListener(changeListener);
        dayPicker.setOnValueChangedListener(changeListener);

        dialog.findViewById(R.id.date_choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.date_choose_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first, then the live copy is passed on.
                onPicked.onPicked(selected);
            }
        });
        dialog.show();
        return dialog;
    }

    private static void updateTitle(TextView titleText, Calendar calendar, boolean hideMonth, boolean hideDay) {
        String text;
        // The title matches the visible wheels: year only, year and month, or the full date
        // followed by DateUtil's text for the day of the week.
        if (hideMonth) {
            text = String.format(Locale.getDefault(), "%d年", calendar.get(Calendar.YEAR));
        } else if (hideDay) {
            text = String.format(Locale.getDefault(), "%d年%02d月", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        } else {
            text = String.format(Locale.getDefault(), "%d年%02d月%02d日 %s", calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                    DateUtil.getWeekString(calendar.get(Calendar.DAY_OF_WEEK)));
        }
        titleText.setText(text);
    }
}
