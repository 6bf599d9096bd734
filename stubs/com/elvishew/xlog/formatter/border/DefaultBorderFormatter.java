// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.formatter.border;

/**
 * 用边框把几段内容（线程、调用栈、消息）围起来，段与段之间加分隔线。
 */
public class DefaultBorderFormatter {
    private static final String TOP = "╔═══════════════════════════════════════════════════════════════════";
    private static final String DIVIDER = "╟───────────────────────────────────────────────────────────────────";
    private static final String BOTTOM = "╚═══════════════════════════════════════════════════════════════════";
    private static final String LEFT = "║ ";

    public String format(String[] segments) {
        StringBuilder sb = new StringBuilder(TOP);
        boolean first = true;
        for (String segment : segments) {
            if (segment == null || segment.length() == 0) {
                continue;
            }
            if (!first) {
                sb.append('\n').append(DIVIDER);
            }
            first = false;
            for (String line : segment.split("\n")) {
                sb.append('\n').append(LEFT).append(line);
            }
        }
        sb.append('\n').append(BOTTOM);
        return sb.toString();
    }
}
