// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.formatter.stacktrace;

/**
 * 调用栈，每层一行，逐层缩进。
 */
public class DefaultStackTraceFormatter {

    public String format(StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder();
        if (stackTrace == null || stackTrace.length == 0) {
            return sb.toString();
        }
        for (int i = 0; i < stackTrace.length; i++) {
            if (i > 0) {
                sb.append('\n');
                for (int j = 0; j < i; j++) {
                    sb.append("  ");
                }
            }
            sb.append(i == stackTrace.length - 1 ? "└ " : "├ ").append(stackTrace[i].toString());
        }
        return sb.toString();
    }
}
