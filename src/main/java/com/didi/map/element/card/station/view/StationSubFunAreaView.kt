/*
 * Shows a station card section that lists a station's function areas in a height-capped list, with
 * a title, a guide or bottom text line and a confirm button. updateStationViewData picks the
 * selected area and recommended poi, fills the text views and rebuilds itemDataList, which drives
 * the adapter, the list height and the scroll position. List taps and the confirm button do not
 * change the selection here; they are forwarded to the parent listener or to the next-step
 * listener, depending on pageMode. startShowPageAnim grows or shrinks the list from a caller-given
 * height to the height derived from itemDataList.
 */
package com.didi.map.element.card.station.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.map.element.card.station.model.MapStationTrackEntity
import com.didi.map.element.card.station.view.confirm.StationItemData
import com.didi.map.element.card.station.view.functionArea.StationCardFunctionAreaAdapter
import com.didi.map.element.draw.R
import com.didi.map.element.utils.MapElementCommonUtil
import com.didi.map.element.utils.MapElementUtils
import com.didi.map.element.utils.ResizeTextView
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.StationGuideinfo
import com.sdk.poibase.model.poi.StationV3FunctionArea
import com.sdk.poibase.model.poi.StationV3Info

class StationSubFunAreaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, StationCardFunctionAreaAdapter.OnItemClickListener {
    private val topTitleView: ResizeTextView
    private val contentTextView: ResizeTextView
    private val guideListView: RecyclerView
    private val confirmButton: Button
    private var composeListener: StationCardParentView.OnStationCardDataListener? = null

    private var stationInfo: StationV3Info? = null
    private var guideInfo: StationGuideinfo? = null

    /**
     * One entry per function area, rebuilt on each successful updateStationViewData; at most one
     * entry is marked selected by that method.
     */
    private val itemDataList = ArrayList<StationItemData>()

    private val functionAreaAdapter: StationCardFunctionAreaAdapter?
    private var pageMode = -1
    private var pageAnimator: ValueAnimator? = null
    private var nextStepClickListener: OnNextStepClickListener? = null

    fun getMOnNextStepClickListener(): OnNextStepClickListener? {
        return nextStepClickListener
    }

    fun setMOnNextStepClickListener(k: OnNextStepClickListener?) {
        nextStepClickListener = k
    }

    interface OnNextStepClickListener {
        fun onNextStepClick()
    }


    companion object {}

