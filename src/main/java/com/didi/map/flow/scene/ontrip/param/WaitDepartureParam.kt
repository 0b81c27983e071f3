/*
 * Bundles the inputs for the waiting-for-departure map scene: the host activity, the boarding,
 * alighting and destination points, optional stops along the way, and callbacks.
 */
package com.didi.map.flow.scene.ontrip.param

import android.app.Activity
import com.didi.common.mapview.model.DoBestViewType
import com.didi.common.mapview.model.LocationStatus
import com.sdk.poibase.model.RpcPoi

/**
 * The view type is supplied as a getter, so each call can return a different type.
 */
data class WaitDepartureParam(
    val activity: Activity?,
    val startStationPoi: RpcPoi?, // 等车站点
    val endStationPoi: RpcPoi?, // 下车站点
    val orderEndPoi: RpcPoi?, // 目的地
    var passStationPoiList: List<RpcPoi>? = null, // 途径站点列表
    var onTripSceneBaseParam: OnTripSceneBaseParam? = null,
    var doBestViewTypeGetter: (() -> DoBestViewType)? = null, // 最优视野类型
    val onLocationStatusChange: ((status: LocationStatus, componentTag: String?) -> Unit)? = null
)
