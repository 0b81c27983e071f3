/*
 * Feeds sync-trip data in as push messages, raw push bytes and order properties, and reads back
 * the car marker, bubble text, and remaining distance and ETA.
 */
package com.didi.map.flow.scene.sfcar.controller

import com.didi.common.map.model.Marker
import com.didi.map.flow.scene.sfcar.param.SyncTripProperty
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage

interface ISyncTripController {
    /**
     * SyncTrip Push消息
     */
    fun setSyncTripPushMsg(pushMessage: SyncTripPushMessage?)

    /**
     * SyncTrip OrderProperty消息
     */
    fun setSyncTripOrderProperty(property: SyncTripProperty?)

    fun onPushMsgReceived(msg: ByteArray?)

    fun getCarMarker(): Marker?

    fun getSubBubbleInfo(): String?
    fun getLeftDistance(): Int
    fun getLeftEta(): Int
}
