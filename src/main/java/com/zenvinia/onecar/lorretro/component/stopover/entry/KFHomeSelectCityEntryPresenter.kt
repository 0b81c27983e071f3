/*
 * Drives the home city selection entry. bindData writes the stopover flag into the shared
 * FormStore and shows the city name or a resource fallback. Two city change events each rebuild a
 * parameter map and refresh the attached component, deduplicated by one shared cityId. A click
 * requires at least partial authorization, then opens the native city list seeded with the located
 * city.
 */
package com.zenvinia.onecar.lorretro.component.stopover.entry

import android.os.Bundle

import com.didi.one.login.CoreLoginFacade
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.bronzedoor.base.BDComponentRefresher
import com.zenvinia.onecar.lorretro.bronzedoor.base.IBronzeDoorDataDispatcher
import com.zenvinia.onecar.lorretro.component.formaddress.tab.store.KfHomeDiversionDataStore
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.utils.OmegaUtils
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationUtil
import com.zenvinia.sdk.citylist.model.CityParam
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import com.zenvinia.travel.psnger.model.event.CityChangEvent
import com.sdk.poibase.model.city.RpcCity

class KFHomeSelectCityEntryPresenter(
    val params: ComponentParams,
    val presenterGroup: PresenterGroup<*>,
) : IPresenter<IKFHomeSelectCityEntryView>(params.activity),
    IBronzeDoorDataDispatcher<KFHomeSelectCityEntryModel>,
    IKFHomeSelectCityEntryViewCallback {
    /**
     * Last shown name, also sent with click tracking; null until bindData runs.
     */
    private var cityName: String? = null
    /**
     * City id of the last accepted change, shared by both listeners; null lets the first positive
     * id through.
     */
    private var cityId: Int? = null
    /**
     * While null, accepted city changes still update cityId but refresh nothing.
     */
    private var bdComponentRefresher: BDComponentRefresher? = null

    override fun attachBDPage(bdCompRefresher: BDComponentRefresher) {
        bdComponentRefresher = bdCompRefresher
    }

    fun bindData(model: KFHomeSelectCityEntryModel?) {
        // A null model or any value other than 1, such as 0 or 2, sets false.
        FormStore.getInstance().isSupportStopover = (model?.isSupportStopover == 1)
        cityName = model?.cityName
        // The literal text "null" counts as a missing name.
        if (cityName.isNullOrEmpty() || cityName == "null") {
            cityName = KotlinUtils.getApplicationContext().resources.getString(R.string.kf_home_select_city_entry_default_name)
        }
        view.setCityName(cityName ?: return)
    }

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        subscribeEvent("event_home_city_changed", object : BaseEventPublisher.OnEventListener<CityChangEvent> {
            override fun onEvent(eventName: String?, event: CityChangEvent?) {
                // Ids of zero or below are ignored and leave cityId unchanged.
                if (event != null && event.cityId > 0) {
                    // Events 12, 12, 15 refresh for 12, skip the second 12, then refresh for 15.
                    if (cityId == null || cityId != event.cityId) {
                        cityId = event.cityId
                        val activityParams: HashMap<String, Any> =
                            ActivityInfoViewModel.getActivityInfoParams(1)
                        val params = hashMapOf<String, Any?>(
                            "trip_cityid" to event.cityId,
                            "isFirstOpen" to 0,
                            "city_id" to BaseRequest.getLocationCityId().toString(),
                            "kf_traffic_id" to KfHomeDiversionDataStore.kfTrafficId,
                        )
                        // Added last, so activity keys that match the ones above replace them.
                        params.putAll(activityParams)
                        // With no refresher attached the change is lost: cityId is already stored,
                        // so the same id arriving again is skipped.
                        bdComponentRefresher?.refreshComponent(params as Map<String, Any>)
                    }
                }
            }
        })
            .autoRelease()

        // Same as above; since cityId is shared, an id accepted from either event is skipped by
        // the other.
        subscribeEvent("event_home_city_changed_from_start", object : BaseEventPublisher.OnEventListener<CityChangEvent> {
            override fun onEvent(eventName: String?, event: CityChangEvent?) {
                if (event != null && event.cityId > 0) {
                    if (cityId == null || cityId != event.cityId) {
                        cityId = event.cityId
                        val activityParams: HashMap<String, Any> =
                            ActivityInfoViewModel.getActivityInfoParams(1)
                        val params = hashMapOf<String, Any?>(
                            "trip_cityid" to event.cityId,
                            "isFirstOpen" to 0,
                            "city_id" to BaseRequest.getLocationCityId().toString(),
                            "kf_traffic_id" to KfHomeDiversionDataStore.kfTrafficId,
                        )
                        params.putAll(activityParams)
                        bdComponentRefresher?.refreshComponent(params as Map<String, Any>)
                    }
                }
            }
        })
            .autoRelease()
    }

    override fun onBDDataLoad(data: KFHomeSelectCityEntryModel?) {
    }

    override fun onEntryClick() {
        // Tracked before the login check, so clicks that only start login are counted too.
        OmegaUtils.trackEvent("kf_change_city_icon_ck", mapOf("city_name" to cityName))
        // 未达到部分授权状态时先去登录
        if (UserStateService.state.value < UserStateService.UserState.PartialAuthorized.value) {
            CoreLoginFacade.startLogin(context)
            return
        }
        val cityParam = CityParam()
        cityParam.productId = 430
        cityParam.accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
        val nowCity = RpcCity()
        // Seeded from the device location, not from the cityId or cityName this presenter holds.
        nowCity.cityId = LocationController.getInstance().cityId
        nowCity.name = LocationController.getInstance().cityName
        cityParam.currentCity = nowCity
        cityParam.isShowAllCity = true
        cityParam.isGatherCity = true
        val bundle = Bundle().apply {
            putSerializable("ExtraCityParam", cityParam)
        }
        KFFrameNavigationUtil.gotoNativePage("kfhxztravel://king_flower/cityList", true, bundle)
    }
}
