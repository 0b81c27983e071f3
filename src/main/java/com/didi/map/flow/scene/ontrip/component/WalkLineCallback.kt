/*
 * Receives the outcome of a walking-route request and only logs it under the minibus small map
 * tag: the error code on failure, or the distance and eta on success.
 */
package com.didi.map.flow.scene.ontrip.component

import com.didi.common.navigation.data.NaviRoute
import com.didi.sdk.walknavigationline.WalkNavigationLineCallback
import com.sdk.poibase.PoiBaseLog

class WalkLineCallback : WalkNavigationLineCallback {

    override fun onFail(errorCode: Int) {
        PoiBaseLog.i("OnTripMinibusSmallMapComponent", "buildWalkLineParam() onFail() error== $errorCode")
    }

    /**
     * The route itself is not kept or drawn.
     */
    override fun onSuccess(naviRoute: NaviRoute?, distance: Int, eta: Int) {
        PoiBaseLog.i("OnTripMinibusSmallMapComponent", "buildWalkLineParam() onSuccess() distance== $distance  etaS== $eta")
    }

}
