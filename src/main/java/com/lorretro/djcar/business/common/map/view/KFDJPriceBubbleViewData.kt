package com.lorretro.djcar.business.common.map.view

/** 气泡数据类 */
data class KFDJPriceBubbleViewData(
    /** 小价格图 */
    val priceIcon: String?,
    /** 大价格图 */
    val bigPriceIcon: String?,
    /** 气泡点击跳转的详情链接 */
    val priceLink: String?,

    val price: CharSequence?,
    val msgContent: String?,

    val ruleText: String?,
    val ruleLink: String?
)
