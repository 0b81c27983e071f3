/*
 * Declares the controller contract for the end-of-trip map scene: camera framing, walking
 * navigation, driver route refresh, marker labels and info windows, and a business-type switch.
 * Listeners, providers and the realtime parameter getter are passed as nullable values, and
 * updateTimePointsDesc has an empty default body, so implementers may leave it out.
 */
package com.didi.map.flow.scene.endtrip

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.synctrip.sdk.endservice.IEndServiceRealtimeParamGetter
import com.didi.map.synctrip.sdk.endservice.listeners.IMapElementsUpdateListener

interface IEndTripController {

    fun enterWalkNavi2D()

    fun doBestView(animate: Boolean, padding: Padding?)

    /**
     * The default of -1 lets callers omit the business type.
     */
    fun refreshDriverRoute(mapBizType: Int = -1)

    fun setNameMarkerDesc( markerType: EndTripMarkerType,addressDesc: String)

    //setup switch component
    fun switchComponent(endTripBusinessType: EndTripSceneParam.EndTripBusinessType)

    fun setRealtimeParamGetter(endServiceRealtimeParamGetter: IEndServiceRealtimeParamGetter?)

    fun isAllowDispalyWalkNavi(): Boolean
    fun trackWalkNaviEntranceSw()

    fun setMapElementsUpdateListener(mapElementsUpdateListener: IMapElementsUpdateListener?)
    fun setInfoWindowViewProvider(infoWindowProvider: IInfoWindowProvider?, markerType: EndTripMarkerType)
    fun hideInfoWindow(markerType: EndTripMarkerType)

    /**
     * 更新时间点时间描述
     * @param pickupTime 上车点时间描述
     * @param passingTimes 经过点时间描述
     * @param finishTime 下车点时间描述
     */
    fun updateTimePointsDesc(pickupTime: String, passingTimes: List<String>, finishTime: String){

    }
}
