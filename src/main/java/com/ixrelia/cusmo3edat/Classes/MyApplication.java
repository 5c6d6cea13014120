package com.ixrelia.cusmo3edat.Classes;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context so the static helpers (SharePManger) can reach its preferences.
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
