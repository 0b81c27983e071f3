/*
 * A bottom card for the search screen that shows a header image, a title and two optional styled
 * text lines above a list of recommended destinations and a confirm button. Data arrives through
 * setCardData or setBottomCardAddress. These store the address result, load the image with Glide,
 * refresh the texts through updateHead, fill the list adapter and then highlight the row whose
 * coordinates match the chosen address. setActionListener wires the confirm button and row taps to
 * the outside listener. The touchEnable flag, shared by setTouchEnable and dispatchTouchEvent,
 * stops touches from reaching children, and setLoadingShow swaps the list for skeleton
 * placeholders.
 */
package com.sdk.address.address.confirm.search.card.special

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.didi.common.map.model.LatLng
import com.didi.common.widget.MapSkeletonLoadingView
import com.didi.map.element.utils.MapElementUtils
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.sdk.address.R
import com.sdk.address.address.confirm.common.ConfirmBottomCardLoadingLayout
import com.sdk.address.address.confirm.departure.card.special.DepartureSupportMaxHeightRecyclerView
import com.sdk.address.address.confirm.search.card.PoiAddress
import com.sdk.address.address.confirm.search.card.SearchCardStyle
import com.sdk.address.address.confirm.search.card.normal.SearchGuideRecyclerAdapter
import com.sdk.address.address.confirm.search.widget.CommonAddressCombine
import com.sdk.address.address.confirm.search.widget.ISearchBottomCardElement
import com.sdk.address.address.confirm.search.widget.ResizeTextView
import com.sdk.address.address.confirm.search.widget.SearchBottomLayout.OnDestinationBottomLayoutListener
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.address.util.isNotNullOrEmpty
import com.sdk.address.util.matchColor
import com.sdk.address.util.tryCatch
import com.sdk.poibase.model.RpcPoi

/**
 * 搜索页带大图的底部卡片
 */
