/*
 * Builds the bottom card of the departure screen: a draggable panel that holds a list of candidate
 * departure points, a confirm button, and loading and failure overlays. setBottomCardAddress is
 * the main entry point. It sets the button text and expands the panel. It then either rebuilds the
 * list from the result's recommended points, address and center point, or trims the adapter's
 * current rows when the search ID repeats. Last, it selects the row that has the address's
 * coordinates. The slide listener registered in init keeps panelState current, and
 * guideBestViewCardHeight and setBottomCardExpanded read that state. setLoadingShow, setFailShow
 * and setTouchEnable switch the card between its loading, failed and frozen looks without touching
 * the list data.
 */
package com.didi.map.synctrip.departure.ui.card

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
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
import com.didi.map.synctrip.departure.ui.card.special.SyncDepartureRecyclerView
import com.didi.map.synctrip.sdk.R
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.didi.sdk.util.collection.CollectionUtil
import com.sdk.poibase.model.RpcPoi

@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
class SyncDepartureBottomCardLayout @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, set, defStyleAttr) {

    interface BottomCardStateChangeListener {
        //卡片滑动偏移
        fun onScrollOffset(scrollOffset: Float)

        //卡片状态发生变化
        fun onStateChanged(state: Int, stateDes: Int, curHeight: Int)
    }

    //上车点列表容器
    private val scrollLayout: ScrollableLayout
    /**
     * Inner scroll container; setTouchEnable passes its flag to this view's isDispatchTouchEvent.
     */
    private val childScrollLayout: ScrollLinearLayout
    /**
     * Candidate list; its height is set to one 50dp row per item, capped at four rows.
     */
    private val guideRecyclerView: SyncDepartureRecyclerView
    /**
     * Button bar whose measured height sets the collapsed panel height; while touch is off it
     * carries a listener that consumes every touch.
     */
    private val bottomLayout: FrameLayout
    private val confirmButton: Button

    //loading View
    private val loadingCard: SyncDepartureBottomCardLoadingLayout
    private val loadingView: MapSkeletonLoadingView
    private val failLayout: SyncDepartureBottomCardFailLayout
    /**
     * Retry button inside failLayout; setConfirmButtonText gives it the same text as
     * confirmButton.
     */
    private val failButton: TextView

    //适配器
    private val guideAdapter: DepartureGuideRecyclerAdapter?

    //上次搜索ID
    private var lastSearchId: String? = ""

    //滑动卡片状态改变监听
    private var stateChangeListener: BottomCardStateChangeListener? = null

    //当前Panel状态
    private var panelState = 0

    /**
     * Last result passed to setBottomCardAddress; confirmAddress reads its address, and it stays
     * null until the first call.
     */
    private var addressResult: CommonAddressResult? = null

    @SuppressLint("ClickableViewAccessibility")
    private fun setCardHeightBySubCount(subCount: Int) {
        // Posted, so that the bottom bar's measured height is read on a later main-thread turn
        // rather than in the middle of the current update.
        scrollLayout.post {
            // A list of one row or none has nothing to scroll; the collapsed card keeps the
            // button bar plus an 18dp edge.
            scrollLayout.setScrollEnable(subCount > 1)
            scrollLayout.setPanelHeight(bottomLayout.measuredHeight + CommonPoiSelectUtil.dip2px(context, 18f))
        }
    }

    /**
     * Both flags are set together, so the confirm button neither reacts to taps nor shows as
     * active while input is off.
     */
    private fun setConfirmButtonClickableAndEnable(ok: Boolean) {
        confirmButton.isClickable = ok
        confirmButton.isEnabled = ok
    }

    /**
     * The address from the last setBottomCardAddress result, or null if no result has been set
     * yet.
     */
    val confirmAddress: RpcPoi?
        get() = if (addressResult != null && addressResult != null) {
            addressResult!!.address
        } else null

    //引导点卡片BestView尺寸
    val guideBestViewCardHeight: Int
        get() = if (panelState == 0 && scrollLayout.measuredHeight != 0) {
            // Gives the same values the slide listener reports: the full measured height in state
            // 0, half of it in state 1, and 0 for any other state or before measuring. For
            // example, a 600px panel gives 600 in state 0 and 300 in state 1.
            scrollLayout.measuredHeight
        } else if (panelState == 1 && scrollLayout.measuredHeight != 0) scrollLayout.measuredHeight / 2 else 0

