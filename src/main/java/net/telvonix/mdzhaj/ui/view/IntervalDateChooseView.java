/*
 * Shows a full-screen popup for picking a date range and writes the result into a given TextView
 * as start~end. getInstance returns one shared instance, and each pickDate call resets its
 * calendar and the start flag. That flag decides whether the date picker fills the start field or
 * the end field, and tapping a field row switches both the flag and the row highlight. OK writes
 * both fields, while Cancel or the backdrop close without writing. The week, month and year
 * shortcuts fill both fields for the current period, write them and close at once.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.DateFormatUtil;

public class IntervalDateChooseView {
    /**
     * True means picker changes go to the start field. Every listener created in pickDate shares
     * this flag.
     */
    private boolean start = true;

    private static IntervalDateChooseView intervalDateChooseView = null;
    /**
     * Today's date as of the last pickDate call, used to seed the picker.
     */
    private int year, month, day;
    Calendar calendar;

    /**
     * Creates the single instance lazily. The method is synchronized so two threads cannot each
     * create one.
     */
    public static synchronized IntervalDateChooseView getInstance()
    {
        if(intervalDateChooseView==null)
            intervalDateChooseView=new IntervalDateChooseView();
        return intervalDateChooseView;
    }

    public void pickDate(final Context context,final TextView textView) {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Each popup starts on the start field, whatever the previous popup ended on.
        start = true;
        View view = LayoutInflater.from(context).inflate(R.layout.intervaldatechoose_layout, null);

        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Semi-transparent dark backdrop behind the layout.
        pop.setBackgroundDrawable(new ColorDrawable(0xa0000000));  //背景
        pop.setOutsideTouchable(true);  //点击外部关闭
        pop.setFocusable(true);  //获取焦点

        WindowManager window = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Sized to the whole display, so the popup covers the screen.
        pop.setWidth(window.getDefaultDisplay().getWidth());
        pop.setHeight(window.getDefaultDisplay().getHeight());

        // textView serves only as the anchor that gives the popup a window. Gravity.CENTER places
        // the popup in the middle.
        pop.showAtLocation(textView, Gravity.CENTER, 0, 0);

        RelativeLayout intervaldatechoose_layout = (RelativeLayout) view.findViewById(R.id.intervaldatechoose_layout);
        final LinearLayout inervaldate_choose_startdate_layout = (LinearLayout) view.findViewById(R.id.inervaldate_choose_startdate_layout);
        final LinearLayout inervaldate_choose_enddate_layout = (LinearLayout) view.findViewById(R.id.inervaldate_choose_enddate_layout);
        final TextView inervaldate_choose_startdate = (TextView) view.findViewById(R.id.inervaldate_choose_startdate);
        final TextView inervaldate_choose_enddate = (TextView) view.findViewById(R.id.inervaldate_choose_enddate);
        TextView inervaldate_choose_cancel = (TextView) view.findViewById(R.id.inervaldate_choose_cancel);
        TextView inervaldate_choose_ok = (TextView) view.findViewById(R.id.inervaldate_choose_ok);
        final DatePicker inervaldate_choose_datepicker = (DatePicker) view.findViewById(R.id.inervaldate_choose_datepicker);
        TextView inervaldate_choose_week = (TextView) view.findViewById(R.id.inervaldate_choose_week);
        TextView inervaldate_choose_month = (TextView) view.findViewById(R.id.inervaldate_choose_month);
        TextView inervaldate_choose_year = (TextView) view.findViewById(R.id.inervaldate_choose_year);
        // A tap on the root layout that no child consumes closes the popup without writing
        // anything.
        intervaldatechoose_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

        inervaldate_choose_startdate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start = true;
                inervaldate_choose_startdate_layout.setBackgroundColor(context.getResources().getColor(R.color.datechoose_bg));
                inervaldate_choose_enddate_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        });
        inervaldate_choose_enddate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start = false;
                inervaldate_choose_startdate_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                inervaldate_choose_enddate_layout.setBackgroundColor(context.getResources().getColor(R.color.datechoose_bg));
            }
        });

        inervaldate_choose_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

        inervaldate_choose_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If both fields are empty, textView is cleared. If only one is set, the other
                // side of ~ is left empty.
                if (TextUtils.isEmpty(inervaldate_choose_startdate.getText().toString()) && TextUtils.isEmpty(inervaldate_choose_enddate.getText().toString())) {
                    textView.setText("");
                } else {
                    textView.setText(inervaldate_choose_startdate.getText().toString() + "~" + inervaldate_choose_enddate.getText().toString());
                }
                pop.dismiss();
            }
        });

        // The fields stay empty until the picker's date actually changes; the initial date is
        // never written.
        inervaldate_choose_datepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                // month is 0-based. Picker month 2 and day 5 give m = 03 and d = 05, both padded
                // to two digits.
                String m = "" + (month + 1);
                if ((month + 1) < 10) m = "0" + m;

                String d = "" + day;
                if (day < 10) d = "0" + d;
                if (start) {
                    inervaldate_choose_startdate.setText(year + "-" + m + "-" + d);
                } else {
                    inervaldate_choose_enddate.setText(year + "-" + m + "-" + d);
                }
            }
        });
        inervaldate_choose_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                // DAY_OF_WEEK 2 is Monday. Adding 6 days to that Monday gives the Sunday after
                // it, whatever the locale's first day of week.
                calendar.set(Calendar.DAY_OF_WEEK, 2);
                inervaldate_choose_startdate.setText(DateFormatUtil.getYMD(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 6);
                inervaldate_choose_enddate.setText(DateFormatUtil.getYMD(calendar.getTime()));
                textView.setText(inervaldate_choose_startdate.getText().toString() + "~" + inervaldate_choose_enddate.getText().toString());
                pop.dismiss();
            }
        });

        inervaldate_choose_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                // Start is day 1 of this month and end is its last day, which is 28 to 31
                // depending on the month and year.
                calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                inervaldate_choose_startdate.setText(DateFormatUtil.getYMD(calendar.getTime()));
                calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                inervaldate_choose_enddate.setText(DateFormatUtil.getYMD(calendar.getTime()));
                textView.setText(inervaldate_choose_startdate.getText().toString() + "~" + inervaldate_choose_enddate.getText().toString());
                pop.dismiss();
            }
        });

        inervaldate_choose_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the year captured when pickDate was called, not the current time.
                inervaldate_choose_startdate.setText(calendar.get(Calendar.YEAR) + "-01-01");
                inervaldate_choose_enddate.setText(calendar.get(Calendar.YEAR) + "-12-31");
                textView.setText(inervaldate_choose_startdate.getText().toString() + "~" + inervaldate_choose_enddate.getText().toString());
                pop.dismiss();
            }
        });
    }
}
