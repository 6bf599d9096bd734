// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.formatter.thread;

/**
 * 线程信息，如 "Thread: main"。
 */
public class DefaultThreadFormatter {

    public String format(Thread thread) {
        return "Thread: " + thread.getName();
    }
}
