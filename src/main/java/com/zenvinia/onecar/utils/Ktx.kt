/*
 * Provides a lazily created shared logger and an ordered, element-by-element comparison of two
 * lists.
 */
package com.zenvinia.onecar.utils

import com.didi.sdk.logging.LoggerFactory

val KFLog by lazy {
    LoggerFactory.getLogger("kf_common_log")
}


/**
 * Two nulls count as equal, and one null does not; otherwise, lists match when they have the same
 * size and equal elements at each index.
 */
fun listsEqual(a: List<Any>?, b: List<*>?): Boolean {
    if (a == null && b == null) return true
    if (a == null) {
        return false
    }
    if (b == null) {
        return false
    }
    if (a === b) {
        return true
    }
    if (a.size != b.size) {
        return false
    }
    val size = a.size
    if (size == 0) {
        return true
    }
    for (i in 0 until size) {
        if (a[i] != b[i]) return false
    }
    return true
}

/** The common log (kf_common_log), for callers that fetch it by function. */
fun getKFLog2(): com.didi.sdk.logging.Logger = KFLog
