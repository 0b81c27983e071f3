/*
 * Builds a row of filter tabs, one FilterSortView per filter item, and coordinates their popups.
 * setToolBarData must run first, because every other method walks the children and casts each one
 * to FilterSortView. Each child is tagged with its item's paramName, which resetLastSelectedState
 * and restoreData use to find the single tab to act on. Clicking a tab toggles its popup and
 * closes the others. The shared FilterPopConfig.popStyle is set just before a popup is shown, so
 * the popup can style itself.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener
import com.didi.nav.driving.common.filter.interfaces.OnFilterViewListener
import com.didi.nav.driving.common.filter.widget.pop.FilterPop
import com.sdk.poibase.model.search.FilterItemInfo

class ToolBarView : LinearLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr)

    /**
     * 设置toolbar数据
     */
    fun setToolBarData(barList: ArrayList<FilterItemInfo?>? = null, onFilterSelectedListener: OnFilterSelectedListener, onFilterView: OnFilterViewListener, popStyle: String = FilterPop.STYLE_NORMAL) {
        // Views are appended and existing children are never removed. A null entry is skipped but
        // still uses up an index, so index is the position in barList.
        barList?.forEachIndexed { index, bar ->
            bar ?: return@forEachIndexed
            val toolBarItemView = FilterSortView(context)
            toolBarItemView.tag = bar.paramName
            toolBarItemView.setData(bar)
            toolBarItemView.setOnClickListener {
                if (toolBarItemView.isOpened()){
                    toolBarItemView.close()
                }else{
                    closePopViews(index)
                    // This is a global value. Assigning it before showPopView lets a popup built
                    // afterwards pick up this toolbar's style, as FilterMultiplePop does in
                    // initData.
                    FilterPopConfig.popStyle = popStyle
                    toolBarItemView.showPopView(onFilterView, bar, bar.paramName, bar.maxLevel, bar.name, onFilterSelectedListener)
                }
            }
            addView(toolBarItemView)
        }
    }

    /**
     * 设置条目是否可以点击
     */
    fun setItemClickable(isClickable:Boolean){
        if (childCount <= 0) return
        repeat(childCount){
            (getChildAt(it) as FilterSortView).isClickable = isClickable
        }
    }

    /**
     * 关闭所有弹窗
     */
    fun closePopViews(position: Int = -1) {
        // With the default of -1, no child index matches, so the popup of every child is closed.
        if (childCount <= 0) return
        repeat(childCount) {
            if (position != it) {
                val innerCategoryLayout = getChildAt(it) as FilterSortView
                innerCategoryLayout.close()
            }
        }
    }

    /**
     * 重置上一次选中状态
     */
    fun resetLastSelectedState(paramName: String) {
        if (childCount <= 0) return
        repeat(childCount) {
            val innerCategoryLayout = getChildAt(it) as FilterSortView
            if (innerCategoryLayout.tag == paramName) {
                innerCategoryLayout.resetLastSelectedState()
                return
            }
        }
    }

    /**
     * 恢复上一次选中信息
     */
    fun restoreData(paramName: String) {
        if (childCount <= 0) return
        repeat(childCount) {
            val innerCategoryLayout = getChildAt(it) as FilterSortView
            if (innerCategoryLayout.tag == paramName) {
                innerCategoryLayout.restorePopView()
                return
            }
        }
    }
}
