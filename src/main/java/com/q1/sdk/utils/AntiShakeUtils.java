/*
 * Rejects repeat taps on one view by remembering the last tapped view and its time in static
 * fields shared by all callers.
 */
package com.q1.sdk.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A second tap on the same view within a second is invalid.
 */
public class AntiShakeUtils {

    private static final long INTERVAL = 1000;
    private static View lastView;
    private static long lastTime;

    public static boolean isInvalidClick(View view) {
        long now = SystemClock.elapsedRealtime();
        boolean invalid = view == lastView && now - lastTime < INTERVAL;
        lastView = view;
        // These are updated even for an invalid tap, so taps at 0, 800 and 1600 ms are valid,
        // invalid and invalid. A tap on another view resets the check.
        lastTime = now;
        return invalid;
    }
}
