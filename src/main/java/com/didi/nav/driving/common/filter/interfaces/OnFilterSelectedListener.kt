package com.didi.nav.driving.common.filter.interfaces

import com.sdk.poibase.model.search.FilterItemInfo

/** Told which filter value(s) the user picked under a parameter name. */
interface OnFilterSelectedListener {
    fun onSingleSelected(paramName: String, itemData: FilterItemInfo)

    fun onMultipleSelected(paramName: String, dataList: ArrayList<FilterItemInfo>, displayLabelText: String? = null)
}
