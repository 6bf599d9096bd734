/*
 * Records log uploads in uploadlog.db and finds the most recent one for the signed-in user.
 * insertUploadLog appends one row per upload. getLatestUploadLog reads the rows of the current org
 * and user from App.ctx, newest modifyTime first, and takes the first. A single instance is shared
 * through getInstance and is built on the application context.
 */
package net.telvonix.mdzhaj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.UploadLog;

public class UploadLogDao {
    private static UploadLogDao instance = null;
    private UploadLogDBHelper uploadLogDBHelper;

    /**
     * Uses the application context, so the shared instance holds no Activity; App.ctx must already
     * be set before the first call.
     */
    public synchronized static UploadLogDao getInstance() {
        if (instance == null) {
            instance = new UploadLogDao(App.ctx.getApplicationContext());
        }
        return instance;
    }

    private UploadLogDao(Context context) {
        uploadLogDBHelper = new UploadLogDBHelper(context);
    }

    /**
     * Always appends, so uploading the same path again produces a separate row.
     */
    public void insertUploadLog(UploadLog uploadLog) {
        SQLiteDatabase db = uploadLogDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("orgNo", uploadLog.getOrgno());
        cv.put("userId", uploadLog.getUserid());
        cv.put("logPath", uploadLog.getLogpath());
        cv.put("modifyTime", uploadLog.getModifytime());
        cv.put("uploadTime", uploadLog.getUploadtime());
        db.insert(UploadLogDBHelper.TABLE_UPLOADLOG, null, cv);
        db.close();
    }

    /**
     * 获取当前用户日志上传数据
     */
    private List<UploadLog> getUploadLogList() {
        SQLiteDatabase db = uploadLogDBHelper.getReadableDatabase();
        // modifyTime is text, so DESC sorts by string; the times must be stored in a format whose
        // string order matches time order, or the first row is not the latest.
        Cursor cursor = db.query(UploadLogDBHelper.TABLE_UPLOADLOG, null, "orgNo = ? and userId = ?", new String[]{App.ctx.getOrgNo(), App.ctx.getUserId_2()}, null, null, "modifyTime DESC");

        List<UploadLog> uploadLogList = new ArrayList<>();
        while (cursor.moveToNext()) {
            UploadLog uploadLog = new UploadLog();
            uploadLog.setOrgno(cursor.getString(cursor.getColumnIndex("orgNo")));
            uploadLog.setUserid(cursor.getString(cursor.getColumnIndex("userId")));
            uploadLog.setLogpath(cursor.getString(cursor.getColumnIndex("logPath")));
            uploadLog.setModifytime(cursor.getString(cursor.getColumnIndex("modifyTime")));
            uploadLog.setUploadtime(cursor.getString(cursor.getColumnIndex("uploadTime")));
            uploadLogList.add(uploadLog);
        }
        cursor.close();
        db.close();

        return uploadLogList;
    }

    /**
     * 获取最近的日志上传记录
     */
    public UploadLog getLatestUploadLog() {
        // Loads every matching row only to keep the first; returns null when the current user has
        // none.
        List<UploadLog> uploadLogList = getUploadLogList();
        if (uploadLogList.isEmpty()) {
            return null;
        } else {
            return uploadLogList.get(0);
        }
    }
}
