package com.zenvinia.driver.orderselector.model

import com.zenvinia.driver.orderselector.OrderSelectorConstants

/**
 * createDefault passes both arguments, so these defaults never recurse into it.
 */
class AutoRefreshState(
    var interval: Long = createDefault().interval,
    val descSuffix: String = createDefault().descSuffix
) {

    private var refreshState = 0

    fun setRefreshState(refreshState: Int) {
        this.refreshState = refreshState
    }

    companion object {
        fun createDefault() = AutoRefreshState(30, OrderSelectorConstants.defaultDescSuffix())
    }
}
