/*
 * Keeps one Tracker per appId in a concurrent map and forwards each event for that appId to it.
 * Events for an appId with no registered tracker are dropped silently.
 */
package com.didi.mait.sdk.track;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 appId 注册的自定义埋点监听
 */
public class EventTracker {

    public static final ConcurrentHashMap<String, Tracker> trackers = new ConcurrentHashMap<>();

    public static void addEventTracker(String appId, Tracker tracker) {
        // The first registration for an appId wins. Later calls and null trackers leave the map
        // unchanged.
        if (trackers.containsKey(appId)) {
            return;
        }
        if (tracker != null) {
            trackers.put(appId, tracker);
        }
    }

    /**
     * track event
     */
    public static void trackEvent(String appId, String event, Map<String, Object> eventParam) {
        Tracker tracker = trackers.get(appId);
        if (tracker != null) {
            tracker.onEvent(event, eventParam);
        }
    }

    public interface Tracker {
        void onEvent(String event, Map<String, Object> eventParam);
    }

}
