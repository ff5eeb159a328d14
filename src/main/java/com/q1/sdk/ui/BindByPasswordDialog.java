/*
 * Second binding step for an account without a bound phone. The user enters that account's
 * password, which is checked locally. It is then sent encrypted, together with the account, to
 * AccountApi.bindByPassword. checkPassword is shared by the focus listener and by submit, and the
 * result of the request is left to DefaultBindAccountCallback.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultBindAccountCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.AccountApi;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamsBuilder;
import com.q1.sdk.helper.PasswordEncryptor;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * 输入密码界面
 *
 */
public class BindByPasswordDialog extends BaseDialog {


    private String account;
    private int bindFlag;

    private LineEditText passwordEdit;
    private TextView tipView;

    /**
     * bindFlag is passed to the bind callback together with result type 1.
     */
    public BindByPasswordDialog(String account, int bindFlag) {
        this.account = account;
        this.bindFlag = bindFlag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_verify_pwd;
    }

    @Override
    protected void setupViews() {
        setTitleRes(R.string.q1_bind_account);
        ReportHelper.report(ReportConstants.SHOW_BIND_ACCOUNT_PW_UI);

        tipView = findViewById(R.id.tv_tip);
        passwordEdit = findViewById(R.id.edit_pass);

        // The account fills the tip's format string, which StringUtil.setTextColor then styles.
        String info = String.format(ResUtils.getString(R.string.q1_send_account_verification_information), account);
        tipView.setText(StringUtil.setTextColor(info));

        bindClick(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        bindClick(R.id.btn_bind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind report carries only the account, never the password.
                ReportHelper.reportWithParams(ReportConstants.BIND_ACCOUNT_PW_CLICK_BIND, ParamsBuilder.of(ReportConstants.ACCOUNT, account));
                submit();
            }
        });

        passwordEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean isFocus) {
                // The focus check is run only for the tip it may show; its boolean result is not
                // used.
                if (!isFocus) {
                    checkPassword();
                }
            }
        });
    }

    /**
     * An empty value or one accepted by matchPass must also pass StringUtil.checkPwd to return
     * true. So, unlike the captcha check, an empty field is not accepted by the first test alone.
     * Any failure shows the q1_six_sixteen tip and returns false.
     */
    private boolean checkPassword() {
        String pwd = passwordEdit.getText();
        if ((TextUtils.isEmpty(pwd) || MatcherUtils.matchPass(pwd)) && StringUtil.checkPwd(pwd)) {
            return true;
        } else {
            showTip(ResUtils.getString(R.string.q1_six_sixteen));
        }
        return false;
    }

    /**
     * Empty input gets its own tip before checkPassword runs, then come the format and network
     * checks. Only the password, not the account, is encrypted in the request.
     */
    private void submit() {
        String pwd = passwordEdit.getText();
        if (TextUtils.isEmpty(pwd)) {
            showTip(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!checkPassword()) {
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        AccountApi.bindByPassword(account, PasswordEncryptor.encrypt(pwd), new DefaultBindAccountCallback(1, bindFlag));
    }

}
