/*
 * Reads and writes a check id and two separate privacy booleans through SpUtils storage.
 */
package com.q1.sdk.utils;

import com.q1.common.util.SpUtils;

/**
 * The saved check id and the two privacy flags.
 */
public class Q1SpUtils {

    public static String getCheckId() {
        // Returns an empty string until a check id has been saved.
        return SpUtils.getString("q1_check_id", "");
    }

    public static void saveCheckId(String checkId) {
        SpUtils.putString("q1_check_id", checkId);
    }

    public static void saveAgreePrivacyPolicy(boolean agree) {
        SpUtils.putBoolean("q1_agree_privacy_policy", agree);
    }

    public static void savePolicy(boolean policy) {
        SpUtils.putBoolean("q1_policy", policy);
    }
}
