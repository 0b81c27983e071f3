/*
 * Resolves a passenger pick-up point and reports it to the departure change listener held in the
 * scene param. enter() registers a local broadcast receiver and, unless there is no reverse point
 * and self-location reversing is off, calls fetchDeparture with the last known device location.
 * fetchDeparture sends a start-info request through the POI base API and turns the reply into a
 * DepartureAddress; on any failure, fetchDepartureFailed reports a locally built address instead.
 * The selection pages opened by selectAllPoi, startPoiSelector and startDestinationConfirm send
 * their results back as local broadcasts, which either record history or start a new fetch.
 * isSceneValid is set by enter() and cleared by leave(), and it gates both the network callbacks
 * and the opening of selection pages.
 */
package com.didi.map.flow.scene.mainpage.minibus

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.common.map.model.LatLng
import com.didi.loc.business.LocationHelper
import com.didi.map.flow.R
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.departure.DepartureDB
import com.didi.map.flow.component.departure.IDepartureChangeListener
import com.didi.map.flow.component.departure.LocalPoiStore
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.mainpage.MainPageControllerImpl
import com.didi.map.flow.utils.LatlngUtil
import com.didi.sdk.map.language.LocaleCodeHolder
import com.didi.sdk.map.mappoiselect.DepartureControllerType
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.sdk.map.mappoiselect.util.DepartureUtil
import com.didi.sdk.util.collection.CollectionUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.IDidiAddressApi
import com.sdk.address.address.AddressException
import com.sdk.address.address.AddressResult
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.city.RpcCity
import com.sdk.poibase.model.minibus.MiniBusStationInfo
import com.sdk.poibase.model.poi.ReverseStationsInfo
import com.sdk.poibase.model.poi.StartInfoParam
import java.io.IOException
import java.util.Collections

/**
 * Both constructor arguments may be null. With a null sceneParam, fetchDeparture returns before
 * doing anything, and the two APIs are created with a null context.
 */
