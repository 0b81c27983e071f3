/*
 * Contract for the bargaining-fare card view, where a host sets a click listener and card data and
 * calls remove when discarding it.
 */
package com.zenvinia.onecar.lorretro.component.chopfare.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.chopfare.model.KFChopFareModel

interface IKFChopFareView: IView {

    interface ChopFareViewListener {
        fun onCardClick(url: String)
    }

    fun setCallbackListener(listener: ChopFareViewListener?)
    fun setCardData(model: KFChopFareModel?)
    fun remove()
}
