/*
 * Holds OnePriceInfo entries under one header, plus a nullable PoiSelectParam.
 */
package com.sdk.address.address.bottom.bean

import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.poi.OnePriceInfo

/**
 * Omitting infolist gives each instance its own new empty list.
 */
data class OnePriceCombinedInfo(
    var infolist: ArrayList<OnePriceInfo> = ArrayList(),
    var titleInfo: OnePriceHeaderInfo,
    var poiSelectParam: PoiSelectParam<*, *>?,
)
