/*
 * Drives a bottom card for confirming a departure point, with a draggable panel around a list of
 * recommended start points, a confirm button, and loading and failure overlays.
 * setBottomCardAddress is the main entry: it expands the panel, fills the adapter, sizes the list
 * by item count, preselects the point whose coordinates match the chosen address, and enables
 * dragging only for more than one point. State changes from ScrollableLayout are stored in
 * panelState and forwarded to bottomCardStateChangeListener with a derived card height, and
 * guideBestViewCardHeight uses the same height rule. The remaining public methods toggle overlays,
 * button text and touch handling.
 */
package com.sdk.address.address.confirm.departure.card.noamal

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.didi.common.map.model.LatLng
import com.didi.common.widget.MapSkeletonLoadingView
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.sdk.address.R
import com.sdk.address.address.confirm.common.ConfirmBottomCardFailLayout
import com.sdk.address.address.confirm.common.ConfirmBottomCardLoadingLayout
import com.sdk.address.address.confirm.search.card.PoiAddress
import com.sdk.address.address.widget.CommonGuideRecyclerView
import com.sdk.address.address.widget.CommonScrollLineLayout
import com.didi.map.synctrip.departure.ui.card.ScrollableLayout
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.poibase.model.RpcPoi

/**
 * 一站式上车地确认卡片(正常)
 */
