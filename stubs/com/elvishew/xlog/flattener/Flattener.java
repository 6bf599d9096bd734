// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.flattener;

/**
 * 把一条日志压成写入文件的一行。
 */
public interface Flattener {
    CharSequence flatten(long timeMillis, int logLevel, String tag, String message);
}
