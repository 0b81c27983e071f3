/*
 * Click handler that FilterSinglePop.setData attaches to each level's adapter. onItemClick reports
 * the item through onSelected and lets the component react with choose. When the item has no
 * children, it also notifies OnFilterSelectedListener, copies each level's currentIndex into
 * selectedIndex and closes the pop.
 */
package com.didi.nav.driving.common.filter.widget.pop

import com.didi.nav.driving.common.filter.interfaces.OnFilterItemListener
import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener
import com.didi.nav.driving.common.filter.widget.FilterComponent
import com.didi.nav.driving.common.filter.widget.FilterSortView
import com.sdk.poibase.model.search.FilterItemInfo

//item点击回调中做的事件
class FilterSinglePopItemListener(val pop: FilterSinglePop, val isComposite: Boolean, val component: FilterComponent, val parent: FilterComponent?, val listener: OnFilterSelectedListener?, val paramName: String, val selectedListener: FilterSortView.FilterSelectedListener) : OnFilterItemListener {

    override fun onItemClick(position: Int, itemData: FilterItemInfo) {
        onSelected(position, itemData)

        //itemChoose的回调
        if (isComposite) {
            component.choose(position, itemData)
        } else {
            //leaf
            component.choose(position, itemData, parent)
        }

        //叶子element的点击事件 不继续向下
        if (itemData.valueList.isNullOrEmpty()) {
            listener?.onSingleSelected(paramName, itemData)
            // Commits every level's current position as its selected one before the pop closes.
            pop.componentList.forEach { component ->
                component.filterAdapter?.selectedIndex = component.filterAdapter!!.currentIndex
            }
            pop.closePop()
        }
    }

    /**
     * For an item with showAble false, clicked in the second of exactly two levels, parentInfo is
     * the parent level's item at its adapter's currentIndex, after a bounds check; otherwise it
     * stays null. Only items without children reach onUpdateInfo.
     */
    override fun onSelected(selectedIndex: Int, itemData: FilterItemInfo) {
        var parentInfo: FilterItemInfo? = null
        if (!itemData.showAble) {
            val componentList = pop.componentList
            if (2 == componentList.size && component.currLevel == componentList.size) {
                val parentComponent = componentList[component.currLevel - 2]
                val parentList = parentComponent.getDataList()
                val parentAdapter = parentComponent.filterAdapter
                if (parentAdapter != null && !parentList.isNullOrEmpty()
                    && parentAdapter.currentIndex >= 0 && parentAdapter.currentIndex < parentList.size
                ) {
                    parentInfo = parentList[parentAdapter.currentIndex]
                }
            }
        }
        if (itemData.valueList.isNullOrEmpty()) {
            selectedListener.onUpdateInfo(itemData, parentInfo)
        }
    }
}
