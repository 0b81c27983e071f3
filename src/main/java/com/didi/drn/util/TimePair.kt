/*
 * Generic pair whose two fields stay reassignable after construction.
 */
package com.didi.drn.util

data class TimePair<A, B>(
    var first: A,
    var second: B,
)
