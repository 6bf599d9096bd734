// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.flattener;

import com.elvishew.xlog.LogLevel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 形如 "2019-05-20 13:01:02.123 D/tag: message" 的一行。
 */
public class ClassicFlattener implements Flattener {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    @Override
    public CharSequence flatten(long timeMillis, int logLevel, String tag, String message) {
        String time;
        synchronized (format) {
            time = format.format(new Date(timeMillis));
        }
        return time + " " + LogLevel.getShortLevelName(logLevel) + "/" + tag + ": " + message;
    }
}
