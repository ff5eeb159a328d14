/*
 * Writes debug and error lines to the Android log under the fixed tag Q1SDK.
 */
package com.q1.sdk.utils;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class Q1LogUtils {

    private static final String TAG = "Q1SDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
