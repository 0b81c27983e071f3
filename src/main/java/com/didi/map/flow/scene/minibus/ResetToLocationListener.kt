/*
 * Receives the location asked for by MiniBusPsgMainScene's reset-to-current-location call.
 * Locating and error callbacks are forwarded to the scene's host listener. A null or ineffective
 * location is reported as error 101. An effective one clears the pin bubble and moves the
 * departure pin there at the scene's default zoom with the "back_to_loc" operation.
 */
package com.didi.map.flow.scene.minibus

import com.didi.common.map.model.LatLng
import com.didi.loc.business.LocationHelper
import com.didi.map.flow.model.LatlngCotype
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.sdk.poibase.L

/**
 * Holds the scene only to reach its sceneParam, departurePin and defaultZoomLevel.
 */
class ResetToLocationListener(private val scene: MiniBusPsgMainScene) : LocationHelper.LocationListener {
    override fun onLocating() {
        scene.sceneParam?.locationListener?.onLocating()
    }

    override fun onLocationErr(errNo: Int, errInfo: ErrInfo?) {
        scene.sceneParam?.locationListener?.onLocationErr(errNo, errInfo)
    }

    override fun onLocationUpdate(didiLocation: DIDILocation?) {
        if (didiLocation == null || !didiLocation.isEffective()) {
            L.e("MiniBusPsgMainScene", "handleResetToCurrentLatlng but lastKnownLocation is null!")
            scene.sceneParam?.locationListener?.onLocationErr(101, ErrInfo(101).apply {
                setErrMessage("无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。")
            })
        } else {
            val latlngCotype = LatlngCotype()
            // The type is fixed to gcj02 here, without reading the location's own coordinate type.
            latlngCotype.coType = "gcj02"
            latlngCotype.latLng = LatLng(didiLocation.latitude, didiLocation.longitude)
            L.i("MiniBusPsgMainScene", "pin_loc using loc: %s", latlngCotype.toString())
            scene.departurePin?.removeDepartureBubble(false)
            val op = "back_to_loc"
            scene.departurePin?.setPinOperation(op)
            scene.departurePin?.setDepartureLocation(latlngCotype.latLng, false, scene.defaultZoomLevel, false, true, latlngCotype.coType)
            L.i("MiniBusPsgMainScene", "reset op:%s center:%s", op, latlngCotype.toString())
        }
    }

    /**
     * Provider status errors are dropped and never reach the host listener.
     */
    override fun onLocationError(provider: String?, error: Int, extras: String?) {}
}
