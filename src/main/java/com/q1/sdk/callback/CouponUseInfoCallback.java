/*
 * Called so the redeem dialog's caller can redraw what the redeemed code changes.
 */
package com.q1.sdk.callback;

/**
 * The caller of the redeem dialog refreshes what it shows after a code is redeemed.
 */
public interface CouponUseInfoCallback {

    void refresh();
}
