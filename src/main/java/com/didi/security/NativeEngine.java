package com.didi.security;

/**
 * Stand-in for the security component's native engine (not part of this build). Listing the
 * classes loaded in memory needs it; here getAllClass answers null, which the caller reads as
 * "no memory scan result".
 */
public final class NativeEngine {
    private NativeEngine() {
    }

    public static String[] getAllClass(String[] diskClasses, String[] filter, int jvmCount, int jvmLoader) {
        return null;
    }
}
