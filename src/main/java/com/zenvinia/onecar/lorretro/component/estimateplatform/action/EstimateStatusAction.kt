/*
 * Defines the sealed set of component actions for the price estimate's three states: loading,
 * success with optional button text, and failure.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.action

import com.zenvinia.onecar.base.compstate.ComponentAction

sealed class EstimateStatusAction : ComponentAction {
    /**
     * 获取价格中
     */
    object LoadingEvent : EstimateStatusAction()

    /**
     * 获取价格成功
     */
    data class EstimateSucEvent(val btnText: String?) : EstimateStatusAction()

    /**
     * 获取价格失败
     */
    object FailedEvent : EstimateStatusAction()
}
