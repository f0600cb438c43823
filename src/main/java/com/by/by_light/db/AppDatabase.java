/*
 * Opens the Room database lazily as one shared instance and exposes a DAO per table.
 */
package com.by.by_light.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database: projects, groups, devices, favourites and gel colours. MyApplication
 * hands over the application context with init(); getDatabase() then opens one shared instance.
 * Callers query on the main thread, so main-thread queries are allowed.
 */
@Database(entities = {DBProjectModel.class, DBGroupModel.class, DBDeviceModel.class,
        DBFavorModel.class, DBColorModel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    /**
     * Not the old DBHelper file "pixellcs.db": a leftover file of that name has no Room metadata
     * and would fail Room's schema check.
     */
    private static final String DB_NAME = "by_light.db";

    // Null until init runs, so getDatabase must not be called before it.
    private static Context appContext;
    // volatile so the double-checked lock publishes a fully built instance to other threads.
    private static volatile AppDatabase database;

    public static void init(Context context) {
        // Keeps the application context, not the caller's, so the static field holds no Activity.
        appContext = context.getApplicationContext();
    }

    public static AppDatabase getDatabase() {
        // A lock-free check once the instance is built; the second check inside the lock stops two
        // threads that both saw null from building two instances.
        if (database == null) {
            synchronized (AppDatabase.class) {
                if (database == null) {
                    database = Room.databaseBuilder(appContext, AppDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return database;
    }

    // Room supplies the implementation of each DAO getter.
    public abstract ProjectDao getProjectDao();

    public abstract GroupDao getGroupDao();

    public abstract DeviceDao getDeviceDao();

    public abstract FavorDao getFavorDao();

    public abstract ColorDao getColorDao();
}
