/*
 * Adapts the map flow's main-page scene for the home screen. It switches the map to the 2D drive
 * main page, keeps the controller that call returns, and relays the scene's location and departure
 * callbacks to listeners registered through the add and remove methods. switchHomeMapScene has to
 * run first: until then homeController is null, so the later calls into the map do nothing.
 * Location fixes, whether last known or freshly requested, reach the controller only through
 * noticeHomeLocationUpdate, which also checks the user's location setting. getAddressParam builds
 * selector parameters from the shared start and end pois, and startPoiSelector passes them to the
 * controller with the hosting fragment.
 */
package com.lorretro.djcar.business.common.map.mapscene

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.loc.business.LocationHelper
import com.didi.map.flow.component.departure.IDepartureChangeListener
import com.didi.map.flow.scene.mainpage.IMainPageSceneController
import com.didi.map.flow.scene.mainpage.MainPageSceneParam
import com.didi.map.flow.scene.mainpage.car.ICarMainPageController
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.didi.map.flow.component.departure.IGetLoactionInterface
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.activitydelegate.location.LocationSystemSwitchManager
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.map.DIDILocationListenerAdapter
import com.zenvinia.sdk.map.KFLocationApollo
import com.zenvinia.sdk.map.LocationPerformer
import com.zenvinia.sdk.util.ActivityCompatUtils
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.business.common.map.listener.IKFDJDepartureChangeListener
import com.lorretro.djcar.business.common.map.listener.IKFDJHomeMapScene
import com.lorretro.djcar.business.common.map.listener.IKFDJLocationListener
import com.lorretro.djcar.common.util.getContext
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.RpcPoi

class KFDJHomeMapScene(val fragment: Fragment?) : KFDJBaseMapScene(), IKFDJHomeMapScene {
    /**
     * Both listener lists are created on the first add and stay null until then, so dispatching
     * through ?. reaches nobody. Duplicates are kept: a listener added twice is notified twice,
     * and each remove call takes out one entry.
     */
    private var departureListeners: ArrayList<IKFDJDepartureChangeListener>? = null
    private var locationListeners: ArrayList<IKFDJLocationListener>? = null
    /**
     * Set by switchHomeMapScene. Every map call in this class goes through it with ?., so those
     * calls are silently skipped while it is null.
     */
    private var homeController: IMainPageSceneController? = null

    override fun addDepartureChangeListener(listener: IKFDJDepartureChangeListener?) {
        // A null listener is ignored, so the lists never hold null.
        listener ?: return
        if (departureListeners == null) {
            departureListeners = ArrayList()
        }
        departureListeners?.add(listener)
    }

    override fun addLocationListener(listener: IKFDJLocationListener?) {
        listener ?: return
        if (locationListeners == null) {
            locationListeners = ArrayList()
        }
        locationListeners?.add(listener)
    }

