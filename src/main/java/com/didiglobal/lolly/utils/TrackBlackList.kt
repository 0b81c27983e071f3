@file:JvmName("TrackBlackList")

package com.didiglobal.lolly.utils

import com.didichuxing.apollo.sdk.Apollo
import org.json.JSONArray

/**
 * True when the event is switched off by the "lolly_track_black_list" toggle (param "events", a
 * JSON array of event ids). A missing or unreadable toggle blocks nothing.
 */
fun hitTrackBlackList(eventId: String): Boolean {
    return try {
        val toggle = Apollo.getToggle("lolly_track_black_list")
        if (!toggle.allow()) {
            return false
        }
        val content = toggle.experiment.getStringParam("events", "")
        if (content.isNullOrEmpty()) {
            return false
        }
        val array = JSONArray(content)
        (0 until array.length()).any { array.optString(it, "") == eventId }
    } catch (e: Throwable) {
        false
    }
}
