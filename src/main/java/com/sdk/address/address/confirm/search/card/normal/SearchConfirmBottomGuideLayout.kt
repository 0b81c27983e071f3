/*
 * Bottom card for the search-confirm screen: it shows a destination's name and an optional colored
 * description above a selectable list of recommended destinations, plus confirm, loading and
 * failure states. setCardData and setBottomCardAddress store the CommonAddressResult, fill the
 * header through updateHead, feed PoiAddress rows to SearchGuideRecyclerAdapter and mark the row
 * whose coordinates match the address. The ScrollableLayout's slide callbacks keep panelState in
 * step and pass offsets and card heights to the two listeners, and guideBestViewCardHeight reads
 * the same panelState. setActionListener has to be called to connect the confirm button, the fail
 * button and row clicks to the destination listener.
 */
package com.sdk.address.address.confirm.search.card.normal

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.common.widget.MapSkeletonLoadingView
import com.didi.common.map.model.LatLng
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.sdk.address.R
import com.sdk.address.address.confirm.common.ConfirmBottomCardFailLayout
import com.sdk.address.address.confirm.common.ConfirmBottomCardLoadingLayout
import com.sdk.address.address.confirm.search.card.PoiAddress
import com.sdk.address.address.confirm.search.card.SearchCardStyle
import com.sdk.address.address.confirm.search.widget.CommonAddressCombine
import com.sdk.address.address.confirm.search.widget.ISearchBottomCardElement
import com.sdk.address.address.confirm.search.widget.SearchBottomLayout
import com.sdk.address.address.widget.CommonGuideRecyclerView
import com.didi.map.synctrip.departure.ui.card.ScrollableLayout
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.address.util.matchColor
import com.sdk.address.util.tryCatch
import com.sdk.poibase.model.RpcPoi

