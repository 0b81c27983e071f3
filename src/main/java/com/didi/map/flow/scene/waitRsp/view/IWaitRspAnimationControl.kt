/*
 * Declares the operations a caller uses to drive the wait-for-response map effects: radar and
 * bubble radar, route line, walking line, heat cells, camera best view and marker moves. One
 * stopAnimation call covers halting them.
 */
package com.didi.map.flow.scene.waitRsp.view

import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.carroute.ICarRouteComponent
import com.didi.map.flow.scene.waitRsp.view.enums.AnimationTypeEnum
import com.didi.map.flow.scene.waitRsp.view.enums.RadarType
import com.didi.map.flow.scene.waitRsp.view.enums.ViewTypeEnum
import com.didi.map.flow.scene.waitRsp.view.heatCell.MapQueueHeatInfo

/**
 * description:综合接单页相关动画管理类，职责：
 * 1、从外部接收分流逻辑动态显示相关动画，包括：雷达动画、路线规划线动画、步行线路、bestView等
 * 2、提供对动画的开始、停止能力
 */
interface IWaitRspAnimationControl {
    fun stopAnimation()

    /**
     * If omitted, the animation type is ANIMATION_DEFAULT, the radius is 1500f and the title is an
     * empty string. showLocationMarker has no default, so callers must always pass it.
     */
    fun startRadarAnimation(animationTypeEnum: AnimationTypeEnum = AnimationTypeEnum.ANIMATION_DEFAULT, showLocationMarker: Boolean, radius: Float? = 1500f, titleMarkerContent: String? = "")

    /**
     * Has the same inputs as the plain radar start but no defaults, and it adds a radar type.
     */
    fun startBubbleRadarAnimation(animationTypeEnum: AnimationTypeEnum, showLocationMarker: Boolean, radius: Float?, titleMarkerContent: String?, radarType : RadarType)

    fun startRouteAnimation(routePoints: MutableList<LatLng>?)

    fun doBestView(padding: Padding?)

    /**
     * Padding is required here, while doBestView accepts null.
     */
    fun showHeatCell(mHeatCells: List<MapQueueHeatInfo.HeatCell>?, padding: Padding)

    fun removeHeatCell()

    fun startMoveToPositionAnimation(startIconMarker: Marker?, endIconMarker: Marker?, moveTypeEnum: ViewTypeEnum)

    fun showWalkLine()

    fun startTransitAnimation(mCarRoute: ICarRouteComponent<*>?)

    fun clearWalkLine()
}
