/*
 * Implements IPayTracker on top of Event: trackEvent builds an Event, merges the given map into it
 * and sends it, while both error methods only construct and return an ErrorEvent.
 */
package com.didi.payment.base.tracker;

import android.text.TextUtils;

import java.util.Map;

class PayOmegaTracker implements IPayTracker {

    @Override
    public final void trackEvent(String eventName, Map<String, Object> tagMapping) {
        // A null or empty name stops here, before any Event is built.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        createEvent(eventName).addParams(tagMapping).track();
    }

    @Override
    public final ErrorEvent createErrorEvent(String errorName, String errno, String error) {
        return new ErrorEvent(errorName, errno, error);
    }

    @Override
    public final ErrorEvent trackError(String errorName, String error, String errno) {
        return new ErrorEvent(errorName, errno, error);
    }

    private Event createEvent(String eventName) {
        return new Event(eventName);
    }
}
