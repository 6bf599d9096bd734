/*
 * Tracks whether the newest log file has already been uploaded. It picks the most recently
 * modified file in the log folder and compares its path and formatted modify time with the latest
 * UploadLogDao record. After an upload, it stores a new record for that file. isNeedUpload and
 * addUploadRecord both rescan the folder, so they act on whichever file is newest at the moment of
 * each call.
 */
package net.telvonix.mdzhaj.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.base.Constant;
import net.telvonix.mdzhaj.dao.UploadLogDao;
import net.telvonix.mdzhaj.entity.UploadLog;

/**
 * 日志上传记录：日志文件在 Constant.ROOT_DIR/log 下（按日期命名），
 * 最近的日志文件没有上传过（或上传后又有改动）时需要上传
 */
public class UploadLogUtil {

    /**
     * Created lazily by getInstance, and the synchronized method ensures only one instance is made
     * across threads.
     */
    private static UploadLogUtil instance;

    private UploadLogUtil() {
    }

    public static synchronized UploadLogUtil getInstance() {
        if (instance == null) {
            instance = new UploadLogUtil();
        }
        return instance;
    }

    /**
     * 最近修改的日志文件，没有日志时返回null
     */
    public File getLatestFile() {
        File[] files = new File(Constant.ROOT_DIR + "/log").listFiles();
        File latest = null;
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped. When two files share the newest modify time, the first
                // one listed is kept, because the comparison is strictly greater.
                if (file.isFile() && (latest == null || file.lastModified() > latest.lastModified())) {
                    latest = file;
                }
            }
        }
        return latest;
    }

    /**
     * 当前用户是否有未上传的日志
     */
    public boolean isNeedUpload() {
        File latest = getLatestFile();
        // A missing or empty log file never needs uploading.
        if (latest == null || latest.length() == 0) {
            return false;
        }
        UploadLog record = UploadLogDao.getInstance().getLatestUploadLog();
        // Upload is needed when there is no record, or the newest file has another path, or its
        // modify time differs. Both times pass through formatTime, so the check has one-second
        // resolution.
        return record == null
                || !latest.getAbsolutePath().equals(record.getLogpath())
                || !formatTime(latest.lastModified()).equals(record.getModifytime());
    }

    /**
     * 记录最近的日志文件已上传
     */
    public void addUploadRecord() {
        File latest = getLatestFile();
        if (latest == null) {
            return;
        }
        UploadLog uploadLog = new UploadLog();
        uploadLog.setOrgno(App.ctx.getOrgNo());
        uploadLog.setUserid(App.ctx.getUserId_2());
        uploadLog.setLogpath(latest.getAbsolutePath());
        // The stored modify time uses the same format that isNeedUpload compares with, so the
        // check turns false until the file changes again.
        uploadLog.setModifytime(formatTime(latest.lastModified()));
        uploadLog.setUploadtime(formatTime(System.currentTimeMillis()));
        UploadLogDao.getInstance().insertUploadLog(uploadLog);
    }

    private static String formatTime(long time) {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe. The
        // output looks like "2024-01-01 08:30:00".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
