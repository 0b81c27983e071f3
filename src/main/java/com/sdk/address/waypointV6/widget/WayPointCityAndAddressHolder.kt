/*
 * Drives one row of a RecyclerView list for editing a route's waypoints and destination: an
 * address field, an optional city label, an icon, a drag handle, a delete button and an add
 * button. The adapter creates rows with getInstance and calls bind with the full list and the
 * row's position. bind looks up the views, copies the list, marks the row as destination (last) or
 * waypoint, and sets visibility, hints, icons and margins. Edits in the text fields go to a
 * CityAndAddressHolderListener, except edits the holder makes itself through setRpcPoi, which a
 * one-shot flag suppresses. The lateinit views are only assigned in bind, so any method touching
 * them needs bind to have run first.
 */
package com.sdk.address.waypointV6.widget

import android.annotation.SuppressLint
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.util.ToastHelper
import com.sdk.address.R
import com.zenvinia.sdk.util.KotlinUtils.getDp
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.PoiSelectorCommonUtil
import com.sdk.address.waypointV6.listener.CityAndAddressHolderListener
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.address.widget.accessHelper.resize
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.city.RpcCity

import java.util.ArrayList

import kotlin.jvm.JvmField

class WayPointCityAndAddressHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private lateinit var addressIconView: ImageView
    lateinit var searchCityEditTextErasable: EditText
    private lateinit var selectCityTextView: TextView
    lateinit var searchAddressEditTextErasable: WayPointEditTextErasableV6
    private var dragTipsView: View? = null
    internal lateinit var buttonWayPointAdd: LinearLayout
    private lateinit var buttonWayPointAddImg: ImageView
    private lateinit var dragImageView: ImageView
    private lateinit var deleteBtn: ImageView
    private lateinit var param: PoiSelectParam<*, *>
    private val emptyBaseInfo = RpcPoiBaseInfo()
    /**
     * Shared type 0 listener for the city label; it is reused across binds, and its debounce state
     * lives in lastClickTime.
     */
    private val cityClickListener = HolderClickListener(this, 0)
    /**
     * Task that shows the drag tips; hideDragSwapTips removes it from the tips view's queue, so
     * any pending post of it is cancelled when tips are hidden.
     */
    private val dragTipsTask = HolderTaskRunnable(this, TASK_SHOW_DRAG_TIPS)

    private var listener: CityAndAddressHolderListener? = null
    /**
     * Exposed to Java as a plain field. bind points it at the list element for the bound position,
     * so setRpcPoi, setRpcCity, setAddressSourceType and the addressType assignment write into the
     * caller's item object.
     */
    @JvmField
    var dataPair = WayPointDataPair()
    /**
     * Copy of the list passed to bind, cleared and refilled on every bind; used to count rows,
     * number hints, and passed to the city click listener and to tracking.
     */
    private val dataPairList = ArrayList<WayPointDataPair>()
    /**
     * One-shot suppression flags: when false, the next afterTextChanged skips the listener call
     * and then sets the flag back to true.
     */
    private var addressQueryEnabled = true
    private var cityQueryEnabled = true
    private lateinit var cityDropIcon: ImageView
    private lateinit var dividerView: View
    private lateinit var cityAndAddressContainer: CardView
    /**
     * bind sets this to false before refreshCityViews runs, and nothing in this class sets it back
     * to true, so after binding the city label, drop icon and divider are hidden.
     */
    private var cityPickMode = true
    private var enableEdit = true
    /**
     * Ensures setCanShowClear(true) is applied once per holder rather than on every rebind.
     */
    private var clearButtonEnabled = false

    /**
     * Set by setCompleteBtnShowed; when true, the single-row layout in bind hides the add button.
     */
    private var completeBtnShowed = false
    /**
     * Time of the last accepted city click from System.currentTimeMillis; 0 means no click has
     * been accepted yet.
     */
    private var lastClickTime = 0L

    /**
     * 判断点是否在 view 内部（包括边缘触控容错）
     * slopPx 表示容错像素，可以根据你的需求调整
     */
    private fun isPointInsideWithSlop(view: View, x: Float, y: Float, slopPx: Float): Boolean {
        val left = -slopPx
        val top = -slopPx
        val right = view.right - view.left + slopPx
        val bottom = view.bottom - view.top + slopPx
        return x >= left && y >= top && x < right && y < bottom
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showDragSwapTips(): Boolean {
        if (dragImageView.visibility != View.VISIBLE) {
            return false
        }
        val tipTarget = dragTipsView ?: return false

        (tipTarget.parent as? ViewGroup)?.let { parentViewGroup ->
            parentViewGroup.post {
                (parentViewGroup as? SnapRecyclerView)?.addDragTipView(
                    tipTarget,
                    itemView
                )
            }
        }
        return true
    }

    /**
     * Cancels a queued dragTipsTask and hides the tips; called on detach and on every address text
     * change.
     */
    fun hideDragSwapTips() {
        dragTipsView?.removeCallbacks(dragTipsTask)
        dragTipsView?.visibility = View.GONE
    }

    /**
     * Hides the tips when the row leaves the window, so a pending tips task does not fire for a
     * detached row.
     */
    fun onDetachedFromWindow(holder: WayPointCityAndAddressHolder) {
        hideDragSwapTips()
    }

    /**
     * In pick mode the city label and divider show, and the drop icon shows only for editable
     * rows; otherwise all three are hidden. The city edit field is hidden in both cases.
     */
    private fun refreshCityViews() {
        if (cityPickMode) {
            selectCityTextView.visibility = View.VISIBLE
            cityDropIcon.visibility = if (enableEdit) View.VISIBLE else View.GONE
            dividerView.visibility = View.VISIBLE
        } else {
            selectCityTextView.visibility = View.GONE
            cityDropIcon.visibility = View.GONE
            dividerView.visibility = View.GONE
        }
        searchCityEditTextErasable.visibility = View.GONE
    }

    fun bind(dataList: ArrayList<WayPointDataPair>, position: Int, param: PoiSelectParam<*, *>) {
        this.dataPairList.clear()
        this.dataPairList.addAll(dataList)
        // This is the same object as the list element, so later writes such as addressType also
        // change the caller's list.
        this.dataPair = dataList[position]
        this.param = param
        val rpcPoiTmp: RpcPoi? = this.dataPair.rpcPoi
        // Fills in a missing city from the POI's base info so the city label below has a name to
        // show.
        if (this.dataPair.rpcCity == null && rpcPoiTmp != null) {
            this.dataPair.rpcCity = PoiSelectUtils.getRpcCityFromBaseInfor(rpcPoiTmp.base_info)
        }
        // 默认不显示cityView，只显示addressView
        cityPickMode = false
        addressIconView = itemView.findViewById<View>(R.id.way_point_search_address_item_image_view) as ImageView
        dividerView = itemView.findViewById<View>(R.id.way_point_view_divider_line)
        selectCityTextView = itemView.findViewById<View>(R.id.way_point_text_select_city) as TextView
        cityDropIcon = itemView.findViewById<View>(R.id.way_point_city_drop_view) as ImageView
        searchCityEditTextErasable = itemView.findViewById<View>(R.id.way_point_edit_search_city) as EditText
        searchAddressEditTextErasable =
            itemView.findViewById<View>(R.id.way_point_edit_search_address) as WayPointEditTextErasableV6
        buttonWayPointAdd = itemView.findViewById<View>(R.id.way_point_inner_add_button) as LinearLayout
        buttonWayPointAddImg = itemView.findViewById<View>(R.id.way_point_inner_add_button_img) as ImageView
        dragImageView = itemView.findViewById<View>(R.id.way_point_move_iv) as ImageView
        dragTipsView = itemView.findViewById<View>(R.id.ll_edit_drag_tips)
        deleteBtn = itemView.findViewById<View>(R.id.way_point_item_delete_iv) as ImageView
        cityAndAddressContainer =
            itemView.findViewById<View>(R.id.way_point_city_address_holder_container) as CardView
        // Removing before adding keeps one instance of each watcher when a holder is rebound,
        // because addTextChangedListener would otherwise stack duplicates.
        searchAddressEditTextErasable.removeTextChangedListener(addressTextWatcher)
        searchAddressEditTextErasable.addTextChangedListener(addressTextWatcher)
        searchCityEditTextErasable.removeTextChangedListener(cityTextWatcher)
        searchCityEditTextErasable.addTextChangedListener(cityTextWatcher)
        // setRpcPoi writes the text with the query flag off, so refilling the field during bind
        // does not fire onAddressEditChanged.
        setRpcPoi(this.dataPair.originRpcPoi, this.dataPair.op, this.dataPair.rpcPoi)
        if (this.dataPair.rpcCity != null) {
            selectCityTextView.text = PoiSelectUtils.getDisplayCityName(
                itemView.context,
                this.dataPair.rpcCity.name
            )
        }
        // 每个的起终点数量
        val adapterPosition = getAdapterPosition()
        val holderCount = dataPairList.size

        // Counts rows that cannot be edited; the drag and delete decision further down compares
        // this count with the row count.
        val nonEditableItems = ArrayList<WayPointDataPair>()
        for (dataPair2 in dataPairList) {
            if (!dataPair2.isEnableEdit) {
                nonEditableItems.add(dataPair2)
            }
        }
        val nonEditableCount = nonEditableItems.size

        enableEdit = this.dataPair.isEnableEdit
        val hasPass = this.dataPair.isHasPass

        // Non-editable rows cannot take focus and use the disabled colour. Only when hasPass is
        // set do taps on them go to type 2 and type 3 listeners, which report the restriction
        // instead of editing.
        if (!enableEdit) {
            searchAddressEditTextErasable.isFocusable = false
            searchAddressEditTextErasable.isFocusableInTouchMode = false
            searchAddressEditTextErasable.setTextColor((ContextCompat.getColor(itemView.context, R.color.way_point_text_disable_color)))
            selectCityTextView.setTextColor((ContextCompat.getColor(itemView.context, R.color.way_point_text_disable_color)))
            if (hasPass) {
                searchAddressEditTextErasable.setOnClickListener(HolderClickListener(this, 2))
                selectCityTextView.setOnClickListener(HolderClickListener(this, 3))
            }
        } else {
            searchAddressEditTextErasable.isFocusable = true
            searchAddressEditTextErasable.isFocusableInTouchMode = true
            searchAddressEditTextErasable.setTextColor((ContextCompat.getColor(itemView.context, R.color.way_point_text_normal_color_v6)))
            selectCityTextView.setTextColor((ContextCompat.getColor(itemView.context, R.color.way_point_text_normal_color_v6)))
            selectCityTextView.setOnClickListener(cityClickListener)
            // Replaces any type 2 listener left on the field by an earlier bind of a non-editable
            // item to this recycled holder; the city label likewise gets cityClickListener in
            // place of type 3.
            searchAddressEditTextErasable.setOnClickListener(null)
        }

        refreshCityViews()

        // The last adapter position becomes the destination and every other row a waypoint. With 3
        // rows, positions 0 and 1 are waypoints and position 2 is the destination.
        if (adapterPosition == holderCount - 1) {
            //终点
            this.dataPair.addressType = POI_SELECT_ADDRESS_TYPE_DESTINATION
        } else {
            //途经点
            this.dataPair.addressType = POI_SELECT_ADDRESS_TYPE_WAY_POINT
        }

        // Sets the icon and accessibility for each type. The hints set here are replaced by the
        // second when block further down for destination and waypoint rows.
        when (this.dataPair?.addressType) {
            POI_SELECT_ADDRESS_TYPE_ORIGIN -> {
                addressIconView.setImageResource(R.drawable.poi_select_report_green_dot)
                searchAddressEditTextErasable.hint =
                    itemView.resources.getText(R.string.base_one_address_from)
                addressIconView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }

            POI_SELECT_ADDRESS_TYPE_DESTINATION -> {
                addressIconView.setImageResource(R.drawable.poi_select_report_pink_dot)
                searchAddressEditTextErasable.hint =
                    itemView.resources.getText(R.string.base_one_address_to)
                addressIconView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }

            POI_SELECT_ADDRESS_TYPE_WAY_POINT -> {
                searchAddressEditTextErasable.hint =
                    itemView.resources.getText(R.string.base_one_address_to)
                // Only positions 0 and 1 get a dedicated waypoint icon.
                when (adapterPosition) {
                    0 -> {
                        addressIconView.setImageResource(R.drawable.poi_one_address_way_point_first_icon)
                    }

                    1 -> {
                        addressIconView.setImageResource(R.drawable.poi_one_address_way_point_second_icon)
                    }
                }
                addressIconView.contentDescription =
                    itemView.context.getString(R.string.way_point_delete_content_description)
                addressIconView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }

            else -> {
                addressIconView.setImageResource(R.drawable.poi_select_report_green_dot)
                addressIconView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }

        // Single-row case: the add button appears only when completeBtnShowed is false,
        // wayPointMaxNum is non-zero and restrainWaypointAction is false; the drag handle and
        // delete button are always hidden.
        if (adapterPosition == 0 && holderCount == 1) {
            //只有一个起点, 显示add button, 不显示拖动张图标和删除图标
            if (!completeBtnShowed) {
                if (param.wayPointMaxNum != 0) {
                    if (param.restrainWaypointAction) {
                        buttonWayPointAdd.visibility = View.GONE
                    } else {
                        buttonWayPointAdd.visibility = View.VISIBLE
                    }
                } else buttonWayPointAdd.visibility = View.GONE

            } else {
                //添加完成按钮
                buttonWayPointAdd.visibility = View.GONE
            }
            dragImageView.visibility = View.GONE
            deleteBtn.visibility = View.GONE
            cityAndAddressContainer.background =
                itemView.resources.getDrawable(R.drawable.way_point_address_holder_single_bg)
        } else {
            buttonWayPointAdd.visibility = View.GONE
            // Non-editable rows get a transparent card and no drag or delete controls.
            if (!this.dataPair.isEnableEdit) {
                cityAndAddressContainer.background =
                    itemView.resources.getDrawable(R.drawable.transparent)
                dragImageView.visibility = View.GONE
                deleteBtn.visibility = View.GONE
            } else {
                // Drag and delete need at least two editable rows. With 3 rows and 1 non-editable,
                // 3 > 2 shows them; with 2 rows and 1 non-editable, 2 > 2 hides them. INVISIBLE
                // keeps the delete button's space in the layout, while the drag handle is GONE.
                if (holderCount > nonEditableCount + 1) {
                    // 运行拖动张图标和删除图标
                    dragImageView.visibility = View.VISIBLE
                    deleteBtn.visibility = View.VISIBLE
                } else {
                    // 不允许拖动张图标和删除图标
                    dragImageView.visibility = View.GONE
                    deleteBtn.visibility = View.INVISIBLE
                }
                cityAndAddressContainer.background =
                    itemView.resources.getDrawable(R.drawable.way_point_address_holder_single_bg)
            }
        }
        // Waypoint icons get a numbered description: the adapter position plus one, so position 1
        // gives the description text followed by 2. This replaces the description set in the first
        // when block.
        if (this.dataPair.addressType == POI_SELECT_ADDRESS_TYPE_WAY_POINT) {
            addressIconView.contentDescription =
                itemView.resources.getString(R.string.way_point_delete_content_description) + (getAdapterPosition() + 1)
        }
        when (this.dataPair.addressType) {
            POI_SELECT_ADDRESS_TYPE_ORIGIN ->
                searchAddressEditTextErasable.hint =
                    itemView.resources.getText(R.string.poi_one_address_way_point_start_hint)

            POI_SELECT_ADDRESS_TYPE_DESTINATION ->
                searchAddressEditTextErasable.hint =
                    itemView.resources.getText(R.string.poi_one_address_way_point_end_hint)

            POI_SELECT_ADDRESS_TYPE_WAY_POINT -> {
                // Hints are numbered only when the list holds more than two rows. With 3 rows, the
                // row at position 1 gets the hint followed by 2; with 2 rows, it gets the plain
                // hint.
                val addressWayPointHint: String = if (dataPairList.size > 2) {
                    itemView.resources.getString(R.string.poi_one_address_way_point_hint) + (getAdapterPosition() + 1)
                } else {
                    itemView.resources.getString(R.string.poi_one_address_way_point_hint)
                }
                searchAddressEditTextErasable.hint = addressWayPointHint
            }
        }
        // Bound rows start flat; setDraggingMode(true) raises the card while it is dragged.
        setDraggingMode(false)
        // The delete listener reads the holder back from this tag and returns early when the tag
        // is missing.
        deleteBtn.tag = this
        deleteBtn.setOnClickListener(HolderClickListener(this, 1))
        if (!clearButtonEnabled) {
            searchAddressEditTextErasable.setCanShowClear(true)
            clearButtonEnabled = true
        }

        // 图片大小随着系统设置页里的字号大小变大缩小
        addressIconView.resize(itemView.resources.configuration.fontScale)
        buttonWayPointAddImg.resize(itemView.resources.configuration.fontScale)
        dragImageView.resize(itemView.resources.configuration.fontScale)
        deleteBtn.resize(itemView.resources.configuration.fontScale)
        // Tips start hidden on every bind; only showDragSwapTips brings them back.
        dragTipsView?.visibility = View.GONE
        (cityAndAddressContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // The first row gets no top margin and the last row no bottom margin; other edges get
            // 3dp. With a single row, both margins are 0. This uses the position argument, while
            // the type logic above uses getAdapterPosition.
            topMargin = if (position == 0) getDp(0) else getDp(3)
            bottomMargin = if (position == dataPairList.size - 1) getDp(0) else getDp(3)
        }
    }

    /**
     * Makes the drag handle clickable; a click shows the drag tips only when the supplied check
     * returns true, so the caller decides when tips appear.
     */
    internal fun setDragImageDoubleClickCheck(swCntCheck: () -> Boolean) {
        dragImageView.setOnClickListener {
            if (swCntCheck()) {
                showDragSwapTips()
            }
        }
    }

    fun setDraggingMode(dragging: Boolean) {
        // Card elevation is 8 while dragging and 0 otherwise.
        cityAndAddressContainer.cardElevation = if (dragging) 8f else 0f
    }

    fun clearFocus() {
        searchAddressEditTextErasable.clearFocus()
    }

    val searchTargetAddress: RpcPoiBaseInfo?
        get() {
            val rpcPoiTmp = dataPair.rpcPoi
            return if (rpcPoiTmp != null && rpcPoiTmp.isBaseInforNotEmpty)
                rpcPoiTmp.base_info
            else
                PoiSelectUtils.getBaseInfoFromCity(dataPair.rpcCity, itemView.context)
        }

    //selectAll
    fun setSelectAllState() {
        searchAddressEditTextErasable.requestFocus()
        Selection.selectAll(searchAddressEditTextErasable.text)
    }

    /**
     * With isEnableQuery false, the watcher skips exactly the listener call caused by this
     * setText, because EditText notifies watchers during setText; the watcher then sets the flag
     * back to true.
     */
    fun setAddressViewEditText(addressName: String?, isEnableQuery: Boolean) {
        addressQueryEnabled = isEnableQuery
        searchAddressEditTextErasable.setText(addressName)
    }

    /**
     * show input keyboard
     */
    fun showKeyboard() {
        // Each call posts a new task, so hideDragSwapTips, which removes only dragTipsTask, does
        // not cancel it. The delay is in milliseconds, taken from
        // PoiSelectApollo.getShowInputDelayTime with 100 passed in.
        itemView.postDelayed(
            HolderTaskRunnable(this, TASK_SHOW_KEYBOARD),
            PoiSelectApollo.getShowInputDelayTime(100).toLong()
        )
    }

    /**
     * address input watcher
     */
    private val addressTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        // Every address change hides the drag tips, whether typed or set in code; only the
        // listener call depends on the flag.
        override fun afterTextChanged(s: Editable) {
            if (addressQueryEnabled) {
                listener?.onAddressEditChanged(s, this@WayPointCityAndAddressHolder)
            }
            addressQueryEnabled = true
            hideDragSwapTips()
        }
    }

    /**
     * city input watcher
     */
    private val cityTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        // Same one-shot scheme as the address field, but nothing in this class sets
        // cityQueryEnabled to false, so every city change reaches the listener.
        override fun afterTextChanged(s: Editable) {
            if (cityQueryEnabled) {
                listener?.onCityEditChanged(s, this@WayPointCityAndAddressHolder)
            }
            cityQueryEnabled = true
        }
    }

    /**
     * Stores the origin POI, op and POI in dataPair, then shows the POI's display name without a
     * query and takes its city without clearing the address. A null POI or missing base info
     * empties the field and leaves the city unchanged.
     */
    fun setRpcPoi(originPoi: RpcPoi?, op: String?, poi: RpcPoi?) {
        val tag: String = TAG_WAY_POINT
        PoiBaseBamaiLog.i(tag, "setRpcPoi--rpcPoi==" + if (poi == null) "poi is empty" else poi)
        dataPair.apply {
            this.rpcPoi = poi
            this.op = op
            this.originRpcPoi = originPoi
        }
        val baseInfo = poi?.base_info
        if (baseInfo != null) {
            setAddressViewEditText(baseInfo.displayname, false)
            // Passing false keeps setRpcCity from calling back into setRpcPoi.
            setRpcCity(PoiSelectUtils.getRpcCityFromBaseInfor(baseInfo), false)
        } else {
            setAddressViewEditText("", false)
        }
    }

    /**
     * A null city, or one isSameCity matches with the current city, changes nothing. Otherwise the
     * label, dataPair and city views are updated. With isClearAddress, setRpcPoi(null, null, null)
     * empties the field without reaching setRpcCity again, since there is no base info, and the
     * listener is then asked to query addresses for the new city.
     */
    fun setRpcCity(rpcCity: RpcCity?, isClearAddress: Boolean) {
        val tag: String = TAG_WAY_POINT
        PoiBaseBamaiLog.i(
            tag, "setRpcCity--rpcCity==" + if (rpcCity == null) "city is empty" else rpcCity
        )
        if (rpcCity == null) {
            return
        }
        if (!PoiSelectorCommonUtil.isSameCity(rpcCity, dataPair.rpcCity)) {
            selectCityTextView.text =
                PoiSelectUtils.getDisplayCityName(itemView.context, rpcCity.name)
            dataPair.rpcCity = rpcCity
            refreshCityViews()
            if (isClearAddress) {
                setRpcPoi(null, null, null)
                if (listener != null) {
                    listener!!.onQueryAddress(this)
                }
            }
        }
    }

    fun setAddressSourceType(sourceType: String?) {
        this.dataPair.sourceType = sourceType
    }

    fun setCityAndAddressHolderListener(listener: CityAndAddressHolderListener?) {
        this.listener = listener
    }

    /**
     * Valid when the field is empty and there is no POI, or when the text equals the POI's display
     * name; && binds tighter than ||. Text "abc" with no POI fails both tests, while text matching
     * the picked POI's name passes. On failure, a tracking event is recorded and a toast is shown:
     * the destination message, else the first waypoint message at position 0 and the second
     * otherwise.
     */
    fun checkAddressValid(): Boolean {
        val tag: String = TAG_WAY_POINT
        PoiBaseBamaiLog.i(
            tag,
            ("text: " + searchAddressEditTextErasable.text + ", " + "poiName:" + dataPair.rpcPoi?.base_info?.displayname)
        )
        val validAddress =
            searchAddressEditTextErasable.text.isNullOrEmpty() && dataPair.rpcPoi == null || searchAddressEditTextErasable.text?.toString()
                .equals(dataPair.rpcPoi?.base_info?.displayname)
        if (!validAddress) {
            WayPointTrackV6.trackWayPointCompleteCk(dataPairList, param)
            var string = ""
            if (dataPair.addressType == POI_SELECT_ADDRESS_TYPE_DESTINATION) {
                string = itemView.context.resources.getString(
                    R.string.way_point_toast_input_place_end
                )
            } else {
                if (adapterPosition == 0) {
                    string = itemView.context.resources.getString(
                        R.string.way_point_toast_input_place_way_point1
                    )
                } else {
                    string = itemView.context.resources.getString(
                        R.string.way_point_toast_input_place_way_point2
                    )
                }
            }
            ToastHelper.showShortInfo(itemView.context, string)
        }

        return validAddress
    }

    fun changeCityDisplayMode() {
        // Re-applies the current city visibility rules without a full rebind.
        refreshCityViews()
    }

    private inner class HolderTaskRunnable internal constructor(
        private val holder: WayPointCityAndAddressHolder,
        private val type: Int
    ) :
        Runnable {
        /**
         * Runs the task chosen by type: opens the keyboard for the address field, or shows the
         * drag tips; any other type does nothing.
         */
        override fun run() {
            when (type) {
                TASK_SHOW_KEYBOARD -> {
                    PoiSelectUtils.showInputMethodForEditText(itemView.context, searchAddressEditTextErasable)
                }

                TASK_SHOW_DRAG_TIPS -> {
                    showDragSwapTips()
                }

                else -> {}
            }
        }
    }

    fun getMButtonWayPointAdd(): LinearLayout {
        return buttonWayPointAdd
    }

    fun getMButtonWayPointAddImg(): ImageView {
        return buttonWayPointAddImg
    }

    /**
     * Returns the internal copy itself, which the next bind clears and refills.
     */
    fun getWayPointDataPairList(): ArrayList<WayPointDataPair> {
        return dataPairList
    }

    fun hasFocus(): Boolean {
        return searchAddressEditTextErasable.hasFocus()
    }

    fun getAddressType(): Int {
        return dataPair.addressType
    }

    fun setAddressEditFocus() {
        searchAddressEditTextErasable.requestFocus()
    }

    companion object {
        /**
         * Address type values are compared with dataPair.addressType; the task types select the
         * work HolderTaskRunnable does.
         */
        private const val TAG_WAY_POINT = "WayPointAddressHolder"
        private const val POI_SELECT_ADDRESS_TYPE_ORIGIN = 1
        private const val POI_SELECT_ADDRESS_TYPE_DESTINATION = 2
        private const val POI_SELECT_ADDRESS_TYPE_WAY_POINT = 5
        private const val TASK_SHOW_KEYBOARD = 1
        private const val TASK_SHOW_DRAG_TIPS = 2

        /** Inflates one waypoint row into [parent] (not attached) and wraps it in a holder. */
        @JvmStatic
        fun getInstance(parent: ViewGroup): WayPointCityAndAddressHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.way_point_city_address_holder_v6, parent, false)
            return WayPointCityAndAddressHolder(itemView)
        }
    }

    /**
     * Only read in bind, so the change takes effect on the next bind.
     */
    fun setCompleteBtnShowed(isShow: Boolean) {
        completeBtnShowed = isShow
    }

    /**
     * 点击处理
     */
    private inner class HolderClickListener(
        private val holder: WayPointCityAndAddressHolder,
        private val type: Int,
    ) : View.OnClickListener {
        /**
         * Dispatches by type: 0 is the city label, 1 the delete button, and 2 and 3 are taps on
         * the address field and city label of a non-editable row with hasPass.
         */
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            when (type) {
                0 -> {
                    // Debounce: clicks within 300 ms of the last accepted click are ignored. On
                    // the first click, lastClickTime goes from 0 to now, the difference is 0, and
                    // the click passes. A click 200 ms later is ignored and leaves lastClickTime
                    // unchanged, so a click 350 ms after the first is accepted.
                    if (lastClickTime == 0L) {
                        lastClickTime = currentTimeMillis
                    }
                    // 比较本次点击和上次点击的间隔时间，低于指定时间视为连续点击
                    if (currentTimeMillis - lastClickTime < 300 && currentTimeMillis != lastClickTime) {
                        return
                    }
                    lastClickTime = currentTimeMillis
                    listener?.onCityClick(dataPair, dataPairList, this@WayPointCityAndAddressHolder)
                }

                1 -> {
                    // The tag is set to this holder in bind; PoiSelectUtils.isFastClick filters
                    // out rapid repeat taps.
                    if (null == v.tag || v.tag !is WayPointCityAndAddressHolder) return
                    if (PoiSelectUtils.isFastClick()) return
                    addressIconView.contentDescription.toString().equals(
                        itemView.context.getString(R.string.way_point_delete_content_description),
                        false
                    ).also {
                        val curHolder = v.tag as WayPointCityAndAddressHolder
                        curHolder.listener?.onConfirmDelete(curHolder)
                    }
                    val curHolder = v.tag as WayPointCityAndAddressHolder
                    curHolder.listener?.onConfirmDeleteItemClick(curHolder)
                }

                2 -> {
                    // Reports through the listener that this row's address cannot be changed, at
                    // most once per fast-click window.
                    if (!PoiSelectUtils.isFastClick()) {
                        listener?.onWayPointSelectErrorToast(itemView.context.getResources())
                    }
                }

                3 -> {
                    // Reports through the listener that this row's city cannot be switched, with
                    // the same fast-click guard.
                    if (!PoiSelectUtils.isFastClick()) {
                        listener?.onWayPointNOSelectCitySwitchFailed(itemView.context)
                    }
                }
            }
        }
    }

}
