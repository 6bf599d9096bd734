/*
 * Creates and versions the local SQLite file that caches materials per warehouse for counting.
 * Every column except the id is stored as text, and CheckMaterialDao reads and writes the table
 * through this helper.
 */
package net.telvonix.mdzhaj.ui.check.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CheckMaterialDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "checkmaterial.db";
    public static final String TABLE_NAME = "checkmaterial_table";
    private static final int version = 1;

    public CheckMaterialDBHelper(Context context) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CheckMaterialDao stores the material's storagetime in the time column, and sets
        // goodscode to "" on insert.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "houseno VARCHAR(100)," +
                "goodscode VARCHAR(100)," +
                "goodsno VARCHAR(100)," +
                "goodsid  VARCHAR(100)," +
                "goodsnam VARCHAR(100)," +
                "goodsspec VARCHAR(100)," +
                "unitno VARCHAR(100)," +
                "unitnam VARCHAR(100)," +
                "price VARCHAR(100)," +
                "time VARCHAR(100)," +
                "status VARCHAR(100)," +
                "location VARCHAR(100)," +
                "stock VARCHAR(100))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all cached rows and recreates the table empty. With the version at
        // 1, this runs only once that constant is raised.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
