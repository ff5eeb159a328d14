/*
 * Finishes the activity stored in CacheStorage when one is set, then kills the current process in
 * every case.
 */
package com.q1.sdk.core;

import android.app.Activity;
import android.os.Process;

import com.q1.sdk.cache.CacheStorage;

/**
 * Ends the game: its activity is finished and its process killed.
 */
public class AppManager {

    public void exitApp() {
        Activity activity = CacheStorage.getInstance().getActivity();
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
