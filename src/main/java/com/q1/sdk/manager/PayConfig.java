/*
 * Holds the pay mode read behind the bind prompt; it stays 0 until setPayMode is called.
 */
package com.q1.sdk.manager;

/**
 * How a payment behind the bind prompt goes on: 2 pays directly, 3 lets the player cancel.
 */
public class PayConfig {

    private int payMode;

    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }
}
