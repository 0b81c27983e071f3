package com.didi.beatles.im.omega;

import com.didichuxing.omega.sdk.Omega;
import java.util.HashMap;
import java.util.Map;

/** Stands in for the missing event-report helper of the messaging module (reports through Omega). */
public final class IMTraceUtil {
    static final String CODE_ERROR_EVENT = "ddim_code_error";

    private IMTraceUtil() {
    }

    /** Starts a business event; add(key, value) its attributes, report() sends it. */
    public static BusinessParam addBusinessEvent(String eventId) {
        return new BusinessParam(eventId);
    }

    /** One business event being put together. */
    public static final class BusinessParam {
        private final String eventId;
        private final Map<String, Object> attrs = new HashMap<>();

        BusinessParam(String eventId) {
            this.eventId = eventId;
        }

        public BusinessParam add(String key, Object value) {
            attrs.put(key, value);
            return this;
        }

        public void report() {
            Omega.trackEvent(eventId, attrs);
        }
    }

    /** One code-error report: b(type), a(message), then d() sends it. */
    public static final class CodeErrorParam {
        private int type;
        private String message;

        public CodeErrorParam b(int type) {
            this.type = type;
            return this;
        }

        public CodeErrorParam a(String message) {
            this.message = message;
            return this;
        }

        public void d() {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("type", type);
            attrs.put("msg", message);
            Omega.trackEvent(CODE_ERROR_EVENT, attrs);
        }
    }
}
