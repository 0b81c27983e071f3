/*
 * Holds the settings a minibus main page needs when it runs without a map: context, business and
 * user getters, reverse-geocode location options, common-address fetching and the business type.
 * Three values are computed on each read rather than stored. filterRec follows
 * isNeedCommonAddress, while callerId and miniBusType follow businessType, so changing those
 * fields changes what the getters return next time.
 */
package com.didi.map.flow.scene.mainpage.minibus

import android.content.Context

import com.didi.common.map.model.LatLng
import com.didi.map.flow.component.departure.IDepartureChangeListener
import com.didi.map.flow.model.BusinessConfig
import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IStartDestPoiGetter
import com.didi.map.flow.scene.global.IUserInfoGetter
import com.didi.map.flow.scene.minibus.MainBusinessType
import com.sdk.address.address.MiniBusType

class NoMapMinibusMainPageParam {

    var context: Context? = null

    var bizId: IBizIdGetter? = null

    var userInfo: IUserInfoGetter? = null

    /**
     * 静默打点上报时需要的参数
     */
    var odGetter: IStartDestPoiGetter? = null


    /**忽略地图认为是全局的设置*/
    var reverseLatLng: LatLng? = null

    /**忽略地图认为是全局的设置*/
    var isReverseSelfLocation = true

    /**忽略地图认为是全局的设置*/
    var isRoaming = false

    /**是否需要拉取常用地址列表，根据场景配置：true，需要拉取；false，不需要*/
    var isNeedCommonAddress = false

    /**
     * Only INTELLIGENT_MINI_BUS changes the derived values; any other type yields callerId
     * "minibus" and miniBusType 0.
     */
    var businessType: MainBusinessType = MainBusinessType.MINI_BUS

    /**businessType为INTELLIGENT_MINI_BUS时，意图领航推荐线路[businessConfig]需要提供，否则为null*/
    var businessConfig: BusinessConfig? = null

    /**
     * 出发地修改事件回调，业务模块决定是否更新地图View
     */
    var departureChangeListener: IDepartureChangeListener? = null

    /**
     * 依据线路类型对周边信息要过滤
     *    需要拉取常用地址列表情况时：特殊目的地2+常用地址2
     *    不需要拉去的情况：特殊目的地2
     * */
    val filterRec: Int
        get() = if (isNeedCommonAddress) 4 else 2


    /**
     * 根据主业务类型映射的线路类型
     */
    val callerId: String
        get() =
            if (businessType == MainBusinessType.INTELLIGENT_MINI_BUS) "intelligent_minibus"
            else "minibus"

    /**
     * For example, INTELLIGENT_MINI_BUS gives 1 and MINI_BUS gives 0.
     */
    @MiniBusType
    val miniBusType: Int
        get() =
            if (businessType == MainBusinessType.INTELLIGENT_MINI_BUS) 1
            else 0

}
