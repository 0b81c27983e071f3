package com.didi.sdk.foundation.net.core;

/** How a request is sent; each kind has its handler in NetRequestClient. */
public enum NetRequestType {
    GET,
    SIMPLE_GET_DATA,
    POST,
    POST_FILE;

    public static NetRequestType getDefault() {
        return GET;
    }
}
