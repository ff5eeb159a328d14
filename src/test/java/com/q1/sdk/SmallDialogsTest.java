package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.cache.CacheStorage;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.ui.BindByCheckIdDialog;
import com.q1.sdk.ui.BlockTipDialog;
import com.q1.sdk.ui.ConfirmAndCancelDialog;
import com.q1.sdk.ui.ExchangeDialog;
import com.q1.sdk.utils.Q1SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class SmallDialogsTest extends SdkTestBase {

    @Test
    public void checkIdSavesExitsAndUnbinds() {
        SpUtils.putBoolean("q1_policy", true);
        BindByCheckIdDialog dialog = new BindByCheckIdDialog();
        dialog.show();
        Button confirm = dialog.findViewById(R.id.confirm);
        dialog.checkIdInput.setText("abc");
        assertFalse(confirm.isEnabled());
        dialog.checkIdInput.setText(" abcd ");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertEquals("abcd", Q1SpUtils.getCheckId());
        assertFalse(SpUtils.getBoolean("q1_policy", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()) && activity.isFinishing());

        BindByCheckIdDialog again = new BindByCheckIdDialog();
        again.show();
        confirm = again.findViewById(R.id.confirm);
        assertEquals("abcd", again.checkIdInput.getText().toString());
        assertEquals("解绑", confirm.getText().toString());
        confirm.performClick();
        assertEquals("", Q1SpUtils.getCheckId());
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockTipShowsHelpsAndExitsOnce() throws Exception {
        new BlockTipDialog(null).show();
        signIn("10002");
        BlockTipDialog dialog = new BlockTipDialog(SdkCore.getUserManager().getUserInfo());
        dialog.show();
        assertEquals("账号因实名信息异常被锁定，请联系客服", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
        dialog.findViewById(R.id.tv_help).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("/help?title="));

        View confirm = dialog.findViewById(R.id.btn_confirm);
        CacheStorage.getInstance().put("k", "v");
        confirm.performClick();
        assertEquals(null, CacheStorage.getInstance().get("k", null));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
        CacheStorage.getInstance().put("k", "v");
        confirm.performClick();
        assertEquals("v", CacheStorage.getInstance().get("k", null));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        confirm.performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void confirmAndCancelReachListener() {
        List<String> clicks = new ArrayList<>();
        ConfirmAndCancelDialog dialog = new ConfirmAndCancelDialog("确定退出？", "退出", "再玩会");
        dialog.setOnConfirmAndCancelClickListener(new ConfirmAndCancelDialog.OnConfirmAndCancelClickListener() {
            @Override
            public void onConfirm(View v) {
                clicks.add("confirm");
            }

            @Override
            public void onCancel(View v) {
                clicks.add("cancel");
            }
        });
        dialog.show();
        assertEquals("确定退出？", ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
        Button ok = dialog.findViewById(R.id.btn_ok);
        Button cancel = dialog.findViewById(R.id.btn_cancel);
        assertEquals("退出 再玩会", ok.getText() + " " + cancel.getText());
        ok.performClick();
        cancel.performClick();
        assertEquals("[confirm, cancel]", clicks.toString());
    }

    @Test
    public void redeemCodeOnce() throws Exception {
        int[] refreshed = {0};
        new ExchangeDialog(activity, "", () -> refreshed[0]++).findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        ExchangeDialog anonymous = new ExchangeDialog(activity, "", () -> refreshed[0]++);
        ((EditText) anonymous.findViewById(R.id.code_et)).setText("GIFT2026");
        anonymous.findViewById(R.id.btn_ok).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 2; i++) {
            ExchangeDialog dialog = new ExchangeDialog(activity, "phone_user", () -> refreshed[0]++);
            dialog.show();
            ((EditText) dialog.findViewById(R.id.code_et)).setText(" GIFT 2026");
            dialog.findViewById(R.id.btn_ok).performClick();
            awaitToast(i == 0 ? "兑换成功，奖励已发放" : "兑换码已被使用");
            assertEquals(i == 1, dialog.isShowing());
        }
        assertEquals(1, refreshed[0]);
    }
}
