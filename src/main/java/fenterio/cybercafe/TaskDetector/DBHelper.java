/*
 * Wraps SQLiteOpenHelper for the task-detector databases. It keeps one lazily created shared
 * helper for downloads and one for tasks, each holding the table name and create statement from
 * its first call. onCreate runs the create statement. onUpgrade rebuilds download_info when moving
 * from version 1 to 2 by copying its rows across, and then runs the create statement on every
 * upgrade.
 */
package fenterio.cybercafe.TaskDetector;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{
    private String dbName;
    private String tableName;
    private String createTableSql;

    private static volatile DBHelper downloadInstance = null;
    private static volatile DBHelper taskInstance = null;

    /**
     * Double-checked lazy creation on a volatile field. Only the first call's arguments are used,
     * and later calls return the same helper whatever they pass.
     */
    public static DBHelper getDownloadInstance(Context context,String dbName, int version, String tableName, String createTableSql) {
        if (downloadInstance == null) {
            synchronized (DBHelper.class) {
                if (downloadInstance == null) {
                    downloadInstance = new DBHelper(context,dbName,version,tableName, createTableSql);
                }
            }
        }
        return downloadInstance;
    }

    /**
     * Same pattern for the task database, held in a separate field so the two helpers never
     * collide.
     */
    public static DBHelper getTaskInstance(Context context, String dbName, int version, String tableName, String createTableSql) {
        if (taskInstance == null) {
            synchronized (DBHelper.class) {
                if (taskInstance == null) {
                    taskInstance = new DBHelper(context, dbName, version, tableName, createTableSql);
                }
            }
        }
        return taskInstance;
    }

    public DBHelper(Context context, String dbName, int version, String tableName, String createTableSql) {
        super(context, dbName, null, version);
        this.dbName = dbName;
        this.tableName = tableName;
        this.createTableSql = createTableSql;
    }

    @Override
    protected void finalize() throws Throwable {
        downloadInstance.close();
        taskInstance.close();
        super.finalize();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    /**
     * 数据库升级
     *
     * download_info表从版本1升级到版本2时，重建表并拷贝原有数据
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rename, recreate, copy and drop happen inside one transaction. INSERT ... SELECT *
        // requires the new table to have the same column count and order as the old one.
        if (tableName.equals("download_info") && oldVersion == 1 && newVersion == 2) {
            db.beginTransaction();

            //修改表名
            db.execSQL("ALTER TABLE " + tableName + " RENAME TO temp_" + tableName);

            //创建新表
            db.execSQL(createTableSql);

            //拷贝数据
            db.execSQL("INSERT INTO " + tableName + " SELECT * FROM temp_" + tableName);

            //删除旧数据表
            db.execSQL("DROP TABLE temp_" + tableName);

            db.setTransactionSuccessful();
            db.endTransaction();
        }

        // The download_info statement uses "if not exists", so this does nothing after the
        // rebuild. For any other upgrade it creates the table if it is missing.
        onCreate(db);
    }
}
