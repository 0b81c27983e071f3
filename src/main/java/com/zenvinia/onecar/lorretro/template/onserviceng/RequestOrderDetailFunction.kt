/*
 * Exposes the presenter's order detail request as a function value that takes a context and an
 * order id.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import android.content.Context

internal class RequestOrderDetailFunction(private val presenter: OnServicePresenterNG) : (Context, String) -> Unit {
    override fun invoke(context: Context, orderId: String) {
        presenter.requestOrderDetail(context, orderId)
    }
}
