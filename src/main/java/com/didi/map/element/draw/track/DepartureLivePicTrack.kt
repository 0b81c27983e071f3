/*
 * Sends three analytics events for the departure live-picture roller through Omega.trackEvent.
 * Every event carries the page and POI ids, and the two click events also carry a change type or a
 * close type.
 */
package com.didi.map.element.draw.track

import com.didichuxing.omega.sdk.Omega

import java.util.HashMap

object DepartureLivePicTrack {

    fun trackDepartureLiveRollerChangeCk(pageId: String, poiId: String, changeType: String) {
        // A new map is built on each call, so no parameters carry over from one event to the next.
        val map: MutableMap<String, Any?> = HashMap()
        map["page_id"] = pageId
        map["poi_id"] = poiId
        map["change_type"] = changeType
        Omega.trackEvent("map_starting_pic_roller_change_ck", map)
    }

    fun trackDepartureLiveRollerCloseCk(pageId: String, poiId: String, closeType: String) {
        val map: MutableMap<String, Any?> = HashMap()
        map["page_id"] = pageId
        map["poi_id"] = poiId
        map["close_type"] = closeType
        Omega.trackEvent("map_starting_pic_roller_close_ck", map)
    }

    fun trackDepartureLiveRollerShow(pageId: String, poiId: String) {
        val map: MutableMap<String, Any?> = HashMap()
        map["page_id"] = pageId
        map["poi_id"] = poiId
        Omega.trackEvent("map_starting_pic_roller_sw", map)
    }
}
