/*
 * Makes copies of filter option models. copyFilterItemInfo builds a new FilterItemInfo field by
 * field and fills its valueList with clone() of each child. copyFilterList applies clone() to each
 * element of a whole list.
 */
package com.didi.nav.driving.common.util

import com.sdk.poibase.model.search.FilterItemInfo

object DataUtil {

    fun copyFilterItemInfo(filterItemInfo: FilterItemInfo): FilterItemInfo {
        val filterInfo = FilterItemInfo()
        filterInfo.name = filterItemInfo.name
        filterInfo.extend = filterItemInfo.extend
        filterInfo.selected = filterItemInfo.selected
        filterInfo.showAble = filterItemInfo.showAble
        filterInfo.paramName = filterItemInfo.paramName
        filterInfo.maxLevel = filterItemInfo.maxLevel
        filterInfo.multiChoice = filterItemInfo.multiChoice

        val valueList = filterItemInfo.valueList
        // A null or empty source valueList is not copied, so the copy keeps whatever valueList a
        // fresh FilterItemInfo starts with.
        if (!valueList.isNullOrEmpty()) {
            val valueData = ArrayList<FilterItemInfo>()
            filterItemInfo.valueList.forEach { valueData.add(it.clone()) }
            filterInfo.valueList = valueData
        }
        return filterInfo
    }

    fun copyFilterList(dataList: ArrayList<FilterItemInfo>?): ArrayList<FilterItemInfo>? {
        // Both null and empty input give null, not an empty list, so callers must handle null.
        if (dataList.isNullOrEmpty()) return null
        val newFilter = ArrayList<FilterItemInfo>()
        dataList.forEach { newFilter.add(it.clone()) }
        return newFilter
    }
}
