package com.didi.map.flow.scene.minibus.selectstation

import com.didi.map.flow.scene.ISceneController

/**
 *
 * summary： 选站场景控制器，用以扩展给场景类型提供不同的能力。
 */
interface ISelectStationSceneController : ISceneController {

    /**
     * 更新上车点图标信息
     */
    fun updateGetOnStationPoi(start: MinibusStationPoi?)

    /**
     * 更新下车点图标信息
     */
    fun updateGetOffStationPoi(end: MinibusStationPoi?)

    /**
     * 更新途经点站信息
     */
    fun updatePassStationPoiList(passList: List<MinibusStationPoi>?)
}
