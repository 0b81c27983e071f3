/*
 * Contract for drawing a curved route through a list of points, managing the start and end marker
 * info windows, and the reset-to-best-view camera action.
 */
package com.didi.map.flow.scene.sfcar.controller

import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel
import com.didi.map.flow.scene.sfcar.provider.IShowResetButtonListener

interface ISFCarCurveRouteController {
    /**
     * 弧形路线（起始点，终点等）
     */
    fun updateCurveRoute(markerList: List<SFCarPointModel>)

    fun setShowResetButtonListener(backToCenterListener: IShowResetButtonListener?)

    fun resetToBestView(padding: Padding?)

    /**
     * Start and end windows are shown and removed independently, and the click listener may be
     * null.
     */
    fun showStartMarkerInfoWindow(infoWindowView: View, clickListener: Map.OnMarkerClickListener?): Boolean
    fun showEndMarkerInfoWindow(infoWindowView: View, clickListener: Map.OnMarkerClickListener?): Boolean

    fun removeStartMarkerInfoWindow()
    fun removeEndMarkerInfoWindow()
}
