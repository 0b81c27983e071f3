/*
 * Forwards internal event reports to an app-assigned delegate; while trackDelegate is null, every
 * event is dropped.
 */
package com.didi.sdk.foundation.bronzedoor.track

object BDTracker {

    var trackDelegate: TrackerDelegate? = null

    internal fun trackEvent(name: String, params: Map<String,Any?>?) {
        trackDelegate?.trackEvent(name, params)
    }

    interface TrackerDelegate{
        fun trackEvent(name: String, params: Map<String,Any?>?)
    }
}
