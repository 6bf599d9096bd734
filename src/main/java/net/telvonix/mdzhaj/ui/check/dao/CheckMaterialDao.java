/*
 * Caches a warehouse's material list in the local SQLite table and lets the count screens read it
 * back, look items up and tag them with a goodscode. A single process-wide instance, built from
 * the application context, wraps one CheckMaterialDBHelper. insertCheckMaterial replaces a
 * warehouse's rows with the given list and resets every goodscode to "". After that,
 * updateMaterialCode or updateAllMaterialCode set codes, and getCheckMaterialCode finds a row by
 * its code. Each method opens the database, does its work and closes it before returning.
 */
package net.telvonix.mdzhaj.ui.check.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;

public class CheckMaterialDao {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static CheckMaterialDao sInstance = null;

    private CheckMaterialDBHelper checkMaterialDBHelper;

    private CheckMaterialDao(Context context) {
        checkMaterialDBHelper = new CheckMaterialDBHelper(context);
    }

    /**
     * Synchronized so that two threads calling at once cannot build two instances; App.ctx must be
     * set before the first call.
     */
    public static synchronized CheckMaterialDao getInstance() {
        if (sInstance == null) {
            sInstance = new CheckMaterialDao(App.ctx.getApplicationContext());
        }
        return sInstance;
    }

    //插入
    public void insertCheckMaterial(String houseno, List<MaterialItemBean> list) {
        // A null or empty list returns before the delete, so the warehouse's existing rows are
        // kept rather than wiped.
        if (list == null || list.isEmpty()) return;
        SQLiteDatabase db = checkMaterialDBHelper.getWritableDatabase();
        //先删除原有的
        db.delete(CheckMaterialDBHelper.TABLE_NAME, "houseno = ?", new String[]{houseno});
        for (MaterialItemBean infoItemResult : list) {
            ContentValues values = new ContentValues();
            values.put("houseno", houseno);  //仓库编号
            // Every newly cached row starts with an empty code; codes are set later through the
            // update methods.
            values.put("goodscode", "");  //本地化标识
            values.put("goodsno", infoItemResult.goodsno);  //物料目录号
            values.put("goodsid", infoItemResult.goodsid);  //物料编码
            values.put("goodsnam", infoItemResult.goodsnam);  //物料名称
            values.put("goodsspec", infoItemResult.goodsspec); //物料规格
            values.put("unitno", infoItemResult.unitno); //物料单位编码
            values.put("unitnam", infoItemResult.unitnam); //物料单位名称
            values.put("stock", infoItemResult.stock); //物料数量
            values.put("price", infoItemResult.price); //物料单价
            values.put("time", infoItemResult.storagetime); //物料入库时间
            values.put("status", infoItemResult.status); //物料是否序列号; 0=非序列号， 1=序列号
            values.put("location", infoItemResult.location);  //物料货位
            db.insert(CheckMaterialDBHelper.TABLE_NAME, null, values);
        }
        db.close();
    }

    /**
     * 更新物料编码
     */
    public void updateMaterialCode(String houseno, String goodsid, String goodscode) {
        SQLiteDatabase db = checkMaterialDBHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("goodscode", goodscode);
        // Matches on both warehouse and goodsid, so every row with that pair gets the code.
        // Passing "" clears it, as CheckFormAdapter does on delete.
        db.update(CheckMaterialDBHelper.TABLE_NAME
                , values
                , "houseno = ? and goodsid = ?"
                , new String[]{houseno, goodsid});
        db.close();
    }


    //根据仓库编号查询物料信息
    public List<MaterialItemBean> getCheckMaterialList(String houseno) {
        // goodsspec, unitno, unitnam and goodscode are stored but not read back here, so those
        // fields are not filled on the returned beans. An unknown houseno gives an empty list, not
        // null.
        List<MaterialItemBean> list = new ArrayList<>();
        SQLiteDatabase db = checkMaterialDBHelper.getReadableDatabase();
        Cursor cursor = db.query(CheckMaterialDBHelper.TABLE_NAME
                , null
                , "houseno = ?"
                , new String[]{houseno}
                , null
                , null
                , null);
        while (cursor.moveToNext()) {
            MaterialItemBean infoItemResult = new MaterialItemBean();
            // Column indexes are looked up by name, so the column order in the CREATE TABLE does
            // not matter. The time column fills storagetime.
            infoItemResult.goodsno = cursor.getString(cursor.getColumnIndex("goodsno"));
            infoItemResult.goodsid = cursor.getString(cursor.getColumnIndex("goodsid"));
            infoItemResult.goodsnam = cursor.getString(cursor.getColumnIndex("goodsnam"));
            infoItemResult.stock = cursor.getString(cursor.getColumnIndex("stock"));
            infoItemResult.price = cursor.getString(cursor.getColumnIndex("price"));
            infoItemResult.storagetime = cursor.getString(cursor.getColumnIndex("time"));
            infoItemResult.status = cursor.getString(cursor.getColumnIndex("status"));
            infoItemResult.location = cursor.getString(cursor.getColumnIndex("location"));
            list.add(infoItemResult);
        }
        cursor.close();
        db.close();
        return list;
    }

