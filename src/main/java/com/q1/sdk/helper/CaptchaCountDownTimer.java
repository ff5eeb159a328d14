/*
 * Drives a button through a captcha resend countdown: each tick keeps it disabled and shows the
 * seconds left, and the finish puts back the label passed in and enables it again.
 */
package com.q1.sdk.helper;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Keeps the send-code button disabled while it counts down the seconds, then gives its label back.
 */
public class CaptchaCountDownTimer extends CountDownTimer {

    private Button button;
    private String label;

    public CaptchaCountDownTimer(Button button, String label, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounds up, so 59001 ms shows 60s and 1 ms shows 1s, and the label never reads 0s.
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(label);
        button.setEnabled(true);
    }
}
