// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.interceptor;

import com.elvishew.xlog.LogItem;

/**
 * 日志打印前的拦截器：返回 null 表示丢弃该日志。
 */
public interface Interceptor {
    LogItem intercept(LogItem log);
}
