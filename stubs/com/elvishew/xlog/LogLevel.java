// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog;

import android.util.Log;

/**
 * 日志级别，数值与 android.util.Log 相同，便于直接交给 Log.println。
 */
public class LogLevel {
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;
    /** 打印所有级别 */
    public static final int ALL = Integer.MIN_VALUE;

    /** 单字母级别名，如 D、W */
    public static String getShortLevelName(int level) {
        switch (level) {
            case VERBOSE:
                return "V";
            case DEBUG:
                return "D";
            case INFO:
                return "I";
            case WARN:
                return "W";
            case ERROR:
                return "E";
            default:
                return "V";
        }
    }
}
