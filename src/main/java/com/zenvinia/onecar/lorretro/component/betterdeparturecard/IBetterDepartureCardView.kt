/*
 * Sets the contract between the card view and its presenter: the view takes a model to show, and
 * the nested callback carries its button and close clicks back.
 */
package com.zenvinia.onecar.lorretro.component.betterdeparturecard

import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.business.map.model.BetterDepartureCardModel

interface IBetterDepartureCardView : IView {
    fun bindViewData(model: BetterDepartureCardModel?)

    interface IBetterDepartureCardCallback {
        fun onModifyButtonClick(cardModel: BetterDepartureCardModel?)
        fun onCardClose()
    }
}