class NoMapMinibusMainPageScene(
    private val sceneParam: NoMapMinibusMainPageParam?,
    private val componentManager: ComponentManager?
) :
    MainPageControllerImpl(), IScene {

    companion object {
        private const val TAG: String = "NoMapMinibusMainPageScene"
    }

    /**
     * Taken from the scene param at construction and set to null by leave(). After that, enter()
     * returns right after marking the scene valid, and the fallback address gets no display text.
     */
    var context: Context? = null
    /**
     * Holds the address type of the selection last opened through realSelectAllPoi. A value of 2
     * makes the receiver only send the pick to history. The other branch refetches the departure
     * and resets this to 0.
     */
    private var addressType = 0
    private val addressApi: IDidiAddressApi

    //记录封装poiSelect的类
    private var selectParam: PoiSelectParam<*, *>? = null

    /**
     * True only between enter() and leave(). Start-info replies that arrive outside that window
     * are dropped, and selection pages are not opened.
     */
    var isSceneValid: Boolean = false
    private val poiBaseApi: IPoiBaseApi

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            PoiBaseLog.d(TAG, "onReceive() action== " + intent?.action)
            if (intent == null) return
            if (TextUtils.equals(intent.action, "sdk_address_minibus_selected_action")) {
                val addressResult: AddressResult? =
                    if (Build.VERSION.SDK_INT >= 33) {
                        intent.getSerializableExtra("minibus_address", AddressResult::class.java)
                    } else {
                        intent.getSerializableExtra("minibus_address") as? AddressResult
                    }
                PoiBaseLog.d(
                    TAG,
                    "onAddressSelected() mAddressType== $addressType, displayName== " + addressResult?.address?.base_info?.displayname
                )
                // A result with no address or no base_info is ignored, and addressType is left
                // unchanged.
                val address: RpcPoi = addressResult?.address ?: return
                val spaBaseInfo = address.base_info ?: return
                // For address type 2, the pick is only sent as history through the saved
                // selectParam, and that step is skipped if no param was saved. No departure is
                // fetched, and addressType stays 2.
                if (addressType == 2) {
                    selectParam?.let { poiBaseApi.sendHistory(it, address, null) }
                } else {
                    // Any other type makes the pick the new departure. Its city is stored, the poi
                    // is cached together with the last known latlng, and then the pick is used as
                    // the reverse point of a new fetch.
                    DepartureDB.getInstance()
                        .setCityId(spaBaseInfo.city_id)

                    LocalPoiStore.saveLocalPoi(
                        spaBaseInfo.city_id,
                        LatLng(spaBaseInfo.lat, spaBaseInfo.lng),
                        LatlngUtil.getLastLatLng(this@NoMapMinibusMainPageScene.context)
                    )
                    // A missing or non-Boolean "rec" extra counts as false, which gives the
                    // request source "sug_poi".
                    val isRec: Boolean = (if (Build.VERSION.SDK_INT >= 33) {
                        intent.getSerializableExtra("rec", Boolean::class.javaObjectType)
                    } else {
                        intent.getSerializableExtra("rec") as? Boolean
                    }) ?: false
                    val sugOrRec = if (isRec) "rec_poi" else "sug_poi"
                    val lastLocation = this@NoMapMinibusMainPageScene.context?.let {
                        LocationHelper.getInstance(
                            it.applicationContext
                        ).lastLocation
                    }
                    val locLatLng =
                        lastLocation?.let { LatLng(it.latitude, it.longitude) }
                    // A location coordinate type of 0 maps to "wgs84" and any other value to
                    // "gcj02". With no location, the empty string is passed, and fetchDeparture
                    // turns it into "gcj02".
                    val coordinateType = if (lastLocation != null) {
                        if (lastLocation.coordinateType.toInt() == 0) "wgs84" else "gcj02"
                    } else {
                        ""
                    }
                    val latLng = LatLng(spaBaseInfo.lat, spaBaseInfo.lng)
                    // With no last location, locLatLng is null, so the request carries only the
                    // reverse point. The accuracy 0 and empty provider are then never copied into
                    // it.
                    fetchDeparture(
                        locLatLng,
                        latLng,
                        coordinateType,
                        lastLocation?.accuracy ?: 0f,
                        lastLocation?.provider ?: "",
                        sugOrRec
                    )
                    addressType = 0
                }
            }
            // This check is a separate if, not an else, so it is evaluated even after the minibus
            // branch. If the chosen city equals the city in DepartureDB, for example 5 and 5, only
            // a log line is written.
            if (TextUtils.equals(intent.action, "sdk_address_city_selected_action")) {
                val city: RpcCity? =
                    if (Build.VERSION.SDK_INT >= 33) {
                        intent.getSerializableExtra("city", RpcCity::class.java)
                    } else {
                        intent.getSerializableExtra("city") as? RpcCity
                    }
                var locLatLng: LatLng? = null
                var coordinateType: String? = ""
                if (city != null && DepartureDB.getInstance()
                        .cityId == city.cityId
                ) {
                    PoiBaseLog.i(TAG, "The same city id: " + city.cityId)
                } else {
                    // If the city is the one cached by LocalPoiStore, is not -1, and a cached
                    // latlng exists, the device location is used first and the cached poi latlng
                    // second. Otherwise the city's own lat/lng and coordinate type are used. A
                    // null city reaches fetchDeparture with no location at all.
                    if (city != null && city.cityId == LocalPoiStore.poiId && LocalPoiStore.poiLatLng != null
                        && city.cityId != -1
                    ) {
                        val lastLocation = this@NoMapMinibusMainPageScene.context?.let {
                            LocationHelper.getInstance(
                                it.applicationContext
                            ).lastLocation
                        }
                        if (lastLocation != null) {
                            locLatLng = LatLng(lastLocation.latitude, lastLocation.longitude)
                            coordinateType =
                                if (lastLocation.coordinateType.toInt() == 0) "wgs84" else "gcj02"
                        } else {
                            locLatLng = LocalPoiStore.poiLatLng
                            coordinateType = city.coordinate_type
                        }
                    } else if (city != null) {
                        locLatLng = LatLng(city.lat, city.lng)
                        coordinateType = city.coordinate_type
                    }
                    // No reverse point is given, so fetchDeparture uses locLatLng for the reverse
                    // fields as well. An empty coordinate type becomes "gcj02".
                    fetchDeparture(
                        locLatLng,
                        null,
                        if (TextUtils.isEmpty(coordinateType)) "gcj02" else coordinateType,
                        0f,
                        "",
                        "change_city"
                    )
                }
            }
        }
    }

    /**
     * Both APIs are created once here. The POI base API is created in roaming mode only when the
     * param's isRoaming is true, and a null param counts as false.
     */
    init {
        this.context = sceneParam?.context
        addressApi = DidiAddressApiFactory.createDidiAddress(sceneParam?.context)
        poiBaseApi =
            PoiBaseApiFactory.createDidiApi(sceneParam?.context, sceneParam?.isRoaming ?: false)
    }

    /**
     * Picks the reverse point as reverseLatLng if present, otherwise locLatLng. For example, a
     * picked poi at (31.2, 121.4) with the device at (31.0, 121.0) reverses at the poi, while the
     * user fields still carry the device point. The listener's onDepartureLoading fires before the
     * request is sent.
     */
    private fun fetchDeparture(
        locLatLng: LatLng?,
        reverseLatLng: LatLng?,
        coordinateType: String?,
        accuracy: Float,
        provider: String,
        operation: String
    ) {
        PoiBaseLog.i(
            TAG,
            "fetchDeparture() locLatLng== $locLatLng, reverseLatLng== $reverseLatLng, coordinateType== $coordinateType, accuracy== $accuracy, provider== $provider, operation== $operation"
        )
        // Without a scene param, not even the loading callback is sent.
        val param: NoMapMinibusMainPageParam = sceneParam ?: return
        var latlng: LatLng? = null
        if (reverseLatLng != null) {
            latlng = LatLng(reverseLatLng.latitude, reverseLatLng.longitude)
        } else if (locLatLng != null) {
            latlng = LatLng(locLatLng.latitude, locLatLng.longitude)
        }
        // A null or empty coordinate type becomes "gcj02". This same value is used for the loading
        // callback and for the request.
        val type = if (TextUtils.isEmpty(coordinateType)) "gcj02" else coordinateType
        param.departureChangeListener?.onDepartureLoading(latlng, type)

        val startInfoParam = StartInfoParam()
        startInfoParam.productid = param.bizId?.bizId ?: 0
        startInfoParam.acckey = param.bizId?.acckey
        // When no point is known, the reverse fields keep StartInfoParam's defaults. The user
        // position, accuracy and provider are set only from a real locLatLng.
        if (latlng != null) {
            startInfoParam.reverseLat = latlng.latitude
            startInfoParam.reverseLng = latlng.longitude
        }
        if (locLatLng != null) {
            startInfoParam.userLng = locLatLng.longitude
            startInfoParam.userLat = locLatLng.latitude
            startInfoParam.accuracy = accuracy
            startInfoParam.provider = provider
        }
        val config = param.businessConfig
        if (config != null) {
            // An empty callerId or extendParam leaves the StartInfoParam defaults untouched.
            if (!TextUtils.isEmpty(config.callerId)) {
                startInfoParam.callerId = config.callerId
            }
            if (!TextUtils.isEmpty(config.extendParam)) {
                startInfoParam.extendParams = config.extendParam
            }
        }
        startInfoParam.isPassenger = true
        startInfoParam.coordinateType = type
        startInfoParam.token = param.userInfo?.token
        startInfoParam.phoneNum = param.userInfo?.phoneNum
        startInfoParam.passengerId = param.userInfo?.passengerId
        // Set to the request moment in epoch milliseconds.
        startInfoParam.departureTime = System.currentTimeMillis()
        startInfoParam.mapSdkType = "dmap"
        startInfoParam.filterRec = param.filterRec
        startInfoParam.lang = LocaleCodeHolder.getInstance().currentLang
        startInfoParam.requsterType = com.didi.sdk.map.common.base.util.CommonPoiSelectUtil.getRequesterType(param.context)
        startInfoParam.requestSrcType = operation
        // The start point is copied only when odGetter supplies one. The destination is copied
        // only when its base info is not empty.
        param.odGetter?.start?.let { startInfoParam.startPoint = it }
        val dest: RpcPoi? = param.odGetter?.dest
        if (dest != null && dest.isBaseInforNotEmpty()) {
            startInfoParam.destPoint = dest.base_info
        }
        // Both callbacks close over latlng, so the fallback address uses the point that was
        // actually requested.
        poiBaseApi.startInfo(startInfoParam, object : IHttpListener<ReverseStationsInfo?> {
            override fun onFail(e: IOException?) {
                // A reply that arrives after leave() is dropped without notifying the listener.
                if (!isSceneValid) {
                    PoiBaseLog.i(TAG, "isSceneValid not valid!")
                    return
                }
                fetchDepartureFailed(latlng)
            }

            override fun onSuccess(departure: ReverseStationsInfo?) {
                if (!isSceneValid) {
                    PoiBaseLog.i(TAG, "isSceneValid not valid!")
                    return
                }
                PoiBaseLog.i(TAG, "fetchDepartureSuccess() errno== " + departure?.errno)

                // A null reply or a non-zero errno is reported through the fallback path.
                if (departure == null || departure.errno != 0) {
                    fetchDepartureFailed(latlng)
                    return
                }
                val recStartPoints = departure.getRecStartPoints()
                val rgeoPoints: List<RpcPoi>? = departure.list
                // The fallback is used only when both the recommended start points and the
                // reverse-geocoded list are empty.
                if (CollectionUtil.isEmpty(recStartPoints) && CollectionUtil.isEmpty(
                        rgeoPoints
                    )
                ) {
                    PoiBaseLog.i(TAG, "fetchDepartureSuccess() recStartPoints and rgeoPoints is empty!")
                    fetchDepartureFailed(latlng)
                    return
                }
                val departureChangeListener: IDepartureChangeListener? =
                    param.departureChangeListener
                var rpcPoi: RpcPoi? = null
                // With no listener, a successful reply is simply dropped and nothing is reported.
                if (departureChangeListener != null) {
                    // Overwrites city_id and city_name on each result entry in place, before
                    // updateStationTypeInfo runs.
                    if (param.isRoaming && departure.countryId == 86 && !CollectionUtil.isEmpty(
                            departure.result
                        )
                    ) {
                        // 漫游且在国内时，为结果补充城市信息
                        for (poi in departure.result) {
                            if (poi.base_info != null) {
                                poi.base_info.city_id = departure.cityId
                                poi.base_info.city_name = departure.city
                            }
                        }
                    }
                    departure.updateStationTypeInfo()
                    var isRgeo: Boolean = false
                    // The selection order is: the first recommended start point, else the first
                    // reverse-geocoded point, and both of these set isRgeo to true. Otherwise the
                    // reply's departureAddress is used with isRgeo false. A null choice falls
                    // back.
                    if (recStartPoints != null && !recStartPoints.isEmpty()) {
                        rpcPoi = recStartPoints[0]
                        isRgeo = true
                    } else if (rgeoPoints != null && !rgeoPoints.isEmpty()) {
                        rpcPoi = rgeoPoints[0]
                        isRgeo = true
                    } else {
                        rpcPoi = departure.departureAddress
                    }
                    if (rpcPoi == null) {
                        PoiBaseLog.i(TAG, "fetchDepartureSuccess() rpcPoi is null!")
                        fetchDepartureFailed(latlng)
                        return
                    }
                    // The special poi list and geofence id are copied onto the chosen poi only
                    // when the reply carries them. Otherwise the poi keeps its own values.
                    if (!TextUtils.isEmpty(departure.specialPoiList)) {
                        rpcPoi.specialPoiList = departure.specialPoiList
                    }
                    val geoFence = departure.geoFence
                    if (geoFence != null) {
                        rpcPoi.geofence = geoFence.id
                    }
                    // The display name comes from the chosen poi's base_info and may be null.
                    val address: DepartureAddress =
                        DepartureAddress(rpcPoi, isRgeo, rpcPoi.base_info?.displayname)
                    address.setColdStartAddress(departure.isColdStartAddress)
                    // regoPoi is always the reply's departureAddress, even when a recommended or
                    // reverse-geocoded point was chosen. absorb is always "backend".
                    address.regoPoi = departure.departureAddress
                    address.language = departure.language
                    address.operation = operation
                    address.specialPoiGuidance = departure.specialPoiGuidance
                    address.geofenceTags = departure.geofenceTags
                    address.recommendDestinations = departure.recDestination
                    address.recDestCardStyle = departure.recDesCardStyle
                    address.recDestCardLength = departure.recDesCardLength
                    address.recDestCardNumber = departure.recDesCardNumber
                    // True only when the reply's flag equals exactly 1.
                    address.showStationInfo = departure.showStationInfo == 1
                    address.fenceInfo = departure.startFenceInfo
                    address.stationInfo = departure.stationInfo
                    address.setStationInfoV2(departure.stationInfoV2)
                    address.stationV3Info = departure.stationInfoV3
                    address.departureRecCardInfor = departure.depatureRecCardInfor
                    address.carPoolExtraMsg = departure.carPoolExtraMsg
                    address.additionalFences = departure.fenceList
                    address.absorb = "backend"
                    address.resetButtonText = departure.resetButtonText
                    address.startBottomCardImage = departure.startBottomCardImage

                    address.departureControllerType = DepartureControllerType.DEPARTURE_MINIBUS
                    address.pickupGuidePicCard = departure.pickupGuidePicCard
                    address.recStartPoints = departure.recStartPoints
                    address.miniBusCardInfo = departure.miniBusCardInfo
                    val stopInfo: MiniBusStationInfo? = departure.miniBusStationInfo
                    // When the reply has no minibus station info, a new object is built with a
                    // fixed stationScene value and an empty station list. This way the address
                    // never carries null station info.
                    address.setMiniBusStationInfo(stopInfo ?: MiniBusStationInfo().apply {
                        this.stationScene = 1061109567
                        this.stations = Collections.emptyList()
                    })

                    // pickupExtendInfo is set only when the reply's value is non-empty.
                    if (!TextUtils.isEmpty(departure.pickupExtendInfo)) {
                        address.pickupExtendInfo = departure.pickupExtendInfo
                    }
                    // This is the only success notification. Every earlier exit either goes to
                    // fetchDepartureFailed or, when there is no listener, does nothing.
                    departureChangeListener.onDepartureAddressChanged(address)
                    PoiBaseLog.i(TAG, "fetchDepartureSuccess() notify success，finish!")
                }
            }
        })
    }

    /**
     * Builds the fallback address. Its display name, address and full address are the
     * mfv_current_location string, which is null once leave() has cleared the context. Coordinates
     * come from the requested point and keep their defaults when that point is null. The
     * coordinate type is always "gcj02" and isRgeo is false. Without a scene param or a listener,
     * nothing is reported.
     */
    private fun fetchDepartureFailed(locLatLng: LatLng?) {
        PoiBaseLog.i(TAG, "fetchDepartureFailed() locLatLng== $locLatLng")
        if (sceneParam != null) {
            val departureChangeListener: IDepartureChangeListener? =
                sceneParam.departureChangeListener
            if (departureChangeListener != null) {
                val rpcPoi = RpcPoi()
                val networkTips =
                    context?.resources?.getString(R.string.mfv_current_location)

                // 构造本地兜底数据
                val baseInfo = RpcPoiBaseInfo()
                baseInfo.poi_id = "rgeo_default"
                baseInfo.srctag = "android_default"
                baseInfo.displayname = networkTips
                baseInfo.address = networkTips
                baseInfo.addressAll = networkTips
                baseInfo.coordinate_type = "gcj02"
                if (locLatLng != null) {
                    baseInfo.lat = locLatLng.latitude
                    baseInfo.lng = locLatLng.longitude
                }
                baseInfo.is_recommend_absorb = 0
                rpcPoi.base_info = baseInfo
                val address = DepartureAddress(rpcPoi, false, networkTips)
                address.language = LocaleCodeHolder.getInstance().currentLang
                departureChangeListener.onFetchAddressFailed(address)
            }
        }
    }

    /**
     * No work is needed on resume; the receiver stays registered from enter() until leave().
     */
    override fun onResume() {
    }

    /**
     * The scene is marked valid before the context check, so a null context still sets
     * isSceneValid to true but skips registration and the fetch. The receiver is registered on the
     * application context, which matches the manager that leave() unregisters from.
     */
    override fun enter() {
        isSceneValid = true
        val context = this.context ?: return
        componentManager?.filterComponentsWhenSceneChanged(null, null)
        DIDILocationManager.getInstance(context.applicationContext).setBusinessNetUnion(true)
        val bizId = sceneParam?.bizId
        if (bizId != null) {
            // The location manager receives the business id as its decimal string, for example 42
            // becomes "42".
            DIDILocationManager.getInstance(context.applicationContext)
                .setProductId(bizId.bizId.toString())
        }
        val intentFilter: IntentFilter = IntentFilter()
        // The minibus selection and city selection actions are added to this filter.
        intentFilter.addAction("sdk_address_minibus_selected_action")
        intentFilter.addAction("sdk_address_city_selected_action")
        LocalBroadcastManager.getInstance(context.applicationContext)
            .registerReceiver(broadcastReceiver, intentFilter)

        val latlng: LatLng? = sceneParam?.reverseLatLng
        // isReverseSelfLocation defaults to true. When there is no reverse point and it is false,
        // only the receiver is registered and no initial fetch happens.
        val isReverseSelfLocation: Boolean = sceneParam?.isReverseSelfLocation ?: true

        PoiBaseLog.i(
            TAG,
            "enter() reverseLatLng== $latlng, isReverseSelfLocation== " + isReverseSelfLocation
        )
        if (latlng == null && !isReverseSelfLocation) {
            return
        }
        val lastLocation =
            LocationHelper.getInstance(
                context.applicationContext
            ).lastLocation
        // With no last location, the empty coordinate string becomes "gcj02" in fetchDeparture,
        // and no user position is sent.
        var locLatLng: LatLng? = null
        var strCoordinate: String = ""
        if (lastLocation != null) {
            locLatLng = LatLng(lastLocation.latitude, lastLocation.longitude)
            strCoordinate = if (lastLocation.coordinateType.toInt() == 0) "wgs84" else "gcj02"
        }
        // This value is passed as the operation, that is, the request source, not as a coordinate
        // type. It is "scan_QR_poi" when a reverse point was given and "follow_location"
        // otherwise.
        val coordinateType: String
        if (latlng != null) {
            coordinateType = "scan_QR_poi"
        } else {
            coordinateType = "follow_location"
        }
        fetchDeparture(
            locLatLng, latlng, strCoordinate, lastLocation?.accuracy ?: 0f,
            lastLocation?.provider ?: "", coordinateType
        )
    }

    /**
     * Clears validity first, so replies still in flight are dropped. The receiver is unregistered
     * only while a context is still held. Dropping selectParam means later history sends are
     * skipped.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "leave()")
        isSceneValid = false
        val context = this.context
        if (context != null) {
            val localBroadcastManager: LocalBroadcastManager =
                LocalBroadcastManager.getInstance(context.applicationContext)
            localBroadcastManager.unregisterReceiver(broadcastReceiver)
        }
        this.context = null
        selectParam = null
    }

    /**
     * 全地址搜索入口
     */
    @Throws(AddressException::class)
    override fun selectAllPoi(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int, isForceIntoSug: Boolean) {
        // Forwards with the fragment as host. isForceIntoSug is not passed on.
        realSelectAllPoi(requestCode, param, fragment)
    }

    @Throws(AddressException::class)
    override fun selectAllPoi(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, isForceIntoSug: Boolean) {
        realSelectAllPoi(requestCode, param, activity)
    }

    /**
     * Returns with no effect on a null host or param. Otherwise it records addressType and
     * selectParam for the receiver and turns off both map entrances. Routing through
     * startPoiSelector means the isSceneValid check applies. A host that is neither an Activity
     * nor a Fragment still gets its type and param recorded but opens nothing.
     */
    @Throws(AddressException::class)
    private fun realSelectAllPoi(requestCode: Int, param: PoiSelectParam<*, *>?, `object`: Any?) {
        PoiBaseLog.i(TAG, "realSelectAllPoi() addressType== " + param?.addressType)
        if (`object` == null || param == null) {
            return
        }
        addressType = param.addressType

        selectParam = param
        param.isDispalyDestinationMapEntranceV6 = false
        param.isDisplayDepartureMapEntranceV8 = false
        if (`object` is Activity) {
            startPoiSelector(`object`, param, requestCode)
        } else if (`object` is Fragment) {
            startPoiSelector(`object`, param, requestCode)
        }
    }

    /**
     *  进入地址选择页面
     */
    @Throws(AddressException::class)
    private fun realStartPoiSelector(requestCode: Int, param: PoiSelectParam<*, *>?, `object`: Any?) {
        // Requires isSceneValid. It sets the entrance page and the scene's callerId, and asks the
        // selector to send a local broadcast, which is what reaches this scene's receiver. A null
        // param is passed on as null.
        PoiBaseLog.i(TAG, "realStartPoiSelector() isSceneValid== $isSceneValid, addressType== ${param?.addressType}, requestCode== $requestCode")
        if (!isSceneValid) {
            PoiBaseLog.i(TAG, "isSceneValid not valid!")
            return
        }
        param?.entrancePageId = "homepage"
        param?.isSendLocalBroadcast = true
        param?.callerId = sceneParam?.callerId

        if (`object` is Activity) {
            addressApi.selectPoiSelect(`object`, param, requestCode)
        } else if (`object` is Fragment) {
            addressApi.selectPoiSelect(`object`, param, requestCode)
        }
    }

    /**
     * Uses the same gate and param setup as realStartPoiSelector. It opens the minibus destination
     * confirmation with the source "sug_map_choose_t", and miniBusType defaults to 0. It does not
     * update addressType or selectParam, so any broadcast it causes is handled with the current
     * values.
     */
    private fun realStartDestinationConfirm(requestCode: Int, param: PoiSelectParam<*, *>?, `object`: Any?) {
        PoiBaseLog.i(TAG, "realStartDestinationConfirm() requestCode== $requestCode")
        if (!isSceneValid) {
            PoiBaseLog.i(TAG, "isSceneValid not valid!")
            return
        }
        param?.entrancePageId = "homepage"
        param?.isSendLocalBroadcast = true
        param?.callerId = sceneParam?.callerId
        val miniBusType = sceneParam?.miniBusType ?: 0
        if (`object` is Activity) {
            addressApi.selectMiniBusDestinationConfirm(`object`, param, requestCode, "sug_map_choose_t", true, miniBusType)
        } else if (`object` is Fragment) {
            addressApi.selectMiniBusDestinationConfirm(`object`, param, requestCode, "sug_map_choose_t", true, miniBusType)
        }
    }

    /**
     * The four overloads only forward. The Activity or Fragment choice is made again inside the
     * real methods from the host's runtime type.
     */
    @Throws(AddressException::class)
    override fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        realStartPoiSelector(requestCode, param, fragment)
    }

    override fun startDestinationConfirm(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        realStartDestinationConfirm(requestCode, param, fragment)
    }

    @Throws(AddressException::class)
    override fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        realStartPoiSelector(requestCode, param, activity)
    }

    override fun startDestinationConfirm(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        realStartDestinationConfirm(requestCode, param, activity)
    }

    /**
     * Nothing is paused. Validity and the receiver are handled only by enter() and leave().
     */
    override fun onPause() {

    }

    /**
     * A fixed identifier returned for this scene.
     */
    override fun getID(): String {
        return "NO_MAP_MINIBUS_MAIN_SCENE_ID"
    }
}
