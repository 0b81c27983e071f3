/*
 * Snapshot of an outgoing request handed to request listeners.
 */
package com.didiglobal.rabbit.bridge

import okhttp3.Headers
import okhttp3.HttpUrl

/**
 * Pairs the OkHttp url and headers with a body string the caller has already read; bodyBytesSize
 * is the body's contentLength, or -1 when there is no body or its length is unknown.
 */
open class RequestMsg(
    val url: HttpUrl,
    val headers: Headers,
    val body: String,
    val bodyBytesSize: Long
) {

    override fun toString(): String {
        return "RequestMsg{" +
                "\n " +
                "    url:$url,\n " +
                "    headers:$headers,\n " +
                "    bodyBytesSize:$bodyBytesSize},\n " +
                "    body:$body\n" +
                "}"
    }

}
