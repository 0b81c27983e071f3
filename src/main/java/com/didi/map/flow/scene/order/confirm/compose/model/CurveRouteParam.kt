/*
 * Bundles the start and end POIs, curve color and optional bubble text for a curve; the curve is
 * hidden by default.
 */
package com.didi.map.flow.scene.order.confirm.compose.model

import com.sdk.poibase.model.RpcPoiBaseInfo

data class CurveRouteParam(
    var start: RpcPoiBaseInfo?,
    var end: RpcPoiBaseInfo?,
    var curveColor: String,
    var bubbleText: String?= null,
    var isShowCurve: Boolean= false
)
