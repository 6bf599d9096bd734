// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.printer;

import android.util.Log;

/**
 * 打印到 logcat；过长的内容按行切成多段，避免 logcat 截断。
 */
public class AndroidPrinter implements Printer {
    private static final int MAX_CHUNK = 4000;

    @Override
    public void println(int logLevel, String tag, String msg) {
        if (msg.length() <= MAX_CHUNK) {
            Log.println(logLevel, tag, msg);
            return;
        }
        int start = 0;
        while (start < msg.length()) {
            int end = Math.min(msg.length(), start + MAX_CHUNK);
            int newline = msg.lastIndexOf('\n', end);
            if (end < msg.length() && newline > start) {
                end = newline;
            }
            Log.println(logLevel, tag, msg.substring(start, end));
            start = end < msg.length() && msg.charAt(end) == '\n' ? end + 1 : end;
        }
    }
}
