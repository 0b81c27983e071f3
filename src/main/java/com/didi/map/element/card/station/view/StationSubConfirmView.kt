/*
 * Renders a station confirmation card with a title naming a function area, a guide text line, a
 * list of recommended points and a confirm button. updateStationViewData chooses the function area
 * and rebuilds the shared items list from its recommended pois. It then sizes, fills and refreshes
 * the RecyclerView, and sets the guide and button texts. Clicks on the guide text, the confirm
 * button and the list rows are passed to the registered OnMapStationConfirmListener.
 * startShowPageAnim animates the list height toward a value derived from items, so it follows the
 * latest data update.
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
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.common.map.util.CollectionUtil
import com.didi.map.element.card.MapFlowSceneParam
import com.didi.map.element.card.station.model.MapStationTrackEntity
import com.didi.map.element.card.station.view.confirm.StationCardConfirmRecyclerAdapter
import com.didi.map.element.card.station.view.confirm.StationItemData
import com.didi.map.element.draw.R
import com.didi.map.element.utils.MapElementCommonUtil
import com.didi.map.element.utils.MapElementUtils
import com.didi.map.element.utils.MapFlowOmegaUtils
import com.didi.map.element.utils.ResizeTextView
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.StationGuideinfo
import com.sdk.poibase.model.poi.StationV3FunctionArea
import com.sdk.poibase.model.poi.StationV3Info

class StationSubConfirmView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, StationCardConfirmRecyclerAdapter.OnItemClickListener {

    companion object

    private val titleText: ResizeTextView
    private val guideText: ResizeTextView

    private val confirmBack: FrameLayout
    private val confirmButton: Button
    private var confirmListener: OnMapStationConfirmListener? = null

    private val listView: RecyclerView
    private val adapter: StationCardConfirmRecyclerAdapter?
    private var stationInfo: StationV3Info? = null
    private var guideInfo: StationGuideinfo? = null
    private var pageAnimator: ValueAnimator? = null

    /**
     * Rows currently bound to the adapter. The height, selection, area and tracking helpers all
     * read this list, so it must be rebuilt before they are called.
     */
    private val items = ArrayList<StationItemData>()

    interface OnMapStationConfirmListener {
        fun onStationGuideClick()

        fun onConfirmButtonClick()

        fun onItemClick(address: RpcPoi?)
    }

    init {
        val rootView: View = LayoutInflater.from(context).inflate(R.layout.map_station_card_sub_confirm_view, this)
        titleText = rootView.findViewById(R.id.tv_station_confrim_top_title)
        guideText = rootView.findViewById(R.id.iv_station_confirm_content_text)
        confirmBack = rootView.findViewById(R.id.map_station_confirm_back)
        listView = rootView.findViewById(R.id.guide_list)
        listView.layoutManager = LinearLayoutManager(context)
        confirmButton = rootView.findViewById(R.id.confirm_guide_destination)

        adapter = StationCardConfirmRecyclerAdapter()
        adapter?.setOnItemClickListener(this)
        listView.adapter = adapter

        guideText.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
    }

    // The list shows at most 3.5 rows of 56dp each
    private fun getTargetHeight(): Int {
        // Example with 56dp as 150px: 2 items give 300px, 5 items cap at 525px, and an empty list
        // gives 0.
        return (MapElementCommonUtil.dip2px(context, 56f) * (if (items.size > 3.5f) 3.5f else items.size.toFloat())).toInt()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_station_confirm_content_text -> {
                confirmListener?.onStationGuideClick()
                // The listener is notified before the web page opens, with the guide info stored
                // by the last bindGuideText call.
                MapElementCommonUtil.startWebActivity(view, guideInfo?.guideUrl)
                PoiBaseLog.i("StationSubConfirmView", "map_station_guide_entrance onClick : guideinfo $guideInfo")

            }
            R.id.confirm_guide_destination -> {
                confirmListener?.onConfirmButtonClick()
            }
        }
    }

    override fun onItemClick(address: RpcPoi?) {
        confirmListener?.onItemClick(address)
    }

    fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        confirmButton.isClickable = clickableAndEnable
        confirmButton.isEnabled = clickableAndEnable
    }

    fun setOnStationConfirmListener(onStationConfirmListener: OnMapStationConfirmListener) {
        this.confirmListener = onStationConfirmListener
    }

    fun getConfirmBackView(): View {
        return confirmBack
    }

    fun getListCardHeight(): Int {
        return listView.measuredHeight
    }

    fun startShowPageAnim(initHeight: Int) {
        // Cancelling ends the old animation, and its end listener snaps to the old target. The
        // next line then overrides that height, so the order of these steps matters.
        if (pageAnimator != null && pageAnimator!!.isRunning) {
            pageAnimator?.cancel()
        }
        // The start height is applied at once, so no frame shows the previous height before the
        // first animation update.
        updateListCardHeight(initHeight)
        val targetHeight = getTargetHeight()
        pageAnimator = ValueAnimator.ofInt(initHeight, targetHeight)
        pageAnimator?.addUpdateListener { updateListCardHeight(it.animatedValue as Int) }
        pageAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // An end callback also runs after cancel, so the list settles on this run's target
                // height even when it is interrupted.
                updateListCardHeight(targetHeight)
            }
        })
        pageAnimator?.start()
    }

    fun updateListCardHeight(height: Int) {
        val layoutParam = listView.layoutParams
        layoutParam.height = height
        // The params are assigned back so the view requests a new layout; changing the height
        // field alone would not.
        listView.layoutParams = layoutParam
    }

    fun updateStationViewData(pageParam: MapFlowSceneParam?, stationInfo: StationV3Info?, selectedPoi: RpcPoiBaseInfo?, entity: MapStationTrackEntity?, isTransnational: Boolean?) {
        // The previous trace id, selected index and area are captured before any change. They
        // decide between a single-row refresh and a full refresh further down.
        val lastStationInfo = this.stationInfo
        val lastSelectIndex = getSelectIndex()
        val lastSelectArea = getSelectFunctionArea()
        this.stationInfo = stationInfo
        // A null station clears the stored info but leaves items and all views showing the
        // previous data.
        if (stationInfo == null) return
        var selectData: StationItemData? = null
        var stateArea: StationV3FunctionArea? = null
        // The selected poi is searched across every function area, so the card can move to
        // whichever area contains it.
        if (selectedPoi != null) {
            val stationArea = stationInfo.functionAreaList
            selectData = findStationData(stationArea, selectedPoi)
            stateArea = selectData?.functionArea
        }
        if (stateArea == null) {
            // Fallback order is the area holding the selected poi, then the station default, then
            // the first area in the list.
            stateArea = stationInfo.getDefaultSelectedFunctionArea()
        }
        if (stateArea == null) {
            stateArea = stationInfo.functionAreaList.firstOrNull()
        }
        val functionArea = stateArea
        titleText.text = stateArea?.functionArea
        // When the chosen area has no recommended pois, only the title changes; the list, guide
        // text and button keep their old content.
        if (functionArea == null || functionArea.areaRecPoi.isNullOrEmpty()) {
            return
        }
        // Without a selected poi, the last recommended-absorb poi provides the guide text
        bindGuideText(selectData?.rpcPoi ?: functionArea.areaRecPoi?.findLast { it?.base_info?.is_recommend_absorb == 1 }, stationInfo)
        functionArea.areaRecPoi.let {
            items.clear()
            val dataList = ArrayList<StationItemData>().apply {
                it.forEach {
                    // A row is selected when its poi_id equals the selected poi's id. With no
                    // selected poi, every row is unselected.
                    val isSelected = it.isBaseInforNotEmpty() && it.base_info.poi_id == selectedPoi?.poi_id
                    add(StationItemData(functionArea, it, isSelected))
                }
            }
            items.addAll(dataList)
        }

        // The height is taken from the unfiltered rows, so invalid pois hidden below still count
        // toward it.
        updateListCardHeight(getTargetHeight())

        // Only an explicit false hides invalid pois; a null page param or flag keeps them, and so
        // does a null validity result.
        if (pageParam?.showInvalidPoi == false) {
            val filteredList = ArrayList<StationItemData>().apply {
                items.forEach {
                    if (it.rpcPoi?.isPoiInvalid() != true) add(it)
                }
            }
            items.clear()
            items.addAll(filteredList)
        }
        adapter?.setData(items, isTransnational)
        // The index is read after filtering. If the selected poi was filtered out, it is -1 and
        // the default button text is used.
        val selectPosition = getSelectIndex()
        if (selectPosition in 0 until items.size) {
            val confirmText = items[selectPosition].rpcPoi?.extend_info?.startConfirmButtonInfo?.content
            if (!confirmText.isNullOrEmpty()) {
                confirmButton.text = confirmText
            } else {
                confirmButton.text = resources.getString(R.string.map_station_compose_confirm_button_text)
            }
        } else {
            confirmButton.text = resources.getString(R.string.map_station_compose_confirm_button_text)
        }

        if (listView.adapter == null) {
            listView.adapter = adapter
        } else if (lastStationInfo?.traceId == stationInfo.traceId && lastSelectArea == stateArea && lastSelectIndex == selectPosition) {
            if (selectPosition != -1) {
                adapter?.notifyItemChanged(selectPosition)
            }
        } else {
            adapter?.notifyDataSetChanged()
        }
        // Brings the selected row into view inside the list, whose height can be as low as 3.5
        // rows.
        if (selectPosition != -1) {
            listView.scrollToPosition(selectPosition)
        }
    }

    /**
     * Returns the first poi, across areas in list order, whose poi_id matches, already marked
     * selected. It returns null and logs when the area list is null, and returns null when nothing
     * matches.
     */
    private fun findStationData(stationArea: List<StationV3FunctionArea?>?, selectedPoi: RpcPoiBaseInfo): StationItemData? {
        if (stationArea == null) {
            PoiBaseLog.i("StationSubConfirmView", "MStationV3Info.functinAreaList is null")
            return null
        }

        stationArea.forEach {
            if (it?.areaRecPoi != null) {
                for (pos in it.areaRecPoi.indices) {
                    val poi = it.areaRecPoi[pos]
                    if (poi?.isBaseInforNotEmpty() == true && poi.isBaseInforNotEmpty()) {
                        if (poi.base_info.poi_id.equals(selectedPoi.poi_id)) {
                            return StationItemData(it, poi, true)
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Gives the first selected row's position, or -1 when no row is selected or items is empty.
     */
    private fun getSelectIndex(): Int {
        items.forEachIndexed { index, poi ->
            if (poi.isSelected) {
                return index
            }
        }
        return -1
    }

    /**
     * Guide text priority runs from the poi's guide info with both content and url, to the station
     * bottom text, to hidden. INVISIBLE keeps the text's layout space.
     */
    private fun bindGuideText(bean: RpcPoi?, stationInfo: StationV3Info?) {
        val extendInfo = bean?.extend_info
        var guideinfo = extendInfo?.stationGuideinfo
        // The guide info is stored even when its content or url is empty, and onClick passes it on
        // unchanged.
        this.guideInfo = guideinfo
        if (guideinfo != null && !TextUtils.isEmpty(guideinfo.guideContent) && !TextUtils.isEmpty(guideinfo.guideUrl)) {
            guideText.visibility = View.VISIBLE
            guideText.text = MapElementUtils.parseContentAndColor(guideinfo.guideContent, guideinfo.contentAttribute)
        } else if (!TextUtils.isEmpty(stationInfo?.bottomText)) {
            MapElementCommonUtil.applySpan(guideText, stationInfo?.bottomText, R.color.map_station_address_content_text_color)
        } else {
            guideText.visibility = View.INVISIBLE
        }
    }

    /**
     * Gives the selected row's area, else the first row's area, or null when items is empty.
     */
    private fun getSelectFunctionArea(): StationV3FunctionArea? {
        items.forEach {
            if (it.isSelected) {
                return it.functionArea
            }
        }
        return items.firstOrNull()?.functionArea
    }

    /**
     * For each selected row, one gray-point exposure event is sent for every invalid poi in that
     * row's function area. This includes pois filtered out of the displayed list.
     */
    fun trackInvalidRecommendPointSw() {
        items.forEach {
            if (it.isSelected) {
                if (!CollectionUtil.isEmpty(it.functionArea?.areaRecPoi)) {
                    it.functionArea?.areaRecPoi?.forEach {
                        if (it?.isPoiInvalid() == true) {
                            MapFlowOmegaUtils.map_mp_pt_pickupconfirm_gray_point_sw(it)
                        }
                    }
                }
            }
        }
    }
}
