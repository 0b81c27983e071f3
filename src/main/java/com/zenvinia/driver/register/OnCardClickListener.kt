/*
 * Callback for a tapped order card, given its view, original list index and order.
 */
package com.zenvinia.driver.register

import android.view.View

import com.zenvinia.driver.orderselector.model.ReserveOrderListResponse

interface OnCardClickListener {
    fun onCardClick(
        anchor: View?,
        // 当前点击订单在列表的原始下标
        position: Int,
        order: ReserveOrderListResponse.ReserveOrder
    )
}
