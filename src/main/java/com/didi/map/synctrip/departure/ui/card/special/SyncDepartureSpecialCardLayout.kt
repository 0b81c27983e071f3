/*
 * Bottom card for a special pickup point, holding a head image, top and guide texts, a list of
 * recommended points fed through `SyncSpecialRecyclerAdapter`, a confirm button and loading views.
 * `setBottomCardAddress` is the main entry. It stores the address in `currentAddress`, sets the
 * button text and image, binds the texts through `bindPoi`, and either rebuilds the list or keeps
 * the list already shown. It then highlights the entry that matches the address. `currentAddress`
 * is shared by the selection lookup and `getConfirmAddress`. `setTouchEnable` gates every touch on
 * the card, and `setLoadingShow` swaps the list for the loading views.
 */
package com.didi.map.synctrip.departure.ui.card.special

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.didi.common.map.model.LatLng
import com.didi.common.widget.MapSkeletonLoadingView
import com.didi.map.element.utils.MapElementCommonUtil
import com.didi.map.element.utils.MapElementUtils
import com.didi.map.synctrip.departure.ui.card.PoiAddress
import com.didi.map.synctrip.departure.ui.card.SyncDepartureBottomCardLoadingLayout
import com.didi.map.synctrip.departure.utils.SyncDepartureCommonUtils
import com.didi.map.synctrip.sdk.R
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.sdk.poibase.model.RpcPoi

