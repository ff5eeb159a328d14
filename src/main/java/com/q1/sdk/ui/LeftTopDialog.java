/*
 * Keeps one lazily created instance that holds the entry's mode number.
 */
package com.q1.sdk.ui;

import android.content.Context;

/**
 * The SDK's entry at the left top of the game; its mode chooses what the entry offers, 0 the
 * plain entry.
 */
public class LeftTopDialog {

    private static LeftTopDialog instance;
    private int mode;

    public static LeftTopDialog getInstance(Context context) {
        if (instance == null) {
            // The context is not used, so which caller comes first makes no difference.
            instance = new LeftTopDialog();
        }
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
