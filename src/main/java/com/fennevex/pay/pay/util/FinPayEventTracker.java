/*
 * Wraps analytics and error events that forward to a static IEventTracker sink. Callers build an
 * ErrorEvent through createErrorEvent, optionally attach an exception's stack trace with
 * withException, and then call track. While the tracker is null, or the event id is empty,
 * tracking does nothing.
 */
package com.fennevex.pay.pay.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FinPayEventTracker {

    private static IEventTracker tracker;

    public static ErrorEvent createErrorEvent(String eventId, String errorMessage, String exceptionDetail) {
        return new ErrorEvent(eventId, errorMessage, exceptionDetail);
    }

    public static class Event {
        private String eventId = null;
        /**
         * Extra key/value data passed along with each track call; subclasses inherit and fill the
         * same map.
         */
        protected Map<String, Object> params = new HashMap<>();

        private Event(String eventId) {

        }

        public void track() {
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            if (tracker != null) {
                tracker.trackEvent(eventId, params);
            }
        }
    }

    public static class ErrorEvent extends Event {
        /**
         * The id this subclass tracks with, kept apart from the base class field that its track
         * override does not read.
         */
        private String eventId;
        private String errorMessage;
        private String stackTrace;

        private ErrorEvent(String eventId, String errorMessage, String exceptionDetail) {
            super(null);
            this.eventId = eventId;
            this.errorMessage = errorMessage;
            this.stackTrace = exceptionDetail;
        }

        public final ErrorEvent withException(Exception e) {
            // Replaces any detail passed at creation with the full stack trace, and returns this
            // so the call can be chained before track.
            stackTrace = Log.getStackTraceString(e);
            return this;
        }

        @Override
        public final void track() {
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            if (tracker != null) {
                tracker.trackError(eventId, errorMessage, stackTrace, params);
            }
        }
    }

}
