/*
 * Formats and converts dates between fixed string patterns, and limits the digits after the
 * decimal point in EditText inputs. The patterns are held in shared static SimpleDateFormat
 * fields. Each conversion method parses with one pattern and formats with another. On a
 * ParseException it prints the stack trace and returns the input string unchanged. The "now"
 * methods format the current Date, or a Calendar shifted by a day or month offset. The month
 * helpers build first-day and last-day strings, and getBetweenDay gives the whole-day difference
 * between two Dates.
 */
package com.elvishew.xlog.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 时间格式化工具类
 */

public class DateFormatUtil {


    /**
     * Default number of digits after the decimal point, used by setPoint(EditText...). The next
     * field, format ("yyyy-MM-dd"), is the pattern most methods here parse or produce.
     */
    public static final int DECIMAL_DIGITS = 1;
    /**
     * 格式化日期
     */
    public static final DateFormat format =
            new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Full timestamp such as "2016-05-16 13:41:00". getHMS parses it, and formatWithMh and
     * getNowTimeString produce it.
     */
    public static final DateFormat formatw =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Month, day, hour and minute, for example "05-16 13:41".
     */
    public static final DateFormat formatm =
            new SimpleDateFormat("MM-dd HH:mm");
    //格式化日期
    public static final DateFormat formats =
            new SimpleDateFormat("MM-dd");

    /**
     * Date with Chinese year, month and day markers followed by the full weekday name.
     * Locale.CHINA makes EEEE print the weekday in Chinese.
     */
    public static final DateFormat formatrqxq =
            new SimpleDateFormat("yyyy" + "年" + "MM" + "月" + "dd" + "日" + " " + "EEEE", Locale.CHINA);

    /**
     * 24-hour time with seconds, for example "13:41:27".
     */
    public static final DateFormat formatsj =
            new SimpleDateFormat("HH:mm:ss");

    public static final DateFormat formatsjfz =
            new SimpleDateFormat("HH:mm");

    /**
     * Date plus hour and minute. It is the input pattern of fromatYmdToCh and fromatYmdShToCh.
     */
    public static final DateFormat formath24 =
            new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static final DateFormat formatmd =
            new SimpleDateFormat("MM月dd日", Locale.CHINA);

