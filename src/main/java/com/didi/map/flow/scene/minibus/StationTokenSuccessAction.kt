/*
 * Applies a successful station lookup to the map. It places the start pin from the component's
 * start base info and clears the previous start bubble. It then draws start and end bubbles and
 * station markers depending on busMode, and finally reframes the camera when padding is set. A
 * null result leaves the map untouched.
 */
package com.didi.map.flow.scene.minibus

import com.didi.map.flow.R
import com.didi.map.flow.utils.MapFlowApolloUtils
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo
import com.didi.map.flow.utils.ZIndexUtil
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult

class StationTokenSuccessAction(
    private val result: MiniBusStationInfoResult?,
    private val component: IntelliBusPsgConfirmComponent
) : () -> Unit {
    override fun invoke() {
        result ?: return
        val poi = RpcPoi()
        poi.base_info = component.startBaseInfo
        poi.extend_info = RpcPoiExtendInfo()
        component.pinMarker = component.showStartMarker(poi)

        PoiBaseLog.i("IntelliBusPsgConfirm", "startPoi: ${result.startBubbleInfo}")

        // Passing a null POI with visible false only removes the old start bubble markers.
        component.runWhenValid(StartPoiBubbleRefreshAction(component, null, false))

        result.startBubbleInfo?.takeIf {
            val mode = component.busMode
            // No start bubble or stations are drawn for PRE_MATCH and URBAN_EXPRESS_LINE.
            mode != IntelliBusMode.PRE_MATCH && mode != IntelliBusMode.URBAN_EXPRESS_LINE
        }?.apply {
            component.refreshStartBubblePin(this)
            component.startController.removeStationMarkers()
            result.startStationInfo?.stations?.let {
                // Only ALTERNATE shows stations, up to the configured limit; any other mode gives
                // a limit of 0, so take(0) passes an empty list.
                val limitCount = if (component.busMode == IntelliBusMode.ALTERNATE) {
                    CommonPoiSelectApollo.getIntelliJBusStationsDisplayLimit()
                } else {
                    0
                }
                component.startController.addStationMarkers(
                    it.take(limitCount),
                    true,
                    R.drawable.map_minibus_station_icon,
                    -1,
                    ZIndexUtil.getZIndex(26),
                    16
                )
            }
            component.startBaseInfo?.let {
                component.focusBaseInfo = it
                component.checkShowBezierCurve(it)
            }
        }

        PoiBaseLog.i("IntelliBusPsgConfirm", "endPoi: ${result.endBubbleInfo}")

        // The end marker is reset with null before the end bubble is drawn, and URBAN_EXPRESS_LINE
        // skips the end bubble.
        component.showEndMarker(null)
        result.endBubbleInfo?.takeIf {
            component.busMode != IntelliBusMode.URBAN_EXPRESS_LINE
        }?.apply {
            component.refreshEndBubblePin(this)
            component.endController.removeStationMarkers()
        }
        component.padding?.apply { component.doBestView(component.bestViewType, this) }
    }
}
