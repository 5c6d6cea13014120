package com.ixrelia.cusmo3edat.Classes;

import com.google.gson.Gson;
import com.ixrelia.cusmo3edat.Model.Login.User;
import com.ixrelia.cusmo3edat.Model.Settings.Setting;

/**
 * The signed-in user, the picked address and the server settings, kept as JSON through
 * SharePManger so they survive app restarts. Nothing is cached here: every get reads the stored
 * value, and each is null when never set.
 */
public class UserAuth {
    private static final UserAuth instance = new UserAuth();

    public static UserAuth getInstance() {
        return instance;
    }

    public User getUser() {
        return read("user", User.class);
    }

    /**
     * null signs the user out.
     */
    public void setUser(User user) {
        write("user", user);
    }

    public MyAddress getMyAddress() {
        return read("myAddress", MyAddress.class);
    }

    public void setMyAddress(MyAddress myAddress) {
        write("myAddress", myAddress);
    }

    public Setting getSettings() {
        return read("settings", Setting.class);
    }

    public void setSettings(Setting setting) {
        write("settings", setting);
    }

    /**
     * Marks that the user has chosen a language.
     */
    public void setLang(boolean isLang) {
        SharePManger.SetData("isLang", String.valueOf(isLang));
    }

    /**
     * Stores the language code under the key LocaleUtils reads.
     */
    public void setLang(String lang) {
        SharePManger.SetData(LocaleUtils.KEY_LANG, lang);
    }

    private static <T> T read(String key, Class<T> type) {
        String json = SharePManger.getDataString(key);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    private static void write(String key, Object value) {
        SharePManger.SetData(key, value == null ? null : new Gson().toJson(value));
    }
}
