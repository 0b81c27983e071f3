/*
 * Shows a departure confirmation card with a header image, a top line, a guide line, a list of
 * recommended pick-up points, a confirm button and a loading state. A caller passes a
 * DepartureAddress to setBottomCardAddress, which loads the image, fills both text lines through
 * bindPoi, fills the list adapter and highlights the recommended point whose coordinates match the
 * chosen address. The departureAddress field holds that last address, and getConfirmAddress and
 * the list highlighting both read it. setTouchEnable and setLoadingShow can be called at any time
 * to freeze input or to swap the list for loading placeholders.
 */
package com.sdk.address.address.confirm.departure.card.special

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.didi.common.map.model.LatLng
import com.didi.common.widget.MapSkeletonLoadingView
import com.didi.map.element.utils.MapElementCommonUtil
import com.didi.map.element.utils.MapElementUtils
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.sdk.address.R
import com.sdk.address.address.confirm.common.ConfirmBottomCardLoadingLayout
import com.sdk.address.address.confirm.search.card.PoiAddress
import com.sdk.address.address.confirm.search.widget.ResizeTextView
import com.sdk.address.util.DepartureConfirmTrack
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.isNotNullOrEmpty
import com.sdk.poibase.model.RpcPoi

class DepartureSpecialCardLayout @JvmOverloads constructor(mContent: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(mContent, attrs, defStyleAttr) {

    companion object {
        const val defaultValue = 0
    }

    val headPic: ImageView
    val topText: ResizeTextView
    val guideText: ResizeTextView
    val recyclerView: DepartureSupportMaxHeightRecyclerView
    val confirmButton: Button
    val loadingCard: ConfirmBottomCardLoadingLayout
    val loadingSkeleton: MapSkeletonLoadingView
    /**
     * Nullable in type, but init always assigns it, so the null-safe calls below only guard
     * against that declared type.
     */
    val adapter: DepartureSpecialRecyclerAdapter?
    var departureAddress: DepartureAddress? = null
    var touchEnabled: Boolean = true

    init {
        LayoutInflater.from(context).inflate(R.layout.departure_special_card_layout, this)
        headPic = findViewById<View>(R.id.riv_head_pic) as ImageView
        topText = findViewById<View>(R.id.tv_special_top_text) as ResizeTextView
        guideText = findViewById<View>(R.id.iv_station_confirm_content_text) as ResizeTextView
        recyclerView = findViewById<View>(R.id.guide_list) as DepartureSupportMaxHeightRecyclerView
        // The manager must be set before the list can lay out; items stack vertically.
        recyclerView.layoutManager = LinearLayoutManager(mContent)
        confirmButton = findViewById<View>(R.id.confirm_guide_departure) as Button
        loadingCard = findViewById<View>(R.id.loading_card) as ConfirmBottomCardLoadingLayout
        loadingSkeleton = findViewById<View>(R.id.loading_btn) as MapSkeletonLoadingView
        adapter = DepartureSpecialRecyclerAdapter()
        recyclerView.adapter = adapter
    }

    private fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        confirmButton.isClickable = clickableAndEnable
        confirmButton.isEnabled = clickableAndEnable
    }

    /**
     * Highlights the first entry of departureAddress.recStartPoints whose coordinates match
     * selectedAddress, as judged by LatLngUtil.isSameLatLng, and scrolls to it. The index is used
     * on the adapter, so it assumes the adapter list is in recStartPoints order. In the click
     * branch of setBottomCardAddress the adapter keeps its earlier list. With no match, nothing is
     * scrolled or reselected.
     */
    private fun setSelectAddressInBottomCardRecyclerView(selectedAddress: DepartureAddress?) {
        var selectIndex = -1
        if (selectedAddress !== null && selectedAddress.address !== null && departureAddress != null && departureAddress!!.recStartPoints != null) {
            val selectLatlng = LatLng(selectedAddress.address.base_info.lat, selectedAddress.address.base_info.lng)
            val poiAddresses: List<RpcPoi> = departureAddress!!.recStartPoints
            for (i in poiAddresses.indices) {
                val poiAddress = poiAddresses[i]
                val latLng = LatLng(poiAddress.base_info.lat, poiAddress.base_info.lng)
                if (LatLngUtil.isSameLatLng(selectLatlng, latLng)) {
                    selectIndex = i
                    break
                }
            }
        }

        // scroll to Position
        if (selectIndex == -1) {
            return
        }
        // Any exception from scrolling or reselecting is swallowed, so a bad index leaves the list
        // as it was.
        try {
            recyclerView.scrollToPosition(selectIndex)
            adapter?.setSelectedByPosition(selectIndex)
        } catch (e: Exception) {
            // do nothing
        }
    }

    /**
     * The top line always comes from cardTop. The guide line uses guideContent styled by
     * contentAttribute when guideContent has text, and cardBottom otherwise. A null poi gives both
     * parsers null input.
     */
    fun bindPoi(departurepoi: RpcPoi?) {
        val poi = PoiSelectUtils.parseContentAndColor(departurepoi?.extend_info?.startBottonCardInfo?.cardTop)
        topText.text = poi
        val bottom: SpannableString
        bottom = if (departurepoi?.extend_info?.stationGuideinfo?.guideContent.isNotNullOrEmpty()) {
            MapElementUtils.parseContentAndColor(
                departurepoi?.extend_info?.stationGuideinfo?.guideContent,
                departurepoi?.extend_info?.stationGuideinfo?.contentAttribute
            )
        } else {
            PoiSelectUtils.parseContentAndColor(departurepoi?.extend_info?.startBottonCardInfo?.cardBottom)
        }
        guideText.text = bottom

        // The click listener and the exposure track are set only when a guide URL exists. Without
        // one, any listener set earlier on guideText is removed.
        if (departurepoi?.extend_info?.stationGuideinfo?.guideUrl.isNotNullOrEmpty()) {
            val mGuideUrl = departurepoi?.extend_info?.stationGuideinfo?.guideUrl
            guideText.setOnClickListener {
                MapElementCommonUtil.startWebActivity(it, mGuideUrl)
                DepartureConfirmTrack.trackPickupConfirmGuideClick(departurepoi)
            }

            // 有出行指南时的埋点
            DepartureConfirmTrack.trackPickupConfirmGuideExposure(departurepoi)
        } else {
            guideText.setOnClickListener(null)
        }
    }

    /**
     * Because true is returned even while touch is disabled, touches on the card never fall
     * through to views behind it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Always consumes the event; children only receive it while touch is enabled
        if (touchEnabled) {
            super.dispatchTouchEvent(ev)
        }
        return true
    }

    fun getConfirmAddress(): RpcPoi? {
        return departureAddress?.address
    }

    /**
     * Reads the last measured height, so it is only meaningful after a measure pass, and it is 0
     * before the first one.
     */
    fun getGuideBestViewCardHeight(): Int {
        return measuredHeight
    }

    /**
     * A null or empty confirmText keeps the button's current text.
     */
    fun setBottomCardAddress(isTransnational: Boolean, departureAddress: DepartureAddress, confirmText: String?) {
        if (!confirmText.isNullOrEmpty()) {
            setConfirmButtonText(confirmText)
        }
        this.departureAddress = departureAddress
        if (departureAddress.isRecommendPoi) {
        }
        // Clearing first cancels any earlier load, so a slow image for a previous address cannot
        // land in headPic. The application context ties the load to the process rather than to an
        // activity.
        Glide.with(context.applicationContext).clear(headPic)
        Glide.with(context.applicationContext).load(departureAddress.startBottomCardImage)
            .placeholder(R.drawable.departure_card_head_pic_default)
            .error(R.drawable.departure_card_head_pic_default)
            .into(headPic)

        // The operations "click_poi" and "click_card_list_poi" keep the existing list and only
        // move the highlight. Any other operation rebuilds the list from recStartPoints.
        val isDefaultSelect = "click_poi" == departureAddress.operation ||
                "click_card_list_poi" == departureAddress.operation
        if (isDefaultSelect) {
            bindPoi(departureAddress.address)
            recyclerView.adapter = adapter
            setSelectAddressInBottomCardRecyclerView(departureAddress)
        } else {
            // Each entry starts unselected. setSelectAddressInBottomCardRecyclerView then marks
            // the one that matches the address.
            val addressList: ArrayList<PoiAddress> = ArrayList<PoiAddress>()
            if (departureAddress.recStartPoints != null && departureAddress.recStartPoints!!.size > 0) {
                val size = departureAddress.recStartPoints!!.size
                for (i in 0 until size) {
                    addressList.add(PoiAddress(departureAddress.recStartPoints!![i], false))
                }
            }
            val poi: RpcPoi? = departureAddress.address
            bindPoi(poi)
            adapter?.setData(isTransnational, addressList, departureAddress.language)
            // setData sends no change notice itself, so the adapter is assigned to the
            // RecyclerView again after new data is set.
            recyclerView.adapter = adapter
            setSelectAddressInBottomCardRecyclerView(departureAddress)
        }
    }

    fun setConfirmButtonText(content: String) {
        confirmButton.text = content
    }

    fun setItemClickListener(onItemClickListener: DepartureSpecialRecyclerAdapter.OnItemClickListener?) {
        adapter?.setOnItemClickListener(onItemClickListener)
    }

    /**
     * Showing hides the list and starts both animations. Hiding stops the animations before the
     * views go GONE and brings the list back.
     */
    fun setLoadingShow(isShow: Boolean) {
        if (isShow) {
            loadingCard.visibility = View.VISIBLE
            loadingSkeleton.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            loadingCard.showAnim()
            loadingSkeleton.startAnim()
        } else {
            loadingCard.stopAnim()
            loadingSkeleton.stopAnim()
            loadingCard.visibility = View.GONE
            loadingSkeleton.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Blocks touches on the whole card through dispatchTouchEvent, and also sets the button's
     * enabled state so it looks disabled.
     */
    fun setTouchEnable(touchEnable: Boolean) {
        touchEnabled = touchEnable
        setConfirmButtonClickableAndEnable(touchEnable)
    }

}
