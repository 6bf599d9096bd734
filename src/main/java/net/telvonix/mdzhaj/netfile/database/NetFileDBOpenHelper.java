/*
 * Creates the SQLite file netfilelog.db and manages the version of the fileupdownlog table kept in
 * it for FileUpDownDao. When the stored version differs from VERSION, onUpgrade drops and rebuilds
 * the table, so every logged row is lost.
 */
package net.telvonix.mdzhaj.netfile.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NetFileDBOpenHelper extends SQLiteOpenHelper {

    private static final String DBNAME = "netfilelog.db";

    /**
     * Raising this number makes existing databases go through onUpgrade, which discards their
     * data.
     */
    private static final int VERSION = 3;

    public NetFileDBOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The columns are the ones the DAO reads and writes by name.
        db.execSQL("CREATE TABLE IF NOT EXISTS fileupdownlog " +
                "(id integer primary key autoincrement, " +
                "moduleid varchar(100)," +
                "pkvalue varchar(100)," +
                "netpath varchar(100)," +
                "localfile varchar(100), " +
                "downlength INTEGER, " +
                "downspeed INTEGER, " +
                "totallength INTEGER, " +
                "modifytime varchar(100), " +
                "upordown INTEGER, " +
                "state INTEGER," +
                "donetime varchar(100)," +
                "virtualuplength INTEGER," +
                "upfileuuid varchar(100)," +
                "updownpath varchar(100)," +
                "priority INTEGER" +
                ")");
    }

    /**
     * 该函数是在数据库需要升级的时候，该类的框架内部调用
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS fileupdownlog");

        // The table is rebuilt empty with the current schema.
        onCreate(db);
    }

}
