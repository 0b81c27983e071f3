/*
 * Exposes the presenter's order status request as a no-argument function value.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

internal class RequestOrderStatusFunction(
    private val presenter: OnServicePresenterNG
) : () -> Unit {
    override fun invoke() {
        presenter.requestOrderStatus()
    }
}
