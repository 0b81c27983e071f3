/*
 * Declares the card view contract. The presenter binds itself as listener, pushes taxi info to
 * fill the card, and asks for release. Taps come back through the listener with a submit type.
 */
package com.zenvinia.onecar.lorretro.component.waittaxihintcard.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.travel.psnger.model.response.wait.KFWaitTaxiInfo

interface IWaitTaxiHintCardView : IView {
    fun bindListener(listener: IWaitTaxiHintCardListener)

    fun updateData(taxiInfo: KFWaitTaxiInfo)

    fun release()

    interface IWaitTaxiHintCardListener{
        /**
         * 卡片按钮点击
         * submitType
         *      1 点击了不叫车按钮或倒计时结束
         *      2 点击了叫车按钮
         */
        fun onTaxiHintCardClick(submitType: Int)
    }
}
