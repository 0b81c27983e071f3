/*
 * Defines the closed set of states the retain-passenger presenter emits to its view. The singleton
 * objects carry no data, while the data classes carry a push payload, cancel info, or an alpha
 * value.
 */
package com.zenvinia.onecar.lorretro.component.retainpassenger

import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.onecar.lorretro.component.retainpassenger.model.UpdateOrderResponse
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

sealed class RetainPassengerState : ComponentState {

    /**
     * 隐藏叫车
     * */
    object CallDriverHide : RetainPassengerState()

    /**
     * 更换车型
     * 显示叫车
     * */
    data class CallDriverSuccess(
        var data: DTSDKOrderDetail.CallDriverPushData?
    ) : RetainPassengerState()

    /**
     * 显示取消确认弹窗
     * */
    data class ShowConfirmDialog(
        var cancelInfo: UpdateOrderResponse.UpdateOrderCancelData?
    ) : RetainPassengerState()

    data class AlphaChange(
        var alpha: Float?
    ) : RetainPassengerState()

    /**
     * Carries no data, so the view learns only that the order sub-status changed.
     */
    object OrderStatusChange: RetainPassengerState()

    /**
     * Emitted once the real-cancel request succeeds.
     */
    object CancelCallSuccess: RetainPassengerState()
}
