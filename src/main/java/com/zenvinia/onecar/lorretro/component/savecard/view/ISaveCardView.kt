/*
 * Declares the contract between the save-card presenter and its view. It has a setter for each
 * text field and for visibility, a click listener that the presenter implements, and a listener
 * told of visibility changes.
 */
package com.zenvinia.onecar.lorretro.component.savecard.view

import com.zenvinia.onecar.base.IView

interface ISaveCardView : IView {
    fun setVisible(isVisible: Boolean)
    fun setTitle(titleTxt: String?)
    fun setBasicRules(basicRulesTxt: String?)
    fun setCoreRules(coreRulesTxt: String?)
    fun setPrice(priceTxt: String?)
    fun setOriginPrice(originPriceTxt: String?)
    fun setButtonCopy(buttonCopyTxt: String?)

    interface SaveCardViewListener {
        fun onSaveCardClick()
    }

    fun setListener(listener: SaveCardViewListener?)

    interface ViewVisibleChangedListener {
        fun onVisibleChanged(isVisible: Boolean)
    }

    fun setVisibleChangedListener(listener: ViewVisibleChangedListener)
}
