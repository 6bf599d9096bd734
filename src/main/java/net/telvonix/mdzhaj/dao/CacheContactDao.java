/*
 * Caches contact rows in the cache_contact table of caches.db and counts how often each contact is
 * picked, so the most-picked contacts can be offered as shortcuts. Writes go through
 * getContentValues, which maps a SortUser to columns but leaves out selectednum. As a result,
 * inserts start the count at its column default of 0 and updates keep the stored count. Reads turn
 * each row back into a SortUser through getUser, and a userId lookup in exists chooses between the
 * insert and update paths.
 */
package net.telvonix.mdzhaj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.SortUser;

public class CacheContactDao {
    /**
     * Shared instance created lazily by getInstance; the constructor is also public, so other
     * instances with their own helper can still be made.
     */
    private static CacheContactDao instance = null;
    private CachesDBHelper dbHelper;

    /**
     * Synchronized so two threads cannot both see null and build two instances; the Context of the
     * first caller is the one kept.
     */
    public static synchronized CacheContactDao getInstance(Context context) {
        if (instance == null) {
            instance = new CacheContactDao(context);
        }
        return instance;
    }

    public CacheContactDao(Context context){
        dbHelper = new CachesDBHelper(context);
    }

    /**
     * Upserts by userId: a stored row is rewritten in place, otherwise a new row is added. With
     * CONFLICT_IGNORE a constraint failure is skipped silently instead of being thrown.
     */
    public void insertUser(SortUser sortUser){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = getContentValues(sortUser);

        if (exists(sortUser)){
            db.updateWithOnConflict(CachesDBHelper.TABLE_CONTACT,cv,"userId = ?",new String[]{sortUser.getUserId()}, SQLiteDatabase.CONFLICT_IGNORE);
        }else {
            db.insertWithOnConflict(CachesDBHelper.TABLE_CONTACT,null,cv,SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public void updateUser(SortUser sortUser){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = getContentValues(sortUser);
        db.updateWithOnConflict(CachesDBHelper.TABLE_CONTACT,cv,"userId = ?",new String[]{sortUser.getUserId()}, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * selectednum is not put here, so neither insertUser nor updateUser changes the selection
     * count of a row.
     */
    public ContentValues getContentValues(SortUser user){
        ContentValues cv = new ContentValues();
        cv.put("sortLetters", user.getSortLetters());
        cv.put("firstLetters", user.getFirstLetters());
        cv.put("orgNo", user.getOrgNo());
        cv.put("userId", user.getUserId());
        cv.put("userName", user.getUserName());
        cv.put("positionNo", user.getPositionNo());
        cv.put("position", user.getPosition());
        cv.put("phone", user.getPhone());
        cv.put("dept", user.getDept());
        cv.put("cloudSta", user.getCloudSta());
        cv.put("email", user.getEmail());
        cv.put("reportno", user.getReportno());
        return cv;
    }

    /**
     * Returns at most 12 contacts of the org, most-selected first; the string "12" is passed as
     * the SQL LIMIT.
     */
    public List<SortUser> getShortcutUsers(String orgno){
        return getUsers("selectednum desc",orgno,"12");
    }

    /**
     * All contacts of the org in the table's natural order, with no limit.
     */
    public List<SortUser> getUsers(String orgno){
        return getUsers(null,orgno,null);
    }

    /**
     * orderby and count go straight into ORDER BY and LIMIT, and null for either leaves that
     * clause out. An org with no rows gives an empty list.
     */
    public List<SortUser> getUsers(String orderby,String orgno,String count){
        List<SortUser> userList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(CachesDBHelper.TABLE_CONTACT,null, "orgNo = ?",new String[]{orgno},null,null,orderby,count);
        while (cursor.moveToNext()){
            SortUser user = getUser(cursor);
            userList.add(user);
        }
        cursor.close();
        return userList;
    }

    /**
     * Reads the row the cursor is on; the cursor must be positioned on a row and include every
     * listed column, which the null projection in getUsers provides.
     */
    public SortUser getUser(Cursor cursor){
        SortUser user = new SortUser();
        user.setSortLetters(cursor.getString(cursor.getColumnIndex("sortLetters")));
        user.setFirstLetters(cursor.getString(cursor.getColumnIndex("firstLetters")));
        user.setOrgNo(cursor.getString(cursor.getColumnIndex("orgNo")));
        user.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        user.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        user.setPositionNo(cursor.getString(cursor.getColumnIndex("positionNo")));
        user.setPosition(cursor.getString(cursor.getColumnIndex("position")));
        user.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        user.setDept(cursor.getString(cursor.getColumnIndex("dept")));
        user.setCloudSta(cursor.getString(cursor.getColumnIndex("cloudSta")));
        user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        user.setReportno(cursor.getString(cursor.getColumnIndex("reportno")));
        user.setSelectednum(cursor.getInt(cursor.getColumnIndex("selectednum")));
        return user;
    }

    /**
     * True when at least one row carries the user's userId.
     */
    public boolean exists(SortUser user){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor =  db.query(CachesDBHelper.TABLE_CONTACT,null, "userId = ?",new String[]{user.getUserId()},null,null,null);
        boolean exists = cursor.moveToNext();
        cursor.close();
        return  exists;
    }

    /**
     * The increment runs in SQL, so it adds to the stored value and not to an in-memory copy. For
     * an unknown user the row is inserted first and the method calls itself again, and that call
     * takes the update branch: a new contact ends with selectednum 0 + 1 = 1.
     */
    public void increaseSelected(SortUser user){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (exists(user)){
            db.execSQL("update "+CachesDBHelper.TABLE_CONTACT+" set selectednum = selectednum + 1 where userId =? ",new String[]{user.getUserId()});
        }else {
            insertUser(user);
            increaseSelected(user);
        }
    }
}
