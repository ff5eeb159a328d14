/*
 * Gson fills it from the bind answers; UserManager copies userId and serverId into stored settings
 * each time a user is set.
 */
package com.q1.sdk.entity;

/**
 * The signed-in user; account is the account a guest is bound to, and idCardLockedMsg why it is
 * locked.
 */
public class UserInfo {

    private String userId;
    private String serverId;
    private String account;
    private String idCardLockedMsg;

    public String getUserId() {
        return userId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getAccount() {
        return account;
    }

    public String getIdCardLockedMsg() {
        return idCardLockedMsg;
    }
}
