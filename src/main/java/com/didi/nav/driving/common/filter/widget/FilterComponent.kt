/*
 * Base for one column of a multi-level filter list. Each column is a scrolling list that setData
 * gives a vertical LinearLayoutManager and a FilterAdapter. Columns chain through
 * nextLevelComponent, and subclasses decide in choose how picking a row updates this column and
 * the next one. Styling is applied once, at construction, from the shared
 * FilterPopConfig.popStyle, so that value must be set before any column is created. onMeasure caps
 * each column's height.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.FilterStyle
import com.didi.nav.driving.common.filter.adapter.FilterAdapter
import com.didi.nav.driving.common.util.UiUtils
import com.didi.sdk.util.SystemUtil
import com.sdk.poibase.model.search.FilterItemInfo

abstract class FilterComponent : RoundRecycleView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Column that FilterComposite refreshes when a row here is chosen; null means there is no
     * child column.
     */
    var nextLevelComponent: FilterComponent? = null

    var filterAdapter: FilterAdapter? = null

    /**
     * Level passed to FilterAdapter. The card rounding in initStyle sees its initial value of 1,
     * because the init block runs after this initializer.
     */
    var currLevel: Int = 1

    init {
        initStyle()
    }

    fun getDataList(): ArrayList<FilterItemInfo>? {
        return filterAdapter?.dataList
    }

    fun initStyle() {
        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)

        when(FilterPopConfig.popStyle) {
            "normal" -> {
                setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            }

            "card" -> {
                if (currLevel == 1) {
                    setRoundRadius(0f, 0f, 0f, UiUtils.dip2px(context, 16f).toFloat())
                }
            }
        }

        overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }

    /**
     * Picks the child list for a column: the valueList of the first selected item, otherwise the
     * first item's valueList. For example, [A, B(selected, valueList=[x])] gives [x], and if B's
     * valueList is null it falls back to A's. Null or empty input gives null.
     */
    fun findNextLevelSelectedList(dataList: ArrayList<FilterItemInfo>?): ArrayList<FilterItemInfo>? {
        if (dataList != null && dataList.isNotEmpty()) {
            var nextLevelList: ArrayList<FilterItemInfo>? = null
            var selectedItem: FilterItemInfo? = null
            for (item in dataList) {
                if (item.selected) {
                    selectedItem = item
                    break
                }
            }
            if (selectedItem != null) {
                nextLevelList = selectedItem!!.valueList
            }

            if (nextLevelList == null && !dataList.isEmpty() && dataList[0] != null) {
                nextLevelList = dataList[0].valueList
            }

            return nextLevelList
        }

        return null
    }

    fun setData(dataList: ArrayList<FilterItemInfo>?, hasChildren: Boolean, filterStyle: FilterStyle = FilterStyle()) {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        filterAdapter = FilterAdapter(context, currLevel, hasChildren, dataList).apply {
            this.filterStyle = filterStyle
        }

        adapter = filterAdapter

        // Runs before updateData, which passes the adapter's selectedIndex on to setNewData.
        filterAdapter?.setNextLevelSelectedIndex(dataList)
        updateData(dataList)
    }


    fun updateData(data: ArrayList<FilterItemInfo>?) {
        // Does nothing until setData has created the adapter; the safe call skips evaluating the
        // argument.
        filterAdapter?.setNewData(data, filterAdapter!!.selectedIndex)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        SystemUtil.init(context)
        // The cap is the screen height minus 327dp, recomputed on every measure pass.
        val MAX_HEIGHT = SystemUtil.getScreenHeight() - UiUtils.dip2px(context, 327f)

        if (measuredHeight > MAX_HEIGHT) {
            setMeasuredDimension(widthMeasureSpec, MAX_HEIGHT)
        }
    }

    abstract fun getNextLevel(): FilterComponent?

    abstract fun choose(position: Int, itemData: FilterItemInfo, parent: FilterComponent? = null)

    abstract fun hasNextLevel(): Boolean

    abstract fun addNextLevel(child: FilterComponent)

}