    /**
     * 设置卡片的出发点信息
     *
     * @param isOrigin 当前点是否为出发点
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setBottomCardAddress(
        isOrigin: Boolean, isOutCircle: Boolean,
        departureAddress: CommonAddressResult
    ) {
        //1. 更新按钮文案
        addressResult = departureAddress
        // The button text comes from the address's extend_info when that text is non-empty,
        // otherwise from the default string resource; setConfirmButtonText copies it to the retry
        // button as well.
        val fixOrderNormalGuideContent =
            departureAddress.address?.extend_info?.startConfirmButtonInfo?.content
        if (TextUtils.isEmpty(fixOrderNormalGuideContent)) {
            val defaultDeparture =
                resources.getString(R.string.poi_one_address_departure_confirm_bottom_button)
            setConfirmButtonText(defaultDeparture)
        } else {
            setConfirmButtonText(addressResult?.address?.extend_info?.startConfirmButtonInfo?.content!!)
        }
        //2. 设置卡片状态
        setBottomCardExpanded()
        //3. 滚动到顶部
        scrollLayout.scrollToStart()
        // Rows handed to the adapter; each branch below fills this list in its own way.
        val data = ArrayList<PoiAddress>()
        //4. 更新列表数据
        if (!TextUtils.isEmpty(lastSearchId) && TextUtils.equals(
                lastSearchId, departureAddress.address.searchId
            )
        ) {
            // Same search as the last call: the list is not rebuilt, only trimmed. hasRecPoint
            // records whether the result's address equals one of the recommended points.
            var size = 0
            var hasRecPoint = false
            if (null != departureAddress.recStartPoints &&
                departureAddress.recStartPoints.size > 0
            ) {
                size = departureAddress.recStartPoints.size
                for (i in departureAddress.recStartPoints.indices) {
                    val recPoi = departureAddress.recStartPoints[i]
                    if (departureAddress.address == recPoi) {
                        hasRecPoint = true
                    }
                }
            }
            // Trimming runs only when the address is the origin or is one of the recommended
            // points; in every other case the adapter keeps its rows unchanged.
            if ((isOrigin || hasRecPoint) && guideAdapter != null) {
                val itemData = guideAdapter.itemData
                size += 2
                // The adapter must hold exactly the recommended points plus two rows. With 3
                // recommended points, a 5-row list is copied, its first row is dropped, and the
                // remaining 4 rows are set back. Any other count trims nothing.
                if (itemData != null && itemData.size == size) {
                    guideAdapter?.let {
                        it.itemData?.let { data.addAll(it) }
                    }
                    data.removeAt(0)
                    guideAdapter?.setData(this, departureAddress.address, data, departureAddress.language)
                    val params = guideRecyclerView.layoutParams as LinearLayout.LayoutParams
                    params.height = (Math.min(data.size.toFloat(), 4f)
                            * CommonPoiSelectUtil.dip2px(context, 50f)).toInt()
                    guideRecyclerView.adapter = guideAdapter
                    setCardHeightBySubCount(if (CollectionUtil.isEmpty(data)) 0 else data.size)
                }
            }
        } else {
            // Storing the new search ID sends a later call with the same ID into the trim branch.
            // The field starts empty, so the first call always lands here.
            lastSearchId = departureAddress.address.searchId
            //5. 获取引导点信息
            var hasOriginPoi = false
            var size = 0
            if (null != departureAddress.recStartPoints &&
                departureAddress.recStartPoints.size > 0
            ) {
                // Each recommended point becomes an unselected row, in the given order;
                // hasOriginPoi records whether the result's address is among them.
                size = departureAddress.recStartPoints.size
                for (i in 0 until size) {
                    val poi = PoiAddress(
                        departureAddress.recStartPoints[i], false
                    )
                    if (departureAddress.address == departureAddress.recStartPoints[i]) {
                        hasOriginPoi = true
                    }
                    data.add(poi)
                }
            }
            // When isOutCircle is true, the list holds only the recommended points; the address
            // and the center point are added only when it is false.
            if (!isOutCircle) {
                //6. 圈内出发
                if (isOrigin) {
                    //当前点是出发点，插入出发点
                    data.add(0, PoiAddress(departureAddress.address, false))
                } else {
                    //非出发点 插入出发点
                    if (!hasOriginPoi &&
                        departureAddress.centerPos != departureAddress.address
                    ) {
                        // The address goes first only when it is neither a recommended point nor
                        // equal to centerPos, so it is not listed twice.
                        data.add(0, PoiAddress(departureAddress.address, false))
                    }
                    if (null != departureAddress.centerPos) {
                        //插入中心点
                        if (ST_TYPE_SAME_OPPOSITE_SIDE_SCENE == departureAddress.centerPos.extend_info?.statusType) {
                            // In the same/opposite-side scene, the center point goes second, or
                            // first if the list is empty, because coerceAtMost caps the index at
                            // the list size; otherwise it is appended. Example: with recommended
                            // [A, B] and address X inserted, the scene gives [X, C, A, B] and
                            // other types give [X, A, B, C].
                            data.add(
                                1.coerceAtMost(data.size),
                                PoiAddress(
                                    departureAddress.centerPos, false
                                )
                            )
                        } else {
                            data.add(
                                data.size, PoiAddress(
                                    departureAddress.centerPos, false
                                )
                            )
                        }
                    }
                }
            }
            guideAdapter?.setData(this, departureAddress.address, data, departureAddress.language)
            val params = guideRecyclerView.layoutParams as LinearLayout.LayoutParams
            // The height is capped at four rows, so longer lists scroll inside the card: 2 rows
            // give 100dp and 6 rows give 200dp.
            params.height = (Math.min(data.size.toFloat(), 4f) * CommonPoiSelectUtil.dip2px(context, 50f)).toInt()
            guideRecyclerView.adapter = guideAdapter
            setCardHeightBySubCount(if (CollectionUtil.isEmpty(data)) 0 else data.size)
        }
        // Selection runs after either branch and reads the adapter's rows. In the trim branch with
        // no trim, it works on the rows already there.
        val guideAdapterData = guideAdapter?.itemData
        val index = if (departureAddress.address != null && guideAdapterData != null) {
            val guidePoint = LatLng(
                departureAddress.address.base_info.lat,
                departureAddress.address.base_info.lng
            )
            //找到需要选中的地点
            var selectIndex = -1
            for (i in guideAdapterData.indices) {
                val rpcPoi = guideAdapterData[i].rpcPoi
                // Rows are matched by coordinates through LatLngUtil.isSameLatLng, not by object
                // equality, and the first match wins. With no match, or no address, index stays -1
                // and the current selection is left alone.
                if (rpcPoi != null && LatLngUtil.isSameLatLng(
                        guidePoint,
                        LatLng(
                            rpcPoi.base_info.lat,
                            rpcPoi.base_info.lng
                        )
                    )
                ) {
                    selectIndex = i
                    break
                }
            }
            selectIndex
        } else {
            -1
        }
        // 需要加个保护
        if (index != -1) {
            // Any exception thrown while scrolling or selecting is caught and dropped, so the call
            // still returns normally.
            try {
                guideRecyclerView.scrollToPosition(index)
                guideAdapter?.setSelectedByPosition(index)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * 设置卡片处于展开状态
     */
    fun setBottomCardExpanded() {
        // State 0 is requested only when the slide listener has not already reported it, so a
        // panel already in state 0 is not told again.
        if (panelState != 0) {
            scrollLayout.setPanelState(0)
        }
    }

