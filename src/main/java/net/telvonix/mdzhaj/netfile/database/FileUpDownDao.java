/*
 * Records file upload and download tasks as rows of the fileupdownlog table in the database opened
 * through NetFileDBOpenHelper. Most methods identify a row by the four columns moduleid, pkvalue,
 * netpath and localfile. The list insert consults isExists, which in turn calls queryTotallength,
 * so only entries without a matching row are written. The stopDoing, stopWaiting and done methods
 * set the entity's state and then delegate to updateState, which also stamps donetime. Query
 * methods turn rows into NetFileEntity objects through getNetFileEntityByCursor, which expects
 * every column to be present in the cursor.
 */
package net.telvonix.mdzhaj.netfile.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telvonix.mdzhaj.netfile.entity.FileUpDownState;
import net.telvonix.mdzhaj.netfile.entity.NetFileEntity;

/**
 * 日志的crud
 *
 */
public class FileUpDownDao {
	/**
	 * Each method asks this helper for a database handle, and most close that handle before
	 * returning.
	 */
	private NetFileDBOpenHelper openHelper;
	private Context context;

	public FileUpDownDao(Context context) {
		// The helper is built from the application context; the caller's context is kept
		// separately in the field.
		openHelper = new NetFileDBOpenHelper(context.getApplicationContext());
		this.context = context;
	}

	/**
	 * 添加文件下载信息到数据库
	 * 
	 * @param downLoadFileEntityList
	 */
	public void insert(List<NetFileEntity> downLoadFileEntityList) {

		// Each entry is checked against the table before it is written, and isExists and insert
		// each open their own handle. A list holding the same key twice therefore adds one row:
		// the first copy is inserted, and the second is then found and skipped.
		for (int i = 0; i < downLoadFileEntityList.size(); i++) {
			if (!isExists(downLoadFileEntityList.get(i))) {
				// 不在则插入
				insert(downLoadFileEntityList.get(i));
			}
		}

	}

	/**
	 * 插入文件下载数据到数据库
	 * 
	 * @param netFileEntity
	 */
	public void insert(NetFileEntity netFileEntity) {

		Log.e("downLoadFileEntityList", netFileEntity.localfile + "插入数据库成功");
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// The priority is fixed at 9 by the SQL literal and is not taken from the entity.
		// updatePriority lowers it by one per call, so a new row reaches 0 after nine calls.
		db.execSQL(
				"insert into fileupdownlog(moduleid,pkvalue,netpath, localfile,downlength,downspeed,totallength,modifytime,upordown,state,upfileuuid,updownpath,priority) "
						+ "values(?,?,?,?,?,?,?,?,?,?,?,?,9)",
				new Object[] { netFileEntity.moduleid, netFileEntity.pkvalue, netFileEntity.netpath,
						netFileEntity.localfile, netFileEntity.downlength, netFileEntity.downspeed,
						netFileEntity.totallength, netFileEntity.modifytime, netFileEntity.upordown,
						netFileEntity.state, netFileEntity.upfileuuid, netFileEntity.updownpath });
		db.close();
	}

