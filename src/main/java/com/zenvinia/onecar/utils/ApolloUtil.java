/*
 * Thin static wrappers over the Apollo toggle API that fetch a flag or a typed config value by
 * toggle name and key.
 */
package com.zenvinia.onecar.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtil {

    public static boolean isToggleOn(String toggleName) {
        return isToggleOnWithDefault(toggleName, false);
    }

    private static boolean isToggleOnWithDefault(String toggleName, boolean defValue) {
        return Apollo.a(toggleName, false).b();
    }

    public static String getStringConfig(String toggleName, String key, String defValue) {
        IToggle toggle = Apollo.a(toggleName);
        // When toggle.b() is false, this returns null rather than defValue.
        if (toggle.b()) {
            return toggle.c().a(key, defValue);
        }
        return null;
    }

    /**
     * Unlike getStringConfig and getIntConfig, no toggle.b() check is made before reading the
     * value.
     */
    public static <T> T getConfig(String toggleName, String key, T defValue) {
        IToggle toggle = Apollo.a(toggleName);
        return toggle.c().a(key, defValue);
    }

    public static int getIntConfig(String toggleName, String key, int defValue) {
        IToggle toggle = Apollo.a(toggleName);
        // When toggle.b() is false, this returns 0 rather than defValue.
        if (toggle.b()) {
            return (int)toggle.c().a(key, defValue);
        }
        return 0;
    }
}
