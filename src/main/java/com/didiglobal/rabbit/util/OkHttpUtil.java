/*
 * Adapts to whichever OkHttp build is present, using reflection. The static initializer probes
 * RequestBody for isOneShot and isDuplex and compares the version from getOkVersion against 3.14.0
 * to set needCallEnd. getOkVersion caches the version string it reads. createChain builds a
 * RealInterceptorChain by matching its constructor's parameter count, resolving that constructor
 * once and reusing it.
 */
package com.didiglobal.rabbit.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttp;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.RealInterceptorChain;

public class OkHttpUtil {

    private static final String OK_VERSION = "3.14.0";

    private static final String OK_TAG = "OkHttpUtil";

    public static String version;

    /**
     * True when the detected version is at most 3.14.0 or cannot be read; exposed through
     * isNeedCallEnd.
     */
    public static final boolean needCallEnd;

    public static Constructor<?> transmitterConstructor;

    public static Constructor<?> chainConstructor;

    /**
     * Zero means the chain constructor has not been resolved yet.
     */
    public static int chainParamCount;

    /**
     * Null when RequestBody has no isOneShot method; getIsOneShot then reports false.
     */
    public static final Method isOneShotMethod;

    public static final Method isDuplexMethod;

    static {
        Method t;
        try {
            t = RequestBody.class.getMethod("isOneShot");
        } catch (Throwable e) {
            t = null;
            Logger.e(OK_TAG, "isOneShotMethodCheck==false", e);
        }
        isOneShotMethod = t;

        try {
            t = RequestBody.class.getMethod("isDuplex");
        } catch (Throwable e) {
            t = null;
            Logger.e(OK_TAG, "isDuplexMethodCheck==false", e);
        }
        isDuplexMethod = t;

        // An unreadable version keeps the default of true.
        boolean isNeedCallEnd = true;
        final String nowVersion = getOkVersion();
        if (!TextUtils.isEmpty(nowVersion)) {
            String[] nowVersionParts = nowVersion.split("\\.");
            String[] compareVersionParts = OK_VERSION.split("\\.");
            int length = Math.min(nowVersionParts.length, compareVersionParts.length);
            int diff = 0;
            for (int i = 0; i < length; ++i) {
                String v1Part = nowVersionParts[i];
                String v2Part = compareVersionParts[i];
                // Parts are compared by length first and then lexicographically, which orders
                // digit strings numerically: "12" against "14" gives a negative diff, and "4"
                // against "3" a positive one.
                diff = v1Part.length() - v2Part.length();
                if (diff == 0) {
                    diff = v1Part.compareTo(v2Part);
                }
                if (diff != 0) {
                    break;
                }
            }
            // If every shared part matches, the version with more parts is greater: "3.14" against
            // "3.14.0" gives 2 - 3 = -1, so needCallEnd is true. "3.12.1" also gives true, and
            // "4.9.0" gives false.
            diff = (diff != 0) ? diff : nowVersionParts.length - compareVersionParts.length;
            isNeedCallEnd = diff <= 0;
        }
        needCallEnd = isNeedCallEnd;
    }

    public static boolean getIsOneShot(RequestBody requestBody) {
        boolean result = false;
        // Returns false when the method is absent, when the body is null, or when invocation
        // throws, and logs only the last case.
        if (isOneShotMethod != null && requestBody != null) {
            try {
                result = (boolean) isOneShotMethod.invoke(requestBody);
            } catch (Throwable e) {
                Logger.e(OK_TAG, "getIsOneShot==false", e);
            }
        }
        return result;
    }

    public static boolean getIsDuplex(RequestBody requestBody) {
        boolean result = false;
        if (isDuplexMethod != null && requestBody != null) {
            try {
                result = (boolean) isDuplexMethod.invoke(requestBody);
            } catch (Throwable e) {
                Logger.e(OK_TAG, "getIsDuplex==false", e);
            }
        }
        return result;
    }

    public static boolean isNeedCallEnd() {
        return needCallEnd;
    }

    @SuppressLint("PrivateApi")
    public static String getOkVersion() {
        // The first result is cached in version and returned by later calls, even when it is an
        // empty string.
        if (version != null) {
            return version;
        }
        final String defaultV = "";
        String result = "";
        try {
            Class<?> VersionClass = Class.forName("okhttp3.internal.Version");
            Method userAgent = VersionClass.getDeclaredMethod("userAgent");
            // The static userAgent() result is split on "/" and its second part kept, so a value
            // like okhttp/3.12.1 yields 3.12.1.
            result = (String) userAgent.invoke(null);
            try {
                String[] parts = result.split("/");
                result = parts[1];
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        // This field lookup runs even when the method succeeded and replaces result when it
        // succeeds; if it fails, the earlier value stays.
        try {
            Class<?> VersionClass = Class.forName("okhttp3.internal.Version");
            Field userAgentFiled = VersionClass.getDeclaredField("userAgent");
            result = (String) userAgentFiled.get(null);
            String[] parts = result.split("/");
            result = parts[1];
        } catch (Exception e) {
        }
        // OkHttp.VERSION is read only when neither userAgent source produced text.
        if (TextUtils.isEmpty(result)) {
            try {
                Class<?> VersionClass = OkHttp.class;
                Field userAgentFiled = VersionClass.getDeclaredField("VERSION");
                result = (String) userAgentFiled.get(null);
            } catch (Exception e) {
            }
        }
        return version = (result != null) ? result : defaultV;
    }

    @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
    public static Interceptor.Chain createChain(Call call, List<Interceptor> interceptors, Request originalRequest, OkHttpClient client) throws Throwable {
        //  @formatter:off
        if (chainParamCount == 0) {
            // Only the first public constructor is used, and its parameter count selects a branch
            // below.
            chainConstructor = RealInterceptorChain.class.getConstructors()[0];
            chainParamCount = chainConstructor.getParameterTypes().length;
        }
        final int connectTimeout = client.connectTimeoutMillis();
        final int readTimeout = client.readTimeoutMillis();
        final int writeTimeout = client.writeTimeoutMillis();
        Interceptor.Chain chain = null;
        // Every branch passes the int 0, the call, the original request and the client's connect,
        // read and write timeouts, with null in the slots it does not fill.
        if (chainParamCount == 11) {
            chain = (RealInterceptorChain) chainConstructor.newInstance(
                    interceptors,
                    null,
                    null,
                    null,
                    0,
                    originalRequest,
                    call, null, connectTimeout, readTimeout, writeTimeout);
        } else if (chainParamCount == 9) {
            if (transmitterConstructor == null) {
                // The 9-parameter form needs a Transmitter, whose first public constructor is
                // looked up by name once and instantiated with the client and call.
                transmitterConstructor = Class.forName("okhttp3.internal.connection.Transmitter").getConstructors()[0];
            }
            chain = (RealInterceptorChain) chainConstructor.newInstance(
                    interceptors,
                    transmitterConstructor.newInstance(client, call),
                    null,
                    0,
                    originalRequest,
                    call, connectTimeout, readTimeout, writeTimeout);
        } else if (chainParamCount == 8) {
            chain = (RealInterceptorChain) chainConstructor.newInstance(
                    call,
                    interceptors,
                    0,
                    null,
                    originalRequest,
                    connectTimeout, readTimeout, writeTimeout);
        }
        // Null when the parameter count is none of 11, 9 or 8.
        return chain;
    }

}
