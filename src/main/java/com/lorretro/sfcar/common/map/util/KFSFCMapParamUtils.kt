/*
 * Assembles the map scene parameters for the passenger home page. Most values are fixed when
 * getPsgHomePageSceneParam runs. The listener, pin info and start getter are callbacks that read
 * login data, the shared start address and the current order each time the map calls them. They
 * therefore reflect state at query time, not at build time.
 */
package com.lorretro.sfcar.common.map.util

import android.graphics.BitmapFactory

import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.map.flow.component.departure.IDeparturePinInfo
import com.didi.map.flow.component.departure.IMapSceneParamListener
import com.didi.map.flow.scene.global.IStartDestPoiGetter
import com.didi.map.flow.scene.mainpage.MainPageSceneParam
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor
import com.didi.one.login.CoreLoginFacade
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.map.KFLocationApollo
import com.zenvinia.sdk.map.KFMapApolloUtils
import com.lorretro.commonbiz.util.MapBizIdGetterDefImpl
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.getContext
import com.sdk.poibase.model.RpcPoi

object KFSFCMapParamUtils {

    /**
     * Builds a new param object on every call; nothing is cached.
     */
    fun getPsgHomePageSceneParam(): MainPageSceneParam {
        val param = MainPageSceneParam()
        param.context = getContext()
        val paramListener = object: IMapSceneParamListener{
            override fun needUseLatestMarkerStyle(): Boolean {
                // The marker style follows the home-map experiment flag, which is re-read on each
                // query.
                return KFMapApolloUtils.triggerMapHomeExperiment()
            }

            // This scene always reports a non-visitor session.
            override fun isVisitorMode(): Boolean {
                return false
            }
        }
        param.mapSceneParamListener = paramListener
        param.isNeedCommonAddress = true
        param.bizIdGetter = MapBizIdGetterDefImpl()
        param.accessKeyId = KFConst.ACCESS_KEY_ID
        param.cancelLocationRequest = false
        param.pinInfo = object : IDeparturePinInfo {
            override fun getPassengerId(): String? {
                return CoreLoginFacade.getUid()
            }

            // The pin's poi fields come from the shared start address; it has no category.
            override fun getPoiAddress(): String? {
                return ExpressShareStore.getInstance().fromAddress?.address
            }

            override fun getPoiCategory(): String? {
                return null
            }

            override fun getPoiName(): String? {
                return ExpressShareStore.getInstance().fromAddress?.displayName
            }

            // Stamped with the time of each call, not the time the param was created.
            override fun getTimestamp(): Long {
                return System.currentTimeMillis()
            }

            override fun getPhone(): String? {
                return CoreLoginFacade.getPhone()
            }

            override fun getToken(): String? {
                return CoreLoginFacade.getToken()
            }

            // Pin and recommendation markers are both always requested as visible.
            override fun getPinVisable(): Boolean {
                return true
            }

            override fun getRecommendVisable(): Boolean {
                return true
            }

            override fun getDepartureTime(): Long {
                // Uses the first value of the current order's departureRange. It falls back to the
                // current time when there is no order, any link in the chain is null, or the list
                // is empty.
                val originT = KFSFCOrderService.currentPsgDetailModel()
                return originT?.data?.orderInfo?.departureRange?.getOrNull(0)
                    ?: System.currentTimeMillis()
            }
        }
        // The start comes from the shared start address converted with convertToRpcPoi, so it is
        // null when no start address is set. The destination is always null.
        param.odGetter = object : IStartDestPoiGetter {
            override fun getStart(): RpcPoi? {
                return ExpressShareStore.getInstance().fromAddress.convertToRpcPoi()
            }

            override fun getDest(): RpcPoi? {
                return null
            }

        }
        param.carBitmapDescriptor = object : ICarBitmapDescriptor {
            // Both icons come from b, which decodes the driver drawable again on every call.
            override fun a(): BitmapDescriptor {
                return b()
            }

            override fun b(): BitmapDescriptor {
                return BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getContext().resources,  R.drawable.kf_sfc_oc_map_fastcar_driver)
                )
            }

        }
        // Sets bits 1 to 4, giving 2 + 4 + 8 + 16 = 30.
        param.capacities = { 1.shl(1) or 1.shl(2) or 1.shl(3) or 1.shl(4) }
        // The strict location policy follows a remote flag that is read once, here.
        param.isUseStrictPolicy = KFLocationApollo.useStrictPolicy()
        param.mainPageVersion = param.mainPageVersion or 1 shl 1

        return param;
    }


}
