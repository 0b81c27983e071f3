package com.didi.beatles.im.omega;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Tracks events of the message page. An event with the same id and attributes goes out once
 * while the page lives; destory() forgets them.
 */
public final class IMMsgOmega {
    private static final IMMsgOmega INSTANCE = new IMMsgOmega();
    private final Set<String> tracked = new HashSet<>();

    private IMMsgOmega() {
    }

    public static IMMsgOmega getInstance() {
        return INSTANCE;
    }

    public synchronized void track(String eventId, Map<String, Object> attrs) {
        if (tracked.add(eventId + attrs)) {
            Omega.trackEvent(eventId, attrs);
        }
    }

    public synchronized void destory() {
        tracked.clear();
    }
}
