/*
 * Shared constants for the search feedback dialog: report type codes compared against
 * ItemShowInfo.report_type, the input length budget, language tags and the per-language title,
 * hint and submit texts.
 */
package com.sdk.address.report.feedback;

public class FeedbackConstant {
    /**
     * Marks the "other" option. FeedbackDialog scrolls to the list end when it is picked and shows
     * submit as disabled while the text is empty.
     */
    public final static String REPORT_TYPE_OTHER = "52004";
    public final static String REPORT_TYPE_NOT_FIND = "52000";
    /**
     * FeedbackDialog shows this minus the typed length as the remaining count, so 12 typed
     * characters display "38".
     */
    public final static int FEEDBACK_INPUT_MAX_COUNT = 50;

    public static final String  LANGUAGE_CN = "zh-CN";
    public static final String  LANGUAGE_US = "en-US";
    public static final String  LANGUAGE_KR = "ko-KR";

    public static final String LANGUAGE_CN_TITLE = "搜索遇到问题？";
    public static final String LANGUAGE_CN_HINT = "请输入反馈意见";
    public static final String LANGUAGE_CN_SUBMIT = "提交";

    public static final String LANGUAGE_US_TITLE = "Issue with search results?";
    public static final String LANGUAGE_US_HINT = "Please enter your feedback";
    public static final String LANGUAGE_US_SUBMIT = "Submit";

    /**
     * Traditional Chinese texts, which FeedbackDialog uses for every language tag other than
     * LANGUAGE_CN and LANGUAGE_US.
     */
    public static final String LANGUAGE_TC_TITLE = "搜尋遇到問題？";
    public static final String LANGUAGE_TC_HINT = "請輸入意見";
    public static final String LANGUAGE_TC_SUBMIT = "提交";

    public static final String LANGUAGE_KEY_TC = "TC";
    public static final String LANGUAGE_KEY_CN = "CN";
    public static final String LANGUAGE_KEY_US = "EN";
}