    /**
     * Start and end pois come from the shared ExpressShareStore at call time, so the result
     * reflects whatever the store holds at that moment.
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
        addressParam.commonAddressControlType =
            CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
        addressParam.entrancePageId = "homepage"
        val startAddress: RpcPoi? = ExpressShareStore.getInstance().startRpcPoi
        // With no start poi, the search target is null and the start pair carries a null rpcPoi.
        addressParam.searchTargetAddress = startAddress?.base_info
        val startParam = PoiSelectPointPair()
        startParam.rpcPoi = startAddress
        addressParam.startPoiAddressPair = startParam
        val endParam = PoiSelectPointPair()
        endParam.rpcPoi = ExpressShareStore.getInstance().endRpcPoi
        addressParam.endPoiAddressPair = endParam
        // The city follows the start poi. A start poi with city_id 1 gives 1, and a missing poi or
        // base_info gives 0.
        val cityId = startAddress?.base_info?.city_id ?: 0
        addressParam.city_id = cityId
        return addressParam
    }

    override fun removeDepartureChangeListener(listener: IKFDJDepartureChangeListener?) {
        listener ?: return
        // Removing a listener that was never added, or removing before any add, changes nothing.
        departureListeners?.remove(listener)
    }

    override fun removeLocationListener(listener: IKFDJLocationListener?) {
        listener ?: return
        locationListeners?.remove(listener)
    }

    override fun resetToCurrentLatlng(padding: Padding, isReset: Boolean) {
        LogUtil.d("doBestView $padding, isReset:$isReset with: obj =[$this]")
        // There are three paths. With strict policy and a reset, one fresh fix is requested if
        // permission is held; otherwise the permission dialog is shown. In every other case the
        // controller only runs the style animation.
        if (KFLocationApollo.useStrictPolicy() && isReset) {
            if (LocationSystemSwitchManager.hasLocationPermission(getContext())) {
                // The callback runs later and reads homeController at that time, not at request
                // time. On success the map recentres on the fix. On error it falls back to the
                // same style animation as the non-strict path.
                LocationPerformer.getInstance().requestLocationUpdateOnce(getContext(),
                    object :
                        DIDILocationListenerAdapter() {
                        override fun onLocationChanged(didiLocation: DIDILocation) {
                            homeController?.resetToCurrentLatlng(
                                padding,
                                LatLng(didiLocation.latitude, didiLocation.longitude),
                                isReset
                            )
                        }

                        override fun onLocationError(errorCode: Int, errInfo: ErrInfo) {
                            homeController?.startMapStyleAnimation(padding)
                        }
                    })
            } else {
                (getContext() as? FragmentActivity ?: return).run {
                    // Permission is checked again here. If the context is not a FragmentActivity,
                    // the method returns and neither a dialog nor any controller call happens.
                    if (!LocationSystemSwitchManager.hasLocationPermission(getContext())) {
                        ActivityCompatUtils.showDialog(
                            this, arrayOf(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        )
                    }
                }
            }
        } else {
            homeController?.startMapStyleAnimation(padding)
        }
    }

    override fun setPinHeaderClickListener(callBack: () -> Unit) {
        // Nothing is stored for later. If this runs before switchHomeMapScene, the callback is
        // never registered.
        homeController?.setPinHeaderClickListener {
            callBack()
        }
    }

    override fun startPoiSelector(addressSelectParam: PoiSelectParam<*, *>, requestCode: Int, isForceIntoSug: Boolean) {
        // The fragment is passed through as given and may be null.
        homeController?.selectAllPoi(fragment, addressSelectParam, requestCode, isForceIntoSug)
    }

    override fun switchHomeMapScene(mainPageSceneParam: MainPageSceneParam) {
        // The parameter fields are filled after super and before switch2DDriveMainPageScene,
        // because the scene is built from them.
        super.switchHomeMapScene(mainPageSceneParam)
        mainPageSceneParam.apply {
            // The this@ qualifier is required. Inside apply, a bare locationListener would resolve
            // to the parameter's own property.
            locationListener = this@KFDJHomeMapScene.locationListener
            // A location request from the map uses the last fix, or asks for one fresh fix.
            locationGetter = IGetLoactionInterface { needLocation, _ ->
                val location = LocationPerformer.getInstance().getLastKnownLocation(getContext())
                // A last known fix is used even when needLocation is false. With no fix and
                // needLocation false, nothing is sent. For the fresh request, only the success
                // callback is overridden.
                if (location != null) {
                    noticeHomeLocationUpdate(location)
                } else if (needLocation) {
                    LocationPerformer.getInstance().requestLocationUpdateOnce(getContext(),
                        object : DIDILocationListenerAdapter() {
                            override fun onLocationChanged(didiLocation: DIDILocation) {
                                noticeHomeLocationUpdate(didiLocation)
                            }
                        })
                }
            }
            departurechange = departureChangeListener
        }
        // If mapFlowPresenter is null, homeController becomes null and all later controller calls
        // are skipped.
        homeController = mapFlowPresenter?.switch2DDriveMainPageScene(mainPageSceneParam)
        showMyLocationMarker()
        // Traffic is turned off after the switch. A missing business context or map skips this
        // step.
        BusinessContextManager.getInstance().curBusinessContext?.map?.isTrafficEnabled = false
    }

    // Passes a location to the home controller only while location use is enabled for the user.
    private fun noticeHomeLocationUpdate(location: DIDILocation) {
        // When the user has location disabled, every fix is dropped here.
        if (UserStateService.enableLocation()) {
            // This assumes the controller returned for the 2D drive scene implements
            // ICarMainPageController. Any other controller type makes the cast throw.
            homeController?.let {
                (it as ICarMainPageController).onLocationUpdate(location)
            }
        }
    }

    /**
     * This listener is handed to the map in switchHomeMapScene. Each callback is forwarded to
     * every registered location listener in insertion order.
     */
    private val locationListener = object : LocationHelper.LocationListener {
        override fun onLocating() {
            locationListeners?.forEach {
                it.onLocating()
            }
        }

        override fun onLocationErr(errorType: Int, errorInfo: ErrInfo?) {
            locationListeners?.forEach {
                it.onLocationErr(errorType, errorInfo)
            }
        }

        override fun onLocationUpdate(location: DIDILocation?) {
            locationListeners?.forEach {
                it.onLocationUpdate(location)
            }
        }

        // This error variant is forwarded under a different name, as onStatusUpdate, with its
        // three arguments unchanged.
        override fun onLocationError(s: String?, i: Int, s1: String?) {
            locationListeners?.forEach {
                it.onStatusUpdate(s, i, s1)
            }
        }
    }

    /**
     * Each departure callback is forwarded under a pin-oriented name. City changes go to
     * onPinCityChanged and address changes go to onPinPoiChanged.
     */
    private val departureChangeListener = object : IDepartureChangeListener {
        override fun onDepartureCityChanged(departureAddress: DepartureAddress?) {
            departureListeners?.forEach {
                it.onPinCityChanged(departureAddress)
            }
        }

        override fun onStartDragging() {
            departureListeners?.forEach {
                it.onStartDragging()
            }
        }

        // The string argument is dropped, and listeners receive only the coordinate.
        override fun onDepartureLoading(departureLatLng: LatLng?, s: String?) {
            departureListeners?.forEach {
                it.onPinLoading(departureLatLng)
            }
        }

        override fun onDepartureAddressChanged(departureAddress: DepartureAddress?) {
            departureListeners?.forEach {
                it.onPinPoiChanged(departureAddress)
            }
        }

        override fun onFetchAddressFailed(departureAddress: DepartureAddress?) {
            departureListeners?.forEach {
                it.onPinFetchPoiFailed(departureAddress)
            }
        }
    }

    // Forwards a changed location to the map scene when notifying is enabled.
    class LocationToUpdateListener(
        private val notifyEnabled: Boolean,
        private val mapScene: KFDJHomeMapScene) : DIDILocationListenerAdapter() {
        /**
         * notifyEnabled is fixed at construction, so an instance built with false drops every fix.
         * Being nested, this class can call the outer class's private method.
         */
        override fun onLocationChanged(didiLocation: DIDILocation) {
            if (notifyEnabled) {
                mapScene.noticeHomeLocationUpdate(didiLocation)
            }
        }
    }
}
