/*
 * Receives the station query reply and hands it to StationTokenSuccessAction through
 * component.runWhenValid. Failures are dropped with no retry or state change.
 */
package com.didi.map.flow.scene.minibus

import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult
import java.io.IOException

/**
 * 地址加载站点的token
 */
class SetStationTokenListener(private val component: IntelliBusPsgConfirmComponent) : IHttpListener<MiniBusStationInfoResult> {

  override fun onSuccess(result: MiniBusStationInfoResult?) {
    component.runWhenValid(StationTokenSuccessAction(result, component))
  }

  override fun onFail(e: IOException?) {
    // ignore
  }
}
