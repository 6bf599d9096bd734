/*
 * Opens calendar.db at version 1 and defines the events table that EventsDao reads and writes.
 */
package net.telvonix.mdzhaj.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "calendar.db";
    private static final int VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping first makes every call rebuild an empty table. EventsDao's constructor calls
        // onCreate directly, so each new EventsDao starts with no events.
        db.execSQL("drop table if exists events");
        // Every column is text, including the day and time fields and the flag-like allDay and
        // important; no holds the key that EventsDao matches rows on.
        String sql = "create table if not exists events (id integer primary key autoincrement," +
                "no varchar(100)," +
                "userId varchar(100)," +
                "title varchar(100), " +
                "userName varchar(100), " +
                "createrId varchar(100)," +
                "createrName varchar(100)," +
                "dayStart varchar(100), " +
                "dayEnd varchar(100), " +
                "taskStart varchar(100), " +
                "taskEnd varchar(100), " +
                "allDay varchar(100)," +
                "following varchar(100)," +
                "comment varchar(100)," +
                "important varchar(100)," +
                "status varchar(100), " +
                "location varchar2(255), " +
                "content varchar2(255)" +
                ")";
        db.execSQL(sql);
    }

    /**
     * Only drops the table; with the version fixed at 1 this does not run for databases created at
     * that version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists events");
    }
}
