package com.didi.common.navigation.adapter.didiadapter;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

/**
 * Small static helpers that the callers (DataLoadUtil, DecodeConfigUtil, the safe collector's DeviceUtils)
 * reach under this name.
 */
public final class NavigationAdapterCallback {

    private NavigationAdapterCallback() {
    }

    /** Appends the value's length modulo mod; a missing value counts as length 0. */
    public static void appendLengthMod(String value, int mod, StringBuilder sb) {
        sb.append((value == null ? 0 : value.length()) % mod);
    }

    /** A new instance made with the type's no-argument constructor, or null when it has none or is abstract. */
    public static <T> T createInstance(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** The first provider registered for the type, or null. */
    public static Object getService(Class<?> clazz) {
        Iterator<?> providers = ServiceLoader.load(clazz).iterator();
        return providers.hasNext() ? providers.next() : null;
    }
}
