/*
 * Shows, hides and removes the red-packet fragment on the activity stored in CacheStorage. The
 * page's other destinations go to the rule-page opener, sign-in and the money service. Every
 * fragment step uses commitNow, so the page is in its new state when the call returns.
 * SdkCore.init must have run first, since each fragment call reads the activity from CacheStorage.
 */
package com.q1.sdk.controller;

import android.app.Fragment;
import android.app.FragmentManager;

import com.q1.sdk.cache.CacheStorage;
import com.q1.sdk.ui.fragment.RedFragment;
import com.q1.stub.MoneyService;
import com.q1.stub.SignIn;

/**
 * Routes the red-packet page: shows it on the game's activity, hides it, leaves it, and goes on to
 * its rule page, sign-in, wallet and withdrawal.
 */
public class BindingController {

    /**
     * The page sits in the activity's content view; shown again, it reloads.
     */
    public void showRedPacket() {
        // The fragment is found by its tag, so at most one red-packet page is added; a second show
        // only unhides it.
        Fragment page = fragmentManager().findFragmentByTag(RedFragment.TAG);
        if (page == null) {
            fragmentManager().beginTransaction().add(android.R.id.content, new RedFragment(), RedFragment.TAG).commitNow();
        } else {
            fragmentManager().beginTransaction().show(page).commitNow();
        }
    }

    public void hideRedPacket() {
        Fragment page = fragmentManager().findFragmentByTag(RedFragment.TAG);
        // A page that is already hidden or absent is left alone.
        if (page != null && !page.isHidden()) {
            fragmentManager().beginTransaction().hide(page).commitNow();
        }
    }

    public void goBack() {
        Fragment page = fragmentManager().findFragmentByTag(RedFragment.TAG);
        if (page != null) {
            // Unlike hide, removal drops the fragment, so the next showRedPacket adds a new one.
            fragmentManager().beginTransaction().remove(page).commitNow();
        }
    }

    public void showRulePage(String url) {
        com.q1.sdk.manager.BindingController.openUrl(url);
    }

    public void showLogin() {
        SignIn.signIn(null);
    }

    public void showWalletDetail() {
        MoneyService.open("wallet");
    }

    public void showWithdrawal() {
        MoneyService.open("withdrawal");
    }

    public void openWithdrawal(int type, Integer[] ids, int id) {
        // Only the count of ids goes on, with type and id, in one text command.
        MoneyService.open("withdrawal " + type + " " + ids.length + " " + id);
    }

    private FragmentManager fragmentManager() {
        return CacheStorage.getInstance().getActivity().getFragmentManager();
    }
}
