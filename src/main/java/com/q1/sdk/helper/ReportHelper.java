/*
 * Every event goes through report(event, params), which writes one debug line. The other report
 * names and buildResultParams are plain aliases, and buildParams builds the usual message-and-code
 * pair.
 */
package com.q1.sdk.helper;

import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.Map;

/**
 * Analytics events. No analytics server is rebuilt here: each event goes to the log with its
 * parameters.
 */
public class ReportHelper {

    public static void report(String event) {
        report(event, null);
    }

    public static void report(String event, Map<String, Object> params) {
        // With null params only the event is logged, e.g. "report pay_start"; otherwise the map's
        // toString follows after a space.
        Q1LogUtils.d("report " + event + (params == null ? "" : " " + params));
    }

    public static void reportWithParams(String event, Map<String, Object> params) {
        report(event, params);
    }

    public static void reportEvent(String event) {
        report(event);
    }

    public static Map<String, Object> buildParams(String msg, int code) {
        // Message comes first, then result code, and ParamsBuilder keeps that order.
        return ParamsBuilder.create().put(ReportConstants.MSG, msg).put(ReportConstants.RESULT_CODE, code).build();
    }

    public static Map<String, Object> buildResultParams(String msg, int code) {
        return buildParams(msg, code);
    }
}
