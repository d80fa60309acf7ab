/* Stand-in for AndroidUtilCode (com.blankj.utilcode.util), not the library: a named SharedPreferences file; writes use apply(). getString defaults to "". */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {

    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    /**
     * Makes a new object on each call, where AndroidUtilCode caches one per name. Both read the
     * same preferences file.
     */
    public static SPUtils getInstance(String spName) {
        return new SPUtils(spName);
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
