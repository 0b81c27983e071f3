/*
 * Declares the navigation entry points the self-driving module can call to open or leave host
 * pages. These cover home page resets, nearby-city pages, POI detail, bus transit results, ride
 * ordering, address management and the walking trip end page. The @ServiceProviderInterface
 * annotation from the foundation SPI library marks it as a service interface. Each method returns
 * a Boolean, but the interface fixes no meaning for that value and holds no state.
 */
package com.didi.nav.driving.sdk.base.spi

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.didi.hawiinav.v2.request.params.NaviPoi
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface
import com.sdk.poibase.AddressParam
import com.sdk.poibase.model.search.RpcPoiWithParent

import java.util.ArrayList

/**
 * Overriding classes inherit the empty-string default for subEntry on the two nearby-city methods,
 * because Kotlin overrides may not declare defaults of their own. Most parameters are nullable,
 * including coordinates, names, city ids, fragments, contexts and extras, so an implementation
 * must cope with absent values. The only non-null parameters are selectedCityId, the walk start
 * and end times in seconds, and the Boolean flags.
 */
@ServiceProviderInterface
interface SelfDrivingRouterProvider {

    /**
     * 重新冷启首页页面
     */
    fun restartAppHomePageClearTop(context: Context?): Boolean

    /**
     * 回到首页
     */
    fun backAppHomePage(): Boolean

    /**
     * 回到上一个页面
     */
    fun backAppPrePage(context: Context?): Boolean


    /**
     * 唤起周边城王非页(进行周边或者城王页跳转）
     */
    fun startWhiteSharkPoiTopMainPage(
        context: Context?,
        fromPage: String?,
        cid: String?,
        traceId: String?,
        caller: String?,
        selectedCityId: Int,
        requestScene: String?,
        isLaunchCold: Boolean,
        subEntry: String? = ""
    ): Boolean

    /**
     * 唤起周边城王子页面
     */
    fun startWhiteSharkPoiTopSubPage(
        context: Context?,
        fromPage: String?,
        cid: String?,
        traceId: String?,
        caller: String?,
        selectedCityId: Int,
        requestScene: String?,
        isLaunchCold: Boolean,
        subEntry: String? = ""
    ): Boolean

    /**
     * 唤起poi详情页面
     * @param endLat 目的地纬度
     * @param endLng 目的地经度
     * @param endName 目的地名称
     * @param endAddress 目的地地址
     * @param endPoiId 目的地POI id
     * @param endCityId 目的地所在城市id
     * @param fromPage 来源页面
     */
    fun startPoiDetailWSharkPage(
        context: Context?, endLat: Double?, endLng: Double?, endName: String?,
        endAddress: String?, endPoiId: String?, endCityId: Int?, fromPage: String?, extras: Bundle?
    ): Boolean

    /**
     * 唤起公交路线方案页面
     * @param startLat 起点纬度
     * @param startLng 起点经度
     * @param startName 起点名称
     * @param startCityId 起点所在城市id
     * @param endLat 目的地纬度
     * @param endLng 目的地经度
     * @param endName 目的地名称
     * @param endCityId 目的地所在城市id
     */
    fun startBusTransitResultPage(
        context: Context?,
        startLat: Double?,
        startLng: Double?,
        startName: String?,
        startCityId: Int?,
        endLat: Double?,
        endLng: Double?,
        endName: String?,
        endCityId: Int?
    ): Boolean

    /**
     * 唤起any-car下单页
     * start-起点，end-终点
     */
    fun startAnyCarSendOrderPage(
        context: Context?,
        startLat: Double?, startLng: Double?, endLat: Double?, endLng: Double?,
        isSkipSwitchBiz: Boolean
    ): Boolean

    /**
     * 唤起周边城王搜索页面
     */
    fun startPoiCityWSharkPage(context: Context?, fromPage: String?, extras: Bundle?): Boolean

    /**
     * 唤起地址管理页面
     */
    fun startAddressPage(
        fragment: Fragment?,
        params: AddressParam<*, *>?,
        startPoi: RpcPoiWithParent?,
        wayPointList: ArrayList<RpcPoiWithParent?>?,
        endPoi: RpcPoiWithParent?
    ): Boolean

    /**
     * 唤起步行行程结束页面
     */
    fun startWalkTripFinishPage(
        fragment: Fragment?,
        tripId: String?,
        startNaviTimeSec: Long,
        endNaviTimeSec: Long,
        startNaviPoi: NaviPoi?,
        endNaviPoi: NaviPoi?,
        isArrived: Boolean,
        referPage: String?,
        isClearStack: Boolean
    ): Boolean
}
