/*
 * Callback contract reporting either a selected point of interest or a selected text string.
 */
package com.sdk.address.waypointV6.widget

import com.sdk.poibase.model.RpcPoi

interface OnAddressSelectedListener {
    /**
     * 搜索地址选中回调
     */
    fun onPoiSelected(item: RpcPoi, sourceType: Boolean)

    fun onTextSelected(content: String)
}
