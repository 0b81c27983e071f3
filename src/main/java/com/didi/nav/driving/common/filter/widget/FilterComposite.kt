/*
 * A column that has a child column: choosing a row marks it current here and reloads the child
 * with that row's valueList.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.util.AttributeSet

import com.sdk.poibase.model.search.FilterItemInfo

class FilterComposite : FilterComponent {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun getNextLevel(): FilterComponent? {
        return nextLevelComponent
    }

    override fun hasNextLevel(): Boolean {
        return nextLevelComponent != null
    }

    override fun choose(position: Int, selectedData: FilterItemInfo, parent: FilterComponent?) {
        val dataList = getDataList()
        // Out-of-range positions, a missing list or a null row leave both columns unchanged.
        if (dataList == null || dataList.isEmpty() || position < 0 || position >= dataList.size || dataList[position] == null) {
            return
        }

        filterAdapter?.apply {
            currentIndex = position
            // 通知当前层刷新选中状态
            notifyDataSetChanged()
        }

        // Nothing happens when there is no child column or child adapter. This column's
        // selectedIndex is left untouched, unlike in FilterLeaf.choose.
        getNextLevel()?.filterAdapter?.setNewData(dataList[position]?.valueList, -1)
    }

    override fun addNextLevel(child: FilterComponent) {
        this.nextLevelComponent = child
    }
}
