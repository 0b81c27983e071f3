/*
 * Contract between the monthly-pay presenter and its banner view. Setters take nullable strings,
 * and MonthPayCallback reports banner clicks.
 */
package com.zenvinia.onecar.lorretro.component.monthpay.view

import com.zenvinia.onecar.base.IView

interface IMonthPayView : IView {

    interface MonthPayCallback {
        fun onPayBannerClick()
    }


    fun setCallback(callback: MonthPayCallback)

    fun setVisible(visible: Boolean)

    fun setName(name: String?)

    fun setSubName(subName: String?)

    fun setDesc(desc: String?)

    fun setLinkDesc(linkDesc: String?)

    fun setBgImage(bgImg: String?)
}
