/*
 * Handles the answer to a captcha or password bind. Both outcomes are reported under that bind
 * kind's event and shown as a tip. On success it stores the bound user and closes every open SDK
 * page. Only for the payment prompt with a cached PayParams does it then start that payment, and
 * it drops the params from the cache so the payment runs once.
 */
package com.q1.sdk.callback;

import com.q1.sdk.cache.CacheStorage;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1ToastUtils;

/**
 * Answer to a bind request. resultType 0 is the captcha bind and 1 the password bind; bindFlag 1 is
 * the payment prompt, whose cached payment goes on once the guest is bound.
 */
public class DefaultBindAccountCallback implements InnerCallback<UserInfo> {

    private int resultType;
    private int bindFlag;

    public DefaultBindAccountCallback(int resultType, int bindFlag) {
        this.resultType = resultType;
        this.bindFlag = bindFlag;
    }

    @Override
    public void onSuccess(UserInfo userInfo, String msg) {
        report(msg, 0);
        Q1ToastUtils.showTips(msg);
        // setUserInfo also stores the user and server ids that reports read, so later reports
        // carry the bound user.
        SdkCore.getUserManager().setUserInfo(userInfo);
        // Closes every binding page, the first step included.
        while (CacheStorage.getInstance().closeCurrent()) {
        }
        PayParams payParams = (PayParams) CacheStorage.getInstance().get("freeParams", null);
        if (bindFlag == 1 && payParams != null) {
            SdkCore.getBindingController().startPay(payParams);
            // Removed after startPay, so a later bind does not start the same payment again.
            CacheStorage.getInstance().remove("freeParams");
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        report(msg, code);
        Q1ToastUtils.showTips(msg);
    }

    private void report(String msg, int code) {
        // resultType 0 picks the captcha event; any other value is reported as the password bind.
        ReportHelper.reportWithParams(resultType == 0 ? ReportConstants.REQUEST_BIND_CAPTCHA_RESULT
                : ReportConstants.REQUEST_BIND_PW_RESULT, ReportHelper.buildResultParams(msg, code));
    }
}