    /**
     * 设置panelshow监听器
     *
     * @param listener
     */
    fun setBottomCardStateChangeListener(listener: BottomCardStateChangeListener?) {
        // Only one listener is kept; a new call replaces the old one, and null stops the reports.
        stateChangeListener = listener
    }

    /**
     * 设置按钮文案
     *
     * @param content
     */
    fun setConfirmButtonText(content: String) {
        confirmButton.text = content
        failButton.text = content
    }

    /**
     * 设置点击事件 点击上车点快速切换上车点
     *
     * @param listener
     */
    fun setItemClickListener(listener: DepartureGuideRecyclerAdapter.OnItemClickListener?) {
        // The handler is stored on the adapter; the ?. call does nothing if the adapter is null.
        guideAdapter?.setOnItemClickListener(listener)
    }

    /**
     * 设置失败View是否显示
     *
     * @param isShow
     */
    fun setFailShow(isShow: Boolean) {
        // GONE takes the layout out of measuring as well as hiding it.
        failLayout.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 设置Loading View是否显示
     *
     * @param isShow
     */
    fun setLoadingShow(isShow: Boolean) {
        val guideLoadingLayout = loadingCard
        val skeletonLoadingView = loadingView
        val guideRecyclerView = guideRecyclerView // 引导点列表
        // Showing hides the list behind the loading card and the skeleton and starts both
        // animations. Hiding stops the animations before hiding those views, then shows the list
        // again.
        if (isShow) {
            guideLoadingLayout.visibility = View.VISIBLE
            skeletonLoadingView.visibility = View.VISIBLE
            guideRecyclerView.visibility = View.GONE
            guideLoadingLayout.showAnim()
            skeletonLoadingView.startAnim()
        } else {
            guideLoadingLayout.stopAnim()
            skeletonLoadingView.stopAnim()
            guideLoadingLayout.visibility = View.GONE
            skeletonLoadingView.visibility = View.GONE
            guideRecyclerView.visibility = View.VISIBLE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setTouchEnable(touchEnable: Boolean) {
        // Turning touch off disables the confirm button, passes false to
        // childScrollLayout.isDispatchTouchEvent and makes the bottom bar consume every touch;
        // turning it on reverses all three.
        setConfirmButtonClickableAndEnable(touchEnable)
        childScrollLayout.isDispatchTouchEvent(touchEnable)
        if (touchEnable) {
            bottomLayout.setOnTouchListener(null)
        } else {
            bottomLayout.setOnTouchListener(touchListener)
        }
    }

    /**
     * Returns true for every event, so touches on the bottom bar go no further while this listener
     * is attached.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener: View.OnTouchListener =
        View.OnTouchListener { _, _ -> true }

    /**
     * When centerPos.extend_info carries this status type, the rebuilt list puts the center point
     * second instead of last.
     */
    companion object {
        //基于固定路线的顺逆向展位内确认扬文案
        const val ST_TYPE_SAME_OPPOSITE_SIDE_SCENE = "FIX_ORDER_SAME_OPPOSITE_SIDE_TEXT_SCENES"
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.sync_departure_modify_bottom_card_layout, this)
        scrollLayout = findViewById(R.id.out_layout)
        childScrollLayout = findViewById(R.id.child_out_layout)
        // The list is looked up inside scrollLayout and given a vertical LinearLayoutManager
        // before any data arrives.
        guideRecyclerView = scrollLayout
            .findViewById(R.id.guide_list)
        guideRecyclerView.layoutManager = LinearLayoutManager(context)
        bottomLayout = findViewById(R.id.bottom_layout)
        confirmButton = findViewById(R.id.confirm_guide_destination)
        loadingCard = findViewById(R.id.loading_card) // loading 卡片

        loadingView = findViewById(R.id.loading_btn) // 加载中

        failLayout = findViewById(R.id.loading_fail_layout)
        // The same view as failLayout.failBtn, looked up again by its ID.
        failButton = failLayout.findViewById(R.id.loading_fail_btn)
        guideAdapter = DepartureGuideRecyclerAdapter()

        guideRecyclerView.adapter = guideAdapter
        // This listener is the only place that changes panelState; each new state is stored after
        // the outside listener has been told.
        scrollLayout.addPanelSlideListener(object : ScrollableLayout.SlideListener {

            override fun onScrollOffset(scrollOffset: Float) {
                if (stateChangeListener != null) {
                    stateChangeListener!!.onScrollOffset(scrollOffset)
                }
            }

            override fun onStateChanged(oldState: Int, newState: Int) {
                if (stateChangeListener != null) {
                    // Reports the full measured height for state 0 and half of it for state 1.
                    // Other states and an unmeasured panel are not reported. oldState goes in the
                    // state argument and newState in stateDes.
                    if (newState == 0
                        && scrollLayout.measuredHeight != 0
                    ) {
                        stateChangeListener!!.onStateChanged(
                            oldState,
                            newState,
                            scrollLayout.measuredHeight
                        )
                    } else if (newState == 1 &&
                        scrollLayout.measuredHeight != 0
                    ) {
                        stateChangeListener!!.onStateChanged(
                            oldState,
                            newState,
                            scrollLayout.measuredHeight / 2
                        )
                    }
                }
                // Updated even when no listener is set, so guideBestViewCardHeight and
                // setBottomCardExpanded always see the latest state.
                panelState = newState
            }

            override fun onSlideReleased(dx: Float, dy: Float, scrollOffset: Int) {

            }
        })
    }
}
