/*
 * Stand-in for the billing service, which is not rebuilt here: no payment is ever made, and every
 * request is answered unpaid.
 */
package com.q1.stub;

import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.entity.PayParams;

public class Billing {

    public static final int UNPAID = 1002;

    public static void pay(PayParams payParams, CallbackManager.PayResultListener listener) {
        listener.onPayResult(UNPAID, "未支付：支付服务不可用");
    }
}
