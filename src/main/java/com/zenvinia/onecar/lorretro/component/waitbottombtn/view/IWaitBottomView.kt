/*
 * Declares the contract for a bottom wait button that shows an available-car count, a price and a
 * subsidy, and reports taps through one listener.
 */
package com.zenvinia.onecar.lorretro.component.waitbottombtn.view

import com.zenvinia.onecar.base.IView

interface IWaitBottomView : IView {

    fun setUpdateOrderInfoListener(listener: UpdateOrderInfoListener?)

    fun setCarCount(count: Int)

    fun setPrice(price: String)

    fun setVisible(visible: Boolean)

    fun setTotalSubsidy(totalSubsidy: String?)

    interface UpdateOrderInfoListener {
        /**
         * 点击按钮回调
         */
        fun onButtonClick()
    }
}
