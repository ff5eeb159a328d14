/*
 * UserManager implements it and passes each change on to its registered observers.
 */
package com.q1.sdk.callback;

/**
 * Told of login changes: 0 signed in, 1 signed out.
 */
public interface LoginStateCallback {

    void loginStateChanged(int state);
}
