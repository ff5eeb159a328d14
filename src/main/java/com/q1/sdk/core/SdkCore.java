/*
 * Static hub of the SDK. init stores the server address and the game's activity and prepares
 * SpUtils. The getters hand out single instances created when the class loads, so state set by one
 * caller, such as the signed-in user or the pay mode, is seen by all. Two classes named
 * BindingController are held: getBindingController returns the manager package's one,
 * getController the red-packet router. getUserManager and getLoginObservers return the same
 * UserManager.
 */
package com.q1.sdk.core;

import android.app.Activity;

import com.q1.common.util.SpUtils;
import com.q1.sdk.cache.CacheStorage;
import com.q1.sdk.controller.BindingController;
import com.q1.sdk.manager.PayConfig;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * The SDK's static entry: the game calls init once, and the SDK's parts are handed out from here.
 */
public class SdkCore {

    private static String serverUrl;
    private static final AppManager appManager = new AppManager();
    private static final UserManager userManager = new UserManager();
    private static final PayConfig payConfig = new PayConfig();
    private static final com.q1.sdk.manager.BindingController bindingController = new com.q1.sdk.manager.BindingController();
    private static final BindingController controller = new BindingController();
    /**
     * Until the game sets its own, going back only logs.
     */
    private static BackHandler backHandler = new BackHandler() {
        @Override
        public void onBack() {
            Q1LogUtils.d("back to the game");
        }
    };

    /**
     * @param serverUrl the SDK server's address, e.g. http://127.0.0.1:8080
     */
    public static void init(Activity activity, String serverUrl) {
        // Stored as given; AccountApi appends paths that begin with a slash to it.
        SdkCore.serverUrl = serverUrl;
        CacheStorage.getInstance().setActivity(activity);
        // SpUtils must be ready before a user is stored, since UserManager.setUserInfo writes
        // through it.
        SpUtils.init(activity);
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static AppManager getAppManager() {
        return appManager;
    }

    public static com.q1.sdk.manager.BindingController getBindingController() {
        return bindingController;
    }

    public static BindingController getController() {
        return controller;
    }

    public static UserManager getUserManager() {
        return userManager;
    }

    public static UserManager getLoginObservers() {
        return userManager;
    }

    public static PayConfig getPayConfig() {
        return payConfig;
    }

    public static BackHandler getBackHandler() {
        return backHandler;
    }

    /**
     * The game's own step when the player leaves an SDK page with back.
     */
    public static void setBackHandler(BackHandler handler) {
        backHandler = handler;
    }

    public interface BackHandler {
        void onBack();
    }
}
