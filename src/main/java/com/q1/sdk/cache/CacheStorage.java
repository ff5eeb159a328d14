/*
 * Process-wide singleton that holds a key-value cache, the game's activity and a stack of open SDK
 * dialogs. Pages are pushed by addPage, so closeCurrent always dismisses the one added last.
 * Calling it in a loop closes pages from newest to oldest until it returns false.
 */
package com.q1.sdk.cache;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's in-memory cache, the game's activity and the stack of SDK pages on screen.
 */
public class CacheStorage {

    private static final CacheStorage INSTANCE = new CacheStorage();

    private final Map<String, Object> cache = new HashMap<>();
    private final Deque<Dialog> pages = new ArrayDeque<>();
    private Activity activity;

    public static CacheStorage getInstance() {
        return INSTANCE;
    }

    public Object get(String key, Object def) {
        // With containsKey, a key stored with a null value returns null, not def.
        return cache.containsKey(key) ? cache.get(key) : def;
    }

    /**
     * The game's payment entry puts its PayParams here as "freeParams" before a bind prompt.
     */
    public void put(String key, Object value) {
        cache.put(key, value);
    }

    public void remove(String key) {
        cache.remove(key);
    }

    public void clear() {
        cache.clear();
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void addPage(Dialog page) {
        // push puts the page at the head, where closeCurrent's peek finds it.
        pages.push(page);
    }

    public void removePage(Dialog page) {
        // Removes the first occurrence only.
        pages.remove(page);
    }

    /**
     * Closes the page on top; false when no page is open.
     */
    public boolean closeCurrent() {
        Dialog page = pages.peek();
        if (page == null) {
            return false;
        }
        page.dismiss();
        pages.remove(page);
        return true;
    }
}
