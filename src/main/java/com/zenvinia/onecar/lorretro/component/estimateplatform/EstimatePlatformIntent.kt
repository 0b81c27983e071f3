/*
 * Defines the user events the estimate platform can raise as a closed set of ComponentIntent
 * cases.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform

import com.zenvinia.onecar.base.compstate.ComponentIntent

/**
 * 事件定义
 */
sealed class EstimatePlatformIntent : ComponentIntent {
    //1.点击再次试算
    data class EstimateRetryIntent(val isLogin: Boolean = false): EstimatePlatformIntent()
    data class ClickEmotion(val linkUrl: String?) : EstimatePlatformIntent()
}
