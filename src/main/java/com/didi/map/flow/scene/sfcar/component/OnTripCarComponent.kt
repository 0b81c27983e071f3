/*
 * Runs the car on-trip scene through one DidiSyncTripManager. enter reads the start type and order
 * property from the scene parameter, clears the component manager, builds the manager with its
 * listeners, then starts sync trip and fits the view to the stored padding. Every other call
 * reaches the manager through safe calls, so before enter or after leave it does nothing and
 * getters return 0 or null. Lifecycle, best-view and info-window calls act only in the SYNC_TRIP
 * branch, and push data and order properties are forwarded only while the manager reports it is
 * running.
 */
package com.didi.map.flow.scene.sfcar.component

import android.app.Activity
import android.content.Context
import com.didi.common.map.MapView
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.scene.sfcar.controller.IOnTripCarController
import com.didi.map.flow.scene.sfcar.controller.MarkerType
import com.didi.map.flow.scene.sfcar.param.OnTripSceneParam
import com.didi.map.flow.scene.sfcar.param.StartOnTripType
import com.didi.map.flow.scene.sfcar.param.SyncTripProperty
import com.didi.map.flow.scene.sfcar.param.change2SyncTripCommonInitInfo
import com.didi.map.flow.scene.sfcar.param.convert2SyncTripOrderProperty
import com.didi.map.flow.scene.sfcar.provider.IInfoWindowProvider
import com.didi.map.flow.scene.sfcar.setInfoWindow
import com.didi.map.synctrip.sdk.DidiSyncTripManager
import com.didi.map.synctrip.sdk.routedata.IRouteInfoChangedListener
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.address.AddressException
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam

/**
 * All three constructor arguments are nullable; with a null sceneParam, enter still toggles zoom
 * and clears components, but no manager is built.
 */
