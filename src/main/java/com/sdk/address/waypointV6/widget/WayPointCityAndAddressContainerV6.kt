/*
 * Shows one way-point row: a left icon, a city shown either as gray text with a drop arrow or as
 * an edit box, and an address edit box, all backed by a shared WayPointDataPair. The constructor
 * inflates the layout and fills the city and address from the pair, deriving the city from the POI
 * when it is missing. It then styles the row as editable or read-only according to the pair. Edits
 * in either box reach the CityAndAddressItemListener through TextWatchers, unless a one-shot flag
 * has muted a programmatic setText. setRpcPoi and setRpcCity keep the pair and the views in step,
 * and the refresh methods read the row's position in its parent, so they need the row to be
 * attached.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.PoiSelectorCommonUtil
import com.sdk.address.util.UiUtils
import com.sdk.address.waypointV6.listener.CityAndAddressItemListener
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.city.RpcCity
import kotlin.jvm.JvmField

/**
 * 途经点的城市与地址输入项
 */
class WayPointCityAndAddressContainerV6 : RelativeLayout {

    /** 城市搜索框  */
    lateinit var searchCityEditTextErasable: EditText
        private set

    /** 标记：是否需要从执行查询地址的回调  */
    private var addressQueryEnabled = true

    /** 地址搜索框  */
    lateinit var searchAddressEditTextErasable: WayPointEditTextErasableV6
        private set

    /** 标记：是否需要从执行查询城市的回调  */
    private var cityQueryEnabled = true

    /** 左侧的点 Imageview  */
    private lateinit var typeImageView: ImageView

    /** 城市选择布局  */
    private lateinit var cityAndAddressLinerLayout: WayPointCityAndAddressLinerLayoutV6

    /** 整个Item的Model  */
    @JvmField
    var dataPair = WayPointDataPair()
    /**
     * Hidden together with textSelectCityView when the row is read-only and has no usable city.
     */
    private lateinit var divideView: View
    private lateinit var cityDropView: ImageView
    private lateinit var textSelectCityView: TextView
    private var listener: CityAndAddressItemListener? = null
    /**
     * Visibility is decided only by refreshAddView.
     */
    lateinit var mButtonWayPointAdd: ImageView
        private set
    /**
     * Shown only while the add button is shown on the first row.
     */
    private lateinit var rightDividerView: View

    /**
     * 显示城市name方式 有2种，textview和edittext。
     */
    private var showSelectCity = true

    /**
     * The pair is kept by reference and may be written to here (its rpcCity), so the caller's
     * object changes too. The listener is still null for the whole constructor, so filling the
     * address text here never reaches onAddressEditChanged.
     */
    constructor(context: Context,
                pair: WayPointDataPair,
                param: PoiSelectParam<*, *>) : super(context) {
        this.showSelectCity = param.showSelectCity
        this.dataPair = pair
        // A POI without a city gets one built from its base_info, so later code can rely on
        // rpcCity when a POI is present.
        if (pair.rpcCity == null && pair.rpcPoi != null) {
            pair.rpcCity = PoiSelectUtils.getRpcCityFromBaseInfor(pair.rpcPoi.base_info)
        }
        LayoutInflater.from(getContext())
                .inflate(R.layout.way_point_search_city_and_address_item_v6, this)
        // 40dp is converted to pixels; the height is set through LinearLayout.LayoutParams, which
        // assumes the row is placed in a LinearLayout.
        val itemHeight = UiUtils.dip2px(getContext(), 40f)
        this.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight)
        cityAndAddressLinerLayout =
            findViewById(R.id.way_point_city_address_liner_layout)
        // The inner layout draws its bottom divider only for editable rows, and it skips rows of
        // address type 2.
        cityAndAddressLinerLayout.setDrawLine(dataPair.isEnableEdit)
        cityAndAddressLinerLayout.setAddressType(dataPair.addressType)
        typeImageView =
            findViewById(R.id.way_point_search_address_item_image_view)
        divideView = findViewById(R.id.way_point_view_divider_line)
        textSelectCityView =
            findViewById(R.id.way_point_text_select_city)
        cityDropView =
            findViewById(R.id.way_point_city_drop_view)
        searchCityEditTextErasable =
            findViewById(R.id.way_point_edit_search_city)
        searchAddressEditTextErasable =
            findViewById(R.id.way_point_edit_search_address)
        mButtonWayPointAdd =
            findViewById(R.id.way_point_inner_add_button)
        rightDividerView =
            findViewById(R.id.way_point_right_divider_line)