class SearchConfirmBottomGuideLayout @JvmOverloads constructor(
    mContent: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(mContent, attrs, defStyleAttr), ISearchBottomCardElement {

    /**
     * Reports panel changes with a card height: only states 0 and 1 are reported, with the full or
     * half measured height.
     */
    interface BottomCardStateChangeListener {
        fun onStateChanged(oldState: Int, newState: Int, cardHeight: Int)

        fun onScrollOffset(offset: Float)
    }

    /**
     * Last result given to setBottomCardAddress; getConfirmAddress and indexOfRecommendDestination
     * both read it.
     */
    private var addressResult: CommonAddressResult? = null
    /**
     * Mirrors the outer layout's state as reported by the slide listener; 0 is the expanded state
     * that setBottomCardExpanded requests.
     */
    private var panelState = DEFAULT_PANEL_STATE
    private var guideState = DEFAULT_PANEL_STATE

    private var destinationListener: SearchBottomLayout.OnDestinationBottomLayoutListener? = null

    private var stateChangeListener: BottomCardStateChangeListener? = null

    private val outerLayout: ScrollableLayout

    private val guideRecyclerView: CommonGuideRecyclerView
    private val confirmButton: Button
    private val topContentView: TextView
    private val bottomContentView: TextView

    private val loadingCardLayout: ConfirmBottomCardLoadingLayout
    private val loadingSkeletonView: MapSkeletonLoadingView

    private val failLayout: ConfirmBottomCardFailLayout
    private val failButtonView: TextView
    private val failSubtitleView: TextView

    private val guideAdapter: SearchGuideRecyclerAdapter?

    init {
        LayoutInflater.from(context).inflate(R.layout.search_confirm_bottom_guide_layout, this)
        outerLayout = findViewById(R.id.out_layout)

        guideRecyclerView = findViewById(R.id.guide_list)
        guideRecyclerView.layoutManager = LinearLayoutManager(mContent)

        confirmButton = findViewById(R.id.confirm_guide_destination)
        topContentView = findViewById(R.id.tv_search_item_top_content)
        bottomContentView = findViewById(R.id.tv_search_item_bottom_content)

        loadingCardLayout = findViewById(R.id.loading_card)
        loadingSkeletonView = findViewById(R.id.loading_btn)

        failLayout = findViewById(R.id.loading_fail_layout)
        failButtonView = failLayout.findViewById(R.id.loading_fail_btn)
        failSubtitleView = failLayout.findViewById(R.id.loading_fail_subtitle)

        guideAdapter = SearchGuideRecyclerAdapter()
        guideRecyclerView.adapter = guideAdapter

        // The listener forwards drag offsets and records every state change so that height queries
        // match the panel.
        outerLayout.addPanelSlideListener(object : ScrollableLayout.SlideListener {

            override fun onScrollOffset(slideOffset: Float) {
                if (destinationListener != null) {
                    destinationListener!!.onScrollOffset(slideOffset)
                }
            }

            override fun onSlideReleased(dx: Float, dy: Float, state: Int) {
            }
            override fun onStateChanged(previousState: Int, newState: Int) {
                if (stateChangeListener != null) {
                    // A measured height of 0 means the card has not been laid out yet, so nothing
                    // is reported. For a 600 px card, state 0 reports 600 and state 1 reports 300.
                    // Other states are not reported.
                    if (newState == DEFAULT_PANEL_STATE && outerLayout.measuredHeight != 0) {
                        stateChangeListener?.onStateChanged(previousState, newState, outerLayout.measuredHeight)
                    } else if (newState == 1 && outerLayout.measuredHeight != 0) {
                        stateChangeListener?.onStateChanged(previousState, newState, outerLayout.measuredHeight / 2)
                    }
                }
                // This runs after the callback and whether or not a listener is set, so the
                // listener still sees the old panelState.
                panelState = newState
            }
        })
    }

    /**
     * 根据推荐地址列表数量设置卡片高度.
     */
    private fun setCardHeightBySubCount(count: Int) {
        // Posting delays the change until the layout's queued work has run, on the UI thread.
        outerLayout.post {
            // With at most one recommended destination the whole list is visible, so dragging the
            // card is blocked; a longer list can be dragged open.
            outerLayout.setScrollEnable(count > 1)
        }
    }

    /**
     * 获取推荐地址在列表中的位置，默认为-1.
     */
    fun indexOfRecommendDestination(commonAddressResult: CommonAddressResult?): Int {
        // The match is searched in the stored addressResult's list, not in the argument's list.
        // setBottomCardAddress stores first, so in that path the two lists are the same.
        if (commonAddressResult == null || commonAddressResult.address == null || addressResult == null) {
            return -1
        }
        val destLat = addressResult!!.recommendDestinations
        return if (destLat != null) {
            val latLng: LatLng = LatLng(commonAddressResult.address.base_info.lat, commonAddressResult.address.base_info.lng)
            val size = destLat.size
            // Linear scan that returns the first index LatLngUtil.isSameLatLng accepts, so if
            // coordinates repeat, the earliest row wins.
            for (i in 0 until size) {
                val `object` = destLat[i]
                val latLng1: LatLng = LatLng(`object`.base_info.lat, `object`.base_info.lng)
                if (LatLngUtil.isSameLatLng(latLng, latLng1)) {
                    return i
                }
            }
            -1
        } else {
            -1
        }
    }

    private fun setSelectAddressInBottomCardRecyclerView(commonAddressResult: CommonAddressResult?) {
        val index = indexOfRecommendDestination(commonAddressResult)
        if (index != -1) {
            // If scrolling or selecting throws, the exception is dropped and the selection stays
            // as it was.
            try {
                guideRecyclerView.scrollToPosition(index)
                guideAdapter?.setSelectedByPosition(index)
            } catch (e: Exception) {
            }
        }
    }

    fun updateHead(address: RpcPoi?) {
        // When base_info is missing, the previous title stays on screen.
        if (address?.base_info != null) {
            topContentView.text = address.base_info.displayname
        }

        val dropOffCardInfo = address?.extend_info?.dropOffCardInfo
        // When there is no dropOffCardInfo, the description keeps its old text and visibility.
        // Empty content clears the text but does not hide the view.
        if (dropOffCardInfo != null) {
            val cardBottom = dropOffCardInfo.cardBottom
            if (cardBottom != null && !TextUtils.isEmpty(cardBottom.content)) {
                bottomContentView.visibility = VISIBLE
                val str = cardBottom.content
                val cardSpan =
                    cardBottom.contentattribute
                val span = SpannableString(str)

                // Each attribute colors the range [location, location+length), so location 2 with
                // length 3 colors characters 2 to 4. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Entries
                // whose color fails matchColor are skipped.
                tryCatch {
                    for (cs in cardSpan) {
                        if (cs != null && matchColor(cs.color)) {
                            span.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor(cs.color)
                                ), cs.location, cs.location + cs.length, 33
                            )
                        }
                    }
                }
                bottomContentView.text = span
            } else {
                bottomContentView.text = ""
            }
        }
    }

    fun getConfirmAddress(): RpcPoi? {
        if(addressResult != null && addressResult?.address != null){
            return addressResult?.address
        }
        return null
    }

    /**
     * Taken from the current layout bounds, so it is 0 before the first layout.
     */
    override fun getCardHeight(): Int {
        return this.bottom - this.top
    }

    /**
     * Same height rule as the state callback, but based on the stored panelState. Any other state,
     * or an unmeasured card, gives 0.
     */
    override fun guideBestViewCardHeight(): Int {
        var height = 0
        if (panelState == DEFAULT_PANEL_STATE && outerLayout.measuredHeight != 0) {
            height = outerLayout.measuredHeight
        } else if (panelState == 1 && outerLayout.measuredHeight != 0) {
            height = outerLayout.measuredHeight / 2
        }

        return height
    }

    /**
     * The confirm button and the fail button both send whatever address is stored when they are
     * tapped. Row taps send the tapped row's POI. This replaces any item listener set on the
     * adapter earlier.
     */
    override fun setActionListener(mOnDestinationBottomLayoutListener: SearchBottomLayout.OnDestinationBottomLayoutListener) {
        destinationListener = mOnDestinationBottomLayoutListener

        findViewById<View>(R.id.confirm_guide_destination).setOnClickListener {
            mOnDestinationBottomLayoutListener.onGuideConfirmClick(getConfirmAddress())
        }

        val cardFailLayout = findViewById<ConfirmBottomCardFailLayout>(R.id.loading_fail_layout)

        cardFailLayout.setFailBtnListener {
            mOnDestinationBottomLayoutListener.onGuideConfirmClick(getConfirmAddress())
        }

        setItemClickListener(object : SearchGuideRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(address: RpcPoi?) {
                mOnDestinationBottomLayoutListener.onGuideItemClick(address)
            }
        })
    }

    fun setBottomCardAddress(commonAddressResult: CommonAddressResult?, isDrag: Boolean) {
        addressResult = commonAddressResult

        // 不管什么情况，都要把整个卡片设置为展开
        setBottomCardExpanded()
        // For clicks on a POI the list is not rebuilt; only the highlighted row moves. During a
        // drag, the header is refreshed too and the adapter is reattached.
        if ("click_poi" == commonAddressResult?.operation || "click_card_list_poi" == commonAddressResult?.operation) {
            if (isDrag) {
                updateHead(commonAddressResult.address)
                guideRecyclerView.adapter = this.guideAdapter
            }
            setSelectAddressInBottomCardRecyclerView(commonAddressResult)
        } else {
            // 底部推荐列表滑动到开始
            outerLayout.scrollToStart()

            commonAddressResult?.let {
                val destAddressList = ArrayList<PoiAddress>()
                // With no recommendations and no drag, the address becomes the only
                // recommendation. This changes the passed result, which is also addressResult, so
                // the lookup below finds it at index 0.
                if (CollectionUtil.isEmpty(it.recommendDestinations) && !isDrag) {
                    it.recommendDestinations = ArrayList()
                    it.recommendDestinations.add(it.address)
                }
                // A null or empty list gives an adapter with no rows.
                if (it.recommendDestinations != null && it.recommendDestinations.size > 0) {
                    val size = it.recommendDestinations.size
                    for (i in 0 until size) {
                        destAddressList.add(PoiAddress(it.recommendDestinations[i], false))
                    }
                }
                updateHead(it.address)

                // setData does not notify the adapter. Reattaching the adapter on the next line is
                // what makes the RecyclerView reload every row.
                guideAdapter?.setData(destAddressList, it.language)
                guideRecyclerView.adapter = this.guideAdapter
                // No match returns -1, and setSelectedByPosition(-1) clears every selection.
                guideAdapter?.setSelectedByPosition(indexOfRecommendDestination(it))
            }
        }

        commonAddressResult?.let {
            // 设置展开后的高度
            var sugSize = 0
            // For example, 3 recommendations enable dragging, while 0 or 1 keep the card fixed.
            if (!CollectionUtil.isEmpty(it.recommendDestinations)) {
                sugSize = it.recommendDestinations.size
            }
            setCardHeightBySubCount(sugSize)
        }
    }

    fun setItemClickListener(onItemClickListener: SearchGuideRecyclerAdapter.OnItemClickListener?) {
        if (guideAdapter != null) {
            guideAdapter.setOnItemClickListener(onItemClickListener)
        }
    }

    fun setBottomCardExpanded() {
        // Only the layout's state is written here; panelState itself changes later, when the slide
        // listener reports the new state.
        if (panelState != DEFAULT_PANEL_STATE) {
            outerLayout.panelState = DEFAULT_PANEL_STATE
        }
    }

    fun setBottomCardStateChangeListener(stateChangeListener: BottomCardStateChangeListener?) {
        this.stateChangeListener = stateChangeListener
    }

    override fun setCardData(data: CommonAddressCombine) {
        // A combine without a normal address is ignored, and the card keeps its previous content.
        if (data.normalAddress != null) {
            setBottomCardAddress(data.normalAddress, data.isDrag)
        }
    }

    override fun setCardStyle(style: SearchCardStyle) {
        setSearchCardStyle(style)
    }

    fun setConfirmButtonClickableAndEnable(isEnable: Boolean) {
        confirmButton.isClickable = isEnable
        confirmButton.isEnabled = isEnable
    }

    override fun setConfirmButtonEnable(isEnable: Boolean) {
        setConfirmButtonClickableAndEnable(isEnable)
    }

    override fun setConfirmText(text: String) {
        // An empty string is ignored. Otherwise the confirm button and the fail button always show
        // the same label.
        if (text.isNotEmpty()) {
            confirmButton.text = text
            failButtonView.text = text
        }
    }

    /**
     * Loading swaps the list for the skeleton and card animation, and the hide branch reverses
     * this. failLayout is not changed here.
     */
    override fun setLoadingShow(isLoadingShow: Boolean) {
        if (isLoadingShow) {
            loadingCardLayout.visibility = View.VISIBLE
            loadingSkeletonView.visibility = View.VISIBLE

            guideRecyclerView.visibility = View.GONE

            loadingCardLayout.showAnim()
            loadingSkeletonView.startAnim()
        } else {
            loadingCardLayout.stopAnim()
            loadingSkeletonView.stopAnim()

            loadingCardLayout.visibility = View.GONE
            loadingSkeletonView.visibility = View.GONE

            guideRecyclerView.visibility = View.VISIBLE
        }

    }

    override fun setFailShow(isShow: Boolean) {
        if (isShow) {
            failLayout.visibility = View.VISIBLE
        } else {
            failLayout.visibility = View.GONE
        }
    }

    fun setSearchCardStyle(searchCardStyle: SearchCardStyle) {
        if (guideAdapter != null) {
            // The adapter reads the style only in onCreateViewHolder, so rows that already exist
            // keep their old style.
            guideAdapter.searchCardStyle = searchCardStyle
        }

        val string = searchCardStyle.confirmButtonText
        confirmButton.setText(string)
        failButtonView.setText(searchCardStyle.confirmButtonText)
        failSubtitleView.setText(R.string.poi_one_address_destination_confirm_desc)

    }

    override fun setVisible(isShow: Boolean) {
        visibility = if (isShow) VISIBLE else GONE
    }

    companion object {
        /**
         * 0 is the expanded panel state: setBottomCardExpanded requests it, and the state callback
         * reports the full height for it.
         */
        const val DEFAULT_PANEL_STATE = 0
    }
}
