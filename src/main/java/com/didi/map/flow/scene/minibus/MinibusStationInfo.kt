/*
 * Mutable holder for station POIs: a get-on station, an optional get-off station and an optional
 * list of pass stations.
 */
package com.didi.map.flow.scene.minibus

import com.sdk.poibase.model.RpcPoi

data class MinibusStationInfo (
    var getOnStationPoi: RpcPoi?,
    var getOffStationPoi: RpcPoi? = null,
    var passStationPoiList: List<RpcPoi>? = null
)
