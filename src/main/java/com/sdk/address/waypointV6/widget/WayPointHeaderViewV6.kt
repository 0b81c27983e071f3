/*
 * Shows a vertical list of editable city/address rows that can be reordered by drag, plus an
 * add-waypoint button and a hint of how many more stops fit. Construction inflates the layout and
 * attaches the adapter, the drag callback and the touch filter that keeps text selection working
 * in a focused field. refreshData turns a PoiSelectParam into the row list, hands it to the
 * adapter and schedules focus and the keyboard. Later calls move, save and restore focus and
 * restyle the add button against a limit of wayPointMaxNum + 1 rows. poiSelectParam is lateinit,
 * so init or refreshData must run before any method that reads it.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.map.language.LocaleCodeHolder
import com.didi.sdk.util.SPUtils
import com.sdk.address.R
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.waypointV6.listener.WayPointHeaderListener
import com.sdk.address.widget.accessHelper.resize
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.WayPointDataPair

import java.util.ArrayList

import kotlin.collections.last
import kotlin.jvm.internal.Ref
import kotlin.ranges.coerceIn

class WayPointHeaderViewV6 : ConstraintLayout {
    private lateinit var wayPointContainer: RecyclerView
    private lateinit var wayPointAddView: View
    private lateinit var wayPointAddTipsTv: TextView
    private lateinit var wayPointAddIcon: ImageView
    private lateinit var wayPointAddTv: TextView


    /**
     * Adapter position stored by saveFocusPosition; -1 means nothing is stored.
     */
    private var focusPosition = -1
    /**
     * Scratch buffers that FixEditTextTouchListener writes on each ACTION_DOWN to hold the focused
     * field's screen position and bounds.
     */
    internal val locationOnScreen: IntArray = IntArray(2)
    internal val touchRect = Rect()

    private lateinit var poiSelectParam: PoiSelectParam<*, *>

    internal var adapter: WayPointCityAndAddressAdapter?=null


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.way_point_city_address_header_v6, this)
        wayPointContainer = findViewById(R.id.way_point_address_container)
        val completeView = findViewById<CardView>(R.id.way_point_complete_view)
        wayPointAddView = findViewById(R.id.way_point_add_way_point_view)
        wayPointAddTipsTv = findViewById(R.id.way_point_add_way_point_tips)
        wayPointAddIcon = findViewById(R.id.way_point_add_way_point_icon)
        wayPointAddTv = findViewById(R.id.way_point_add_way_point_tv)
        wayPointContainer.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = WayPointCityAndAddressAdapter()
        wayPointContainer.adapter = adapter

        // attachToRecyclerView registers the helper's own item touch listener, so the swap below
        // must come after it.
        val itemTouchHelper = ItemTouchHelper(ItemTouchCallback(this))
        itemTouchHelper.attachToRecyclerView(wayPointContainer)
        //FIX 途经点EditTest获取焦点时，无法复制、粘贴、全选
        try {
            //查找itemTouchHelper里面的OnItemTouchListener
            val superMOnItemTouchListenerFiled = ItemTouchHelper::class.java.getDeclaredField("mOnItemTouchListener")
            superMOnItemTouchListenerFiled.setAccessible(true)
            // The helper's private listener is read by reflection, removed from the list and
            // wrapped, so it still gets every touch the wrapper passes on. If the lookup throws,
            // the catch only logs and the helper keeps its own listener. If the field is null, the
            // wrapper runs with no delegate and no touches reach the helper.
            val superMOnItemTouchListener = superMOnItemTouchListenerFiled.get(itemTouchHelper) as? RecyclerView.OnItemTouchListener
            if (superMOnItemTouchListener != null) {
                wayPointContainer.removeOnItemTouchListener(superMOnItemTouchListener)
            }
            // Holds state from one event of a gesture to the next; only the wrapper reads and
            // writes it.
            val pressedInside = Ref.BooleanRef()

            wayPointContainer.addOnItemTouchListener(FixEditTextTouchListener(superMOnItemTouchListener, this, pressedInside))
        } catch (e: Exception) {
            PoiBaseBamaiLog.i("WayPointHeaderViewV6", "fixEditTextCanNotCopyAndPaste:$e")
        }

        wayPointAddView.setOnClickListener {
            // Does nothing until setPoiSelectHeaderViewListener has installed a listener.
            adapter?.headerViewListener?.onWayPointViewAdd()
        }

        wayPointAddIcon.resize(resources.configuration.fontScale)
    }

    fun init(param: PoiSelectParam<*, *>) {
        refreshData(param)
    }

    fun refreshData(param: PoiSelectParam<*, *>) {
        this.poiSelectParam = param
        // -1 is replaced by 2 on the passed param itself, so the caller's object changes and the
        // later limits use wayPointMaxNum + 1 = 3 rows.
        if (poiSelectParam.wayPointMaxNum == -1) {
            poiSelectParam.wayPointMaxNum = 2
        }

        // Falls back to the start pair when the end pair is null or isRpcPoiNotempty is false;
        // this pair's city seeds any new end row.
        val dstPoiSelectPointPair = if (param.endPoiAddressPair != null && param.endPoiAddressPair.isRpcPoiNotempty) {
            param.endPoiAddressPair
        } else {
            param.startPoiAddressPair
        }
        val wayPointDataPairs = param.wayPointDataPairList

        // Keeps only the first addressType 2 entry of the waypoint list. The return inside apply
        // leaves this function, so addEndPoiPair runs only when the list is null, empty or has no
        // such entry. All other entries are dropped.
        fun addDestinationByWaypoint(wayPointDataPairs: ArrayList<WayPointDataPair>?,list: ArrayList<WayPointDataPair>) {
            val destinationPair = wayPointDataPairs?.apply {
                if (isNotEmpty()) {
                    for (dataPair in this) {
                        // 终点
                        if (dataPair.addressType == 2) {
                            list.add(dataPair)

                            return
                        }
                    }
                } else {
                    PoiBaseBamaiLog.i("WayPointHeaderViewV6", "addDestinationByWaypoint wayPointDataPairList is empty")
                }
            }

            if (destinationPair == null) {
                PoiBaseBamaiLog.i("WayPointHeaderViewV6", "addDestinationByWaypoint wayPointDataPairList is NULL")
            }
            addEndPoiPair(list, dstPoiSelectPointPair)
        }

        // Every branch below adds at least one row, so the later last() and size - 1 reads always
        // find an element.
        fun generateAddressItem(): ArrayList<WayPointDataPair> {
            val pairList: ArrayList<WayPointDataPair> = arrayListOf()
            PoiBaseBamaiLog.i("WayPointHeaderViewV6", "generateAddressItem ==${if (CollectionUtil.isEmpty(wayPointDataPairs)) "PairList is empty" else PoiSelectUtils.getWaypointResultLog(wayPointDataPairs)}")
            if (dstPoiSelectPointPair?.rpcCity == null) {
                PoiBaseBamaiLog.i("WayPointHeaderViewV6", "generateAddressItem == error case poiSelectPointPair or rpcCity is null...")
            }

            wayPointDataPairs?.apply {
                // This is only logged; an over-long list is still used as it is.
                if (this.size > poiSelectParam.wayPointMaxNum + 1) {
                    PoiBaseBamaiLog.i("WayPointHeaderViewV6", "generateAddressItem == error case wayPointDataPairList.size is over max count...")
                }
            }

            if (!CollectionUtil.isEmpty(wayPointDataPairs)) {
                PoiBaseBamaiLog.i("WayPointHeaderViewV6", "generateAddressItem == wayPointDataPairList.size not empty...")
                if (poiSelectParam.restrainWaypointAction) {
                    addDestinationByWaypoint(wayPointDataPairs, pairList)
                } else {
                    // All waypoint entries are kept in order. If none has addressType 2, a new
                    // editable one with the destination's city is appended, e.g. [5] becomes [5,
                    // 2].
                    var hasEndAddress = false
                    wayPointDataPairs?.forEach {
                        if (it.addressType == 2) {
                            hasEndAddress = true
                        }
                    }
                    pairList.addAll(wayPointDataPairs!!)
                    if (!hasEndAddress) {
                        val dataPair = WayPointDataPair()
                        dataPair.addressType = 2
                        dataPair.rpcCity = dstPoiSelectPointPair?.rpcCity
                        dataPair.isEnableEdit = true
                        pairList.add(dataPair)
                    }

                }
            } else {
                PoiBaseBamaiLog.i("WayPointHeaderViewV6", "generateAddressItem == error case wayPointDataPairList.size is zero...")
                addEndPoiPair(pairList, dstPoiSelectPointPair)
            }

            // The new addressType 5 row takes its city from the last row, or from the last row's
            // POI base info when that row has no city.
            if (poiSelectParam.isAutoAddWayPoint) {
                // 途经点
                val pair= WayPointDataPair().apply {
                    addressType = 5
                    if (pairList.last().rpcCity != null) {
                        rpcCity = pairList[pairList.size - 1].rpcCity
                    } else if (pairList[pairList.size-1].rpcPoi != null) {
                        rpcCity = PoiSelectUtils.getRpcCityFromBaseInfor(pairList.last().rpcPoi.base_info)
                    }
                }
                // With one row the new row goes first; with two it goes between them. In both
                // cases it is focused 50 ms later. With three or more rows no extra row is added.
                when (pairList.size) {
                    1 -> {
                        pairList.add(0, pair)
                        postDelayed({ focusItemAt(0) }, 50)
                    }
                    2 -> {
                        pairList.add(1, pair)
                        postDelayed({ focusItemAt(1) }, 50)
                    }
                    else -> {
                    }
                }
            }

            return pairList
        }

        val addressDataPairs = generateAddressItem()
        adapter?.setData(addressDataPairs, poiSelectParam)

        // Focus placement is posted so the rows are laid out by the time it runs. showKeyboard
        // below runs at once and acts on whichever row has focus now, if any.
        adapter?.apply {
            postDelayed({ focusAddressEdit(this@WayPointHeaderViewV6, this) },
                PoiSelectApollo.getShowInputDelayTime(50).toLong()
            )
        }
        showKeyboard()
    }

    fun showDragSwapTipsIfRequired(showAtIdx: Int) {
        // The count is stored per uid; a null callback or uid puts the text null into the key.
        val dragTipsTag = "DRAG_ADDR_TIPS${poiSelectParam.getUserInfoCallback?.getUid()}"
        val dragSwapCnt = SPUtils.get(context, dragTipsTag, 0) as? Int
        val isLanguageCh = "zh-CN" == LocaleCodeHolder.getInstance().getCurrentLang()
        // Shown only while the stored count is an Int equal to 0, the language is zh-CN and the
        // target row is bound. A successful show raises the stored count, so the tip is not shown
        // again for that key.
        if (dragSwapCnt != null && dragSwapCnt == 0 && isLanguageCh) {
            val itemView = wayPointContainer.findViewHolderForAdapterPosition(showAtIdx) as? WayPointCityAndAddressHolder
            if (itemView?.showDragSwapTips() == true) {
                SPUtils.put(context, dragTipsTag, dragSwapCnt + 1)
                adapter?.dragSwapTipsSWCnt = (adapter?.dragSwapTipsSWCnt?:0) + 1
            }
        }
    }

    //获取可以被编辑Index
    private fun getFirstEditableChildIndex(): Int {
        // Returns the first editable row's index, or -1 when there is none or no adapter.
        adapter?.wayPointDataPairList?.forEachIndexed { index, dataPair ->
            if (dataPair.isEnableEdit) {
                return index
            }
        }
        return -1
    }

    //获取第一个空的
    fun getFirstEmptyChildIndex(): Int {
        // A row counts as empty when it is editable and has no rpcPoi; returns -1 when there is
        // none.
        adapter?.wayPointDataPairList?.forEachIndexed { index, dataPair ->
            if (dataPair.rpcPoi == null && dataPair.isEnableEdit) {
                return index
            }
        }
        return -1
    }

    /** Focuses the address field of the row at position, with the keyboard, once it is laid out. */
    private fun focusItemAt(position: Int) {
        // Does nothing if that row is not bound yet; there is no retry.
        val holder = wayPointContainer.findViewHolderForAdapterPosition(position)
        if (holder is WayPointCityAndAddressHolder) {
            holder.setAddressEditFocus()
            holder.showKeyboard()
        }
    }

    fun restoreFocusPosition(): Boolean {
        PoiBaseBamaiLog.i("WayPointHeaderViewV6", "restoreFocusPosition: $focusPosition")
        // Returns true only when the row is bound now. If the row is in range but not bound, the
        // call returns false and a retry runs every 100 ms until the row is bound or the list
        // shrinks below it. focusPosition is not cleared, so later calls focus the same row again.
        if (focusPosition != -1 && adapter != null && adapter!!.itemCount > focusPosition) {
            val holder = wayPointContainer.findViewHolderForAdapterPosition(focusPosition)
            if (holder != null && holder is WayPointCityAndAddressHolder) {
                holder.setAddressEditFocus()
                holder.showKeyboard()
                return true
            } else {
                postDelayed({ restoreFocusPosition() }, 100)
            }
        }
        return false
    }

    fun saveFocusPosition(): Int {
        // Also -1 when no row has focus or there is no adapter; restoreFocusPosition reads this
        // value later.
        focusPosition = adapter?.currentFocusCityAddressItem?.adapterPosition ?: -1
        PoiBaseBamaiLog.i("WayPointHeaderViewV6", "saveFocusPosition: $focusPosition")
        return focusPosition
    }


    fun getCurrentFocusCityAddressItem(): WayPointCityAndAddressHolder? {
        return adapter?.currentFocusCityAddressItem
    }

    fun setAssistantText(key: String, isEnableQury: Boolean) {
        // Both calls act only on the focused row and do nothing when no row has focus.
        adapter?.currentFocusCityAddressItem?.setAddressViewEditText(key, isEnableQury)
        adapter?.currentFocusCityAddressItem?.setSelectAllState()
    }

    fun isAllAddressEditItemFull(): Boolean {
        // Also true when there is no adapter or there are no rows.
        return getFirstEmptyChildIndex() == -1
    }

    fun setFocusInFirstEmptyItem(editable: Boolean) {
        adapter?.apply {
            if (this.itemCount > 0) {
                // The first empty row is preferred. When every editable row is filled, editable =
                // false leaves focus where it is.
                if (getFirstEmptyChildIndex() == -1) {
                    if (!editable) {
                        return
                    }
                    val count = adapter?.itemCount?:0
                    if (adapter != null && count > 0 && getFirstEditableChildIndex() != -1) {
                        // The empty index is -1 here, so the first editable row gets focus.
                        val holder = wayPointContainer.findViewHolderForAdapterPosition(getFirstEditableChildIndex().coerceIn(0, count - 1))
                        if (holder != null) {
                            (holder as WayPointCityAndAddressHolder).setAddressEditFocus()
                        }
                    }

                    return
                }
                // Example: of three rows, only index 2 is empty, so index 2 gets focus. coerceIn
                // keeps the index within 0..itemCount - 1, and a row that is not bound yet gets no
                // focus.
                val holder = wayPointContainer.findViewHolderForAdapterPosition(getFirstEmptyChildIndex().coerceIn(0, this.itemCount - 1))
                if (holder != null) {
                    (holder as WayPointCityAndAddressHolder).setAddressEditFocus()
                }
            } else {
                PoiBaseBamaiLog.i("WayPointHeaderViewV6", "setFocusInFirstEmptyItem -> it.itemCount is 0")
            }

        }
    }

    fun showKeyboard() {
        adapter?.currentFocusCityAddressItem?.showKeyboard()
    }

    fun getWayPointPairList(): ArrayList<WayPointDataPair> {
        val pairList = adapter?.wayPointDataPairList
        return pairList ?: arrayListOf<WayPointDataPair>()
    }

    fun setCompleteBtnShowed(isShow: Boolean) {
        adapter?.isShowCompleteBtn = isShow
    }

    fun getCompleteBtnShowed(): Boolean {
        return adapter?.isShowCompleteBtn ?: false
    }

    fun setPoiSelectHeaderViewListener(listener: WayPointHeaderListener) {
        // The adapter gets a wrapper, so adding a waypoint also runs the drag-swap tip check.
        val proxyListener = HeaderListenerWrapper(listener, this)
        adapter?.headerViewListener = proxyListener
    }

    fun isExistWayPointEditLine(): Boolean {
        return getWayPointCount() > 0
    }

    private fun getWayPointCount(): Int {
        var count = 0;
        adapter?.wayPointDataPairList?.forEach {
            if (it.addressType == 5) {
                count++
            }
        }
        return count
    }

    fun updateAddPointTips() {
        val maxCount = poiSelectParam.wayPointMaxNum + 1
        if (adapter != null) {
            // Remaining slots are wayPointMaxNum + 1 minus the row count, e.g. max 2 with 2 rows
            // gives 1. A result of 0, a negative number or 3 or more all use the zero text.
            val count = maxCount - adapter!!.itemCount
            val countStr = when (count) {
                1 -> resources.getString(R.string.way_point_add_point_tips_text_one)
                2 -> resources.getString(R.string.way_point_add_point_tips_text_two)
                else -> resources.getString(R.string.way_point_add_point_tips_text_zero)
            }
            val spannable = SpannableString(countStr)
            val colorSpan: ForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#7000FF"))
            // One span of a fixed colour is set: characters 8 to 10 for en-US, the first character
            // for ko-KR, otherwise character 4, each only when the text is long enough. An en-US
            // text of 6 to 11 characters falls through to the character-4 case.
            if (TextUtils.equals(LocaleCodeHolder.getInstance().getCurrentLang(), "en-US") && spannable.length > 11) {
                spannable.setSpan(colorSpan, 8, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else if (TextUtils.equals(LocaleCodeHolder.getInstance().getCurrentLang(), "ko-KR") && spannable.length > 1) {
                spannable.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else if (5 < spannable.length) {
                spannable.setSpan(colorSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            wayPointAddTipsTv.text = spannable
        }
    }

    fun updateAddPointBtn(enable: Boolean) {
        val maxCount = poiSelectParam.wayPointMaxNum + 1
        if (adapter != null) {
            // When disabled, both the button and the tip are hidden. Otherwise both stay visible
            // and only their look and whether they can be clicked change.
            if (!enable) {
                wayPointAddView.visibility = View.GONE
                wayPointAddTipsTv.visibility = View.GONE
                return
            }
            // Below wayPointMaxNum + 1 rows the button is active; at or above that limit it is
            // greyed out and disabled. For example, max 2 allows adding until there are 3 rows.
            if (adapter!!.itemCount < maxCount) {
                wayPointAddView.visibility = View.VISIBLE
                wayPointAddTipsTv.visibility = View.VISIBLE
                wayPointAddIcon.setImageResource(R.drawable.poi_one_address_way_point_add_icon)
                wayPointAddTv.setTextColor(Color.parseColor("#333333"))
                wayPointAddView.isEnabled = true
            } else {
                wayPointAddView.visibility = View.VISIBLE
                wayPointAddTipsTv.visibility = View.VISIBLE
                wayPointAddIcon.setImageResource(R.drawable.poi_one_address_way_point_add_icon_gray)
                wayPointAddTv.setTextColor(Color.parseColor("#CCCCCC"))
                wayPointAddView.isEnabled = false
            }
        }
    }

    companion object {
        /**
         * Appends an editable addressType 2 row carrying the destination's city. If the
         * destination has a POI but no city, the city is first derived from the POI's base info
         * and written back into the destination pair. With no destination, the row's city is null.
         */
        private fun addEndPoiPair(list: java.util.ArrayList<WayPointDataPair>, dstPoiSelectPointPair: com.sdk.poibase.PoiSelectPointPair?) {
            val dataPair = WayPointDataPair().apply {
                addressType = 2
                isEnableEdit = true
                if (dstPoiSelectPointPair?.rpcCity == null && dstPoiSelectPointPair?.rpcPoi != null) {
                    dstPoiSelectPointPair.rpcCity = PoiSelectUtils.getRpcCityFromBaseInfor(dstPoiSelectPointPair.rpcPoi.base_info)
                }
                rpcCity = dstPoiSelectPointPair?.rpcCity
            }
            list.add(dataPair)
        }

        /**
         * forceWayPointFocusIndex counts from 1 and applies only when every editable row is
         * filled: e.g. 3 with two rows gives index 2, clamped to 1. If an empty row exists, that
         * row wins. With no forced index, the choice is made by setFocusInFirstEmptyItem(true).
         */
        @JvmStatic
        fun focusAddressEdit(headerView: WayPointHeaderViewV6, adapter: WayPointCityAndAddressAdapter) {
            if (headerView.poiSelectParam.forceWayPointFocusIndex > 0) {
                if (headerView.getFirstEmptyChildIndex() == -1 && adapter.itemCount > 0) {
                    val forceWayPointFocusIndex = headerView.poiSelectParam.forceWayPointFocusIndex - 1
                    val holder = headerView.wayPointContainer.findViewHolderForAdapterPosition(forceWayPointFocusIndex.coerceIn(0, adapter.itemCount - 1))
                    if (holder != null) {
                        (holder as WayPointCityAndAddressHolder).setAddressEditFocus()
                    }
                } else if (headerView.getFirstEmptyChildIndex() != -1 && adapter.itemCount > 0) {
                    val holder = headerView.wayPointContainer.findViewHolderForAdapterPosition(headerView.getFirstEmptyChildIndex().coerceIn(0, adapter.itemCount - 1))
                    if (holder != null) {
                        (holder as WayPointCityAndAddressHolder).setAddressEditFocus()
                    }
                }
            } else {
                headerView.setFocusInFirstEmptyItem(true)
            }
            // If no row ended up focused, the listener is asked to query addresses with type 2,
            // the param and an empty key.
            if (headerView.adapter?.currentFocusCityAddressItem == null) {
                headerView.adapter?.headerViewListener?.onQueryAddress(
                    2,
                    headerView.poiSelectParam,
                    ""
                )
            }
            headerView.showKeyboard()
            // Reset so the forced index is used for this one focus pass only.
            headerView.poiSelectParam.forceWayPointFocusIndex = 0
        }

    }

}
