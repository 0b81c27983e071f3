package com.didi.map.common;

import java.util.ArrayList;
import java.util.List;

/** Counts the user's gestures on the map while statistics are switched on. */
public final class StatisticsManager {

    /** Whether gestures are recorded. */
    public static volatile boolean isOpen;

    private static volatile String curTapEvent;
    private static final List<Object> tapEvents = new ArrayList<>();

    private StatisticsManager() {
    }

    /** The gesture now going on (e.g. "map_moveskew_two_finger"), or null when none. */
    public static void setCurTapEvent(String event) {
        curTapEvent = event;
    }

    public static String getCurTapEvent() {
        return curTapEvent;
    }

    /** Records a tap on the map (the map's tap information) while statistics are on. */
    public static void addMapTapEvent(Object tapInfo) {
        if (!isOpen || tapInfo == null) {
            return;
        }
        synchronized (tapEvents) {
            tapEvents.add(tapInfo);
        }
    }

    /** The recorded taps, and forgets them. */
    public static List<Object> takeMapTapEvents() {
        synchronized (tapEvents) {
            List<Object> taken = new ArrayList<>(tapEvents);
            tapEvents.clear();
            return taken;
        }
    }
}
