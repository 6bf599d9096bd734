// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog;

import com.elvishew.xlog.interceptor.Interceptor;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日志入口：按配置过滤、拼装线程与调用栈信息，再交给每个打印器。
 * 未初始化时使用默认配置并只打印到 logcat。
 */
public class XLog {
    private static LogConfiguration sConfig;
    private static Printer[] sPrinters;

    public static synchronized void init(LogConfiguration config, Printer... printers) {
        sConfig = config;
        sPrinters = printers != null && printers.length > 0 ? printers : new Printer[]{new AndroidPrinter()};
    }

    public static void d(String msg) {
        println(LogLevel.DEBUG, msg);
    }

    private static void println(int level, String msg) {
        LogConfiguration config;
        Printer[] printers;
        synchronized (XLog.class) {
            // Logging before init falls back to a default configuration in this stub, while xlog
            // throws an IllegalStateException when XLog has not been initialized.
            if (sConfig == null) {
                init(new LogConfiguration.Builder().build());
            }
            config = sConfig;
            printers = sPrinters;
        }
        if (level < config.logLevel) {
            return;
        }
        LogItem item = new LogItem(level, config.tag, msg);
        for (Interceptor interceptor : config.interceptors) {
            item = interceptor.intercept(item);
            if (item == null) {
                return;
            }
        }
        List<String> segments = new ArrayList<>();
        if (config.withThread) {
            segments.add(config.threadFormatter.format(Thread.currentThread()));
        }
        if (config.withStackTrace) {
            segments.add(config.stackTraceFormatter.format(callerStack(config.stackTraceDepth)));
        }
        segments.add(item.msg == null ? "null" : item.msg);
        String text = segments.size() > 1
                ? config.borderFormatter.format(segments.toArray(new String[0]))
                : segments.get(0);
        for (Printer printer : printers) {
            printer.println(item.level, item.tag, text);
        }
    }

    /** 调用 XLog 之处起的 depth 层调用栈 */
    private static StackTraceElement[] callerStack(int depth) {
        StackTraceElement[] all = new Throwable().getStackTrace();
        int start = 0;
        while (start < all.length && XLog.class.getName().equals(all[start].getClassName())) {
            start++;
        }
        int end = Math.min(all.length, start + depth);
        return Arrays.copyOfRange(all, start, end);
    }
}
