/*
 * Runs the home page map scene for this business. On enter it starts the car-sliding layer,
 * connects the departure pin's parking-line callback to elementDrawScene, and registers a local
 * broadcast receiver for departure and home/company selections; leave undoes these steps. Address
 * pickers are launched through selectPoi, startPoiSelector and startDepartureConfirm, which record
 * pendingOperation (startPoiSelector also records selectParam). When a chosen departure comes back
 * as a broadcast, the receiver writes it into DepartureDB and moves the pin there. A pin address
 * change rebuilds the pin bubble, sometimes with a real-picture bitmap loaded through Glide, and
 * two seconds later on mainHandler refreshes or closes the station card.
 */
package com.didi.map.flow.scene.ddrive

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.common.map.MapView
import com.didi.common.map.model.CameraUpdate
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.common.map.model.PolygonOptions
import com.didi.common.map.util.CollectionUtil
import com.didi.map.element.card.IMapFlowSceneInfo
import com.didi.map.element.card.MapFlowCardManger
import com.didi.map.element.card.MapFlowSceneParam
import com.didi.map.element.card.station.view.StationCardParentView
import com.didi.map.element.draw.MapElementDrawScene
import com.didi.map.element.draw.model.MapElementDrawInputConfig
import com.didi.map.flow.R
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.departure.DepartureDB
import com.didi.map.flow.component.departure.DeparturePin
import com.didi.map.flow.component.departure.LocalPoiStore
import com.didi.map.flow.component.sliding.CarSliding
import com.didi.map.flow.component.sliding.CarSlidingParam
import com.didi.map.flow.model.BusinessConfig
import com.didi.map.flow.scene.mainpage.MainPageScene
import com.didi.map.flow.scene.mainpage.MainPageSceneParam
import com.didi.map.flow.scene.mainpage.car.ICarMainPageController
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.LatlngUtil
import com.didi.map.flow.utils.MapFlowApolloUtils
import com.didi.map.flow.utils.MapFlowViewCommonUtils
import com.didi.map.flow.utils.MapOdUtil
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.sdk.map.common.base.bubble.BaseBubble
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleRealPicLabelType
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleViewType
import com.didi.sdk.map.mappoiselect.DepartureController
import com.didi.sdk.map.mappoiselect.DepartureController60
import com.didi.sdk.map.mappoiselect.DepartureController80
import com.didi.sdk.map.mappoiselect.DepartureLocationStore
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble
import com.didi.sdk.map.mappoiselect.drn.DrnExchangeStore
import com.didi.sdk.map.mappoiselect.drn.DrnHomepageExchangeModel
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.sdk.map.mappoiselect.util.DepartureUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.IDidiAddressApi
import com.sdk.address.address.viewstack.util.DidiAddressApi
import com.sdk.address.util.RealPicUtil
import com.sdk.address.util.parseColor
import com.sdk.od.MapODManager
import com.sdk.poibase.BizUtil
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.L
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.homecompany.AddressApiImpl
import com.sdk.poibase.model.PickupGuideInfo
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.TagContentAndColor
import com.sdk.poibase.model.parkline.ParkLineParam
import com.sdk.poibase.model.poi.FenceInfo
import com.sdk.poibase.model.poi.StationFencePoi
import com.sdk.poibase.model.poi.StationV3FunctionArea

