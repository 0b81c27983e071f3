/*
 * Lists what a real-time source gives the departure-modify page: push messages as raw bytes or
 * parsed, order properties, a car-marker refresh and a way to close the page.
 */
package com.didi.map.synctrip.departure.callBack

import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import java.io.Serializable

/**
 * 向出发点修改页提供实时数据
 */
interface SyncTripRealTimeInfoGetter : Serializable {
    fun onPushMsgReceived(msgByte: ByteArray?)

    fun onPushMsgReceived(pushMsg: SyncTripPushMessage?)

    fun setSyncTripOrderProperty(syncTripOrderProperty: SyncTripOrderProperty?)

    fun setCarMarkerBitmap()

    fun closeDepartureActivity()
}