class OnTripCarComponent(
        private val sceneParam: OnTripSceneParam?,
        private val mapView: MapView?,
        private val componentManager: ComponentManager?
) : IOnTripComponent, IOnTripCarController {

    companion object {
        /**
         * Log tag shared by every log line here, followed by the instance hash code so separate
         * instances can be told apart.
         */
        const val TAG = "CarOnTripComponent "
    }

    /**
     * Starts as SYNC_TRIP and is replaced in initParams only when the scene parameter supplies a
     * non-null type.
     */
    private var startOnTripType: StartOnTripType = StartOnTripType.SYNC_TRIP
    /**
     * Kept so startComponent can apply it before starting; a value set while sync trip is not
     * running is overwritten by the scene parameter's value on the next enter.
     */
    private var syncTripProperty: SyncTripProperty? = null
    /**
     * Created in initComponent and set back to null in leave, so it is null before enter and after
     * leave.
     */
    private var syncTripManager: DidiSyncTripManager? = null
    /**
     * Read once at construction time from the padding getter; doBestView later replaces it.
     */
    private var padding: Padding? = sceneParam?.mPaddingGetter?.padding

    /**
     * 设置地图放大/缩小时的点击中心开关
     */
    private fun setZoomTapCenter(needTapCenter: Boolean) {
        // Zoom-in and zoom-out switches always get the same value: true on enter, false on leave.
        mapView?.map?.apply {
            setZoomInTapCenterSwitch(needTapCenter)
            setZoomOutTapCenterSwitch(needTapCenter)
        }
    }

    /**
     * The order matters: initParams sets the type and property, initComponent then creates the
     * manager, and startComponent needs both.
     */
    override fun enter() {
        PoiBaseLog.i(TAG, "${hashCode()} enter () mOnTripSceneParam: $sceneParam")
        setZoomTapCenter(true)
        initParams()
        initComponent()
        startComponent()
    }

    /**
     * Stops sync trip before destroying the manager; nulling the field turns every later call into
     * a no-op.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "${hashCode()} leave ()")
        setZoomTapCenter(false)
        syncTripManager?.stopSyncTrip()
        syncTripManager?.onDestory()
        syncTripManager = null
    }

    override fun onPause() {
        PoiBaseLog.i(TAG, "${hashCode()} onPause () mStartOnTripType: $startOnTripType")
        // Inside run the receiver is the enum, so the log below qualifies hashCode with
        // this@OnTripCarComponent to log the component's hash, not the enum's.
        startOnTripType.run {
            when (startOnTripType) {
                StartOnTripType.SYNC_TRIP -> {
                    PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} onPause () syncTrip onPause...")
                    syncTripManager?.onPause()
                }
            }
        }
    }

    override fun onResume() {
        PoiBaseLog.i(TAG, "${hashCode()} onResume () mStartOnTripType: $startOnTripType")
        startOnTripType.run {
            when (startOnTripType) {
                StartOnTripType.SYNC_TRIP -> {
                    PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} onResume () syncTrip onResume...")
                    syncTripManager?.onResume()
                }
            }
        }
    }

    /**
     * Data is dropped, not queued, when the manager is missing, not running, or the array is null.
     */
    override fun onPushMsgReceived(data: ByteArray?) {
        val syncTripRunning = syncTripManager?.isSyncTripRunning ?: false
        if (syncTripRunning && data != null){
            syncTripManager?.onPushMsgReceived(data)
        }
    }

    /**
     * The property is stored every time, but it reaches the manager only while sync trip runs; a
     * null result from convert2SyncTripOrderProperty is skipped.
     */
    override fun setSyncTripOrderProperty(syncTripProperty: SyncTripProperty?) {
        this.syncTripProperty = syncTripProperty
        if (syncTripManager?.isSyncTripRunning == true) {
            PoiBaseLog.i(TAG, "${hashCode()} setSyncTripOrderProperty ( syncTripProperty: $syncTripProperty )")
            convert2SyncTripOrderProperty(sceneParam?.onTripSceneBaseParam, syncTripProperty)?.let { syncTripManager?.setSyncTripOrderProperty(it) }
        } else {
            PoiBaseLog.i(TAG, "${hashCode()} setSyncTripOrderProperty () isSyncTripRunning is false...")
        }
    }

    /**
     * The padding is stored first, so a later startComponent also uses it.
     */
    override fun doBestView(padding: Padding) {
        PoiBaseLog.i(TAG, "${hashCode()} doBestView ( padding: $padding )")
        this.padding = padding
        startOnTripType.run {
            when (startOnTripType) {
                StartOnTripType.SYNC_TRIP -> {
                    PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} doBestView() do syncTrip bestView ....")
                    // Reads the field just assigned from the parameter; its sides become the
                    // navigation line margins before modifyBestView recomputes the view.
                    this@OnTripCarComponent.padding?.apply {
                        syncTripManager?.setNavigationLineMargin(left, right, top, bottom)
                    }
                    syncTripManager?.modifyBestView()
                }
            }
        }
    }

    override fun getCarMarker(): Marker? {
        PoiBaseLog.i(TAG, "${hashCode()} getCarMarker () ")
        // Null when enter has not run or leave has already run.
        return syncTripManager?.carMarker
    }

    override fun getLeftDistance(): Int {
        // Falls back to 0 when there is no manager, so 0 can mean either no manager or no distance
        // left.
        val leftDistance = syncTripManager?.leftDistance ?: 0
        PoiBaseLog.i(TAG, "${hashCode()} getLeftDistance result leftDistance: $leftDistance")
        return leftDistance
    }

    override fun getLeftEta(): Int {
        // Same 0 fallback as getLeftDistance.
        val leftEta = syncTripManager?.leftEta ?: 0
        PoiBaseLog.i(TAG, "${hashCode()} getLeftEta result leftEta: $leftEta")
        return leftEta
    }

    override fun getSubBubbleInfo(): String? {
        val subBubbleInfo = syncTripManager?.subBubbleInfo
        PoiBaseLog.i(TAG, "${hashCode()} getSubBubbleInfo() result subBubbleInfo: $subBubbleInfo")
        return subBubbleInfo
    }

    /**
     * The view is built from the current eta and distance before the marker is chosen, so the
     * provider is also called for start and end types, although only CAR_MARKER yields a marker to
     * attach it to.
     */
    override fun setInfoWindowViewProvider(infoWindowProvider: IInfoWindowProvider?, markerType: MarkerType) {
        PoiBaseLog.i(TAG, "${hashCode()} setInfoWindowViewProvider ( setInfoWindowViewProvider: $infoWindowProvider " +
                ", markerType: $markerType ， mStartOnTripType: $startOnTripType )")
        startOnTripType.run {
            when (startOnTripType) {
                StartOnTripType.SYNC_TRIP -> {
                    syncTripManager?.let { syncTripManager ->
                        val view = infoWindowProvider?.onProvideInfoWindowView(
                                syncTripManager.leftEta, syncTripManager.leftDistance
                        )
                        // START_MARKER and END_MARKER resolve to null here, so only the car marker
                        // can show the window.
                        val currMarker: Marker? = markerType.run {
                            when (markerType) {
                                MarkerType.CAR_MARKER -> {
                                    PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} setInfoWindowViewProvider show syncTrip carMarker infoWindow...")
                                    syncTripManager.carMarker
                                }
                                MarkerType.START_MARKER -> {
                                    PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} setInfoWindowViewProvider show syncTrip startMarker infoWindow...")
                                    null
                                }
                                MarkerType.END_MARKER -> {
                                    PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} setInfoWindowViewProvider show syncTrip endMarker infoWindow...")
                                    null
                                }
                            }
                        }
                        // The extension receives the map, the built view and the provider; a null
                        // marker skips it.
                        currMarker?.let { carMarker ->
                            carMarker.setInfoWindow(mapView?.map, view, infoWindowProvider)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the car marker's window is actually hidden; the start and end branches only log.
     */
    override fun hideInfoWindow(markerType: MarkerType) {
        PoiBaseLog.i(TAG, "${hashCode()} hideInfoWindow ( markerType: $markerType ， mStartOnTripType: $startOnTripType )")
        startOnTripType.run {
            when (startOnTripType) {
                StartOnTripType.SYNC_TRIP -> {
                    syncTripManager?.let {
                        markerType.run {
                            when (markerType) {
                                MarkerType.CAR_MARKER -> {
                                    PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} hideInfoWindow hide syncTrip carMarker infoWindow...")
                                    it.carMarker?.hideInfoWindow()
                                }
                                MarkerType.START_MARKER -> {
                                    PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} hideInfoWindow hide syncTrip startMarker infoWindow...")
                                }
                                MarkerType.END_MARKER -> {
                                    PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} hideInfoWindow hide syncTrip endMarker infoWindow...")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //PoiSelectParam<*,*> 使用*预占位
    @Throws(AddressException::class)
    override fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        // A null activity does nothing; the address API is created per call from the activity and
        // may come back null, which also does nothing.
        PoiBaseLog.i(TAG, "${hashCode()} startPoiSelector ( activity: $activity , param: $param , requestCode: $requestCode )")
        activity?.run {
            val didiAddress = DidiAddressApiFactory.createDidiAddress(this)
            didiAddress?.selectPoiSelect(this, param, requestCode, true)
        }
    }

    //PoiSelectParam<*,*> 使用*预占位
    @Throws(AddressException::class)
    override fun startWaypointsV6(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, isClearTop: Boolean) {
        // Same flow as startPoiSelector, but it opens the waypoint selector and forwards
        // isClearTop.
        PoiBaseLog.i(TAG, "${hashCode()} startWaypointsV6 ( activity: $activity , param: $param , requestCode: $requestCode , isClearTop: $isClearTop)")
        activity?.run {
            val didiAddress = DidiAddressApiFactory.createDidiAddress(this)
            didiAddress?.selectWayPointsV6(this, param, requestCode, isClearTop)
        }
    }

    /**
     * Message form of onPushMsgReceived with the same guard: a running manager and a non-null
     * message.
     */
    override fun setSyncTripPushMsg(pushMessage: SyncTripPushMessage?) {
        if (syncTripManager?.isSyncTripRunning == true && pushMessage != null){
            syncTripManager?.onPushMsgReceived(pushMessage)
        }
    }




    /*---------------------------------------------- private method -------------------------------------------------------*/

    private fun initParams() {
        PoiBaseLog.i(TAG, "${hashCode()} initParams ()")
        // 是否使用InfoWindow配置
        mapView?.map?.setInfoWindowUnique(false)
        // A null type keeps the current value, which is SYNC_TRIP on first enter.
        sceneParam?.let {
            it.startOnTripType?.let { type ->
                startOnTripType = type
            }
        }
        // Replaces any property set earlier through setSyncTripOrderProperty, even with null.
        syncTripProperty = sceneParam?.syncTripParam?.syncTripProperty
    }

    private fun initComponent() {
        PoiBaseLog.i(TAG, "${hashCode()} initComponent ()")
        // 先移除所有Component
        componentManager?.clear()
        // A manager is built only when the scene has syncTripParam; otherwise the field keeps its
        // current value.
        sceneParam?.let {
            // Inside run the receiver is syncTripParam, so the push provider, car descriptor,
            // listeners and callbacks below come from it, while it still means sceneParam.
            it.syncTripParam?.run {
                PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} initComponent () init mSyncTripManager...")
                // Activity and map come from the scene parameter; the init info is derived from
                // the whole scene parameter.
                syncTripManager = DidiSyncTripManager(it.activity, it.map, change2SyncTripCommonInitInfo(it))
                // When a biz id is present this branch only logs.
                it.onTripSceneBaseParam?.bizGetter?.bizId?.let { bizId ->
                    PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} initComponent () setUseSyncV2...")
                }
                // Here it is the push provider, shadowing sceneParam; the adapter forwards both
                // push calls to it unchanged.
                syncTripPushProvider?.let {
                    PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} initComponent () setPushAbilityProvider...")
                    syncTripManager?.setPushAbilityProvider(object : IPushAbilityProvider {
                        override fun doPush(context: Context?, data: ByteArray?) {
                            it.doPush(context, data)
                        }

                        override fun isPushConnected(): Boolean {
                            return it.isPushConnected()
                        }
                    })
                }
                syncTripManager?.setCarMarkerBitmap(carDescriptor)
                // Without an eta/distance listener, routeInfoChangeListener is passed straight
                // through, possibly null.
                syncTripManager?.setRouteInfoChangedListener(routeEtaDistanceListener?.let { etaDistance ->
                    // The eta/distance listener is told on every route info change; the other
                    // listener still gets every call.
                    val infoListener = routeInfoChangeListener
                    object : IRouteInfoChangedListener {
                        override fun onRouteInfoChanged() {
                            // Reads the field at call time, so after leave the manager is null and
                            // the eta/distance callback is skipped while the other listener is
                            // still told.
                            syncTripManager?.let { manager -> etaDistance(manager.leftEta, manager.leftDistance) }
                            infoListener?.onRouteInfoChanged()
                        }

                        override fun onRouteRequestFailed(errorCode: Int, errorMsg: String?) {
                            infoListener?.onRouteRequestFailed(errorCode, errorMsg)
                        }

                        override fun onRouteRequestSuccess(routeIds: MutableList<Long>?) {
                            infoListener?.onRouteRequestSuccess(routeIds)
                        }

                        override fun getPassPointResId(currentPass: Int, countPass: Int): Int {
                            // Returns 0 as the resource id when there is no other listener.
                            return infoListener?.getPassPointResId(currentPass, countPass) ?: 0
                        }

                        override fun isEtaEdaInit(isInit: Boolean) {
                            infoListener?.isEtaEdaInit(isInit)
                        }
                    }
                } ?: routeInfoChangeListener)
                // These callbacks are passed through as they are, including null.
                syncTripManager?.setOrderStageDelayedCallback(orderStageDelayedCallback)
                syncTripManager?.setRouteChangeCallback(syncTripRouteChangedCallback)
                syncTripManager?.setRoutePassPointInfoCallback(syncTripRoutePassPointInfoCallback)
                syncTripManager?.setRouteEndPointListener(routeEndPointListener)
            }
        }
    }

    /**
     * Reads the type from sceneParam directly, not from the field set by initParams; the local
     * name shadows the field.
     */
    private fun startComponent() {
        sceneParam?.let {
            val startOnTripType = it.startOnTripType
            PoiBaseLog.i(TAG, "${hashCode()} startComponent ( startOnTripType: $startOnTripType )")
            startOnTripType.run {
                when (startOnTripType) {
                    StartOnTripType.SYNC_TRIP -> {
                        PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} startComponent () startSyncTrip...")
                        // 开始自动调用syncTrip
                        if (syncTripManager?.isSyncTripRunning == true){
                            PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} startComponent () syncTrip isRunning true")
                        }else{
                            PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} startComponent () syncTrip isRunning false")
                            // The property is set before startSyncTrip so the trip starts with it;
                            // a null property or conversion result skips this step.
                            syncTripProperty?.apply {
                                convert2SyncTripOrderProperty(it.onTripSceneBaseParam, this)?.let { property -> syncTripManager?.setSyncTripOrderProperty(property) }
                            }
                            syncTripManager?.startSyncTrip()
                            // The padding comes from the constructor getter or an earlier
                            // doBestView call; the margins are set after the start, then the best
                            // view is recomputed.
                            padding?.apply {
                                PoiBaseLog.i(TAG, "${this@OnTripCarComponent.hashCode()} startComponent () modifyBestView ... padding: $this")
                                syncTripManager?.setNavigationLineMargin(left, right, top, bottom)
                                syncTripManager?.modifyBestView()
                            }
                        }
                    }
                }
            }
        }
    }
}
