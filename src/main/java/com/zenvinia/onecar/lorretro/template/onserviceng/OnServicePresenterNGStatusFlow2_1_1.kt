/*
 * Cleanup function that unregisters the order state receiver when the flow closes.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.travel.psnger.event.DiDiEventManager

// flow 关闭时反注册订单状态变化监听
internal class OnServicePresenterNGStatusFlow2_1_1 constructor(
    private val receiver: OnServicePresenterNGStatusFlow2_1OrderStatusReceiver1
) : () -> Unit {

    override fun invoke() {
        unregisterReceiver()
    }

    fun unregisterReceiver() {
        // The event name must match the one used at registration exactly, or the receiver stays
        // registered.
        DiDiEventManager.getIntance()
            .unregisterEventReceiver("event_order_state_change", receiver)
    }

}
