package com.didi.casper.core.network

/**
 * HTTP method of a CARequest; value is the method name as sent.
 */
enum class CARequestMethod(val value: String) {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    PATCH("PATCH")
}
