/*
 * Defines the sealed set of actions the estimate form component handles: estimate requests, order
 * sending, price and fee clicks, and send-button height changes, so a when over them can be
 * exhaustive.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.action

import com.zenvinia.onecar.base.compstate.ComponentAction

/**
 * 基础信息模块Component Action
 */
sealed class EstimateFormCompAction : ComponentAction {

    /**
     * 创建页面订单请求估价方法
     */
    object EstimateAction : EstimateFormCompAction()

    /**
     * 发单，去下单，创建页面
     */
    data class SendOrderAction( val isCheckParams: Boolean = true) : EstimateFormCompAction()


    object EstimatePriceClick : EstimateFormCompAction()
    object SpecialFeeClick : EstimateFormCompAction()
    /**
     * Both ids are mutable and default to null, so they can be set after the action is created.
     */
    data class ThirdPartyPriceClick(var estimateId: String? = null, var estimateIdList: String? = null) : EstimateFormCompAction()

    /**
     * 发单按钮高度变化
     */
    data class BottomButtonHeightChanged(val height: Int) : EstimateFormCompAction()
}
