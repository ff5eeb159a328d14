/*
 * String names for the SDK's analytics. The prefixes sort them: show_ for a page shown, a page
 * name with click for a tap on that page, and request_ for the outcome of a server call. The names
 * without such a prefix, such as account or msg, stand alone. Each value is its constant's name in
 * lower case, so renaming a constant is harmless, but changing a value changes what reports
 * record.
 */
package com.q1.sdk.constant;

/**
 * Analytics event names and parameter keys.
 */
public class ReportConstants {

    public static final String ACCOUNT = "account";
    public static final String BIND_ACCOUNT_CAPTCHA_CLICK_CAPTCHA = "bind_account_captcha_click_captcha";
    public static final String BIND_ACCOUNT_CAPTCHA_CLICK_IND = "bind_account_captcha_click_ind";
    public static final String BIND_ACCOUNT_PW_CLICK_BIND = "bind_account_pw_click_bind";
    public static final String BIND_CLICK_NEXT_STEP = "bind_click_next_step";
    public static final String BIND_CLICK_NEXT_TIME = "bind_click_next_time";
    public static final String BLOCK_CLICK_CONFIRM = "block_click_confirm";
    public static final String BLOCK_CLICK_HELP = "block_click_help";
    public static final String CAPTCHA = "captcha";
    public static final String MSG = "msg";
    public static final String PRIZE_POOL = "prize_pool";
    /**
     * The one-key and single-claim taps have matching request_ success and failure events below.
     */
    public static final String REDPACKET_MAIN_CLICK_ONEKEY_RECEIVE = "redpacket_main_click_onekey_receive";
    public static final String REDPACKET_MAIN_CLICK_RECEIVE = "redpacket_main_click_receive";
    public static final String REDPACKET_MAIN_CLICK_RULE = "redpacket_main_click_rule";
    public static final String REDPACKET_MAIN_CLICK_WITHDRAWAL = "redpacket_main_click_withdrawal";
    public static final String REDPACKET_MAIN_CLICK_WITHDRAWAL_AMOUNT = "redpacket_main_click_withdrawal_amount";
    /**
     * DefaultBindAccountCallback sends this for both outcomes of a captcha bind; the code and
     * message travel in the parameters that ReportHelper builds.
     */
    public static final String REQUEST_BIND_CAPTCHA_RESULT = "request_bind_captcha_result";
    /**
     * The password-bind counterpart, picked by DefaultBindAccountCallback whenever resultType is
     * not 0.
     */
    public static final String REQUEST_BIND_PW_RESULT = "request_bind_pw_result";
    public static final String REQUEST_BIND_SUBMIT_FAILED = "request_bind_submit_failed";
    public static final String REQUEST_BIND_SUBMIT_SUC = "request_bind_submit_suc";
    public static final String REQUEST_ONEKEY_RECEIVE_FAILED = "request_onekey_receive_failed";
    public static final String REQUEST_ONEKEY_RECEIVE_SUC = "request_onekey_receive_suc";
    public static final String REQUEST_RECEIVE_FAILED = "request_receive_failed";
    public static final String REQUEST_RECEIVE_SUC = "request_receive_suc";
    public static final String REQUEST_REDPACKET_MAIN_FAILED = "request_redpacket_main_failed";
    public static final String REQUEST_REDPACKET_MAIN_SUC = "request_redpacket_main_suc";
    public static final String RESULT_CODE = "result_code";
    public static final String REWARD_ID = "reward_id";
    public static final String SHOW_BIND_ACCOUNT_CAPTCHA_UI = "show_bind_account_captcha_ui";
    public static final String SHOW_BIND_ACCOUNT_PW_UI = "show_bind_account_pw_ui";
    public static final String SHOW_BIND_ACCOUNT_UI = "show_bind_account_ui";
    public static final String SHOW_BLOCK_UI = "show_block_ui";
    public static final String SHOW_CONFIRM_PRIVACY_POLICY_UI = "show_confirm_privacy_policy_ui";
    public static final String SHOW_REDPACKET_MAIN_UI = "show_redpacket_main_ui";
    public static final String USERID = "userid";
    public static final String WITHDRAWAL_AMOUNT = "withdrawal_amount";
}
