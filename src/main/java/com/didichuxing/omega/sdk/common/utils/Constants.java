package com.didichuxing.omega.sdk.common.utils;

import com.didichuxing.omega.sdk.common.record.Event;

/** Names shared by the analytics SDK. */
public final class Constants {
    /** Attribute that marks an event for the standby (keep-until-sent) channel. */
    public static final String ATTR_STANDBY = "standby";

    private Constants() {
    }

    /** Whether the event is marked for the standby channel (attribute "standby" true or 1). */
    public static boolean isStandby(Event event) {
        if (event == null) {
            return false;
        }
        Object v = event.getAttr(ATTR_STANDBY);
        return Boolean.TRUE.equals(v) || "1".equals(String.valueOf(v)) || "true".equals(String.valueOf(v));
    }
}
