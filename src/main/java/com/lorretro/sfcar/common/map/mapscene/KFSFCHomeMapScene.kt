/*
 * Binds the home page to the map flow: switchHomeMapScene puts this class's location listener,
 * location getter and departure listener on the scene parameter, switches the map to the main-page
 * scene and keeps the controller it returns. Location and departure-pin events from the map then
 * go out to the listeners registered through the add and remove methods. Location fixes reach the
 * controller only through noticeHomeLocationUpdate, which drops them while location is disabled
 * for the user. Until switchHomeMapScene has run, the controller is null and every
 * controller-backed method does nothing.
 */
package com.lorretro.sfcar.common.map.mapscene

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.view.MotionEvent
import android.view.View
import com.didi.map.flow.component.departure.IGetLoactionInterface
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.loc.business.LocationHelper
import com.didi.map.flow.component.departure.IDepartureChangeListener
import com.didi.map.flow.scene.mainpage.MainPageSceneParam
import com.didi.map.flow.scene.mainpage.car.ICarMainPageController
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.ErrInfo

import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.activitydelegate.location.LocationSystemSwitchManager
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.map.DIDILocationListenerAdapter
import com.zenvinia.sdk.map.KFLocationApollo
import com.zenvinia.sdk.map.LocationPerformer
import com.zenvinia.sdk.util.ActivityCompatUtils
import com.lorretro.commonbiz.util.KFCommonMapUtils
import com.lorretro.sfcar.common.map.listener.IKFSFCDepartureChangeListener
import com.lorretro.sfcar.common.map.listener.IKFSFCHomeMapScene
import com.lorretro.sfcar.common.map.listener.IKFSFCLocationListener
import com.lorretro.sfcar.common.util.getContext
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.model.CommonAddressControlType

class KFSFCHomeMapScene(val fragment: Fragment?) : KFSFCBaseMapScene(), IKFSFCHomeMapScene {

    /**
     * Set by switchHomeMapScene and replaced on each call; it is null before that, so each
     * controller call below is skipped until then.
     */
    private var controller: ICarMainPageController? = null

    /**
     * Created on the first add; a listener added twice is kept twice and called twice, and remove
     * takes out one occurrence.
     */
    private var locationListeners: ArrayList<IKFSFCLocationListener>? = null

    override fun getHomeController() = controller

    override fun addLocationListener(locationListener: IKFSFCLocationListener?) {
        locationListener ?: return
        if (locationListeners == null) {
            locationListeners = ArrayList()
        }
        locationListeners?.add(locationListener)
    }

    override fun removeLocationListener(locationListener: IKFSFCLocationListener?) {
        locationListener ?: return
        locationListeners?.remove(locationListener)
    }

    /**
     * Given to the map scene as its location listener, and relays each callback to the registered
     * listeners in the order they were added; with no list yet, nothing happens.
     */
    private val locationListener = object : LocationHelper.LocationListener {
        override fun onLocating() {
            locationListeners?.forEach {
                it.onLocating()
            }
        }

        override fun onLocationErr(error: Int, errInfo: ErrInfo?) {
            locationListeners?.forEach {
                it.onLocationErr(error, errInfo)
            }
        }

        override fun onLocationUpdate(location: DIDILocation?) {
            locationListeners?.forEach {
                it.onLocationUpdate(location)
            }
        }

        // The map's provider-status callback is passed on as onStatusUpdate.
        override fun onLocationError(provider: String?, status: Int, extras: String?) {
            locationListeners?.forEach {
                it.onStatusUpdate(provider, status, extras)
            }
        }

    }

    private var departureListeners: ArrayList<IKFSFCDepartureChangeListener>? = null

    override fun addDepartureChangeListener(departureListener: IKFSFCDepartureChangeListener?) {
        departureListener ?: return
        if (departureListeners == null) {
            departureListeners = ArrayList()
        }
        departureListeners?.add(departureListener)
    }

    override fun removeDepartureChangeListener(departureListener: IKFSFCDepartureChangeListener?) {
        departureListener ?: return
        departureListeners?.remove(departureListener)
    }

    /**
     * Relays departure-pin events to the registered listeners under pin names; the request id of a
     * loading event is not passed on.
     */
    private val departureListener = object : IDepartureChangeListener {
        override fun onDepartureLoading(latLng: LatLng?, requestId: String?) {
            departureListeners?.forEach {
                it.onPinLoading(latLng)
            }
        }

        override fun onDepartureCityChanged(fusionAddress: DepartureAddress?) {
            departureListeners?.forEach {
                it.onPinCityChanged(fusionAddress)
            }
        }

        override fun onDepartureAddressChanged(fusionAddress: DepartureAddress?) {
            departureListeners?.forEach {
                it.onPinPoiChanged(fusionAddress)
            }
        }

        override fun onFetchAddressFailed(fusionAddress: DepartureAddress?) {
            departureListeners?.forEach {
                it.onPinFetchPoiFailed(fusionAddress)
            }
        }

        override fun onStartDragging() {
            departureListeners?.forEach {
                it.onStartDragging()
            }
        }

    }

