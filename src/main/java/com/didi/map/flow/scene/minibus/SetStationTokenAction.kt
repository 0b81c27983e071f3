/*
 * Builds a station query from the start and end tokens plus the component's scene, user, map
 * vendor and stored base infos. It then sends the query through the component's POI API, with a
 * SetStationTokenListener to handle the reply. Nothing is sent when both tokens are empty or the
 * map view has no context.
 */
package com.didi.map.flow.scene.minibus

import android.text.TextUtils
import com.didi.map.flow.utils.MapUtil
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.minibus.MiniBusStationParam

/**
 * 设置站点的token
 */
internal class SetStationTokenAction(
    private val start: String?,
    private val end: String?,
    private val component: IntelliBusPsgConfirmComponent) : () -> Unit {

  override fun invoke() {
    // Only one token is needed, since a null or empty token counts as absent here.
    if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
      return
    }
    if (component.mapView?.context != null) {
      val minibusStationParam = MiniBusStationParam()
      minibusStationParam.accKey = component.sceneParam?.bizId?.acckey
      minibusStationParam.productid = component.sceneParam?.bizId?.bizId!!
      minibusStationParam.mapType = MapUtil.getVendorName(component.mapView?.mapVendor)
      minibusStationParam.coordinateType = MapUtil.getCoordType(component.mapView?.mapVendor)
      minibusStationParam.token = component.sceneParam?.user?.token
      minibusStationParam.userId = component.sceneParam?.user?.passengerId
      minibusStationParam.callerId = "intelligent_minibus"
      minibusStationParam.requestScene = "all_info_by_single_token"
      minibusStationParam.startToken = start
      minibusStationParam.endToken = end
      minibusStationParam.pageType = 1
      // A POI is attached for each token that is present, wrapping the stored base info; if that
      // info is null, the POI field is set to null.
      if (!TextUtils.isEmpty(start)) {
        val startInfo = component.startBaseInfo
        var rpcPoi: RpcPoi? = null
        if (null != startInfo) {
          rpcPoi = RpcPoi()
          rpcPoi.base_info = startInfo
        }
        minibusStationParam.startPoi = rpcPoi
      }
      if (!TextUtils.isEmpty(end)) {
        val endInfo = component.endBaseInfo
        var rpcPoi: RpcPoi? = null
        if (null != endInfo) {
          rpcPoi = RpcPoi()
          rpcPoi.base_info = endInfo
        }
        minibusStationParam.endPoi = rpcPoi
      }
      // If poiBaseApi is null, the safe call skips the request.
      component.poiBaseApi?.getMiniBusStations(minibusStationParam, SetStationTokenListener(component))
    }
  }
}