    public static final DateFormat formatymd =
            new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    public static final DateFormat formatymdSh =
            new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINA);

    /**
     * Year and month, for example "2015-03". getStartDate and getEndDate parse it, and getYM,
     * getYm, formatYm and getPreDayYm produce it.
     */
    public static final DateFormat formatym =
            new SimpleDateFormat("yyyy-MM");

    /**
     * 返回当前日期的星期
     */
    public static String getNowDateWeek() {
        Date now = new Date();
        return formatrqxq.format(now);
    }

    public static String getYMD(Date time) {
        return format.format(time);
    }

    /**
     * A parse/format round trip normalises the string, so "2015-3-6" becomes "2015-03-06". The
     * default lenient parse also rolls "2015-02-30" over to "2015-03-02".
     */
    public static String getYMD(String time) {
        String ymd = time;
        try {
            ymd = format.format(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ymd;
    }

    /**
     * 'yyyy-MM-dd HH:mm:ss' 转换为 HH:mm
     */
    public static String getHMS(String time) {
        try {
            // For example, "2016-05-16 13:41:27" becomes "13:41". The date part and the seconds
            // are dropped.
            time = formatsjfz.format(formatw.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 把yyyy-MM-dd 转换成 MM-dd格式输出
     */
    public static String parseToMD(String str) {
        try {
            // For example, "2015-03-06" becomes "03-06".
            str = formats.format(format.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getNowTime() {
        Date now = new Date();
        return formatsj.format(now);
    }

    public static String getNowTimeFz() {
        Date now = new Date();
        return formatsjfz.format(now);
    }

    public static String getNowTimeString() {
        Date now = new Date();
        return formatw.format(now);
    }

    /**
     * Today's date with an end-of-day time appended, for example "2015-03-06 23:59:59".
     */
    public static String getNowTimeH24String() {
        String str = getNowDateHString();
        str += " 23:59:59";
        return str;
    }

    public static String getNowDateHString() {
        Date now = new Date();
        return format.format(now);
    }

    public static String getNextDateHString() {
        Calendar cal = Calendar.getInstance();
        // Calendar.add carries over month and year ends, so on Dec 31 this gives Jan 1 of the next
        // year.
        cal.add(Calendar.DATE, 1);
        return format.format(cal.getTime());
    }

    public static String getDayAndMonth() {
        Date now = new Date();
        return formatmd.format(now);
    }

    /**
     * 得到类似 2015年06月01日 格式的当前日期
     */

    public static String getYMD() {
        return formatymd.format(new Date());
    }

    /**
     * 得到NowTime的n天前或者后  得到类似  2015年6月01日 格式的时间
     */
    public static String getDaysLaterYmd(int times) {
        Calendar now = Calendar.getInstance();
        // A negative count goes back in time; -1 gives yesterday in the Chinese year-month-day
        // form.
        now.add(Calendar.DATE, times);
        Date date = now.getTime();
        return formatymd.format(date);
    }

    /**
     * Same day offset as getDaysLaterYmd, but returned in "yyyy-MM-dd" form.
     */
    public static String getDaysLaterEn(int time) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, time);
        Date date = cal.getTime();
        return format.format(date);
    }

    /**
     * @param offset 偏移值
     */
    public static String getWeekDate(int offset) {
        // Shifts today by offset days and formats the result with the weekday pattern. offset 0
        // gives the same text as getNowDateWeek.
        String result = null;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        Date date = cal.getTime();
        result = formatrqxq.format(date);
        return result;
    }

    public static String getYmdHm() {
        return formatymdSh.format(new Date());
    }

    /**
     * '2015年03月06日' 转换为 2015-03-06
     */
    public static String formatWithoutMh(String str) {
        try {
            // For example, "2015年03月06日" becomes "2015-03-06".
            str = format.format(formatymd.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * '2015年03月06日 10时36分' 转换为 2015-03-06 10:36:00
     */
    public static String formatWithMh(String str) {
        try {
            // The seconds are always "00", because formatymdSh has no seconds field. For example,
            // "2015年03月06日 10时36分" becomes "2015-03-06 10:36:00".
            str = formatw.format(formatymdSh.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 'yyyy-MM-dd HH:mm' 转换为 yyyy年MM月dd日
     */
    public static String fromatYmdToCh(String str) {
        try {
            // The hour and minute are parsed but dropped from the output.
            str = formatymd.format(formath24.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 'yyyy-MM-dd HH:mm' 转换为 yyyy年MM月dd日 HH时mm分
     */
    public static String fromatYmdShToCh(String str) {
        try {
            // Logs the input and the result at info level. If the parse fails, only the input line
            // is logged.
            Log.i("DateFormatUtil", "arg---str:" + str);
            str = formatymdSh.format(formath24.parse(str));
            Log.i("DateFormatUtil", "arg---str1:" + str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取当前时间格式为yyyy-MM-dd HH:mm
     *
     * @return
     */
    public static String getYmdHmEn() {
        return formath24.format(new Date());
    }

    public static String getYM() {
        return formatym.format(new Date());
    }

    /**
     * 根据当日时间获取相差月数时间  yyyy-MM格式
     *
     * @param month
     * @return
     */
    public static String getYm(int month) {
        Calendar now = Calendar.getInstance();
        // Adding months clamps the day to the target month's length; on Mar 31, month -1 lands in
        // February. Only year and month are printed, so the result is "2015-02".
        now.add(Calendar.MONTH, month);
        Date date = now.getTime();
        return formatym.format(date);
    }

    /**
     * 时间转换格式为yyyy-MM
     *
     * @param s
     * @return
     */
    public static String formatYm(String s) {
        try {
            // For example, "2015-03-06" becomes "2015-03".
            s = formatym.format(format.parse(s));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 返回相差天数天时间  yyyy-MM格式
     *
     * @param day
     */
    public static String getPreDayYm(int day) {
        // The offset is in days but only year and month are printed. For example, -1 on 2015-03-01
        // gives "2015-02".
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, day);
        Date date = now.getTime();
        return formatym.format(date);
    }

    /**
     * 得到 yyyy-MM-dd格式当月起始时间
     */
    public static String getStartDate(String date) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Parsing "yyyy-MM" yields the first moment of that month. If parsing fails, the
            // builder stays empty and "" is returned.
            Date d = formatym.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, hence the +1. Months below 10 get a leading zero, so
            // March gives "2015-03-01".
            int month = cal.get(Calendar.MONTH) + 1;
            stringBuilder.append(year).append("-");
            if (month < 10) {
                stringBuilder.append("0").append(month);
            } else {
                stringBuilder.append(month);
            }
            stringBuilder.append("-").append("01");


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 得到 yyyy-MM-dd格式当月最后时间
     */
    public static String getEndDate(String date) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            Date d = formatym.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            stringBuilder.append(year).append("-");
            if (month < 10) {
                stringBuilder.append("0").append(month);
            } else {
                stringBuilder.append(month);
            }
            //获取某月最大天数
            int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            // getActualMaximum accounts for leap years, so "2016-02" gives "2016-02-29". The value
            // is at least 28, so it never needs padding.
            stringBuilder.append("-").append(lastDay);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 得到当月的起始时间   返回string[] 数组
     */
    public static String[] getMonthStartAndEndDay(Calendar upDate) {
        // Returns the first and last day of upDate's month as {start, end}. For February 2015 this
        // is {"2015-02-01", "2015-02-28"}. The Calendar itself is only read.
        String str[] = new String[2];
        int year = upDate.get(Calendar.YEAR);
        int month = upDate.get(Calendar.MONTH) + 1;
        String s1 = year + "-" + format(month) + "-01";
        String s2 = year + "-" + format(month) + "-" + upDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        str[0] = s1;
        str[1] = s2;
        return str;
    }

    /**
     * Zero-pads a month number to two digits: 3 becomes "03" and 11 stays "11".
     */
    private static String format(int month) {
        String tmp = "" + month;
        if (month < 10) {
            tmp = "0" + month;
        }
        return tmp;
    }

    /**
     * 输入框只保留小数点后一位
     */
    public static void setPoint(EditText... vEditTexts) {
        // Each field gets its own listener limited to DECIMAL_DIGITS places.
        for (int i = 0; i < vEditTexts.length; i++) {
            final EditText editText = vEditTexts[i];
            setPoint(editText, DECIMAL_DIGITS);
        }
    }

    /**
     * 可根据需求决定小数点后保留位数
     */
    public static void setPoint(final EditText editText, final int decamalDigits) {
        // The listener rewrites the text inside onTextChanged, and each setText fires it again.
        // The rewritten text then passes every check unchanged, so the repeat call stops.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // pos is the index of the last dot, and length-1-pos counts the characters
                    // after it. With 1 digit allowed, "12.345" has pos 2 and 3 trailing
                    // characters, so it is cut to "12.3" and the cursor moves to the end.
                    int pos = s.toString().trim().lastIndexOf(".");
                    if (s.length() - 1 - pos > decamalDigits) {
                        s = s.subSequence(0,
                                decamalDigits + pos + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes ".0".
                if (s.toString().trim().substring(0).equals(".")) {
                    s = s + "0";
                    editText.setText(s);
                }

                // A leading zero may only be followed by a dot. "05" is reduced to "0" with the
                // cursor after it, while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 转换类似2016-05-16 13:41  的时间格式为2016-05-16 13:41:00
     */
    public static String formatTime(String oldTime) {
        //判断一下格式  如果符合2016-05-16 13:41  补够2016-05-16 13:41:00
        String newTime = oldTime;
        // Only a 16-character string is treated as "yyyy-MM-dd HH:mm" and gets ":00" appended.
        // Strings of any other length are returned as given.
        if (oldTime.length() == 16) {
            newTime = oldTime + ":00";
        }
        return newTime;
    }

    /**
     * 2个日期相差的天数: date2 - date1
     *
     * @param date1:需要比较的时间 不能为空(null)
     * @param date2:被比较的时间  不能为空(null)
     * @return
     */
    public static long getBetweenDay(Date date1, Date date2) {
        Calendar d1 = new GregorianCalendar();

        d1.setTime(date1);
        Calendar d2 = new GregorianCalendar();
        d2.setTime(date2);

        // The millisecond difference is divided by 86,400,000 and truncated toward zero. So 36
        // hours gives 1, and a date2 before date1 gives a negative count.
        long days = (d2.getTime().getTime() - d1.getTime().getTime()) / (1000 * 60 * 60 * 24);
        return days;

    }

}
