/*
 * First step of binding: the user names an existing account, which is validated locally and then
 * checked with AccountApi.checkBindAccount. The server reply picks the next screen through
 * BindingController: captcha binding when the account has a phone, password binding otherwise.
 * bindFlag, fixed at construction, sets the secondary button's label, visibility and action, and
 * is passed on to the next dialog. For flag 1 the secondary button also ties into payment, using
 * PayConfig and a PayParams cached under freeParams.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.cache.CacheStorage;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.entity.BindingEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.AccountApi;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamsBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.BindingController;
import com.q1.sdk.manager.PayConfig;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

public class BindingAccountDialog extends BaseDialog {

    private BindingController bindingController;
    /**
     * Values handled in this class are 1, 115, 116 and 117; flag 1 is the one paired with payment
     * handling.
     */
    private int bindFlag;
    private LineEditText accountEdit;
    private TextView errorView;
    private TextView nextButton;
    private String account;
    private PayConfig payConfig;

    public BindingAccountDialog(int flag) {
        this.bindFlag = flag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_hint;
    }

    @Override
    protected void setupViews() {
        setTitleRes(R.string.q1_bind_account);
        setCloseVisible(true);
        ReportHelper.report(ReportConstants.SHOW_BIND_ACCOUNT_UI);
        bindingController = SdkCore.getBindingController();
        accountEdit = findViewById(R.id.et_account);
        errorView = findViewById(R.id.tv_tip);
        nextButton = findViewById(R.id.tv_next);

        payConfig = SdkCore.getPayConfig();
        // With flag 1 the label depends on the pay mode: 3 gives the cancel-pay text and 2 the
        // direct-payment text. Any other mode keeps the layout's text. Flag 117 hides the button
        // entirely.
        if (bindFlag == 1 && payConfig.getPayMode() == 3) {
            nextButton.setText(ResUtils.getString(R.string.q1_cancel_pay));
        }
        if (bindFlag == 1 && payConfig.getPayMode() == 2) {
            nextButton.setText(ResUtils.getString(R.string.q1_direct_payment));
        }
        if (bindFlag == 117) {
            nextButton.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = SdkCore.getUserManager().getUserInfo();
                // The report carries the account as typed. getUserInfo must not return null here.
                ReportHelper.reportWithParams(ReportConstants.BIND_CLICK_NEXT_STEP, ParamsBuilder.create()
                        .put(ReportConstants.ACCOUNT, accountEdit.getText())
                        .put(ReportConstants.USERID, userInfo.getUserId())
                        .build());
                submitAccount();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap is reported. Then 115 logs out, 116 closes and 1 runs
                // handleFreeParams; any other flag does nothing more.
                ReportHelper.report(ReportConstants.BIND_CLICK_NEXT_TIME);
                if (bindFlag == 115) {
                    bindingController.logout();
                } else if (bindFlag == 116) {
                    closeDialog();
                } else if (bindFlag == 1) {
                    handleFreeParams();
                }
            }
        });
    }

    /**
     * 支付事件处理
     */
    private void handleFreeParams() {
        // Pay mode 3 dispatches code 1001 as a cancelled free result and closes, leaving the
        // cached params untouched.
        if (payConfig.getPayMode() == 3) {
            //取消支付
            CallbackManager.getInstance().dispatchFreeResult(1001, "支付取消");
            closeDialog();
            return;
        }
        // In other modes payment starts with the cached params, which are then removed. A second
        // tap therefore finds null and returns silently.
        PayParams payParams = (PayParams) CacheStorage.getInstance().get("freeParams", null);
        if (payParams == null) {
            return;
        }
        bindingController.startPay(payParams);
        CacheStorage.getInstance().remove("freeParams");
    }

    /**
     * 提交账号，根据是否绑定手机号选择验证方式
     */
    private void submitAccount() {
        // The inline error is cleared on every attempt, so an earlier server error does not stay
        // on screen.
        errorView.setText("");
        account = accountEdit.getText();
        if (TextUtils.isEmpty(account)) {
            showTip(ResUtils.getString(R.string.q1_enter_existing_account));
            return;
        }
        // The account must pass the same StringUtil.checkPwd rule that the password screen applies
        // to passwords.
        if (!StringUtil.checkPwd(account)) {
            showTip(ResUtils.getString(R.string.q1_account_format_err));
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        AccountApi.checkBindAccount(account, new InnerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                // The success payload is cast to BindingEntity, whose isBindMobile decides between
                // captcha and password binding.
                handleResponse((BindingEntity) data, msg);
            }

            private void handleResponse(BindingEntity data, String msg) {
                ReportHelper.reportWithParams(ReportConstants.REQUEST_BIND_SUBMIT_SUC, ReportHelper.buildResultParams(msg, 0));
                //已绑定手机号走验证码验证，否则走密码验证
                if (data.isBindMobile()) {
                    bindingController.showCaptchaBind(data.getMobile(), account, bindFlag);
                } else {
                    bindingController.showPasswordBind(account, bindFlag);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportWithParams(ReportConstants.REQUEST_BIND_SUBMIT_FAILED, ReportHelper.buildResultParams(msg, code));
                // Codes -1051 and -1056 show fixed texts inline in errorView. Every other code
                // clears errorView and shows the server message as a tip instead.
                if (code == -1051) {
                    errorView.setText(ResUtils.getString(R.string.q1_bind_account_not_exist));
                } else if (code == -1056) {
                    errorView.setText(ResUtils.getString(R.string.q1_bind_account_replace));
                } else {
                    errorView.setText("");
                    showTip(msg);
                }
            }
        });
    }

}
