// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.printer.file.naming;

/**
 * 日志文件名生成器。
 */
public interface FileNameGenerator {
    String generateFileName(int logLevel, long timestamp);
}
