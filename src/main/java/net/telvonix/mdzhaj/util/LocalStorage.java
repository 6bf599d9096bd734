/*
 * Keeps id-to-content string pairs in SQLite, with one table per table name and hashed client id
 * inside a single database file. Public methods post their work to one background HandlerThread,
 * so reads and writes run one at a time in the order they were posted. doneInMain passes each
 * result to the SimpleListener on the thread that built the object. The Sync helpers do the actual
 * queries and run only inside those posted tasks.
 */
package net.telvonix.mdzhaj.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import cn.leancloud.chatkit.kit.SimpleListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class LocalStorage extends SQLiteOpenHelper {

  private static final String DB_NAME_PREFIX = "LeanCloudChatKit_DB";
  private static final int DB_VERSION = 1;
  /**
   * Template filled with the instance's table name; IF NOT EXISTS lets it run on every
   * construction without error.
   */
  private static final String SQL_CREATE_TABLE =
      "CREATE TABLE IF NOT EXISTS %s(id TEXT PRIMARY KEY NOT NULL, content TEXT )";

  private static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS %s";
  private static final String TABLE_KEY_ID = "id";
  private static final String TABLE_KEY_CONTENT = "content";

  /**
   * Defaults to true, so onUpgrade keeps existing rows unless this is switched off.
   */
  private boolean ignoreUpgrade = true;
  private HandlerThread readDbThread;
  private Handler readDbHandler;
  private Handler mainHandler;

  private String tableName;

  public LocalStorage(Context context, String clientId, String tableName) {
    super(context, DB_NAME_PREFIX, null, DB_VERSION);
    if (TextUtils.isEmpty(tableName)) {
      throw new IllegalArgumentException("tableName can not be null");
    }
    if (TextUtils.isEmpty(clientId)) {
      throw new IllegalArgumentException("clientId can not be null");
    }
    // Hashing the client id gives each client its own table: table "conv" with client c becomes
    // "conv_" followed by the MD5 of c.
    String md5ClientId = Utils.md5(clientId);
    this.tableName = tableName + "_" + md5ClientId;
    // SQLiteOpenHelper calls onCreate only when the database file is first made, so any later
    // table name would have no table without this call. tableName must be assigned before it runs.
    createTable();
    readDbThread = new HandlerThread("LocalStorageReadThread");
    readDbThread.start();
    readDbHandler = new Handler(readDbThread.getLooper());
    // Handler() binds to the Looper of the constructing thread, so the object must be built on a
    // thread that has one; all callbacks run there.
    mainHandler = new Handler();
  }

  /**
   * Runs only for a new database file and creates the table of whichever instance opens it first.
   */
  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    sqLiteDatabase.execSQL(String.format(SQL_CREATE_TABLE, tableName));
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    // Drops and recreates the table, losing its rows, only when ignoreUpgrade is false. With
    // DB_VERSION at 1 this is not reached until the version is raised.
    if (!isIgnoreUpgrade()) {
      sqLiteDatabase.execSQL(String.format(SQL_DROP_TABLE, tableName));
      onCreate(sqLiteDatabase);
    }
  }

  private void createTable() {
    getWritableDatabase().execSQL(String.format(SQL_CREATE_TABLE, tableName));
  }

  public void setIgnoreUpgrade(boolean ignoreUpgrade) {
    this.ignoreUpgrade = ignoreUpgrade;
  }

  protected boolean isIgnoreUpgrade() {
    return ignoreUpgrade;
  }

  /**
   * Posts the result to mainHandler; a null listener is allowed and simply receives nothing.
   */
  private <T> void doneInMain(final SimpleListener<T> listener, final T args, final Exception e) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (null != listener) {
          listener.done(args, e);
        }
      }
    });
  }

  public void getIds(final SimpleListener<List<String>> callback) {
    // A null callback skips the query entirely.
    if (null != callback) {
      readDbHandler.post(new Runnable() {
        @Override
        public void run() {
          List<String> idList = getIdsSync();
          doneInMain(callback, idList, null);
        }
      });
    }
  }

  public void getData(final List<String> ids, final SimpleListener<List<String>> callback) {
    if (null != callback) {
      // Null or empty ids skip the database and report a null list, not an empty one.
      if (null != ids && ids.size() > 0) {
        readDbHandler.post(new Runnable() {
          @Override
          public void run() {
            List<String> data = getDataSync(ids);
            doneInMain(callback, data, null);
          }
        });
      } else {
        doneInMain(callback, null, null);
      }
    }
  }
  public void getIdDatas(final SimpleListener<List<NameValueBean>> callback) {
    if (null != callback) {
      readDbHandler.post(new Runnable() {
        @Override
        public void run() {
          List<NameValueBean> data = getIdDatasSync();
          doneInMain(callback, data, null);
        }
      });
    }
  }
  public void insertData(final List<String> idList, final List<String> valueList,
      final SimpleListener callback) {
    // Null lists or unequal sizes drop the request and the callback is never called; a null
    // callback still lets the insert run.
    if (null != idList && null != valueList && idList.size() == valueList.size()) {
      readDbHandler.post(new Runnable() {
        @Override
        public void run() {
          insertSync(idList, valueList);
          doneInMain(callback, null, null);
        }
      });
    }
  }

  public void insertData(String id, String value, SimpleListener callback) {
    // An empty id or value is ignored without calling the callback.
    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(value)) {
      insertData(Arrays.asList(id), Arrays.asList(value), callback);
    }
  }

  public void deleteData(final List<String> ids, final SimpleListener listener) {
    // Null or empty ids do nothing, and the listener is not called.
    if (ids != null && !ids.isEmpty()) {
      readDbHandler.post(new Runnable() {
        @Override
        public void run() {
          deleteSync(ids);
          doneInMain(listener, null, null);
        }
      });
    }
  }

  private List<String> getIdsSync() {
    String queryString = "SELECT id FROM " + tableName;
    Cursor cursor = getReadableDatabase().rawQuery(queryString, null);
    List<String> dataList = new ArrayList<>();
    while (cursor.moveToNext()) {
      dataList.add(cursor.getString(cursor.getColumnIndex("id")));
    }
    cursor.close();
    return dataList;
  }

  private List<String> getDataSync(List<String> ids) {
    // Rows come back in cursor order, not in the order of ids, and ids with no row are absent from
    // the result.
    String queryString = "SELECT * FROM " + tableName;
    String[] selectionArgs = null;
    if (null != ids && !ids.isEmpty()) {
      // Ids are bound as arguments rather than written into the SQL; three ids give "WHERE id in
      // (?,?,?)".
      queryString += " WHERE id in (" + placeholders(ids.size()) + ")";
      selectionArgs = ids.toArray(new String[0]);
    }
    Cursor cursor = getReadableDatabase().rawQuery(queryString, selectionArgs);
    List<String> dataList = new ArrayList<>();
    while (cursor.moveToNext()) {
      dataList.add(cursor.getString(cursor.getColumnIndex("content")));
    }
    cursor.close();
    return dataList;
  }
  private List<NameValueBean> getIdDatasSync(){
    String queryString = "SELECT id,content FROM " + tableName;
    Cursor cursor = getReadableDatabase().rawQuery(queryString, null);
    List<NameValueBean> dataList = new ArrayList<>();
    while (cursor.moveToNext()) {
      NameValueBean nameValueBean=new NameValueBean();
      nameValueBean.setName(cursor.getString(cursor.getColumnIndex("id")));
      nameValueBean.setValue(cursor.getString(cursor.getColumnIndex("content")));

      dataList.add(nameValueBean);
    }
    cursor.close();
    return dataList;
  }

  private void insertSync(List<String> idList, List<String> valueList) {
    SQLiteDatabase db = getWritableDatabase();
    db.beginTransaction();
    // CONFLICT_REPLACE overwrites the content of an existing id, and a duplicate id within one
    // batch keeps its later value. The transaction commits the whole batch together.
    for (int i = 0; i < valueList.size(); i++) {
      ContentValues values = new ContentValues();
      values.put(TABLE_KEY_ID, idList.get(i));
      values.put(TABLE_KEY_CONTENT, valueList.get(i));
      db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  private void deleteSync(List<String> ids) {
    if (null != ids && !ids.isEmpty()) {
      getWritableDatabase().delete(tableName, "id in (" + placeholders(ids.size()) + ")",
          ids.toArray(new String[0]));
    }
  }

  // 生成 "?,?,?" 形式的参数占位符
  private static String placeholders(int count) {
    // nCopies keeps the number of markers equal to the number of arguments bound alongside them.
    return TextUtils.join(",", Collections.nCopies(count, "?"));
  }
}