    /**
     * The base switch runs first, and the hooks are set on the parameter before it goes to the
     * presenter, so the new scene is built with them.
     */
    override fun switchHomeMapScene(mainPageSceneParam: MainPageSceneParam) {
        super.switchHomeMapScene(mainPageSceneParam)
        mainPageSceneParam.locationListener = locationListener
        // A location request from the map uses the last fix, or asks for one fresh fix.
        mainPageSceneParam.locationGetter = IGetLoactionInterface { needLocation, _ ->
            val location = LocationPerformer.getInstance().getLastKnownLocation(getContext())
            // A cached fix is pushed to the controller even when needLocation is false; a fresh
            // request is made only when there is no cached fix and the map asked for one.
            if (location != null) {
                noticeHomeLocationUpdate(this, location)
            } else if (needLocation) {
                requestLocationOnce()
            }
        }
        mainPageSceneParam.departurechange = departureListener

        // With no presenter, controller becomes null and the controller calls that follow are
        // skipped.
        controller = getMapFlowPresenter()?.switch2SFCarMainPageScene(mainPageSceneParam)
        // The pin header opens the pickup picker, as the pickup entry does.
        controller?.setPinHeaderClickListener(View.OnClickListener { startPoiSelector(getAddressParam(1), 1, false) })

        BusinessContextManager.getInstance().getCurBusinessContext()?.getMapFlowView()
            ?.setOnTouchListener { _, event ->
                // Lifting the finger asks for a fresh location; the touch stays unconsumed.
                if (event?.actionMasked == MotionEvent.ACTION_UP) requestLocationOnce()
                false
            }
        // Runs after the switch on every call, so each return to the home scene shows the user
        // marker again and turns traffic off.
        showMyLocationMarker()
        BusinessContextManager.getInstance().getCurBusinessContext()?.getMap()?.isTrafficEnabled =
            false
    }

    /**
     * Builds the picker parameters from the current start and end points, and addressType goes to
     * the base builder; the pin header passes 1. With no start point, the search target is null
     * and city_id falls back to 0.
     */
    override fun getAddressParam(addressType: Int): PoiSelectParam<*, *> {
        val addressParam = createQuCommonAddressParam(getContext(), addressType)
        addressParam.mapType = "dmap"
        addressParam.coordinateType = "gcj02"
        addressParam.callerId = "beatles_passenger"
        addressParam.showSelectCity = false
        addressParam.showAllCity = false
        addressParam.isDisplayTrafficReport = true
        addressParam.accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
        addressParam.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
        addressParam.entrancePageId = "homepage"
        val startRpcPoi = KFCommonMapUtils.getStartRpcPoi()
        addressParam.searchTargetAddress = startRpcPoi?.base_info
        addressParam.startPoiAddressPair =
            PoiSelectPointPair().apply { rpcPoi = KFCommonMapUtils.getStartRpcPoi() }
        addressParam.endPoiAddressPair =
            PoiSelectPointPair().apply { rpcPoi = KFCommonMapUtils.getEndRpcPoi() }
        addressParam.city_id = startRpcPoi?.base_info?.city_id ?: 0
        return addressParam
    }

    /**
     * Acts only once the controller exists; the fragment, which may be null, is handed to the
     * controller as the picker's host.
     */
    override fun startPoiSelector(addressSelectParam: PoiSelectParam<*, *>, requestCode: Int, isForceIntoSug: Boolean) {
        controller?.selectAllPoi(fragment, addressSelectParam, requestCode, isForceIntoSug)
    }

    /**
     * 有些需要剧烈动画效果的重置
     * @param padding 动画缩放屏幕范围
     * @param arfscontrol 是否需要有缩放动画
     */
    override fun resetToCurrentLatlng(padding: Padding, arfscontrol: Boolean) {
        // Only the strict policy together with an animated reset checks location; every other case
        // runs just the style animation on the padding, without moving to a fix.
        if (KFLocationApollo.useStrictPolicy() && arfscontrol) {
            if (!LocationSystemSwitchManager.hasLocationPermission(getContext())) {
                // 点击重置获取定位
                (getContext() as? FragmentActivity)?.also {
                    ActivityCompatUtils.showDialog(
                        it,
                        arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    )
                }
                return
            }
            // With permission, one fresh fix is requested, and the recenter waits for it in the
            // callback.
            LocationPerformer.getInstance()
                .requestLocationUpdateOnce(getContext(), object : DIDILocationListenerAdapter() {
                    override fun onLocationChanged(didiLocation: DIDILocation) {
                        controller?.resetToCurrentLatlng(
                            padding,
                            LatLng(didiLocation.latitude, didiLocation.longitude),
                            arfscontrol
                        )
                    }

                    // A failed fix falls back to the plain style animation.
                    override fun onLocationError(error: Int, errInfo: ErrInfo) {
                        controller?.startMapStyleAnimation(padding)
                    }
                })

        } else {
            controller?.startMapStyleAnimation(padding)
        }
    }

    /**
     * One-shot request used by the location getter and by finger-up touches; the fix goes through
     * noticeHomeLocationUpdate, so the location-enabled check still applies.
     */
    private fun requestLocationOnce() {
        LocationPerformer.getInstance().requestLocationUpdateOnce(getContext(), object : DIDILocationListenerAdapter() {
            override fun onLocationChanged(didiLocation: DIDILocation) {
                noticeHomeLocationUpdate(this@KFSFCHomeMapScene, didiLocation)
            }
        })
    }

    companion object {
         /**
          * Kept in the companion so the separate location listener classes can push a fix into a
          * given scene's private controller.
          */
         fun noticeHomeLocationUpdate(scene: KFSFCHomeMapScene, location: DIDILocation) {
            // 开启定位权限之后才更新车图地图控制器中的位置信息
             if (UserStateService.enableLocation()) {
                 scene.controller?.onLocationUpdate(location)
             }
        }
    }
}
