package com.ixrelia.cusmo3edat.Classes;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The chosen language, stored in the preferences and applied to every screen (BActivity).
 * Constants.LANGUAGE is set to it whenever it is read or changed.
 */
public class LocaleUtils {
    static final String KEY_LANG = "lang";

    /**
     * The stored language code; "en" when none was chosen.
     */
    public static String getLanguage(Context context) {
        String lang = SharePManger.prefs(context).getString(KEY_LANG, null);
        if (lang == null) {
            lang = "en";
        }
        Constants.LANGUAGE = lang;
        return lang;
    }

    /**
     * Stores the language; screens created after this use it.
     */
    public static void setLocale(Context context, String lang) {
        SharePManger.prefs(context).edit().putString(KEY_LANG, lang).apply();
        Constants.LANGUAGE = lang;
    }

    /**
     * Returns a context whose resources use the stored language (and its layout direction).
     */
    public static Context onAttach(Context context) {
        Locale locale = new Locale(getLanguage(context));
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
