package com.didichuxing.commercial.commom

/**
 * 广告位配置
 */
data class AdPositionConfig(
    val posId: String,
    val adType: AdType,
    val adPlatform: String = "youlianghui", // youlianghui、adset
    val width: Int = 0,
    val height: Int = 0
)
