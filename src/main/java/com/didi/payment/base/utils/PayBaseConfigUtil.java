package com.didi.payment.base.utils;

/**
 * Pay page settings that come from remote config.
 */
public class PayBaseConfigUtil {

    /** Toggle that, when on, lets pay pages be captured (screenshots, screen recording). */
    private static final String TOGGLE_SCREENSHOT = "pay_screenshot_allowed";

    /** Pay pages block screenshots unless the toggle allows them. */
    public static boolean isScreenshotAllowed() {
        return ApolloUtil.getStatus(TOGGLE_SCREENSHOT, false);
    }
}
