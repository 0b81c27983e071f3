package com.didi.unifylogin.base.net;

/**
 * The login server's base url: the app may set it; by default it comes from the setting
 * "kf.login.url" (a system property), else the passport host.
 */
public final class LoginNetConstants {
    private static volatile String baseUrl;

    private LoginNetConstants() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        String url = baseUrl;
        if (url == null || url.isEmpty()) {
            url = System.getProperty("kf.login.url", "https://epassport.ride-app.example");
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
