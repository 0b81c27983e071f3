/*
 * Cleanup callback for awaitClose that removes one specific receiver from the presenter's order
 * status update event.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

internal class AlwaysInnerStatusUnsubscribe(
    private val presenter: OnServicePresenterNG,
    private val receiver: OrderStatusChangedEventReceiver,
) : () -> Unit {
    override fun invoke() {
        presenter.unsubscribeEvent("event_order_status_update", receiver)
    }
}
