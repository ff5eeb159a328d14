/*
 * Reads the stored user and server ids through SpUtils.
 */
package com.q1.sdk.utils;

import com.q1.common.util.SpUtils;

/**
 * The ids of the signed-in user, as stored at sign-in; empty when no one is signed in.
 */
public class ReportSpUtils {

    /**
     * The keys are public, so code elsewhere can write under the same names these getters read.
     */
    public static final String USER_ID = "q1_report_user_id";
    public static final String SERVER_ID = "q1_report_server_id";

    public static String id() {
        return SpUtils.getString(USER_ID, "");
    }

    public static String serverId() {
        return SpUtils.getString(SERVER_ID, "");
    }
}
