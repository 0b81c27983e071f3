/*
 * Carries the map, activity and on-trip state needed for a lock-screen scene, all as mutable
 * properties. Everything is nullable except startOnTripType, which starts at SYNC_TRIP.
 */
package com.didi.map.flow.scene.lockscreen

import android.app.Activity
import com.didi.common.map.Map
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.ontrip.param.CarSlidingParam
import com.didi.map.flow.scene.ontrip.param.OnTripSceneBaseParam
import com.didi.map.flow.scene.ontrip.param.StartOnTripType
import com.didi.map.flow.scene.ontrip.param.SyncTripParam
import java.io.Serializable

/**
 * All fields are public vars, so callers fill the object in after construction.
 */
class LockScreenSceneParam : Serializable {
    var map: Map? = null
    var activity: Activity? = null
    var onTripSceneBaseParam: OnTripSceneBaseParam? = null
    /**
     * The only field with a non-null default.
     */
    var startOnTripType: StartOnTripType = StartOnTripType.SYNC_TRIP
    var startEndMarkerModel: StartEndMarkerModel? = null
    var carSlidingParam: CarSlidingParam? = null
    var syncTripParam: SyncTripParam? = null
    /**
     * Wraps each value in single quotes, so a null field prints as 'null'.
     */
    override fun toString(): String {
        return "LockScreenSceneParam {" +
                "map: '" + map + '\'' +
                ", activity: '" + activity + '\'' +
                ", onTripSceneBaseParam: '" + onTripSceneBaseParam + '\'' +
                ", startOnTripType: '" + startOnTripType + '\'' +
                ", startEndMarkerModel: '" + startEndMarkerModel + '\'' +
                ", carSlidingParam: '" + carSlidingParam + '\'' +
                ", syncTripParam: '" + syncTripParam + '\'' +
                '}'
    }
}
