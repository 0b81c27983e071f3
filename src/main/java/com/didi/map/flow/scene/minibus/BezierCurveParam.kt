/*
 * Bundles the inputs for a Bezier curve between two POIs: activity, curve info, best-view mode,
 * curvature defaulting to -0.2, and a half-screen flag.
 */
package com.didi.map.flow.scene.minibus

import android.app.Activity

import com.didi.map.flow.scene.order.confirm.compose.model.CurveInfo
import com.sdk.poibase.model.RpcPoiBaseInfo

data class BezierCurveParam (
    var activity: Activity?,
    var start: RpcPoiBaseInfo,
    var end: RpcPoiBaseInfo,
    var curveInfo: CurveInfo,
    var bestViewType: com.didi.common.mapview.model.DoBestViewType,
    var curvature: Float = -0.2f,//曲率
    var isFragment: Boolean = true //是否由底部半屏弹出
){

}
