/*
 * Drives the account-binding flow against the test server. The account page routes to the captcha
 * or password page according to the server's answer. The second button follows the flag and pay
 * mode, and each bind page checks its input before binding.
 */
package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.cache.CacheStorage;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.ui.BindByCaptchaDialog;
import com.q1.sdk.ui.BindByPasswordDialog;
import com.q1.sdk.ui.BindingAccountDialog;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.widget.LineEditText;
import com.q1.stub.Billing;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindingTest extends SdkTestBase {

    /**
     * Every test starts signed in as 10001; the flag decides what the page's second button does.
     */
    private BindingAccountDialog open(int flag) throws Exception {
        signIn("10001");
        BindingAccountDialog dialog = new BindingAccountDialog(flag);
        dialog.show();
        return dialog;
    }

    /**
     * Writes into the inner EditText, so text watchers on it run as they would for typing.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((LineEditText) dialog.findViewById(id)).getEditText().setText(text);
    }

    /** Enters the account and waits for the page that the server's answer opens. */
    private Dialog next(BindingAccountDialog dialog, String account) throws Exception {
        type(dialog, R.id.et_account, account);
        dialog.findViewById(R.id.btn_binding).performClick();
        // Waits until a different dialog is on top and showing, since the server's answer arrives
        // asynchronously.
        await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void accountStepChecksAndRoutes() throws Exception {
        BindingAccountDialog dialog = open(116);
        TextView error = dialog.findViewById(R.id.tv_tip);
        // An empty account is refused at once with a toast, with no wait and no request.
        dialog.findViewById(R.id.btn_binding).performClick();
        assertEquals("请输入已有账号", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.et_account, "nobody");
        dialog.findViewById(R.id.btn_binding).performClick();
        // An unknown account shows its message in the page's tip line rather than as a toast.
        await(() -> "该账号不存在".equals(error.getText().toString()));
        type(dialog, R.id.et_account, "taken_user");
        dialog.findViewById(R.id.btn_binding).performClick();
        await(() -> "该账号已绑定其他游客，请更换账号".equals(error.getText().toString()));

        // phone_user has a mobile and goes to the captcha page; plain_user gets the password page.
        assertTrue(next(dialog, "phone_user") instanceof BindByCaptchaDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_back).performClick();
        // Back only dismisses the captcha page, so the account page beneath is still showing.
        assertTrue(dialog.isShowing());
        assertTrue(next(dialog, "plain_user") instanceof BindByPasswordDialog);
        // With flag 116, the second button just closes the account page.
        dialog.findViewById(R.id.tv_next).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        BindingAccountDialog dialog = open(116);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkChecker answers false.
        shadowOf(manager).setActiveNetworkInfo(null);
        type(dialog, R.id.et_account, "phone_user");
        dialog.findViewById(R.id.btn_binding).performClick();
        // The sleep and idle give any background work time to post back before the checks.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        // The account page is still on top, so no answer opened a new page.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void secondButtonFollowsFlag() throws Exception {
        List<Integer> states = new ArrayList<>();
        SdkCore.getLoginObservers().addLoginStateCallback(states::add);
        // With flag 115, the second button signs out, clearing the stored user id and sending
        // login state 1.
        open(115).findViewById(R.id.tv_next).performClick();
        assertEquals("", ReportSpUtils.id());
        assertEquals(Integer.valueOf(1), states.get(states.size() - 1));
        // Flag 117 hides the second button.
        assertEquals(View.GONE, open(117).findViewById(R.id.tv_next).getVisibility());
    }

    @Test
    public void paymentPromptCancelsOrPays() throws Exception {
        List<String> results = new ArrayList<>();
        CallbackManager.getInstance().setPayResultListener((code, msg) -> results.add(code + " " + msg));
        // Pay mode 3 turns the second button of a flag 1 page into cancel, which reports 1001 and
        // closes the page.
        SdkCore.getPayConfig().setPayMode(3);
        BindingAccountDialog cancel = open(1);
        TextView second = cancel.findViewById(R.id.tv_next);
        assertEquals("取消支付", second.getText().toString());
        second.performClick();
        assertEquals("1001 支付取消", results.get(0));
        assertFalse(cancel.isShowing());

        SdkCore.getPayConfig().setPayMode(2);
        // Pay mode 2 pays with the saved freeParams through Billing, and the cache entry is gone
        // afterwards. results.get(1) relies on the cancel result being stored first.
        CacheStorage.getInstance().put("freeParams", new PayParams());
        BindingAccountDialog pay = open(1);
        second = pay.findViewById(R.id.tv_next);
        assertEquals("直接支付", second.getText().toString());
        second.performClick();
        assertTrue(results.get(1).startsWith(Billing.UNPAID + " "));
        assertEquals(null, CacheStorage.getInstance().get("freeParams", null));
    }

    @Test
    public void captchaSendsCodeAndBinds() throws Exception {
        BindingAccountDialog dialog = open(116);
        Dialog captcha = next(dialog, "phone_user");
        assertTrue(((TextView) captcha.findViewById(R.id.tv_tip)).getText().toString().contains("phone_user"));
        Button getCode = captcha.findViewById(R.id.btn_get_code);
        // Opening the captcha page already starts the countdown, and 61 idle seconds run it out.
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());

        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The sent code is read from the console output. The finally restores System.out even if
        // the wait fails.
        System.setOut(new PrintStream(printed, true));
        try {
            getCode.performClick();
            awaitToast("验证码已发送");
        } finally {
            System.setOut(console);
        }
        assertFalse(getCode.isEnabled());
        // Pulls the four digits sent to the account's mobile.
        Matcher code = Pattern.compile("code for 13800138000: (\\d{4})").matcher(printed.toString());
        assertTrue(code.find());

        // Three digits are refused at once with a toast, before any request.
        type(captcha, R.id.edit_code, "123");
        captcha.findViewById(R.id.btn_phone_binder).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(captcha, R.id.edit_code, code.group(1));
        captcha.findViewById(R.id.btn_phone_binder).performClick();
        awaitToast("绑定成功");
        assertEquals("phone_user", SdkCore.getUserManager().getUserInfo().getAccount());
        // A successful bind makes phone_user the signed-in account and closes both the captcha and
        // account pages.
        assertFalse(captcha.isShowing() || dialog.isShowing());
    }

    @Test
    public void passwordChecksAndBinds() throws Exception {
        BindingAccountDialog dialog = open(116);
        Dialog password = next(dialog, "plain_user");
        // Five characters fail the length check at once.
        type(password, R.id.edit_pass, "abcde");
        password.findViewById(R.id.btn_bind).performClick();
        assertEquals("密码为6-16位字母、数字或下划线", ShadowToast.getTextOfLatestToast());
        type(password, R.id.edit_pass, "wrong123");
        password.findViewById(R.id.btn_bind).performClick();
        awaitToast("账号或密码错误");
        // When the server rejects the password, the page stays open for another try.
        assertTrue(password.isShowing());
        type(password, R.id.edit_pass, "plain123");
        password.findViewById(R.id.btn_bind).performClick();
        awaitToast("绑定成功");
        assertEquals("plain_user", SdkCore.getUserManager().getUserInfo().getAccount());
        // Same ending as the captcha path: plain_user is the signed-in account and both pages are
        // closed.
        assertFalse(password.isShowing() || dialog.isShowing());
    }
}
