/*
 * Keeps strings in a private SharedPreferences file and stamps every write with the current time
 * under "cachedate". computeTimeInerval can then report how many seconds have passed since the
 * last write to any key in that file. An instance opens its file once in the constructor and
 * reuses that one editor for all writes.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 基于 SharedPreferences 的数据缓存，并记录写入时间
 * 
 */
public class DataCacheUtil {
    private static final DateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private static final String CACHE_DATE = "cachedate";
    public static final String CACHE_ORG_KEY = "orgkey";
    public static final String CACHE_ORG = "org";
    public static final String CACHE_CONTACT = "contact";
    private SharedPreferences sharedPreferences ;
    private SharedPreferences.Editor editor ;
    private Context context;

    public DataCacheUtil(Context context, String file) {
        openOrCreateFile(context, file);
    }

    /**
     * 打开或创建文件
     * 
     * @param context
     * @param file
     */
    private void openOrCreateFile(Context context, String file) {
        this.context = context;
        sharedPreferences = context
                .getSharedPreferences(file, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void write(String key, String value) {
        Calendar nowCalendar = Calendar.getInstance();

        // The stamp and the value go into the same commit, so they are saved together.
        editor.putString(CACHE_DATE, format.format(nowCalendar.getTime()));
        editor.putString(key,value);
        editor.commit();
    }

    public String read(String key) {
        // A missing key reads as "", the same as a stored empty string.
        return sharedPreferences.getString(key, "");
    }

    /**
     * 计算时间间隔
     * 
     * @return long 时间间隔，单位为S
     */
    public long computeTimeInerval() {
        // With no stored stamp the fallback is now, which gives 0, and a stamp that fails to parse
        // is caught and also gives 0. The stamp keeps whole seconds only: a write at 10:00:00.900
        // read at 10:05:30.700 gives 330700 / 1000 = 330.
        long secondSpan = 0;
        Calendar nowCalendar = Calendar.getInstance();
        Calendar cacheCalendar = Calendar.getInstance();
        try {
            String cacheDate = sharedPreferences.getString(CACHE_DATE, format.format(nowCalendar.getTime()));
            Date date = format.parse(cacheDate);
            cacheCalendar.setTime(date);
            secondSpan = (nowCalendar.getTimeInMillis()
                    - cacheCalendar.getTimeInMillis()) / 1000;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return secondSpan;
    }

}
