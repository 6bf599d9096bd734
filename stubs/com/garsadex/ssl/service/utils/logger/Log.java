// Stand-in for the com.garsadex.ssl VPN SDK, not served by any registry; there is no VPN service behind it.
package com.garsadex.ssl.service.utils.logger;

/**
 * VPN 组件的日志，转给 android.util.Log。
 */
public class Log {

    public static void debug(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        android.util.Log.w(tag, msg, tr);
    }
}
