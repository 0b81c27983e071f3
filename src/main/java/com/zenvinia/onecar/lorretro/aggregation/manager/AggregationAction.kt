/*
 * Single action type, carrying a callback for refreshing play content.
 */
package com.zenvinia.onecar.lorretro.aggregation.manager

import com.zenvinia.onecar.base.compstate.ComponentAction

sealed class AggregationAction : ComponentAction {
    data class RefreshPlayContent(val callback: () -> Unit) : AggregationAction()
}
