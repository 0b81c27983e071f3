/*
 * Contract for strategies that render pages in greyscale, applied per application or per activity.
 */
package com.zenvinia.sdk.graystyle.strategy

import android.app.Activity
import android.app.Application

/**
 * 置灰策略
 */
interface GreyStyleStrategy {
    /**
     * 置灰方案适配入口
     */
    fun apply(app: Application)

    /**
     * 置灰方案适配入口
     */
    fun apply(activity: Activity)

    fun updateWhitePages(list: List<String>)
}
