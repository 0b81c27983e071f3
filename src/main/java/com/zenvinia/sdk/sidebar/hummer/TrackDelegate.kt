/*
 * Implements the dynamic library's tracker interface on top of two services. Toggle and experiment
 * lookups go to ApolloUtil, and events go to Omega.
 */
package com.zenvinia.sdk.sidebar.hummer

import com.didichuxing.omega.sdk.Omega
import com.didichuxing.omega.sdk.common.record.Event
import com.zenvinia.sdk.util.ApolloUtil
import com.lorretro.libdynamic.track.DynamicTracker

class TrackDelegate : DynamicTracker.TrackerDelegate {
    override fun anyWithName(
            toggleKey: String,
            key: String,
            default: Any?
    ): Any? {
        // Whatever ApolloUtil returns for the parameter, including the given default, is passed
        // back unchanged.
        return ApolloUtil.getApolloExperimentParam(toggleKey, key, default)
    }

    override fun enabledWithName(toggleKey: String, default: Boolean): Boolean? {
        return ApolloUtil.getStatus(toggleKey, default)
    }

    override fun trackEvent(
            name: String,
            params:
            MutableMap<String, Any>?) {
        Omega.trackEvent(name, params)
    }

    /**
     * Builds an Event with the given attributes so Omega can record it at the given sampling rate.
     * trackEvent, by contrast, sends every call.
     */
    override fun trackSampleEvent(eventId: String, params: Map<String, Any>?, sampleRate: Float) {
        val event = Event(eventId)
        event.putAllAttrs(params)
        Omega.trackEventSampled(event, sampleRate)
    }
}
