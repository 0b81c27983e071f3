/*
 * Lists the causes for which a traceId may be released.
 */
package com.didi.drn.trace.context

/**
 * traceId 释放时的原因。
 */
enum class ReleaseReason {
    DESTROY,
    RELOAD,
    FCP_TIMEOUT,
}
