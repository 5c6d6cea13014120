package com.ixrelia.cusmo3edat.Classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text values kept in the application's preferences, so they survive app restarts.
 */
public class SharePManger {
    /**
     * Preferences file shared with LocaleUtils.
     */
    static final String PREFS_NAME = "cusmo3edat";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String getDataString(String key) {
        return prefs(MyApplication.getContext()).getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public static void SetData(String key, String value) {
        prefs(MyApplication.getContext()).edit().putString(key, value).apply();
    }
}
