package com.didi.map.flow.scene.minibus.selectstation

import com.sdk.poibase.model.RpcPoi

/**
 *
 * summary： 包装有站点的poi数据信息
 */
data class MinibusStationPoi(
        val stationIcon: String? = null,
        val stationPoi: RpcPoi? = null
)
