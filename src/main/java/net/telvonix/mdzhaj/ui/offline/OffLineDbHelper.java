/*
 * Opens the offline.db SQLite database at schema version 1 and creates its one cache table there.
 * SQLiteOpenHelper runs onCreate only when the database file does not exist yet.
 */
package net.telvonix.mdzhaj.ui.offline;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 离线缓存库 offline.db：表 OFFLINECACHE 按 userid + service + params 保存接口返回的 json，
 * time 为最后写入时间，updated 为 1 表示离线修改过、尚未提交。
 */
public class OffLineDbHelper extends SQLiteOpenHelper {

    /**
     * File name of the database; a different name would open a separate, empty database.
     */
    private static final String db_name = "offline.db";
    private static final int version = 1;

    public static final String TABLE_OFFLINECACHE = "OFFLINECACHE";//离线缓存

    public OffLineDbHelper(Context context) {
        super(context, db_name, null, version);
    }

    /**
     * The id column is an autoincrement key, and nothing in the table makes userid, service and
     * params unique together, so repeated inserts of the same key give separate rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // updated 默认 0，insertData 不写该列
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_OFFLINECACHE + "(id INTEGER PRIMARY KEY AUTOINCREMENT,userid VARCHAR(100),service VARCHAR(100),params TEXT,json TEXT,time VARCHAR(100),updated INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
