package com.didi.nav.driving.sdk.base.utils;

import com.didichuxing.omega.sdk.Omega;

/**
 * Event reports of the self-driving pages (button clicks and the like), sent through Omega.
 */
public class SelfLogUtil {

    private static final SelfLogUtil INSTANCE = new SelfLogUtil();

    private SelfLogUtil() {
    }

    public static SelfLogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Reports one occurrence of the event with no extra attributes.
     */
    public void logEvent(String eventId) {
        Omega.trackEvent(eventId);
    }
}
