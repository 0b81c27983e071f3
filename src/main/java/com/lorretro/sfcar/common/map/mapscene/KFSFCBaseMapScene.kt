/*
 * Base class for the map scenes. It holds the presenter, location and map of the business context
 * that is current when the scene is constructed. Subclasses drive the map through that presenter,
 * and the clear and marker methods use the same references through null-checked calls, so they do
 * nothing when no context exists. createQuCommonAddressParam builds an address-picker parameter
 * from the current location and the login state.
 */
package com.lorretro.sfcar.common.map.mapscene

import android.content.Context
import com.didi.common.map.MapVendor
import com.didi.map.flow.presenter.IMapFlowPresenter
import com.sdk.address.util.MapUtil
import com.didi.one.login.CoreLoginFacade
import com.didi.unifylogin.api.OneLoginFacade
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.util.LogUtil
import com.sdk.poibase.AddressGetUserInfoCallback
import com.sdk.poibase.AddressManagerCallback
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.city.RpcCity
import java.io.Serializable

/**
 * 地图场景基类
 */
abstract class KFSFCBaseMapScene  {

    /**
     * These references are read once, at construction; if the business context changes later, this
     * scene keeps the old references.
     */
    protected val presenter = BusinessContextManager.getInstance().curBusinessContext?.mapFlowView?.presenter
    protected val location = BusinessContextManager.getInstance().curBusinessContext?.location
    val map = BusinessContextManager.getInstance().curBusinessContext?.map

    fun getMapFlowPresenter(): IMapFlowPresenter? {
        return presenter
    }

    /**
     * Returns a new parameter on every call, seeds currentAddress from LocationController's latest
     * position, city and address, and switches off two map entrances.
     */
    fun createQuCommonAddressParam(context: Context, addressType: Int): PoiSelectParam<*, RpcCity> {
        val param = PoiSelectParam<Any?, RpcCity>()
        val currentAddress = RpcPoiBaseInfo()
        param.currentAddress = currentAddress
        param.addressType = addressType
        // 表示当前业务线的productid
        param.productid = 430
        // 业务线识别符
        param.accKey = "YOUR_ACC_KEY"
        currentAddress.lat = LocationController.getInstance().getLatitude(context)
        currentAddress.lng = LocationController.getInstance().getLongitude(context)
        currentAddress.city_id = LocationController.getInstance().cityId
        currentAddress.city_name = LocationController.getInstance().cityName
        currentAddress.displayname = LocationController.getInstance().displayName
        currentAddress.address = LocationController.getInstance().addressString
        currentAddress.poi_id = LocationController.getInstance().addressDetail
        param.isDispalyDestinationMapEntranceV6 = false
        param.isDisplayDepartureMapEntranceV8 = false
        LogUtil.fi("new_currentAddress currentAddress = " + param.currentAddress)
        // 获取用户登陆信息
        param.getUserInfoCallback = GetUserInfoCallback()
        param.managerCallback = GetManagerCallback()
        // Departure time is whole seconds since the epoch, truncated; for example, 5,999 ms gives
        // "5".
        param.departure_time = (System.currentTimeMillis() / 1000).toString()
        // sug切换
        param.mapType = (BusinessContextManager.getInstance().curBusinessContext?.map?.mapVendor
                ?: MapVendor.DIDI).toString()
        param.requesterType = "1"
        // mapType above falls back to the DIDI vendor, but coordinateType is set only when both a
        // context and a map vendor exist; otherwise it keeps the param's default.
        val curBusinessContext = BusinessContextManager.getInstance().curBusinessContext
        if (curBusinessContext != null) {
            val curMap = curBusinessContext.map
            if (curMap?.mapVendor != null) {
                param.coordinateType = MapUtil.convert2CooradinateType(curMap.mapVendor)
            }
        }
        return param
    }



    /**
     * Hides the location marker and turns off the map's my-location layer; each step is skipped
     * when its reference is null.
     */
    open fun hideMyLocationMarker() {
        location?.setLocationVisible(false)
        map?.isMyLocationEnabled = false
    }

    open fun showMyLocationMarker() {
        location?.setLocationVisible(true)
        map?.isMyLocationEnabled = false
    }

    fun getTAG() : String {
        return "KFSFCBaseMapScene"
    }

    open fun clearMapElement() {
        presenter?.clear()
    }

    /**
     * Both callbacks are Serializable and read the login store on every call rather than caching,
     * so they follow the current login.
     */
    class GetUserInfoCallback : AddressGetUserInfoCallback, Serializable {
        override fun getPhoneNumber(): String? {
            return OneLoginFacade.getStore().phone
        }


        override fun getToken(): String? {
            return OneLoginFacade.getStore().token
        }

        override fun getUid(): String? {
            return OneLoginFacade.getStore()
                .uid
        }
    }

    class GetManagerCallback : AddressManagerCallback, Serializable {
        override fun isLogined(): Boolean {
            return CoreLoginFacade.isLoginNow()
        }

        /**
         * lat, lng and cityId are ignored; only the context is passed to the login screen.
         */
        override fun toLogin(ctx: Context?, lat: Double, lng: Double, cityId: String?) {
            // 未登录则操作跳登录页面
            CoreLoginFacade.startLogin(ctx)
        }
    }
}
