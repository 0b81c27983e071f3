/*
 * Small fluent builder for Omega analytics events. add(event) starts a builder, each add(key,
 * value) stores a field and returns the same builder, and report() passes the event id and
 * collected fields to Omega.trackEvent.
 */
package com.didi.map.sdk.assistant.business;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class VAOmega {

    public static OmgEventAdder add(String event) {
        return new OmgEventAdder(event);
    }

    public static class OmgEventAdder {
        public final String eventId;
        public final HashMap params = new HashMap();

        public OmgEventAdder(String eventId) {
            this.eventId = eventId;
        }

        /**
         * A repeated key replaces the earlier value in the map.
         */
        public OmgEventAdder add(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public void report() {
            Omega.trackEvent(eventId, params);
        }
    }
}
