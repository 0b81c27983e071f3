package com.zenvinia.driver.orderselector.model

/**
 * 排序类型
 */
data class OrderSelectorSortInfo(
    val list: ArrayList<OrderSelectorSortType> = arrayListOf(),
    var isListDirty: Boolean = false,
    var isSelectChanged: Boolean = false
)
