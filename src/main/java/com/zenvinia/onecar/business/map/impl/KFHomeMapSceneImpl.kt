package com.zenvinia.onecar.business.map.impl

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.departure.IDepartureChangeListener
import com.didi.map.flow.component.departure.IDeparturePinInfo
import com.didi.map.flow.component.departure.IGetLoactionInterface
import com.didi.one.login.LoginFacade
import com.didi.map.flow.presenter.MapFlowPresenter
import com.didi.map.flow.scene.global.IPaddingGetter
import com.didi.map.flow.scene.mainpage.MainPageSceneParam
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor
import com.didi.map.flow.scene.mainpage.car.ICarMainPageController
import com.didi.map.flow.scene.mainpage.car.track.ErrorType
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.zenvinia.onecar.business.map.KFBaseMapScene
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.business.map.listener.IKFHomeMapScene
import com.zenvinia.onecar.lorretro.component.formaddress.presenter.SearchTextCallback
import com.zenvinia.rider.R
import com.zenvinia.sdk.KFConst
import com.lorretro.commonbiz.util.KFCommonMapUtils
import com.lorretro.commonbiz.util.MapBizIdGetterDefImpl
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.city.RpcCity

/**
 * Bridges the onecar home page to the map SDK's car main-page scene (departure pin, cars around,
 * location). Until switchToHomeMapScene runs, controller is null and every call does nothing.
 */
class KFHomeMapSceneImpl(val context: Context?, val fragment: Fragment?) : KFBaseMapScene(), IKFHomeMapScene {

    private var controller: ICarMainPageController? = null

    override fun switchToHomeMapScene(
        departureChangeListener: IDepartureChangeListener,
        departureCityChangedListener: MapFlowPresenter.OnDepartureCityChangedListener,
        getLocationListener: IGetLoactionInterface,
        getCapacitiesListener: ICapacitiesGetter,
        getPaddingListener: IPaddingGetter
    ) {
        val param = MainPageSceneParam()
        param.context = context
        param.departurechange = departureChangeListener
        // Only the city change is passed on; the other departure events go to departurechange.
        param.mDepartureCityChangedListener = object : IDepartureChangeListener {
            override fun onDepartureAddressChanged(departureAddress: DepartureAddress?) {}
            override fun onDepartureCityChanged(departrueAddress: DepartureAddress?) {
                departureCityChangedListener.onDepartureCityChanged(departrueAddress)
            }
            override fun onStartDragging() {}
            override fun onFetchAddressFailed(departureAddress: DepartureAddress?) {}
            override fun onDepartureLoading(startLatlng: LatLng?, token: String?) {}
        }
        param.locationGetter = getLocationListener
        param.capacitiesGetter = getCapacitiesListener
        param.paddingGetter = getPaddingListener
        param.bizIdGetter = MapBizIdGetterDefImpl()
        param.accessKeyId = KFConst.ACCESS_KEY_ID
        // The pin's requests carry the signed-in passenger and the form's departure time (seconds).
        param.pinInfo = object : IDeparturePinInfo {
            override fun getToken(): String? = LoginFacade.c()
            override fun getPhone(): String? = LoginFacade.b()
            override fun getPassengerId(): String? = LoginFacade.d()
            override fun getPoiAddress(): String? = null
            override fun getPoiCategory(): String? = null
            override fun getPoiName(): String? = null
            override fun getTimestamp(): Long = 0
            override fun getDepartureTime(): Long =
                FormStore.getInstance().timestamp.let { if (it == 0L) System.currentTimeMillis() else it } / 1000
        }
        // The nearby cars are drawn with the ride's car icon.
        param.carBitmapDescriptor = object : ICarBitmapDescriptor {
            override fun a(): BitmapDescriptor = BitmapDescriptorFactory.fromResource(context, R.drawable.oc_map_fastcar_driver)
            override fun b(): BitmapDescriptor = a()
        }
        controller = mapFlowPresenter?.switchToCarMainPage(param)
        showMyLocationMarker()
    }

    /**
     * Opens the address picker for the given address type (1 pickup, 2 destination), prefilled with
     * the form's start and end.
     */
    override fun startPoiSelector(requestCode: Int, addressType: Int, isForceIntoSug: Boolean, query: String?) {
        val ctx = context ?: return
        val param = createCommonPoiSelectParam(ctx, addressType)
        param.accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
        param.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
        param.entrancePageId = "homepage"
        param.query = query
        param.searchTextCallback = SearchTextCallback() // a share code typed in the search goes to KouLingHelper
        val startRpcPoi = KFCommonMapUtils.getStartRpcPoi()
        param.searchTargetAddress = startRpcPoi?.base_info
        param.startPoiAddressPair = PoiSelectPointPair().apply { rpcPoi = startRpcPoi }
        param.endPoiAddressPair = PoiSelectPointPair().apply { rpcPoi = KFCommonMapUtils.getEndRpcPoi() }
        param.city_id = startRpcPoi?.base_info?.city_id ?: 0
        controller?.selectAllPoi(fragment, param, requestCode, isForceIntoSug)
    }

    override fun resetToCurrentLatLng(padding: Padding?, isClick: Boolean, locLatLng: LatLng?) {
        if (locLatLng != null) {
            controller?.resetToCurrentLatlng(padding, locLatLng, isClick)
        } else {
            controller?.resetToCurrentLatlng(padding, isClick)
        }
    }

    override fun setPinHeaderClickListener(listener: View.OnClickListener) {
        controller?.setPinHeaderClickListener(listener)
    }

    override fun setOnTouchListener(listener: View.OnTouchListener) {
        mapFlowView?.setOnTouchListener(listener)
    }

    override fun clear() {
        mapFlowPresenter?.clear()
        controller = null
    }

    override fun removeBubble() {
        controller?.removeBubble()
    }

    /** A city picked by the user moves the departure pin to that city's centre. */
    override fun handleChangeCityEvent(city: RpcCity) {
        controller?.setPinPosition(LatLng(city.lat, city.lng))
    }

    /** A launch time is known only for the first fill after a cold start. */
    override fun fillStartPoiByError(error: ErrorType?, coldStartTime: Long) {
        controller?.fillStartPoiByError(error, coldStartTime > 0)
    }

    override fun fillStartPoiByPoi(poi: RpcPoi?, coldStartTime: Long) {
        controller?.fillStartPoiByPoi(poi, coldStartTime > 0)
    }

    override fun getEndAddressRpcPoiAsync(userId: String?, cityId: Int, callback: (RpcPoi?) -> Unit) {
        controller?.getEndAddressRpcPoiAsync(userId, cityId) {
            callback(it)
            null
        }
    }

    override fun showLocationMarker() {
        showMyLocationMarker()
    }

    override fun doBestView(padding: Padding) {
        controller?.resetToCurrentLatlng(padding)
    }

    override fun updateLocation(location: DIDILocation?) {
        controller?.onLocationUpdate(location)
    }

    override fun updateCarSlidingInterval(interval: Int) {
        controller?.updateCarSlidingInterval(interval)
    }
}
