package com.didi.security.utils;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Helpers of the hook check. Reading where a method's code lives needs the security component's
 * native library, which is not part of this build: getMethodAddrInfo answers null (nothing found).
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static JSONObject getMethodAddrInfo(Method method) {
        return null;
    }
}
