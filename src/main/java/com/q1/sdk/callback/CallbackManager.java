/*
 * Singleton that logs each payment result and forwards it, unchanged, to the one listener the game
 * set. A later set replaces the earlier listener, and with none set the result is only logged.
 */
package com.q1.sdk.callback;

import com.q1.sdk.utils.Q1LogUtils;

/**
 * Hands payment results to the listener that the game sets.
 */
public class CallbackManager {

    private static final CallbackManager INSTANCE = new CallbackManager();

    private PayResultListener payResultListener;

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public void setPayResultListener(PayResultListener listener) {
        this.payResultListener = listener;
    }

    public void dispatchFreeResult(int code, String msg) {
        Q1LogUtils.d("pay result " + code + " " + msg);
        if (payResultListener != null) {
            payResultListener.onPayResult(code, msg);
        }
    }

    public interface PayResultListener {
        void onPayResult(int code, String msg);
    }
}
