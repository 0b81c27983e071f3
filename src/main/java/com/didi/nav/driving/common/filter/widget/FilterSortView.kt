/*
 * A filter tab that shows a filter's title with either an arrow or a count of selected values, and
 * opens a dropdown below itself. setData stores the single or multiple choice mode, and
 * showPopView creates the matching popup on first use and reuses it after that. close, isOpened
 * and restorePopView branch on that stored mode, so setData or showPopView must run first for them
 * to reach the right popup. While a popup is shown, the title and arrow use filterStyle's selected
 * look, and dismissing it sets them back to fixed resources and notifies the OnFilterViewListener.
 * A single-choice pick rewrites both the tab title and the item's name, and keeps the old title so
 * restoreSelectedInfo can put it back.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.FilterStyle
import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener
import com.didi.nav.driving.common.filter.interfaces.OnFilterViewListener
import com.didi.nav.driving.common.filter.widget.pop.FilterMultiplePop
import com.didi.nav.driving.common.filter.widget.pop.FilterSinglePop
import com.didi.address.util.PoiSelectUtils
import com.didi.nav.driving.common.util.UiUtils
import com.sdk.poibase.model.search.FilterItemInfo

class FilterSortView : FrameLayout {

    /**
     * Every constructor ends in initView, so the child views exist before any setter runs; the
     * findViewById calls elsewhere rely on this.
     */
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Created by showPopView on the first single-choice open and kept for later opens.
     */
    var popView: FilterSinglePop? = null
    var multiplePopView: FilterMultiplePop? = null
    /**
     * Set by setData; it defaults to single, so before setData the single-popup path is taken.
     */
    private var multiChoice = POP_TYPE_SINGE
    /**
     * Title text saved just before a single-choice pick replaces it; it stays blank until the
     * first pick, and restoreSelectedInfo ignores it while blank.
     */
    private var lastSelectedName = ""
    /**
     * Drop offset in dp for the single-choice popup, converted to pixels when the popup is shown.
     */
    private var popYLocation = POP_Y_LOCATION
    /**
     * Colors and icons for the opened state; the defaults apply unless this is replaced before
     * showPopView.
     */
    var filterStyle =
        FilterStyle()

    private fun setDrawable(resId: Int) {
        findViewById<ImageView>(R.id.iv_arrow).let {
            it.background = ContextCompat.getDrawable(
                context,
                resId
            )
        }
    }

    /**
     * Only for multiple choice: counts selected values and shows the count in place of the arrow.
     * For example, three selected out of five shows "3" and hides the arrow; zero selected, or a
     * null valueList, hides the count and shows the arrow.
     */
    private fun setFilterCount(filterItemInfo: FilterItemInfo) {
        if (filterItemInfo.multiChoice != POP_TYPE_MULTI) return
        var count = 0
        filterItemInfo.valueList?.forEach {
            if (it.selected) {
                count++
            }
        }
        if (count > 0) {
            findViewById<TextView>(R.id.tv_filter_num).apply {
                text = count.toString()
                visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_filter_num).apply {
                visibility = View.GONE
            }
            findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
        }
    }

    private fun setTitleTextColor(resId: Int) {
        findViewById<TextView>(R.id.tv_title).setTextColor(
            ContextCompat.getColor(
                context,
                resId
            )
        )
    }

    /**
     * Inflates the layout into this view and asks a horizontal LinearLayout parent for an equal
     * share of width (zero width, weight 1), centered horizontally.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(
            R.layout.address_search_choose_view,
            this
        )
        val lp = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1.0f
        )
        lp.gravity = Gravity.CENTER_HORIZONTAL
        layoutParams = lp
    }

    /**
     * 关闭那弹窗
     */
    fun close() {
        // Does nothing when the popup for the current mode has not been created.
        when (multiChoice) {
            POP_TYPE_SINGE -> {
                popView?.closePop()
            }
            POP_TYPE_MULTI -> {
                multiplePopView?.closePop()
            }
        }
    }

    /**
     * 判断筛选item是否在打开的状态
     */
    fun isOpened(): Boolean {
        // Returns false while the popup for the current mode does not exist; showPopView is what
        // sets isOpened to true.
        return when (multiChoice) {
            POP_TYPE_SINGE -> {
                popView?.isOpened ?: false
            }
            POP_TYPE_MULTI -> {
                multiplePopView?.isOpened ?: false
            }
            else -> false
        }
    }

    /**
     * 重置多选弹窗上次的选择状态
     */
    fun resetLastSelectedState() {
        multiplePopView?.resetLastSelectedState()
    }

    /**
     * 恢复弹窗上次的选择状态
     */
    fun restorePopView() {
        when (multiChoice) {
            POP_TYPE_SINGE -> {
                restoreSelectedInfo()
            }
            POP_TYPE_MULTI -> {
                multiplePopView?.let {
                    // The badge shows the popup's last committed count rather than the current
                    // item data, and then the popup rolls back its own selection.
                    val selectedNum = it.lastSelectedNum()
                    if (selectedNum > 0) {
                        findViewById<TextView>(R.id.tv_filter_num).apply {
                            text = selectedNum.toString()
                            visibility = View.VISIBLE
                        }
                        findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_filter_num).apply {
                            visibility = View.GONE
                        }
                        findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
                    }
                    it.restoreLastSelectedInfo()
                }
            }
        }
    }

    /**
     * Single-choice rollback: the popup restores its selected index, and the title goes back to
     * the text saved before the last pick, unless none was saved.
     */
    fun restoreSelectedInfo() {
        popView?.restoreSelectedIndex()
        if (lastSelectedName.isNotBlank()) {
            findViewById<TextView>(R.id.tv_title).text = lastSelectedName
        }
    }

    /**
     * Sets the title and the mode; call this before close, isOpened or restorePopView, which all
     * branch on the stored mode.
     */
    fun setData(filterItemInfo: FilterItemInfo) {
        val tvTitle =
            findViewById<TextView>(R.id.tv_title)
        tvTitle.text = filterItemInfo.name
        multiChoice = filterItemInfo.multiChoice
        setFilterCount(filterItemInfo)
    }

    /**
     * 控制下箭头的显示隐藏
     */
    fun setDownArrowVisible(isVisible: Boolean) {
        findViewById<ImageView>(R.id.iv_arrow).visibility = if (isVisible) View.VISIBLE
        else View.GONE
    }

    /**
     * Only the single-choice popup uses this value; it is in dp.
     */
    fun setPopYLocation(yLoc: Float) {
        popYLocation = yLoc
    }

    fun setTitleTextSize(size: Float) {
        val tvTitle =
            findViewById<TextView>(R.id.tv_title)
        tvTitle.textSize = size
    }

    fun showPopView(
        onFilterView: OnFilterViewListener,
        filterItemInfo: FilterItemInfo,
        paramName: String,
        maxLevel: Int,
        showName: String,
        onFilterSelectedListener: OnFilterSelectedListener
    ) {
        // Hides the soft keyboard before the dropdown appears, then switches to the opened look
        // and notifies the listener.
        PoiSelectUtils.hideInputWindow(context, this)
        setTitleTextColor(filterStyle.filterLabelTextSelectedColor)
        setDrawable(filterStyle.filterUpArrowIcon)
        onFilterView.onShowFilterView()
        // Title fallback used when neither the picked item nor its parent is showable; if the
        // filter itself is showable, its own name wins over showName.
        var displayName = showName
        if (filterItemInfo.showAble) {
            displayName = filterItemInfo.name
        }
        when (filterItemInfo.multiChoice) {
            POP_TYPE_SINGE -> {
                // The popup, its dismiss listener and the selection callback are set up only once.
                // They keep the onFilterView, filterItemInfo and displayName of this first call,
                // and later calls only push new value data.
                if (popView == null) {
                    popView = FilterSinglePop(context)
                    popView?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            setTitleTextColor(R.color.dolphin_common_dialog_exit_text_color)
                            setDrawable(R.drawable.address_search_filter_down_arrow)
                            onFilterView.onCloseFilterView()
                        }
                    })
                    val popRootView = popView?.contentView!!
                    val llFilterContainer =
                        popRootView.findViewById<LinearLayout>(R.id.ll_filter_container)
                    // Starts from an empty container and component list, then setData fills them
                    // from valueList, starting at level 1 and going up to maxLevel.
                    llFilterContainer.removeAllViews()
                    popView?.clearComponentList()
                    val backgroundColor =
                        ContextCompat.getColor(context, R.color.dolphin_common_filter_bg)
                    popView?.originDataList = filterItemInfo.valueList
                    popView?.setData(
                        filterItemInfo.valueList, context, backgroundColor,
                        paramName, maxLevel, 1, onFilterSelectedListener,
                        object : FilterSelectedListener {
                            override fun onUpdateInfo(
                                itemData: FilterItemInfo,
                                parentSelectedData: FilterItemInfo?
                            ) {
                                // Saves the current title so restoreSelectedInfo can bring it
                                // back. The new name is the picked item's name if it is showable,
                                // else its parent's name if that is showable, else displayName;
                                // the chosen name is also written into filterItemInfo.name.
                                lastSelectedName =
                                    findViewById<TextView>(R.id.tv_title).text.toString()
                                if (itemData.showAble) {
                                    filterItemInfo.name = itemData.name
                                    findViewById<TextView>(R.id.tv_title).text = itemData.name
                                } else if (parentSelectedData != null && parentSelectedData.showAble) {
                                    filterItemInfo.name = parentSelectedData.name
                                    findViewById<TextView>(R.id.tv_title).text =
                                        parentSelectedData.name
                                } else {
                                    filterItemInfo.name = displayName
                                    findViewById<TextView>(R.id.tv_title).text = displayName
                                }
                            }
                        }, filterStyle = filterStyle
                    )
                } else {
                    popView?.updateComponentData(filterItemInfo.valueList)
                }
                popView?.apply {
                    // isOpened is set here by hand, before the popup is anchored below this view
                    // at popYLocation converted from dp.
                    isOpened = true
                    showAsDropDown(this@FilterSortView, 0, UiUtils.dip2px(context, popYLocation))
                }
            }
            POP_TYPE_MULTI -> {
                if (multiplePopView == null) {
                    multiplePopView = FilterMultiplePop(context)
                    // initData runs only when the popup is created; every open after that calls
                    // updateData with the current valueList.
                    multiplePopView?.initData(filterItemInfo, context, paramName, onFilterSelectedListener)
                    multiplePopView?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            setTitleTextColor(R.color.dolphin_common_dialog_exit_text_color)
                            setDrawable(R.drawable.address_search_filter_down_arrow)
                            // On dismiss, the count badge is recounted from the selected flags of
                            // the item held since creation.
                            setFilterCount(filterItemInfo)
                            onFilterView.onCloseFilterView()
                        }
                    })
                }
                multiplePopView?.let {
                    it.updateData(filterItemInfo.valueList)
                    it.isOpened = true
                }
                // The multiple-choice popup drops by the fixed POP_Y_LOCATION, not popYLocation.
                multiplePopView?.showAsDropDown(this, 0, UiUtils.dip2px(context, POP_Y_LOCATION))
            }
        }
    }

    /**
     * The single-choice popup calls this with the picked item and, when there is one, its parent,
     * so the tab can choose a title.
     */
    interface FilterSelectedListener {
        fun onUpdateInfo(itemData: FilterItemInfo, parentSelectedData: FilterItemInfo?)
    }

    companion object {
        /**
         * Values compared with FilterItemInfo.multiChoice. Any other value matches no branch:
         * close and restorePopView do nothing, isOpened returns false, and showPopView applies the
         * opened look and notifies the listener but shows no popup.
         */
        const val POP_TYPE_SINGE = 0
        const val POP_TYPE_MULTI = 1
        /**
         * Default drop offset in dp.
         */
        const val POP_Y_LOCATION = 14f
    }
}
