/*
 * Defines sealed element-level actions of the estimate form, each keyed by category id and
 * carrying seat counts or parameter maps for re-estimating, updating parameters or sending an
 * order.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.action

import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElementAction

sealed class FormElementAction : IEstimateElementAction {
    /**
     * Send-order maps here and in FormElementSendOrder allow null values; the params maps below do
     * not.
     */
    data class CarpoolSeatNumChanged(val cateId: String, val seatNum: Int, val sendOrderParams: Map<String, Any?>) : FormElementAction()
    data class UserSelectedForReEstimate(val cateId: String, val seatNum: Int, val params: Map<String, Any>) : FormElementAction()
    data class UpdateSelectedParams(val cateId: String, val params: Map<String, Any>) : FormElementAction()
    data class FormElementSendOrder(val cateId: String, val seatNum: Int, val sendOrderParams: Map<String, Any?>) : FormElementAction()
    data class ThirdSelectState(val isSelect: Boolean?) : FormElementAction()
}
