package com.didiglobal.lolly.utils

import com.didichuxing.omega.sdk.Omega
import kotlin.random.Random

/**
 * Stands in for the DNS module's event reporter: sends an event to Omega for the given share of
 * calls (rate 1.0 = every call, 0.005 = about one in 200).
 */
class OmgUtl {
    fun track(rate: Double, eventId: String, attrs: Map<String, Any?>?) {
        if (rate < 1.0 && Random.nextDouble() >= rate) return
        val values = HashMap<String, Any>()
        attrs?.forEach { (k, v) -> if (v != null) values[k] = v }
        Omega.trackEvent(eventId, values)
    }
}
