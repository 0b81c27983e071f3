/*
 * Builds the shared pieces that the driver-trip map scenes in this package use. At construction it
 * reads the presenter, location and map from whichever business context is current. It offers
 * helpers that clear map elements and toggle the location marker. createQuCommonAddressParam fills
 * a PoiSelectParam from LocationController and the current map vendor. Two nested callbacks give
 * the POI picker the login state and user details.
 */
package com.lorretro.djcar.business.common.map.mapscene

import android.content.Context
import com.didi.common.map.Map
import com.didi.common.map.MapVendor
import com.didi.map.flow.presenter.IMapFlowPresenter
import com.didi.map.flow.utils.MapUtil
import com.didi.one.login.CoreLoginFacade
import com.didi.unifylogin.api.OneLoginFacade
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.map.ILocation
import com.zenvinia.sdk.util.LogUtil
import com.sdk.poibase.AddressGetUserInfoCallback
import com.sdk.poibase.AddressManagerCallback
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.city.RpcCity
import java.io.Serializable

/**
 * sf基础的地图场景
 */
abstract class KFDJBaseMapScene {

    /**
     * Each of these three fields is read once, when the scene is constructed, and is null if no
     * business context is current then; a later change of context does not update them.
     */
    val mapFlowPresenter: IMapFlowPresenter? = BusinessContextManager.getInstance()
        .curBusinessContext?.mapFlowView?.presenter

    private val location: ILocation? = BusinessContextManager.getInstance()
        .curBusinessContext?.location

    val map: Map? = BusinessContextManager.getInstance()
        .curBusinessContext?.map

    /**
     * 地图清楚地图元素
     */
    open fun clearMapElement(){
        mapFlowPresenter?.clear()
    }

    /**
     * 隐藏自定义定位生标点
     */
    open fun hideMyLocationMarker() {
        // Hiding turns off both the custom ILocation marker and the map's own my-location layer.
        location?.apply {
            setLocationVisible(false)
        }

        map?.apply {
            isMyLocationEnabled = false
        }
    }

    /**
     * 显示自定义定位生标点
     */
    open fun showMyLocationMarker(){
        // The custom marker is shown, while the map's own my-location layer is still set to
        // disabled.
        location?.apply {
            setLocationVisible(true)
        }

        map?.apply {
            isMyLocationEnabled = false
        }
    }


    /**
     * 得到地址参数
     * @param context  context
     * @param addressType addressType
     * @return PoiSelectParam<*, RpcCity>
     */
    fun createQuCommonAddressParam(context: Context, addressType: Int):
            PoiSelectParam<*, RpcCity> {
        // The returned param is typed with Any as its first type argument and handed out with a
        // star projection, so callers can only set fields on it.
        val param = PoiSelectParam<Any, RpcCity>()
        val currentAddress = RpcPoiBaseInfo()
        param.currentAddress = currentAddress
        param.addressType = addressType
        param.productid = 430
        param.accKey = "YOUR_ACC_KEY"

        currentAddress.lat = LocationController.getInstance().getLatitude(context)
        param.currentAddress.lng = LocationController.getInstance().getLongitude(context)
        param.currentAddress.city_id = LocationController.getInstance().getCityId()
        param.currentAddress.city_name = LocationController.getInstance().getCityName()
        param.currentAddress.displayname = LocationController.getInstance().getDisplayName()
        param.currentAddress.address = LocationController.getInstance().getAddressString()
        param.currentAddress.poi_id = LocationController.getInstance().getLastAddress()?.uid
        param.isDispalyDestinationMapEntranceV6 = false
        param.isDisplayDepartureMapEntranceV8 = false
        LogUtil.fi("new_currentAddress currentAddress = " + param.currentAddress)
        param.getUserInfoCallback = GetUserInfoCallback()
        param.managerCallback = GetManagerCallback()
        // Whole seconds since the epoch, sent as a string; integer division drops the remainder,
        // so for example 5,999 ms gives "5".
        param.departure_time = (System.currentTimeMillis() / 1000).toString()
        // The DIDI vendor name is the default and is kept unless the current business context has
        // a map that reports a vendor.
        var mapName = MapVendor.DIDI.toString()
        // This local shadows the context parameter, so from here on context means the business
        // context and not the Android Context.
        val context = BusinessContextManager.getInstance().curBusinessContext
        if (context != null && context.map != null
            && context.map.mapVendor != null
        ) {
            mapName = context.map.mapVendor.toString()
        }
        param.mapType = mapName
        param.requesterType = "1"
        val context2 = BusinessContextManager.getInstance().curBusinessContext
        if (context2 != null && context2.map != null
            && context2.map.mapVendor != null
        ) {
            // coordinateType is set only when a map vendor is known; otherwise it keeps whatever
            // value PoiSelectParam starts with.
            param.coordinateType = MapUtil.getCoordType(context2.map.mapVendor)
        }
        return param
    }

    /**
     * 得到用户信息回调
     */
    class GetUserInfoCallback : AddressGetUserInfoCallback, Serializable {
        /**
         * Each getter reads OneLoginFacade's store at the moment it is called, so it returns the
         * login in effect at that time and not the one at creation.
         */
        override fun getUid(): String? {
            return OneLoginFacade.getStore().uid
        }

        override fun getToken(): String? {
            return OneLoginFacade.getStore().token
        }

        override fun getPhoneNumber(): String? {
            return OneLoginFacade.getStore().phone
        }
    }

    /**
     * 得到管理器回调
     */
    class GetManagerCallback : AddressManagerCallback, Serializable {
        override fun isLogined(): Boolean {
            return CoreLoginFacade.isLoginNow()
        }

        /**
         * lat, lng and s are ignored; only the given context is used to start login.
         */
        override fun toLogin(context: Context?, lat: Double, lng: Double, s: String?) {
            CoreLoginFacade.startLogin(context)
        }
    }

    /**
     * The getter always returns the base class name, so subclasses that log with TAG use this name
     * as well.
     */
    val TAG: String
        get() = "KFDJBaseMapScene"
}
