/*
 * Stand-in for the sign-in service, which is not rebuilt here: it signs in a user of the SDK
 * server's replacement (SdkServer; the first seeded user when no id is given) and tells the login
 * observers state 0.
 */
package com.q1.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.AccountApi;
import com.q1.sdk.helper.ParamsBuilder;
import com.q1.sdk.utils.Q1ToastUtils;

public class SignIn {

    public static void signIn(String userId) {
        AccountApi.post("/login", ParamsBuilder.of("userId", userId), JsonObject.class, false, new InnerCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject user, String msg) {
                SpUtils.putBoolean("q1_show_user_center", user.get("showUserCenter").getAsBoolean());
                SdkCore.getUserManager().setUserInfo(new Gson().fromJson(user, UserInfo.class));
                SdkCore.getUserManager().loginStateChanged(0);
            }

            @Override
            public void onFailure(int code, String msg) {
                Q1ToastUtils.showTips(msg);
            }
        });
    }
}
