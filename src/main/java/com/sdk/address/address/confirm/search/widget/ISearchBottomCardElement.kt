/*
 * Contract for the bottom card of the search page: it receives address data and a style, toggles
 * loading, failure and confirm states, and reports heights for layout.
 */
package com.sdk.address.address.confirm.search.widget

import com.sdk.address.address.confirm.search.card.SearchCardStyle

interface ISearchBottomCardElement {

    fun setFailShow(isShow: Boolean)

    fun setLoadingShow(isShow: Boolean)

    fun setConfirmButtonEnable(isEnable: Boolean)

    fun setConfirmText(confirmText: String)

    fun setVisible(visible: Boolean)

    fun setActionListener(listener: SearchBottomLayout.OnDestinationBottomLayoutListener)

    fun setCardData(data: CommonAddressCombine)

    fun setCardStyle(style: SearchCardStyle)

    fun getCardHeight(): Int

    fun guideBestViewCardHeight(): Int
}
