/*
 * Gathers the account actions the bind pages call. Sign-out clears the user and tells observers;
 * payment goes to Billing, and its answer goes to the free-payment result. Help opens a page in a
 * browser, and one non-cancelable loading dialog is reused per activity.
 */
package com.q1.sdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;

import com.q1.sdk.cache.CacheStorage;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.ui.BindByCaptchaDialog;
import com.q1.sdk.ui.BindByPasswordDialog;
import com.q1.stub.Billing;

/**
 * Opens the account pages, signs out, hands payments to billing and shows the loading indicator.
 */
public class BindingController {

    private Dialog loading;

    public void logout() {
        SdkCore.getUserManager().setUserInfo(null);
        // State 1 is what login observers receive on sign-out, sent after the user info is
        // cleared, as BindingTest.secondButtonFollowsFlag checks.
        SdkCore.getUserManager().loginStateChanged(1);
    }

    /**
     * The billing answer reaches the game like any other payment result.
     */
    public void startPay(PayParams payParams) {
        Billing.pay(payParams, new CallbackManager.PayResultListener() {
            @Override
            public void onPayResult(int code, String msg) {
                CallbackManager.getInstance().dispatchFreeResult(code, msg);
            }
        });
    }

    public void showCaptchaBind(String mobile, String account, int bindFlag) {
        // The dialog takes account before mobile, the reverse of this method's parameter order.
        new BindByCaptchaDialog(account, mobile, bindFlag).show();
    }

    public void showPasswordBind(String account, int bindFlag) {
        new BindByPasswordDialog(account, bindFlag).show();
    }

    /**
     * The help page is served beside the SDK server, at its address.
     */
    public void showHelp(String title) {
        // The title is URL-encoded, so spaces and non-ASCII text arrive as percent escapes.
        openUrl(SdkCore.getServerUrl() + "/help?title=" + Uri.encode(title));
    }

    public static void openUrl(String url) {
        // If no app handles the URL, startActivity throws ActivityNotFoundException.
        CacheStorage.getInstance().getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void showLoading() {
        Activity activity = CacheStorage.getInstance().getActivity();
        // A dialog built on an activity takes it as owner, so a new one is made only when the
        // game's activity has changed since the last show.
        if (loading == null || loading.getOwnerActivity() != activity) {
            loading = new Dialog(activity);
            loading.setContentView(new ProgressBar(loading.getContext()));
            // Because it is not cancelable, back cannot hide it; only hideLoading does.
            loading.setCancelable(false);
        }
        loading.show();
    }

    public void hideLoading() {
        // Does nothing if showLoading has never run.
        if (loading != null) {
            loading.dismiss();
        }
    }
}
