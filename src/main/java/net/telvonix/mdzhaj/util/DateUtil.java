/*
 * Parses date strings by their length, turns weekday numbers into Chinese names, and trims
 * timestamps to day, minute or second precision. Other helpers compute yyyy-MM-dd or yyyy-MM
 * bounds of days, months and years offset from today, using DateFormatUtil's shared formats. Two
 * checkDate overloads compare date text in TextViews as plain strings and clear a field with a
 * toast when the start sorts after the end. Most helpers return the input, null or an empty string
 * instead of throwing when the value is empty, too short or unparseable.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

/**
 * 工具类
 *
 */
public class DateUtil {

    public static Date parseDate(String datestr) {
        Date date = null;
        try {
            // The pattern is chosen by length alone: 10 characters is yyyy-MM-dd, 16 is yyyy-MM-dd
            // HH:mm and 19 is yyyy-MM-dd HH:mm:ss. Any other length or a parse error gives null. A
            // null argument also gives null, because its NullPointerException is caught as an
            // Exception.
            if (datestr.length() == 10)
                date = DateFormatUtil.format.parse(datestr);
            else if (datestr.length() == 16)
                date = DateFormatUtil.formath24.parse(datestr);
            else if (datestr.length() == 19)
                date = DateFormatUtil.formatw.parse(datestr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String parseWeek(String datestr) {
        // An unparseable string yields "" rather than null. The error-level log below fires on
        // every successful call.
        Date date = parseDate(datestr);
        String s;
        if (date == null)
            s = "";
        else {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            Log.e("0000000000", datestr + c.get(Calendar.DAY_OF_WEEK));
            s = getWeekString(c.get(Calendar.DAY_OF_WEEK));
        }
        return s;
    }

    public static String getLastDHMOfYear(String date) {
        // Keeps the first four characters as the year and appends -12-31. Null or empty input
        // gives an empty string.
        String s = getDateSubstring(date, 4);
        if (!TextUtils.isEmpty(s)) {
            s = s + "-12-31";
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Takes Calendar.DAY_OF_WEEK values, where 1 is Sunday and 7 is Saturday. Anything outside 1
     * to 7 gives an empty string.
     */
    public static String getWeekString(int week) {
        String s = "星期";
        switch (week) {
            case 1:
                s += "日";
                break;
            case 2:
                s += "一";
                break;
            case 3:
                s += "二";
                break;
            case 4:
                s += "三";
                break;
            case 5:
                s += "四";
                break;
            case 6:
                s += "五";
                break;
            case 7:
                s += "六";
                break;
            default:
                s = "";
                break;
        }
        return s;
    }

    /**
     * Both this and getDateForDay keep the first 10 characters, the yyyy-MM-dd prefix.
     */
    public static String getDate(String olddate) {
        return getDateSubstring(olddate, 10);
    }

    public static String getDateForDay(String olddate) {
        return getDateSubstring(olddate, 10);
    }

    public static String getDateForMinute(String olddate) {
        return getDateSubstring(olddate, 16);
    }
    public static String getDateForSecond(String olddate) {
        return getDateSubstring(olddate, 19);
    }

    /**
     * Truncates only when the string is longer than length. Shorter, equal, null or empty input is
     * returned as is, so a 16-character value asked for 19 stays 16 characters.
     */
    public static String getDateSubstring(String olddate, int length) {
        String newdate = olddate;
        if (!TextUtils.isEmpty(olddate) && olddate.length() > length) {
            newdate = olddate.substring(0, length);
        }
        return newdate;
    }

    public static String getMinute(String olddate) {
        String newdate = olddate;
        // Takes characters 11 to 15, the HH:mm of a yyyy-MM-dd HH:mm:ss value, only when the input
        // is longer than 16. A 16-character yyyy-MM-dd HH:mm is returned whole.
        if (!TextUtils.isEmpty(olddate) && olddate.length() > 16) {
            newdate = olddate.substring(11, 16);
        }
        return newdate;
    }

    /**
     * clickstart says which field was just set, and that field is the one cleared.
     */
    public static void checkDate(Context context, TextView dateleft, TextView dateright, boolean clickstart) {
        String text1 = dateleft.getText().toString();
        String text2 = dateright.getText().toString();

        // Text order matches date order only when both texts share one zero-padded pattern such as
        // yyyy-MM-dd. Equal values pass, and an empty side skips the check.
        if ((!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) && text1.compareTo(text2) > 0) {
            Toast.makeText(context, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
            if (clickstart) {
                dateleft.setText("");
            } else {
                dateright.setText("");
            }
        }
    }

    public static void checkDate(Context context, TextView dateleft, String text2, String tips) {
        String text1 = dateleft.getText().toString();
        // The bound is cut to its date part before comparing. The left field is cleared with the
        // caller's tip when it sorts after the bound.
        text2 = getDate(text2);

        if ((!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) && text1.compareTo(text2) > 0) {
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
            dateleft.setText("");
        }
    }

    /**
     * interval is in days from now, negative for the past.
     */
    public static String getDay(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, interval);
        return DateFormatUtil.FORMAT_YMD.format(calendar.getTime());
    }

    public static String getDayTime(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, interval);
        return DateFormatUtil.FORMAT_YMD_HMS.format(calendar.getTime());
    }

    /**
     * Offsets are applied year, then month, then day. The order matters near month ends: from day
     * 31, adding a month into a 30-day month clamps to day 30 before the day offset is added.
     */
    public static String getDay(int interval_year, int interval_month, int interval_day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, interval_year);
        calendar.add(Calendar.MONTH, interval_month);
        calendar.add(Calendar.DAY_OF_YEAR, interval_day);
        return DateFormatUtil.FORMAT_YMD.format(calendar.getTime());
    }

    public static String getFirstHourByDay(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, interval);
        // The offset day's date with a fixed 00:00:00 time; getLastHourByDay below uses 23:59:59.
        return DateFormatUtil.FORMAT_YMD.format(calendar.getTime()) + " 00:00:00";
    }

    public static String getLastHourByDay(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, interval);
        return DateFormatUtil.FORMAT_YMD.format(calendar.getTime()) + " 23:59:59";
    }

    public static String getFirstDayByMonth(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, interval);
        // After the month shift, the day is set to the month's minimum, which is 1.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        return DateFormatUtil.FORMAT_YMD.format(calendar.getTime());
    }

