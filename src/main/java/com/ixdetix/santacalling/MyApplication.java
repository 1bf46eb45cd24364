/*
 * Runs FastSave.init once per process in Application.onCreate, which comes before any activity
 * starts and reads stored values.
 */
package com.ixdetix.santacalling;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Initialises FastSave before any screen reads it.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
    }
}
