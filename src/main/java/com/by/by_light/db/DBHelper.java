/*
 * Opens the app's SQLite database file through SQLiteOpenHelper and, when that file is first
 * created, builds its five tables: projects, groups, devices, favourites and per-group control
 * values. The tables are linked only by text uuid columns, not foreign keys. Groups point to a
 * project through project_uuid, while devices and control rows point to a group through
 * group_uuid. getInstance lazily creates one shared helper with double-checked locking.
 */
package com.by.by_light.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private final static String DB_NAME = "pixellcs.db";//数据库名称

    /**
     * SQLiteOpenHelper compares this with the version recorded in the database file and calls
     * onUpgrade when this value is higher, so a schema change needs a bump here.
     */
    private final static int DB_VERSION = 1;//数据库版本号

    /**
     * volatile so that a thread reading a non-null reference outside the lock sees a fully
     * constructed helper.
     */
    private static volatile DBHelper dbHelper;

    public static DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            synchronized (DBHelper.class) {
                if (dbHelper == null) {
                    // Only the first caller's Context is used; later calls return this instance
                    // and ignore their argument.
                    dbHelper = new DBHelper(context);
                }
            }
        }
        return dbHelper;
    }

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    //创建表
    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only for a new database file, so an existing install never reruns these
        // statements.
        db.execSQL("CREATE TABLE t_projects (id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "uuid TEXT, " +
                "name TEXT, " +
                "mesh_id INTEGER, " +
                "count INTEGER, " +
                "position INTEGER, " +
                "create_time TEXT, " +
                "save_time TEXT)");

        db.execSQL("CREATE TABLE t_groups (id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "project_uuid TEXT, " +
                "uuid TEXT, " +
                "name TEXT, " +
                "mesh_group_id INTEGER, " +
                "count INTEGER, " +
                "position INTEGER, " +
                "create_time TEXT, " +
                "save_time TEXT)");

        db.execSQL("CREATE TABLE t_devices (id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "group_uuid TEXT, " +
                "uuid TEXT, " +
                "name TEXT, " +
                "mac TEXT, " +
                "mesh_device_serial INTEGER, " +
                "position INTEGER, " +
                "create_time TEXT, " +
                "save_time TEXT)");

        db.execSQL("CREATE TABLE t_favors (id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "type TEXT, " +
                "name TEXT, " +
                "content TEXT, " +
                "color TEXT, " +
                "resource_id INTEGER, " +
                "order_byte1 TEXT, " +
                "order_byte2 TEXT, " +
                "order_byte3 TEXT, " +
                "order_byte4 TEXT, " +
                "position INTEGER, " +
                "create_time TEXT, " +
                "save_time TEXT)");

        // Stores dimming values per group_uuid: light level, colour temperature, RGBW and HSI
        // fields.
        db.execSQL("CREATE TABLE t_group_ctrl (id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "group_uuid TEXT, " +
                "light_level INTEGER, " +
                "cct_frequency INTEGER, " +
                "rgbw_x INTEGER, " +
                "rgbw_y INTEGER, " +
                "rgbw_red INTEGER, " +
                "rgbw_green INTEGER, " +
                "rgbw_blue INTEGER, " +
                "rgbw_white INTEGER, " +
                "hsi_h INTEGER, " +
                "hsi_s INTEGER, " +
                "hsi_x INTEGER, " +
                "hsi_y INTEGER, " +
                "save_time TEXT)");
    }

    //更新表
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
