/*
 * Handles the answer to a send-code request. The server's message goes to the given TextView, or
 * to a tip when none was given. Success also starts a new 60-second countdown on the code button,
 * ticking each second. type is only logged.
 */
package com.q1.sdk.callback;

import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.helper.CaptchaCountDownTimer;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;

/**
 * Answer to a send-code request: on success the button counts down again before the next send.
 * The message goes to tipView when one is given, else to a tip.
 */
public class DefaultCodeCallback implements InnerCallback<Object> {

    private int type;
    private Button codeButton;
    private TextView tipView;

    public DefaultCodeCallback(int type, Button codeButton, TextView tipView) {
        this.type = type;
        this.codeButton = codeButton;
        this.tipView = tipView;
    }

    @Override
    public void onSuccess(Object data, String msg) {
        Q1LogUtils.d("send code type " + type + ": " + msg);
        showMessage(msg);
        new CaptchaCountDownTimer(codeButton, codeButton.getText().toString(), 60000L, 1000).start();
    }

    @Override
    public void onFailure(int code, String msg) {
        Q1LogUtils.d("send code type " + type + " failed " + code + ": " + msg);
        showMessage(msg);
    }

    private void showMessage(String msg) {
        if (tipView != null) {
            tipView.setText(msg);
        } else {
            Q1ToastUtils.showTips(msg);
        }
    }
}
