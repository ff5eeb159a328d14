/*
 * Drives GameActivity under Robolectric as a player would and prints the visible text of each
 * screen it reaches. The server address comes from the Q1_SERVER environment variable, and the run
 * goes through the bind, captcha, redeem and red-packet screens in turn. tap finds a button by its
 * label and clicks it, and settle lets the main looper and AccountApi's worker thread catch up.
 * print collects the texts of the newest dialog, or of a given view, together with the latest
 * toast. Each step depends on the one before it, since most dialogs are read back as
 * ShadowDialog's latest dialog.
 */
package com.q1.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.widget.LineEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Runs GameActivity under Robolectric, Android's host here, against the server replacement at
 * $Q1_SERVER (default http://127.0.0.1:8080), taps as a player would and prints what each screen
 * shows. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    private GameActivity game;

    @Test
    public void run() throws Exception {
        // Falls back to a local default when the variable is unset; the value becomes the "server"
        // extra that GameActivity hands to SdkCore.init.
        String server = System.getenv().getOrDefault("Q1_SERVER", "http://127.0.0.1:8080");
        // setup() takes the activity through create, start and resume, so the SDK is initialised
        // and the buttons exist before the first tap.
        game = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("server", server)).setup().get();
        settle();
        tap("绑定账号");
        Dialog bind = ShadowDialog.getLatestDialog();
        type(bind, R.id.et_account, "plain_user");
        bind.findViewById(R.id.btn_binding).performClick();
        settle();
        // The password page is whatever dialog the bind check opened, so it is read only after
        // settle has let that answer arrive.
        Dialog password = print("password page");
        type(password, R.id.edit_pass, "plain123");
        password.findViewById(R.id.btn_bind).performClick();
        settle();
        tap("支付前绑定");
        type(bind = ShadowDialog.getLatestDialog(), R.id.et_account, "phone_user");
        bind.findViewById(R.id.btn_binding).performClick();
        settle();
        Dialog captcha = print("captcha page");
        // Moves the main looper's clock 61 seconds ahead, past any 60-second CaptchaCountDownTimer
        // on the code button, before the button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        captcha.findViewById(R.id.btn_get_code).performClick();
        settle();
        // Reads the captcha dialog kept from before, not the latest one, so what is printed is
        // that page after the send answer.
        print("captcha page, code sent (the server prints it)", captcha.getWindow().getDecorView());
        tap("check id");
        tap("封号提示");
        tap("退出游戏");
        tap("兑换码");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.code_et)).setText("VIP888");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        settle();
        tap("红包活动");
        game.findViewById(R.id.tv_onekey_receive).performClick();
        settle();
        print("red packet after one-key", game.findViewById(R.id.ly_root));
    }

    private void tap(String button) throws Exception {
        // Looks through every group in the content frame for a TextView whose text equals the
        // label; every match is clicked, not just the first.
        for (int i = 0; i < ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount(); i++) {
            ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(i);
            for (int j = 0; j < buttons.getChildCount(); j++) {
                if (buttons.getChildAt(j) instanceof TextView && button.equals(((TextView) buttons.getChildAt(j)).getText().toString())) {
                    buttons.getChildAt(j).performClick();
                }
            }
        }
        settle();
        // The red-packet screen is a fragment inside the activity, not a dialog, so its root view
        // is printed instead of the latest dialog.
        if (button.equals("红包活动")) {
            print(button, game.findViewById(R.id.ly_root));
        } else {
            print(button);
        }
    }

    private static void type(Dialog dialog, int id, String text) {
        ((LineEditText) dialog.findViewById(id)).getEditText().setText(text);
    }

    /**
     * Alternates draining the main looper with 20 ms sleeps, 30 rounds or about 600 ms, so a
     * request on AccountApi's worker can finish and its posted callback runs on a later idle.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Dialog print(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        print(title, dialog.getWindow().getDecorView());
        return dialog;
    }

    private static void print(String title, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        // The latest toast is printed next to the texts and then reset, so a tip from one step is
        // not printed again for the next.
        System.out.println("== " + title + ":" + texts + "\n   tip: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped with its whole subtree, so only what the player would
        // see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
