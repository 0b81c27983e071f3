@file:JvmName("HighLightingViewKt")

package com.zenvinia.onecar.lorretro.component.estimatecard.view.guide

import com.zenvinia.sdk.dpToPx

/**
 * 视图的配置相关常量
 */

/**
 * 引导箭头的高度
 */
internal val ARROW_OFFSET = dpToPx(4).toInt()

/**
 * 气泡的高度
 */
internal val BUBBLE_HEIGHT = dpToPx(105).toInt()
