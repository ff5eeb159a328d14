/*
 * Parsed from the data of the bind-check answer.
 */
package com.q1.sdk.entity;

/**
 * Answer of the bind-account check: whether the account has a mobile, and which.
 */
public class BindingEntity {

    private boolean bindMobile;
    private String mobile;

    public boolean isBindMobile() {
        return bindMobile;
    }

    public String getMobile() {
        return mobile;
    }
}
