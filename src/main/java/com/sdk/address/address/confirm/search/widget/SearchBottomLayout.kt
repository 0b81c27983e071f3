/*
 * A bottom panel that inflates two card views, a guide card and a special card, and shows at most
 * one of them as the current card. setBottomCardType chooses which card is current. The other
 * methods forward to that card through ISearchBottomCardElement and do nothing while no card has
 * been chosen. The stored listener and style reach a card only when setBottomCardType switches to
 * it, so they must be set before the switch. The guide card's state and scroll events are relayed
 * to the listener.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.sdk.address.R
import com.sdk.address.address.confirm.search.card.BottomCardType
import com.sdk.address.address.confirm.search.card.SearchCardStyle
import com.sdk.address.address.confirm.search.card.normal.SearchConfirmBottomGuideLayout
import com.sdk.address.address.confirm.search.card.special.SearchSpecialCardLayout
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

/**
 * Both inflated child cards are treated as ISearchBottomCardElement, so each must implement it or
 * the casts throw.
 */
class SearchBottomLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var destinationListener: OnDestinationBottomLayoutListener? = null
    private val guideLayout: SearchConfirmBottomGuideLayout
    private val specialCardLayout: SearchSpecialCardLayout
    /**
     * Stays null until the first NORMAL or SPECIAL choice. Switching to NONE hides the card but
     * keeps the reference, so height queries after clearCardView still report the hidden card.
     */
    private var currentCard: ConstraintLayout? = null
    private var cardStyle: SearchCardStyle? = null
    /**
     * Starts as NONE, so a first setBottomCardType(NONE) returns at once without touching any
     * card.
     */
    private var cardType = BottomCardType.NONE

    fun clearCardView() {
        setBottomCardType(BottomCardType.NONE)
    }

    /**
     * Returns 0 only before any card has been chosen, not while the type is NONE after a card was
     * shown.
     */
    fun getConfirmCardHeight(): Int {
        return if (currentCard != null) {
            (currentCard as ISearchBottomCardElement?)!!.getCardHeight()
        } else 0
    }

    /**
     * Top edge of the shown card in the parent's coordinates, following the layout's translation;
     * the layout's own top while no card is chosen.
     */
    fun getConfirmCardTop(): Int {
        // Example: top 1000, translationY 40.7 (truncated to 40) and card top 120 give 1160.
        return top + translationY.toInt() + (currentCard?.top ?: 0)
    }

    fun getGuideBestViewCardHeight(): Int {
        return if (currentCard != null) {
            (currentCard as ISearchBottomCardElement?)!!.guideBestViewCardHeight()
        } else 0
    }

    /**
     * The card gets its data first, then its confirm button is re-enabled, then the layout and the
     * card are shown. A button disabled earlier through setConfirmButtonClickableAndEnable is
     * therefore enabled again by every new address.
     */
    fun setBottomCardAddress(
        isDrag: Boolean,
        result: CommonAddressResult?
    ) {
        // isDrag travels with the result so the card can tell a dragged-pin address from another
        // one.
        val bean = CommonAddressCombine(result, isDrag)
        if (currentCard != null) {
            (currentCard as ISearchBottomCardElement?)!!.setCardData(bean)
        }
        if (currentCard != null) {
            (currentCard as ISearchBottomCardElement?)!!.setConfirmButtonEnable(true)
        }
        visibility = VISIBLE
        if (currentCard != null) {
            (currentCard as ISearchBottomCardElement?)!!.setVisible(true)
        }
    }

    fun setBottomCardType(type: BottomCardType) {
        // Re-selecting the current type does nothing, so a listener or style set afterwards is not
        // pushed to the card until the type changes.
        if (cardType == type) {
            return
        }
        when (type) {
            BottomCardType.NONE -> if (currentCard != null) {
                (currentCard as ISearchBottomCardElement?)!!.setVisible(false)
            }
            BottomCardType.NORMAL -> {
                // The outgoing card is hidden before the swap, so at most one card is visible.
                if (currentCard != null) {
                    (currentCard as ISearchBottomCardElement?)!!.setVisible(false)
                }
                currentCard = guideLayout
                // A null listener is skipped here, so the card keeps any listener it received on
                // an earlier switch.
                destinationListener?.let { guideLayout.setActionListener(it) }
                cardStyle?.let { guideLayout.setCardStyle(it) }
            }
            BottomCardType.SPECIAL -> {
                if (currentCard != null) {
                    (currentCard as ISearchBottomCardElement?)!!.setVisible(false)
                }
                currentCard = specialCardLayout
                destinationListener?.let { specialCardLayout.setActionListener(it) }
                cardStyle?.let { specialCardLayout.setCardStyle(it) }
            }
            else -> {
            }
        }
        // The new type is recorded before showing, and NONE never shows a card.
        cardType = type
        if (type != BottomCardType.NONE && currentCard != null) {
            (currentCard as ISearchBottomCardElement?)!!.setVisible(true)
        }
    }

    fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        if (currentCard != null) {
            (currentCard as ISearchBottomCardElement?)!!.setConfirmButtonEnable(clickableAndEnable)
        }
    }

    fun setFailShow(isShow: Boolean) {
        if (currentCard != null) {
            (currentCard as ISearchBottomCardElement?)!!.setFailShow(isShow)
        }
    }

    fun setLoadingShow(isShow: Boolean) {
        if (currentCard != null) {
            (currentCard as ISearchBottomCardElement?)!!.setLoadingShow(isShow)
        }
    }

    fun setOnDestinationBottomLayoutListener(listener: OnDestinationBottomLayoutListener?) {
        destinationListener = listener
    }

    fun setPoiSelectParam(poiSelectParam: PoiSelectParam<*, *>?) {
    }

    fun setSearchCardStyle(style: SearchCardStyle) {
        cardStyle = style
    }

    interface OnDestinationBottomLayoutListener {
        fun onGuideConfirmClick(poi: RpcPoi?)
        fun onGuideItemClick(poi: RpcPoi?)
        fun onScrollOffset(offset: Float)
        fun onStateChanged(oldState: Int, newState: Int, cardHeight: Int)
    }

    /**
     * Runs after the property initializers above, so destinationListener and cardType already hold
     * their defaults. The vals guideLayout and specialCardLayout can be looked up only after
     * inflation attaches the layout to this view.
     */
    init {
        LayoutInflater.from(context).inflate(
            R.layout.search_bottom_layout,
            this
        )
        guideLayout =
            findViewById<SearchConfirmBottomGuideLayout>(R.id.search_guide_confirm_layout)
        specialCardLayout =
            findViewById<SearchSpecialCardLayout>(R.id.search_special_card_layout)
        // The bridge reads destinationListener when each event fires, so a listener set later
        // still gets guide-card events. The special card has no such bridge here.
        guideLayout.setBottomCardStateChangeListener(object : SearchConfirmBottomGuideLayout.BottomCardStateChangeListener {
            override fun onStateChanged(oldState: Int, newState: Int, height: Int) {
                if (destinationListener != null) {
                    destinationListener!!.onStateChanged(oldState, newState, height)
                }
            }

            override fun onScrollOffset(offset: Float) {
                if (destinationListener != null) {
                    destinationListener!!.onScrollOffset(offset)
                }
            }
        })
    }
}
