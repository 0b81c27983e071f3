/*
 * Routes the map behavior of an on-trip scene to one of two components, a car component for the
 * trip itself and a waiting component for the wait before departure, picked by a business type.
 * The constructor chooses the starting component from the parameter. switchComponent later leaves
 * the current component, then creates the other one if needed and enters it. Nearly every call
 * passes through filterActiveComponent, which drops the call and returns 0, false or null unless
 * the target component matches the current type and is usable. enter and leave toggle the shared
 * active flag, forward to the current component, and save and restore the map style around the
 * scene.
 */
package com.didi.map.flow.scene.beatles

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.Fragment
import com.didi.common.map.MapView
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.model.BeatlesSingleRouteInfo
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.beatles.component.BeatlesWaitingComponent
import com.didi.map.flow.scene.beatles.controller.IBeatlesOnTripSceneController
import com.didi.map.flow.scene.beatles.param.BeatlesOnTripBusinessType
import com.didi.map.flow.scene.beatles.param.BeatlesOnTripParam
import com.didi.map.flow.scene.beatles.param.BeatlesPointModel
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.ontrip.component.IOnTripComponent
import com.didi.map.flow.scene.ontrip.component.OnTripCarComponent
import com.didi.map.flow.scene.ontrip.component.OnTripMinibusSmallMapComponent
import com.didi.map.flow.scene.ontrip.controller.MarkerType
import com.didi.map.flow.scene.ontrip.param.CarSlidingParam
import com.didi.map.flow.scene.ontrip.param.StartOnTripType
import com.didi.map.flow.scene.ontrip.param.SyncTripProperty
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.synctrip.departure.callBack.IPickupPriceConfirmDialogCallback
import com.didi.map.synctrip.sdk.BetterPointType
import com.didi.map.synctrip.sdk.bean.WalkLineOption
import com.didi.map.synctrip.sdk.mapelements.SyncMarkerOption
import com.didi.map.synctrip.sdk.rectposition.RectPositionParam
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripStageChangeCallback
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.didi.nav.walk.api.WalkNavParams
import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo
import com.sdk.address.address.AddressException
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.scene.SceneDataInfo

