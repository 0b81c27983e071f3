package com.didi.nav.driving.sdk.base.utils

import com.didichuxing.omega.sdk.Omega

/**
 * Collects the params of one Omega event and tracks it on [report], e.g.
 * `OmegaBuilder.create("event").add("name", name).report()`.
 */
class OmegaBuilder private constructor(private val eventId: String) {

    private val params = HashMap<String, Any?>()

    fun add(key: String, value: Any?): OmegaBuilder {
        params[key] = value
        return this
    }

    fun report() {
        Omega.trackEvent(eventId, params)
    }

    companion object {
        fun create(eventId: String): OmegaBuilder = OmegaBuilder(eventId)
    }
}
