/*
 * Starts the SDK with the server address passed in the launching intent's "server" extra, signs
 * in, and fills one vertical column with a button per SDK screen. Each button is built by add,
 * which wraps the given action in a click listener, so a screen opens only when tapped and in
 * whatever order the player picks. The pay-before-bind button first sets pay mode 2 and caches an
 * empty PayParams under "freeParams". DefaultBindAccountCallback reads that key after a successful
 * bind when its bindFlag is 1.
 */
package com.q1.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.q1.sdk.cache.CacheStorage;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.ui.BindByCheckIdDialog;
import com.q1.sdk.ui.BindingAccountDialog;
import com.q1.sdk.ui.BlockTipDialog;
import com.q1.sdk.ui.ConfirmAndCancelDialog;
import com.q1.sdk.ui.ExchangeDialog;
import com.q1.stub.SignIn;

/**
 * A game in its simplest form: it starts the SDK with the server address it was given, signs in,
 * and opens each SDK screen from a button of its own.
 */
public class GameActivity extends Activity {

    private LinearLayout buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come first: it stores the server address every AccountApi call is built from,
        // and the activity that BindingController and AppManager.exitApp later take from
        // CacheStorage.
        SdkCore.init(this, getIntent().getStringExtra("server"));
        SignIn.signIn(null);
        buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        setContentView(buttons);
        add("绑定账号", () -> new BindingAccountDialog(116).show());
        add("支付前绑定", () -> {
            SdkCore.getPayConfig().setPayMode(2);
            // Cached before the dialog opens; without it a successful bind still closes the pages
            // but starts no payment.
            CacheStorage.getInstance().put("freeParams", new PayParams());
            new BindingAccountDialog(1).show();
        });
        add("check id", () -> new BindByCheckIdDialog().show());
        add("封号提示", () -> new BlockTipDialog(SdkCore.getUserManager().getUserInfo()).show());
        add("退出游戏", () -> {
            // Confirm ends the whole process through AppManager; cancel only dismisses this
            // dialog, which the listener reaches through the final local.
            final ConfirmAndCancelDialog dialog = new ConfirmAndCancelDialog("确定退出游戏吗？", "退出", "取消");
            dialog.setOnConfirmAndCancelClickListener(new ConfirmAndCancelDialog.OnConfirmAndCancelClickListener() {
                @Override
                public void onConfirm(View v) {
                    SdkCore.getAppManager().exitApp();
                }

                @Override
                public void onCancel(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        });
        // The refresh passed in does nothing, so a redeemed code changes nothing on this screen; a
        // user must be signed in, or getUserInfo() is null and getAccount throws.
        add("兑换码", () -> new ExchangeDialog(this, SdkCore.getUserManager().getUserInfo().getAccount(), () -> { }).show());
        add("红包活动", () -> SdkCore.getController().showRedPacket());
    }

    /**
     * Every button goes into the one column set as content view, so add may only be called after
     * buttons is created in onCreate.
     */
    private void add(String label, Runnable action) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> action.run());
        buttons.addView(button);
    }
}
