/*
 * Callback for an order card coming into view, with its view, position and order.
 */
package com.zenvinia.driver.register

import android.view.View

import com.zenvinia.driver.orderselector.model.ReserveOrderListResponse

interface OnCardShowListener {
    fun onCardShow(
        anchor: View?,
        position: Int,
        order: ReserveOrderListResponse.ReserveOrder
    )
}
