/*
 * Declares the route operations that the invite and waiting scene controllers share. A route can
 * be drawn from a list of points or from a route record. Other operations refit the camera with
 * optional padding and register a nullable listener for the reset button.
 */
package com.didi.map.flow.scene.beatles.controller

import com.didi.common.map.model.Padding
import com.didi.map.flow.model.BeatlesSingleRouteInfo
import com.didi.map.flow.scene.beatles.param.BeatlesPointModel
import com.didi.map.flow.scene.global.IShowResetButtonListener

interface IBeatlesSingleRouteController {
    fun updateSingleRoute(list: List<BeatlesPointModel>)
    fun updateSingleRouteWithRouteId(route: BeatlesSingleRouteInfo)
    fun resetToBestView(padding: Padding?)
    fun setShowResetButtonListener(showResetButtonListener: IShowResetButtonListener?)
}
