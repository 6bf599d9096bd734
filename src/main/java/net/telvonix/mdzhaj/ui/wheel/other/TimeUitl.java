/*
 * Groups date-time helpers: formatting the device clock as strings, measuring the span between two
 * formatted timestamps in hours or minutes, checking which of two minute-precision timestamps is
 * earlier, and reading the current time from an HTTP response header with the local clock as
 * fallback. Each method that parses or formats builds its own SimpleDateFormat per call. Only
 * getPoorSysTime needs the object from getInstance, because it reads the per-instance duration
 * fields.
 */
package net.telvonix.mdzhaj.ui.wheel.other;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换
 */
public class TimeUitl {
	
	private static TimeUitl instance = null;
	private long justNow=60;
	private long second=60*60;
	private long hour=60*60*24;
	private long day=60*60*24*7;
	
	/**
	 * Durations in seconds (a day, an hour, a minute) used by getPoorSysTime.
	 */
	private long oneday = 3600 * 24;  
	private long onehour = 3600;  
	private long oneminute = 60;  
	
	public final String[] num_month={"一","二","三","四","五","六","七","八","九","十","十一","十二"};
	
	private TimeUitl(){
		
	}
	
	
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static TimeUitl getInstance(){
		if(instance==null){
			instance = new TimeUitl();
		}
		return instance;
	}
	
