package com.didichuxing.dfbasesdk.utils;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/** The event bus of the safety SDKs (Otto, usable from any thread). */
public final class BusUtils {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private BusUtils() {
    }

    public static void register(Object subscriber) {
        try {
            BUS.register(subscriber);
        } catch (IllegalArgumentException ignored) {
            // already registered
        }
    }

    public static void unregister(Object subscriber) {
        try {
            BUS.unregister(subscriber);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
    }

    public static void post(Object event) {
        BUS.post(event);
    }
}
