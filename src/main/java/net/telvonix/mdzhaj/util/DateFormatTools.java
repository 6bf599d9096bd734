/*
 * Builds date strings from the current clock through shared static SimpleDateFormat fields.
 * Calendar helpers shift by months or minutes and compute this week's Monday-to-Sunday range, this
 * month's range and a quarter. Alongside these are helpers that turn two hex characters into a
 * byte and a byte back into two hex characters, plus a check that treats whitespace-only text as
 * empty.
 */
package net.telvonix.mdzhaj.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatTools {
	public static final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	public static final DateFormat formatd = new SimpleDateFormat("yyyyMMdd");
	public static final DateFormat formatw = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final DateFormat formatw2 = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
	public static final DateFormat formatws = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	public static final DateFormat formatws2 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	public static final DateFormat formatm = new SimpleDateFormat("MM-dd HH:mm");
	public static final DateFormat formats = new SimpleDateFormat("MM-dd");
	public static final DateFormat matter_cn = new SimpleDateFormat("现在时间:yyyy年MM月dd日 HH时mm分ss秒");
	public static final DateFormat formatrqxq = new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA);
	public static final DateFormat formatsj = new SimpleDateFormat("HH:mm:ss");
	public static final DateFormat formatsjfz = new SimpleDateFormat("HH:mm");
	public static final DateFormat formath24 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final DateFormat formatmd = new SimpleDateFormat("MM月dd日", Locale.CHINA);
	public static final DateFormat formatym = new SimpleDateFormat("yyyy-MM");
	public static final DateFormat formatymC = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
	public static final DateFormat formaty = new SimpleDateFormat("yyyy");


	public static String getYmChina() {
		Date date= new Date();

		return formatymC.format(date);
	}

	/**
	 * Returns the year after shifting by abs months, so in December abs = 1 gives the following
	 * year.
	 */
	public static String getYear(int abs) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, abs);
		Date date = calendar.getTime();

		return formaty.format(date);
	}

	/**
	 *
	 * @param abs 相对当前月份的偏移月数
	 * @return 季度（1-4）
	 */
	public static int getSeason(int abs) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, abs);
		// Calendar.MONTH is zero-based (0 to 11), so each quarter spans three values. For example,
		// abs = -1 in January lands on month 11, which is quarter 4.
		int month = calendar.get(Calendar.MONTH);
		System.out.println("month is " + month);

		int season = -1;
		if (month > -1 && month < 3) {
			season = 1;
		} else if (month > 2 && month < 6) {
			season = 2;
		} else if (month > 5 && month < 9) {
			season = 3;
		} else if (month > 8 && month < 12) {
			season = 4;
		}

		return season;
	}

	public static String getYm(int abs) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, abs);
		Date date= calendar.getTime();
		return formatym.format(date);
	}

	public static String getWeekPeriod() {
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting one makes Monday 1.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// 周日算作一周的第 7 天
		if (dayOfWeek == 0) {
			dayOfWeek = 7;
		}
		// Moves forward to this week's Sunday for the end, then back six days to Monday for the
		// start. For a Wednesday (3) that is +4 then -6. The result reads "start~end".
		calendar.add(Calendar.DAY_OF_MONTH, 7 - dayOfWeek);
		Date date = calendar.getTime();
		String end = format.format(date);

		calendar.add(Calendar.DAY_OF_MONTH, - 6);
		date= calendar.getTime();
		String start = format.format(date);

		return start + "~" + end;
	}

	public static String getMonthPeriod() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		Date date = calendar.getTime();
		String start = format.format(date);

		// Starting from day 1 makes adding a month land on the next month's first day, and one day
		// back gives this month's last day. Adding a month from the 31st would instead clamp into
		// the next month and end one day early.
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DAY_OF_MONTH, -1);

		date= calendar.getTime();
		String end = format.format(date);
		return start + "~" + end;
	}

	public static String getMinutesAbs(int abs) {
		long time = new Date().getTime();
		// abs is in minutes, and a negative value goes back in time.
		time += 60 * 1000 * abs;
		Date date = new Date(time);

		return formatw.format(date);
	}

	public static  String getCurrentMonth() {
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		return formatym.format(date);
	}
	public static  String getCurrentYear() {
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		return formaty.format(date);
	}


	public static  String getNowDateWeek() {
		Date date= new Date();
		return formatrqxq.format(date);
	}

	public static  String getNowTime() {
		Date date= new Date();
		return formatsj.format(date);
	}

	public static  String getNowTimeFz() {
		Date date= new Date();
		return formatsjfz.format(date);
	}

	public static  String getNowTimeString() {
		Date date= new Date();
		return formatw.format(date);
	}

	public static  String getNowTime4MinuteString() {
		Date date= new Date();
		return formath24.format(date);
	}

	public static  String getNowTimeH24String() {
		// Appends the last second of the day to today's date, giving an end-of-day bound.
		String time = getNowDateHString();
		return time + " 23:59:59";
	}

	public static  String getNowTimeHString() {
		Date date= new Date();
		return formatw2.format(date);
	}

	public static  String getNowDateHString() {
		Date date= new Date();
		return format.format(date);
	}

	public static  String getNowDateString() {
		Date date= new Date();
		return formatd.format(date);
	}

	public static  String getDefaultBh() {
		Date date= new Date();
		// Gives 17 digits down to the millisecond, so two calls within the same millisecond return
		// the same string.
		return formatws2.format(date);
	}

	public static String getDayAndMonth(){
		Date date= new Date();
		return formatmd.format(date);
	}

	public static  String getMonthLater(int abs) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, abs);
		Date date= calendar.getTime();
		return formatymC.format(date);
	}


	public static  String getMonthStart() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		Date date= calendar.getTime();
		return format.format(date);
	}

	public static  String getMonthEnd() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Uses the same day-1 step as getMonthPeriod, so the result is this month's last day.
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DAY_OF_MONTH, -1);

		Date date= calendar.getTime();
		return format.format(date);
	}

	public static Date getNowDate(){
		return new Date();
	}

	/**
	 * Returns Num zeros, so 3 gives "000", and zero or a negative count gives "".
	 */
	public static String AddZero(int Num){
		String ret="";
		for(int i=1; i <=Num;i++){
			ret = "0"+ret;
		}
		return ret;
	}
	
	public static byte stringToByte(String str){
		// The first two characters are read as hex digits, the first as the high nibble. A string
		// shorter than two characters throws StringIndexOutOfBoundsException, and a non-hex
		// character throws NumberFormatException.
		byte[] tem0 = str.substring(0,1).getBytes();
    	byte[] tem1 = str.substring(1,2).getBytes();
    	byte b0 = Byte.decode("0x" + new String(tem0)).byteValue();
        b0 = (byte) (b0 << 4);
        byte b1 = Byte.decode("0x" + new String(tem1)).byteValue();
        // The nibbles do not overlap, so XOR joins them: "3f" gives 3 << 4 = 48, and 48 ^ 15 = 63,
        // which is 0x3F. A high nibble of 8 or more wraps negative, but the bit pattern stays the
        // same.
        return (byte) (b0 ^ b1);
	}

    /**
     * Does the same as stringToByte, but each argument is the code of one hex character, turned
     * into a String with the platform charset.
     */
    public static byte uniteBytes(byte src0, byte src1) {
        byte _b0 = Byte.decode("0x" + new String(new byte[]{src0}))
                .byteValue();
        _b0 = (byte) (_b0 << 4);
        byte _b1 = Byte.decode("0x" + new String(new byte[]{src1}))
                .byteValue();
        return (byte) (_b0 ^ _b1);
    }

    public static boolean isEmpty(String input)
    {
        // null, "" and whitespace-only text all count as empty.
        if (input == null || "".equals(input)||(input.trim().length()<1))
            return true;

        return false;

    }
    public static String byteToString(byte bytes){
       // Masking with 0xFF stops negative bytes from sign-extending, so (byte) -1 gives "ff". A
       // single digit is padded, so 5 gives "05", and each result is logged at info level.
       String hex = Integer.toHexString(bytes & 0xFF);
       if(hex.length() == 1){
               hex = '0' + hex;
       }
       Log.i("info","hex == "+hex);
       return hex;
    }

            
}
