/*
 * Declares walk navigation: checking availability, starting plain or AR navigation, and finishing
 * AR navigation. Car-hailing guide events are reported with a business type, order id and
 * passenger id. It also exposes the AR prompt text and how many times the reminder dialog is
 * forced.
 */
package com.didi.map.flow.scene.ontrip.controller

import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator
import com.didi.nav.walk.api.WalkNavParams

/**
 * No member has a default body, so an implementer must supply all ten.
 */
interface IWalkNavController {

    /**
     * 当前是否支持步行导航
     */
    fun isWalkNavAvailable(): Boolean

    /**
     * 开启步行导航(不检查ARCore)
     */
    fun startWalkNav(params: WalkNavParams)

    /**
     * 开启AR步行导航
     */
    fun startWalkARNav(option: ARCoreCheckerAndGenerator.CheckOption?, params: WalkNavParams)

    /**
     * 销毁AR步行导航
     */
    fun finishARNav()

    /**
     * 状态变化通知
     */
    fun onStatusChange(type: Int, subType: Int)

    /**
     * 步行导航展示
     */
    fun onCarHailingWalkNavShow(bizType: Int, orderId: String?, passengerId: String?)

    /**
     * 召唤引导展示
     */
    fun onCarHailingGuideShow(bizType: Int, orderId: String?, passengerId: String?)

    /**
     * 结束召唤
     */
    fun onCloseCarHailingGuide(bizType: Int, orderId: String?, passengerId: String?)

    /**
     * Walk导航AR能力此次强制引导提醒文案
     */
    fun arEnterTipsMessage(): String?

    /**
     * Walk导航强制弹框提醒次数
     */
    fun arEnterReminderTimes(): Int
}
