/*
 * Gson fills the three fields from the server's JSON; AccountApi sends only code 1 to onSuccess,
 * and any other code to onFailure.
 */
package com.q1.sdk.entity;

/**
 * The SDK server's answer: code 1 is success.
 */
public class Response<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
