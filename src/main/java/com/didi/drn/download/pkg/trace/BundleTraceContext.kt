package com.didi.drn.download.pkg.trace

import androidx.annotation.Keep

/**
 * Every field has a default, so an empty context is valid; isLocal defaults to -1.
 */
@Keep
data class BundleTraceContext(
    val traceId: String = "",
    val attemptId: Long = 0L,
    val bundleName: String = "",
    val bundleVersion: String = "",
    val buildVersion: Long = 0L,
    val source: String = "",
    val isLocal: Int = -1,
    val subPackageName: String = "",
    val bundleRole: String = "",
    /** Retries made so far for this bundle. */
    val retryCount: Int = 0,
    /** 1 when the bundle came from the local cache, 0 when it had to be fetched, -1 unknown. */
    val cacheHit: Int = -1,
)
