/*
 * Caches JSON responses in the OFFLINECACHE SQLite table, keyed by user id, service name and a
 * params string, with a time stamp and an updated flag marking rows changed offline. cacheData
 * writes by checking for the key and then updating or inserting, and offlineOper sets the flag
 * afterwards. After a successful submit, the five-argument updateData renames a row's key and
 * clears the flag. Each method opens its own database handle and closes it before returning.
 */
package net.telvonix.mdzhaj.ui.offline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.util.DateFormatTools;

public class OffLineDao {
	private OffLineDbHelper dbHelper;

	private Context context;

	public OffLineDao(Context context) {
		this.context = context;
		dbHelper = new OffLineDbHelper(context);
	}
	
	/**
	 * Returns one more than the largest id in the table, e.g. a max of 7 gives 8;
	 * OfflineManager.getPkvalue turns this into temporary keys.
	 */
	public int getCacheId(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select max(id) from OFFLINECACHE", 
				new String[]{});
		int result = 0;
		if(cursor.moveToNext()){
			result = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return ++result;
	}

	/**
	 * Returns an empty string when no row matches, which hasCache treats as no cache.
	 */
	public String getCacheData(String userid, String service, String params) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select json from OFFLINECACHE where userid = ? and service = ? and params = ?",
						new String[] { userid, service, params });
		String result = "";
		if (cursor.moveToNext()) {
			result = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return result;
	}
	
	//根据时间倒序
	public List<String> getCacheModifyInfo(String userid, String service) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select json from OFFLINECACHE where userid = ? and service = ?  and updated = 1 order by time desc",
						new String[] { userid, service });
		List<String> result = new ArrayList<>();
		while (cursor.moveToNext()) {
			String temp = cursor.getString(0);
			result.add(temp);
		}
		cursor.close();
		db.close();
		return result;
	}
	
	//临时主键与之对应的json
	public List<String> getCacheModifyKey(String userid, String service) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select params from OFFLINECACHE where userid = ? and service = ? and updated = 1 order by time desc",
						new String[] { userid, service});
		List<String> result = new ArrayList<>();
		while (cursor.moveToNext()) {
			String temp = cursor.getString(0);
			result.add(temp);
		}
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * Any matching row counts, and cacheData uses this to pick update over insert.
	 */
	public boolean isExists(String userid, String service, String params) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from OFFLINECACHE where userid = ? and service = ? and params = ?",
						new String[] { userid, service, params });
		boolean result = false;
		if (cursor.moveToNext()) {
			result = true;
		}
		cursor.close();
		db.close();
		return result;
	}

	public void cacheData(String userid, String service, String params,
			String json) {
		// An existing row keeps its updated flag, since the four-argument updateData changes only
		// json and time.
		if (isExists(userid, service, params)) {
			updateData(userid, service, params, json);
		} else {
			insertData(userid, service, params, json);
		}
	}

	public void updateData(String userid, String service, String params,
			String json) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update OFFLINECACHE set json =?, time = ? where userid =? and service = ? and params = ?",
				new Object[] { json,
						DateFormatTools.getNowTimeString(), userid, service,
						params });
		db.close();
	}
	
	//提交成功之后回复的操作
	public void updateData(String userid, String service, String tempPkvalue, 
			String newPkvlue, String json) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Matches on the temporary key and rewrites params to the new one, so later lookups must
		// use newPkvlue; updated = 0 drops the row from both getCacheModify lists.
		db.execSQL("update OFFLINECACHE set params = ?,json =?, time = ?, updated = 0 where userid =? and service = ? and params = ?",
				new Object[] { newPkvlue, json,
						DateFormatTools.getNowTimeString(), userid, service,
						tempPkvalue });
		db.close();
	}

	public void insertData(String userid, String service, String params,
			String json) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The updated column is not set here, so its initial value comes from the table
		// definition.
		db.execSQL(
				"insert into OFFLINECACHE(userid,service,params,json,time) values(?,?,?,?,?)",
				new Object[] { userid, service, params, json,
						DateFormatTools.getNowTimeString() });
		db.close();
	}
	
	//离线操作标示
	public void offlineOper(String userid, String service, String params) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Changes only time and the flag; if no row has this key nothing is marked, so the row
		// must be written first, as cacheDataOffline does.
		db.execSQL("update OFFLINECACHE set  time = ?, updated = 1 where userid =? and service = ? and params = ?",
				new Object[] { DateFormatTools.getNowTimeString(), userid, service,
						params });
		db.close();
	}
	
	//修改操作标示
	public boolean isOfflineOper(String userid, String service, String params) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select updated from OFFLINECACHE where userid = ? and service = ? and params = ?",
						new String[] { userid, service, params });
		int result = 0;
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		// A missing row leaves result at 0 and so reads as not flagged.
		if(result == 1){
			return true;
		} else {
			return false;
		}
	}
	
	public void deleteCacheData(String userid, String service, String params){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from OFFLINECACHE where userid =? and service = ? and params = ?",
				new Object[] { userid, service, params });
		db.close();
	}
}
