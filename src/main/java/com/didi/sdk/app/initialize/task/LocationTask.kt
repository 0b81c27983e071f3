/*
 * Starts the location SDK at launch and, when location is allowed, asks for the current POI.
 * initLoc sets the app id, version, uid and permission strategy, then registers a listener that
 * reports the first fix once. It then logs the start time and decides whether to call locatePoi.
 * It runs on the UI thread after SwarmTask, and OtherTask and UnifyBridgeTask wait on it.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import android.text.TextUtils
import com.didi.loc.business.LocationHelper
import com.didi.loc.business.locatepoi.LocatePoiParam
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.app.initialize.templet.AbsTask
import com.didi.sdk.location.DIDILocation
import com.didi.sdk.location.DIDILocationInitializer
import com.didi.sdk.location.DIDILocationListener
import com.didi.sdk.location.ErrInfo
import com.didi.sdk.util.SystemUtil
import com.didichuxing.bigdata.dp.locsdk.Config
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.omega.sdk.Omega
import com.zenvinia.sdk.app.activitydelegate.location.LocationSystemSwitchManager
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore
import com.zenvinia.sdk.util.nation.NationTypeUtil
import com.sdk.poibase.TrackMainPageElementLaunch

class LocationTask : AbsTask<Application, Int>() {

    /**
     * Cleared by the first onLocationChanged call, so the two first-location events are sent once
     * per LocationTask instance.
     */
    private var firstLocationPending = true

    companion object Key : AbsKey<LocationTask>() {
        override fun instance() = LocationTask()
    }

    override fun beforeInitSdk(application: Application): Application = application

    override fun initSdk(application: Application): Int {
        initLoc(application)
        return 1
    }

    override fun afterInitSdk(result: Int): Boolean = true

    private fun initLoc(application: Application) {
        DIDILocationInitializer.init(application)
        DIDILocationInitializer.setAppId(NationTypeUtil.getAppId())
        DIDILocationInitializer.setAppVersionName(SystemUtil.getVersionName(application))
        // 设置uid
        val uid = CoreLoginFacade.getUid()
        // With no uid yet, nothing is set here; LoginTask's login listener sets the uid later, on
        // login success.
        if (!TextUtils.isEmpty(uid)) {
            DIDILocationManager.getInstance(application).setUid(uid)
        }
        if (LocationSystemSwitchManager.isApolloSwitchOn()) {
            DIDILocationManager.getInstance(application).setLocatePermissonStrategy(Config.LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED)
        }
        // setCoordinateType is called only for the PT nation; for others it is left untouched.
        if (NationTypeUtil.isNationPT()) {
            DIDILocationInitializer.setCoordinateType(0)
        }
        val listener = object : DIDILocationListener {
            override fun onLocationChanged(didiLocation: DIDILocation) {
                if (firstLocationPending) {
                    // 首个经纬度回调时间上报初始
                    firstLocationPending = false
                    TrackMainPageElementLaunch.getInstance().trackEventInfo("loc_first_callback_time")
                    // 首次定位成功上报
                    Omega.trackEvent("firstlocate_suc")
                }
            }

            // Errors and status changes are ignored; only the first successful fix is tracked.
            override fun onError(errNo: Int, errInfo: ErrInfo) {}
            override fun onStatusUpdate(provider: String, status: Int, message: String) {}
        }
        // Fully qualified because the imported DIDILocationManager is the locsdk class, a
        // different type with the same simple name.
        com.didi.sdk.location.DIDILocationManager.getInstance().requestLocationUpdates(listener, "framework")
        // 打出首次端上定位起始时间点日志
        TrackMainPageElementLaunch.getInstance().trackEventInfo("loc_start_time")

        // Equals !apolloOn || !switchOff. With the remote switch off, location counts as open;
        // with it on, location counts as open only when the system location switch is not off.
        val locOpen = LocationSystemSwitchManager.isApolloSwitchOn() && !LocationSystemSwitchManager.isLocationSwitchOff(application) || !LocationSystemSwitchManager.isApolloSwitchOn()
        // The POI lookup also requires location permission and UserStateService.enableLocation().
        if (locOpen && LocationSystemSwitchManager.hasLocationPermission(application) && UserStateService.enableLocation()) {
            val locatePoiParam = LocatePoiParam()
            locatePoiParam.lang = MultiLocaleStore.getInstance().getLocaleCode()
            locatePoiParam.mapSdkType = "tmap"
            locatePoiParam.passengerId = CoreLoginFacade.getUid()
            locatePoiParam.token = CoreLoginFacade.getToken()
            locatePoiParam.phoneNum = CoreLoginFacade.getPhone()
            LocationHelper.getInstance(application).locatePoi(locatePoiParam)
        }
    }
}
