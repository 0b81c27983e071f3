package com.sdk.address.address.confirm.search.page.map

import com.didi.common.map.model.LatLng

/**
 * 地图marker的点击事件监听
 */
interface OnMapMarkerClickListener {
    /**
     * 点击marker的小图标
     * @param tag marker的tag
     */
    fun onMapMarkerIconClick(tag: String?, searchPoiDataPair: SearchPoiDataPair)

    /**
     * 点击marker的气泡
     * @param tag
     */
    fun onMapMarkerBubbleClick(tag: String?, searchPoiDataPair: SearchPoiDataPair)

    /**
     * 更新地图点的位置
     * @param position
     */
    fun onMapMarkerUpdate(position: LatLng)
}
