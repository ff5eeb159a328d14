/*
 * Blocking notice for a locked user. Close and back are hidden, so its two buttons are the only
 * way on. Confirm clears CacheStorage and exits the app; help opens the help view through
 * BindingController. The message is the default text unless the user info carries a non-empty lock
 * message.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.cache.CacheStorage;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 黑名单提示
 *
 */
public class BlockTipDialog extends BaseDialog {

    private UserInfo userInfo;
    private Button confirmButton;

    public BlockTipDialog(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_block_tip;
    }

    @Override
    protected void setupViews() {
        setTitleText(ResUtils.getString(R.string.q1_fh_tip));
        setCloseVisible(false);
        setBackVisible(false);
        ReportHelper.report(ReportConstants.SHOW_BLOCK_UI);
        TextView tipView = findViewById(ResUtils.getId("tv_content"));
        confirmButton = findViewById(ResUtils.getId("btn_confirm"));
        tipView.setText(ResUtils.getString(R.string.q1_def_fh_tip));
        // A null userInfo or an empty lock message keeps the default text set just above.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getIdCardLockedMsg())) {
            tipView.setText(userInfo.getIdCardLockedMsg());
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AntiShakeUtils filters rapid repeat taps before anything is reported.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.report(ReportConstants.BLOCK_CLICK_CONFIRM);
                // The whole CacheStorage is cleared before the exit.
                CacheStorage.getInstance().clear();
                // Any exception from the wait or from exitApp is ignored, and the dialog stays in
                // place.
                try {
                    //等待1秒后退出应用程序
                    Thread.sleep(1000);
                    SdkCore.getAppManager().exitApp();
                } catch (Exception e) {
                }
            }
        });
        findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                ReportHelper.report(ReportConstants.BLOCK_CLICK_HELP);
                // The help view is given the same title string as this dialog.
                SdkCore.getBindingController().showHelp(ResUtils.getString(R.string.q1_fh_tip));
            }
        });
    }

}
