/*
 * Application.onCreate runs before any activity of the process is created, so AppDatabase.init
 * precedes screen code.
 */
package com.by.by_light;

import android.app.Application;

import com.by.by_light.db.AppDatabase;

/**
 * Gives the Room database its application context before any screen opens.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppDatabase.init(this);
    }
}
