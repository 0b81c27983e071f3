/*
 * Defines the contract between the cash-back presenter and its view. It has setters that the
 * presenter calls with each field of the cash-back data, plus two callback interfaces: one for
 * card and button taps, one for visibility changes. Url and text setters take nullable values and
 * leave empty handling to the view.
 */
package com.zenvinia.onecar.lorretro.component.cashback.view

import com.zenvinia.onecar.base.IView

interface ICashBackView : IView {
    interface CashBackViewListener {
        fun onCardClick()
        fun initScopes()
    }

    interface ViewVisibleChangedListener {
        fun onVisibleChanged(isVisible: Boolean)
    }

    fun setVisibleChangedListener(listener: ViewVisibleChangedListener)

    fun setVisible(visible: Boolean)

    fun setBackgroundImage(url: String?)

    fun setBackgroundGif(url: String?)

    fun setCountDownText(time: CharSequence)

    fun setCountDownVisible(visible: Boolean)

    fun setRemindTimeText(text: String?)

    fun setCashText(text: String?)

    fun setTotalCashText(text: String?)

    fun setIconUrl(url: String?)

    fun setButton(text: String?, isGrey: Boolean)

    fun setCashBackProgress(current: Double, max: Double)

    fun setViewListener(listener: CashBackViewListener?)
}
