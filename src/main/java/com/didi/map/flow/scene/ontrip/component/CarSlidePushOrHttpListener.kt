/*
 * Receives the result of a nearby-driver request: success passes the data, which may be null, to
 * OnTripCarComponent.handleNearDrivers, and failure only logs the exception message.
 */
package com.didi.map.flow.scene.ontrip.component

import com.didi.map.flow.component.push.model.NearDrivers
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.IHttpListener
import java.io.IOException

class CarSlidePushOrHttpListener(private val component: OnTripCarComponent) : IHttpListener<NearDrivers> {

    override fun onSuccess(data: NearDrivers?) {
        component.handleNearDrivers(data)
    }

    override fun onFail(e: IOException?) {
        // Nothing is logged when the exception itself is null.
        e?.run {
            PoiBaseLog.e("CarOnTripComponent ", "sendMsgCallDriverLocation sendCarSlidingHttp Exception $message")
        }
    }
}
