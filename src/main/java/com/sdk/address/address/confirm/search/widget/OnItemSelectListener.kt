/*
 * Callbacks for picking an address from a list, with tracking data and indexes, or for choosing on
 * the map.
 */
package com.sdk.address.address.confirm.search.widget

import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

interface OnItemSelectListener {
    fun onItemSelected(isRec: Boolean, address: RpcPoi, trackParameterForChild: RpcRecSug.TrackParameterForChild?, position: Int, subIndex: Int)
    fun onMapChooseClicked()
}