class BeatlesOnTripScene(private val param: BeatlesOnTripParam?, val mapView: MapView?, val manager: ComponentManager?) :
    IScene, IBeatlesOnTripSceneController {
    /**
     * Serves the trip stage. It is built in init or on the first switch to BEATLES_ON_TRIP and
     * then kept, so switching back reuses the same instance.
     */
    private var carComponent: OnTripCarComponent? = null
    /**
     * Serves the wait before departure. It is built in init or on the first switch to
     * WAIT_FOR_DEPARTURE and is reused on later switches.
     */
    private var waitingComponent: BeatlesWaitingComponent? = null
    /**
     * Decides which component getCurrentComponent returns and which one filterActiveComponent lets
     * through. It stays BEATLES_ON_TRIP when the parameter or its type is null.
     */
    private var businessType = BeatlesOnTripBusinessType.BEATLES_ON_TRIP
    /**
     * Map style saved by enter and put back by leave. The initial 3 is only applied if leave runs
     * without an earlier enter.
     */
    private var originalMapStyle = 3

    // Returns the component only while it belongs to the current business type and is usable
    private fun <T> T.filterActiveComponent(): T?
    {
        // The car component also needs the scene's own active flag, which enter sets and leave
        // clears. The waiting component relies on its own isSceneValid instead. For example, after
        // switchComponent(WAIT_FOR_DEPARTURE) any call on carComponent yields null even though the
        // instance still exists, because the type no longer matches.
        if ((this is OnTripCarComponent && businessType == BeatlesOnTripBusinessType.BEATLES_ON_TRIP && sceneActive) ||
            (this is BeatlesWaitingComponent && businessType == BeatlesOnTripBusinessType.WAIT_FOR_DEPARTURE && this.isSceneValid))
        {
            return this
        }
        return null
    }

    init {
        // A null parameter or null type creates no component, so forwarded calls do nothing until
        // switchComponent(WAIT_FOR_DEPARTURE) creates one. Switching to the already set
        // BEATLES_ON_TRIP returns early and creates nothing.
        when (param?.beatlesOnTripBusinessType) {
            BeatlesOnTripBusinessType.BEATLES_ON_TRIP -> {
                carComponent = OnTripCarComponent(param.onTripSceneParam, mapView, manager)
            }
            BeatlesOnTripBusinessType.WAIT_FOR_DEPARTURE -> {
                waitingComponent = BeatlesWaitingComponent(param.beatlesWaitingSceneParam, mapView, manager)
                // businessType must follow the created component; otherwise getCurrentComponent
                // would return the null car component.
                businessType = BeatlesOnTripBusinessType.WAIT_FOR_DEPARTURE
            }
            null -> {
            }
        }
    }

    /**
     * False until enter, so car component calls made before enter or after leave return their
     * defaults.
     */
    private var sceneActive = false

    /**
     * Yields 0 when the car component is absent or filtered out, the same fallback the other Int
     * getters below use.
     */
    override fun arEnterReminderTimes(): Int  = carComponent?.filterActiveComponent()?.arEnterReminderTimes() ?: 0

    override fun arEnterTipsMessage(): String? = carComponent?.filterActiveComponent()?.arEnterTipsMessage()

    override fun closeAllSyncDialog() {
        carComponent?.filterActiveComponent()?.closeAllSyncDialog()
    }

    override fun doBestView(padding: Padding) {
        PoiBaseLog.i("BeatlesOnTripScene ", "${hashCode()}--doBestView() ${businessType.name}")
        // Unlike most methods here, this one dispatches on the type, so either component can frame
        // the map.
        when (businessType) {
            BeatlesOnTripBusinessType.BEATLES_ON_TRIP -> {
                carComponent?.filterActiveComponent()?.doBestView(padding)
            }
            BeatlesOnTripBusinessType.WAIT_FOR_DEPARTURE -> {
                waitingComponent?.filterActiveComponent()?.doBestView(padding)
            }
            else -> {
                //nothing to do
            }
        }
    }

    override fun enter() {
        PoiBaseLog.i("BeatlesOnTripScene ", "${hashCode()} enter()")
        // Set before forwarding, so car component calls pass the filter from this point on.
        sceneActive = true
        getCurrentComponent()?.enter()
        // Captured after the component's enter, so leave restores the style as it stood at that
        // moment. With no map, 4 is stored, and leave then has no map to apply it to.
        originalMapStyle = mapView?.map?.mapStyle ?: 4
    }

    override fun finishARNav() {
        carComponent?.filterActiveComponent()?.finishARNav()
    }

    override fun forceDestroy() {
        carComponent?.filterActiveComponent()?.forceDestroy()
    }

    override val betterDepartureBubbleTriggerJson: String?
        get()=
        carComponent?.filterActiveComponent()?.betterDepartureBubbleTriggerJson

    override val carMarker: Marker?
        get() = carComponent?.filterActiveComponent()?.carMarker

    override val curDistance: Int
        get() = carComponent?.filterActiveComponent()?.curDistance ?: 0

    /**
     * Reads leftEta from the car component, so it returns the same value as the leftEta property.
     */
    override val curEta: Int
        get() = carComponent?.filterActiveComponent()?.leftEta ?: 0

    override val departureBubbleJson: String?
        get() = carComponent?.filterActiveComponent()?.departureBubbleJson

    override fun getEntranceShowInfoAsync(stage: OrderStageInfo.Stage?) {
        carComponent?.filterActiveComponent()?.getEntranceShowInfoAsync(stage)
    }

    override fun getEntranceShowInfoSync(stage: OrderStageInfo.Stage?): EntranceShowInfo? = carComponent?.filterActiveComponent()?.getEntranceShowInfoSync(stage)

    override fun getID(): String {
        PoiBaseLog.i("BeatlesOnTripScene ", "${hashCode()} getID ()")
        // Constant id, the same for both business types.
        return "BEATLES_ON_TRIP_SCENE_ID"
    }

    override val leftDistance: Int
        get() {
        return carComponent?.filterActiveComponent()?.leftDistance ?: 0
    }

    override val leftEta: Int
        get() {
        return carComponent?.filterActiveComponent()?.leftEta ?: 0
    }

    override val routeDisplayStat: Int
        get() = carComponent?.filterActiveComponent()?.routeDisplayStat ?: 0

    override val subBubbleInfo: String?
        get() = carComponent?.filterActiveComponent()?.subBubbleInfo

    override fun gotoPickUpPicDetailPage(type: Int, info: SceneDataInfo) {
        // Falls through to the interface's default implementation, as do the other super calls in
        // this class.
        super.gotoPickUpPicDetailPage(type, info)
    }

    override fun hideInfoWindow(markerType: MarkerType) {
        carComponent?.filterActiveComponent()?.hideInfoWindow(markerType)
    }

    override fun isWalkNavAvailable(): Boolean {
        // False when no car component exists or the filter drops it.
        var available = carComponent?.filterActiveComponent()?.isWalkNavAvailable() ?: false
        return available
    }

    override fun leave() {
        PoiBaseLog.i("BeatlesOnTripScene ", "${hashCode()} leave()")
        // Cleared before forwarding, so car component calls are dropped from here on. The restored
        // style then replaces any style that setSyncTripOrderProperty set during the scene.
        sceneActive = false
        getCurrentComponent()?.leave()
        mapView?.map?.mapStyle = originalMapStyle
    }

    override fun onCarHailingGuideShow(bizType: Int, orderId: String?, passengerId: String?) {
        carComponent?.filterActiveComponent()?.onCarHailingGuideShow(bizType, orderId, passengerId)
    }

    override fun onCarHailingWalkNavShow(bizType: Int, orderId: String?, passengerId: String?) {
        carComponent?.filterActiveComponent()?.onCarHailingWalkNavShow(bizType, orderId, passengerId)
    }

    override fun onCloseCarHailingGuide(bizType: Int, orderId: String?, passengerId: String?) {
        carComponent?.filterActiveComponent()?.onCloseCarHailingGuide(bizType, orderId, passengerId)
    }

    override fun onPause() {
        // Lifecycle calls go to whichever component the type selects. They skip the usability
        // filter, so they reach the component even when the scene is inactive.
        getCurrentComponent()?.onPause()
    }

    override fun onPushMsgReceived(data: ByteArray?) {
        carComponent?.filterActiveComponent()?.onPushMsgReceived(data)
    }

    override fun onResume() {
        getCurrentComponent()?.onResume()
    }

    override fun onStatusChange(type: Int, subType: Int) {
        carComponent?.filterActiveComponent()?.onStatusChange(type, subType)
    }

    override fun resetToBestView(padding: Padding?) {
        // Reset and route updates reach only the waiting component, so they do nothing while the
        // type is BEATLES_ON_TRIP.
        waitingComponent?.filterActiveComponent()?.resetToBestView(padding)
    }

    override fun setBusinessConfig(businessConfig: String?, configTraceId: String?) {
        carComponent?.filterActiveComponent()?.setBusinessConfig(businessConfig, configTraceId)
    }


    override fun setEndMarkerIcon(syncMarkerOption: SyncMarkerOption?) {
        carComponent?.filterActiveComponent()?.setEndMarkerIcon(syncMarkerOption)
    }

    override fun setInfoWindowViewProvider(
        infoWindowProvider: IInfoWindowProvider?,
        markerType: MarkerType
    ) {
        carComponent?.filterActiveComponent()?.setInfoWindowViewProvider(infoWindowProvider, markerType)
    }

    override fun setMapViewDisplayHeight(
        mapViewHeight: Int,
        xpanelMinHeight: Int,
        currentXpanelHeight: Int
    ) {
        carComponent?.filterActiveComponent()?.setMapViewDisplayHeight(mapViewHeight, xpanelMinHeight, currentXpanelHeight)
    }

    override fun setNameMarkerDesc(markerType: MarkerType, addressDesc: String) {
        carComponent?.filterActiveComponent()?.setNameMarkerDesc(markerType, addressDesc)
    }

    override fun setRectPositionParam(param: RectPositionParam?) {
        super.setRectPositionParam(param)
    }

    override fun setShowResetButtonListener(listener: IShowResetButtonListener?) {
        waitingComponent?.filterActiveComponent()?.setShowResetButtonListener(listener)
    }

    override fun setSyncTripOrderProperty(syncTripProperty: SyncTripProperty?) {
        carComponent?.filterActiveComponent()?.setSyncTripOrderProperty(syncTripProperty)
        // Runs even when the filter drops the car component call, so the style follows the order
        // stage in either type. A stage of 4 gives style 4; any other stage, or a null property,
        // gives 3.
        mapView?.map?.apply {
            mapStyle = if (syncTripProperty?.orderStage == 4) {
                4
            } else {
                3
            }
        }
    }

    override fun setSyncTripPushMsg(pushMessage: SyncTripPushMessage?) {
        carComponent?.filterActiveComponent()?.setSyncTripPushMsg(pushMessage)
    }

    override fun setSyncTripStageChangeCallback(syncTripStageChangeCallback: ISyncTripStageChangeCallback) {
        carComponent?.filterActiveComponent()?.setSyncTripStageChangeCallback(syncTripStageChangeCallback)
    }

    override fun setWalkLineOption(walkLineOption: WalkLineOption?) {
        carComponent?.filterActiveComponent()?.setWalkLineOption(walkLineOption)
    }

    override fun showChooseRoutePage(orderStageInfo: OrderStageInfo?) {
        carComponent?.filterActiveComponent()?.showChooseRoutePage(orderStageInfo)
    }

    override fun startOrderAnimation(animTime: Int) {
        carComponent?.filterActiveComponent()?.startOrderAnimation(animTime)
    }

    override fun startPoiSelector(
        activity: Activity?,
        param: PoiSelectParam<*, *>?,
        requestCode: Int
    ) {
        carComponent?.filterActiveComponent()?.startPoiSelector(activity, param, requestCode)
    }

    override fun startWalkARNav(option: ARCoreCheckerAndGenerator.CheckOption?, params: WalkNavParams) {
        carComponent?.filterActiveComponent()?.startWalkARNav(option, params)
    }

    override fun startWalkNav(params: WalkNavParams) {
        carComponent?.filterActiveComponent()?.startWalkNav(params)
    }

    @Throws(AddressException::class)
    override fun startWaypointsV6(
        activity: Activity?,
        param: PoiSelectParam<*, *>?,
        requestCode: Int,
        isClearTop: Boolean
    ) {
        // A filtered-out call returns without reaching the car component, so any AddressException
        // can only come from that component.
        carComponent?.filterActiveComponent()?.startWaypointsV6(activity, param, requestCode, isClearTop)
    }

    override fun switchComponent(beatlesOnTripBusinessType: BeatlesOnTripBusinessType) {
        PoiBaseLog.i("BeatlesOnTripScene ", "${hashCode()} switchComponent onTripBusinessType: $beatlesOnTripBusinessType")
        // The same type returns early, without leaving or re-entering the current component.
        if (businessType == beatlesOnTripBusinessType) {
            return
        }
        // Leave runs on the old component before the type changes, because getCurrentComponent
        // reads the type to find it.
        getCurrentComponent()?.leave()
        businessType = beatlesOnTripBusinessType
        when (beatlesOnTripBusinessType) {
            BeatlesOnTripBusinessType.BEATLES_ON_TRIP -> {
                // Created lazily from the original parameter, which may be null, and reused on
                // later switches.
                if (carComponent == null) {
                    carComponent = OnTripCarComponent(param?.onTripSceneParam, mapView, manager)
                }
                // enter runs here whether or not the scene itself is active; car calls still need
                // sceneActive to pass the filter.
                carComponent?.enter()
            }
            BeatlesOnTripBusinessType.WAIT_FOR_DEPARTURE -> {
                if (waitingComponent == null) {
                    waitingComponent = BeatlesWaitingComponent(param?.beatlesWaitingSceneParam, mapView, manager)
                }
                waitingComponent?.enter()
            }
        }
    }

    fun getCurrentComponent(): IOnTripComponent? {
        // No else branch, so each business type maps straight to its own field, which may still be
        // null.
        return when (businessType) {
            BeatlesOnTripBusinessType.BEATLES_ON_TRIP -> carComponent
            BeatlesOnTripBusinessType.WAIT_FOR_DEPARTURE -> waitingComponent
        }
    }

    override fun updateCarSlidingParam(carSlidingParam: CarSlidingParam?, startEndMarkerModel: StartEndMarkerModel?) {

    }

    override fun startDepartureModifyActivity(fragment: Fragment?, requestCode: Int) {
        super.startDepartureModifyActivity(fragment, requestCode)
    }

    override fun removeRecPoint(info: RpcPoiBaseInfo) {
        super.removeRecPoint(info)
    }

    override fun closeRealPicDialog() {
        super.closeRealPicDialog()
    }

    override fun updateSingleRoute(markerModelList: List<BeatlesPointModel>) {
        // Forwarded only while the type is WAIT_FOR_DEPARTURE and the waiting component reports
        // isSceneValid.
        waitingComponent?.filterActiveComponent()?.updateSingleRoute(markerModelList)
    }

    override fun updateSingleRouteWithRouteId(routeInfo: BeatlesSingleRouteInfo) {
        waitingComponent?.filterActiveComponent()?.updateSingleRouteWithRouteId(routeInfo)
    }

    override fun removeAllRecPoint() {
        super.removeAllRecPoint()
    }

    override val wycAttachInfo: String?
        get() {
        return super.wycAttachInfo
    }

    override fun startWaypointsV6(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int, isClearTop: Boolean) {
        // Fragment overload, filtered and forwarded the same way as the Activity form above.
        carComponent?.filterActiveComponent()?.startWaypointsV6(fragment, param, requestCode, isClearTop)
    }

    override fun updateCarSlidingIcon(bitmapDescriptor: BitmapDescriptor?) {
        carComponent?.filterActiveComponent()?.updateCarSlidingIcon(bitmapDescriptor)
    }

    override fun updateStartOnTripType(startOnTripType: StartOnTripType) {
        carComponent?.filterActiveComponent()?.updateStartOnTripType(startOnTripType)
    }

    override fun setShowChangeStartPoiButton(isShowCharterPlanChangeService: Boolean, isPullUpCharterService: Boolean) {
        super.setShowChangeStartPoiButton(isShowCharterPlanChangeService, isPullUpCharterService)
    }

    override fun showRecPoint(pointImageView: View, normalIcon: Bitmap, poiBaseInfo: RpcPoiBaseInfo, recPointLayoutType: BetterPointType) {
        super.showRecPoint(pointImageView, normalIcon, poiBaseInfo, recPointLayoutType)
    }

    override fun showNewBetterDeparturePoint() {
        super.showNewBetterDeparturePoint()
    }

    override fun startDepartureModifyActivity(fragment: Fragment?, requestCode: Int, pickupPriceConfirmDialogCallback: IPickupPriceConfirmDialogCallback?) {
        // This three-argument overload reaches the car component, while the two-argument form uses
        // the interface default.
        carComponent?.filterActiveComponent()?.startDepartureModifyActivity(fragment, requestCode, pickupPriceConfirmDialogCallback)
    }

    override fun resetPosition(padding: Padding) {
        super.resetPosition(padding)
    }

    override fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        // Fragment overload of startPoiSelector; like the Activity form, it does nothing unless
        // the scene is active in the trip type.
        carComponent?.filterActiveComponent()?.startPoiSelector(fragment, param, requestCode)
    }

    override fun onClickPictureGuideMarker(info: SceneDataInfo?) {
        super.onClickPictureGuideMarker(info)
    }

    override fun createMinibusSmallMap(): OnTripMinibusSmallMapComponent? {
        return super.createMinibusSmallMap()
    }

    override val isDriverNowJam: Boolean
        get() {
        return super.isDriverNowJam
    }

    override val isDriverYaw: Boolean
        get() {
        return super.isDriverYaw
    }

    companion object
}