	/**
	 * Takes an epoch-millisecond string and describes how far in the future it lies as days, hours
	 * and minutes, each part followed by a space and left out when zero; seconds are dropped. E.g.
	 * a gap of 90061000 ms is 90061 s: day 1 with 3661 s left, hour 1 with 61 left, minute 1,
	 * giving "1天 1小时 1分钟 ". A past or current time, or a non-numeric string, returns "0"; a future
	 * gap under one minute returns an empty string.
	 */
	public String getPoorSysTime(String time){
		String retime = "0";
		try{
			long ctime = Long.parseLong(time);
			long stime = System.currentTimeMillis();
			long poor = (ctime - stime)/1000;
			if(poor > 0){
				// These locals shadow the fields of the same names; the divisors are oneday,
				// onehour and oneminute.
				long day = poor / oneday;  
				long hour = 0;  
				long minute = 0;  
				poor = poor % oneday;  
				if(poor > 0){  
					hour = poor / onehour;  
					poor = poor % onehour;  
					if(poor > 0){  
						minute = poor / oneminute;  
					}  
				}  
				retime = "";
				if(day > 0){
					retime += day+"天 ";
				}
				if(hour > 0){
					retime +=hour+"小时 ";
				}
				if(minute > 0){
					retime +=minute+"分钟 ";
				}
			}
			
		}catch(Exception e){
			
		}
		
		return retime;
	}
	
	
	/**
	 * 获取当前日期
	 */
	public static String getCurrentDay() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(d);
	}
	public static String getCurrentDay2() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(d);
	}

	/**
	 * 获取当前时间
	 */
	static public String getCurrentTime() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(d);
	}

	/**
	 * 获取当前时间
	 */
	static public String getCurrentTime1() {
		// Minute precision, the same pattern isTimeBefore parses.
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(d);
	}
	//去除yyyy-MM-dd HH:mm:ss.0时间结尾的 .0
	static public String formatDate(String dateStr){
		String disposedDateStr = dateStr;
		// Cuts at the first ".0" found anywhere in the string, e.g. "12:30:05.0" becomes
		// "12:30:05"; a null argument throws NullPointerException.
		if(dateStr.contains(".0")){
			disposedDateStr = dateStr.substring(0, dateStr.indexOf(".0"));
		}
		return disposedDateStr;
	}
	
	/** 
	* <p>描述：得到两个时间的时间差，返回类型为小时</p>
	* <p>参数：startTime开始时间，endTime结束时间，format时间格式</p>
	*/
	public  static float compare(String startTime, String endTime, String format) {
		float workTime = 0;
	    try {
	    	System.out.println("startTime"+startTime+"endTime"+endTime);
	        SimpleDateFormat sd = new SimpleDateFormat(format);
	        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
	        long nh = 1000 * 60 * 60;// 一小时的毫秒数
	        long nm = 1000 * 60;// 一分钟的毫秒数
	        long ns = 1000;// 一秒钟的毫秒数

	        // Seconds are computed only for the log line; the result counts days, hours and
	        // minutes, e.g. a 1 h 30 min 45 s gap yields 1 + 30/60 = 1.5. A ParseException leaves
	        // the result at 0, and an end before the start gives a negative value.
	        long diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();// 获得两个时间的毫秒时间差异
	        long day = diff / nd;// 计算差多少天
	        long hour = diff % nd / nh;// 计算差多少小时
	        long min = diff % nd % nh / nm;// 计算差多少分钟
	        long sec = diff % nd % nh % nm / ns;// 计算差多少秒
	        workTime = (day*24)+hour+((float)min/60);
	        System.out.println("时间相差："+day+"天"+hour+"小时"+min+"分钟"+sec+"秒。");
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
	    
	    return workTime;

	}
	/** 
	* <p>描述：得到两个时间的时间差，返回类型为分钟</p>
	* <p>参数：startTime开始时间，endTime结束时间，format时间格式</p>
	*/
	public  static long compareMin(String startTime, String endTime,String format) {
		long workTime = 0;
	    try {
	    	System.out.println("startTime"+startTime+"endTime"+endTime);
	        SimpleDateFormat sd = new SimpleDateFormat(format);
	        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
	        long nh = 1000 * 60 * 60;// 一小时的毫秒数
	        long nm = 1000 * 60;// 一分钟的毫秒数
	        long ns = 1000;// 一秒钟的毫秒数

	        long diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();// 获得两个时间的毫秒时间差异
	        long day = diff / nd;// 计算差多少天
	        long hour = diff % nd / nh;// 计算差多少小时
	        long min = diff % nd % nh / nm;// 计算差多少分钟
	        long sec = diff % nd % nh % nm / ns;// 计算差多少秒
	        long hd  = day*24;
	        // Whole minutes with leftover seconds truncated, e.g. 1 day 2 h 5 min 59 s gives (24 +
	        // 2) * 60 + 5 = 1565.
	        workTime = ((hd+hour)*60)+min;
	        System.out.println("时间相差："+day+"天"+hour+"小时"+min+"分钟"+sec+"秒。");
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
	    
	    return workTime;

	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getCurNetTime(){
		String curNetTime="";
		
		try {
			// Connects on the calling thread, blocking it, and uses only the server's Date
			// response header, not the body.
			URL url = new URL("http://www.bjtime.cn");//取得资源对象 
			URLConnection uc=url.openConnection();//生成连接对象 
			uc.connect(); //发出连接 
			long   time=uc.getDate(); //读取网站日期时间 
			Date   date=new Date(time); //转换为标准时间对象 
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
			curNetTime=sdf.format(date);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			// Runs after the try or either catch, so an I/O failure still yields the device time
			// from getCurrentTime.
			if(curNetTime==null||"".equals(curNetTime)){
				curNetTime=getCurrentTime();
			}
		}
		
		return curNetTime;
	}
	
	/**
	 * 
	 * <p>描述：判断日期  time1是否在 time2之前</p>
	 * <p>方法名：isTimeBefore</p>
	 * <p>参数：time1比较时间1,time2比较时间2,
	 * 			日期格式 yyyy-MM-dd HH:mm </p>
	 */
	public static boolean isTimeBefore(String time1,String time2){
		boolean result = false;
		Date date1 = null;
		Date date2 = null;
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			if(!TextUtils.isEmpty(time1)){
				date1 = sdf.parse(time1);
			}
			if(!TextUtils.isEmpty(time2)){
				date2 = sdf.parse(time2);
			}
			// True only when both strings are non-empty, both parse in this format and time1 is
			// strictly earlier; equal times, an empty argument or a ParseException all give false.
			if(date1 != null && date2 != null){
				result = date1.before(date2);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    return result;
	}
	
}
