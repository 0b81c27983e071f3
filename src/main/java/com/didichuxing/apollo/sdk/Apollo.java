/*
 * Static entry point to the toggle SDK: every call forwards to one shared IApollo instance, an
 * ApolloImpl, so callers never hold it. initialize also initializes the security info collector,
 * and the server host, refresh and async-toggle calls cast the instance to ApolloImpl to reach
 * methods outside IApollo. The one-letter methods and the two-argument getToggle are aliases that
 * forward to the named methods.
 */
package com.didichuxing.apollo.sdk;

import android.content.Context;

import com.didichuxing.apollo.sdk.log.ILogDelegate;
import com.didichuxing.apollo.sdk.log.LogUtils;
import com.didichuxing.apollo.sdk.net.HttpRequest;
import com.didichuxing.apollo.sdk.net.RequestHandler;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.security.safecollector.WsgSecInfo;

import org.json.JSONObject;

public class Apollo {

    /**
     * Created when the class loads and shared by every call; several methods cast it to
     * ApolloImpl, so it must stay that type.
     */
    private static IApollo implementation = new ApolloImpl();

    /**
     * Synchronized on the class, so concurrent initialize calls run their initialization one at a
     * time.
     */
    private synchronized static void initSdk(Context context) {
        ((ApolloImpl) implementation).init(context);
        // The security info collector is initialized after the toggle implementation.
        WsgSecInfo.init(context);
    }

    public static void initialize(Context context) {
        initSdk(context);
    }

    public static IToggle getToggle(String toggleName) {
        return implementation.getToggle(toggleName);
    }

    public static IToggle getToggleOrDefault(String toggleName, boolean defaultValue) {
        return implementation.getToggleOrDefault(toggleName, defaultValue);
    }

    public static void setLogDelegate(ILogDelegate delegate) {
        implementation.setLogDelegate(delegate);
    }

    public static void setUserInfoDelegate(IUserInfoDelegate delegate) {
        implementation.setUserInfoDelegate(delegate);
    }

    public static void setAppInfoDelegate(IAppInfoDelegate delegate) {
        implementation.setAppInfoDelegate(delegate);
    }

    public static void start() {
        implementation.start();
    }

    public static void setRequestHandler(RequestHandler handler) {
        implementation.setRequestHandler(handler);
    }

    public static void setUserId(String uid) {
        implementation.setUserId(uid);
    }

    public static String getUserId() {
        return implementation.getUserId();
    }

    /**
     * Forwards the Wi-Fi-only flag and the interval in seconds unchanged.
     */
    public static void setRefreshInterval(boolean onlyWifi, long intervalInSeconds) {
        implementation.setRefreshInterval(onlyWifi, intervalInSeconds);
    }

    public static void refresh() {
        implementation.refresh();
    }

    public static void destroy() {
        implementation.destroy();
    }

    public static void enableLog(boolean enable) {
        // A static flag in LogUtils, so the setting applies to all SDK logging at once.
        LogUtils.logEnabled = enable;
    }

    /** Points the SDK at its toggle server and loads the toggles from it now (kept as the cache). */
    public static void sendHttpRequest(String path) {
        // The host is set before refresh so that refresh goes to the new server.
        setServerHost(path);
        refresh();
    }

    public static JSONObject getToggleParams(String toggleName) {
        // An unknown toggle gives a new empty JSONObject instead of null.
        IToggle toggle = implementation.getToggle(toggleName);
        if (toggle != null) {
            return toggle.getParams();
        }

        return new JSONObject();
    }

    public static void addCacheLoadedListener(OnCacheLoadedListener listener) {
        implementation.addCacheLoadedListener(listener);
    }

    public static void removeCacheLoadedListener(OnCacheLoadedListener listener) {
        implementation.removeCacheLoadedListener(listener);
    }

    public static void addToggleStateChangeListener(OnToggleStateChangeListener listener) {
        implementation.addToggleStateChangeListener(listener);
    }

    public static void removeToggleStateChangeListener(OnToggleStateChangeListener listener) {
        implementation.removeToggleStateChangeListener(listener);
    }

    public static void clear() {
        implementation.clear();
    }

    /** Base URL of the toggle server (a setting of the app); nothing is fetched until it is set. */
    public static void setServerHost(String host) {
        ((ApolloImpl) implementation).setServerHost(host);
    }

    /** The toggle once it is known, fetching it if needed; onTimeout after timeoutMillis. */
    public static void getAsyncToggle(String toggleName, String group, long connectTimeoutMillis, long timeoutMillis,
                                      IToggleListener listener) {
        ((ApolloImpl) implementation).getAsyncToggle(toggleName, listener, timeoutMillis);
    }

    /** Short names used by some callers. */
    public static IToggle a(String toggleName) {
        // Same as getToggle(String).
        return getToggle(toggleName);
    }

    public static IToggle a(String toggleName, boolean defaultValue) {
        // Same as getToggleOrDefault.
        return getToggleOrDefault(toggleName, defaultValue);
    }

    public static void a(OnCacheLoadedListener listener) {
        // Same as addCacheLoadedListener.
        addCacheLoadedListener(listener);
    }

    public static void a(OnToggleStateChangeListener listener) {
        // Same as addToggleStateChangeListener.
        addToggleStateChangeListener(listener);
    }

    /** The toggle, or one that is on/off by the default when the toggle is not known. */
    public static IToggle getToggle(String toggleName, boolean defaultValue) {
        // Overload that forwards to getToggleOrDefault with the same arguments.
        return getToggleOrDefault(toggleName, defaultValue);
    }

    public static void b(OnToggleStateChangeListener listener) {
        // Adds the listener just as a(OnToggleStateChangeListener) does.
        addToggleStateChangeListener(listener);
    }
}