	/**
	 * 更新下载长度
	 * 
	 * @param netFileEntity
	 */
	public void updataLenth(NetFileEntity netFileEntity) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Only downlength and downspeed change here; state and totallength are left as stored. If
		// no row matches the four-column key, the statement changes nothing.
		db.execSQL(
				"update fileupdownlog set downlength = ? ,downspeed = ?  where  moduleid = ? and pkvalue = ? and netpath =? and localfile = ?",
				new Object[] { netFileEntity.downlength, netFileEntity.downspeed, netFileEntity.moduleid,
						netFileEntity.pkvalue, netFileEntity.netpath, netFileEntity.localfile });
		db.close();
	}
	
	public void updataVirtualLenth(NetFileEntity netFileEntity){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		
		db.execSQL(
				"update fileupdownlog set virtualuplength = ? where  moduleid = ? and pkvalue = ? and netpath =? and localfile = ?",
				new Object[] { netFileEntity.virtualuplength, netFileEntity.moduleid,
						netFileEntity.pkvalue, netFileEntity.netpath, netFileEntity.localfile });
		db.close();
	}
	
	

	/**
	 * 更新文件状态及下载时间
	 * 
	 * @param netFileEntity
	 */
	public void updateState(NetFileEntity netFileEntity) {

		Log.e("FileUpDownDao", netFileEntity.netpath + "更新下载状态为：" + netFileEntity.state);

		// donetime is stamped on every state change, not only on completion, as local time in the
		// form 2024-01-31 13:05:09.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sf.format(new Date());

		SQLiteDatabase db = openHelper.getReadableDatabase();
		db.execSQL(
				"update fileupdownlog set state = ?,donetime = ? where  moduleid = ? and pkvalue = ? and netpath =? and localfile = ? ",
				new Object[] { netFileEntity.state, time, netFileEntity.moduleid, netFileEntity.pkvalue,
						netFileEntity.netpath, netFileEntity.localfile });
		db.close();
	}

	/**
	 * 停止正在下载
	 * 
	 * @param netFileEntity
	 */
	public void stopDoing(NetFileEntity netFileEntity) {

		Log.e("FileUpDownDao", netFileEntity.netpath + " ---- stopDoing");

		// The caller's entity is changed before it is written, so the caller also sees the new
		// state.
		netFileEntity.state = FileUpDownState.STATE_SUSPEND;
		updateState(netFileEntity);
	}

	/**
	 * 强制停止计划中文件的下载
	 * 
	 * @param netFileEntity
	 */
	public void stopWaiting(NetFileEntity netFileEntity) {

		Log.e("FileUpDownDao", netFileEntity.netpath + " ---- stopWaiting");

		// Sets the row back to waiting rather than suspended, so queryWaiting and queryRunnable
		// list it again.
		netFileEntity.state = FileUpDownState.STATE_WATTING;
		updateState(netFileEntity);
	}

	/**
	 * 开始所有文件下载
	 */
	public void startAll(int upordown) {

		Log.e("FileUpDownDao", " ---- startAll");

		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Every row of the given direction becomes waiting whatever its current state, including
		// rows already marked successful.
		db.execSQL("update fileupdownlog set state = ? where upordown = ? ",
				new Object[] { FileUpDownState.STATE_WATTING, upordown });
		db.close();
	}

	/**
	 * 重新下载
	 */
	public void restart(NetFileEntity netFileEntity) {

		Log.e("FileUpDownDao", netFileEntity.netpath + "重新上传或下载");

		netFileEntity.state = FileUpDownState.STATE_WATTING;
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Progress goes back to 0 and priority back to 9. totallength and modifytime come from the
		// entity. virtualuplength and donetime keep their stored values.
		db.execSQL(
				"update fileupdownlog set state = ? ,downlength = 0,totallength = ?,modifytime =?,priority = 9 where  moduleid = ? and pkvalue = ? and  netpath = ? and localfile = ? ",
				new Object[] { netFileEntity.state, netFileEntity.totallength, netFileEntity.modifytime,
						netFileEntity.moduleid, netFileEntity.pkvalue, netFileEntity.netpath, netFileEntity.localfile });
		db.close();
	}
	
	/**
	 * 更新优先级 并且在开始下载完成后更新开始下载的文件为等待下载
	 * 
	 * @param netFileEntity
	 */
	public void updatePriority(NetFileEntity netFileEntity) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// The decrement must run before the check below, so that a row reaching 0 in this call is
		// marked failed in the same call. For example, priority 1 becomes 0 and is set to waiting,
		// then to failed.
		db.execSQL(
				"update fileupdownlog set priority = priority-1 , state = ? where  moduleid = ? and pkvalue = ? and  netpath =? and localfile = ?",
				new Object[] { FileUpDownState.STATE_WATTING, netFileEntity.moduleid, netFileEntity.pkvalue, netFileEntity.netpath,
						netFileEntity.localfile });
		// The match is on exactly 0. A further call takes 0 to -1 and leaves the state waiting,
		// because this statement no longer matches.
		db.execSQL(
				"update fileupdownlog set state = ? where  moduleid = ? and pkvalue = ? and priority = 0 and netpath =? and localfile = ?",
				new Object[] { FileUpDownState.STATE_FAIL, netFileEntity.moduleid, netFileEntity.pkvalue, netFileEntity.netpath,
						netFileEntity.localfile });
		db.close();

	}

	/**
	 * 完成任务
	 * 
	 * @param netFileEntity
	 */
	public void done(NetFileEntity netFileEntity) {

		Log.e("FileUpDownDao", netFileEntity.netpath + "完成下载");
		netFileEntity.state = FileUpDownState.STATE_SUCCESS;
		updateState(netFileEntity);
	}

	/**
	 * 更新文件总长度
	 * 
	 * @param netFileEntity
	 */
	public void updateTotallength(NetFileEntity netFileEntity) {

		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Only totallength is written, matched on the four-column key.
		db.execSQL(
				"update fileupdownlog set totallength = ? where  moduleid = ? and pkvalue = ? and netpath =? and localfile = ?",
				new Object[] { netFileEntity.totallength, netFileEntity.moduleid, netFileEntity.pkvalue,
						netFileEntity.netpath, netFileEntity.localfile });

	}

	/**
	 * 根据网络路径查询网络文件实体类
	 * 
	 * @param netpath
	 * @param localfile
	 * @return
	 */
	public NetFileEntity query(String netpath, int localfile) {

		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Matched only on netpath and localfile, so rows of any moduleid or pkvalue qualify. When
		// several rows match, only the first is mapped, and null is returned when none match.
		Cursor cursor = db.rawQuery("select * from fileupdownlog where netpath=? and localfile=?",
				new String[] { netpath, String.valueOf(localfile) });
		NetFileEntity netFileEntity = null;
		if (cursor.moveToNext()) {
			netFileEntity = getNetFileEntityByCursor(cursor);
		}
		cursor.close();
		db.close();

		return netFileEntity;
	}

	/**
	 * 删除文件信息
	 * 
	 * @param netFileEntity
	 */
	public void delete(NetFileEntity netFileEntity) {

		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("delete from fileupdownlog where moduleid = ? and pkvalue = ? and netpath=? and localfile=?",
				new Object[] { netFileEntity.moduleid, netFileEntity.pkvalue, netFileEntity.netpath,
						netFileEntity.localfile });
		db.close();

	}

	/**
	 * 删除模块下的本地图片路径
	 */
	public void deleteUnuseByModule(List<NetFileEntity> netFileEntitys) {
		// moduleid and pkvalue come from the first element alone, so the list must not be empty;
		// get(0) throws on an empty list.
		NetFileEntity condiction = netFileEntitys.get(0);
		List<Object> args = new ArrayList<Object>();
		args.add(condiction.moduleid);
		args.add(condiction.pkvalue);
		// 每个网络路径一个占位符
		String array = "(";
		for (NetFileEntity netFileEntity : netFileEntitys) {
			array += "?,";
			args.add(netFileEntity.netpath);
		}

		// The trailing comma is cut off. For example, three entities give "(?,?,?," and then
		// "(?,?,?)", with arguments moduleid, pkvalue, path1, path2, path3.
		array = array.substring(0, array.length() - 1) + ")";

		SQLiteDatabase db = openHelper.getWritableDatabase();

		// Removes the rows of this moduleid and pkvalue whose netpath is not in the list.
		db.execSQL("delete from fileupdownlog where moduleid = ? and pkvalue = ? and netpath not in " + array,
				args.toArray());

		db.close();
	}

	/**
	 * 删除所有下载上传日志
	 */
	public void deleteAll(int upordown, int state) {

		SQLiteDatabase db = openHelper.getWritableDatabase();

		// With STATE_SUCCESS, successful rows of both directions are removed and upordown is
		// ignored. Any other state removes every row of the given direction, whatever its state.
		if (state == FileUpDownState.STATE_SUCCESS) {
			db.execSQL("delete from fileupdownlog where state=?", new Object[] { FileUpDownState.STATE_SUCCESS });
		} else
			db.execSQL("delete from fileupdownlog where upordown=? ", new Object[] { upordown });

		db.close();
	}

	/**
	 * 查询未下载完成的文件链接
	 * 
	 * @param upordown
	 * @return
	 */
	public List<String> queryUndoneUrl(int upordown) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// There is no state filter, so paths in every state are returned, and DISTINCT collapses
		// rows that share a path into one.
		Cursor cursor = db.rawQuery("select DISTINCT netpath from fileupdownlog where upordown = ?",
				new String[] { String.valueOf(upordown) });
		List<String> netpathList = new ArrayList<String>();
		while (cursor.moveToNext()) {
			netpathList.add(cursor.getString(0));
		}
		cursor.close();

		return netpathList;
	}

	/**
	 * 查询正在等待中的任务
	 * 
	 * @param upordown
	 * @return
	 */
	public List<NetFileEntity> queryWaiting(int upordown) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from fileupdownlog where upordown = ? and state = ? ",
				new String[] { String.valueOf(upordown), String.valueOf(FileUpDownState.STATE_WATTING) });
		List<NetFileEntity> netpathList = new ArrayList<NetFileEntity>();
		while (cursor.moveToNext()) {
			netpathList.add(getNetFileEntityByCursor(cursor));

		}
		cursor.close();

		return netpathList;
	}

	/**
	 * 查询可运行的文件
	 * 
	 * @param upordown
	 * @return
	 */
	public List<NetFileEntity> queryRunnable(int upordown) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Runnable means the direction matches and the state is neither SUCCESS nor NONE, so
		// waiting, suspended, downloading and failed rows all qualify.
		Cursor cursor = db.rawQuery("select * from fileupdownlog where upordown = ? and state != ? and state != ?",
				new String[] { String.valueOf(upordown), String.valueOf(FileUpDownState.STATE_SUCCESS), String.valueOf(FileUpDownState.STATE_NONE) });
		List<NetFileEntity> netpathList = new ArrayList<NetFileEntity>();
		while (cursor.moveToNext()) {
			netpathList.add(getNetFileEntityByCursor(cursor));

		}
		cursor.close();

		return netpathList;
	}

	/**
	 * 查询完成文件列表
	 * 
	 * @return
	 */
	public List<NetFileEntity> queryDone() {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Selects waiting rows of both directions, with the highest priority first, so rows that
		// updatePriority has lowered fewer times come earlier.
		Cursor cursor = db.rawQuery("select * from fileupdownlog where state = ? order by priority desc",
				new String[] { String.valueOf(FileUpDownState.STATE_WATTING) });
		List<NetFileEntity> netpathList = new ArrayList<NetFileEntity>();
		while (cursor.moveToNext()) {
			netpathList.add(getNetFileEntityByCursor(cursor));

		}
		cursor.close();

		return netpathList;
	}

	/**
	 * 查询本地图片
	 * 
	 * @param upordown
	 *            上传下载状态
	 * 
	 * @return
	 */
	public List<NetFileEntity> queryAllByModule(int upordown, String moduleid, String pkvalue) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// id is autoincremented, so ascending id gives insertion order.
		Cursor cursor = db.rawQuery(
				"select * from fileupdownlog where upordown = ? and moduleid = ? and pkvalue = ? order by id asc",
				new String[] { String.valueOf(upordown), moduleid, pkvalue });
		List<NetFileEntity> netpathList = new ArrayList<NetFileEntity>();
		while (cursor.moveToNext()) {
			netpathList.add(getNetFileEntityByCursor(cursor));

		}
		cursor.close();

		return netpathList;
	}

	/**
	 * 查询正在下载的文件数
	 * 
	 * @return
	 */
	public int queryDoing(int upordown) {
		SQLiteDatabase db = openHelper.getWritableDatabase();

		// count(*) always yields exactly one row, so column 0 is read without checking the result
		// of moveToNext.
		Cursor cursor = db.rawQuery("select count(*) from fileupdownlog where upordown = ? and state = ? ",
				new String[] { String.valueOf(upordown), String.valueOf(FileUpDownState.STATE_DOWNLOADING) });

		cursor.moveToNext();
		int result = cursor.getInt(0);

		cursor.close();

		return result;

	}

	/**
	 * 查询文件是否正在下载
	 * 
	 * @param netFileEntity
	 * @return
	 */
	public Boolean isDoing(NetFileEntity netFileEntity) {
		SQLiteDatabase db = openHelper.getWritableDatabase();

		Cursor cursor = db.rawQuery(
				"select state from fileupdownlog where  moduleid = ? and pkvalue = ? and netpath =? and localfile = ?",
				new String[] { netFileEntity.moduleid, netFileEntity.pkvalue, netFileEntity.netpath,
						netFileEntity.localfile });

		boolean result = false;

		// The result is false when no row matches or when the first matching row holds any state
		// other than downloading.
		if (cursor.moveToNext()) {
			if (cursor.getInt(0) == FileUpDownState.STATE_DOWNLOADING)
				result = true;
			else
				result = false;
		}

		cursor.close();

		return result;

	}

	/**
	 * 根据文件信息查询记录，不存在时返回-1
	 * 
	 * @param netFileEntity
	 * @return
	 */
	public int queryTotallength(NetFileEntity netFileEntity) {

		SQLiteDatabase db = openHelper.getWritableDatabase();

		// With a null column list every column is returned, and getInt(0) reads the first one, id.
		// isExists only compares the result with -1.
		Cursor cursor = db.query("fileupdownlog", null,
				"moduleid = ? and pkvalue = ? and netpath = ? and localfile = ?",
				new String[] { netFileEntity.moduleid, netFileEntity.pkvalue, netFileEntity.netpath,
						netFileEntity.localfile },
				null, null, null, null);

		// -1 stands for a missing row, because the first column is an autoincremented id and the
		// first id SQLite assigns is 1, so a real row never reads -1.
		int result = -1;

		if (cursor.moveToNext()) {

			result = cursor.getInt(0);
		}

		cursor.close();
		db.close();

		return result;
	}

	/**
	 * 判断文件是否已存在
	 * 
	 * @param netFileEntity
	 * @return
	 */
	public boolean isExists(NetFileEntity netFileEntity) {

		int totallength = queryTotallength(netFileEntity);

		return totallength != -1;

	}

	/**
	 * 查询已下载大小
	 * 
	 * @param netFileEntity
	 * @return
	 */
	public int queryDownlength(NetFileEntity netFileEntity) {

		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select downlength from fileupdownlog  where moduleid = ? and pkvalue = ? and netpath =? and localfile = ?",
				new String[] { netFileEntity.moduleid, netFileEntity.pkvalue, netFileEntity.netpath,
						netFileEntity.localfile });

		// A missing row and a stored length of 0 both return 0.
		int result = 0;
		if (cursor.moveToNext()) {

			result = cursor.getInt(0);
		}

		cursor.close();

		return result;
	}
	
	/**
	 * 查询虚拟进度
	 * 
	 * @param netFileEntity
	 * @return
	 */
	public int queryVirtualuplength(NetFileEntity netFileEntity) {

		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select virtualuplength from fileupdownlog  where moduleid = ? and pkvalue = ? and netpath =? and localfile = ?",
				new String[] { netFileEntity.moduleid, netFileEntity.pkvalue, netFileEntity.netpath,
						netFileEntity.localfile });

		// A missing row also returns 0, the same as a row whose virtual progress is 0.
		int result = 0;
		if (cursor.moveToNext()) {

			result = cursor.getInt(0);
		}

		cursor.close();

		return result;
	}

	
	/**
	 * 查询优先级
	 * 
	 * @param netFileEntity
	 * @return
	 */
	public int queryPriority(NetFileEntity netFileEntity) {

		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select priority from fileupdownlog  where moduleid = ? and pkvalue = ? and netpath =? and localfile = ?",
				new String[] { netFileEntity.moduleid, netFileEntity.pkvalue, netFileEntity.netpath,
						netFileEntity.localfile });

		// A missing row returns 0, the same value a row has after updatePriority has lowered it to
		// 0 and marked it failed.
		int result = 0;
		if (cursor.moveToNext()) {

			result = cursor.getInt(0);
		}

		cursor.close();

		return result;
	}


	/**
	 * 根据cursor获取实体类
	 * 
	 * @param cursor
	 * @return
	 */
	public NetFileEntity getNetFileEntityByCursor(Cursor cursor) {
		// Columns are looked up by name, so the cursor must contain them all, as the select *
		// queries do. donetime and priority are not copied into the entity.
		NetFileEntity netFileEntity = new NetFileEntity();
		netFileEntity.id =cursor.getInt(cursor.getColumnIndex("id")) ;
		netFileEntity.moduleid = cursor.getString(cursor.getColumnIndex("moduleid"));
		netFileEntity.pkvalue = cursor.getString(cursor.getColumnIndex("pkvalue"));
		netFileEntity.netpath = cursor.getString(cursor.getColumnIndex("netpath"));
		netFileEntity.localfile = cursor.getString(cursor.getColumnIndex("localfile"));
		netFileEntity.downlength = cursor.getInt(cursor.getColumnIndex("downlength"));
		netFileEntity.downspeed = cursor.getInt(cursor.getColumnIndex("downspeed"));
		netFileEntity.totallength = cursor.getInt(cursor.getColumnIndex("totallength"));
		netFileEntity.modifytime = cursor.getString(cursor.getColumnIndex("modifytime"));
		netFileEntity.upordown = cursor.getInt(cursor.getColumnIndex("upordown"));
		netFileEntity.state = cursor.getInt(cursor.getColumnIndex("state"));
		netFileEntity.virtualuplength = cursor.getInt(cursor.getColumnIndex("virtualuplength"));
		
		netFileEntity.upfileuuid = cursor.getString(cursor.getColumnIndex("upfileuuid"));
		netFileEntity.updownpath = cursor.getString(cursor.getColumnIndex("updownpath"));
		return netFileEntity;
	}

}
