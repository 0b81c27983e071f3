/*
 * Gives map scenes shared access to the current business context's map objects and builds a
 * location-filled POI selection parameter. The constructor reads the map flow view, its presenter,
 * the location helper and the map once from BusinessContextManager. A scene therefore keeps the
 * context that was current when it was created and does not follow later switches. Subclasses can
 * override the marker show and hide methods. createCommonPoiSelectParam does not use these fields
 * and instead pulls its coordinates and address from LocationController at call time.
 */
package com.zenvinia.onecar.business.map

import android.content.Context

import com.didi.map.flow.MapFlowView
import com.didi.map.flow.presenter.IMapFlowPresenter
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.map.ILocation
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.business.common.map.mapscene.KFDJBaseMapScene
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.city.RpcCity

open class KFBaseMapScene {

    companion object {
        const val REAL_SCENE: Int = 1
        const val GRAPHIC_GUIDE: Int = 2
        const val ALL_SCENE: Int = 3
    }

    val mapFlowView: MapFlowView?
    val mapFlowPresenter: IMapFlowPresenter?

    private val location: ILocation?
    val map: com.didi.common.map.Map?

    init {
        // If there is no current business context, every field becomes null and the marker methods
        // then skip both location and map through the safe calls.
        BusinessContextManager.getInstance().getCurBusinessContext().let {
            mapFlowView = it?.getMapFlowView()
            mapFlowPresenter = mapFlowView?.getPresenter()
            location = it?.getLocation()
            map = it?.map
        }
    }

    /**
     * Both marker methods keep the map's own my-location layer disabled, so the visible marker is
     * controlled only through location.
     */
    open fun showMyLocationMarker() {
        location?.setLocationVisible(true)
        map?.isMyLocationEnabled = false
    }

    open fun hideMyLocationMarker() {
        location?.setLocationVisible(false)
        map?.isMyLocationEnabled = false
    }

    fun createCommonPoiSelectParam(context: Context, addressType: Int): PoiSelectParam<*, RpcCity> {
        val param: PoiSelectParam<Any, RpcCity> = PoiSelectParam()
        val addressParam: RpcPoiBaseInfo = RpcPoiBaseInfo()
        param.currentAddress = addressParam
        param.addressType = addressType
        param.productid = 430
        param.accKey = "YOUR_ACC_KEY"
        // Each field is read from LocationController separately, so the address reflects its state
        // at this moment; note that poi_id receives addressDetail.
        param.currentAddress.lat = LocationController.getInstance().getLatitude(context)
        param.currentAddress.lng = LocationController.getInstance().getLongitude(context)
        param.currentAddress.city_id = LocationController.getInstance().cityId
        param.currentAddress.city_name = LocationController.getInstance().cityName
        param.currentAddress.displayname = LocationController.getInstance().displayName
        param.currentAddress.address = LocationController.getInstance().addressString
        param.currentAddress.poi_id = LocationController.getInstance().addressDetail
        param.getUserInfoCallback = KFDJBaseMapScene.GetUserInfoCallback()
        param.managerCallback = KFDJBaseMapScene.GetManagerCallback()
        // 设置预计用车时间, 格式: Unix时间戳(秒)
        param.departure_time = (System.currentTimeMillis() / 1000).toString()
        // 设置地图类型
        param.mapType = "dmap"
        // 设置请求类型
        param.requesterType = "1"
        // 设置坐标系
        param.coordinateType = "gcj02"
        LogUtil.d("createPoiSelectParam $param")
        return param
    }
}
