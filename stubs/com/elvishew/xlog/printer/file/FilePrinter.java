// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.printer.file;

import android.util.Log;

import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.flattener.Flattener;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.backup.BackupStrategy;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 把日志逐行追加到 folderPath 下的文件，文件名由 FileNameGenerator 给出。
 * 每换一个文件（如日期变了）时，删除目录中最后修改时间早于 fileDelDays 天前的文件。
 */
public class FilePrinter implements Printer {
    private static final String TAG = "FilePrinter";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final String folderPath;
    private final FileNameGenerator fileNameGenerator;
    private final BackupStrategy backupStrategy;
    private final Flattener flattener;
    private final int fileDelDays;

    private String currentName;
    private File currentFile;
    private BufferedWriter writer;

    private FilePrinter(Builder builder) {
        folderPath = builder.folderPath;
        fileNameGenerator = builder.fileNameGenerator != null ? builder.fileNameGenerator : new DateFileNameGenerator();
        backupStrategy = builder.backupStrategy != null ? builder.backupStrategy : new NeverBackupStrategy();
        flattener = builder.flattener != null ? builder.flattener : new ClassicFlattener();
        fileDelDays = builder.fileDelDays;
    }

    /**
     * This stub writes and flushes on the caller's thread, while xlog's FilePrinter queues each
     * log and writes it on a background worker thread.
     */
    @Override
    public synchronized void println(int logLevel, String tag, String msg) {
        long now = System.currentTimeMillis();
        String name = fileNameGenerator.generateFileName(logLevel, now);
        try {
            if (writer == null || !name.equals(currentName) || !currentFile.exists()) {
                open(name);
            }
            if (backupStrategy.shouldBackup(currentFile)) {
                close();
                File backup = new File(folderPath, name + ".bak");
                backup.delete();
                currentFile.renameTo(backup);
                open(name);
            }
            writer.write(flattener.flatten(now, logLevel, tag, msg).toString());
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
            Log.w(TAG, "write log failed: " + e.getMessage());
            close();
        }
    }

    private void open(String name) throws IOException {
        close();
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folderPath);
        }
        currentName = name;
        currentFile = new File(folder, name);
        deleteOldFiles(folder, currentFile);
        writer = new BufferedWriter(new FileWriter(currentFile, true));
    }

    private void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                // 关闭失败不影响下次重新打开
            }
            writer = null;
        }
    }

    /** fileDelDays 小于等于 0 时不删除 */
    private void deleteOldFiles(File folder, File keep) {
        if (fileDelDays <= 0) {
            return;
        }
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        long limit = System.currentTimeMillis() - fileDelDays * DAY_MILLIS;
        for (File file : files) {
            if (file.isFile() && !file.equals(keep) && file.lastModified() < limit) {
                file.delete();
            }
        }
    }

    public static class Builder {
        private final String folderPath;
        private FileNameGenerator fileNameGenerator;
        private BackupStrategy backupStrategy;
        private Flattener flattener;
        private int fileDelDays;

        public Builder(String folderPath) {
            this.folderPath = folderPath;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            this.fileNameGenerator = generator;
            return this;
        }

        public Builder backupStrategy(BackupStrategy strategy) {
            this.backupStrategy = strategy;
            return this;
        }

        public Builder logFlattener(Flattener flattener) {
            this.flattener = flattener;
            return this;
        }

        /** 保留最近 days 天的日志文件，更早的删除 */
        public Builder setFileDelDays(int days) {
            this.fileDelDays = days;
            return this;
        }

        public FilePrinter build() {
            return new FilePrinter(this);
        }
    }
}
