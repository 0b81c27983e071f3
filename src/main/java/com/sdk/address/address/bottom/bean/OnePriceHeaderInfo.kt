/*
 * Holds a title, an icon string and an AddressAttribute, all required.
 */
package com.sdk.address.address.bottom.bean

import com.sdk.poibase.model.poi.AddressAttribute

data class OnePriceHeaderInfo(
    var title: String,
    var icon: String,
    var contentAttrs: AddressAttribute
)
