/*
 * Stores TaskFinishInfo records in a SQLite table keyed by the pair (partyId, taskId), with
 * insert, update, lookup and delete by that pair. The constructor builds the create-table
 * statement and hands it, with the database name and version, to DBHelper. Each public data method
 * opens the database lazily on first use, so callers need no explicit open. Records go out through
 * fillContentValues and come back through fillInfo, which map the same nine column-name constants.
 */
package fenterio.cybercafe.TaskDetector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import fenterio.cybercafe.function.comFunction;

/**
 * The column-name constants are package-visible and are used both in the table schema and in every
 * query, so renaming one changes the stored schema.
 */
public class TaskStorage {
    static final String _PARTYID        = "partyId";
    static final String _TASKID         = "taskId";
    static final String _PKGNAME        = "pkgName";
    static final String _BEGIN          = "timestampBegin";
    static final String _ANSWER         = "timestampAnswer";
    static final String _NEEDTIME       = "needTime";
    static final String _ELAPSEDTIME    = "elapsedTime";
    static final String _CHKMODE        = "chkMode";
    static final String _ERRORCOUNT     = "errorCount";

    private static final String DB_NAME     = "task.db";
    private static final int    DB_VERSION  = 1;
    private static final String TABLE_NAME  = "task_info";

    private SQLiteDatabase db;
    private Context context;
    private DBHelper     dbHelper;

    public TaskStorage(Context c)
    {
        this.context = c;
        // The composite primary key means a second insert with the same partyId and taskId is
        // rejected rather than creating a duplicate row.
        String CREATE_TABLE = "create table if not exists " + TABLE_NAME
                + " ( " + _PARTYID + " text not null , "
                + _TASKID + " text not null , "
                + _PKGNAME + " text not null , "
                + _BEGIN + " integer , "
                + _ANSWER + " integer , "
                + _NEEDTIME + " smallint , "
                + _ELAPSEDTIME + " smallint , "
                + _ERRORCOUNT + " smallint , "
                + _CHKMODE + " smallint , "
                + "primary key(" + _PARTYID + "," + _TASKID + "))";

        // The application context is passed on rather than c, while c itself is kept for showing
        // toasts.
        dbHelper = DBHelper.getTaskInstance(c.getApplicationContext(), DB_NAME, DB_VERSION, TABLE_NAME, CREATE_TABLE);
    }

    //插入数据
    public long insert(TaskFinishInfo info) {
        // Returns the new row id. SQLiteDatabase.insert returns -1 when the insert fails, for
        // example on a duplicate (partyId, taskId). The initial 0 is returned only if an exception
        // reaches the catch blocks.
        if (getIsOpen() == false) openDataBase();
        ContentValues contentValues = fillContentValues(info);
        long id = 0;
        try {
            id = db.insert(TABLE_NAME, null, contentValues);
        }catch (SQLiteFullException e){
            // A full disk only shows a short message to the user. Other exceptions are printed,
            // and in both cases 0 is returned.
            comFunction.toastMsg("存储空间已满", context);
        }catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }

    //通过partyid和taskid更新数据
    public int updateInfo(TaskFinishInfo info) {
        // Returns the number of rows changed. Because the key is unique, this is 1 when the pair
        // exists and 0 when it does not, so an update never creates a row.
        int id = 0;
        if (getIsOpen() == false) openDataBase();
        // The values include partyId and taskId, so the key columns are rewritten with the same
        // values that the where clause matched.
        ContentValues contentValues = fillContentValues(info);
        try {
            id = db.update(TABLE_NAME, contentValues, _PARTYID + "=? and " + _TASKID + "=?",
                    new String[]{info.getPartyId(), info.getTaskId()});
        }catch (SQLiteFullException e){
            comFunction.toastMsg("存储空间已满", context);
        }catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Reads by column name, so the cursor must have selected all nine columns. For SQL NULL
     * timestamps or ints, the SQLite cursor returns 0, so a record read back never carries null
     * timestamps.
     */
    public TaskFinishInfo fillInfo(Cursor cursor){
        TaskFinishInfo info = new TaskFinishInfo();
        info.setPartyId(cursor.getString(cursor.getColumnIndex(_PARTYID)));
        info.setTaskId(cursor.getString(cursor.getColumnIndex(_TASKID)));
        info.setPkgName(cursor.getString(cursor.getColumnIndex(_PKGNAME)));
        info.setTimestampBegin(cursor.getLong(cursor.getColumnIndex(_BEGIN)));
        info.setTimestampAnswer(cursor.getLong(cursor.getColumnIndex(_ANSWER)));
        info.setNeedTime(cursor.getInt(cursor.getColumnIndex(_NEEDTIME)));
        info.setElapsedTime(cursor.getInt(cursor.getColumnIndex(_ELAPSEDTIME)));
        info.setChkMode(cursor.getInt(cursor.getColumnIndex(_CHKMODE)));
        info.setErrorCount(cursor.getInt(cursor.getColumnIndex(_ERRORCOUNT)));

        return info;
    }

    //获取数据（依据partyid和taskid获取）
    public TaskFinishInfo getInfo(TaskFinishInfo info) {
        TaskFinishInfo rinfo = null;
        if (getIsOpen() == false) openDataBase();
        String partyId = info.getPartyId();
        String taskId = info.getTaskId();
        String[] columns = {_PARTYID, _TASKID, _PKGNAME, _BEGIN, _ANSWER, _NEEDTIME, _ELAPSEDTIME, _CHKMODE, _ERRORCOUNT};
        String selection = _PARTYID + "=? and " + _TASKID + "=?";
        String[] selectionArgs = {partyId, taskId};
        Cursor cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            rinfo = fillInfo(cursor);
        }
        cursor.close();
        return rinfo;
    }

    //获取数据（依据partyid和taskid获取）
    public TaskFinishInfo getInfo(String partyId, String taskId) {
        TaskFinishInfo rinfo = null;
        if (getIsOpen() == false) openDataBase();
        String[] columns = {_PARTYID, _TASKID, _PKGNAME, _BEGIN, _ANSWER, _NEEDTIME, _ELAPSEDTIME, _CHKMODE, _ERRORCOUNT};
        String selection = _PARTYID + "=? and " + _TASKID + "=?";
        String[] selectionArgs = {partyId, taskId};
        Cursor cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            rinfo = fillInfo(cursor);
        }
        cursor.close();
        return rinfo;
    }

    //删除
    public int deleteInfo(TaskFinishInfo info) {
        // Returns -1 when no row matches the pair. Otherwise it returns the count that db.delete
        // reports, normally 1, so -1 and 0 mean different things to callers.
        if (getIsOpen() == false) openDataBase();
        int id = -1;
        TaskFinishInfo rinfo = getInfo(info);
        if (rinfo != null){
            String partyId = info.getPartyId();
            String taskId = info.getTaskId();
            String where = _PARTYID + "=? and " + _TASKID + "=?";
            String[] whereArgs = {partyId , taskId};
            id = db.delete(TABLE_NAME, where, whereArgs);
        }
        return id;
    }

    //从info中取数据放进ContentValues中
    public ContentValues fillContentValues(TaskFinishInfo info) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(_PARTYID, info.getPartyId());
        contentValues.put(_TASKID, info.getTaskId());
        contentValues.put(_PKGNAME, info.getPkgName());
        contentValues.put(_BEGIN, info.getTimestampBegin());
        contentValues.put(_ANSWER, info.getTimestampAnswer());
        contentValues.put(_NEEDTIME, info.getNeedTime());
        contentValues.put(_ELAPSEDTIME, info.getElapsedTime());
        contentValues.put(_CHKMODE, info.getChkMode());
        contentValues.put(_ERRORCOUNT, info.getErrorCount());
        return contentValues;
    }

    //打开数据库
    public void openDataBase() {
        // The handle stays in db and is reused until closeDataBase closes it. After that,
        // getIsOpen turns false and the next data call opens it again.
        db = dbHelper.getReadableDatabase();
    }

    //数据库是否打开
    public boolean getIsOpen() {
        return db != null && db.isOpen();
    }

    //关闭数据库
    public void closeDataBase(){
        if (db != null && db.isOpen()) db.close();
    }


}
