/*
 * A bottom card that shows a destination head row, a list of recommended destinations and a
 * confirm button, all filled from a CommonAddressResult. updateGuideCard is the entry point: it
 * stores the result and collapses the panel. It then either marks the clicked destination as
 * selected, or rebuilds the adapter's head POI and rows and scrolls back to the top. Last, it
 * posts a height update sized by the number of recommendations. findAddressIndex matches POIs by
 * coordinates against the stored result, and the adapter shifts that index by one for its head
 * row. Slide offsets from the outer panel are inverted before they reach the
 * BottomCardStateChangeListener.
 */
package com.sdk.address.address.confirm.search.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.camera.video.internal.audio.h
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.common.map.model.LatLng
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.sdk.address.R
import com.sdk.address.address.confirm.destination.card.DestinationScrollableLayout
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.poibase.model.RpcPoi
import kotlin.jvm.JvmOverloads

class SearchConfirmBottomGuideLayout @JvmOverloads constructor(mContent: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(mContent, attrs, defStyleAttr) {
    private val outLayout : DestinationScrollableLayout //卡片外层布局
    private val bottomLayout : View //卡片底部栏
    private var addressResult: CommonAddressResult? = null
    /**
     * Reads from the adapter in guideAdapter; list position 0 is the head row and recommendation i
     * sits at position i + 1.
     */
    private val guideList : SearchGuideRecyclerView //相关推荐列表
    private val cardHolder : ImageView //卡片把手
    private val confirmButton: Button
    private val guideAdapter : SearchGuideRecyclerAdapter?
    //卡片状态
     var cardState = STATE_COLLAPSED

     companion object{
         /**
          * getGuideBestViewCardHeight and updateGuideCard compare cardState with the literals 0
          * and 1 rather than with this constant.
          */
         const val STATE_COLLAPSED: Int = 0

     }
    //卡片上移的距离
    private var collapsedHeight = 0
    /**
     * Pixel heights per card state; getGuideBestViewCardHeight treats 0 as not yet known.
     */
    private var halfHeight = 0
    private var expandedHeight = 0
    private var stateChangeListener: BottomCardStateChangeListener? = null



    init {
        LayoutInflater.from(context).inflate(R.layout.search_confirm_bottom_guide_layout, this)
        outLayout = findViewById(R.id.out_layout)
        bottomLayout = findViewById(R.id.bottom_layout)
        // A display 1920 pixels tall or less gets a 75dp bottom bar and a taller one gets 95dp, so
        // a 2340-pixel screen uses 95dp.
        val wm = SystemUtils.getSystemService(context, Context.WINDOW_SERVICE) as WindowManager
        val height = wm.defaultDisplay.height
        val layoutParams: ViewGroup.LayoutParams = bottomLayout.layoutParams
        layoutParams.height = if (height <= 1920) CommonPoiSelectUtil.dp2px(context, 75f) else CommonPoiSelectUtil.dp2px(context, 95f)
        guideList = outLayout.findViewById(R.id.guide_list)
        guideList.setLayoutManager(LinearLayoutManager(mContent))
        cardHolder = findViewById(R.id.card_holder)
        val header: LinearLayout = findViewById(R.id.card_header)
        confirmButton = findViewById(R.id.confirm_guide_destination)
        //adapter
        guideAdapter = SearchGuideRecyclerAdapter().also {
            guideList.adapter = it
        }

        outLayout.slideListener = object :DestinationScrollableLayout.SlideListener{

            override fun onSlideChange(slideOffset: Float) {
                // The listener receives the complement of the panel's offset, so an outer offset
                // of 0.25 is reported as 0.75.
                stateChangeListener?.onSlide(1 - slideOffset)
            }

        }

    }
    private fun setCardHeightBySubCount(subCount: Int) {
        // The runnable is posted to outLayout, so it runs later on the UI thread instead of inside
        // updateGuideCard.
        val runnable = h(this,subCount, 9)
        outLayout.post(runnable)
    }

    private fun setSelectAddressInBottomCardRecyclerView(addressResult: CommonAddressResult?) {
        // findAddressIndex returns -1 when nothing matches, and then no scrolling or selection
        // happens.
        val index = findAddressIndex(addressResult)
        if (index == -1) {
            return
        }
        try {
            // The scroll target is shifted by one because the head occupies position 0, so
            // recommendation 2 scrolls to position 3.
            guideList.scrollToPosition(index + 1)
            // 刷新选中items
            guideAdapter?.setSelectedItem(index)
        } catch (ignored: Exception) {
        }
    }

    val confirmAddress: RpcPoi?
        get() {
            // Null when no result is stored or the stored result has no address.
            return if (addressResult?.address != null) addressResult?.address else null
        }

    /**
     * Example: cardState 0 with collapsedHeight 300 returns 300; cardState 1 with halfHeight still
     * 0 returns 0, as does any other state.
     */
    fun getGuideBestViewCardHeight(): Int {
        if (cardState == 0 && collapsedHeight != 0) {
            return collapsedHeight
        }
        if (cardState == 1 && halfHeight != 0) {
            return halfHeight
        }
        return 0
    }

    /**
     * Compares against the stored addressResult, not the argument's own list, and the first
     * coordinate match wins when entries repeat. A null argument, null address, null stored result
     * or null recommendation list gives -1.
     */
    fun findAddressIndex(addressResult: CommonAddressResult?): Int {
        if (addressResult == null || addressResult.address == null || this.addressResult == null || this.addressResult
                        ?.recommendDestinations == null
        ) {
            return -1
        }
        val currentBaseInfo = addressResult.address.base_info
        val currentCenterPoint: LatLng = LatLng(currentBaseInfo.lat, currentBaseInfo.lng)
        // The !! cannot fail here because the guard above returned for a null list.
        val recommendDestinations = this.addressResult?.recommendDestinations!!
        val size: Int = recommendDestinations.size
        for (i in 0 until size) {
            val eachBaseInfo = recommendDestinations[i].base_info
            val eachPoiCenterLatLng: LatLng = LatLng(eachBaseInfo.lat, eachBaseInfo.lng)
            if (LatLngUtil.isSameLatLng(currentCenterPoint, eachPoiCenterLatLng)) {
                return i
            }
        }
        return -1
    }

    fun updateGuideCard(result:CommonAddressResult ?, dropOffMode: Boolean) {
         // Must be stored first, because findAddressIndex, called further down, reads
         // this.addressResult.
         this.addressResult = result
        if (cardState != 0) {
            outLayout!!.setPanelState(STATE_COLLAPSED)
            cardHolder!!.setImageResource(R.drawable.destination_guidecard_holder_normal)
        }

        val isRegionClick = "click_poi"
            .equals(result?.operation)
        val adapter = guideAdapter
        // Clicks on a map region or a list row keep the existing rows and only move the selection.
        // In dropOffMode the head POI is replaced and the adapter is reassigned so the head
        // rebinds.
        if (isRegionClick || "click_card_list_poi".equals(result?.operation)) {
            if (dropOffMode) {
                adapter?.headPoi=(result?.address)
                guideList.adapter = adapter
            }
            // 区域点击 / 列表点击
            setSelectAddressInBottomCardRecyclerView(result)
        } else {
            // 切换地点时要移动到最开始的位置
            val oldscroll = outLayout!!.scrollY
            // Scrolls from the current offset back to 0 over 100 ms; an oldscroll of 240 gives a
            // dy of -240. The invalidate call lets the panel advance the scroller.
            outLayout!!.scroller
                .startScroll(0, oldscroll, 0, (0 - oldscroll), 100)
            outLayout!!.invalidate()
            if (result != null) {
                var subPois: ArrayList<PoiAddress>? =
                        ArrayList()
                // Outside dropOffMode an empty list is replaced on the result itself by a
                // one-entry list holding the result's own address.
                if (CollectionUtil.isEmpty(result.recommendDestinations) && !dropOffMode) {
                    result.recommendDestinations = (ArrayList())
                    if (result.address != null) result.recommendDestinations.add(result.address)
                }
                if (result.recommendDestinations != null &&
                    result.recommendDestinations.size > 0
                ) {
                    for (poi in result.recommendDestinations) {
                        val pa = PoiAddress()
                        // Each RpcPoi is wrapped unselected; setSelectedItem below marks the
                        // matching row.
                        pa.poi = poi as RpcPoi
                        pa.selected = false
                        subPois!!.add(pa)
                    }
                }
                if (adapter != null) {
                    // The head shows the selected address in dropOffMode and reGoResult otherwise.
                    val headPoi: RpcPoi? =
                            if (dropOffMode) result.address else result.reGoResult
                    adapter!!.dropOffMode = dropOffMode
                    adapter!!.headPoi = headPoi
                    adapter!!.subPoiList = subPois
                }
                // 刷新选中items
                if (adapter != null) {
                    // result is now also the stored result, so this selects the row whose
                    // coordinates equal the result's address. A -1 clears every selection, because
                    // no row index equals -1.
                    adapter!!.setSelectedItem(findAddressIndex(result))
                }
                guideList!!.adapter = adapter
                // The handle is shown only when there are at least two recommendations; otherwise
                // it stays INVISIBLE and keeps its space.
                if (!CollectionUtil
                        .isEmpty(result.recommendDestinations)
                    && result.recommendDestinations.size > 1
                ) {
                    cardHolder!!.visibility = View.VISIBLE
                    cardHolder!!.setImageResource(R.drawable.destination_guidecard_holder_normal)
                } else {
                    cardHolder!!.visibility = View.INVISIBLE
                }
            }
        }
        //设置卡片高度
        if (result != null) {
            // Runs for both branches above; a null or empty list passes 0.
            setCardHeightBySubCount(if (CollectionUtil.isEmpty(result.recommendDestinations)) 0 else result.recommendDestinations.size)
        }
    }

    fun setBottomCardStateChangeListener(listener: BottomCardStateChangeListener?) {
        this.stateChangeListener = listener
    }
    interface BottomCardStateChangeListener {
        /**
         * 回调函数
         *
         * @param slideOffset 变化比例
         */
        fun onSlide(slideOffset: Float)

        /**
         * 回调函数
         *
         * @param oldState     旧状态
         * @param newState     新状态
         */
        fun onStateChanged(oldState: Int, dropOffPoiId: Int, newState: Int)
    }
    /**
     * Clickable and enabled are switched together so the button's look and its click handling stay
     * in step.
     */
    fun setConfirmButtonClickableAndEnable(enable: Boolean) {
        confirmButton!!.isClickable = enable
        confirmButton!!.isEnabled = enable
    }


    fun setItemClickListener(onItemClickListener: SearchGuideRecyclerAdapter.OnItemClickListener?){
        // Stored on the adapter, which calls it from each row's click after updating the
        // selection.
        guideAdapter?.itemClickListener = onItemClickListener
    }
}
