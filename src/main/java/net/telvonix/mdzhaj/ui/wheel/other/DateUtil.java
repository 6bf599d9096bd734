/*
 * Formats the current moment with the given pattern in the device locale, using a new formatter on
 * each call.
 */
package net.telvonix.mdzhaj.ui.wheel.other;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 按给定格式返回当前时间，如"yyyy-MM-dd HH:mm"
     */
    public static String getCurrentDay(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
