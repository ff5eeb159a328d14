/*
 * Shows a short tip to the player through ToastUtils.makeText.
 */
package com.q1.sdk.utils;

import com.q1.common.util.ToastUtils;

/**
 * Short tips to the player.
 */
public class Q1ToastUtils {

    public static void showTips(String msg) {
        ToastUtils.makeText(msg);
    }
}
