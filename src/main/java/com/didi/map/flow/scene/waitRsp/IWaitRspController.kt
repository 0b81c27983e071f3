/*
 * Declares the map-side operations of the wait-for-response scene: updating scene parameters,
 * radar and bubble radar animations, heat cells, start and car markers, info windows, push
 * messages, ETA and distance queries, pick-up picture pages and walking AR navigation. It extends
 * IRealPicController, so implementers also take on that contract. Several parameters have defaults
 * that callers can omit: a radar radius of 1500, an empty title, ANIMATION_DEFAULT,
 * WaitRspScene.DEFAULT_PADDING and the START_INFO_WINDOW slot. requestPickUpGuidePic is the only
 * member with a body here, and that body is empty, so implementers need not override it.
 */
package com.didi.map.flow.scene.waitRsp

import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator
import com.didi.map.flow.scene.IRealPicController
import com.didi.map.flow.scene.IRealPicDataListener
import com.didi.map.flow.scene.ontrip.controller.MarkerType
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.flow.scene.waitRsp.view.enums.AnimationTypeEnum
import com.didi.map.flow.scene.waitRsp.view.enums.InfoWindowEnum
import com.didi.map.flow.scene.waitRsp.view.enums.RadarType
import com.didi.map.flow.scene.waitRsp.view.heatCell.MapQueueHeatInfo
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.didi.nav.walk.api.WalkNavParams

interface IWaitRspController : IRealPicController {
    /**
     * 更新场景
     *
     * @param mWaitRspSceneParam 参数类 [WaitRspSceneParam]
     */
    fun update(mWaitRspSceneParam: WaitRspSceneParam?)

    /**
     * 设置同步行程推送消息
     *
     * @param pushMessage
     */
    fun setSyncTripPushMsg(pushMessage: SyncTripPushMessage?)

    /**
     * 开启雷达动画
     *
     * @param animationTypeEnum
     * [AnimationTypeEnum]
     * @param radius 泡泡半径，默认为1500
     * @param titleMarkerContent 泡泡的气泡标题
     */
    fun startRadarAnimation(
        animationTypeEnum: AnimationTypeEnum = AnimationTypeEnum.ANIMATION_DEFAULT,
        radius: Float = 1500.0f,
        titleMarkerContent: String = ""
    )

    /**
     * 状态发生变化。
     *
     * @param type    类型
     * @param subType 子类型
     */
    fun onStatusChange(type: Int, subType: Int)

    /**
     * 以默认锚点显示起点 Marker
     */
    fun showStartMarkerWithDefaultAnchor()

    /**
     * 隐藏以底部为锚点的起点 Marker
     */
    fun hideStartMarkerWithBottomAnchor()

    /**
     * 刷新地图视野，默认使用 DEFAULT_PADDING
     */
    fun doBestView(padding: Padding = WaitRspScene.Companion.DEFAULT_PADDING)
    /**
     * Takes the same defaults as startRadarAnimation plus a radar type, which defaults to GREEN
     * rather than the DEFAULT used by WaitRspSceneParam.radarType.
     */
    fun startBubbleRadarAnimation(
        animationTypeEnum: AnimationTypeEnum = AnimationTypeEnum.ANIMATION_DEFAULT,
        radius: Float = 1500.0f,
        titleMarkerContent: String = "",
        radarType: RadarType = RadarType.GREEN
    )
    /**
     * The list may be null by signature, and the padding defaults to the same DEFAULT_PADDING as
     * doBestView.
     */
    fun showHeatCell(
        mapQueueHeatList: List<MapQueueHeatInfo.HeatCell>?,
        padding: Padding = WaitRspScene.Companion.DEFAULT_PADDING
    )
    fun removeHeatCell()
    fun hideMarkerInfoWindow(type: InfoWindowEnum = InfoWindowEnum.START_INFO_WINDOW)
    /**
     * Binds the provider to one marker type, and hideInfoWindow takes the same MarkerType to
     * address that window.
     */
    fun setInfoWindowViewProvider(
        infoWindowProvider: IInfoWindowProvider?,
        markerType: MarkerType
    )
    /**
     * Takes a ready View instead of a provider, with START_INFO_WINDOW as the default slot, which
     * matches the default of hideMarkerInfoWindow.
     */
    fun showMarkerInfoWindow(
        view: View,
        type: InfoWindowEnum = InfoWindowEnum.START_INFO_WINDOW,
        listener: Map.OnMarkerClickListener? = null
    )
    fun hideInfoWindow(markerType: MarkerType)

    /**
     * 接收推送消息
     *
     * @param data 数据
     */
    fun onPushMsgReceived(data: ByteArray?)
    fun getCarMarker(): Marker?
    fun getLeftEta(): Int
    fun getLeftDistance(): Int
    fun getCurDistance(): Int
    fun stopAnimation()
    fun getCurEta(): Int
    fun getDepartureBubbleJson(): String?
    fun getSubBubbleInfo(): String?
    fun closePickUpDetailPage()
    fun gotoPickUpPicDetailPage(realPicData: RealPicData?)

    /**
     * 请求上车引导图片，默认空实现
     */
    fun requestPickUpGuidePic(iRealPicDataListener: IRealPicDataListener?) {}

    /**
     * 开启步行 AR 导航
     */
    fun startWalkARNav(
        option: ARCoreCheckerAndGenerator.CheckOption?,
        params: WalkNavParams
    )
    fun finishARNav()

}
