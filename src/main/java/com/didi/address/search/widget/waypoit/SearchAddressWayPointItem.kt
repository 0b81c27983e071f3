/*
 * A FrameLayout row on the address search page holding one editable address input, shown as start,
 * end or way point depending on addressType. initViews inflates the layout and wires the delete
 * icon, key, clear and editor-action listeners. The public setData fills the row: it removes the
 * text watcher and focus listener, sets the text and isEditing, adds the watcher back, styles the
 * hint and icon, and re-adds the focus listener in a posted runnable. Edits, focus, delete keys
 * and search actions are reported to SearchAddressViewModel, so createViewModel must run before
 * any of them.
 */
package com.didi.address.search.widget.waypoit

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.didi.address.R
import com.didi.address.search.viewmodel.SearchAddressViewModel
import com.didi.address.util.PoiSelectUtils
import com.didi.address.widget.EditTextErasable
import com.sdk.poibase.model.RpcPoiBaseInfo


/**
 * 搜索页中途途的item
 */
class SearchAddressWayPointItem : FrameLayout {
    /**
     * True while the point is being typed instead of resolved. It is set by the private setData,
     * the clear listener, the delete key and every text change.
     */
    var isEditing: Boolean = false
    var wayPointInfo: RpcPoiBaseInfo? = null
    /**
     * Position passed to the delete listener and the view model. It starts at 1 and changes only
     * through setWayPointHint with a positive index.
     */
    var indexOfContainer = 1
    // Views of address_search_way_point_item, looked up when used.
    private val input_way_point: EditTextErasable get() = findViewById(R.id.input_way_point)
    private val icon_way_point_search: ImageView get() = findViewById(R.id.icon_way_point_search)
    private val way_point_line: View get() = findViewById(R.id.way_point_line)
    private lateinit var mViewModel: SearchAddressViewModel
    /**
     * setData branches on this value: 5 gets the way-point hint and delete icon, 1 the start style
     * and 2 the end style. It keeps its previous value unless isSetImageResource is true and the
     * new type is positive.
     */
    var addressType = 0
    private var deleteListener: SearchAddressWayPointContainer.OnDeleteListener? = null

    /**
     * Each constructor calls initViews, so the child views exist whichever constructor inflates
     * the row.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    /**
     * 设置地址数据
     */
    private fun setData(wayPointInfo: RpcPoiBaseInfo?) {
        // Null info clears the text and marks the row editing. For lat 0.0 and lng 116.4 the row
        // still counts as editing, because one coordinate is zero.
        this.wayPointInfo = wayPointInfo
        if (wayPointInfo == null) {
            isEditing = true
            input_way_point.setText("")
        }  else {
            if (wayPointInfo.displayname.isNullOrEmpty()) {
                input_way_point.setText("")
            } else {
                input_way_point.setText(wayPointInfo.displayname)
            }
            // A point counts as resolved only when both lat and lng are non-zero; a zero
            // coordinate leaves the item editing.
            isEditing = !(wayPointInfo.lat.toDouble() != 0.0 && wayPointInfo.lng.toDouble() != 0.0)
        }
    }


    /**
     * Every listener that touches mViewModel reads a lateinit property, so an event before this
     * call throws UninitializedPropertyAccessException.
     */
    fun createViewModel(fragment: Fragment) {
        mViewModel = ViewModelProviders.of(fragment).get(SearchAddressViewModel::class.java)
    }

    /**
     * 初始化view
     */
    fun initViews() {
        // Inflating with this as root attaches the layout as children, which the findViewById
        // getters above depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.address_search_way_point_item, this)
        icon_way_point_search.setOnClickListener {
            // 点击删除图标时通知删除当前途经点
            deleteListener?.onDelete(this, indexOfContainer)
        }
        input_way_point.setOnKeyListener(keyListener)
        // Clearing the field marks the point as no longer resolved.
        input_way_point.setClearListener {
            isEditing = true
        }
        input_way_point.setHideClearIcon(true)
        input_way_point.setOnEditorActionListener(editorActionListener)
    }


    /**
     * 判断是否是我的位置
     */
    fun isMyLocation(): Boolean {
        // 判断是否是我的位置
        var id:String ? = null
        // Returns true only when poi_id is null or blank and the display name equals the localized
        // my-location string. A null wayPointInfo gives false.
        id = wayPointInfo?.poi_id
        if(id.isNullOrBlank()) {
            if(wayPointInfo?.displayname == getResources().getString(R.string.address_my_location)) {
                return true
            }
        }
        return false
    }


    /**
     * 设置清除按钮是否可见
     */
    fun setClearIconVisible(visible: Boolean) {
        input_way_point.setClearIconVisible(visible)
    }

    /**
     * 显示光标并获取焦点
     */
    fun setCursorVisible(){
        input_way_point.let{
            it?.let { it ->
                it.isFocusable = true
                it.isFocusableInTouchMode = true
                it.isCursorVisible = true
                //获取焦点 光标出现
                it.requestFocus()
            }
        }
    }

    /**
     * 设置删除途经点的监听
     */
    fun setOnDeleteListener(listener: SearchAddressWayPointContainer.OnDeleteListener) {
        deleteListener = listener
    }

    /**
     * 设置查询的信息
     */
    fun setQuery(query: String) {
        // Moves the cursor to the end of the new text, for example index 5 for "Plaza".
        input_way_point.setText(query)
        input_way_point.setSelection(query.length)
    }

