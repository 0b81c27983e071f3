/*
 * Pairs a candidate departure point with a selected flag, as one row of the departure list.
 */
package com.didi.map.synctrip.departure.ui.card

import com.sdk.poibase.model.RpcPoi

data class PoiAddress(
    var rpcPoi: RpcPoi?,
    var isSelected: Boolean
)
