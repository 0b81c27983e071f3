/*
 * Cleanup callback for awaitClose that removes one order detail update listener from the
 * presenter.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

internal class UnsubscribeOrderDetailUpdate(
    private val presenter: OnServicePresenterNG,
    private val listener: OrderDetailUpdateEventListener,
) : () -> Unit {
    override fun invoke() {
        presenter.unsubscribeEvent("order_detail_update", listener)
    }
}
