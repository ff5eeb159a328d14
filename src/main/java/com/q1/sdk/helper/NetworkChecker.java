/*
 * Reports whether the game's activity sees a connected active network, and shows a network tip as
 * a side effect whenever it answers false.
 */
package com.q1.sdk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.q1.sdk.cache.CacheStorage;
import com.q1.sdk.utils.Q1ToastUtils;

/**
 * Whether the device is online; offline, the player gets a tip.
 */
public class NetworkChecker {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) CacheStorage.getInstance().getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network at all, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        Q1ToastUtils.showTips("网络不可用，请检查网络");
        return false;
    }
}