class SyncDepartureSpecialCardLayout @JvmOverloads constructor(
    mContent: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE
) : ConstraintLayout(mContent, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val headPicView: ImageView //大头针图标
    val topTextView: TextView  //上车点推荐文案
    val guideContentView: TextView  //引导content
    val guideRecyclerView: SyncDepartureRecyclerView  //上车点推荐列表
    val confirmButton: Button //上车点确认按钮
    val loadingCardLayout: SyncDepartureBottomCardLoadingLayout //loading卡片包含loading动画文字
    val skeletonLoadingView: MapSkeletonLoadingView //列表推荐加载前的骨架占位图，loading动画文字和按钮
    private val adapter: SyncSpecialRecyclerAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.sync_departure_special_card_layout, this)
        headPicView = findViewById(R.id.riv_head_pic)
        topTextView = findViewById(R.id.tv_special_top_text)
        guideContentView = findViewById(R.id.iv_station_confirm_content_text)
        guideRecyclerView = findViewById(R.id.guide_list)
        // Without a layout manager the RecyclerView lays out no items, so one is set before the
        // adapter is attached.
        guideRecyclerView.layoutManager = LinearLayoutManager(mContent)
        confirmButton = findViewById(R.id.confirm_guide_departure)
        loadingCardLayout = findViewById(R.id.loading_card)
        skeletonLoadingView = findViewById(R.id.loading_btn)
        adapter = SyncSpecialRecyclerAdapter()
        guideRecyclerView.adapter = adapter
    }

    /**
     * Read by dispatchTouchEvent; while false, every touch on the card and its children is
     * swallowed.
     */
    private var touchEnabled: Boolean = true

    /**
     * 禁用或启用卡片的触摸事件和确认按钮点击。
     */
    fun setTouchEnable(touchEnable: Boolean) {
        touchEnabled = touchEnable
        setConfirmButtonClickableAndEnable(touchEnable)
    }

    private fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        this.confirmButton.isClickable = clickableAndEnable
        this.confirmButton.isEnabled = clickableAndEnable
    }

    /**
     * Last address passed to setBottomCardAddress; its recStartPoints is the list searched for the
     * selection, and its address is what getConfirmAddress returns.
     */
    protected var currentAddress: CommonAddressResult? = null

    /**
     * Finds the first recommended point whose coordinates match per LatLngUtil.isSameLatLng and
     * whose poi_id equals that of the given address, then scrolls to it and selects it. Example:
     * with three points and a match on the third, index 2 is scrolled to and selected, and the
     * others are cleared. If nothing matches, or any input is null, the adapter's current
     * selection stays as it was.
     */
    private fun setSelectAddressInBottomCardRecyclerView(departureAddress: CommonAddressResult?) {
        var selectedIndex = -1
        val confirmAddress = departureAddress?.address
        val commonAddressResult = currentAddress
        val lists = commonAddressResult?.recStartPoints
        if (departureAddress != null && confirmAddress != null && commonAddressResult != null && lists != null) {
            val currentAddress =
                LatLng(confirmAddress.base_info.lat, confirmAddress.base_info.lng)
            val size = lists.size
            for (i in 0 until size) {
                val px = lists[i]
                val selectAddress = LatLng(px.base_info.lat, px.base_info.lng)
                val addressMatch =
                    LatLngUtil.isSameLatLng(currentAddress, selectAddress) &&
                            px.base_info.poi_id == confirmAddress.base_info.poi_id
                if (addressMatch) {
                    selectedIndex = i
                    break
                }
            }
        }
        if (selectedIndex != -1) {
            try {
                guideRecyclerView.scrollToPosition(selectedIndex)
                adapter.setSelectedByPosition(selectedIndex)
            } catch (e: Exception) {
            }
        }
    }

    fun bindPoi(poi: RpcPoi?) {
        topTextView.text = SyncDepartureCommonUtils.parseContentAndColor(poi?.extend_info?.startBottonCardInfo?.cardTop)
        // Uses stationGuideinfo.guideContent, styled by its contentAttribute, when it is
        // non-empty; otherwise it falls back to startBottonCardInfo.cardBottom. A null poi takes
        // the fallback with null input.
        guideContentView.text =
            if (poi?.extend_info?.stationGuideinfo?.guideContent.isNullOrEmpty()) {
                SyncDepartureCommonUtils.parseContentAndColor(poi?.extend_info?.startBottonCardInfo?.cardBottom)
            } else {
                MapElementUtils.parseContentAndColor(
                    poi?.extend_info?.stationGuideinfo?.guideContent,
                    poi?.extend_info?.stationGuideinfo?.contentAttribute
                )
            }
        val guideUrl = poi?.extend_info?.stationGuideinfo?.guideUrl
        // The listener is set to null when there is no URL, so a link from an earlier poi does not
        // survive a rebind.
        if (!guideUrl.isNullOrEmpty()) {
            guideContentView.setOnClickListener { view ->
                MapElementCommonUtil.startWebActivity(view, guideUrl)
            }
        } else {
            guideContentView.setOnClickListener(null)
        }
    }

    /**
     * Always reports the event as consumed, so while touch is disabled the event is not passed on
     * to children and the parent still treats it as handled.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (touchEnabled) {
            super.dispatchTouchEvent(event)
        }
        return true
    }

    fun getConfirmAddress(): RpcPoi? {
        return currentAddress?.address
    }

    /**
     * measuredHeight is 0 until the card has gone through a measure pass.
     */
    fun getGuideBestViewCardHeight(): Int {
        return this.measuredHeight
    }

    fun setBottomCardAddress(departureAddress: CommonAddressResult){
        this.currentAddress = departureAddress
        val stList = departureAddress.address?.extend_info?.startConfirmButtonInfo?.content
        val departureConfirmButtonText = if (!stList.isNullOrEmpty()) {
            stList
        } else {
            resources.getString(R.string.poi_one_address_departure_confirm_bottom_button)
        }
        setConfirmButtonText(departureConfirmButtonText)
        departureAddress.isRecommendPoi
        val compatEndContext = context.applicationContext
        // Clearing first cancels any earlier request on headPicView, so a slower old load cannot
        // replace the new image; the default drawable shows while loading and on failure.
        Glide.with(compatEndContext).clear(headPicView)
        Glide.with(compatEndContext).load(departureAddress.startBottomCardImage)
            .placeholder(R.drawable.sync_departure_card_head_pic_default)
            .error(R.drawable.sync_departure_card_head_pic_default)
            .into(headPicView)

        //是否由点击poi或点击卡片列表poi触发
        val addressClickType =
            "click_poi" == departureAddress.operation ||
                    "click_card_list_poi" == departureAddress.operation

        // Click-driven operations keep the list already shown and only move the highlight. Any
        // other operation rebuilds the list from recStartPoints with every item unselected.
        if (addressClickType) {
            bindPoi(departureAddress.address)
            guideRecyclerView.adapter = adapter
            setSelectAddressInBottomCardRecyclerView(departureAddress)
        } else {
            // Null or empty recStartPoints leaves this list empty, which clears the recycler.
            val adapterLists = ArrayList<PoiAddress>()
            if (departureAddress.recStartPoints != null && departureAddress.recStartPoints!!.size > 0) {
                for (data in departureAddress.recStartPoints!!) {
                    adapterLists.add(PoiAddress(data, false))
                }
            }
            bindPoi(departureAddress.address)
            adapter.setData(adapterLists, departureAddress.language)
            // setData does not notify the adapter; setting the adapter again makes the
            // RecyclerView discard its current item views and lay out the new data.
            guideRecyclerView.adapter = adapter
            setSelectAddressInBottomCardRecyclerView(departureAddress)
        }
    }

    fun setConfirmButtonText(content: String) {
        confirmButton.text = content
    }

    fun setItemClickListener(onItemClickListener: SyncSpecialRecyclerAdapter.OnItemClickListener?) {
        adapter.setOnItemClickListener(onItemClickListener)
    }

    /**
     * Showing hides the list and starts both animations after making the loading views visible.
     * Hiding stops the animations before the views are set to GONE and the list is shown again.
     */
    fun setLoadingShow(isShow: Boolean) {
        val recyclerLayout = guideRecyclerView
        val confirm = skeletonLoadingView
        val loading = loadingCardLayout
        if (isShow) {
            loading.visibility = VISIBLE
            confirm.visibility = VISIBLE
            recyclerLayout.visibility = GONE
            loading.showAnim()
            confirm.startAnim()
        } else {
            loading.stopAnim()
            confirm.stopAnim()
            loading.visibility = GONE
            confirm.visibility = GONE
            recyclerLayout.visibility = VISIBLE
        }
    }
}
