package com.sdk.address.address.bottom.bean

import com.sdk.poibase.model.poi.AddressAttribute

/**
 * 地址块标题栏header信息
 */
data class SfcRecBlockTitleInfo(
    var title: String? = null,
    var icon: String? = null,
    var contentAttrs:ArrayList<AddressAttribute>?= null,
    var backgroundColor: String? = null,
    var rightContent: String? = null,
    var jumpUrl:String? = null//跳转Url
)
