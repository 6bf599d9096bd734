// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.interceptor;

import com.elvishew.xlog.LogItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 丢弃 TAG 在黑名单中的日志。
 */
public class BlacklistTagsFilterInterceptor implements Interceptor {
    private final Set<String> blacklist;

    public BlacklistTagsFilterInterceptor(String... tags) {
        blacklist = new HashSet<>(Arrays.asList(tags));
    }

    @Override
    public LogItem intercept(LogItem log) {
        return blacklist.contains(log.tag) ? null : log;
    }
}
