/*
 * Carries the display options and callbacks for a synced trip as mutable properties. Every
 * property except isShowWalkLine, which starts true, is nullable and starts null, so a caller sets
 * only what it needs. Within these files only isShowWalkLine is read, when
 * change2SyncTripCommonInitInfo copies it into the common init info.
 */
package com.didi.map.flow.scene.sfcar.param

import com.didi.common.map.model.BitmapDescriptor
import com.didi.map.flow.scene.sfcar.provider.ISyncTripPushProvider
import com.didi.map.synctrip.sdk.routedata.IRouteEndPointListener
import com.didi.map.synctrip.sdk.routedata.IRouteInfoChangedListener
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripOrderStageDelayedCallback
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripRouteChangedCallback
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripRoutePassPointInfoCallback

import java.io.Serializable

class SyncTripParam : Serializable {
    /**
     * Copied into SyncTripCommonInitInfo by change2SyncTripCommonInitInfo; true holds unless a
     * caller changes it.
     */
    var isShowWalkLine: Boolean = true
    var carDescriptor: BitmapDescriptor? = null
    var syncTripProperty: SyncTripProperty? = null
    var syncTripPushProvider: ISyncTripPushProvider? = null
    var routeInfoChangeListener: IRouteInfoChangedListener? = null
    var orderStageDelayedCallback: ISyncTripOrderStageDelayedCallback? = null
    var syncTripRouteChangedCallback: ISyncTripRouteChangedCallback? = null
    var syncTripRoutePassPointInfoCallback: ISyncTripRoutePassPointInfoCallback? = null
    var routeEndPointListener: IRouteEndPointListener? = null
    /** Told the left eta and distance of the synced trip whenever the route info changes. */
    var routeEtaDistanceListener: ((eta: Int, distance: Int) -> Unit)? = null

    /**
     * Stores the lambda in routeEtaDistanceListener and replaces any earlier one; despite its
     * name, it leaves routeInfoChangeListener untouched.
     */
    fun setRouteInfoChangeListener(listener: (eta: Int, distance: Int) -> Unit) {
        routeEtaDistanceListener = listener
    }
    /**
     * Joins nine properties into one string and leaves out routeEtaDistanceListener; unset ones
     * print as null.
     */
    override fun toString(): String {
        return "SyncTripParam {, isShowWalkLine: '" + isShowWalkLine +
                "\uFF0C carDescriptor: '" + carDescriptor +
                ", syncTripProperty: '" + syncTripProperty +
                ", syncTripPushProvider: '" + syncTripPushProvider +
                ", routeInfoChangeListener: '" + routeInfoChangeListener +
                ", orderStageDelayedCallback: '" + orderStageDelayedCallback +
                ", syncTripRouteChangedCallback: '" + syncTripRouteChangedCallback +
                ", syncTripRoutePassPointInfoCallback: '" + syncTripRoutePassPointInfoCallback +
                ", routeEndPointListener: '" + routeEndPointListener +
                "}"
    }
}
