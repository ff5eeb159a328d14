/*
 * Holds the signed-in user and a list of login observers. loginStateChanged passes the state it is
 * given to every observer, in the order they were added. The list is copy-on-write, so an observer
 * may add or remove observers while being told without breaking the loop.
 */
package com.q1.sdk.core;

import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.LoginStateCallback;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user, and the observers told when it signs in (0) or out (1).
 */
public class UserManager implements LoginStateCallback {

    private UserInfo userInfo;
    private final List<LoginStateCallback> callbacks = new CopyOnWriteArrayList<>();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Its ids are kept where ReportSpUtils reads them; null signs the user out.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // A null user stores empty strings, so readers of these keys no longer see the previous
        // user's ids.
        SpUtils.putString(ReportSpUtils.USER_ID, userInfo == null ? "" : userInfo.getUserId());
        SpUtils.putString(ReportSpUtils.SERVER_ID, userInfo == null ? "" : userInfo.getServerId());
    }

    public void addLoginStateCallback(LoginStateCallback callback) {
        callbacks.add(callback);
    }

    public void removeLoginStateCallback(LoginStateCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void loginStateChanged(int state) {
        for (LoginStateCallback callback : callbacks) {
            callback.loginStateChanged(state);
        }
    }
}
