package com.didi.thirdpartylogin.base;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/** An analytics event of a third-party sign-in: name, values, and the sign-in's channel. */
public class ThirdTrackUtil {
    private final String eventId;
    private final Map<String, Object> attrs = new HashMap<>();

    public ThirdTrackUtil(String eventId) {
        this.eventId = eventId;
    }

    public ThirdTrackUtil add(String key, Object value) {
        if (key != null && value != null) {
            attrs.put(key, value);
        }
        return this;
    }

    public void send(AbsThirdPartyLoginBase login) {
        if (login != null) {
            attrs.put("channel", login.getChannel());
        }
        Omega.trackEvent(eventId, attrs);
    }
}
