/*
 * Holds two alternative bottom cards, a normal guide card and a special recommended-POI card, both
 * inflated from one layout, and shows one of them at a time according to the mode passed to
 * setBottomCardAddress. Confirm clicks, the fail layout's button, list item clicks and the normal
 * card's scroll and state changes are all forwarded to one OnSyncDepartureBottomLayoutListener.
 * mCardMode, changed only by setBottomCardAddress, decides which child answers the height and
 * confirm-address queries. Loading and touch settings go to both children, while the fail state
 * goes only to the normal card.
 */
package com.didi.map.synctrip.departure.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.map.synctrip.departure.ui.card.special.SyncDepartureSpecialCardLayout
import com.didi.map.synctrip.departure.ui.card.special.SyncSpecialRecyclerAdapter
import com.didi.map.synctrip.sdk.R
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.sdk.poibase.model.RpcPoi

/**
 * 同程增加起点之后，二次编辑起点流程之页面底部引导卡片
 */
class SyncDepartureConfirmBottomCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                                   defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Assigned in init once the layout has been inflated.
     */
    val normalCardLayout: SyncDepartureBottomCardLayout
    /**
     * Every forward uses a safe call, so events raised before a listener is set are dropped.
     */
    private var bottomLayoutListener: OnSyncDepartureBottomLayoutListener? = null
    val specialCardLayout: SyncDepartureSpecialCardLayout

    enum class CardMode {
        NORMAL,
        SPECIAL // 有些地图的加点和自由编辑起终点，推荐poi的卡片
    }

    /**
     * Defaults to NORMAL, so height and address queries made before any setBottomCardAddress call
     * read the normal card.
     */
    var mCardMode = CardMode.NORMAL
        private set

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.sync_departure_modify_confirm_bottom_card_layout, this)
        // Fills the parent's width and takes the content's height.
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams = lp
        normalCardLayout = findViewById(R.id.departure_bottom_normal_layout)
        specialCardLayout = findViewById(R.id.departure_bottom_special_layout)
        // Only the normal card's scroll and state callbacks are passed on; the special card has
        // none wired here.
        normalCardLayout.setBottomCardStateChangeListener(object :
            SyncDepartureBottomCardLayout.BottomCardStateChangeListener {
            override fun onStateChanged(oldState: Int, newState: Int, cardHeight: Int) {
                bottomLayoutListener?.onStateChanged(oldState, newState, cardHeight)
            }

            override fun onScrollOffset(offset: Float) {
                bottomLayoutListener?.onScrollOffset(offset)
            }
        })
        // Reports the normal card's confirmed address at the moment of the click.
        normalCardLayout.findViewById<View>(R.id.confirm_guide_destination)
            .setOnClickListener {
                bottomLayoutListener?.onGuideConfirmClick(normalCardLayout.confirmAddress)
            }
        val loadingFailLayout =
            normalCardLayout.findViewById<SyncDepartureBottomCardFailLayout>(R.id.loading_fail_layout)
        // The fail layout's button raises the same confirm event with the same address as the
        // confirm button.
        loadingFailLayout.setFailBtnListener {
            bottomLayoutListener?.onGuideConfirmClick(normalCardLayout.confirmAddress)
        }
        normalCardLayout.setItemClickListener(object :
            DepartureGuideRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(address: RpcPoi?) {
                // Picks the confirm button text from the tapped POI. If its startConfirmButtonInfo
                // content is null or empty, the default string is shown. If the content is "Go
                // here", then "Go here" is shown. The else branch runs only for non-empty content,
                // so the non-null assertion holds there.
                if (address?.extend_info?.startConfirmButtonInfo?.content.isNullOrEmpty()) {
                    normalCardLayout.setConfirmButtonText(resources.getString(R.string.poi_one_address_departure_confirm_bottom_button))
                } else {
                    val st = address?.extend_info?.startConfirmButtonInfo?.content
                    normalCardLayout.setConfirmButtonText(st!!)
                }
                // The item click is reported after the button text has been updated.
                bottomLayoutListener?.onGuideItemClick(address)
            }
        })
        // The special card's confirm button uses a different id from the normal card's.
        specialCardLayout.findViewById<View>(R.id.confirm_guide_departure).setOnClickListener {
            bottomLayoutListener?.onGuideConfirmClick(specialCardLayout.getConfirmAddress())
        }
        specialCardLayout.setItemClickListener(object :
            SyncSpecialRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(address: RpcPoi?) {
                // Same text rule as the normal card: non-empty content from the POI, otherwise the
                // default string.
                if (address?.extend_info?.startConfirmButtonInfo?.content.isNullOrEmpty()) {
                    specialCardLayout.setConfirmButtonText(resources.getString(R.string.poi_one_address_departure_confirm_bottom_button))
                } else {
                    val st = address?.extend_info?.startConfirmButtonInfo?.content
                    specialCardLayout.setConfirmButtonText(st!!)
                }
                bottomLayoutListener?.onGuideItemClick(address)
            }
        })
    }

    fun setBottomCardAddress(departureAddress: CommonAddressResult, cardMode: CardMode,
                             isOrigin:Boolean,isOutCircle:Boolean = false) {
        // The container itself is made visible too.
        visibility = View.VISIBLE
        this.mCardMode = cardMode
        when (cardMode) {
            CardMode.NORMAL -> {
                specialCardLayout.visibility = View.GONE
                normalCardLayout.visibility = View.VISIBLE
                normalCardLayout.setBottomCardAddress(isOrigin,isOutCircle, departureAddress)
            }
            CardMode.SPECIAL -> {
                normalCardLayout.visibility = View.GONE
                specialCardLayout.visibility = View.VISIBLE
                specialCardLayout.setBottomCardAddress(departureAddress)
            }
        }
    }

    /**
     * Hides both children but leaves this view's visibility and mCardMode unchanged, so the height
     * and address queries still read the last mode's card.
     */
    fun clearCardView() {
        normalCardLayout.visibility = View.GONE
        specialCardLayout.visibility = View.GONE
    }

    fun getBestViewCardHeight(): Int {
        return when (mCardMode) {
            CardMode.NORMAL -> normalCardLayout.guideBestViewCardHeight
            CardMode.SPECIAL -> specialCardLayout.getGuideBestViewCardHeight()
        }
    }

    fun getCardHeight(): Int {
        return when (mCardMode) {
            // Measured from the child's last layout bounds, so it is 0 until that child has been
            // laid out.
            CardMode.NORMAL -> normalCardLayout.bottom - normalCardLayout.top
            CardMode.SPECIAL -> specialCardLayout.bottom - specialCardLayout.top
        }
    }

    fun setOnDepartureBottomLayoutListener(mOnDestinationBottomLayoutListener: OnSyncDepartureBottomLayoutListener?) {
        this.bottomLayoutListener = mOnDestinationBottomLayoutListener
    }

    fun getConfirmAddress(): RpcPoi? {
        // Reads from the layout of the current mode.
        return when (mCardMode) {
            CardMode.NORMAL -> normalCardLayout.confirmAddress
            CardMode.SPECIAL -> specialCardLayout.getConfirmAddress()
        }
    }

    /**
     * Reflects the child's visibility rather than mCardMode; both checks return false after
     * clearCardView.
     */
    fun isNormalCardVisible(): Boolean {
        return normalCardLayout.visibility == View.VISIBLE
    }

    fun isSpecialCardVisible(): Boolean {
        return specialCardLayout.visibility == View.VISIBLE
    }

    /**
     * Only the normal card has a fail state.
     */
    fun setFailShow(isShow: Boolean) {
        normalCardLayout.setFailShow(isShow)
    }

    /**
     * Sent to both children whatever the current mode, so switching mode keeps the loading state
     * the same.
     */
    fun setLoadingShow(isShow: Boolean) {
        normalCardLayout.setLoadingShow(isShow)
        specialCardLayout.setLoadingShow(isShow)
    }

    fun setTouchEnable(touchEnable: Boolean) {
        normalCardLayout.setTouchEnable(touchEnable)
        specialCardLayout.setTouchEnable(touchEnable)
    }

    /**
     * Callbacks raised by the cards. Scroll and state events come only from the normal card, while
     * confirm and item events come from whichever card was tapped.
     */
    interface OnSyncDepartureBottomLayoutListener {
        /** 底部卡片区域 滚动到高度比例：O ~ 1：（底部02卡片区域lp.height ~ 起点引导过度动画最佳高度bestCardHeight）*/
        fun onScrollOffset(offset: Float)

        /** 底部卡片区域 滑动到高度状态：底部02卡片区域bottomInfoLayout*/
        fun onStateChanged(oldState: Int, newState: Int, cardHeight: Int)

        /** 底部确定按钮 */
        fun onGuideConfirmClick(poi: RpcPoi?)

        /** 列表推荐点 */
        fun onGuideItemClick(poi: RpcPoi?)
    }
}
