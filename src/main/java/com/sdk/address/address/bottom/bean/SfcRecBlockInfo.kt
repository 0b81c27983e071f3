/*
 * Holds OnePriceInfo entries under a title, with a nullable PoiSelectParam and integer resType and
 * cardType.
 */
package com.sdk.address.address.bottom.bean

import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.poi.OnePriceInfo

/**
 * Only infoList has a default, a new empty list.
 */
data class SfcRecBlockInfo(
    var infoList: ArrayList<OnePriceInfo> = ArrayList(),
    var titleInfo: SfcRecBlockTitleInfo,
    var poiSelectParam: PoiSelectParam<*, *>?,
    var resType: Int,
    var cardType: Int
)
