/*
 * Stand-in for ToastUtils of com.q1.common, the maker's common library, which no registry serves:
 * a short toast on the app that SpUtils was set up with.
 */
package com.q1.common.util;

import android.widget.Toast;

public class ToastUtils {

    public static void makeText(String text) {
        Toast.makeText(SpUtils.context, text, Toast.LENGTH_SHORT).show();
    }
}
