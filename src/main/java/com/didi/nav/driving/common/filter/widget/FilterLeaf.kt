/*
 * Last column of the filter chain: it never has a child, and choosing a row just marks it as both
 * selected and current in its own adapter.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.util.AttributeSet

import com.sdk.poibase.model.search.FilterItemInfo

class FilterLeaf : FilterComponent {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun getNextLevel(): FilterComponent? {
        return null
    }

    override fun hasNextLevel(): Boolean {
        return false
    }

    override fun choose(position: Int, itemData: FilterItemInfo, parent: FilterComponent?) {
        filterAdapter?.apply {
            selectedIndex = position
            currentIndex = position
            // 通知当前层刷新选中状态
            notifyDataSetChanged()
        }

    }

    /**
     * A leaf has no child column, so any child added here is ignored.
     */
    override fun addNextLevel(child: FilterComponent) {

    }
}
