/*
 * Redeem-code dialog built on a plain Dialog. The constructor sets up a non-cancelable, titleless,
 * centered window, then binds views whose OK button runs exchangeCode. exchangeCode checks the
 * input and the account locally, then calls AccountApi.redeemCode. Its callback shows loading
 * around the request, toasts the server message and, on code 1, refreshes the caller and closes.
 * Only cancel or a successful redeem closes the dialog.
 */
package com.q1.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.sdk.R;
import com.q1.sdk.callback.CouponUseInfoCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.entity.Response;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.AccountApi;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.EditTextWatcher;

public class ExchangeDialog extends Dialog {
    Context context;
    private UserInfo userInfo;
    private TextView nameView;
    private EditText codeEdit;
    private String account;
    private CouponUseInfoCallback refreshCallback;

    /**
     * setupWindow must run before initViews, because the views come from the content view set
     * there.
     */
    public ExchangeDialog(Context context, String account, CouponUseInfoCallback refreshCallback) {
        super(context);
        this.context = context;
        this.account = account;
        this.refreshCallback = refreshCallback;
        setupWindow();
        initViews();
    }

    protected void setupWindow() {
        Window window = getWindow();
        // Android requires requestFeature before any content is added, which is why setContentView
        // comes last in this method.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundResource(R.color.transparent);
        window.setGravity(Gravity.CENTER);

        // Back presses and outside taps cannot close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(ResUtils.getLayout("dialog_exchange"));
    }

    @Override
    public void show() {
        super.show();
    }

    protected void initViews() {
        nameView = findViewById(ResUtils.getId("tv_name"));
        codeEdit = findViewById(ResUtils.getId("code_et"));
        userInfo = SdkCore.getUserManager().getUserInfo();
        // An empty account leaves the layout's default name; exchangeCode later refuses to redeem
        // without an account.
        if (!TextUtils.isEmpty(account)) {
            nameView.setText(account);
        }
        codeEdit.addTextChangedListener(new EditTextWatcher(codeEdit));
        ReportHelper.report(ReportConstants.SHOW_CONFIRM_PRIVACY_POLICY_UI);
        findViewById(ResUtils.getId("btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(ResUtils.getId("btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exchangeCode();
            }
        });
    }

    private void exchangeCode() {
        // The code is trimmed, so input made only of spaces counts as empty.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Q1ToastUtils.showTips("请输入兑换码");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            Q1ToastUtils.showTips("请先登录");
            return;
        }
        // onStart and onFinish show and hide the loading indicator around the request.
        AccountApi.redeemCode(account, code, new ResponseCallback() {

            @Override
            public void onStart() {
                SdkCore.getBindingController().showLoading();
            }

            @Override
            public void onSuccess(Object o) {
                Response<Object> response = (Response<Object>) o;
                Q1LogUtils.d("onSuccess:data" + response);
                // A null response shows nothing. Any code other than 1 toasts the message but
                // keeps the dialog open for another try.
                if (response != null) {
                    Q1ToastUtils.showTips(response.getMessage());
                    if (response.getCode() == 1) {
                        if (refreshCallback != null) {
                            refreshCallback.refresh();
                        }
                        dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                // A failure shows the throwable's message and leaves the dialog open.
                Q1ToastUtils.showTips(throwable.getMessage());
            }

            @Override
            public void onFinish() {
                SdkCore.getBindingController().hideLoading();
            }
        });
    }
}
