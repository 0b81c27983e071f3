/*
 * Holds one piece of a display name: its text, line limit and type code, plus either address
 * attributes or a tag. Each secondary constructor fills one of these and leaves the other as an
 * empty list or null.
 */
package com.sdk.address.address.bottom.view

import com.sdk.poibase.model.RpcPoiBaseInfoTag
import com.sdk.poibase.model.poi.AddressAttribute

const val ATTRIBUTE_TEXT = 1
const val TAG_TEXT = 2

/**
 * segType is a plain Int; nothing here checks that it equals ATTRIBUTE_TEXT or TAG_TEXT.
 */
data class DisplayNameSeg(
    val text: String,
    val displayNameAttributes: List<AddressAttribute>,
    val tagInfo: RpcPoiBaseInfoTag?,
    val lineLimit: Int,
    val segType: Int
) {

    constructor(
        displayName: String,
        displayNameAttributes: List<AddressAttribute>,
        lineLimit: Int,
        segType: Int
    ) : this(
        text = displayName,
        displayNameAttributes = displayNameAttributes,
        tagInfo = null,
        lineLimit = lineLimit,
        segType = segType
    )

    constructor(
        displayName: String,
        tagInfo: RpcPoiBaseInfoTag?,
        lineLimit: Int,
        segType: Int
    ) : this(
        text = displayName,
        displayNameAttributes = emptyList(),
        tagInfo = tagInfo,
        lineLimit = lineLimit,
        segType = segType
    )
}
