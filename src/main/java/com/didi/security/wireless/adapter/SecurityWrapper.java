package com.didi.security.wireless.adapter;

import com.didi.security.wireless.SecurityManager;

/**
 * Stand-in for the security component's entry points, whose native library is not part of this
 * build: no security token can be made (getSecurityInfo and b answer ""), secKey3 hands back its
 * input unchanged, and reports go to SecurityManager.
 */
public final class SecurityWrapper {
    private SecurityWrapper() {
    }

    public static String getSecurityInfo(String url) {
        return "";
    }

    public static String b(String url) {
        return "";
    }

    /** Returns key unchanged. */
    public static String secKey3(String key) {
        return key;
    }

    public static void doReport(String event, String json) {
        SecurityManager.report(event, json);
    }
}
