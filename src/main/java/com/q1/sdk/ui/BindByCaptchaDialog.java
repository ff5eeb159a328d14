/*
 * Second binding step for an account that has a phone. The user can request a code for the stored
 * phone, then submit the phone and the code to bind. setupViews wires the back, get-code and bind
 * buttons plus a focus check. checkCode is shared by the focus listener and by submit, so the same
 * format rule applies when leaving the field and when binding. The outcome of both requests is
 * handled by the callbacks given to AccountApi, not by this dialog.
 */
package com.q1.sdk.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultBindAccountCallback;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.AccountApi;
import com.q1.sdk.helper.CaptchaCountDownTimer;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamsBuilder;
import com.q1.sdk.helper.PasswordEncryptor;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * 验证码界面
 *
 */
public class BindByCaptchaDialog extends BaseDialog {

    private String account;
    private String phone;
    private int bindFlag;

    private Button getCodeButton;
    private LineEditText codeEdit;
    private TextView tipView;

    /**
     * Stores the values used later: phone is where the code is sent and what is bound with it,
     * account only feeds the tip text and reports, and bindFlag goes to the bind callback.
     */
    public BindByCaptchaDialog(String account, String phone, int bindFlag) {
        this.account = account;
        this.phone = phone;
        this.bindFlag = bindFlag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_verify_captcha;
    }

    @Override
    protected void setupViews() {
        setTitleRes(R.string.q1_bind_account);
        ReportHelper.report(ReportConstants.SHOW_BIND_ACCOUNT_CAPTCHA_UI);

        codeEdit = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_get_code);
        tipView = findViewById(R.id.tv_tip);

        // Only the keyboard is restricted to digits; checkCode still validates the content on
        // focus loss and on submit.
        codeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // The account fills the placeholder of the format string, and StringUtil.setTextColor
        // styles the result before it is shown.
        String info = String.format(ResUtils.getString(R.string.q1_send_phone_verification_information), account);
        tipView.setText(StringUtil.setTextColor(info));

        bindClick(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        //获取验证码按钮倒计时
        new CaptchaCountDownTimer(getCodeButton, ResUtils.getString(R.string.q1_get_captcha), 60000L, 1000).start();

        // Each tap is reported first, even when offline, and the request goes out only when a
        // network is available. The phone is encrypted for this call. The same value 3 goes to
        // both the request and DefaultCodeCallback, which also receives the button.
        bindClick(R.id.btn_get_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.BIND_ACCOUNT_CAPTCHA_CLICK_CAPTCHA);
                if (!NetworkChecker.isNetworkAvailable()) {
                    return;
                }
                AccountApi.sendCode(PasswordEncryptor.encrypt(phone), 3, new DefaultCodeCallback(3, getCodeButton, null));
            }
        });

        // The report holds the code exactly as typed, before submit has validated it.
        bindClick(R.id.btn_phone_binder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportWithParams(ReportConstants.BIND_ACCOUNT_CAPTCHA_CLICK_IND, ParamsBuilder.create()
                        .put(ReportConstants.ACCOUNT, account)
                        .put(ReportConstants.CAPTCHA, codeEdit.getText())
                        .build());
                submit();
            }
        });

        // Leaving the field runs checkCode only for the tip it may show; the returned boolean is
        // ignored here.
        codeEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean isFocus) {
                if (!isFocus) {
                    checkCode();
                }
            }
        });
    }

    /**
     * Returns true for an empty field or for a value accepted by MatcherUtils.isNumber4, so
     * leaving an empty field shows no tip. Any other value shows the wrong-code tip and returns
     * false. Because empty passes here, submit tests for emptiness itself before calling this.
     */
    private boolean checkCode() {
        String code = codeEdit.getText();
        if (TextUtils.isEmpty(code) || MatcherUtils.isNumber4(code)) {
            return true;
        } else {
            showTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
        }
        return false;
    }

    /**
     * Checks run in order: empty field, then format through checkCode, then network. The first
     * failing step stops the bind, and only the first two show a tip from here.
     */
    private void submit() {
        //获取验证码
        String code = codeEdit.getText();
        if (TextUtils.isEmpty(code)) {
            showTip(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }
        if (!checkCode()) {
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        // Unlike sendCode, phone and code go unencrypted here. Result type 0 and the bind flag from
        // the constructor go to the callback.
        AccountApi.bindByCaptcha(phone, code, new DefaultBindAccountCallback(0, bindFlag));
    }

}
