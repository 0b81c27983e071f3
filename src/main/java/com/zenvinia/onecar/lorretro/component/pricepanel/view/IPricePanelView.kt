/*
 * Contract for a view that shows an order's realtime price count, passed in through setData.
 */
package com.zenvinia.onecar.lorretro.component.pricepanel.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount

interface IPricePanelView : IView {
    fun setData(data: OrderRealtimePriceCount)
}
