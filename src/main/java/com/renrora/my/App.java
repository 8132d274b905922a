/*
 * Publishes the application context through a static field set in onCreate; getContext returns
 * null if it is read before onCreate has run.
 */
package com.renrora.my;

import android.app.Application;
import android.content.Context;

/**
 * Base Application: keeps the application context in a static field.
 */
public class App extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
