/*
 * Looks up SDK resources through the game's activity, which CacheStorage must already hold.
 */
package com.q1.sdk.utils;

import android.content.Context;

import com.q1.sdk.cache.CacheStorage;

/**
 * The SDK's resources, from the game's activity; ids and layouts also by name.
 */
public class ResUtils {

    public static String getString(int id) {
        return context().getString(id);
    }

    public static int getId(String name) {
        // getIdentifier returns 0 when the game's package has no resource of that name and type,
        // so callers get 0 rather than an exception.
        return context().getResources().getIdentifier(name, "id", context().getPackageName());
    }

    public static int getLayout(String name) {
        return context().getResources().getIdentifier(name, "layout", context().getPackageName());
    }

    private static Context context() {
        return CacheStorage.getInstance().getActivity();
    }
}
