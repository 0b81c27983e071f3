/*
 * Combines the trip-sync, car-sliding, walk-navigation and scene controller contracts into one
 * component for an on-trip segment. It adds calls to hide or supply marker info windows and to
 * switch the trip type.
 */
package com.didi.map.flow.scene.ontrip.segcomponent

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.ISceneController
import com.didi.map.flow.scene.ontrip.controller.ICarSlidingController
import com.didi.map.flow.scene.ontrip.controller.ISyncTripController
import com.didi.map.flow.scene.ontrip.controller.IWalkNavController
import com.didi.map.flow.scene.ontrip.controller.MarkerType
import com.didi.map.flow.scene.ontrip.param.StartOnTripType
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider

interface IOnTripSegComponent : ISyncTripController, ICarSlidingController, IWalkNavController,
    ISceneController {

    /**
     * 负责最优视野设置
     */
    fun resetToPosition(padding: Padding) {
        // The default only forwards the padding to doBestView, which is inherited from one of the
        // parent interfaces; implementations may override it.
        doBestView(padding)
    }

    /**
     * 隐藏InfoWindow
     */
    fun hideInfoWindow(markerType: MarkerType)


    /**
     * 切换行程类型，startOnTripType
     */
    fun updateStartOnTripType(startOnTripType: StartOnTripType)

    /**
     * 设置InfoWindow的provider
     */
    fun setInfoWindowViewProvider(
        infoWindowProvider: IInfoWindowProvider?,
        markerType: MarkerType
    )
}
