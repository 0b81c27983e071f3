/*
 * Detects rapid repeat clicks using one shared timestamp.
 */
package com.didi.casper.core.util

object CACasperUtils {

    var lastClickTime = 0L

    /**
     * 是否为快速连续点击
     * @return Boolean
     */
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        // A click within 500 ms of the last accepted one returns true and leaves the timestamp
        // unchanged.
        if (0L < timeD && timeD < 500) {
            return true
        }
        lastClickTime = time
        return false
    }
}
