package com.zenvinia.onecar.business.map.view

import android.view.View

/**
 * 更优上车地气泡数据
 */
data class BetterDepartureBubbleViewData(
    val picUrl: String?,
    val picGuideUrl: String?,
    val picClickListener: View.OnClickListener,
    val title: String
)
