/*
 * Contract for the service top bar view: it takes a tap listener, message bar data to show, and a
 * ratio that shifts its top offset.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.topbar.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel

interface IKFServiceNGTopBarView : IView {

    fun setCallbackListener(callbackListener: KFServiceNGTopBarListener?)

    fun setCardData(cardData: MapAndPriceViewModel.Companion.MsgBarMapData?)

    /**
     * 根据比例调整 topbar 的 margin top
     */
    fun topBarMarginTopListener(ratio: Float)
}
