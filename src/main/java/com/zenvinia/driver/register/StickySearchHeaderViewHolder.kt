/*
 * Mirrors the start and end address fields in a separate view that starts hidden. It fills text
 * and tags from the search settings but sets no listeners itself; its owner attaches them.
 */
package com.zenvinia.driver.register

import android.view.View
import android.view.ViewGroup
import com.zenvinia.driver.orderselector.model.ReserveOrderListResponse
import com.zenvinia.driver.orderselector.view.list.widgets.TextViewWithClearBtn
import com.zenvinia.rider.R

class StickySearchHeaderViewHolder(
    private val view: View
) {
    /**
     * When the root view is not a ViewGroup, visibility is never changed and setHeaderVisible does
     * nothing.
     */
    private val container: ViewGroup? = view as? ViewGroup
    val fromAddressView = view.findViewById<TextViewWithClearBtn>(R.id.fromAddress)
    val toAddressView = view.findViewById<TextViewWithClearBtn>(R.id.toAddress)

    init {
        container?.visibility = View.GONE
    }

    fun setHeaderVisible(visible: Boolean) {
        container?.let { setViewVisibility(visible, it) }
    }

    /**
     * A null argument returns null and keeps the current text and tags.
     */
    fun bindSearchSettings(data: ReserveOrderListResponse.ExtraInfo.SearchSettings?): ReserveOrderListResponse.ExtraInfo.SearchSettings? {
        data ?: return null
        fromAddressView.text = data.fromPoi?.name ?: ""
        fromAddressView.tag = data.fromPoi
        toAddressView.text = data.toPoi?.name ?: ""
        toAddressView.tag = data.toPoi
        return data
    }
}
