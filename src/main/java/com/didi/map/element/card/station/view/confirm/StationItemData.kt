/*
 * Holds one station list row's function area, point data and mutable selection flag, which the
 * adapter toggles and the view holder reads when binding.
 */
package com.didi.map.element.card.station.view.confirm

import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.poi.StationV3FunctionArea

data class StationItemData (
    var functionArea: StationV3FunctionArea?,
    var rpcPoi: RpcPoi?,
    var isSelected: Boolean,
)
