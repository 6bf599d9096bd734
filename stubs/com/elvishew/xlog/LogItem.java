// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog;

/**
 * 一条日志：级别、TAG、内容。拦截器可以修改或丢弃它。
 */
public class LogItem {
    public int level;
    public String tag;
    public String msg;

    public LogItem(int level, String tag, String msg) {
        this.level = level;
        this.tag = tag;
        this.msg = msg;
    }
}
