/*
 * Shrinks the full-screen BaseDialog window to wrap its content, keeping the shared title bar and
 * lifecycle.
 */
package com.q1.sdk.ui;

import android.view.WindowManager;

/**
 * A small SDK dialog: a BaseDialog that only takes the room its content needs.
 */
public abstract class BaseSmallDialog extends BaseDialog {

    public BaseSmallDialog() {
        super();
        // Runs after the base constructor's MATCH_PARENT and replaces it.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
