/*
 * Builds the parameter objects the map layer needs: the home-page scene setup and start/end marker
 * models. The home-page callbacks read login state and ExpressShareStore each time the map calls
 * them, so they reflect current values rather than those present when the params were built. Both
 * marker builders turn an Address into an RpcPoi with convertToRpcPoi and keep only its base_info.
 * A missing order or address is logged and passed on as null rather than stopping the build.
 */
package com.lorretro.djcar.business.common.map.util

import android.graphics.BitmapFactory
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.map.flow.component.departure.IDeparturePinInfo
import com.didi.map.flow.component.departure.IMapSceneParamListener
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IStartDestPoiGetter
import com.didi.map.flow.scene.mainpage.MainPageSceneParam
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor
import com.didi.one.login.CoreLoginFacade
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.map.KFLocationApollo
import com.zenvinia.sdk.map.KFMapApolloUtils
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.commonbiz.util.MapBizIdGetterDefImpl
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.common.travel.model.KFDJOrderInfoData
import com.lorretro.djcar.common.util.getContext
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo

/**
 * 地图相关接口参数
 */
object KFDJMapParamUtils {

    /**
     * 默认首页地图配置
     */
    fun getHomePageSceneParam(): MainPageSceneParam {
        // Each call returns a freshly built param object, and nothing here caches it.
        return MainPageSceneParam().apply {
            context = getContext()
            mapSceneParamListener = object : IMapSceneParamListener {
                override fun needUseLatestMarkerStyle(): Boolean {
                    // Whether the map uses the newest marker style depends on the remote
                    // experiment switch at call time.
                    return KFMapApolloUtils.triggerMapHomeExperiment()
                }

                override fun isVisitorMode(): Boolean {
                    return false
                }
            }
            isNeedCommonAddress = true
            this.bizIdGetter = MapBizIdGetterDefImpl()
            accessKeyId = KFConst.ACCESS_KEY_ID
            cancelLocationRequest = false
            pinInfo = object : IDeparturePinInfo {
                override fun getDepartureTime(): Long {
                    // Departure time is in seconds while getTimestamp below returns milliseconds;
                    // for example 1,700,000,000,123 ms becomes 1,700,000,000 s, because integer
                    // division drops the remainder.
                    return System.currentTimeMillis() / 1000
                }

                override fun getPassengerId(): String? {
                    return CoreLoginFacade.getUid()
                }

                // The pin's poi fields come from the shared start address; it has no category.
                override fun getPoiAddress(): String? {
                    // Returns null when the store has no start address yet.
                    return ExpressShareStore.getInstance().fromAddress?.address
                }

                override fun getPoiCategory(): String? {
                    return null
                }

                override fun getPoiName(): String? {
                    return ExpressShareStore.getInstance().fromAddress?.displayName
                }

                override fun getTimestamp(): Long {
                    return System.currentTimeMillis()
                }

                override fun getPhone(): String? {
                    return CoreLoginFacade.getPhone()
                }

                override fun getToken(): String? {
                    return CoreLoginFacade.getToken()
                }

                // The pin and the recommended points are both reported as visible, with no
                // condition.
                override fun getPinVisable(): Boolean {
                    return true
                }

                override fun getRecommendVisable(): Boolean {
                    return true
                }
            }
            //提供OD地址
            odGetter = object : IStartDestPoiGetter {
                override fun getStart(): RpcPoi? {
                    // The start comes from the shared store's start address and is null when there
                    // is none, because convertToRpcPoi accepts a null receiver; the destination is
                    // always null, so the home map gets only a start point.
                    return ExpressShareStore.getInstance().fromAddress.convertToRpcPoi()
                }

                override fun getDest(): RpcPoi? {
                    return null
                }
            }
            //icon图标提供
            carBitmapDescriptor = object : ICarBitmapDescriptor {
                // Both icon callbacks give the same driver bitmap, which is decoded from resources
                // again on every call.
                override fun a(): BitmapDescriptor {
                    return b()
                }

                override fun b(): BitmapDescriptor {
                    return BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            getContext().resources,
                            R.drawable.kf_dj_ic_driver_on_map
                        )
                    )
                }
            }

            // Capacity bits shown on the home map; the same bits 1-4 as the hitch home page (body
            // of the decompiler's merged lambda was lost).
            capacities = { 1.shl(1) or 1.shl(2) or 1.shl(3) or 1.shl(4) }
            // The strict location policy flag is read once, when the param object is built.
            isUseStrictPolicy = KFLocationApollo.useStrictPolicy()
            mainPageVersion = 66
        }
    }


    /**
     *  订单起终点信息获取
     *  @param orderInfo 行程
     *  @param isShowEndMarker 终点是否展示地址
     */
    fun getStartEndMarkerModelForOrder(
        orderInfo: KFDJOrderInfoData? = null,
        isShowEndMarker: Boolean = true
    ): StartEndMarkerModel {
        // An explicitly passed order takes priority over the current order; if both are null the
        // method still returns a model, with both addresses null.
        val obj = orderInfo ?: KFDJOrderHelper.getCurOrderInfo()
        if (null == obj) {
            LogUtil.fi("getStartEndMarkerModelForOrder orderInfo null with: obj =[$this]")
        }

        // A null order or a null from-address gives a null RpcPoi and so a null start; the
        // safe-call chain never throws here.
        val startAddress: RpcPoiBaseInfo? = obj?.toFromAddress().convertToRpcPoi()?.base_info
        if (startAddress == null) {
            LogUtil.fi("getStartEndMarkerModelForOrder startAddress null with: obj =[$this]")
        }
        val endAddress: RpcPoiBaseInfo? = obj?.toToAddress().convertToRpcPoi()?.base_info
        if (endAddress == null) {
            LogUtil.fi("getStartEndMarkerModelForOrder endAddress null with: obj =[$this]")
        }
        // When isShowEndMarker is false, both the end address and its icon are dropped (icon 0),
        // so only the start marker has data; the end address is still looked up and logged either
        // way.
        return StartEndMarkerModel(
            startAddress, R.drawable.kf_dj_common_map_start_icon, if (isShowEndMarker) endAddress else null,
            if (isShowEndMarker) R.drawable.kf_dj_common_map_end_icon else 0
        )
    }


    /**
     * 从ExpressShareStore获取起终点信息
     */
    fun getStartEndMarkerModelForStore(): StartEndMarkerModel {
        // Reads both ends from the shared store instead of an order, and always sets the end icon
        // even when the end address is null.
        val startAddress: RpcPoiBaseInfo? =
            ExpressShareStore.getInstance().fromAddress.convertToRpcPoi()?.base_info
        if (startAddress == null) {
            LogUtil.fi("getStartEndMarkerModelForStore startAddress null with: obj =[$this]")
        }
        val endAddress: RpcPoiBaseInfo? =
            ExpressShareStore.getInstance().toAddress.convertToRpcPoi()?.base_info
        if (endAddress == null) {
            LogUtil.fi("getStartEndMarkerModelForStore endAddress null with: obj =[$this]")
        }
        return StartEndMarkerModel(
            startAddress, R.drawable.kf_dj_common_map_start_icon, endAddress,
            R.drawable.kf_dj_common_map_end_icon
        )
    }

}
