/*
 * Opens logistics.db at version 1 and creates two tables. picis holds plan rows that PiciDao
 * matches on FLOWSTATUS, PCJH_ID and PRO_NO. xiangjians adds box-level fields such as BZ_ID,
 * SCANSTATUS and DATATIM. All columns are text and neither table declares a primary key, so
 * uniqueness is left to the code that writes the rows.
 */
package net.telvonix.mdzhaj.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 物流运输数据创建
 *
 */
public class LogisticsHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "logistics.db";
    private static final int VERSION = 1;

    public LogisticsHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // PRO_NAME is stored here but is not in PiciDao's column list, so only getLastProNo reads
        // it back.
        String picisSql = "CREATE TABLE IF NOT EXISTS picis (" +
                "FLOWSTATUS VARCHAR(40), " +
                "PCJH_ID VARCHAR(100), " +
                "PRO_NO VARCHAR(40), " +
                "PRO_NAME VARCHAR2(40), " +
                "JGGK_TYP VARCHAR2(100), " +
                "MDGK_TYP VARCHAR2(100), " +
                "JHQY_DTM VARCHAR2(40), " +
                "HANGB_NAM VARCHAR2(100)" +
                ")";

        // Per-box transfer records, read and updated by XjDao.
        String xiangjSql = "CREATE TABLE IF NOT EXISTS xiangjians (" +
                "FLOWSTATUS VARCHAR(40), " +
                "PCJH_ID VARCHAR(100), " +
                "BZ_ID VARCHAR(100), " +
                "PRO_NO VARCHAR(40), " +
                "ZL_FLAG VARCHAR2(40), " +
                "CHMC_NAM VARCHAR(100), " +
                "VEN_NAM VARCHAR2(100), " +
                "SCANSTATUS VARCHAR(40), " +
                "DATATIM VARCHAR2(40)" +
                ")";
        // Both statements use IF NOT EXISTS, so running onCreate again on a database that already
        // has the tables does not fail.
        db.execSQL(picisSql);//排次计划表
        db.execSQL(xiangjSql);//箱间传递（实体箱）表
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables before onCreate rebuilds them, so every cached transport row is
        // discarded on a version change.
        db.execSQL("DROP TABLE IF EXISTS picis");
        db.execSQL("DROP TABLE IF EXISTS xiangjians");
        onCreate(db);
    }
}