    public static int getDayNumByMonth(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, interval);
        // Number of days, from 28 to 31, in the month interval months from now.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getLastDayByMonth(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, interval);
        // The month is shifted before the day is set. Shifting from day 31 into a 30-day month
        // clamps first, then day 30 is set as the maximum.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return DateFormatUtil.FORMAT_YMD.format(calendar.getTime());
    }

    public static String getMonthByYear(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, interval);
        // Only the year moves; the month is the current one.
        return DateFormatUtil.FORMAT_YM.format(calendar.getTime());
    }

    public static String getFirstMonthByYear(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, interval);
        // Setting day of year to its minimum lands on January, so this prints yyyy-01.
        // getLastMonthByYear uses the maximum and always prints yyyy-12.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
        return DateFormatUtil.FORMAT_YM.format(calendar.getTime());
    }

    public static String getLastMonthByYear(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, interval);
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));

        return DateFormatUtil.FORMAT_YM.format(calendar.getTime());
    }

    public static String getFirstDayByYear(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, interval);
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
        // First or last day of the offset year, always -01-01 here and -12-31 in getLastDayByYear,
        // leap years included.
        return DateFormatUtil.FORMAT_YMD.format(calendar.getTime());
    }

    public static String getLastDayByYear(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, interval);
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
        return DateFormatUtil.FORMAT_YMD.format(calendar.getTime());
    }

}
