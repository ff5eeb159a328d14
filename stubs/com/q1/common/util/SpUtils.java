/*
 * Stand-in for SpUtils of com.q1.common, the maker's common library, which no registry serves:
 * the SDK's key/value settings, kept in one SharedPreferences file of the game's app.
 */
package com.q1.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    static Context context;

    public static void init(Context context) {
        SpUtils.context = context.getApplicationContext();
    }

    private static SharedPreferences sp() {
        return context.getSharedPreferences("q1_sdk", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
