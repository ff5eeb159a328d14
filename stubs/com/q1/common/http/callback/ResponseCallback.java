/*
 * Stand-in for ResponseCallback of com.q1.common, the maker's common library, which no registry
 * serves: the steps of one HTTP call, all told on the main thread.
 */
package com.q1.common.http.callback;

public interface ResponseCallback {

    void onStart();

    void onSuccess(Object response);

    void onFailure(int code, Throwable throwable);

    void onFinish();
}
