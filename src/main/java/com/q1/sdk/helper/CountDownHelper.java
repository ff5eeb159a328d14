/*
 * Renders the time left to a deadline as days and hh:mm:ss, then reschedules itself on the main
 * looper once a second. Resume first clears any pending run and then runs at once, so repeated
 * starts never leave two chains running.
 */
package com.q1.sdk.helper;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left until a deadline (epoch ms) in a view, ticking each second until it is
 * reached.
 */
public class CountDownHelper implements Runnable {

    private TextView textView;
    private long deadline;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CountDownHelper(TextView textView, long deadline) {
        this.textView = textView;
        this.deadline = deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    /**
     * The first update runs on the calling thread and touches the view, so this needs the main
     * thread.
     */
    public void start() {
        resume();
    }

    public void resume() {
        handler.removeCallbacks(this);
        run();
    }

    public void pause() {
        handler.removeCallbacks(this);
    }

    public void cancel() {
        pause();
    }

    @Override
    public void run() {
        // Counts whole seconds, rounded down and never negative; for example, 90061 s left shows
        // 1天 01:01:01. At 0 nothing more is posted, and a later setDeadline only shows after the
        // next resume.
        long left = Math.max(0, deadline - System.currentTimeMillis()) / 1000;
        textView.setText(String.format(Locale.CHINA, "%d天 %02d:%02d:%02d", left / 86400, left / 3600 % 24, left / 60 % 60, left % 60));
        if (left > 0) {
            handler.postDelayed(this, 1000);
        }
    }
}
