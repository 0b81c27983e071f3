/*
 * Drives the map display of a waiting screen. Each public entry point first tears down the current
 * state through resetComponent and then starts one of several animation sets: route, bubble radar,
 * radar, move-to-position or transit. It can instead show heat cells or hand the map to a SyncTrip
 * manager. A location listener redraws a walking line from the user's position to the start marker
 * while walkLineShown is set. The single animation field and the padding and markers in
 * mComponentParam are shared by every path. doBestView picks its camera behaviour from whichever
 * of these states is active.
 */
package com.didi.map.flow.scene.waitRsp.view

import android.content.Context
import android.graphics.PointF
import com.didi.common.map.model.CameraPosition
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.LineOptions
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.address.StartEndAllMarkers
import com.didi.map.flow.component.carroute.ICarRouteComponent
import com.didi.map.flow.component.push.PushManager
import com.didi.map.flow.scene.ontrip.param.convert2SyncTripOrderProperty
import com.didi.map.flow.scene.ontrip.param.change2SyncTripCommonInitInfo
import com.didi.map.flow.scene.waitRsp.WaitRspSceneParam
import com.didi.map.flow.scene.waitRsp.view.animation.BestViewAnimationSet
import com.didi.map.flow.scene.waitRsp.view.animation.BubbleRadarAnimationSet
import com.didi.map.flow.scene.waitRsp.view.animation.RadarAnimationSet
import com.didi.map.flow.scene.waitRsp.view.animation.RouteAnimationSet
import com.didi.map.flow.scene.waitRsp.view.animation.TransitAnimation
import com.didi.map.flow.scene.waitRsp.view.animation.WaitRspAnimation
import com.didi.map.flow.scene.waitRsp.view.animation.WaitRspAnimationSet
import com.didi.map.flow.scene.waitRsp.view.animationEx.resetSkew
import com.didi.map.flow.scene.waitRsp.view.enums.AnimationTypeEnum
import com.didi.map.flow.scene.waitRsp.view.enums.RadarType
import com.didi.map.flow.scene.waitRsp.view.enums.ViewTypeEnum
import com.didi.map.flow.scene.waitRsp.view.heatCell.HeatCellController
import com.didi.map.flow.scene.waitRsp.view.heatCell.MapQueueHeatInfo
import com.didi.map.synctrip.sdk.DidiSyncTripManager
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider
import com.didi.map.synctrip.sdk.utils.CommonUtils
import com.didi.map.synctrip.sdk.utils.SyncTripRealPicUtil
import com.didi.sdk.map.LocationHelper
import com.didi.sdk.messagecenter.MessageCenter
import com.didi.sdk.walknavigationline.util.WalkNavigationOmegaUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.zenvinia.sdk.location.LocationHook
import com.sdk.poibase.PoiBaseLog

/**
 * Holds at most one active WaitRspAnimation at a time. A new animation replaces the previous one
 * only after resetComponent has stopped it, so two animation sets never drive the camera together.
 */
