/*
 * AccountApi.post ends each call in exactly one of these two methods.
 */
package com.q1.sdk.callback;

/**
 * Result of one SDK server call, told on the main thread.
 */
public interface InnerCallback<T> {

    void onSuccess(T data, String msg);

    void onFailure(int code, String msg);
}