@Suppress("UNUSED_PARAMETER")
class DepartureNormalCardLayout @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives panel changes: state 0 reports the panel's full measured height, state 1 reports
     * half of it, and scroll offsets are passed through unchanged.
     */
    interface BottomCardStateChangeListener {
        fun onStateChanged(from: Int,
                           state: Int,
                           cardHeight: Int)
        fun onScrollOffset(slideOffset: Float)
    }

    companion object {
        /**
         * State 0 is the value setBottomCardExpanded requests from the panel.
         */
        const val DEFAULT_STATE = 0
    }

    private val scrollableLayout: ScrollableLayout
    private val commonScrollLineLayout: CommonScrollLineLayout
    private val guideRecyclerView: CommonGuideRecyclerView
    private val bottomLayout: FrameLayout
    private val confirmButton: Button
    private val loadingCard: ConfirmBottomCardLoadingLayout
    private val skeletonLoadingView: MapSkeletonLoadingView
    private val failLayout: ConfirmBottomCardFailLayout
    private val failButton: TextView
    private var departureAddress: DepartureAddress? = null
    /**
     * Mirrors the last state reported by the slide listener, so guideBestViewCardHeight and
     * setBottomCardExpanded can read it without querying the panel.
     */
    private var panelState = DEFAULT_STATE
    var bottomCardStateChangeListener: BottomCardStateChangeListener? = null
    /**
     * Declared nullable but always assigned in init, so the safe calls on it never skip.
     */
    private val guideAdapter: DepartureGuideRecyclerAdapter?
    private var recommendPoi: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.departure_confirm_bottom_card_layout, this)
        scrollableLayout = findViewById(R.id.out_layout)
        commonScrollLineLayout = findViewById(R.id.child_out_layout)
        guideRecyclerView = scrollableLayout.findViewById(R.id.guide_list)
        val linearLayoutManager = LinearLayoutManager(context)
        guideRecyclerView.layoutManager = linearLayoutManager
        bottomLayout = findViewById(R.id.bottom_layout)
        confirmButton = findViewById(R.id.confirm_guide_destination)
        loadingCard = findViewById(R.id.loading_card)
        skeletonLoadingView = findViewById(R.id.loading_btn)
        failLayout = findViewById(R.id.loading_fail_layout)
        failButton = failLayout.findViewById(R.id.loading_fail_btn)
        guideAdapter = DepartureGuideRecyclerAdapter()
        guideRecyclerView.adapter = guideAdapter
        scrollableLayout.addPanelSlideListener(object : ScrollableLayout.SlideListener {
            override fun onScrollOffset(slideOffset: Float) {
                bottomCardStateChangeListener?.onScrollOffset(slideOffset)
            }

            override fun onStateChanged(oldState: Int, newState: Int) {
                if (bottomCardStateChangeListener != null) {
                    // Example: measuredHeight 600 reports 600 in state 0 and 300 in state 1; any
                    // other state, or a panel not yet measured (height 0), sends nothing, yet
                    // panelState is still updated below.
                    if (newState == 0 && scrollableLayout.measuredHeight != 0) {
                        bottomCardStateChangeListener?.onStateChanged(oldState, newState, scrollableLayout.measuredHeight)
                    } else if (newState == 1 && scrollableLayout.measuredHeight != 0) {
                        bottomCardStateChangeListener?.onStateChanged(oldState, newState, scrollableLayout.measuredHeight / 2)
                    }
                }
                panelState = newState
            }

            override fun onSlideReleased(targetHeight: Float, distance: Float, vec: Int) {

            }
        })

    }

    /**
     * Posted to the panel's message queue so the enable flag is applied after the current call
     * returns.
     */
    private fun setCardHeightBySubCount(recCount: Int) {
        val slider = Runnable {
            // With at most one recommended start point the whole list is visible, so dragging the
            // card is blocked; a longer list can be dragged open.
            scrollableLayout.setScrollEnable(recCount > 1)
        }
        scrollableLayout.post(slider)
    }

    private fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        confirmButton.run {
            isClickable = clickableAndEnable
            isEnabled = clickableAndEnable
        }
    }

    /**
     * Null until setBottomCardAddress has stored an address.
     */
    val confirmAddress: RpcPoi?
        get() = if (departureAddress == null) { null } else departureAddress?.address

    // 根据底卡的收起状态获取底卡高度
    val guideBestViewCardHeight: Int
        get() {
            // Same rule as the slide listener, e.g. 600 gives 600 expanded or 300 in state 1;
            // returns 0 before measurement or for any other state.
            if (panelState == 0 && scrollableLayout.measuredHeight != 0) {
                return scrollableLayout.measuredHeight
            } else if (panelState == 1 && scrollableLayout.measuredHeight != 0) {
                return scrollableLayout.measuredHeight / 2
            }
            return 0
        }

    /**
     * A null or empty confirmText keeps the button text already shown.
     */
    fun setBottomCardAddress(isTransnational: Boolean,
                             departureAddress: DepartureAddress,
                             confirmText: String?) {
        if (!confirmText.isNullOrEmpty()) {
            setConfirmButtonText(confirmText)
        }
        this.departureAddress = departureAddress
        //本次地址是推荐上车点
        recommendPoi = departureAddress.isRecommendPoi
        // The panel is expanded and scrolled to its start before the list is rebuilt, so each new
        // address opens in the same position.
        setBottomCardExpanded()
        scrollableLayout?.scrollToStart()
        val addressGuideList = ArrayList<PoiAddress>()
        // Each recommended point is wrapped with a false flag; a null or empty list leaves the
        // adapter with no items.
        if (departureAddress.recStartPoints?.isNotEmpty() == true) {
            departureAddress.recStartPoints.indices.forEach { index ->
                val targetPoi = departureAddress.recStartPoints[index]
                addressGuideList.add(PoiAddress(targetPoi, false))
            }
        }
        guideAdapter?.setData(this, departureAddress.address, addressGuideList, recommendPoi, isTransnational, departureAddress.language)
        val guideListView = guideRecyclerView
        // 根据poi点个数设置展示高度
        val lpGuideRecyclerView = guideListView.layoutParams as LinearLayout.LayoutParams
        // Each dp term is converted separately, e.g. 2 items give 48·2 + 6·2 + 4 = 112 dp; from 4
        // items on the height is 48·3.5 + 6·3 + 4 = 190 dp, truncated to int, so half a row hints
        // at more.
        if (addressGuideList.size < 4) {
            val guideContentHeight =
                    CommonPoiSelectUtil.dip2px(context, 48f) * addressGuideList.size +
                            CommonPoiSelectUtil.dip2px(context, 6f) * addressGuideList.size +
                            CommonPoiSelectUtil.dip2px(context, 4f)
            lpGuideRecyclerView.height = guideContentHeight
        } else {
            // 只展示3个半
            lpGuideRecyclerView.height =
                    (CommonPoiSelectUtil.dip2px(context, 48f) * 3.5f
                            + CommonPoiSelectUtil.dip2px(context, 6f) * 3
                            + CommonPoiSelectUtil.dip2px(context, 4f)
                    ).toInt()
        }
        // 记录当前完整可见的范围
        val topPosition = (guideListView.layoutManager as LinearLayoutManager?)?.findLastCompletelyVisibleItemPosition()
        // topPosition holds the last fully visible index and bottomPosition the first; both are
        // read before the adapter is reset, and either can be -1 when no row is fully visible.
        val bottomPosition = (guideListView.layoutManager as LinearLayoutManager?)?.findFirstCompletelyVisibleItemPosition()
        // 重新设置adapter
        guideListView.adapter = guideAdapter
        //设置默认选中效果
        var defaultSelectedPosition = -1
        // The default selection is the first recommended point whose coordinates match the address
        // per LatLngUtil.isSameLatLng; -1 means no match and nothing is preselected.
        val recStartPoints = this.departureAddress?.recStartPoints
        if (departureAddress.address != null && recStartPoints != null) {
            val address = LatLng(departureAddress.address.base_info.lat, departureAddress.address.base_info.lng)
            for (index in recStartPoints.indices) {
                val poi = recStartPoints[index]
                if (LatLngUtil.isSameLatLng(address, LatLng(poi.base_info.lat, poi.base_info.lng))) {
                    defaultSelectedPosition = index
                    break
                }
            }
        }
        // 默认滑到已选中
        if (defaultSelectedPosition != -1) {
            // It scrolls when the visible range is unknown, when the index lies outside it, or
            // when the index is 3 or more, since at most three and a half rows fit; exceptions
            // from scrolling or selecting are swallowed so the card still finishes setup.
            try {
                // 选中项不在完整可见范围内时滑动到该位置
                if (topPosition == null || bottomPosition == null || defaultSelectedPosition < bottomPosition || defaultSelectedPosition > topPosition || defaultSelectedPosition >= 3) {
                    guideListView.scrollToPosition(defaultSelectedPosition)
                }
                guideAdapter?.setSelectedByPosition(defaultSelectedPosition)
            } catch (ignored: Exception) {
            }
        }
        // A null or empty list counts as 0, which, like a single point, disables dragging.
        setCardHeightBySubCount(if (!CollectionUtil.isEmpty(departureAddress.recStartPoints)) departureAddress.recStartPoints.size else 0)
    }

    /**
     * Only asks for state 0 when panelState shows another state, so an already expanded panel gets
     * no redundant call.
     */
    fun setBottomCardExpanded() {
        if (panelState != 0) {
            scrollableLayout.setPanelState(0)
        }
    }

    /**
     * Both buttons share the text so the failure retry reads the same as the confirm action.
     */
    fun setConfirmButtonText(content: String) {
        confirmButton.text = content
        failButton.text = content
    }

    /**
     * GONE rather than INVISIBLE, so a hidden failure layout takes no space.
     */
    fun setFailShow(isShow: Boolean) {
        failLayout.run {
            if (isShow) {
                visibility = VISIBLE
            } else {
                visibility = GONE
            }
        }
    }

    /**
     * Forwarded to the adapter; passing null removes the listener.
     */
    internal fun setItemClickListener(onItemClickListener: DepartureGuideRecyclerAdapter.OnItemClickListener?) {
        guideAdapter?.onItemClickListener = onItemClickListener
    }

    /**
     * When showing, views become visible before their animations start; when hiding, animations
     * stop first, then the overlays go and the list returns.
     */
    fun setLoadingShow(isShow: Boolean) {
        val guideRecyclerView = guideRecyclerView
        val skeletonLoadingView = skeletonLoadingView
        val loadingCard = loadingCard
        if (isShow) {
            loadingCard?.visibility = VISIBLE
            skeletonLoadingView?.visibility = VISIBLE
            guideRecyclerView?.visibility = GONE
            loadingCard?.showAnim()
            skeletonLoadingView?.startAnim()
        } else {
            loadingCard?.stopAnim()
            skeletonLoadingView?.stopAnim()
            loadingCard?.visibility = GONE
            skeletonLoadingView?.visibility = GONE
            guideRecyclerView?.visibility = VISIBLE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setTouchEnable(touchEnable: Boolean) {
        setConfirmButtonClickableAndEnable(touchEnable)
        commonScrollLineLayout.isDispatchTouchEvent(touchEnable)
        if (touchEnable) {
            bottomLayout.setOnTouchListener(null)
        } else {
            bottomLayout.setOnTouchListener(touchListener)
        }
    }

    // 禁止触摸时使用的触摸监听
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { _, _ -> true }
}
