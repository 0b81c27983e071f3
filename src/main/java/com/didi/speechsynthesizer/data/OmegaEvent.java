/*
 * Holds one analytics event built through the nested Builder, where callers chain methods to set
 * an id, a label, key-value attributes and an optional Event, then call build(). build() copies
 * the builder's references into final fields, so the attrs map is shared with the builder rather
 * than copied.
 */
package com.didi.speechsynthesizer.data;

import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.Map;

public class OmegaEvent {
    public final String eventId;
    public final String eventLabel;
    public final HashMap attrs;
    public final Event event;

    public OmegaEvent(Builder builder) {
        this.eventId = builder.eventId;
        this.eventLabel = builder.eventLabel;
        this.attrs = builder.attrs;
        this.event = builder.event;
    }

    public Map<String, Object> getAttrs() {
        return this.attrs;
    }

    public Event getEvent() {
        return this.event;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getEventLabel() {
        return this.eventLabel;
    }

    @Override
    public String toString() {
        return "OmegaEvent{eventId='" + this.eventId + '\'' + ", eventLabel='" + this.eventLabel + '\'' + ", attrs=" + this.attrs + ", event=" + this.event + '}';
    }

    public static class Builder {
        public final HashMap attrs = new HashMap<>();
        public String eventId;
        /**
         * Defaults to the empty string, so an event built without buildEventLabel still has a
         * non-null label; eventId and event stay null unless set.
         */
        public String eventLabel = "";
        public Event event;

        public OmegaEvent build() {
            return new OmegaEvent(this);
        }

        public Builder buildEventId(String eventId2) {
            this.eventId = eventId2;
            return this;
        }

        public Builder buildEventLabel(String eventLabel2) {
            this.eventLabel = eventLabel2;
            return this;
        }

        /**
         * Attributes collect in one HashMap, so putting the same key twice keeps only the later
         * value.
         */
        public Builder buildKeyValue(String key, Object value) {
            this.attrs.put(key, value);
            return this;
        }

        /**
         * This overload sets the Event field, not eventId; Java picks it over the String version
         * by argument type.
         */
        public Builder buildEventId(Event event2) {
            this.event = event2;
            return this;
        }
    }
}
