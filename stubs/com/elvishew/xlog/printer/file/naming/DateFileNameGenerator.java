// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.printer.file.naming;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 以日期为文件名，如 "2019-05-20"，每天一个日志文件。
 */
public class DateFileNameGenerator implements FileNameGenerator {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    public String generateFileName(int logLevel, long timestamp) {
        synchronized (format) {
            return format.format(new Date(timestamp));
        }
    }
}