        //有城市时显示城市名
        if (dataPair.rpcCity != null) {
            // The raw name goes through getDisplayCityName before it is shown in the gray city
            // text.
            setCityViewEditText(dataPair.rpcCity!!.name)
        }

        //设置地址搜索和城市搜索的监听
        searchAddressEditTextErasable.addTextChangedListener(addressWatcher)
        // Both watchers are attached before the address text is filled below, so that setText also
        // runs addressWatcher, which leaves addressQueryEnabled true.
        searchCityEditTextErasable.addTextChangedListener(cityWatcher)

        //如果已经有地址的话，设置地址
        if (dataPair.rpcPoi != null && dataPair.rpcPoi.isBaseInforNotEmpty) {
            searchAddressEditTextErasable.setText(dataPair.rpcPoi.base_info.displayname)
        }
        // Read-only rows lose the drop arrow, cannot take focus in the address box and show both
        // texts in the disabled color; the city click handler is never set, so the city cannot be
        // changed.
        if (!dataPair.isEnableEdit) {
            cityDropView.visibility = View.GONE
            searchAddressEditTextErasable.isFocusable = false
            searchAddressEditTextErasable.setTextColor(
                ContextCompat.getColor(
                    getContext(),
                    R.color.way_point_text_disable_color
                )
            )
            textSelectCityView.setTextColor(
                ContextCompat.getColor(
                    getContext(),
                    R.color.way_point_text_disable_color
                )
            )

            //只读地址且城市无效时，隐藏城市选择
            if (dataPair.rpcCity == null || dataPair.rpcCity.cityId < 0) {
                divideView.visibility = View.GONE
                textSelectCityView.visibility = View.GONE
            }
        } else {
            //设置地址的可编辑状态
            searchAddressEditTextErasable.isFocusable = true
            // Tapping the gray city box swaps it for the city edit box and opens the keyboard there.
            textSelectCityView.setOnClickListener {
                textSelectCityView.visibility = View.GONE
                cityDropView.visibility = View.GONE
                searchCityEditTextErasable.visibility = View.VISIBLE
                searchCityEditTextErasable.requestFocus()
                PoiSelectUtils.showInputMethodForEditText(context, searchCityEditTextErasable)
            }
        }
        setImageInView(dataPair)
        //左侧图标的点击监听
        // Only an editable way point shows the delete icon; tapping it removes the item.
        typeImageView.setOnClickListener {
            if (dataPair.addressType == 5 && dataPair.isEnableEdit) {
                AddressTrack.trackWaypointDeleteClick()
                listener?.onDeleteAddressItem(this)
            }
        }
    }

    /**
     * Zero-based position among the parent's children; callers add 1 for display, e.g. the third
     * child yields 3. The row must be attached, because a null parent fails the cast.
     */
    private val indexFromParent: Int
        private get() {
            val parent = parent as ViewGroup
            return parent.indexOfChild(this)
        }

    private fun setCityViewEditText(cityName: String?) {
        textSelectCityView.text = PoiSelectUtils.getDisplayCityName(getContext(), cityName)
    }

    /**
     * Picks the icon, hint, cursor and accessibility by addressType. Only types 1 and 2 set a
     * custom cursor. Type 5 shows a focusable delete icon only when editable, and any other type
     * keeps its hint and gets a green dot.
     */
    private fun setImageInView(data: WayPointDataPair?) {
        if (data == null) return
        when (data.addressType) {
            1 -> {
                typeImageView.setImageResource(R.drawable.poi_one_address_start_tag)
                setCursorDrawable(searchCityEditTextErasable, R.drawable.poi_one_address_start_editcursor)
                setCursorDrawable(
                    searchAddressEditTextErasable,
                    R.drawable.poi_one_address_start_editcursor
                )
                searchAddressEditTextErasable.hint = resources.getText(R.string.base_one_address_from)
                typeImageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            5 -> {
                searchAddressEditTextErasable.hint = resources.getText(R.string.base_one_address_to)
                if (data.isEnableEdit) {
                    typeImageView.setImageResource(R.drawable.way_point_delete)
                    typeImageView.importantForAccessibility =
                        View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    typeImageView.contentDescription =
                        getContext().getString(R.string.way_point_delete_content_description)
                } else {
                    typeImageView.setImageResource(R.drawable.poi_select_report_blue_dot)
                    typeImageView.importantForAccessibility =
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
            }
            2 -> {
                searchAddressEditTextErasable.hint = resources.getText(R.string.base_one_address_to)
                typeImageView.setImageResource(R.drawable.poi_one_address_end_tag)
                setCursorDrawable(searchCityEditTextErasable, R.drawable.poi_one_address_end_editcursor)
                setCursorDrawable(
                    searchAddressEditTextErasable,
                    R.drawable.poi_one_address_end_editcursor
                )
                typeImageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            else -> {
                //其他地址类型使用绿色小圆点
                typeImageView.setImageResource(R.drawable.poi_select_report_green_dot)
                typeImageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
    }

    /**
     * 在地址返回的时候，展示城市的弹框模式
     */
    fun changeCityDisplayMode() {
        // With showSelectCity false, the city edit box stays as it is after the address is
        // returned.
        if (showSelectCity) {
            textSelectCityView.visibility = View.VISIBLE
            cityDropView.visibility = View.VISIBLE
            //搜索城市框替换成灰色的选择框
            searchCityEditTextErasable.visibility = View.GONE
        }
    }

    val addressType: Int
        get() = dataPair.addressType
    /**
     * Falls back to a base info built from the city when no usable POI is stored; the city passed
     * may be null.
     */
    val searchTargetAddress: RpcPoiBaseInfo?
        get() {
            //已有地址时返回地址信息
            return if (dataPair.rpcPoi != null && dataPair.rpcPoi.isBaseInforNotEmpty) {
                dataPair.rpcPoi.base_info
            } else {
                //否则根据城市生成
                PoiSelectUtils.getBaseInfoFromCity(dataPair.rpcCity, getContext())
            }
        }

    /**
     * 刷新增加途径点按钮显示
     * 0、只显示最顶部item的增加途经点按钮
     * 1、数量超过2时隐藏增加途经点按钮
     */
    fun refreshAddView(index: Int, count: Int) {
        // Example: index 0 with count 2 shows the button, while index 0 with count 3, or any index
        // above 0, hides it.
        if (index == 0 && count <= 2) {
            mButtonWayPointAdd.visibility = View.VISIBLE
        } else {
            mButtonWayPointAdd.visibility = View.GONE
        }
        // The divider depends on the button's visibility that was just set, so the two checks must
        // stay in this order.
        if (index == 0 && searchAddressEditTextErasable.isVisible && mButtonWayPointAdd.visibility == View.VISIBLE) {
            rightDividerView.visibility = View.VISIBLE
        } else {
            rightDividerView.visibility = View.GONE
        }
    }

    /**
     * 刷新无障碍读取的内容
     */
    fun refreshContentDescription() {
        // 只需要刷新中间删除按钮的contentDescription
        if (dataPair.addressType == 5) {
            // Only rows of type 5 change; e.g. the second child gets the delete text followed by
            // "2".
            val stringBuilder = StringBuilder(
                resources
                    .getString(R.string.way_point_delete_content_description)
            )
            stringBuilder.append(indexFromParent + 1)
            typeImageView.contentDescription = stringBuilder.toString()
        }
    }

    /**
     * 刷新输入框的提示文案
     */
    fun refreshHintMessage() {
        // Types other than 1, 5 and 2 keep their current hint; the type 5 hint gets the same
        // 1-based index suffix as the delete description.
        when (dataPair.addressType) {
            1 -> {
                searchAddressEditTextErasable.hint =
                    resources.getText(R.string.poi_one_address_way_point_start_hint)
            }
            5 -> {
                val wayPointMessage = StringBuilder(
                    resources.getString(R.string.poi_one_address_way_point_hint)
                )
                wayPointMessage.append(indexFromParent + 1)
                searchAddressEditTextErasable.hint = wayPointMessage.toString()
            }
            2 -> {
                searchAddressEditTextErasable.hint =
                    resources.getText(R.string.poi_one_address_way_point_end_hint)
            }
        }
    }

    fun setAddressEditFocus() {
        searchAddressEditTextErasable.requestFocus()
    }

    fun setAddressSourceType(sourceType: String?) {
        dataPair.sourceType = sourceType
    }

    /**
     * Passing false mutes the listener for the next address afterTextChanged only, because
     * addressWatcher sets the flag back to true after every change.
     */
    fun setAddressViewEditText(addressName: String?, isEnableQuery: Boolean) {
        addressQueryEnabled = isEnableQuery
        searchAddressEditTextErasable.setText(addressName)
    }

    fun setCityAndAddressItemListener(listener: CityAndAddressItemListener?) {
        this.listener = listener
    }

    /**
     * The resource is applied to the given EditText's cursor, and any exception is swallowed, so a
     * failure leaves the default cursor.
     */
    fun setCursorDrawable(editText: EditText, @DrawableRes resid: Int) {
        try {
            // setTextCursorDrawable exists only from API 29, so older versions write TextView's
            // private mCursorDrawableRes field by reflection.
            if (Build.VERSION.SDK_INT <= 28) {
                val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                field.isAccessible = true
                field[editText] = resid
            } else {
                editText.setTextCursorDrawable(resid)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * 设置城市
     *
     * @param rpcCity 城市
     */
    fun setRpcCity(rpcCity: RpcCity?, isClearAddress: Boolean) {
        PoiBaseBamaiLog.i(TAG, "setRpcCity--rpcCity==" + (rpcCity ?: "city is empty"))
        // A null city, or one isSameCity treats as unchanged, returns before anything else, so the
        // address is kept even when isClearAddress is true.
        if (rpcCity == null || PoiSelectorCommonUtil.isSameCity(rpcCity, dataPair.rpcCity)) return
        setCityViewEditText(rpcCity.name)
        dataPair.rpcCity = rpcCity
        textSelectCityView.visibility = View.VISIBLE
        cityDropView.visibility = View.VISIBLE
        searchCityEditTextErasable.visibility = View.GONE
        // setRpcPoi(null) clears the POI and empties the address box with the query muted. It does
        // not call back into setRpcCity, so the two cannot loop.
        if (isClearAddress) {
            setRpcPoi(null)
        }
    }

    /**
     * 设置地点数据，同时设置地点对应的城市
     */
    fun setRpcPoi(poi: RpcPoi?) {
        PoiBaseBamaiLog.i(
            TAG,
            "setRpcPoi--rpcPoi==" + if (poi == null) "poi is empty" else poi
        )
        dataPair.rpcPoi = poi
        if (poi?.base_info != null) {
            // The name is written with the query muted so the listener is not asked to search for
            // a POI already chosen, and then the caret moves to the end of the text.
            setAddressViewEditText(poi.base_info.displayname, false)
            val editable: Editable? = searchAddressEditTextErasable.text
            if (editable != null) {
                searchAddressEditTextErasable.setSelection(editable.length)
            }
            // 获取地点对应城市
            setRpcCity(PoiSelectUtils.getRpcCityFromBaseInfor(poi.base_info), false)
        } else {
            // A null POI or one without base_info empties the box, again without notifying the
            // listener.
            setAddressViewEditText("", false)
        }
    }

    fun setSelectAllState() {
        searchAddressEditTextErasable.requestFocus()
        // Focus is requested first, then the whole address text is selected, so the next typed
        // character replaces it.
        Selection.selectAll(searchAddressEditTextErasable.text)
    }

    /**
     * 延迟100ms打开键盘
     */
    fun showKeyboard() {
        val showKeyboardTask = Runnable {
            PoiSelectUtils.showInputMethodForEditText(context, searchAddressEditTextErasable)
        }
        // The 100 ms delay gives the focus change a moment before the keyboard is asked to open on
        // the address box.
        this.postDelayed(showKeyboardTask, 100)
    }

    private val addressWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            //仅在允许查询时回调，之后恢复为允许查询
            if (addressQueryEnabled && listener != null) {
                listener!!.onAddressEditChanged(editable, this@WayPointCityAndAddressContainerV6)
            }
            this@WayPointCityAndAddressContainerV6.addressQueryEnabled = true
        }
    }
    private val cityWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            //仅在允许查询时回调，之后恢复为允许查询
            if (cityQueryEnabled && listener != null) {
                listener!!.onCityEditChanged(editable, this@WayPointCityAndAddressContainerV6)
            }
            this@WayPointCityAndAddressContainerV6.cityQueryEnabled = true
        }
    }

    companion object {
        private const val TAG = "WayPoint-AddressContainer"
    }
}
