/*
 * Stores calendar events, exchanged as DynamicInfoBean objects, in the events table of
 * calendar.db. Events are keyed by their no field. insertOrUpdate checks existData and then either
 * adds a full row or rewrites a subset of columns. Construction rebuilds the table through
 * DBHelper.onCreate, so rows last only until the next EventsDao is made. Most methods close the
 * database when done, and the next call reopens it through the helper.
 */
package net.telvonix.mdzhaj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.DynamicInfoBean;

public class EventsDao {

    private static final String TABLE_NAME = "events";
    private DBHelper dbHelper;

    public EventsDao(Context ctx){
        dbHelper = new DBHelper(ctx);
        // Runs onCreate on the open database, which drops and recreates events, so any rows stored
        // before this point are deleted.
        dbHelper.onCreate(dbHelper.getReadableDatabase());
    }

    /**
     * Keyed on event.no; a null no cannot be bound as a query argument and makes existData throw.
     */
    public void insertOrUpdate(DynamicInfoBean event) {
        if (existData(event.no)) {
            update(event.no, event);
        } else {
            insert(event);
        }
    }

    /**
     * Writes every field, including creator, importance and status, which update later leaves as
     * they are.
     */
    public void insert(DynamicInfoBean event){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("no", event.no);//编号
        // The bean's id is stored in the userId column, and queryBeans reads it back into id.
        cv.put("userId", event.id);//创建人id
        cv.put("userName", event.name);//创建人姓名
        cv.put("title", event.title);//事件
        cv.put("dayStart", event.dayStartTime);//开始日期
        cv.put("dayEnd", event.dayEndTime);//结束日期
        cv.put("taskStart", event.taskStartTime);//开始时间
        cv.put("taskEnd", event.taskEndTime);//结束时间
        cv.put("location", event.location);//地点
        cv.put("content", event.content);//日志
        cv.put("comment", event.comment);//备注
        cv.put("allDay", event.allDay);//是否全天
        cv.put("following", event.following);//参与人名称
        cv.put("createrId",event.createrid);
        cv.put("createrName",event.creatername);
        cv.put("important",event.important);//是否为重要工作
        cv.put("status",event.status);
        db.insert(TABLE_NAME, null, cv);
        db.close();
    }

    /**
     * Removes every row whose no matches; an unknown no deletes nothing.
     */
    public void delete(String no){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String whereClause = "no = ?";
        String[] whereArgs = {no};
        db.delete(TABLE_NAME, whereClause, whereArgs);
        db.close();
    }
    
    /**
     * Empties the table without closing the database, unlike the other writes here.
     */
    public void deleteAll() {
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	 db.delete(TABLE_NAME, null, null);
    }

    /**
     * Only title, allDay, the day and time fields, location, content and following change.
     * comment, important, status, userId, userName and the creator columns keep their stored
     * values.
     */
    public void update(String no, DynamicInfoBean event){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("title", event.title);
        cv.put("allDay", event.allDay);
        cv.put("dayStart", event.dayStartTime);
        cv.put("dayEnd", event.dayEndTime);
        cv.put("taskStart", event.taskStartTime);
        cv.put("taskEnd", event.taskEndTime);
        cv.put("location", event.location);
        cv.put("content", event.content);
        cv.put("following", event.following);
        String whereClause = "no = ?";
        String[] whereArgs = {no};
        db.update(TABLE_NAME, cv, whereClause, whereArgs);
        db.close();
    }

    /**
     * True when any row has this no; full rows are selected only so they can be counted.
     */
    public boolean existData(String no) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from events where no = ?";
        String[] selectionArgs = {no};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        boolean exist = cursor != null && cursor.getCount() != 0;
        if (cursor != null)
            cursor.close();
        return exist;
    }

    /**
     * The argument is matched against title, not against a date column, with LIKE rules. The
     * caller must include % or _ wildcards, for example "%meeting%", or only titles equal to the
     * argument match.
     */
    public List<DynamicInfoBean> queryBeans(String date){
        List<DynamicInfoBean> beans = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from events where title like ?";
        String[] selectionArgs = {date};
        Cursor cursor = db.rawQuery(sql,selectionArgs);
        while (cursor.moveToNext()){
            DynamicInfoBean bean = new DynamicInfoBean();
            bean.no = cursor.getString(cursor.getColumnIndex("no"));
            bean.id = cursor.getString(cursor.getColumnIndex("userId"));
            bean.name = cursor.getString(cursor.getColumnIndex("userName"));
            bean.title = cursor.getString(cursor.getColumnIndex("title"));
            bean.dayStartTime = cursor.getString(cursor.getColumnIndex("dayStart"));
            bean.dayEndTime = cursor.getString(cursor.getColumnIndex("dayEnd"));
            bean.taskStartTime = cursor.getString(cursor.getColumnIndex("taskStart"));
            bean.taskEndTime = cursor.getString(cursor.getColumnIndex("taskEnd"));
            bean.location = cursor.getString(cursor.getColumnIndex("location"));
            bean.content = cursor.getString(cursor.getColumnIndex("content"));
            bean.comment = cursor.getString(cursor.getColumnIndex("comment"));
            bean.allDay = cursor.getString(cursor.getColumnIndex("allDay"));
            bean.following = cursor.getString(cursor.getColumnIndex("following"));
            bean.createrid = cursor.getString(cursor.getColumnIndex("createrId"));
            bean.creatername = cursor.getString(cursor.getColumnIndex("createrName"));
            bean.important = cursor.getString(cursor.getColumnIndex("important"));
            bean.status = cursor.getString(cursor.getColumnIndex("status"));

            beans.add(bean);
        }
        cursor.close();
        db.close();
        return beans;
    }
}
