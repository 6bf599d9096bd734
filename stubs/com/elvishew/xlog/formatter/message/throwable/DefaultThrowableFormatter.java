// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.formatter.message.throwable;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常的完整堆栈文本。
 */
public class DefaultThrowableFormatter {

    public String format(Throwable tr) {
        if (tr == null) {
            return "null";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
