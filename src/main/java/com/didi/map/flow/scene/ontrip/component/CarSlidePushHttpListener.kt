/*
 * Receives the result of a nearby-drivers HTTP request for OnTripSegComponent: a failure is only
 * logged, and only when its exception is non-null, while every success, null included, goes to
 * handleNearDrivers.
 */
package com.didi.map.flow.scene.ontrip.component

import com.didi.map.flow.component.push.model.NearDrivers
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.IHttpListener
import java.io.IOException

class CarSlidePushHttpListener(private val component: OnTripSegComponent) : IHttpListener<NearDrivers> {
    override fun onFail(exception: IOException?) {
        exception?.let {
            PoiBaseLog.e("OnTripSegComponent", "sendMsgCallDriverLocation sendCarSlidingHttp Exception " + it.message)
        }
    }

    override fun onSuccess(nearDrivers: NearDrivers?) {
        component.handleNearDrivers(nearDrivers)
    }
}
