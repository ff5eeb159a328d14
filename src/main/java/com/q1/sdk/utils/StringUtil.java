/*
 * Colours the account-like runs in a tip, and checks which characters an account or password may
 * use.
 */
package com.q1.sdk.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.cache.CacheStorage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Account and password text.
 */
public class StringUtil {

    /**
     * \w means ASCII letters, digits and underscore; * lets a masked value such as ab**cd count as
     * one run.
     */
    private static final Pattern ACCOUNT_PART = Pattern.compile("[\\w@.*]+");

    /**
     * The tip with its account or phone part (letters, digits, _ @ . *) coloured.
     */
    public static CharSequence setTextColor(String info) {
        SpannableString text = new SpannableString(info);
        int color = ContextCompat.getColor(CacheStorage.getInstance().getActivity(), R.color.color_ed4);
        Matcher matcher = ACCOUNT_PART.matcher(info);
        // Each separate run gets its own span. In 账号abc_1已绑定 only abc_1 is coloured, but plain
        // English words in a tip would match too.
        while (matcher.find()) {
            text.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * An account or password holds only letters, digits and _ @ .
     */
    public static boolean checkPwd(String text) {
        // The * quantifier lets an empty string pass, so length has to be checked elsewhere, e.g.
        // by MatcherUtils.matchPass.
        return text.matches("[\\w@.]*");
    }
}
