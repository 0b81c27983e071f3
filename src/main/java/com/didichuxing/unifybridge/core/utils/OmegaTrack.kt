package com.didichuxing.unifybridge.core.utils

/**
 * Timing of one traced bridge call: ub_traceid is the id JS sent, t2 when the call reached
 * native, t3 when native answered (ms).
 */
class OmegaTrack {
    var ub_traceid: String? = null
    var t2: Long = 0
    var t3: Long = 0
}
