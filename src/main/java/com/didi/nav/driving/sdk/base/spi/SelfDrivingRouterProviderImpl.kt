/*
 * Implements SelfDrivingRouterProvider by returning false from every method, without reading any
 * argument or opening any page. It holds no state, so its methods can be called in any order.
 */
package com.didi.nav.driving.sdk.base.spi

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.didi.hawiinav.v2.request.params.NaviPoi
import com.sdk.poibase.AddressParam
import com.sdk.poibase.model.search.RpcPoiWithParent

import java.util.ArrayList

class SelfDrivingRouterProviderImpl : SelfDrivingRouterProvider {


    /**
     * The context is not used, and false comes back whether or not it is null.
     */
    override fun restartAppHomePageClearTop(context: Context?): Boolean {
        return false
    }

    override fun backAppHomePage(): Boolean {
        return false
    }

    override fun backAppPrePage(context: Context?): Boolean {
        return false
    }


    /**
     * When a call omits subEntry it takes the interface default of an empty string, but neither
     * this method nor its sub-page twin reads it.
     */
    override fun startWhiteSharkPoiTopMainPage(
        context: Context?, fromPage: String?, cid: String?, traceId: String?, caller: String?,
        selectedCityId: Int, requestScene: String?, isLaunchCold: Boolean, subEntry: String?
    ): Boolean {
        return false
    }

    override fun startWhiteSharkPoiTopSubPage(
        context: Context?, fromPage: String?, cid: String?, traceId: String?, caller: String?,
        selectedCityId: Int, requestScene: String?, isLaunchCold: Boolean, subEntry: String?
    ): Boolean {
        return false
    }


    /**
     * None of the nullable POI fields or the extras Bundle are checked, so null coordinates and a
     * null Bundle get the same false.
     */
    override fun startPoiDetailWSharkPage(
        context: Context?,
        endLat: Double?,
        endLng: Double?,
        endName: String?,
        endAddress: String?,
        endPoiId: String?,
        endCityId: Int?,
        fromPage: String?,
        extras: Bundle?
    ): Boolean {
        return false
    }

    override fun startBusTransitResultPage(
        context: Context?,
        startLat: Double?,
        startLng: Double?,
        startName: String?,
        startCityId: Int?,
        endLat: Double?,
        endLng: Double?,
        endName: String?,
        endCityId: Int?
    ): Boolean {
        return false
    }

    /**
     * isSkipSwitchBiz has no effect, and the result is false for either flag.
     */
    override fun startAnyCarSendOrderPage(
        context: Context?,
        startLat: Double?,
        startLng: Double?,
        endLat: Double?,
        endLng: Double?,
        isSkipSwitchBiz: Boolean
    ): Boolean {
        return false
    }

    override fun startPoiCityWSharkPage(context: Context?, fromPage: String?, extras: Bundle?): Boolean {
        return false
    }

    /**
     * The waypoint list is neither read nor changed, so the caller's list keeps its contents.
     */
    override fun startAddressPage(
        fragment: Fragment?,
        params: AddressParam<*, *>?,
        startPoi: RpcPoiWithParent?,
        wayPointList: ArrayList<RpcPoiWithParent?>?,
        endPoi: RpcPoiWithParent?
    ): Boolean {
        return false
    }

    /**
     * The start and end times are not compared, so the same false comes back even when the end
     * time is before the start time.
     */
    override fun startWalkTripFinishPage(
        fragment: Fragment?,
        tripId: String?,
        startNaviTimeSec: Long,
        endNaviTimeSec: Long,
        startNaviPoi: NaviPoi?,
        endNaviPoi: NaviPoi?,
        isArrived: Boolean,
        referPage: String?,
        isClearStack: Boolean
    ): Boolean {
        return false
    }

}
