/*
 * Stand-in for the wallet and withdrawal services, which are not rebuilt here: every page of
 * theirs answers unavailable with a tip.
 */
package com.q1.stub;

import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;

public class MoneyService {

    public static final String UNAVAILABLE = "钱包与提现服务暂不可用";

    public static void open(String page) {
        Q1LogUtils.d("money service asked for " + page);
        Q1ToastUtils.showTips(UNAVAILABLE);
    }
}
