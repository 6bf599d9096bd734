/*
 * Opens caches.db at schema version 1 and creates the cache_contact table that CacheContactDao
 * reads and writes.
 */
package net.telvonix.mdzhaj.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CachesDBHelper extends SQLiteOpenHelper {

    private static final String db_name = "caches.db";
    private static final int version = 1;

    /**
     * Table name shared with the queries in CacheContactDao.
     */
    public static String TABLE_CONTACT = "cache_contact";//联系人浏览量，联系人界面快捷方式
    
    public CachesDBHelper(Context context) {
        super(context, db_name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // selectednum defaults to 0, so rows inserted without it start with no selections. userId
        // has no unique constraint, so keeping one row per user rests on CacheContactDao calling
        // exists before it inserts.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_CONTACT+"(id INTEGER PRIMARY KEY AUTOINCREMENT,sortLetters VARCHAR(100),firstLetters VARCHAR(100),orgNo VARCHAR(100),userId VARCHAR(100),userName VARCHAR(100),cstNo VARCHAR(100),orgName VARCHAR(100),positionNo VARCHAR(100),position VARCHAR(100),phone VARCHAR(100),dept VARCHAR(100),cloudSta VARCHAR(100),email VARCHAR(100),reportno VARCHAR(100),selectednum INTEGER DEFAULT 0 )");
    }

    /**
     * With the version fixed at 1, SQLiteOpenHelper does not call this for databases created at
     * that version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
