/*
 * Flags clicks that come too soon after the previous one.
 */
package com.dalterio.sdk.safetyguard.util

import kotlin.jvm.JvmStatic

object ClickUtil {

    private const val delayTime = 400L
    private var lastClickTime = 0L

    @JvmStatic
    fun isFastDoubleClick() : Boolean{
        val currentTime = System.currentTimeMillis()
        // The time is stored even for a fast click, so steady tapping every 300 ms keeps returning
        // true.
        val isFast = currentTime - lastClickTime < delayTime
        lastClickTime = currentTime
        return isFast
    }
}