    /**
     * The adapter is attached here, so the list is wired before any data arrives; setData later
     * only swaps its contents.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.map_station_card_sub_view, this)
        topTitleView = findViewById(R.id.tv_station_confrim_top_title)
        contentTextView = findViewById(R.id.iv_station_confirm_content_text)

        guideListView = findViewById(R.id.guide_list)
        guideListView.layoutManager = LinearLayoutManager(context)

        confirmButton = findViewById(R.id.confirm_guide_destination)

        functionAreaAdapter = StationCardFunctionAreaAdapter()
        functionAreaAdapter.setOnItemClickListener(this)

        guideListView.adapter = functionAreaAdapter

        contentTextView.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
    }


    private val selectFunctionArea: StationV3FunctionArea?
        get() {
            // Returns the first selected area, falls back to the first area, and gives null only
            // when the list is empty.
            for (o in itemDataList) {
                if (o.isSelected) return o.functionArea
            }
            return itemDataList.firstOrNull()?.functionArea
        }

    private fun getSelectIndex(): Int {
        var index = 0
        for (o in itemDataList) {
            // The counter is bumped before the check, so index - 1 is the position of the first
            // selected item; e.g. selection on the third item returns 2, no selection returns -1.
            index++
            if (o.isSelected) return index - 1 // return index(0- n-1)
        }
        return -1
    }

    private fun getTargetHeight() : Int {
        // Item count is capped at 3.5 rows of 56dp each, so a half row hints at scrolling; if 56dp
        // is 112px, 2 items give 224px and 5 items give 392px.
        return ( (itemDataList.size.toFloat().let { if (it > 3.5f) 3.5f else it }) * MapElementCommonUtil.dip2px(context, 56f)).toInt()
    }

    fun getBubbleText(): String {
        return StringBuilder()
            .append('"').append(selectFunctionArea?.functionArea).append('"')
            .append(this.resources.getString(R.string.map_station_rec_departure_text)).toString()
    }

    fun getListCardHeight(): Int {
        // Measured height comes from the last layout pass, so it may lag a height just set through
        // updateListCardHeight.
        return guideListView.measuredHeight
    }

    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.iv_station_confirm_content_text) {
            MapElementCommonUtil.startWebActivity(view, guideInfo?.guideUrl)
            PoiBaseLog.i("StationSubFunAreaView", " map_station_guide_entrance onClick : guidideinfo $guideInfo");
        } else if (id == R.id.confirm_guide_destination) {
            // Mode 3 turns the button into a next step; every other mode, including the initial
            // -1, confirms through composeListener.
            if(pageMode == 3) {
                nextStepClickListener?.onNextStepClick()
            } else {
                composeListener?.onConfirmButtonClick()
            }
        }
    }


    override fun onItemClick(functionArea: StationV3FunctionArea?) {
        composeListener?.onSelectFunctionArea(functionArea)
    }

    fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        confirmButton?.apply {
            isClickable = clickableAndEnable
            isEnabled = clickableAndEnable
        }
    }


    fun setOnStationListListener(iMapStationListListener: StationCardParentView.OnStationCardDataListener?) {
        composeListener = iMapStationListListener
    }

    fun startShowPageAnim(initHeight: Int) {
        // Cancelling also fires onAnimationEnd, which snaps to the old target; the following
        // updateListCardHeight then overrides it with initHeight.
        if (pageAnimator != null && pageAnimator!!.isRunning) {
            pageAnimator!!.cancel()
        }
        updateListCardHeight(initHeight)
        val targetHeight = getTargetHeight()
        pageAnimator = initHeight.let { ValueAnimator.ofInt(it, targetHeight) }
        pageAnimator!!.addUpdateListener { updateListCardHeight(it.animatedValue as Int) }
        pageAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Setting the exact target at the end makes sure the final height is reached.
                updateListCardHeight(targetHeight)
            }

            override fun onAnimationStart(animation: Animator) {}
        })
        pageAnimator!!.start()
    }

    fun updateListCardHeight(height: Int) {
        val params: ViewGroup.LayoutParams = guideListView.layoutParams
        params.height = height
        // Reassigning the params requests a new layout, so the new height takes effect.
        guideListView.layoutParams = params
    }

    fun updatePageMode(pageMode: Int) {
        this.pageMode = pageMode
        when (pageMode) {
            // Modes other than 2 and 3 leave the button text as it was.
            2 -> confirmButton.setText(R.string.map_station_card_confirm_button_text)
            3 -> confirmButton.setText(R.string.map_station_confirm_button_next_step_text)
        }
    }

    // Finds the function area that holds the selected poi among its recommended pois
    private fun getPoiItemDataByListCard(info: StationV3Info?, selectedPoi: RpcPoiBaseInfo): StationItemData? {
        val functionAreaList = info?.functionAreaList
        if (functionAreaList == null) {
            PoiBaseLog.i("StationSubFunAreaView", "MStationV3Info.functinAreaList is null")
            return null
        }
        // Scans every area's recommended pois in order and returns the first whose poi_id matches,
        // wrapped as a selected item; null if none match.
        for (i in 0 until functionAreaList.size) {
            val area = functionAreaList[i]
            if (area?.areaRecPoi != null) {
                for (k in 0 until area.areaRecPoi.size) {
                    val poi = area.areaRecPoi[k]
                    if (poi != null && poi.isBaseInforNotEmpty() && poi.isBaseInforNotEmpty()
                        && poi.base_info.poi_id == selectedPoi.poi_id) {
                        return StationItemData(area, poi, true)
                    }
                }
            }
        }
        return null
    }

    fun updateStationViewData(stationInfo: StationV3Info?, selectedPoi: RpcPoiBaseInfo?, entity: MapStationTrackEntity?, isTransnational : Boolean?) {
        val tempInfo = this.stationInfo
        val lastSelectItemIndex = getSelectIndex()

        // The new info is stored before the null check, so a null input still replaces the
        // previous info and the next call compares traceId against null.
        this.stationInfo = stationInfo
        if (this.stationInfo == null || this.stationInfo?.functionAreaList == null) return

        val topTitle = this.stationInfo?.topTitle
        topTitleView.setText(topTitle)

        var selectFuncArea: StationV3FunctionArea? = null
        var selectRecPoi: RpcPoi? = null
        if (selectedPoi != null) {
            val itemData = getPoiItemDataByListCard(this.stationInfo, selectedPoi)
            selectFuncArea = itemData?.functionArea
            selectRecPoi = itemData?.rpcPoi
        }


        // The selection falls back from the area holding the selected poi, to the info's default
        // area, to the first area; with no area at all the views keep their old list.
        if (selectFuncArea == null) {
            selectFuncArea = this.stationInfo!!.getDefaultSelectedFunctionArea()
        }
        if (selectFuncArea == null) {
            selectFuncArea = this.stationInfo!!.functionAreaList?.firstOrNull()
        }
        if (selectFuncArea == null) {
            return
        }

        // The poi falls back the same way: matched poi, then the area's default poi, then its
        // first recommended poi.
        if (selectRecPoi == null) selectRecPoi = selectFuncArea.getDefaultRecPoi()
        if (selectRecPoi == null) {
            selectRecPoi = selectFuncArea.areaRecPoi.firstOrNull()
        }

        val guideInfo = if(selectRecPoi?.extend_info != null)
            selectRecPoi.extend_info?.stationGuideinfo
        else
            null
        this.guideInfo = guideInfo

        // The guide line is shown only when both content and url are non-empty; otherwise
        // bottomText is used, and with neither the view becomes INVISIBLE and keeps its space.
        if (this.guideInfo != null && !TextUtils.isEmpty(this.guideInfo?.guideContent) && !TextUtils.isEmpty(this.guideInfo?.guideUrl)) {
            contentTextView.visibility = View.VISIBLE
            contentTextView.text = MapElementUtils.parseContentAndColor(
                this.guideInfo?.guideContent,
                this.guideInfo?.contentAttribute
            )
        } else if (!TextUtils.isEmpty(this.stationInfo?.bottomText)) {
            contentTextView.visibility = View.VISIBLE
            MapElementCommonUtil.applySpan(
                contentTextView,
                this.stationInfo?.bottomText,
                R.color.map_station_address_content_text_color
            )
        } else {
            contentTextView.visibility = View.INVISIBLE
        }

        // data update
        this.stationInfo?.functionAreaList?.let {
            itemDataList.clear()
            for (area in it) {
                // Items are marked by equality with the chosen area, so each area equal to it is
                // flagged selected.
                itemDataList.add(StationItemData(
                    area,
                    null,
                    area == selectFuncArea
                ) )
            }
        }

        // Height is set from the new item count without animation; startShowPageAnim is the
        // animated path.
        updateListCardHeight(getTargetHeight())

        functionAreaAdapter?.setData(itemDataList, isTransnational)

        val selectIndex = getSelectIndex()
        if (guideListView.adapter == null) {
            guideListView.adapter = functionAreaAdapter
        } else if (tempInfo?.traceId == stationInfo?.traceId && lastSelectItemIndex == selectIndex) {
            if (selectIndex != -1) {
                functionAreaAdapter?.notifyItemChanged(selectIndex)
            }
        } else {
            functionAreaAdapter?.notifyDataSetChanged()
        }

        if (selectIndex != -1) { // show target item
            // Scrolling keeps the selected row visible, since the list shows at most 3.5 rows.
            guideListView.scrollToPosition(selectIndex)
        }
    }

}