    /**
     * 设置途经点的提示文字
     */
    fun setWayPointHint(wayPointIndex: Int) {
        // Non-positive indexes leave both the hint and indexOfContainer unchanged. With three
        // points in wayPointList and index 2, the hint is the way-point string followed by "2".
        // With a single point, no number is added.
        if (wayPointIndex > 0) {
            indexOfContainer = wayPointIndex
            input_way_point.setHint(
                getResources().getString(R.string.address_search_way_point) + if (mViewModel.wayPointList?.isEmpty() == false && mViewModel.wayPointList.size > 1) wayPointIndex else ""
            )
        }
    }

    /**
     * 弹出软键盘
     */
    fun showSoftInput() {
        // Posted to the view's message queue, so the keyboard request runs after the current call
        // has returned.
        this.post {
            val inputMethodManager =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.showSoftInput(input_way_point, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Focus is requested first so the posted keyboard request targets the focused input.
     */
    fun setWayPointItemEditing() {
        setCursorVisible()
        showSoftInput()
    }

    /**
     * 输入内容变化监听
     */
    private val wayPointTextWatcher = object : TextWatcher {
        var mPreviousLength = 0
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            mPreviousLength = s.length
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // Each edit marks the row editing and sends the text, addressType and index to the view
        // model. It then passes the trimmed text to clearEditingWayPointInfo.
        override fun afterTextChanged(s: Editable) {
            val newText = s.toString()
            if (newText != null) {
                isEditing = true
                mViewModel.setEditingWayPointInfo(newText,addressType,indexOfContainer,isEditing)
                mViewModel.clearEditingWayPointInfo(input_way_point.getText()?.trim()?.toString())
            }
        }
    }

    /**
     * 数据资源
     */
    fun setData(
        wayPointInfo: RpcPoiBaseInfo?,
        addressType: Int,
        wayPointIndex: Int = 0,
        isSetImageResource: Boolean = false
    ) {

        // Removing the watcher and focus listener first keeps the setText calls in the private
        // setData from reaching the view model.
        input_way_point?.let {
            it?.let {
                it.onFocusChangeListener = null
                it.removeTextChangedListener(wayPointTextWatcher)
            }
        }

        setData(wayPointInfo)


        setClearIconVisible(false)

        // Added after the text is set, so only later edits are reported.
        input_way_point.addTextChangedListener(wayPointTextWatcher)
        if (isSetImageResource&&addressType>0) {
            this.addressType = addressType
            if (addressType == 5) {
                setWayPointHint(wayPointIndex)

                icon_way_point_search.setEnabled(true)
                // Only the way-point type keeps the icon enabled, so its click reaches the delete
                // listener; the start and end branches disable the icon.
                icon_way_point_search.setImageResource(R.drawable.address_search_way_point_delete_icon)
            } else if (addressType == 1) {
                input_way_point.setHint(getResources().getString(R.string.address_search_start))
                icon_way_point_search.setEnabled(false)
                icon_way_point_search.setImageResource(R.drawable.address_search_start)
                // Only the start type hides the connecting line.
                way_point_line.visibility = View.GONE

            } else if (addressType == 2) {
                input_way_point.setHint(getResources().getString(R.string.address_search_end))
                icon_way_point_search.isEnabled = false
                icon_way_point_search.setImageResource(R.drawable.poi_one_address_search_end)
            }
        }
        // The focus listener returns only in a posted runnable, after the current setData call has
        // finished.
        this.post {
            input_way_point?.let {
                it.onFocusChangeListener = focusChangeListener
            }
        }

    }

    /**
     * 删除键按下时标记为正在编辑并清除编辑中的途经点信息
     */
    private val keyListener: View.OnKeyListener = View.OnKeyListener { _, keyCode, _ ->
        if (keyCode == 67) {
            // keyCode 67 is Android's KEYCODE_DEL. The trimmed remaining text is passed to
            // clearEditingWayPointInfo.
            isEditing = true
            mViewModel.clearEditingWayPointInfo(input_way_point?.getText()?.trim()?.toString())
        }
        // Returning false lets the EditText still handle the key, so deletion happens as usual.
        false
    }

    /**
     * 获取焦点时标记为正在编辑的途经点
     */
    private val focusChangeListener: View.OnFocusChangeListener =
        View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Gaining focus marks this index as the editing point with empty text and editing
                // set to true.
                mViewModel.setEditingWayPointInfo(
                    "",
                    addressType,
                    indexOfContainer,
                    true
                )
            }
        }


    /**
     * On the keyboard search action, the current text is sent to queryDelay, the keyboard is
     * hidden, and the same text goes to queryAction with "search". Returning false leaves default
     * editor handling in place.
     */
    private val editorActionListener: TextView.OnEditorActionListener =
        TextView.OnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 软键盘搜索点击

                /**
                 * 走业务搜索
                 */
                mViewModel.queryDelay(input_way_point?.getText()?.toString())
                // 隐藏输入框
                context?.let {
                    PoiSelectUtils.hideInputWindow(it, v)
                }

                input_way_point?.getText()?.let {
                    mViewModel.queryAction(
                        it.toString(),
                        "search"
                    )
                }
            }
            false
        }

    companion object {
        const val TAG = "SearchAddressWayPointItem"
    }

}
