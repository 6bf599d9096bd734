// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.printer;

/**
 * 日志打印器。
 */
public interface Printer {
    void println(int logLevel, String tag, String msg);
}
