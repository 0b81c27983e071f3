package com.zenvinia.onecar.lorretro.component.estimatecard.model

import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElementAction

/**
 * 下单按钮点击
 */
sealed class EstimateElementAction : IEstimateElementAction {

    /**
     * 试算action
     * @param tab 试算页面
     * @param estimateParams 试算参数
     */
    data class EstimateAction(
            val tab: String,
            val estimateParams: Map<String, Any>?
    ) : EstimateElementAction()

    /**
     * 下单action
     * @param tab 下单页面
     * @param sendOrderParams 下单参数
     */
    data class SendOrderAction(
            val tab: String,
            val sendOrderParams: Map<String, Any>? = null
    ) : EstimateElementAction()

    /**
     * 超时赔
     */
    data class ShortBookToggle(val isChecked: Boolean) : EstimateElementAction()

    /**
     * 三方券包
     */
    data class ThirdPartyToggle(val isChecked: Boolean) : EstimateElementAction()

    /**
     * 三方券包点击
     */
    data class ThirdPartyClick(val estimateId: String?, val estimateIdList: String?): EstimateElementAction()

    /**
     * 拼车开关
     */
    data class CarpoolToggle(val isChecked: Boolean) : EstimateElementAction()

    /**
     * 拼车人数
     */
    data class CarpoolSeatNum(val seatNum: Int) : EstimateElementAction()
}
