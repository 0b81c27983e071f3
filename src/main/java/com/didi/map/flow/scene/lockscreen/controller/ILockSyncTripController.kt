/*
 * Takes in sync-trip push messages, raw push bytes and order properties, and gives back the car
 * marker plus the remaining distance and ETA as plain integers.
 */
package com.didi.map.flow.scene.lockscreen.controller

import com.didi.common.map.model.Marker
import com.didi.map.flow.scene.ontrip.param.SyncTripProperty
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage

/**同行能力（推送气泡展示位置）*/
interface ILockSyncTripController {
    fun setSyncTripPushMsg(pushMessage: SyncTripPushMessage?)
    fun onPushMsgReceived(data: ByteArray?)
    fun setSyncTripOrderProperty(syncTripProperty: SyncTripProperty?)

    fun getCarMarker(): Marker?
    fun getLeftDistance(): Int
    fun getLeftEta(): Int
}
