/*
 * Mutable, Serializable bundle of what the on-trip scene needs: map, host activity, padding
 * source, base param, start type, marker model and sync-trip preconditions.
 */
package com.didi.map.flow.scene.sfcar.param

import android.app.Activity
import com.didi.common.map.Map
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IPaddingGetter
import java.io.Serializable

class OnTripSceneParam : Serializable {

    var map: Map? = null
    var activity: Activity? = null
    var mPaddingGetter : IPaddingGetter? = null // 设置边界占比参数

    var onTripSceneBaseParam: OnTripSceneBaseParam? = null
    /**
     * Defaults to SYNC_TRIP when the caller does not set a type.
     */
    var startOnTripType = StartOnTripType.SYNC_TRIP
    var startEndMarkerModel: StartEndMarkerModel? = null

    //带入同行组件所生成时的前提条件参数
    var syncTripParam: SyncTripParam? = null

    /**
     * String templates print each field's own toString, or null for unset fields; mPaddingGetter
     * is not included.
     */
    override fun toString(): String {
        return "OnTripSceneParam {map: '$map'," +
                " activity: '$activity'," +
                " onTripSceneBaseParam: '$onTripSceneBaseParam'," +
                " startOnTripType: '$startOnTripType'," +
                " startEndMarkerModel: '$startEndMarkerModel'," +
                " syncTripParam: '$syncTripParam'}"
    }
}
