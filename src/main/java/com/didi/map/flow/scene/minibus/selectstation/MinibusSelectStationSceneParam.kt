package com.didi.map.flow.scene.minibus.selectstation

import android.content.Context
import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IMapConfigGetter
import com.didi.map.flow.scene.global.IUserInfoGetter

/**
 *
 * summary： 选站场景构建参数
 */
class MinibusSelectStationSceneParam {
    // 环境上下文Context
    var context: Context? = null

    // 业务类型信息
    var bizIdGetter: IBizIdGetter? = null

    // 用户的信息
    var userGetter: IUserInfoGetter? = null

    // 控制地图显示名称的最小显示等级
    var markerNameDisplayMinLevel: IMapConfigGetter? = null

    // 沿途站点信息
    var passStationPoiList: List<MinibusStationPoi>? = null

    // 上车点站信息
    var getOnStationPoi: MinibusStationPoi? = null

    //下车点站信息
    var getOffStationPoi: MinibusStationPoi? = null
}
