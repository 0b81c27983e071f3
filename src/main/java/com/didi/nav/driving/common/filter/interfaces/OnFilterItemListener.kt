package com.didi.nav.driving.common.filter.interfaces

import com.sdk.poibase.model.search.FilterItemInfo

/** Told when an item of a filter list is clicked, and when it becomes the selected one. */
interface OnFilterItemListener {
    fun onItemClick(position: Int, itemData: FilterItemInfo)

    fun onSelected(selectedIndex: Int, itemData: FilterItemInfo)
}
