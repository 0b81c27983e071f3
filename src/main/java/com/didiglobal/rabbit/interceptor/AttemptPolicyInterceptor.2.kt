package com.didiglobal.rabbit.interceptor

import com.didiglobal.rabbit.util.Logger
import okhttp3.Request

internal fun Request.retryDebug(message: String) {
    tag(RetryPolicyDebugSink::class.java)?.onLog(message)
}

internal fun Request.retryInfo(message: String, session: RetrySession? = tag(RetrySession::class.java)) {
    retryDebug(message)
    // The path read is guarded, so a failure there logs an empty path instead of throwing.
    val path = runCatching { url.encodedPath }.getOrDefault("")
    val sid = session?.logId() ?: "no-session"
    Logger.i(
        "RetryPolicy",
        "sid=$sid method=$method host=${url.host} path=$path $message"
    )
}