class WaitRspComponentControl(
    val mComponentParam: ComponentParam,
    mWaitRspSceneParam: WaitRspSceneParam?
) : IWaitRspAnimationControl {

    companion object {
    }

    /**
     * 动画
     */
    private var animation: WaitRspAnimation? = null

    /**** SyncTrip  */
    var syncTripManager: DidiSyncTripManager? = null
        private set

    /**
     * 热力单元
     */
    val heatCellController: HeatCellController? = HeatCellController(mComponentParam.mMapView)
    /**
     * Gate for walkLocationListener: fixes that arrive while this is false are ignored, even if
     * the listener is still registered.
     */
    var walkLineShown: Boolean = false
    /**
     * Registered by showWalkLine and unregistered only by resetComponent. clearWalkLine alone
     * leaves it attached but inert because it clears walkLineShown.
     */
    private val walkLocationListener = object : DIDILocationListener {
        override fun onError(errorCode: Int, errorInfo: ErrInfo?) {
        }

        override fun onLocation(location: DIDILocation?) {
            PoiBaseLog.i(
                "WaitRspAnimationControl",
                "onLocationChanged() mShowWalkLine== " + walkLineShown
            )
            // Drops null fixes, fixes the location SDK marks as not effective, and any fix after
            // the line was cleared.
            if (location == null || !location.isEffective || !walkLineShown) {
                return
            }
            val startPosition = mComponentParam.mStartEndAllMarkers?.startIconMarker?.position
            val currentPosition = LatLng(location.latitude, location.longitude)
            // The line is drawn only when a start marker exists and CommonUtils.checkDistanceAllow
            // accepts the current position and start pair. Otherwise any existing line stays as
            // last drawn.
            if (startPosition != null && CommonUtils.checkDistanceAllow(
                    currentPosition,
                    startPosition
                )
            ) {
                // Each accepted fix removes the previous line by tag before adding the new one, so
                // only one walk line is on the map. clearWalkLine also resets walkLineShown to
                // false, so the next line sets it back to true; without that, every later fix
                // would be ignored.
                clearWalkLine()
                walkLineShown = true
                val walkLineOption =
                    LineOptions()
                        .type(2)
                        .add(currentPosition)
                        .add(startPosition)
                        .zIndex(4)
                        .width(20.0)
                        .marker(true)
                        .lineEndType(1)
                        .spacing(100f)
                // The tag here must match the one removed in clearWalkLine, or old lines would
                // pile up.
                mComponentParam.mMapView?.map?.addLine("WAIT_SCENE_WALK_LINE", walkLineOption)
            }
        }

        override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {
        }

    }

    /**
     * Common teardown run before every new animation, before heat cells and on stopAnimation. It
     * clears the walk line and unregisters its listener, stops and drops the animation, and
     * releases a running SyncTrip manager. That last step also brings back the start/end markers
     * that startSyncTrip hid.
     */
    private fun resetComponent() {
        clearWalkLine()
        LocationHook.removeLocationUpdates(
            DIDILocationManager.getInstance(mComponentParam.mMapView?.context),
            walkLocationListener
        )
        animation?.stopAnimation()
        animation = null
        syncTripManager?.also {
            // Only a running manager is stopped, destroyed and cleared here; the marker restore
            // below happens in that branch only.
            if (it.isSyncTripRunning) {
                it.stopSyncTrip()
                it.onDestory()
                syncTripManager = null
                mComponentParam.mStartEndAllMarkers?.updateWayPointListMarker()
                mComponentParam.mStartEndAllMarkers?.hideStartAndEndMarkerInfoWindow()
                mComponentParam.mStartEndAllMarkers?.showStartEndNameMarker()
                mComponentParam.mStartEndAllMarkers?.showStartEndIconMarker()
            }
        }
    }

    /**
     * 重置地图
     */
    override fun doBestView(padding: Padding?) {
        // A non-null padding is stored first, so later animations built from
        // mComponentParam.mPadding use it as well.
        padding?.run {
            setPadding(this)
        }

        // also returns the animation itself, so the ?: run branch below runs only when no
        // animation is active.
        animation?.also {
            // With the real-picture dialog open, the camera centres on the start marker at zoom 18
            // with no tilt, animated over 800 ms. The top padding comes from SyncTripRealPicUtil,
            // not from the given padding. Without a padding the map padding is left unchanged, but
            // the camera still moves.
            if (SyncTripRealPicUtil.isRealDialogOpen()) {
                mComponentParam.mMapView?.map?.also { map ->
                    padding?.also {
                        map.setPadding(
                            it.left,
                            SyncTripRealPicUtil.getRealDialogBottom(900),
                            it.right, it.bottom
                        )
                    }
                    val cameraUpdate = CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder()
                            .target(mComponentParam.mStartEndAllMarkers?.startIconMarker?.position)
                            .zoom(18f)
                            .tilt(0f).build()
                    )
                    // Stops any camera animation in progress so the new one is not overridden
                    // mid-way.
                    map.stopAnimation()
                    map.animateCamera(
                        cameraUpdate,
                        800, null
                    )
                }
            } else if (it is WaitRspAnimationSet) {
                it.mPadding = padding
                it.doBestView()
            }
        } ?: run {
            // A running SyncTrip owns the camera. With a padding it gets the new margins and
            // refits; with a null padding nothing happens. Either way the method returns before
            // the heat-cell fallback.
            syncTripManager?.also {
                if (it.isSyncTripRunning) {
                    // 设置padding
                    if (padding != null) {
                        it.setNavigationLineMargin(
                            padding.left, padding.right,
                            padding.top, padding.bottom
                        )
                        it.modifyBestView()
                    }
                    return
                }
            }
            // Fallback when neither an animation nor a running SyncTrip is present. A null padding
            // is still passed through to the heat cell controller.
            heatCellController?.padding(padding)?.doBestView()
        }
    }


    /**
     * 显示热力单元
     */
    override fun showHeatCell(mapQueueHeatList: List<MapQueueHeatInfo.HeatCell>?, padding: Padding) {
        PoiBaseLog.i("WaitRspAnimationControl", "WaitRspAnimationControl showHeatCell...")
        // Padding is stored before the reset so it persists in mComponentParam for later
        // animations, not only for this heat cell display.
        setPadding(padding)

        /**重置所有动画 */
        resetComponent()

        // The heat cells are anchored to the current start icon marker. A null list is passed
        // through as is.
        heatCellController?.queueHeatList(mapQueueHeatList)
            ?.startMarker(mComponentParam.mStartEndAllMarkers?.startIconMarker)
            ?.padding(padding)
            ?.showHeatCell()
    }

    /**
     * 删除热力单元
     */
    override fun removeHeatCell() {
        PoiBaseLog.i("WaitRspAnimationControl", "WaitRspAnimationControl removeHeatCell...")
        // Leaves any active animation, walk line or SyncTrip untouched.
        heatCellController?.removeHeatCell()
    }


    /**
     * 显示步导
     */
    override fun showWalkLine() {
        // Removes a line left from an earlier call before re-enabling drawing. Nothing is drawn
        // until the next location fix arrives.
        clearWalkLine()
        PoiBaseLog.i("WaitRspAnimationControl", "showWalkLine()")
        WalkNavigationOmegaUtil.trackWalkNavigationSW(
            "",
            4,
            "call_wait"
        )

        walkLineShown = true
        val didiLocationManager = DIDILocationManager.getInstance(
            mComponentParam.mMapView?.context
        )
        val options = DIDILocationUpdateOption()
        options.setModuleKey("wait_scene_walk")
        // Registers the same listener instance that resetComponent later unregisters.
        LocationHook.requestLocationUpdates(didiLocationManager, walkLocationListener, options)
    }

    override fun clearWalkLine() {
        PoiBaseLog.i("WaitRspAnimationControl", "clearWalkLine()")
        // Clearing the flag stops the still-registered listener from redrawing the line.
        walkLineShown = false
        mComponentParam.mMapView?.map?.removeElementGroupByTag("WAIT_SCENE_WALK_LINE")
    }

    /**
     * 车经过路线动画
     */
    override fun startRouteAnimation(points: MutableList<LatLng>?) {
        PoiBaseLog.i("WaitRspAnimationControl", "WaitRspAnimationControl startRouteAnimation...")

        // A route animation already running is kept as is, even when different points are passed,
        // so new points do not take effect until another animation or a reset comes between.
        if (animation is RouteAnimationSet) {
            return
        }

        /**重置所有动画 */
        resetComponent()

        /**启动路线动画*/
        val routeAnimationSet = RouteAnimationSet()
        // The field is assigned before startAnimation so that a doBestView or reset triggered
        // during start sees this set.
        animation = routeAnimationSet
        routeAnimationSet.mapView(mComponentParam.mMapView)
            .startEndAllMarkers(mComponentParam.mStartEndAllMarkers)
            .startMarker(mComponentParam.mStartEndAllMarkers?.startIconMarker)
            .padding(mComponentParam.mPadding)
            .identifyType { routeAnimationSet }
            .routePoints(points)
            .startAnimation()
    }

    /**
     * 气泡形式动画 + 雷达形式动画
     */
    override fun startBubbleRadarAnimation(
        animationTypeEnum: AnimationTypeEnum,
        showLocationMarker: Boolean, radius: Float?, titleMarkerContent: String?, radarType: RadarType
    ) {
        // Only an identical radarType is treated as a repeat. A change in animation type, radius,
        // title or location-marker flag alone does not restart a bubble radar that is already
        // running.
        if (animation is BubbleRadarAnimationSet) {
            if ((animation as BubbleRadarAnimationSet).radarType == radarType) {
                PoiBaseLog.i(
                    "WaitRspAnimationControl",
                    "WaitRspAnimationControl startBubbleRadarAnimation same radar type"
                )
                return
            }
        }
        PoiBaseLog.i(
            "WaitRspAnimationControl",
            "startBubbleRadarAnimation() animationTypeEnum== " + animationTypeEnum + "  showLocationMarker== " + showLocationMarker
        )

        /**重置所有动画 */
        resetComponent()
        mComponentParam.mStartEndAllMarkers?.run {
            startEndMarkerModel?.start?.run {
                // Repositions the start name label for the bubble layout. startRadarAnimation sets
                // a different anchor, so switching between the two re-anchors the same marker.
                if (startNameMarker != null && startNameMarker.getmTextMarker() != null) {
                    startNameMarker.getmTextMarker().setAnchor(0.5f, 0.0f)//下
                    startNameMarker.getmTextMarker().offset = PointF(0f, 10f)
                }
            }
        }
        /** 启动气泡形式动画*/
        val radarAnimationSet = BubbleRadarAnimationSet()
        animation = radarAnimationSet
        radarAnimationSet.mapView(mComponentParam.mMapView)
            .startMarker(mComponentParam.mStartEndAllMarkers?.startIconMarker)
            .padding(mComponentParam.mPadding)
            .startEndAllMarkers(mComponentParam.mStartEndAllMarkers)
            .identifyType { radarAnimationSet }
            .radius(radius)
            .radarType(radarType)
            .animationType(animationTypeEnum)
            .titleMarkerContent(titleMarkerContent)
            .startAnimation()
        // The map's own my-location layer is turned off, and the helper's marker is shown per
        // showLocationMarker while its circle stays hidden. Nothing here turns them back on when
        // the animation ends.
        LocationHelper.getInstance().getLocation().apply {
            setLocationMarkerVisible(showLocationMarker)
            setLocationCircleVisible(false)
        }
        mComponentParam.mMapView?.map?.isMyLocationEnabled = false
    }

    /**
     * 雷达形式动画
     */
    override fun startRadarAnimation(
        animationTypeEnum: AnimationTypeEnum,
        showLocationMarker: Boolean, radius: Float?, titleMarkerContent: String?
    ) {
        PoiBaseLog.i(
            "WaitRspAnimationControl",
            "startRadarAnimation() animationTypeEnum== " + animationTypeEnum + "  showLocationMarker== " + showLocationMarker
        )
        // These three checks skip a restart only when the current animation is a RadarAnimationSet
        // of the same type, and only for these three types. Any other type always resets and
        // starts again.
        if (animationTypeEnum == AnimationTypeEnum.ANIMATION_QUICKLY) {
            if (animation is RadarAnimationSet) {
                if ((animation as RadarAnimationSet).animationType == AnimationTypeEnum.ANIMATION_QUICKLY) {
                    PoiBaseLog.i(
                        "WaitRspAnimationControl",
                        "WaitRspAnimationControl startBubbleRadarAnimation ANIMATION_QUICKLY"
                    )
                    return
                }
            }
        }
        if (animationTypeEnum == AnimationTypeEnum.ANIMATION_ROTATE_RADAR) {
            if (animation is RadarAnimationSet) {
                if ((animation as RadarAnimationSet).animationType == AnimationTypeEnum.ANIMATION_ROTATE_RADAR) {
                    PoiBaseLog.i(
                        "WaitRspAnimationControl",
                        "WaitRspAnimationControl startBubbleRadarAnimation ANIMATION_ROTATE_RADAR"
                    )
                    return
                }
            }
        }
        if (animationTypeEnum == AnimationTypeEnum.ANIMATION_ROTATE_RADAR_START_END) {
            if (animation is RadarAnimationSet) {
                if ((animation as RadarAnimationSet).animationType == AnimationTypeEnum.ANIMATION_ROTATE_RADAR_START_END) {
                    PoiBaseLog.i(
                        "WaitRspAnimationControl",
                        "WaitRspAnimationControl startBubbleRadarAnimation ANIMATION_ROTATE_RADAR_START_END"
                    )
                    return
                }
            }
        }
        /**重置所有动画 */
        resetComponent()

        mComponentParam.mStartEndAllMarkers?.run {
            // Density is read here so the label anchor can be worked out in pixels of the actual
            // bitmap.
            val density =
                mComponentParam.mMapView?.context?.resources?.displayMetrics?.density
            startEndMarkerModel?.start?.run {
                var anchorX: Float
                // Computes the vertical anchor fraction that moves the label up by the transparent
                // top band. For example, density 3 and a 90 px tall bitmap give 3 × 6 / 90 = 0.2.
                // anchorX is passed as the vertical anchor.
                anchorX =
                    if (density != null && startNameMarker?.getmTextMarker()?.icon?.bitmap?.height != null) {
                        val textTransparent = 6.0f //此处6个像素为布点通透部分，仅需要紧贴顶部即可视觉上保持一致
                        density * textTransparent / startNameMarker.getmTextMarker().icon.bitmap.height.toFloat()
                    } else {
                        0.2f//这个默认值只是普通图片的通透部分的比例
                    }
                // Anchor x of 0 puts the label's left edge at the marker position, and the offset
                // is reset to zero. This undoes the 10 px offset that the bubble radar applies.
                startNameMarker?.getmTextMarker()?.setAnchor(0.0f, anchorX)//左上
                startNameMarker?.getmTextMarker()?.offset = PointF(0f, 0f)
            }
        }

        /**启动雷达形式动画*/
        val radarAnimationSet = RadarAnimationSet()
        // Same order as the other animations: store the set first, then configure it and start it.
        animation = radarAnimationSet
        radarAnimationSet.mapView(mComponentParam.mMapView)
            .startMarker(mComponentParam.mStartEndAllMarkers?.startIconMarker)
            .padding(mComponentParam.mPadding)
            .startEndAllMarkers(mComponentParam.mStartEndAllMarkers)
            .identifyType { radarAnimationSet }
            .radius(radius)
            .animationType(animationTypeEnum)
            .titleMarkerContent(titleMarkerContent)
            .startAnimation()
        LocationHelper.getInstance().getLocation().apply {
            setLocationMarkerVisible(showLocationMarker)
            setLocationCircleVisible(false)
        }
        // Same location-layer handling as the bubble radar.
        mComponentParam.mMapView?.map?.isMyLocationEnabled = false
    }

    /**
     * 移动位置动画
     */
    override fun startMoveToPositionAnimation(
        mStartMarker: Marker?,
        mEndMarker: Marker?,
        mViewTypeEnum: ViewTypeEnum
    ) {
        PoiBaseLog.i(
            "WaitRspAnimationControl",
            "WaitRspAnimationControl startMoveToPositionAnimation..."
        )

        /**重置所有动画 */
        resetComponent()

        /**启动移动位置动画*/
        val bestViewAnimationSet = BestViewAnimationSet()
        // The markers used come from mComponentParam, not from the mStartMarker and mEndMarker
        // arguments.
        animation = bestViewAnimationSet
        bestViewAnimationSet.mapView(mComponentParam.mMapView)
            .startEndAllMarkers(mComponentParam.mStartEndAllMarkers)
            .startMarker(mComponentParam.mStartEndAllMarkers?.startIconMarker)
            .endMarker(mComponentParam.mStartEndAllMarkers?.endIconMarker)
            .padding(mComponentParam.mPadding)
            .identifyType { bestViewAnimationSet }
            .viewTypeEnum(mViewTypeEnum)
            .startAnimation()
    }

    /**
     * 换乘动画
     */
    override fun startTransitAnimation(mCarRoute: ICarRouteComponent<*>?) {
        // There is no same-type check here, so every call resets and restarts the transit
        // animation.
        PoiBaseLog.i("WaitRspAnimationControl", "WaitRspAnimationControl startTransitAnimation...")

        /**重置所有动画 */
        resetComponent()

        /**启动换乘动画*/
        val transitAnimationSet = TransitAnimation()
        animation = transitAnimationSet
        transitAnimationSet.mapView(mComponentParam.mMapView)
            .startEndAllMarkers(mComponentParam.mStartEndAllMarkers)
            .padding(mComponentParam.mPadding)
            .identifyType { transitAnimationSet }
            .carRoute(mCarRoute)
            .startAnimation()
    }

    /**
     * 车动画停止
     */
    override fun stopAnimation() {
        // Full reset: besides the animation, this also removes the walk line, unregisters its
        // listener and releases a running SyncTrip.
        PoiBaseLog.i("WaitRspAnimationControl", "WaitRspAnimationControl stopAnimation...")

        /**重置所有动画 */
        resetComponent()
    }

    /**
     * Stored padding is read by each animation builder and by showHeatCell. It has no effect on an
     * animation until one is started or doBestView is called.
     */
    fun setPadding(padding: Padding) {
        mComponentParam.mPadding = padding
    }

    /**
     * Replaces the marker set used by later animations and by the walk-line listener. An animation
     * that is already running keeps the markers it was built with.
     */
    fun setStartEndAllMarkers(startEndAllMarkers: StartEndAllMarkers?) {
        mComponentParam.mStartEndAllMarkers = startEndAllMarkers
    }

    /**
     * Only the animation is stopped here, not resetComponent: the walk line and its listener are
     * left in place, and any previous manager is released before a new one is created. Start/end
     * markers are hidden while SyncTrip draws the trip itself.
     */
    fun startSyncTrip(
        mWaitRspSceneParam: WaitRspSceneParam?,
        pushManager: PushManager?
    ) {
        // 清理同步动画
        animation?.stopAnimation()
        // Cleared so that doBestView falls through to the SyncTrip branch instead of driving the
        // camera through an animation.
        animation = null

        mComponentParam.mMapView?.resetSkew()

        // Info windows are allowed to coexist while SyncTrip draws.
        mComponentParam.mMapView?.map?.isInfoWindowUnique = false
        mComponentParam.mStartEndAllMarkers?.hideStartAndEndMarkerInfoWindow()
        mComponentParam.mStartEndAllMarkers?.hideStartEndIconMarker()
        mComponentParam.mStartEndAllMarkers?.removeWayPointMarker()
        mComponentParam.mStartEndAllMarkers?.removeStartEndNameMarker()

        // 初始化 SyncTrip
        mWaitRspSceneParam?.syncTripParam?.also { syncTripPara ->
            PoiBaseLog.i("WaitRspAnimationControl", "initComponent () init mSyncTripManager...")
            // A previous manager is stopped if it is running and always destroyed before it is
            // replaced. When syncTripParam is null, no new manager is built and the existing one,
            // if any, is reused below.
            syncTripManager?.also {
                if (it.isSyncTripRunning) {
                    it.stopSyncTrip()
                }
                it.onDestory()
            }
            // The map passed here may be null when the view has no map. The init info is derived
            // from the scene param.
            syncTripManager = DidiSyncTripManager(
                mWaitRspSceneParam.activity,
                mComponentParam.mMapView?.map,
                mWaitRspSceneParam.change2SyncTripCommonInitInfo()
            )

            // V2 sync is enabled only when the scene param carries a bizId.
            mWaitRspSceneParam.bizId?.also { it ->
                val bizId = it.bizId
                PoiBaseLog.i("WaitRspAnimationControl", "initComponent () setUseSyncV2...")
                syncTripManager?.setUseSyncV2(true, bizId)
            }
            mWaitRspSceneParam.syncTripParam?.also {
                PoiBaseLog.i(
                    "WaitRspAnimationControl",
                    "initComponent () setPushAbilityProvider..."
                )
                syncTripManager?.setPushAbilityProvider(object : IPushAbilityProvider {
                    // Payloads are forwarded to pushManager together with the scene's client data
                    // getter. With a null pushManager they are dropped.
                    override fun doPush(context: Context?, p1: ByteArray?) {
                        pushManager?.sendDriverLocationPayload(
                            context,
                            p1,
                            mWaitRspSceneParam.clientDataGetter
                        )
                    }

                    // Connection state reported to SyncTrip comes from the message center, not
                    // from pushManager.
                    override fun isPushConnected(): Boolean {
                        return MessageCenter.isConnected()
                    }
                })
            }
            // All callbacks and the car bitmap are set before startSyncTrip below, so they are in
            // place before the trip starts.
            syncTripManager?.setCarMarkerBitmap(syncTripPara.carDescriptor)
            syncTripManager?.setSyncV2CommonCallback(syncTripPara.syncV2CommonCallBack)
            syncTripManager?.setRouteInfoChangedListener(syncTripPara.routeInfoChangeListener)
            syncTripManager?.setRouteChangeCallback(syncTripPara.syncTripRouteChangedCallback)
            syncTripManager?.setRoutePassPointInfoCallback(syncTripPara.syncTripRoutePassPointInfoCallback)
            syncTripManager?.setRouteEndPointListener(syncTripPara.routeEndPointListener)
        }

        // Logged unconditionally, whether or not a manager was built.
        PoiBaseLog.i("WaitRspAnimationControl", "startComponent () syncTrip isRunning false")

        // 初始化订单信息
        mWaitRspSceneParam?.syncTripParam?.syncTripProperty?.also { syncTripProperty ->
            convert2SyncTripOrderProperty(mWaitRspSceneParam, syncTripProperty)?.let {
                // The order property is set only when the conversion returns non-null, and always
                // before the trip starts.
                syncTripManager?.setSyncTripOrderProperty(it)
            }
        }
        // A no-op when no manager exists, that is when syncTripParam was null and no earlier
        // manager remains.
        syncTripManager?.startSyncTrip()

        mWaitRspSceneParam?.mPadding?.also { mPadding ->
            PoiBaseLog.i(
                "WaitRspAnimationControl",
                "startComponent () modifyBestView ... padding: " + mPadding
            )
            // 设置padding
            syncTripManager?.setNavigationLineMargin(
                mPadding.left, mPadding.right,
                mPadding.top, mPadding.bottom
            )
            // Margins are applied after start and followed by a refit. A scene param without
            // padding keeps SyncTrip's own margins.
            syncTripManager?.modifyBestView()
        }
    }
}
