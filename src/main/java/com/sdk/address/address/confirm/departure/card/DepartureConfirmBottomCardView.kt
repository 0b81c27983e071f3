/*
 * Hosts two alternative bottom cards for departure confirmation, a normal layout and a special
 * layout, and shows one at a time according to CardMode. The init block forwards inner clicks,
 * item taps, scroll offsets and state changes to one OnDepartureBottomLayoutListener, so events
 * that fire before a listener is registered are dropped. setBottomCardAddress picks the mode and
 * fills the chosen layout; the height queries then read from the layout that mode names. Loading
 * and touch flags go to both layouts, while the failure flag reaches only the normal one.
 */
package com.sdk.address.address.confirm.departure.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.sdk.address.R
import com.sdk.address.address.confirm.common.ConfirmBottomCardFailLayout
import com.sdk.address.address.confirm.departure.card.noamal.DepartureGuideRecyclerAdapter
import com.sdk.address.address.confirm.departure.card.noamal.DepartureNormalCardLayout
import com.sdk.address.address.confirm.departure.card.special.DepartureSpecialCardLayout
import com.sdk.address.address.confirm.departure.card.special.DepartureSpecialRecyclerAdapter
import com.sdk.poibase.model.RpcPoi

/**
 * 起点确认底部卡片视图
 */
class DepartureConfirmBottomCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    private val normalCardLayout: DepartureNormalCardLayout
    private val specialCardLayout: DepartureSpecialCardLayout

    /**
     * 按钮文案
     */
    var buttonHint: String = ""

    /**
     * This is null until it is registered, and the safe calls in init then silently ignore events.
     */
    private var listener: OnDepartureBottomLayoutListener? = null

    /**
     * Mirrors the last setFailShow value, so isFailShow need not query the normal layout.
     */
    private var failShown = false
    private var touchEnabled = true
    /**
     * Only setBottomCardAddress writes this, and it starts as NORMAL, so both height queries
     * measure the normal layout before any address is set.
     */
    var mCardMode = CardMode.NORMAL
        private set

    /**
     * CardMode.NORMAL 常规卡片态
     * CardMode.SPECIAL 特殊卡片态
     */
    enum class CardMode {
        NORMAL,
        SPECIAL
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.departure_confrim_bottom_card_layout_v2, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        normalCardLayout = findViewById(R.id.departure_bottom_normal_layout)
        specialCardLayout = findViewById(R.id.departure_bottom_special_layout)
        normalCardLayout.bottomCardStateChangeListener = object : DepartureNormalCardLayout.BottomCardStateChangeListener {
                override fun onStateChanged(oldState: Int, newState: Int, cardHeight: Int) {
                    listener?.onStateChanged(oldState, newState, cardHeight)
                }
                
                override fun onScrollOffset(offset: Float) {
                    listener?.onScrollOffset(offset)
                }
            }
        // The normal card's confirm button and its retry button both report onGuideConfirmClick
        // with a null poi, so the listener cannot tell them apart by argument.
        normalCardLayout.findViewById<View>(R.id.confirm_guide_destination).setOnClickListener {
            listener?.onGuideConfirmClick(null)
        }
        normalCardLayout.findViewById<ConfirmBottomCardFailLayout>(R.id.loading_fail_layout).setFailBtnListener {
            listener?.onGuideConfirmClick(null)
        }
        normalCardLayout.setItemClickListener(object : DepartureGuideRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(address: RpcPoi?) {
                    listener?.onGuideItemClick(address)
                }
            })
        // The special card's confirm button also reports a null poi.
        specialCardLayout.findViewById<View>(R.id.confirm_guide_departure).setOnClickListener {
            listener?.onGuideConfirmClick(null)
        }
        specialCardLayout.setItemClickListener(object : DepartureSpecialRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(address: RpcPoi?) {
                    listener?.onGuideItemClick(address)
                }
            })
    }

    interface OnDepartureBottomLayoutListener {
        fun onGuideConfirmClick(poi: RpcPoi?)
        fun onGuideItemClick(poi: RpcPoi?)
        fun onScrollOffset(offset: Float)
        fun onStateChanged(oldState: Int, newState: Int, cardHeight: Int)
    }

    /**
     * This comes from the laid-out bounds, so it is 0 before layout; for example, top 1200 and
     * bottom 1800 give 600.
     */
    val cardHeight: Int
        get() = if (mCardMode == CardMode.NORMAL) {
                normalCardLayout.bottom - normalCardLayout.top
            } else {
                specialCardLayout.bottom - specialCardLayout.top
            }

    /**
     * 清楚卡片View
     */
    fun clearCardView() {
        // Hides both inner cards but leaves this container visible and mCardMode unchanged.
        normalCardLayout.visibility = View.GONE
        specialCardLayout.visibility = View.GONE
    }

    /**
     * 设置底部卡片地址
     */
    fun setBottomCardAddress(
        departureAddress: DepartureAddress,
        cardMode: CardMode,
        isTransnational: Boolean
    ) {
        // Makes the container visible as well, undoing any outside hide, before switching cards.
        visibility = View.VISIBLE
        this.mCardMode = cardMode
        // The other layout is hidden first, so only one card shows. buttonHint is passed with its
        // current value, so it must be assigned before this call to take effect.
        when (cardMode) {
            CardMode.NORMAL -> {
                specialCardLayout.visibility = View.GONE
                normalCardLayout.visibility = View.VISIBLE
                normalCardLayout.setBottomCardAddress(isTransnational, departureAddress, buttonHint)
            }
            CardMode.SPECIAL -> {
                normalCardLayout.visibility = View.GONE
                specialCardLayout.visibility = View.VISIBLE
                specialCardLayout.setBottomCardAddress(isTransnational, departureAddress, buttonHint)
            }
        }
    }

    /**
     * 拉取数据失败
     */
    fun setFailShow(isShow: Boolean) {
        failShown = isShow
        // Only the normal layout has a failure state; the special card is unaffected.
        normalCardLayout.setFailShow(isShow)
    }

    /** Whether the failure state set by setFailShow is on. */
    fun isFailShow(): Boolean = failShown

    /**
     * 卡片加载loading展示
     */
    fun setLoadingShow(isShow: Boolean) {
        // This applies to both layouts regardless of mode, so a hidden card also keeps the loading
        // state.
        normalCardLayout.setLoadingShow(isShow)
        specialCardLayout.setLoadingShow(isShow)
    }

    /**
     * This reads visibility directly, so after clearCardView both flags are false even though
     * mCardMode still names a mode.
     */
    val isSpecialCardVisible: Boolean
        get() = specialCardLayout.visibility == View.VISIBLE

    val isNormalCardVisible: Boolean
        get() = normalCardLayout.visibility == View.VISIBLE

    /**
     * 最优视野计算用 获取卡片高度
     *
     * @return 高度/px
     */
    fun getBestViewCardHeight(): Int {
        // Unlike cardHeight, this uses each layout's own best-view height rather than its laid-out
        // bounds.
        return if (mCardMode == CardMode.NORMAL) {
            normalCardLayout.guideBestViewCardHeight
        } else {
            specialCardLayout.getGuideBestViewCardHeight()
        }
    }

    /**
     * 注册事件回调
     */
    fun setOnDepartureBottomLayoutListener(mOnDestinationBottomLayoutListener: OnDepartureBottomLayoutListener?) {
        // Replaces any earlier listener; passing null stops all forwarding.
        this.listener = mOnDestinationBottomLayoutListener
    }

    fun setTouchEnable(touchEnable: Boolean) {
        touchEnabled = touchEnable
        normalCardLayout.setTouchEnable(touchEnable)
        specialCardLayout.setTouchEnable(touchEnable)
    }

    /** Whether the card takes touches, as last set by setTouchEnable. */
    fun isTouchEnable(): Boolean = touchEnabled

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
