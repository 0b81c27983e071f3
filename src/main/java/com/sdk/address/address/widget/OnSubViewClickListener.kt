/*
 * Callback for a click on a sub view, carrying a nullable RpcPoi and an Int feedfrom.
 */
package com.sdk.address.address.widget

import com.sdk.poibase.model.RpcPoi

interface OnSubViewClickListener {
    fun onItemClick(poi: RpcPoi?, feedfrom: Int)
}
