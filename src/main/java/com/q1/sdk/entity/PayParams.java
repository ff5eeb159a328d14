package com.q1.sdk.entity;

/**
 * A payment the game asked for; the SDK hands it to billing as it is.
 */
public class PayParams {
}
