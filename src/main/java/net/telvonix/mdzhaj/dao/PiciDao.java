/*
 * Keeps transport schedule rows in the picis table of logistics.db and maps them to and from
 * LogisticEntity. A row is identified by the triple FLOWSTATUS, PCJH_ID and PRO_NO. insertOrUpdate
 * looks the triple up with isExist and then either inserts all fields or updates the four schedule
 * fields of the matching rows. queryLogistics returns filtered rows, and getLastProNo reports the
 * last PRO_NO returned for a flow status.
 */
package net.telvonix.mdzhaj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.LogisticEntity;
import net.telvonix.mdzhaj.entity.ProEntity;

public class PiciDao {

    private LogisticsHelper helper;
    private static final String TB_NAME = "picis";
    /**
     * Read projection for queryLogistics. The first three entries form the row key used by update
     * and isExist, and their index positions are relied on when the cursor is read.
     */
    private static final String[] columns = {
            "FLOWSTATUS",//作业类型
            "PCJH_ID",//排次计划号
            "PRO_NO",//箱号/操作序号
            "JGGK_TYP",//加工工况类型/卸货地
            "MDGK_TYP",//目的地工况类型/来源地
            "JHQY_DTM", //计划起运时间
            "HANGB_NAM"//航班号
    };

    public PiciDao(Context context){
       helper = new LogisticsHelper(context);
    }

    /**
     * Example: an entity whose FLOW_STA, PCJH_ID and PRO_NO match a stored row has its JGGK_TYP,
     * MDGK_TYP, JHQY_DTM and HANGB_NAM overwritten; any other triple adds a new row.
     */
    public void insertOrUpdate(LogisticEntity entity){
        if (isExist(entity))
            update(entity);
        else
            insert(entity);
    }

    public void insert(LogisticEntity entity){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("FLOWSTATUS", entity.getFLOW_STA());
        cv.put("PCJH_ID", entity.getPCJH_ID());
        cv.put("PRO_NO", entity.getPRO_NO());
        cv.put("PRO_NAME", entity.getPRO_NAME());
        cv.put("JGGK_TYP", entity.getJGGK_TYP());
        cv.put("MDGK_TYP", entity.getMDGK_TYP());
        cv.put("JHQY_DTM", entity.getJHQY_DTM());
        cv.put("HANGB_NAM", entity.getHANGB_NAM());
        db.insert(TB_NAME, null, cv);
        db.close();
    }

    /**
     * FLOWSTATUS, PCJH_ID, PRO_NO and PRO_NAME stay unchanged, and every row matching the triple
     * is updated.
     */
    public void update(LogisticEntity entity){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("JGGK_TYP", entity.getJGGK_TYP());
        cv.put("MDGK_TYP", entity.getMDGK_TYP());
        cv.put("JHQY_DTM", entity.getJHQY_DTM());
        cv.put("HANGB_NAM", entity.getHANGB_NAM());
        // Builds "FLOWSTATUS = ? and PCJH_ID = ? and PRO_NO = ?", whose placeholders are bound in
        // the same order as whereArgs.
        String whereClause = columns[0]+" = ?"+" and "+columns[1]+" = ?"+" and "+columns[2]+" = ?";
        String[] whereArgs = {entity.getFLOW_STA(), entity.getPCJH_ID(), entity.getPRO_NO() };
        db.update(TB_NAME,cv,whereClause,whereArgs);
        db.close();
    }

    /**
     * selects is a WHERE clause whose ? placeholders are filled from args; null for both returns
     * every row. PRO_NAME is not in the projection, so it stays unset on the returned entities.
     */
    public List<LogisticEntity> queryLogistics(String selects,String[] args){
        List<LogisticEntity> datas = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(TB_NAME,columns,selects,args,null,null,null);
        while (cursor.moveToNext()) {
            LogisticEntity entity = new LogisticEntity();
            entity.setFLOW_STA(cursor.getString(cursor.getColumnIndex(columns[0])));
            entity.setPCJH_ID(cursor.getString(cursor.getColumnIndex(columns[1])));
            entity.setPRO_NO(cursor.getString(cursor.getColumnIndex(columns[2])));
            entity.setJGGK_TYP(cursor.getString(cursor.getColumnIndex(columns[3])));
            entity.setMDGK_TYP(cursor.getString(cursor.getColumnIndex(columns[4])));
            entity.setJHQY_DTM(cursor.getString(cursor.getColumnIndex(columns[5])));
            entity.setHANGB_NAM(cursor.getString(cursor.getColumnIndex(columns[6])));
            datas.add(entity);
        }
        cursor.close();
        db.close();
        return datas;
    }

    /**
     * Groups the rows of one flow status by PRO_NO and returns the entity from the last row the
     * query yields. With no matching rows it returns a new, unfilled ProEntity.
     */
    public ProEntity getLastProNo(String flow_sta){
        ProEntity proEntity = new ProEntity();
        List<ProEntity> proNos = new ArrayList<>();

        SQLiteDatabase db = helper.getWritableDatabase();
        // PRO_NAME is not aggregated, so SQLite takes it from one of the rows in each PRO_NO
        // group.
        String sql = "select PRO_NO, PRO_NAME from "+ TB_NAME +" where FLOWSTATUS = ? group by PRO_NO";
        String[] selectionArgs = {flow_sta};
        Cursor cursor = db.rawQuery(sql,selectionArgs);

        while (cursor.moveToNext()){
            ProEntity entity = new ProEntity();
            entity.proNo = cursor.getString(cursor.getColumnIndex(columns[2]));
            entity.proName = cursor.getString(cursor.getColumnIndex("PRO_NAME"));
            proNos.add(entity);
        }
        int size = proNos.size();
        if (size > 0){
            proEntity = proNos.get(size - 1);
        }
        return proEntity;
    }

    /**
     * True when a row with the same flow status, plan id and PRO_NO is stored.
     */
    private boolean isExist(LogisticEntity entity){
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "select * from "+TB_NAME+" where FLOWSTATUS = ? and PCJH_ID = ? and PRO_NO = ?";
        String[] selectionArgs = {entity.getFLOW_STA(), entity.getPCJH_ID(), entity.getPRO_NO() };
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        boolean exist = cursor != null && cursor.getCount() != 0;
        if (cursor != null)
            cursor.close();
        return exist;
    }
}
