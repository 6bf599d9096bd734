/*
 * Opens uploadlog.db at version 1 and creates the cache_uploadlog table that UploadLogDao uses to
 * record log uploads per user and org.
 */
package net.telvonix.mdzhaj.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadLogDBHelper extends SQLiteOpenHelper {

    private static final String db_name = "uploadlog.db";
    private static final int version = 1;

    public static String TABLE_UPLOADLOG = "cache_uploadlog";//日志上传

    public UploadLogDBHelper(Context context) {
        super(context, db_name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The times are stored as text, so any ordering on them in queries is string order.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_UPLOADLOG + "(id INTEGER PRIMARY KEY AUTOINCREMENT,userId VARCHAR(100),orgNo VARCHAR(100),logPath VARCHAR(100),modifyTime VARCHAR(100),uploadTime VARCHAR(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
