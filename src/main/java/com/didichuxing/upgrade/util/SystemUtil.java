/*
 * Gathers device and app values for the upgrade requests. init stores the application context once
 * and warms one cache on a background thread. Three getters cache WsgSecInfo results in static
 * fields and fetch again while the cached value is empty; the other getters call WsgSecInfo or
 * read the context on every call. Screen size depends on init having run, and resolveIpFromHost
 * chains PingUtils to turn a URL into an IP.
 */
package com.didichuxing.upgrade.util;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class SystemUtil {

    private static String cachedInfoB;
    private static String cachedInfoH;
    private static String cachedInfoI;
    private static Context appContext;

    /**
     * Only the first call with a non-null context has any effect. Storing the application context
     * means no Activity is held by the static field.
     */
    public static void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
            // prefetch the cached info in the background
            new Thread("UpgradeSDK-Utils") {
                @Override
                public final void run() {
                    getCachedInfoI();
                }
            }.start();
        }
    }

    public static String getCachedInfoI() {
        if (TextUtils.isEmpty(cachedInfoI)) {
            // Fetched again on every call while the cached value is null or empty.
            cachedInfoI = WsgSecInfo.i();
        }
        return cachedInfoI;
    }

    public static String getCachedInfoH() {
        if (TextUtils.isEmpty(cachedInfoH)) {
            cachedInfoH = WsgSecInfo.h();
        }
        return cachedInfoH;
    }

    /**
     * Requires init first: appContext is null before it, and this call would throw
     * NullPointerException.
     */
    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    private static int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getScreenSize() {
        return getScreenWidth() + "x" + getScreenHeight();
    }


    public static String getSecInfoE() {
        return WsgSecInfo.e();
    }

    public static String getSecInfoF() {
        return WsgSecInfo.d();
    }

    public static int getSecInfoG() {
        return WsgSecInfo.c();
    }

    /**
     * 对 url 的 host 执行 ping，并从输出中解析出 ip
     */
    public static String resolveIpFromHost(String url) {
        // Blocks while ping runs, up to its ten-second deadline. Returns "" when the URL or its
        // host is empty.
        String ip = "";
        if (TextUtils.isEmpty(url)) {
            return ip;
        }

        String host = PingUtils.getUrlHost(url);

        if (TextUtils.isEmpty(host)) {
            return ip;
        }

        String result = PingUtils.ping(5, 10, host);

        return PingUtils.parseIpFromPing(result);
    }

    public static String getCachedInfoB() {
        if (TextUtils.isEmpty(cachedInfoB)) {
            cachedInfoB = WsgSecInfo.b();
        }
        return cachedInfoB;
    }

    public static String getSecInfoI() {
        return WsgSecInfo.f();
    }

    public static String getSecInfoJ() {
        return WsgSecInfo.g();
    }

    /** Package name of the app, "" before init. */
    public static String getPackageName() {
        // Returns "" before init, since appContext is null until then.
        return appContext == null ? "" : appContext.getPackageName();
    }

    /** Hardware (CPU) name reported by the device. */
    public static String getCpu() {
        return android.os.Build.HARDWARE == null ? "" : android.os.Build.HARDWARE;
    }

    /** Primary ABI of the device. */
    public static String getCpuAbi() {
        return WsgSecInfo.cpu(appContext);
    }

}
