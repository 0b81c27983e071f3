/*
 * Holds the inputs for the on-trip segment component as mutable properties that callers fill in
 * before use. Every property except startOnTripType is nullable and starts null.
 * onLocationStatusChange is a callback that takes a LocationStatus and an optional string.
 */
package com.didi.map.flow.scene.ontrip.segcomponent.param

import android.app.Activity

import com.didi.common.map.Map
import com.didi.common.mapview.model.LocationStatus
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IPaddingGetter
import com.didi.map.flow.scene.ontrip.param.CarSlidingParam
import com.didi.map.flow.scene.ontrip.param.OnTripSceneBaseParam
import com.didi.map.flow.scene.ontrip.param.StartOnTripType
import com.didi.map.flow.scene.ontrip.param.SyncTripParam

class OnTripSegParam {
    var map: Map? = null
    var activity: Activity? = null
    var onTripSceneBaseParam: OnTripSceneBaseParam? = null
    var paddingGetter: IPaddingGetter? = null
    /**
     * Non-null with a default of SYNC_TRIP, so this field has a value even when the caller never
     * assigns it.
     */
    var startOnTripType = StartOnTripType.SYNC_TRIP
    var startEndMarkerModel: StartEndMarkerModel? = null
    var carSlidingParam: CarSlidingParam? = null
    var syncTripParam: SyncTripParam? = null
    var onLocationStatusChange: ((LocationStatus, String?) -> Unit)? = null

    override fun toString(): String {
        // The text leaves out paddingGetter and onLocationStatusChange.
        return "OnTripSegParam {map: '$map', activity: '$activity', onTripSceneBaseParam: '$onTripSceneBaseParam', startOnTripType: '$startOnTripType', startEndMarkerModel: '$startEndMarkerModel', carSlidingParam: '$carSlidingParam', syncTripParam: '$syncTripParam'}"
    }
}
