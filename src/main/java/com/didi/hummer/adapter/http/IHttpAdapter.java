package com.didi.hummer.adapter.http;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Carries out the HTTP requests of pages. Implementations name the request method request or a
 * (the library's obfuscated name) and the url hook onUrlIntercept or a; each pair forwards to the
 * other, so an implementation overrides one of each it needs.
 */
public interface IHttpAdapter {
    default <T> void request(String url, String method, int timeout, Map<String, Object> headers,
                             Map<String, Object> params, HttpCallback<T> callback, Type type) {
        a(url, method, timeout, headers, params, callback, type);
    }

    default <T> void a(String url, String method, int timeout, Map<String, Object> headers,
                       Map<String, Object> params, HttpCallback<T> callback, Type type) {
        request(url, method, timeout, headers, params, callback, type);
    }

    /** A replacement for the url, or null to keep it. */
    default String onUrlIntercept(String url) {
        return null;
    }

    default String a(String url) {
        return onUrlIntercept(url);
    }

    /** Value of a custom request header, or null. */
    default String getCustomHeader(String name) {
        return null;
    }
}