    //根据仓库编号,物料编号查询物料信息
    public MaterialItemBean getCheckMaterial(String houseno, String goodsid) {
        SQLiteDatabase db = checkMaterialDBHelper.getReadableDatabase();
        Cursor cursor = db.query(CheckMaterialDBHelper.TABLE_NAME
                , null
                , "houseno = ? and goodsid = ?"
                , new String[]{houseno, goodsid}
                , null
                , null
                , null);
        // Stays null when no row matches. When several rows share the warehouse and goodsid, each
        // one overwrites the bean, so the row read last is returned.
        MaterialItemBean infoItemResult = null;
        while (cursor.moveToNext()) {
            infoItemResult = new MaterialItemBean();
            infoItemResult.goodsno = cursor.getString(cursor.getColumnIndex("goodsno"));
            infoItemResult.goodsid = cursor.getString(cursor.getColumnIndex("goodsid"));
            infoItemResult.goodsnam = cursor.getString(cursor.getColumnIndex("goodsnam"));
            infoItemResult.stock = cursor.getString(cursor.getColumnIndex("stock"));
            infoItemResult.price = cursor.getString(cursor.getColumnIndex("price"));
            infoItemResult.storagetime = cursor.getString(cursor.getColumnIndex("time"));
            infoItemResult.status = cursor.getString(cursor.getColumnIndex("status"));
            infoItemResult.location = cursor.getString(cursor.getColumnIndex("location"));
        }
        cursor.close();
        db.close();
        return infoItemResult;
    }

    //根据仓库编号,goodscode查询物料信息
    public MaterialItemBean getCheckMaterialCode(String houseno, String goodscode) {
        SQLiteDatabase db = checkMaterialDBHelper.getReadableDatabase();
        Cursor cursor = db.query(CheckMaterialDBHelper.TABLE_NAME
                , null
                , "houseno = ? and goodscode = ?"
                , new String[]{houseno, goodscode}
                , null
                , null
                , null);
        // Follows the same rule as getCheckMaterial: null when nothing matches, and the row read
        // last when a code matches several rows. That happens after updateAllMaterialCode gives
        // the whole warehouse one code.
        MaterialItemBean infoItemResult = null;
        while (cursor.moveToNext()) {
            infoItemResult = new MaterialItemBean();
            infoItemResult.goodsno = cursor.getString(cursor.getColumnIndex("goodsno"));
            infoItemResult.goodsid = cursor.getString(cursor.getColumnIndex("goodsid"));
            infoItemResult.goodsnam = cursor.getString(cursor.getColumnIndex("goodsnam"));
            infoItemResult.stock = cursor.getString(cursor.getColumnIndex("stock"));
            infoItemResult.price = cursor.getString(cursor.getColumnIndex("price"));
            infoItemResult.storagetime = cursor.getString(cursor.getColumnIndex("time"));
            infoItemResult.status = cursor.getString(cursor.getColumnIndex("status"));
            infoItemResult.location = cursor.getString(cursor.getColumnIndex("location"));
        }
        cursor.close();
        db.close();
        return infoItemResult;
    }

    //更新仓库所有物料的goodscode
    public void updateAllMaterialCode(String houseno,String goodscode) {
        SQLiteDatabase db = checkMaterialDBHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("goodscode", goodscode);
        // Sets the same code on every row of the warehouse, whatever its goodsid.
        db.update(CheckMaterialDBHelper.TABLE_NAME
                , values
                , "houseno = ?"
                , new String[]{houseno});
        db.close();
    }

    //删除所有
    public void deleteAllMaterial(String houseno) {
        SQLiteDatabase db = checkMaterialDBHelper.getWritableDatabase();
        // Removes the warehouse's cache outright, unlike insertCheckMaterial, which clears it only
        // when given a non-empty list.
        db.delete(CheckMaterialDBHelper.TABLE_NAME, "houseno = ?", new String[]{houseno});
        db.close();
    }
}
