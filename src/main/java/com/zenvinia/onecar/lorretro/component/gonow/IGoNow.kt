/*
 * View contract: a clickable price card and an order-bound action button.
 */
package com.zenvinia.onecar.lorretro.component.gonow

import com.zenvinia.onecar.base.IView

interface IGoNow : IView {
    fun showPriceCard(title: String?, priceDesc: String?, onClick: () -> Unit)
    fun setButton(buttonText: String, oid: String, orderType: Int, onClick: () -> Unit)
}
