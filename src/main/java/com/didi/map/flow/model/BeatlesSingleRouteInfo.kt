/*
 * Describes one route request: its list of points, an optional id and callback, and two flags, all
 * of which can be changed after construction.
 */
package com.didi.map.flow.model

import com.didi.map.flow.component.beatles.ISingleRouteCallback
import com.didi.map.flow.scene.beatles.param.BeatlesPointModel

data class BeatlesSingleRouteInfo(
    var markerModelList: MutableList<BeatlesPointModel>,
    var routeId: String? = null,
    var callback: ISingleRouteCallback? = null,
    var totalEtaEda: Boolean = false,
    var shortestPath: Boolean = true
)