class DDriveMainPageScene(
    param: MainPageSceneParam,
    mapView: MapView,
    manager: ComponentManager
) : MainPageScene<MainPageSceneParam>(param, mapView, manager), ICarMainPageController {
    /**
     * Set in enter and replaced in updateCarSlidingInterval; leave destroys it and sets it to
     * null, so onPause, onResume and the resetToCurrentLatlng overloads then skip it.
     */
    var carSliding: CarSliding? = null

    /**
     * Created once in init, registered in enter and unregistered in leave, all through the same
     * application-context LocalBroadcastManager.
     */
    private var departureReceiver: BroadcastReceiver? = null
    /**
     * Draws the parking line for the departure point. parkingCallBack enters it and leaves it, and
     * leave() also leaves it.
     */
    private val elementDrawScene: MapElementDrawScene

    /**
     * 最后一次位置定位坐标
     */
    private var lastLatLng: LatLng? = null
    /**
     * Used only by startPoiSelector to open the POI selector.
     */
    private val didiAddressApi: IDidiAddressApi
    /**
     * Used only by sendHistory.
     */
    private val poiBaseApi: IPoiBaseApi

    /**
     * 前后两次滑动时间间隔
     */
    private var slidingInterval = -1

    /**
     * Builds the draw scene and the two address APIs, then builds the receiver object; the
     * receiver is registered in enter, not here.
     */
    init {
        elementDrawScene = MapElementDrawScene(mapView.map, "homepage")
        didiAddressApi = DidiAddressApiFactory.createDidiAddress(param.context)
        poiBaseApi = PoiBaseApiFactory.createDidiApi(param.context)

        // Handles two actions. Both are sent only when a launched page had isSendLocalBroadcast
        // set, which every start* method here does.
        departureReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if ("sdk_address_departure_selected_action" == intent.action) {
                    // A missing "code" extra reads as 0, which differs from Activity.RESULT_OK
                    // (-1), so that broadcast is ignored the same way as a cancelled one.
                    val code = intent.getIntExtra("code", 0)
                    if (code != Activity.RESULT_OK) {
                        L.i(logTag, "mBroadcastReceiver onReceive")
                        return
                    }
                    //自动更新停车区
                    val mdepartureAddress = DepartureLocationStore.getInstance().reverseStationsInfo
                    // Runs before the addr extra is read, so every OK result refreshes the parking
                    // area, even one that carries no address.
                    handleNeedRequestParkingArea(mdepartureAddress)
                    val addr =
                        intent.getSerializableExtra("addr") as DepartureAddress?
                    addr?.let {
                        addr?.address?.let {
                            // Only an address with non-empty base info goes on; return@let leaves
                            // just this inner block, so MapOdUtil.setOdStartPoi below still runs.
                            if (!(addr != null && addr.address != null && addr.address.isBaseInforNotEmpty)) {
                                return@let
                            }

                            // Hands the chosen start POI to the shared exchange store with
                            // resource 0 and the last pin operation as its source type.
                            val model = DrnHomepageExchangeModel()
                            model.startPoi = addr.address
                            model.resource = 0
                            val type =
                                DepartureLocationStore.getInstance().lastOriginalOperation
                            // "default" is reported as "drag_map"; any other value, including
                            // null, passes through unchanged.
                            model.request_source_type =
                                if (TextUtils.equals("default", type)) "drag_map" else type
                            DrnExchangeStore.getInstance().setHomePoiModel(model)

                            val rpcPoiBaseInfo = addr.address.base_info
                            val latLng = LatLng(rpcPoiBaseInfo.lat, rpcPoiBaseInfo.lng)
                            val localCityId: Int = LocalPoiStore.poiId

                            // The city listener fires and the local POI is saved only for a
                            // positive city id that differs from the stored one. For example,
                            // stored 10 and new 12 fires; new 0 fires nothing, whatever is stored.
                            if (localCityId != rpcPoiBaseInfo.city_id && rpcPoiBaseInfo.city_id > 0) {
                                if (param.mDepartureCityChangedListener != null) {
                                    param.mDepartureCityChangedListener.onDepartureCityChanged(addr)
                                }
                                LocalPoiStore.saveLocalPoi(
                                    rpcPoiBaseInfo.city_id,
                                    latLng,
                                    LatlngUtil.getLastLatLng(context)
                                )
                            }
                            // Reset comes first so no field from an earlier pin survives. The rgeo
                            // point and the pin point are then both set to the selected
                            // coordinate, marked as user-set and absorbed, and stamped with the
                            // current time.
                            DepartureDB.reset()
                            DepartureDB.getInstance().setIsUserSet(true)
                            DepartureDB.getInstance().setRegoCo(rpcPoiBaseInfo.coordinate_type)
                            DepartureDB.getInstance().setRgeoLatlng(latLng)
                            DepartureDB.getInstance().setAbsorb(true)
                            DepartureDB.getInstance().setPinCo(rpcPoiBaseInfo.coordinate_type)
                            DepartureDB.getInstance().setPinLatLng(latLng, System.currentTimeMillis())
                            DepartureDB.getInstance().setCityId(rpcPoiBaseInfo.city_id)
                            // Clearing pinLocation and tagging the operation come before the move,
                            // so the move is recorded as a return from the confirm page.
                            pinLocation = null
                            departurePin.setPinOperation("second_confirm_to_firstpage")
                            // Moves the pin to the selected point at pinZoom, with the point
                            // declared as gcj02.
                            departurePin.setDepartureLocation(
                                latLng,
                                true,
                                pinZoom,
                                true,
                                true,
                                "gcj02"
                            )
                            // Clears the dragged flag, because the new position came from
                            // selection and not from a drag.
                            DepartureController80.setHasDragged(false)
                        }

                        //存储OD偏好起点
                        MapOdUtil.setOdStartPoi(addr)
                    }
                }
                // Reports null when passengerId or token is empty (TextUtils.isEmpty treats a null
                // pinInfo as empty) or when in visitor mode. Otherwise it reads the stored
                // home/company model for the passenger.
                if ("sdk_address_home_and_company_selected_action" == intent.action) {
                    if (param.homeAndCompanyAddressListener != null) {
                        if (TextUtils.isEmpty(param.pinInfo?.passengerId) || TextUtils.isEmpty(param.pinInfo?.token)
                            || param.mapSceneParamListener.isVisitorMode
                        ) {
                            param.homeAndCompanyAddressListener.onGetCommonAddress(null)
                        } else {
                            if (param.pinInfo != null) {
                                val addressModel =
                                    AddressApiImpl.getInstance(param.context).getHomeAndCompany(param.pinInfo.passengerId)
                                L.i(logTag, " getHomeAndCompanyAddress broadcast addressModel: $addressModel")
                                param.homeAndCompanyAddressListener.onGetCommonAddress(addressModel)
                            }
                        }
                    }
                }
            }
        }
        MapFlowApolloUtils.getDragBubbleDisplayMode()
    }

    override fun enter() {
        super.enter()
        if (param != null && param.context != null) {
            // Turns off the location manager's business net union while this scene is shown;
            // skipped when there is no context.
            DIDILocationManager.getInstance(param.context).setBusinessNetUnion(false)
        }
        // From here on, parking lines the pin reports are drawn through parkingCallBack into
        // elementDrawScene.
        departurePin.setDepartureParkingCallBack(parkingCallBack)
        DepartureUtil.logDebug(logTag, "enter()")
        DepartureController.resetMapDragTimes()

        //初始化运力大头针
        val realPinInterval: Int =
            if (param.slidingInterval <= 1000) 5000 else param.slidingInterval
        // Any interval of 1000 ms or less becomes 5000. For example, 800 gives 5000 and 3000 stays
        // 3000. This value is not stored in slidingInterval, which stays at -1, so the first
        // updateCarSlidingInterval call after this always rebuilds the sliding.
        carSliding = componentManager.getCarSliding(
            CarSlidingParam(
                mapView.map, param.carBitmapDescriptor,
                param?.bizIdGetter, param?.capacitiesGetter, realPinInterval
            )
        )
        carSliding?.show()

        //注册广播
        val filter = IntentFilter()
        filter.addAction("sdk_address_departure_selected_action")
        filter.addAction("sdk_address_home_and_company_selected_action")

        // Clears any way and end points left in the OD manager each time the scene is entered.
        MapODManager.getInstance().clearAllWayEndPoi()
        // Registering on the application context's LocalBroadcastManager means only in-process
        // local broadcasts arrive. leave must unregister on the same instance.
        if (departureReceiver != null) {
            LocalBroadcastManager.getInstance(param.context.applicationContext)
                .registerReceiver(departureReceiver!!, filter)
        }
    }

    /**
     * Drag counters are reset before super.leave(). The sliding layer, fence polygons, parking
     * line, receiver and card manager state are then released.
     */
    override fun leave() {
        DepartureUtil.logDebug(logTag, "leave()")
        DepartureController.resetMapDragTimes()
        super.leave()
        if (carSliding != null) {
            carSliding?.destroy()
            carSliding = null
        }
        // Removes the polygons that drawBusinessFenceList added under the same tag string.
        mapView?.map?.removeElementGroupByTag("businessFencePolygon")
        elementDrawScene.leave()

        //移除广播
        if (departureReceiver != null) {
            LocalBroadcastManager.getInstance(param.context.applicationContext)
                .unregisterReceiver(departureReceiver!!)
        }
        departureReceiver = null
        // Clears the shared card manager, so a station card from this scene does not outlive it.
        MapFlowCardManger.getInstance().clear()
    }

    override fun getID(): String {
        return "DDRIVE_MAINPAGE_SCENE_ID"
    }

    override fun getPinZoom(): Float {
        // Zoom comes from the best view level for the map vendor, or 18 when there is no mapView.
        return if (mapView != null) BestViewUtil.getBestViewLevel(
            mapView.mapVendor,
            mapView.context
        ) else 18f
    }

    override fun getEndAddressRpcPoiAsync(userId: String, cityId: Int, callback: ((RpcPoi?) -> Void?)?) {
        // When inactive the request is dropped and callback is never invoked, so callers must not
        // wait on it.
        if (active) {
            super.getEndAddressRpcPoiAsync(userId, cityId, callback)
        }
    }

    /**
     * Clears every pending message and callback on mainHandler, including the delayed station card
     * update posted by departureAddressChanged, then removes the bubble.
     */
    override fun onStartDragging() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null)
        }
        if (null != departurePin) {
            departurePin.removeDepartureBubble()
        }
    }

    override fun onPause() {
        // Only hides the sliding layer; it is kept, so onResume can show it again.
        super.onPause()
        if (null != carSliding) {
            carSliding?.hide()
        }
    }

    override fun onResume() {
        super.onResume()
        if (null != carSliding) {
            // Shows the layer and restores the last location. lastLatLng is still null before the
            // first location update, and it is not updated in visitor mode.
            carSliding?.show()
            carSliding?.updateLocation(lastLatLng)
        }
    }

    override fun setPinHeaderClickListener(listener: View.OnClickListener?) {
        if (null != departurePin) {
            departurePin.setPinHeaderClickListener(listener)
        }
    }

    override fun resetToCurrentLatlng(padding: Padding?, locLatLng: LatLng?, isClick: Boolean) {
        super.resetToCurrentLatlng(padding, locLatLng, isClick)
        if (carSliding != null) {
            // Cancels any pending sliding work after the camera is recentred on the user's
            // location.
            carSliding?.cancelPending()
        }
    }

    override fun resetToCurrentLatlng(padding: Padding?, isClick: Boolean) {
        // Passes a null location, so the superclass decides which location to recentre on.
        super.resetToCurrentLatlng(padding, null, isClick)
        if (carSliding != null) {
            carSliding?.cancelPending()
        }
    }

    override fun resetToCurrentLatlng(padding: Padding?) {
        // Same cancel as the other overloads, after the padding-only recentre.
        super.resetToCurrentLatlng(padding)
        if (carSliding != null) {
            carSliding?.cancelPending()
        }
    }

    override fun setDeparturePadding(targetPadding: Padding?) {
        // Nothing moves without a map, a camera position and a target padding; each case is only
        // logged.
        if (mapView == null || mapView.map == null || mapView.map
                .cameraPosition == null || targetPadding == null
        ) {
            L.i(logTag, "setDeparturePadding-null == mMap || null == mMap.getCameraPosition()")
        } else {
            L.i(logTag, "setDeparturePadding-null---targetPadding=$targetPadding")
            // The current camera target is captured before the padding changes and then animated
            // to again, so the view shifts to fit the new padding while staying on the same point.
            val latLng = mapView.map.cameraPosition.target
            val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLng(latLng)
            mapView.map
                .setPadding(targetPadding.left, targetPadding.top, targetPadding.right, targetPadding.bottom)
            cameraUpdate.cameraUpdateParams.latLng = latLng
            mapView.map.animateCamera(cameraUpdate)
        }
    }

    /**
     * The config is always applied to the pin. Only a forced call re-runs the pin task, tagged
     * "change_product", at param.zoomLevel with the given point, coordinate type and padding.
     */
    override fun setCurrentBusinessConfig(
        config: BusinessConfig?,
        latLng: LatLng?,
        coType: String?,
        padding: Padding?,
        isForcePeorform: Boolean
    ) {
        if (null != departurePin) {
            departurePin.setBusinessConfig(config)
            if (isForcePeorform) {
                departurePin.setPinOperation("change_product")
                departurePin.forcePerformTask(
                    true,
                    latLng,
                    coType,
                    param?.zoomLevel,
                    padding
                )
            }
        }
    }

    override fun onLocationUpdate(location: DIDILocation?) {
        // Visitor mode returns before lastLatLng is stored, so neither the pin nor the sliding
        // layer sees locations in that mode.
        if (param != null && param.mapSceneParamListener != null) {
            if (param.mapSceneParamListener.isVisitorMode) {
                L.i(logTag, "isVisitorMode true updateLocation")
                return
            }
        }
        L.i(
            logTag, " updateLocation " + if (location != null) location.longitude
                .toString() + ";" + location.latitude else "updateLocation null"
        )
        if (location != null) {
            // Stored for later calls to carSliding.updateLocation in onResume and
            // updateCarSlidingInterval.
            lastLatLng = LatLng(location.latitude, location.longitude)
        }
        if (null != departurePin && location != null) {
            departurePin.onLocationChanged(location)
        }
    }

    /**
     * Registered on the pin in enter. The pin calls it to draw or remove the parking line through
     * elementDrawScene.
     */
    private val parkingCallBack = object : DepartureController60.DepartureParkingCallBack {
        override fun onGetParkingLine(startPoi: RpcPoi?) {
            val parkLineParam: ParkLineParam? =
                MapFlowViewCommonUtils.buildParkLineParam(param, startPoi, mapView)
            // When no parking-line param can be built, any line already drawn is left as it is.
            if (null == parkLineParam) {
                return
            }
            val config = MapElementDrawInputConfig()
            config.mContext = param.context
            config.parkLineParam = parkLineParam
            elementDrawScene.enter(config)
        }

        override fun onRemoveParkingLine() {
            elementDrawScene.leave()
        }
    }

    /**
     * 动态设置滑动
     *
     * @param value 滑动间隔
     */
    override fun updateCarSlidingInterval(value: Int) {
        // Ignored when inactive, so the interval set in enter stays in force.
        if (!active) {
            return
        }
        // Uses the same clamp as enter. Values that map to the same result do nothing: 800 and
        // then 900 both become 5000, so the second call does not rebuild.
        val realPinInterval: Int = if (value <= 1000) 5000 else value
        if (slidingInterval != realPinInterval) {
            slidingInterval = realPinInterval
            // A new sliding object is requested with the current bitmap and getters, then shown at
            // the last known location.
            carSliding = componentManager.getCarSliding(
                CarSlidingParam(
                    mapView.map,
                    param!!.carBitmapDescriptor,
                    param!!.bizIdGetter,
                    param!!.capacitiesGetter,
                    realPinInterval
                )
            )
            carSliding?.show()
            carSliding?.updateLocation(lastLatLng)
        }
    }

    override fun <T : DepartureBubble> createBubble(clazz: Class<*>?): T? {
        // While the station dialog shows its data list page with non-empty station bubble text, no
        // pin bubble is created and null is returned; removeBubble uses the same test so that
        // bubble is left in place.
        return if (MapFlowCardManger.getInstance().isStationDialogShowAndDataListPage && !TextUtils.isEmpty(
                MapFlowCardManger.getInstance().stationBubbleText
            )
        ) {
            null
        } else departurePin.createDepartureBubble(clazz)
    }

    override fun removeBubble() {
        if (MapFlowCardManger.getInstance().isStationDialogShowAndDataListPage && !TextUtils.isEmpty(
                MapFlowCardManger.getInstance().stationBubbleText
            )
        ) {
            return
        }
        if (departurePin != null) {
            departurePin.removeDepartureBubble()
        }
    }

    /**
     * A start address picked on the selector (pendingOperation 2) goes to the history with the
     * last selector param.
     */
    override fun onPoiSelected(poiInfo: RpcPoiBaseInfo?) {
        // Wraps only the base info; the POI sent to history has no extend info.
        val poi = RpcPoi()
        poi.base_info = poiInfo
        sendHistory(poi)
    }

    /**
     * Uses selectParam from the latest startPoiSelector call, which is null until a selector has
     * been launched.
     */
    fun sendHistory(address: RpcPoi?) {
        poiBaseApi.sendHistory(selectParam, address, null)
    }

    /**
     * Marks the confirm page as entered from the home page and has it send the local broadcast
     * handled in init. firstIntoNotReverse is set to true, and the address type is recorded as
     * pendingOperation. Unlike startPoiSelector, it leaves selectParam unchanged.
     */
    override fun startDepartureConfirm(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (!active) {
            return
        }
        L.i(
            logTag, "startDepartureConfirm activity param.addressType: "
                    + param.addressType + ", requestCode: " + requestCode
        )
        param.entrancePageId = "homepage"
        param.isSendLocalBroadcast = true
        param.firstIntoNotReverse = true
        pendingOperation = param.addressType
        DidiAddressApi.selectDepartureConfirm(activity, param, requestCode, true)
    }

    /**
     * Fragment form of the confirm launch, with the same parameter changes and the same inactive
     * check.
     */
    override fun startDepartureConfirm(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (!active) {
            return
        }
        L.i(
            logTag, "startDepartureConfirm fragment param.addressType: "
                    + param.addressType + ", requestCode: " + requestCode
        )
        param.entrancePageId = "homepage"
        param.isSendLocalBroadcast = true
        param.firstIntoNotReverse = true
        pendingOperation = param.addressType
        DidiAddressApi.selectDepartureConfirm(fragment, param, requestCode, true)
    }

    /**
     * requestCode 选址的请求码
     * param 选址参数
     * context 启动选址的容器
     * isForceIntoSug 是否需要跳过实显确认页，强制进入搜索页
     */
    private fun selectPoi(requestCode: Int, param: PoiSelectParam<*, *>?, context: Any?, isForceIntoSug: Boolean) {
        // Does nothing without a container or a param. A container that is neither an Activity nor
        // a Fragment also launches nothing.
        if (context == null || param == null) {
            return
        }
        // Forcing the search page skips routing by address type, so any type opens the selector.
        if (isForceIntoSug) {
            if (context is Activity) {
                startPoiSelector(context as Activity?, param, requestCode)
            }
            if (context is Fragment) {
                startPoiSelector(context as Fragment?, param, requestCode)
            }
        } else {
            val addressType = param.addressType
            // Type 1 opens the confirm page only when the start POI is marked isJumpToConfirm, and
            // in that case it turns on the station card for that page. Otherwise it opens the
            // selector.
            if (addressType == 1) {
                var isViaFlow = false
                val startPoiAddressPair = param.startPoiAddressPair
                if (startPoiAddressPair != null) {
                    val head = startPoiAddressPair.rpcPoi
                    isViaFlow = head != null && head.isJumpToConfirm
                }
                if (isViaFlow) {
                    param.isUseStationCardInConfirmPage = true
                    if (context is Activity) {
                        startDepartureConfirm(context as Activity?, param, requestCode)
                    }
                    if (context is Fragment) {
                        startDepartureConfirm(context as Fragment?, param, requestCode)
                    }
                } else {
                    if (context is Activity) {
                        startPoiSelector(context as Activity?, param, requestCode)
                    }
                    if (context is Fragment) {
                        startPoiSelector(context as Fragment?, param, requestCode)
                    }
                }
            } else if (addressType == 2) {
                // Types 2, 3 and 4 always open the selector; any other type opens nothing when not
                // forced.
                if (context is Activity) {
                    startPoiSelector(context as Activity?, param, requestCode)
                }
                if (context is Fragment) {
                    startPoiSelector(context as Fragment?, param, requestCode)
                }
            } else if (addressType == 3 || addressType == 4) {
                if (context is Activity) {
                    startPoiSelector(context as Activity?, param, requestCode)
                }
                if (context is Fragment) {
                    startPoiSelector(context as Fragment?, param, requestCode)
                }
            }
        }
    }

    /**
     * Last param passed to startPoiSelector. It is read by sendHistory and by upDateStationV2Card.
     */
    var selectParam: PoiSelectParam<*, *>? = null
    /**
     * Activity form. A null param is logged and ignored, so pendingOperation and selectParam stay
     * as they were.
     */
    override fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        if (!active) {
            return
        }
        L.i(logTag, "startPoiSelector activity param.addressType: " + param?.addressType + ", requestCode: " + requestCode)
        if (param != null) {
            param.entrancePageId = "homepage"
            pendingOperation = param.addressType
            selectParam = param
            param.isSendLocalBroadcast = true
            didiAddressApi.selectPoiSelect(activity, param, requestCode, true)
        }
    }

    /**
     * Fragment form, with the same parameter changes and the same null and inactive checks as the
     * Activity form.
     */
    override fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        if (!active) {
            return
        }
        L.i(logTag, "startPoiSelector activity param.addressType: " + param?.addressType + ", requestCode: " + requestCode)
        if (param != null) {
            param.entrancePageId = "homepage"
            pendingOperation = param.addressType
            selectParam = param
            param.isSendLocalBroadcast = true
            didiAddressApi.selectPoiSelect(fragment, param, requestCode, true)
        }
    }

    override fun setStationFencePoi(sfp: StationFencePoi?, padding: Padding?) {
        // Hands the station fence to the pin, which uses pinZoom for the camera.
        if (null != departurePin) {
            departurePin.setStationFencePoi(sfp, padding, pinZoom)
        }
    }

    /**
     * Passed to the station card view in upDateStationV2Card. Of its three callbacks, only
     * function-area selection does anything.
     */
    private val stationCardListener = object : StationCardParentView.OnStationCardDataListener {
        override fun onStationDialogShow() {
        }

        override fun upDateDepartureBubble(isUsingNewSyleForStation: Boolean) {
        }

        override fun onSelectFunctionArea(stationV3FunctionArea: StationV3FunctionArea?) {
            if (!active) {
                return
            }
            if (null != departurePin) {
                // Draws the chosen function area's fence with no padding and a zoom of -1f.
                departurePin.setStationV3FunctionAreaFence(stationV3FunctionArea, null, -1f)
            }
        }
    }

    override fun startMapStyleAnimation(targetPadding: Padding?) {
        // The qualified super call picks the MainPageScene implementation. The pin then runs its
        // own 500 ms style animation toward the same padding.
        super<MainPageScene>.startMapStyleAnimation(targetPadding)
        if (null != departurePin) {
            departurePin.startMapStyleAnimation(
                500L, targetPadding, null, 66
            )
        }
    }

    /**
     * 绘制所有围栏圈，列表为空时移除已绘制的围栏
     */
    override fun drawBusinessFenceList(list: List<FenceInfo>?) {
        // Does nothing without a map, so existing polygons stay.
        if (mapView == null || mapView.map == null) {
            return
        }
        // A null or empty list clears every polygon drawn under the fence tag.
        if (list == null || list.isEmpty()) {
            mapView.map.removeElementGroupByTag("businessFencePolygon")
            return
        }
        // A non-empty list replaces the polygons drawn earlier. Fences with a null or
        // empty polygon are skipped.
        mapView.map.removeElementGroupByTag(BUSINESS_FENCE_POLYGON_TAG)
        for (fencePoiInfo in list) {
            if (fencePoiInfo.polygon != null && !fencePoiInfo.polygon.isEmpty()) {
                // Polygon vertices are copied one by one in list order into map LatLng points.
                val tempPoints: MutableList<LatLng> = ArrayList(fencePoiInfo.polygon.size)
                for (data in fencePoiInfo.polygon) {
                    val point = LatLng(data.lat, data.lng)
                    tempPoints.add(point)
                }
                val polygonOptions = PolygonOptions()
                    .addAll(tempPoints)
                if (fencePoiInfo.fenceStyle != null) {
                    // Color.parseColor throws IllegalArgumentException on a malformed colour. A
                    // width that is not a whole number, or a null fenceStyle, leaves the default.
                    polygonOptions.fillColor(Color.parseColor(fencePoiInfo.fenceStyle.fenceFillColor))
                        .strokeColor(Color.parseColor(fencePoiInfo.fenceStyle.fenceStrokeColor))
                    fencePoiInfo.fenceStyle.fenceStrokeWidth?.toIntOrNull()?.let { polygonOptions.strokeWidth(it.toFloat()) }
                }
                // Every fence polygon is drawn at z-index level 10 and tagged, so later calls and
                // leave can remove them as a group.
                polygonOptions.zIndex(ZIndexUtil.getZIndex(10))
                mapView.map.addPolygon(BUSINESS_FENCE_POLYGON_TAG, polygonOptions)
            }
        }
    }

    override fun removeFence() {
        // Delegates to the pin, which removes and hides its current fence.
        if (null != departurePin) {
            departurePin.removeAndHideCurrentFence()
        }
    }

    override fun selectAllPoi(
        activity: Activity?,
        param: PoiSelectParam<*, *>?,
        requestCode: Int,
        isForceIntoSug: Boolean
    ) {
        // Routing by address type and the force flag happens in selectPoi.
        selectPoi(requestCode, param, activity, isForceIntoSug)
    }

    override fun selectAllPoi(
        fragment: Fragment?,
        param: PoiSelectParam<*, *>?,
        requestCode: Int,
        isForceIntoSug: Boolean
    ) {
        // Fragment form of selectAllPoi, routed through selectPoi in the same way.
        selectPoi(requestCode, param, fragment, isForceIntoSug)
    }

    override fun onPinAddressChanged(departureAddress: com.didi.map.model.DepartureAddress?) {
        // A null address or a null poi returns before the delayed station card update is posted.
        if (departureAddress == null) {
            return
        }
        val poi: RpcPoi = departureAddress.poi ?: return
        if (departurePin != null) {
            L.i(
                logTag, "handleNewDepartureBubble() displayName== " + poi.base_info?.displayname
                        + " extend_info==null? " + (poi.extend_info == null)
            )
            val extendInfo: RpcPoiExtendInfo? = poi.extend_info
            // Without extend_info the old bubble stays, but the station card update below is still
            // posted.
            if (extendInfo != null) {
                // The previous bubble is removed first, so at most one pin bubble is created by
                // this path.
                departurePin.removeDepartureBubble()
                val pinBubble: NewCommonBubble? =
                    departurePin.createNewCommonBubble(NewCommonBubble::class.java) as NewCommonBubble?
                if (pinBubble != null) {
                    //设置点击事件和omega参数
                    departurePin.setPinHeaderClickListener(departurePin.pinHeaderClickListener)
                    departurePin.pinHeaderClickListener?.let { pinBubble.setOnClickListener(it) }
                    val omegaParam: BaseBubble.BubbleExtOmegaParam = BaseBubble.BubbleExtOmegaParam()
                    omegaParam.pageId = "homepage"
                    pinBubble.setExtOmegaParam(omegaParam)

                    //文案
                    pinBubble.setText(poi.base_info?.displayname ?: "")

                    //配置上牌
                    val tagBean: TagContentAndColor? = extendInfo.bubbleTopLabel
                    L.i(logTag, "handleNewDepartureBubble() label== " + tagBean)
                    // The top label is set only when its content is non-empty. Text colour falls
                    // back to white. With two or more background colours only the first two form
                    // the gradient; a single colour is used as is.
                    if (!TextUtils.isEmpty(tagBean?.content)) {
                        pinBubble.setTopTagText(tagBean?.content)
                        pinBubble.setTopTagTextColor(parseColor(tagBean!!.contentColor, Color.WHITE))
                        if (!CollectionUtil.isEmpty(tagBean.backgroundColor)) {
                            if (tagBean.backgroundColor.size >= 2) {
                                pinBubble.setTopTagColor(
                                    intArrayOf(
                                        Color.parseColor(tagBean.backgroundColor.get(0)),
                                        Color.parseColor(tagBean.backgroundColor.get(1))
                                    )
                                )
                            } else {
                                pinBubble.setTopTagColor(intArrayOf(Color.parseColor(tagBean.backgroundColor[0])))
                            }
                        }
                        pinBubble.setTopTagIconUrl(tagBean.icon)
                    }

                    //配置实景图
                    var bubbleIconType: RealPicUtil.BubbleIconType = RealPicUtil.BubbleIconType.DEFAULT
                    // Real-picture mode is chosen only when pickupGuideInfo has a non-empty
                    // bubbleProfile, which becomes the image URL loaded below.
                    var bubbleProfile = ""
                    val pickInfo: PickupGuideInfo? = extendInfo.pickupGuideInfo
                    if (!TextUtils.isEmpty(pickInfo?.bubbleProfile)) {
                        bubbleIconType = RealPicUtil.BubbleIconType.REAL_PICS
                        bubbleProfile = pickInfo!!.bubbleProfile
                    }
                    var realPicPickType: NewCommonBubbleRealPicLabelType = NewCommonBubbleRealPicLabelType.NONE
                    val baseInfo: RpcPoiBaseInfo? = poi.base_info
                    // 埋点类型：0 无图，1 街景图，2 实景引导图
                    var realPicPickType2 = 0
                    // jumpUrl wins over pics. A jumpUrl gives 2 and PIC_GUIDE; pics alone give 1
                    // and REAL_PIC; neither keeps 0 and NONE. The icon choice above is made
                    // separately from this.
                    if (!TextUtils.isEmpty(pickInfo?.jumpUrl)) {
                        realPicPickType2 = 2
                        realPicPickType = NewCommonBubbleRealPicLabelType.PIC_GUIDE
                    } else if (!CollectionUtil.isEmpty(pickInfo?.pics)) {
                        realPicPickType2 = 1
                        realPicPickType = NewCommonBubbleRealPicLabelType.REAL_PIC
                    }
                    pinBubble.setRealPicLabelType(realPicPickType)
                    pinBubble.setDepartureViewType(NewCommonBubbleViewType.DEFAULT, null)
                    L.i(logTag, "handleNewDepartureBubble() bubbleIconType== " + bubbleIconType + " realPicLabelType== " + realPicPickType)

                    // In real-picture mode the bubble appears only inside a Glide callback;
                    // otherwise it is shown at once.
                    if (bubbleIconType === RealPicUtil.BubbleIconType.REAL_PICS) {
                        // The click is routed through the companion function, which follows the
                        // same jumpUrl, then pics order.
                        pinBubble.setBubbleRealPicClickListener { view ->
                            onRealPicBubbleClick(
                                pickInfo,
                                this,
                                poi,
                                departurePin,
                                baseInfo,
                                realPicPickType2,
                                view
                            )
                        }
                        pinBubble.setShowRightArrow(true)
                        pinBubble.setCurrentLatLng(DepartureLocationStore.getInstance().getDepartureLatLng())
                        // The bitmap is loaded with the application context. Both callbacks
                        // re-check active, so a late result never shows a bubble after the
                        // scene becomes invalid.
                        Glide.with(mapView.context.applicationContext).asBitmap()
                            .load(bubbleProfile)
                            .into(
                                object : SimpleTarget<Bitmap>() {
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        L.i(logTag, "handleNewDepartureBubble() failed active== $active")
                                        if (!active) {
                                            return
                                        }
                                        super.onLoadFailed(errorDrawable)
                                        // Falls back to the bundled default image. If decoding
                                        // returns null, the bubble is shown without a picture.
                                        val bitmap: Bitmap? = BitmapFactory.decodeResource(
                                            mapView.context.resources, R.drawable.real_pic_default_back
                                        )
                                        bitmap?.let { pinBubble.setRealPicBubbleBmp(it) }
                                        pinBubble.show()
                                        RealPicUtil.trackRealPicBubbleSw("homepage", baseInfo?.poi_id ?: "", realPicPickType2)
                                    }

                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        L.i(logTag, "handleNewDepartureBubble() ready active== $active")
                                        if (!active) {
                                            return
                                        }
                                        pinBubble.setRealPicBubbleBmp(resource)
                                        // The owner lambda reads active each time it runs, so the
                                        // animation can see that the scene has become inactive.
                                        pinBubble.setRealPicAnimationOwner { active }
                                        pinBubble.show()
                                        RealPicUtil.trackRealPicBubbleSw("homepage", baseInfo?.poi_id ?: "", realPicPickType2)
                                    }
                                })
                    } else {
                        pinBubble.setShowRightArrow(true)
                        pinBubble.setCurrentLatLng(DepartureLocationStore.getInstance().getDepartureLatLng())
                        pinBubble.show()
                    }
                }
            }
        }
        // Runs two seconds later on mainHandler. onStartDragging removes it before it fires, and
        // it runs whether or not a bubble was built.
        mainHandler?.postDelayed({ upDateStationV2Card(departureAddress, poi.base_info, param.context) }, 2000L)
    }

    /**
     * Shows the station card when stationV2Info has at least one station and a context is given.
     * Otherwise it closes an open station dialog and clears that card.
     */
    fun upDateStationV2Card(
        address: com.didi.map.model.DepartureAddress, base: RpcPoiBaseInfo?, mContext: Context?
    ) {
        if (null != address.stationV2Info && !CollectionUtil.isEmpty(address.stationV2Info.stationList)
            && mContext != null
        ) {
            val param = MapFlowSceneParam()
            // The card gets the entrance page of the last selector launch when one was set; the
            // page id is always "homepage".
            if (selectParam != null && !TextUtils.isEmpty(selectParam?.entrancePageId)) {
                param.entrancePageId = selectParam?.entrancePageId
            }
            param.pageId = "homepage"
            // The departure address is read from DepartureLocationStore each time the card asks,
            // not captured now; the phone number is always empty.
            param.sceneInfo = object : IMapFlowSceneInfo {
                override fun getDepartureAddress(): RpcPoi? {
                    val storedAddress = DepartureLocationStore.getInstance().departureAddress
                    return storedAddress?.address
                }

                override fun getPhoneNum(): String {
                    return ""
                }
            }
            val currentAddress = BizUtil.getAddressFromPoiselectParam(selectParam)
            MapFlowCardManger.getInstance().getStationCardParentView(mContext).updateStationView(
                currentAddress, param, address.stationV3Info, base, stationCardListener
            )
        } else {
            // Closing is attempted only when that card's input config has a callback that reports
            // its dialog as showing.
            if (MapFlowCardManger.getInstance().getMapFlowInputConfig("station_entrance_type")
                != null
            ) {
                val callback = MapFlowCardManger.getInstance().getMapFlowInputConfig("station_entrance_type")?.mapFlowControllCallback
                if (callback != null && callback.isCardDialogShow) {
                    callback.onCloseCardDialog()
                }
            }
            MapFlowCardManger.getInstance().clearCardView("station_entrance_type")
        }
    }

    /**
     * The fence tag constant and the real-picture click handler need no instance state of their
     * own; the handler receives the scene as a parameter.
     */
    companion object {
        const val BUSINESS_FENCE_POLYGON_TAG = "businessFencePolygon"
        /**
         * Opens the guide page when jumpUrl is set. Otherwise it opens the image detail page with
         * the passenger's id and token when there are pics, and otherwise falls back to the pin
         * header click. The click is tracked in every case, with empty strings for a missing poi
         * id or profile.
         */
        fun onRealPicBubbleClick(
            infoModel: PickupGuideInfo?,
            scene: DDriveMainPageScene,
            addressResult: RpcPoi,
            component: DeparturePin,
            base_info: RpcPoiBaseInfo?,
            realPicPickType: Int,
            view: View?
        ) {
            if (!android.text.TextUtils.isEmpty(infoModel?.jumpUrl)) {
                L.i(scene.logTag, "handleNewDepartureBubble() gotoGuideInfoPage...")
                RealPicUtil.gotoGuideInfoPage(scene.param.context, view, addressResult)
            } else if (!CollectionUtil.isEmpty(infoModel?.pics)) {
                L.i(scene.logTag, "handleNewDepartureBubble() gotoImageDetailPage...")
                val context = scene.param.context
                val param = RealPicUtil.ImageDetailPageParam()
                param.userId = scene.param?.pinInfo?.passengerId
                param.token = scene.param?.pinInfo?.token
                param.lastPageId = "homepage"
                RealPicUtil.gotoImageDetailPage(context, addressResult, param)
            } else {
                L.i(scene.logTag, "handleNewDepartureBubble() getPinHeaderClick...")
                component.pinHeaderClickListener?.onClick(view)
            }
            val poiId = base_info?.poi_id ?: ""
            val bubbleProfile = infoModel?.bubbleProfile ?: ""
            RealPicUtil.trackRealPicBubbleCk("homepage", poiId, bubbleProfile, realPicPickType)
        }
    }


}
