package net.telvonix.mdzhaj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.LogisticInfoEntity;

/**
 * DAO for the xiangjians table (箱件), used by the offline scan. The table has no key; a box is
 * found by its BZ_ID.
 */
public class XjDao {

    private LogisticsHelper helper;
    private static final String TB_NAME = "xiangjians";
    /**
     * Columns read into LogisticInfoEntity, in the order queryInfoList addresses them.
     */
    private static final String[] columns = {
            "BZ_ID",//箱件编号
            "PCJH_ID",//排次计划号
            "SCANSTATUS",//扫码状态
            "ZL_FLAG",//滞留标志
            "DATATIM"//扫码时间
    };

    public XjDao(Context context) {
        helper = new LogisticsHelper(context);
    }

    /**
     * selects and args go straight to query(), values behind ? placeholders. A null selects
     * returns every box.
     */
    public List<LogisticInfoEntity> queryInfoList(String selects, String[] args) {
        List<LogisticInfoEntity> datas = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(TB_NAME, columns, selects, args, null, null, null);
        while (cursor.moveToNext()) {
            LogisticInfoEntity entity = new LogisticInfoEntity();
            entity.setBZ_ID(cursor.getString(cursor.getColumnIndex(columns[0])));
            entity.setPCJH_ID(cursor.getString(cursor.getColumnIndex(columns[1])));
            entity.setSCANSTATUS(cursor.getString(cursor.getColumnIndex(columns[2])));
            entity.setZL_FLAG(cursor.getString(cursor.getColumnIndex(columns[3])));
            entity.setDATATIM(cursor.getString(cursor.getColumnIndex(columns[4])));
            datas.add(entity);
        }
        cursor.close();
        db.close();
        return datas;
    }

    /**
     * Writes the batch, scan status and scan time of every row holding this box number, so a
     * retained box moved to another batch in memory is moved in the table too.
     */
    public void update(LogisticInfoEntity entity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("PCJH_ID", entity.getPCJH_ID());
        cv.put("SCANSTATUS", entity.getSCANSTATUS());
        cv.put("DATATIM", entity.getDATATIM());
        db.update(TB_NAME, cv, columns[0] + " = ?", new String[]{entity.getBZ_ID()});
        db.close();
    }
}
