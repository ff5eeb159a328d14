/*
 * Local format checks on captcha and password input; both throw on null.
 */
package com.q1.sdk.utils;

/**
 * Input checks: a captcha is four digits, a password 6 to 16 characters.
 */
public class MatcherUtils {

    public static boolean isNumber4(String text) {
        // Whole-string match of exactly four ASCII digits, so "0123" passes while "123" and
        // "12345" fail.
        return text.matches("\\d{4}");
    }

    public static boolean matchPass(String text) {
        return text.length() >= 6 && text.length() <= 16;
    }
}
