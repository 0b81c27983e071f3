/*
 * Defines the trip-sync contract. Read-only values report remaining and elapsed distance and ETA,
 * the car marker, and bubble and hint strings. Setters feed push messages, business config, order
 * properties, walk-line options and map layout into the sync component. Push data can arrive as
 * raw bytes through onPushMsgReceived or as a SyncTripPushMessage. Many members have defaults: a
 * display state of 0, false for yaw and jam, null attach info and empty setters. Only the members
 * without a body have to be implemented.
 */
package com.didi.map.flow.scene.ontrip.controller

import com.didi.common.map.model.Marker
import com.didi.map.flow.scene.ontrip.param.SyncTripProperty
import com.didi.map.synctrip.sdk.bean.WalkLineOption
import com.didi.map.synctrip.sdk.mapelements.SyncMarkerOption
import com.didi.map.synctrip.sdk.rectposition.RectPositionParam
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripStageChangeCallback
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.sdk.poibase.model.scene.SceneDataInfo

/**
 * Properties with no getter here, such as the four distance and ETA values, carMarker and the
 * three bubble strings, have no default and must be supplied by every concrete implementer.
 */
interface ISyncTripController {

    /**
     * 剩余里程
     */
    val leftDistance: Int

    /**
     * 剩余时间
     */
    val leftEta: Int

    /**
     * 时间进度
     */
    val curEta: Int

    /**
     * 路线进度
     */
    val curDistance: Int

    /**
     * 气泡显示状态
     */
    val routeDisplayStat: Int
        get() = 0

    /**
     * 司机是否偏航
     */
    val isDriverYaw: Boolean
        get() = false

    /**
     * 是否拥堵
     */
    val isDriverNowJam: Boolean
        get() = false

    /**
     * 获取车的Marker对象
     */
    val carMarker: Marker?

    /**
     * 设置地图的显示高度
     *
     * @param mapViewHeight
     * @param xpanelMinHeight
     * @param currentXpanelHeight 当前xpanel高度
     */
    fun setMapViewDisplayHeight(
        mapViewHeight: Int,
        xpanelMinHeight: Int,
        currentXpanelHeight: Int
    )

    /**
     * 设置终点Marker样式
     */
    fun setEndMarkerIcon(syncMarkerOption: SyncMarkerOption?)

    /**
     * 解析push消息，展示最优路线
     */
    fun onPushMsgReceived(data: ByteArray?)

    /**
     * 关闭所有快车、专车的最优点提示、气泡
     */
    fun closeAllSyncDialog()

    /**
     * 设置Sync组件Push消息
     */
    fun setSyncTripPushMsg(pushMessage: SyncTripPushMessage?)

    /**
     * This is the segment variant of setSyncTripOrderProperty. Both have empty defaults, so a call
     * to whichever one an implementer does not override has no effect.
     */
    fun setSegSyncTripOrderProperty(syncTripProperty: SyncTripProperty?) {}

    /**
     * 设置同行回调
     */
    fun setSyncTripStageChangeCallback(syncTripStageChangeCallback: ISyncTripStageChangeCallback)

    /**
     * 设置OnTrip Sync同行业务信息
     *
     * @param syncTripProperty 同行业务信息
     */
    fun setSyncTripOrderProperty(syncTripProperty: SyncTripProperty?) {}

    /**
     * 获取abrelevantInfo字段同行返回值，以及Push透传的最优点数据，以及车辆停留下车点信息
     * @return 同行请求sync交易返回的abRelevantInfo字段
     */
    val wycAttachInfo: String?
        get() = null

    /**
     * 可以点的气泡内容及图标信息
     */
    val departureBubbleJson: String?

    /**
     * 新版可以点气泡内容及图标信息
     */
    val betterDepartureBubbleTriggerJson: String?

    /**
     * 上车点可靠性提示语
     */
    val subBubbleInfo: String?

    /**
     * 交易返回的配置信息回传给同行sdk
     *
     * @param businessConfig 交易返回的配置
     * @param configTraceId  配置的追踪id
     */
    fun setBusinessConfig(businessConfig: String?, configTraceId: String?)

    /**
     * ontrip页面调用动画播放
     */
    fun startOrderAnimation(animTime: Int)

    /**
     * 司机端推送智能算法上车点信息
     */
    fun setRectPositionParam(rectPositionParam: RectPositionParam?) {}

    /**
     * 显示最优上车点
     */
    fun showNewBetterDeparturePoint() {}

    /**
     * 隐藏最优上车点
     */
    fun hideNewBetterDeparturePoint(reason: Int) {}

    /**
     * 点击上车点图片标记
     */
    fun onClickPictureGuideMarker(sceneInfo: SceneDataInfo?) {}

    /**
     * 设置walkline参数构造
     */
    fun setWalkLineOption(walkLineOption: WalkLineOption?) {}
}