class SearchSpecialCardLayout @JvmOverloads constructor(
    mContent: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(mContent, attrs, defStyleAttr), ISearchBottomCardElement {
    private val headPicView: ImageView
    private val specialTopText: ResizeTextView
    private val isolateTimeTips: ResizeTextView
    private val stationConfirmContentText: ResizeTextView
    private val guideList: DepartureSupportMaxHeightRecyclerView
    private val confirmButton: Button
    /**
     * Created once in init and shared by the list and setItemClickListener; setBottomCardAddress
     * refills it and attaches it to guideList again.
     */
    private val guideAdapter: SearchGuideRecyclerAdapter?
    private val containerView: View?
    var destinationListener: OnDestinationBottomLayoutListener? = null
    private val loadingCard: ConfirmBottomCardLoadingLayout
    private val loadingBtn: MapSkeletonLoadingView
    /**
     * When false, dispatchTouchEvent does not pass touches to child views; setTouchEnable also
     * toggles the confirm button with it.
     */
    private var touchEnable = true
    /**
     * Last result passed to setBottomCardAddress; it supplies confirmAddress and the
     * recommendations that setSelectAddressInBottomCardRecyclerView searches.
     */
    private var commonAddress: CommonAddressResult? = null

    /**
     * Address sent with the confirm click; null until setBottomCardAddress has run.
     */
    val confirmAddress: RpcPoi?
        get() = commonAddress?.address

    private fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        val confirmButton = confirmButton
        confirmButton.isClickable = clickableAndEnable
        confirmButton.isEnabled = clickableAndEnable
    }

    /**
     * Finds the first stored recommendation whose coordinates LatLngUtil.isSameLatLng judges equal
     * to the given address, then scrolls the list to it and marks it selected in the adapter. If
     * the address, the stored result or its recommendations are null, or nothing matches, the list
     * is left as it is. For example, with three recommendations where only the second matches,
     * targetPosition becomes 1.
     */
    private fun setSelectAddressInBottomCardRecyclerView(departureAddress: CommonAddressResult?) {
        var targetPosition = -1
        if (departureAddress != null && departureAddress.address != null && commonAddress != null && commonAddress!!.recommendDestinations != null) {
            val recommendDestinations = commonAddress!!.recommendDestinations
            val selectLatLng = LatLng(
                departureAddress.address.base_info.lat,
                departureAddress.address.base_info.lng
            )
            for (i in recommendDestinations.indices) {
                val point = recommendDestinations[i]
                val destinationLatLng = LatLng(
                    point.base_info.lat,
                    point.base_info.lng
                )
                if (LatLngUtil.isSameLatLng(selectLatLng, destinationLatLng)) {
                    targetPosition = i
                    break
                }
            }
        }
        if (targetPosition != -1) {
            // Exceptions from scrolling or selecting are caught and ignored, so the card keeps its
            // current state instead of crashing.
            try {
                guideList.scrollToPosition(targetPosition)
                guideAdapter?.setSelectedByPosition(targetPosition)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Inflates the layout into this view and binds its children before any setter can use them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.search_special_card_layout, this)
        headPicView = findViewById(R.id.riv_head_pic)
        specialTopText = findViewById(R.id.tv_special_top_text)
        isolateTimeTips = findViewById(R.id.tv_isolate_time_tips)
        stationConfirmContentText = findViewById(R.id.iv_station_confirm_content_text)
        guideList = findViewById(R.id.guide_list)
        guideList.setLayoutManager(LinearLayoutManager(mContent))
        confirmButton = findViewById(R.id.confirm_guide_destination)
        containerView = findViewById(R.id.ll_container)
        loadingCard = findViewById(R.id.loading_card)
        loadingBtn = findViewById(R.id.loading_btn)
        guideAdapter = SearchGuideRecyclerAdapter()
        guideList.setAdapter(guideAdapter)
    }

    /**
     * Fills the title and the two lower text lines from a point. The title comes from the drop-off
     * card's top content when it is non-empty, otherwise from the point's display name. When
     * station guide text is present, it alone drives the bottom line. Otherwise the drop-off
     * card's middle and bottom entries fill the tip and bottom lines, each with colored spans.
     */
    private fun updateHead(poi: RpcPoi?) {
        var set: Boolean
        // The condition holds only when cardTop content exists and is non-empty, because apply
        // returns that content and so the whole let chain is non-null.
        if (poi?.extend_info?.dropOffCardInfo?.cardTop?.let {
                it.content?.takeIf {
                    it.isNotEmpty()
                }?.apply {
                    specialTopText.text = this
                }
            } != null) {
            set = true
        } else {
            set = false
        }
        // Fallback title; if base_info is null, the previous title text stays.
        if (!set && null != poi) {
            poi.base_info?.apply {
                specialTopText.text = this.displayname
            }
        }

        val guideContent = poi?.extend_info?.stationGuideinfo?.guideContent
        if (guideContent.isNotNullOrEmpty()) {
            val addressAttribute = poi?.extend_info?.stationGuideinfo?.contentAttribute
            stationConfirmContentText.visibility = View.VISIBLE
            stationConfirmContentText.text = MapElementUtils.parseContentAndColor(
                    poi?.extend_info?.stationGuideinfo?.guideContent,
                    addressAttribute)
        } else {
            // With no drop-off card info, both lower lines are cleared and hidden.
            val dropOffCardInfo = poi?.extend_info?.dropOffCardInfo
            if (dropOffCardInfo == null) {
                isolateTimeTips.text = ""
                isolateTimeTips.visibility = View.GONE
                stationConfirmContentText.text = ""
                stationConfirmContentText.visibility = View.GONE
            }
            dropOffCardInfo?.let {
                val cardMiddle = it.cardMiddle
                if (cardMiddle == null || TextUtils.isEmpty(cardMiddle.content)) {
                    isolateTimeTips.text = ""
                    isolateTimeTips.visibility = View.GONE
                } else cardMiddle.run {
                    isolateTimeTips.visibility = View.VISIBLE
                    // Removes the bottom line's top margin while the tip line is shown.
                    val params = stationConfirmContentText.layoutParams
                    if (params is ViewGroup.MarginLayoutParams) {
                        params.topMargin = 0
                    }
                    // Each color attribute whose color passes matchColor colors the characters
                    // from location up to location plus length. For example, location 2 and length
                    // 3 colors indices 2 to 4. Entries that fail matchColor are skipped.
                    val spannableString = SpannableString(content)
                    val colorAttributes = contentattribute
                    tryCatch {
                        for (matchColorItem in colorAttributes) {
                            if (matchColorItem != null && matchColor(matchColorItem.color)) {
                                val colorSpan = ForegroundColorSpan(Color.parseColor(matchColorItem.color))
                                spannableString.setSpan(colorSpan, matchColorItem.location, matchColorItem.location + matchColorItem.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                    isolateTimeTips.text = spannableString
                }
                val cardBottom = it.cardBottom
                if (cardBottom == null || TextUtils.isEmpty(cardBottom.content)) {
                    // An empty bottom entry clears the text but leaves the line's visibility as it
                    // was.
                    stationConfirmContentText.text = ""
                } else cardBottom.run {
                    stationConfirmContentText.visibility = View.VISIBLE
                    val spannableString = SpannableString(content)

                    val colorAttributes = contentattribute
                    tryCatch {
                        for (matchColorItem in colorAttributes) {
                            if (matchColorItem != null && matchColor(matchColorItem.color)) {
                                val colorSpan = ForegroundColorSpan(Color.parseColor(matchColorItem.color))
                                spannableString.setSpan(colorSpan, matchColorItem.location, matchColorItem.location + matchColorItem.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                    stationConfirmContentText.text = spannableString
                }
            }
        }

    }

    /**
     * Returns true even when the event is not passed on, so this card swallows touches while
     * touchEnable is false.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
        if (touchEnable) {
            super.dispatchTouchEvent(motionEvent)
        }
        return true
    }

    /**
     * Current laid-out height in pixels; zero before the first layout.
     */
    override fun getCardHeight(): Int {
        return bottom - top
    }

    /**
     * Height of the container from the last measure pass, or 0 when the layout has no such view.
     */
    override fun guideBestViewCardHeight(): Int {
        return if (containerView != null) containerView.measuredHeight else 0
    }

    /**
     * Confirm clicks read confirmAddress at click time, so they report the address from the most
     * recent setBottomCardAddress.
     */
    override fun setActionListener(listener: OnDestinationBottomLayoutListener) {
        destinationListener = listener
        findViewById<View>(R.id.confirm_guide_destination).setOnClickListener {
            listener.onGuideConfirmClick(confirmAddress)
        }
        setItemClickListener(object : SearchGuideRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(info: RpcPoi?) {
                listener.onGuideItemClick(info)
            }
        })
    }

    /**
     * Takes one of two paths depending on operation. After a tap on a map point or a card list
     * row, the list is kept and only the selection moves; when dragged, the header is also
     * refreshed from the address. Otherwise the list is rebuilt from recommendDestinations, and
     * the header comes from address when dragged or from reGoResult when not.
     */
    fun setBottomCardAddress(departureAddress: CommonAddressResult, isDrag: Boolean) {
        commonAddress = departureAddress
        // Clears any previous load into the view before starting the new one; the default drawable
        // shows while loading and on error.
        Glide.with(context.applicationContext).clear(headPicView)
        Glide.with(context.applicationContext).load(departureAddress.endBottomCardImage).placeholder(R.drawable.departure_card_head_pic_default).error(R.drawable.departure_card_head_pic_default).into(headPicView)
        if ("click_poi" == departureAddress.operation || "click_card_list_poi" == departureAddress.operation) {
            if (isDrag) {
                updateHead(departureAddress.address)
                // Setting the same adapter again makes the RecyclerView drop and rebind its rows.
                guideList.setAdapter(guideAdapter)
            }
            setSelectAddressInBottomCardRecyclerView(departureAddress)
        } else {
            val addressList = ArrayList<PoiAddress>()
            // When not dragged and there are no recommendations, the address itself becomes the
            // only entry. This changes the passed result, which is also the stored commonAddress.
            if (CollectionUtil.isEmpty(departureAddress.recommendDestinations) && !isDrag) {
                departureAddress.recommendDestinations = ArrayList()
                departureAddress.recommendDestinations.add(departureAddress.address)
            }
            if (departureAddress.recommendDestinations != null && departureAddress.recommendDestinations.size > 0) {
                for (i in departureAddress.recommendDestinations.indices) {
                    // Each entry starts unselected; selection is applied afterwards.
                    val item = PoiAddress(departureAddress.recommendDestinations[i], false)
                    addressList.add(item)
                }
            }

            updateHead(if (isDrag) departureAddress.address else departureAddress.reGoResult)
            guideAdapter?.setData(addressList, departureAddress.language)
            guideList.setAdapter(guideAdapter)

            // Runs after setData so the adapter already holds the rows the found index refers to.
            setSelectAddressInBottomCardRecyclerView(departureAddress)
        }
    }

    /**
     * Ignored when normalAddress is null, which leaves the previous content shown.
     */
    override fun setCardData(data: CommonAddressCombine) {
        val commonAddress = data.normalAddress
        if (null != commonAddress) {
            setBottomCardAddress(commonAddress, data.isDrag)
        }
    }

    /**
     * Styles have no effect on this card.
     */
    override fun setCardStyle(style: SearchCardStyle) {

    }

    override fun setConfirmButtonEnable(isEnable: Boolean) {
        setConfirmButtonClickableAndEnable(isEnable)
    }

    fun setConfirmButtonText(content: String) {
        confirmButton.text = content
    }

    /**
     * An empty text keeps the current label.
     */
    override fun setConfirmText(confirmText: String) {
        if (confirmText.isNotEmpty()) {
            setConfirmButtonText(confirmText)
        }
    }

    fun setItemClickListener(onItemClickListener: SearchGuideRecyclerAdapter.OnItemClickListener?) {
        guideAdapter?.setOnItemClickListener(onItemClickListener)
    }

    /**
     * Showing hides the list and starts both skeleton animations. Hiding stops the animations
     * before hiding the skeletons, then shows the list again.
     */
    override fun setLoadingShow(isShow: Boolean) {
        if (isShow) {
            loadingCard.visibility = View.VISIBLE
            loadingBtn.visibility = View.VISIBLE
            guideList.visibility = View.GONE
            loadingCard.showAnim()
            loadingBtn.startAnim()
        } else {
            loadingCard.stopAnim()
            loadingBtn.stopAnim()
            loadingCard.visibility = View.GONE
            loadingBtn.visibility = View.GONE
            guideList.visibility = View.VISIBLE
        }
    }

    /**
     * Disabling also disables the confirm button, but setConfirmButtonEnable can later change the
     * button on its own without touching touchEnable.
     */
    fun setTouchEnable(touchEnable: Boolean) {
        this.touchEnable = touchEnable
        setConfirmButtonClickableAndEnable(touchEnable)
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden card takes no space.
     */
    override fun setVisible(isVisible: Boolean) {
        visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * This card shows no failure state.
     */
    override fun setFailShow(isShow: Boolean) {
    }

    companion object {
        const val ZERO = 0
    }
}
