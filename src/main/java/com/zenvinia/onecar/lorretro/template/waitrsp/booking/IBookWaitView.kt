/*
 * View contract for the booking wait screen; the presenter drives it with state changes, per-stage
 * text and animation during sending, and guides, pick-up info and timeout tips while waiting.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.booking

import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.model.response.wait.Barrage
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

/**
 * [预约单]接单等待
 */
interface IBookWaitView: IGroupView {

    /**
     * The presenter passes its current value to renderState, which can be UNKNOWN if an event
     * arrives before onInit.
     */
    enum class State {
        UNKNOWN,        // 未知
        SENDING,        // 正在派单
        WAITING,        // 等待接单
        TIMEOUT         // 超时
    }

    /**
     * 根据状态决定展示【等待接单】还是【订单正在发送】动画
     */
    fun renderState(state: IBookWaitView.State)

    /**
     * 显示超时提示
     */
    fun showTimeoutTips(tips: DiversionGuide.TipsInfo, order: CarOrder)

    /**
     * 显示接驾播报
     */
    fun showPickUpSpeed(speed: PredictManageInfo.PickUpSpeed?, barrage: Barrage?)

    /**
     * 显示动画
     */
    fun showAnimation(animUrl: String, placeholder: Int, hint: String? = null, bubble: String? = null)

    /**
     * 发送中-刷新文案
     */
    fun showStageText(runningText: String, finishText: String, duration: Long)

    /**
     * 等待接单-展示引导列表
     */
    fun showGuides(guides: List<PredictManageInfo.GuideItem>, order: CarOrder)
}
