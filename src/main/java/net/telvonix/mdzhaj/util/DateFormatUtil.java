/*
 * Static date and time helpers built on shared SimpleDateFormat constants. They format the current
 * clock or an offset from it, convert date strings from one pattern to another, and build
 * yyyy-MM-dd month bounds by hand with zero padding. Every converter that reformats a string
 * parses with one pattern and formats with another. On a ParseException it prints the stack trace
 * and returns its input unchanged, so a caller cannot tell failure from success by the result
 * alone. A separate pair of setPoint methods installs a TextWatcher on EditText fields to limit
 * the digits after a decimal point and to tidy a leading zero or a lone point.
 */
package net.telvonix.mdzhaj.util;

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

public class DateFormatUtil {

	/**
	 * Default number of digits allowed after the decimal point by the varargs setPoint overload.
	 */
	public static final int DECIMAL_DIGITS = 1;
	/**
	 * Patterns without a locale use the device default locale; all formatters use the default time
	 * zone. DateUtil reads constants from both this lower-case group and the upper-case group
	 * below.
	 */
	public static final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	public static final DateFormat formatw = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final DateFormat formatm = new SimpleDateFormat("MM-dd HH:mm");
	public static final DateFormat formats = new SimpleDateFormat("MM-dd");
	/**
	 * EEEE with Locale.CHINA prints the full Chinese weekday name after the date.
	 */
	public static final DateFormat formatrqxq = new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA);
	public static final DateFormat formatsj = new SimpleDateFormat("HH:mm:ss");
	public static final DateFormat formatsjfz = new SimpleDateFormat("HH:mm");
	public static final DateFormat formath24 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final DateFormat formatmd = new SimpleDateFormat("MM月dd日", Locale.CHINA);
	public static final DateFormat formatymd = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
	public static final DateFormat formatymdSh = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINA);
	public static final DateFormat formatym = new SimpleDateFormat("yyyy-MM");

    public static final DateFormat FORMAT_YMD_HMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final DateFormat FORMAT_YMD_HM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final DateFormat FORMAT_YMD = new SimpleDateFormat("yyyy-MM-dd");
    public static final DateFormat FORMAT_YM = new SimpleDateFormat("yyyy-MM");
    public static final DateFormat FORMAT_Y = new SimpleDateFormat("yyyy");
    public static final DateFormat FORMAT_MD= new SimpleDateFormat("MM-dd");
    public static final DateFormat FORMAT_HMS = new SimpleDateFormat("HH:mm:ss");
    public static final DateFormat FORMATE_HM = new SimpleDateFormat("HH:mm");
    public static final DateFormat FORMAT_YMD_HM_CHINE = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINA);
    public static final DateFormat FORMAT_YMD_WEEK_CHINE = new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA);
    public static final DateFormat FORMAT_YMD_CHINE = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    public static final DateFormat FORMAT_MD_CHINE = new SimpleDateFormat("MM月dd日", Locale.CHINA);

	public static String getNowDateWeek(){
		Date date = new Date();
		return formatrqxq.format(date);
	}
	
	public static String getYMD(Date date){
		return format.format(date);
	}
	
	/**
	 * Round-trips through format to normalise a parseable yyyy-MM-dd string. Parsing is lenient,
	 * so month 13 rolls into January of the next year. Text after a valid date is ignored by
	 * parse, so a full timestamp is cut down to its date.
	 */
	public static String getYMD(String time){
		String ymd = time;
		try {
			ymd = format.format(format.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ymd;
	}
	
	/**
	 * Parses a full yyyy-MM-dd HH:mm:ss value with formatw and returns HH:mm, dropping seconds.
	 * Input without the time part fails to parse and comes back unchanged.
	 */
	public static String getHMS(String time){
		try {
			time = formatsjfz.format(formatw.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * yyyy-MM-dd in, MM-dd out; the year is discarded.
	 */
	public static String parseToMD(String dateStr){
		try {
			dateStr= formats.format(format.parse(dateStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	public static String getNowTime() {
		Date date = new Date();
		return formatsj.format(date);
	}

	public static String getNowTimeFz() {
		Date date = new Date();
		return formatsjfz.format(date);
	}

	public static String getNowMonthFz() {
		Date date = new Date();
		return formatym.format(date);
	}
	
	public static String getNowTimeString() {
		Date date = new Date();
		return formatw.format(date);
	}
	
	/**
	 * Today's date from getNowDateHString with the time fixed at the last second of the day.
	 */
	public static String getNowTimeH24String(){
		String time = getNowDateHString();
		return time + " 23:59:59";
	}

	public static String getNowDateHString() {
		Date date = new Date();
		return format.format(date);
	}

    public static String getNowDateSFString() {
        Date date = new Date();
        return formath24.format(date);
    }
	
	/**
	 * Calendar.add rolls the month and year over, so on the last day of a month this gives the
	 * first day of the next month.
	 */
	public static String getNextDateHString() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 1);

		return format.format(calendar.getTime());
	}
	
	public static String getDayAndMonth(){
		Date date = new Date();
		return formatmd.format(date);
	}
	
	public static String getYMD(){
		
		return formatymd.format(new Date());
	}

    /**
     * dateInterval may be negative for past days; the result uses the yyyy年MM月dd日 pattern.
     */
    public static String getDaysLaterYmd(int dateInterval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, dateInterval);
        Date date = calendar.getTime();
        return formatymd.format(date);
    }
	/**
	 * Same offset as getDaysLaterYmd but printed as yyyy-MM-dd.
	 */
	public static String getDaysLaterEn(int dateInterval) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, dateInterval);
		Date date = calendar.getTime();
		return format.format(date);
	}

	/**
	 * Same day offset, printed with the Chinese date and weekday pattern.
	 */
	public static String getWeekDate(int dateInterval){
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, dateInterval);
		Date date = calendar.getTime();
		return formatrqxq.format(date);
	}
	
	public static String getYmdHm(){
		return formatymdSh.format(new Date());
	}
	
		/**
		 * 带分时和不带分时日期格式化方法
		 * 将xxxx年xx月xx日类型转换成yyyy-MM-dd类型
		 */
	public static String formatWithoutMh(String str){
		// Hour and minute text after the day is ignored by parse, so both plain and timed Chinese
		// dates convert. Unparseable input is returned as is.
		try {
			str =format.format(formatymd.parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	public static String formatWithMh(String str){
		try {
			// Seconds in the output are always 00 because the input pattern has none.
			str =formatw.format(formatymdSh.parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String fromatYmdToCh(String str){
		try {
			// Needs yyyy-MM-dd HH:mm input. A bare yyyy-MM-dd fails on the missing time and is
			// returned unchanged.
			str =formatymd.format(formath24.parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String fromatYmdShToCh(String str){
		try {
			Log.i("DateFormatUtil", "arg---str:" + str);
			// Same input as fromatYmdToCh, but keeps hour and minute. The value is logged before
			// and after conversion.
			str =formatymdSh.format(formath24.parse(str));
			Log.i("DateFormatUtil", "arg---str1:" + str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

    public static String getYmdHmEn(){
        return formath24.format(new Date());
    }

	public static String getYM(){

		return formatym.format(new Date());
	}
	
	/**
	 * Calendar.add on MONTH clamps the day: from day 31, landing in a 30-day month gives day 30.
	 * Only year-month is printed, so the clamp does not show.
	 */
	public static String getYm(int dateInterval) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, dateInterval);
		Date date = calendar.getTime();
		return formatym.format(date);
	}
	
	public static String formatYm(String time){
		try {
			// yyyy-MM-dd in, yyyy-MM out.
			time = formatym.format(format.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * The offset is in days, not months. With padding -1 on the first of a month, the result is
	 * the previous month.
	 */
	public static String getPreDayYm(int padding){
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, padding);
		Date date = calendar.getTime();
		return formatym.format(date);
	}
	
	///根据yyyy-MM返回某月开始日期yyyy-MM-dd
	public static String getStartDate(String time){
		// On a parse failure sb stays empty, so the result is an empty string rather than the
		// input.
		StringBuilder sb = new StringBuilder();
			try {
				Date date = formatym.parse(time);
				Calendar aCalendar = Calendar.getInstance();
				aCalendar.setTime(date);
				int year = aCalendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, hence the +1. Months below 10 get a leading zero,
				// so month 3 appends -03.
				int month = aCalendar.get(Calendar.MONTH)+1;
				sb.append(year).append("-");
				if(month < 10)
					sb.append("0").append(month);
				else
					sb.append(month);
				sb.append("-").append("01");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		
		return sb.toString();
	}
	
	///根据yyyy-MM返回某月结束日期yyyy-MM-dd
	public static String getEndDate(String time){
		// On a parse failure this returns an empty string, as getStartDate does.
		StringBuilder sb = new StringBuilder();
		
		try {
			Date date = formatym.parse(time);
			Calendar aCalendar = Calendar.getInstance();
			aCalendar.setTime(date);
			int year = aCalendar.get(Calendar.YEAR);
			int month = aCalendar.get(Calendar.MONTH)+1;
			sb.append(year).append("-");
			if(month < 10)
				sb.append("0").append(month);
			else
				sb.append(month);
			
			// getActualMaximum uses the parsed year, so February gives 29 in a leap year and 28
			// otherwise. The day needs no padding because it is at least 28.
			int day=aCalendar.getActualMaximum(Calendar.DATE);

			sb.append("-").append(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}


	/**
	 * Returns the first and last day of the calendar's month as yyyy-MM-dd strings, with the month
	 * padded by format(int).
	 */
	public static String[] getMonthStartAndEndDay(Calendar today){
		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH)+1;

		String startDate = year+"-"+format(month)+"-01";
		String lastDay = year+"-"+format(month)+"-"+today.getActualMaximum(Calendar.DATE);

		return new String[]{startDate,lastDay};
	}
	/**
	 * Left-pads to two digits: 7 gives "07", 12 stays "12".
	 */
	private static String format(int temp){
		String format = ""+temp;
		if(temp<10){
			format = "0"+temp;
		}
		return format;
	}
	

	    /**
	     * Applies the DECIMAL_DIGITS limit of one decimal place to each field given.
	     */
	    public static void setPoint(final EditText ... editTexts) {
	        for (int i = 0; i < editTexts.length; i++) {
	            setPoint(editTexts[i], DECIMAL_DIGITS);
	        }
	    }

	    /**
	     * Each call adds another watcher, so calling it twice on one field stacks two watchers.
	     */
	    public static void setPoint(final EditText editText, final int decamalDigits) {
	        editText.addTextChangedListener(new TextWatcher() {
	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	            }

	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	                //删除“.”后面超过decamalDigits位后的数据
	                if (s.toString().contains(".")) {
	                    // The digits after the last point number s.length()-1-pos. With a limit of
	                    // 1, "3.456" has pos 1 and 3 digits, so it is cut to "3.4" and the cursor
	                    // is moved to the end.
	                    int pos = s.toString().trim().lastIndexOf(".");
	                    if (s.length() - 1 - pos > decamalDigits) {
	                        s = s.subSequence(0,
	                                decamalDigits + pos + 1);
	                        // setText inside onTextChanged re-enters this watcher with the
	                        // shortened text, which then passes this check.
	                        editText.setText(s);
	                        editText.setSelection(s.length());
	                    }
	                }
	                //只输入“.”时自动补0
	                if (s.toString().trim().substring(0).equals(".")) {
	                    // A field holding only "." becomes ".0".
	                    s = s + "0";
	                    editText.setText(s);
	                }

	                //如果第一位是0且后面不是“.”，只保留一个0
	                if (s.toString().startsWith("0")
	                        && s.toString().trim().length() > 1) {
	                    // A leading 0 followed by anything but a point, such as "05", is cut back
	                    // to "0" with the cursor after it.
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
	     * Pads a 16-character yyyy-MM-dd HH:mm value with :00 so it matches formatw. Other lengths
	     * pass through unchanged, and a null time throws.
	     */
	    public static String formatTime(String time){
	    	String formatTime = time;
	    	if(time.length()==16){
	    		formatTime = time+":00";
	    	}
	    	return formatTime;
	    }

    /**
     *  描述：计算两时间相隔天数.
     * @param date1 开始时间
     * @param date2 结束时间
     */
    public static int getBetweenDay(Date date1, Date date2) {
        Calendar d1 = new GregorianCalendar();
        d1.setTime(date1);

        Calendar d2 = new GregorianCalendar();
        d2.setTime(date2);

        // Starts from the difference in day of year, then adds the length of each year from
        // date1's year up to date2's. For example, day 360 of a 365-day year to day 5 of the next
        // gives 5-360+365 = 10. Times of day are ignored. Within one year the result is negative
        // when date2 is earlier.
        int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
        int y2 = d2.get(Calendar.YEAR);
        if (d1.get(Calendar.YEAR) != y2) {
            do {
                // The year length is read before add, so the year being stepped over is counted,
                // with 366 for a leap year.
                days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
                d1.add(Calendar.YEAR, 1);
            } while (d1.get(Calendar.YEAR) != y2);
        }
        return days;
    }
}
