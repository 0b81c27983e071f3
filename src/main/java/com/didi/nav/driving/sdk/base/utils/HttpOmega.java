/*
 * Reports failed map HTTP responses as a tech_map_http_res_fail event that carries the request
 * name and a numeric failure type: network, parsing or bad return. trackMapHttpResException picks
 * the type from a throwable by inspecting its cause.
 */
package com.didi.nav.driving.sdk.base.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class HttpOmega {

    public static final int TYPE_NET = 1;

    public static final int TYPE_PARSER = 2;

    public static final int TYPE_RET = 3;

    public static void trackMapHttpResFail(String name, int type) {
        OmegaBuilder.Companion.create("tech_map_http_res_fail")
                .add("name", name)
                .add("type", type)
                .report();
    }

    public static void trackMapHttpResNetFail(String name) {
        trackMapHttpResFail(name, TYPE_NET);
    }

    public static void trackMapHttpResParserFail(String name) {
        trackMapHttpResFail(name, TYPE_PARSER);
    }

    public static void trackMapHttpResRetFail(String name) {
        trackMapHttpResFail(name, TYPE_RET);
    }

    public static void trackMapHttpResException(String name, @Nullable Throwable e) {
        // A throwable that is not recognised as a network error is reported as TYPE_PARSER, and so
        // is a null one.
        int eType = TYPE_PARSER;
        if (isNetException(e)) {
            eType = TYPE_NET;
        }
        trackMapHttpResFail(name, eType);
    }

    public static boolean isNetException(@Nullable Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        // Only the direct cause is inspected, not the throwable itself or any deeper cause; an
        // exception with no cause yields false.
        Throwable de = throwable.getCause();
        if (de == null) {
            return false;
        }
        // The match is a substring test on the cause's toString. For example, a cause printing
        // "java.net.UnknownHostException: host" yields true.
        String msg = de.toString();
        if (!TextUtils.isEmpty(msg)
            && (msg.contains("ConnectException")
                    || msg.contains("SocketTimeoutException")
                    || msg.contains("UnknownHostException"))) {
            return true;
        }
        return false;
    }
}
