/*
 * Lets framework fragments back an androidx ViewPager by extending the legacy state adapter.
 */
package com.q1.sdk.ui.fragment;

import android.app.FragmentManager;

import androidx.legacy.app.FragmentStatePagerAdapter;

/**
 * Framework fragments as the pages of an androidx ViewPager. Pages are taken from getItem each
 * time an adapter is set and removed with it, so a reloaded red-packet page shows its new cards,
 * not the ones of an earlier load.
 */
public abstract class FragmentPagerAdapter extends FragmentStatePagerAdapter {

    public FragmentPagerAdapter(FragmentManager fm) {
        // Subclasses still supply getCount and getItem, which the state adapter leaves abstract.
        super(fm);
    }
}
