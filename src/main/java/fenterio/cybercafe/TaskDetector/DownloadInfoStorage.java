/*
 * Reads and writes download_info rows in download.db through the shared download DBHelper, mapping
 * between DownloadInfo objects and columns. Every insert or lookup reopens the database when it is
 * not open, so openDataBase is optional for callers. Both lookups match all three key columns and
 * return the first row, or null when there is none.
 */
package fenterio.cybercafe.TaskDetector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DownloadInfoStorage {
    private DBHelper dbHelper;
    private SQLiteDatabase db;

    private final static String TABLE_NAME = "download_info";
    private final static String DB_NAME = "download.db";
    /**
     * An existing version-1 database triggers DBHelper's rebuild of this table when it is opened
     * at version 2.
     */
    private final static int DB_VERSION = 2;

    //主键
    private final String _PARTYID = "partyId";
    private final String _TASKID = "taskId";
    private final String _PKGNAME = "pkgName";

    private final String _ISDOWNLOAD = "isDownload";

    public DownloadInfoStorage(Context context) {
        // The helper is created once with the application context. The composite primary key means
        // a second insert with the same partyId, taskId and pkgName adds no row.
        dbHelper = DBHelper.getDownloadInstance(context.getApplicationContext(), DB_NAME, DB_VERSION, TABLE_NAME, "create table if not exists " + TABLE_NAME + " ( "
                + _PARTYID + " text not null , "
                + _TASKID + " text not null , "
                + _PKGNAME + " text not null , "
                + _ISDOWNLOAD + " smallint"
                + " ,  primary key(" + _PARTYID + "," + _TASKID + "," + _PKGNAME + ")"
                + ")");
    }

    public long insert(DownloadInfo info) {
        if(!this.getIsOpen()){
            this.openDataBase();
        }

        ContentValues contentValues = fillContentValues(info);

        // SQLiteDatabase.insert returns the new row id, or -1 on failure such as a duplicate key.
        return db.insert(TABLE_NAME, null, contentValues);
    }

    public DownloadInfo getInfo(String partyId, String taskId, String pkgName){
        DownloadInfo info = null;
        if(!this.getIsOpen()){
            this.openDataBase();
        }

        String[] columns = {_PARTYID, _TASKID, _PKGNAME, _ISDOWNLOAD};
        String selection = _PARTYID + "=? and " + _TASKID + "=? and " + _PKGNAME + "=?";
        String[] selectionArgs = {partyId, taskId, pkgName};

        // No ordering is given. Because the selection covers the full primary key, at most one row
        // can match.
        Cursor cursor = db.query(TABLE_NAME, columns, selection, selectionArgs,
                null, null, null);

        if(cursor.moveToFirst()){
            info = fillInfo(cursor);
        }
        cursor.close();
        return info;
    }

    public DownloadInfo getInfo(DownloadInfo info){
        DownloadInfo downloadInfo = null;
        if(!this.getIsOpen()){
            this.openDataBase();
        }

        String[] columns = {_PARTYID, _TASKID, _PKGNAME, _ISDOWNLOAD};
        String selection = _PARTYID + "=? and " + _TASKID + "=? and " + _PKGNAME + "=?";
        String[] selectionArgs = {info.getPartyId(), info.getTaskId(), info.getPkgName()};

        Cursor cursor = db.query(TABLE_NAME, columns, selection, selectionArgs,
                null, null, null);

        if(cursor.moveToFirst()){
            downloadInfo = fillInfo(cursor);
        }
        cursor.close();
        return downloadInfo;
    }

    /**
     * Columns are looked up by name, so the cursor must include all four; both getInfo methods
     * request exactly these.
     */
    public DownloadInfo fillInfo(Cursor cursor) {

        DownloadInfo info = new DownloadInfo();

        info.setPartyId(cursor.getString(cursor.getColumnIndex(_PARTYID)));
        info.setTaskId(cursor.getString(cursor.getColumnIndex(_TASKID)));
        info.setPkgName(cursor.getString(cursor.getColumnIndex(_PKGNAME)));
        info.setIsDownload(cursor.getInt(cursor.getColumnIndex(_ISDOWNLOAD)));

        return info;
    }

    public ContentValues fillContentValues(DownloadInfo info) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(_PARTYID, info.getPartyId());
        contentValues.put(_TASKID, info.getTaskId());
        contentValues.put(_PKGNAME, info.getPkgName());
        contentValues.put(_ISDOWNLOAD, info.getIsDownload());

        return contentValues;
    }

    public void openDataBase() {
            // getReadableDatabase normally returns a writable database, and insert relies on that.
            // It is read-only only when the database cannot be opened for writing.
            db = dbHelper.getReadableDatabase();
    }

    public void closeDataBase() {
            // db must have been opened first. Because the helper is shared, this closes the same
            // database object other storages hold, and their next call reopens it through
            // getIsOpen.
            if (db.isOpen())
                db.close();
    }

    public boolean getIsOpen() {
        /*
         db未赋值时视为未打开
         db.isOpen()是已经存在的SQLiteDatabase对象的方法，用于确定是否打开
         dbHelper.getReadableDatabase()用于创建结果是一个SQLiteDatabase对象
         */
        return db != null && db.isOpen();
    }
}
