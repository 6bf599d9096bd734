// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.printer.file.backup;

import java.io.File;

/**
 * 决定日志文件写满时是否改名备份。
 */
public interface BackupStrategy {
    boolean shouldBackup(File file);
}
