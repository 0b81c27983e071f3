/*
 * Applies an address result to one side of the trip, chosen by resultType: 1 updates the start and
 * 2 updates the end. It stores that side's base info and refreshes the start bubble or the end
 * marker. When the result carries station info, it draws that side's circle and clears its station
 * markers if the map exists. It then resets pendingCount and re-fits the view.
 */
package com.didi.map.flow.scene.minibus

import android.graphics.Color
import com.didi.common.map.model.LatLng
import com.didi.map.element.draw.utils.MapElementDrawUtils
import com.didi.sdk.util.collection.CollectionUtil
import com.sdk.address.address.AddressResult
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo

/**
 * 更新所有的元素
 */
internal class UpdateAllElementAction(
    private val resultType: Int,
    private val result: AddressResult,
    private val component: IntelliBusPsgConfirmComponent) : () -> Unit {

  override fun invoke() {
    var baseInfo: RpcPoiBaseInfo? = null
    // On the start side, the bubble refresh is queued even when the result has no base info, in
    // which case it is passed null.
    if (1 == resultType) {
      if (result.address.isBaseInforNotEmpty) {
        component.startBaseInfo = result.address.base_info
        baseInfo = result.address.base_info
      }
      component.runWhenValid(StartPoiBubbleRefreshAction(component, baseInfo, false))
    } else if (2 == resultType) {
      // On the end side, address stays null without base info, so the end marker and the express
      // line are both updated with null.
      var address: RpcPoi? = null
      if (result.address.isBaseInforNotEmpty) {
        address = result.address
        component.endBaseInfo = address.base_info
        baseInfo = address.base_info
      }
      component.showEndMarker(baseInfo)
      component.urbanExpressLineManager.updateOrderEndPoi(address)
    }

    val stationInfo = result.stationInfo
    if (null != stationInfo) {
      if (null != component.mapView?.map) {
        if (null != baseInfo) {
          // The radius comes from the base info position, the station info and a 300.0f argument,
          // and the circle is drawn only when this result supplied a base info.
          val radius: Float = MapElementDrawUtils.calculateBestMinibusCircleRadius(baseInfo.lat,
              baseInfo.lng,
              stationInfo,
              300.0f)
          val busRadius = stationInfo.busRadius
          if (null != busRadius) {
            // The second argument to tryParseColor is its default; each side has its own pair, and
            // the circle is hidden right after it is created.
            if (1 == resultType) {
              val fillColor = component.tryParseColor(busRadius.color, Color.parseColor("#2600CFFF"))
              val strokeColor = component.tryParseColor(busRadius.border_color, Color.parseColor("#FF00CFFF"))
              component.startController.showWillGoCircle(LatLng(baseInfo.lat,
                  baseInfo.lng), radius, fillColor, strokeColor, true)
              component.startController.setCircleVisibility(false)
            } else {
              val fillColor = component.tryParseColor(busRadius.color, Color.parseColor("#26FF6600"))
              val strokeColor = component.tryParseColor(busRadius.border_color, Color.parseColor("#FFFF6600"))
              component.endController.showWillGoCircle(LatLng(baseInfo.lat,
                  baseInfo.lng), radius, fillColor, strokeColor, true)
              component.endController.setCircleVisibility(false)
            }
          }
        }

        // Existing station markers on that side are removed only when the result asks to show
        // stations and has a non-empty list.
        if (stationInfo.showStation && !CollectionUtil.isEmpty(stationInfo.stations)) {
          if (1 == resultType) {
            component.startController.removeStationMarkers()
          } else {
            component.endController.removeStationMarkers()
          }
        }
      }

      // The reset and the best-view call happen only when station info is present, and with no
      // stored padding the view is not re-fitted.
      component.pendingCount = 0
      val padding = component.padding
      if (null != padding) {
        component.doBestView(component.bestViewType, padding)
      }
    }
  }
}
