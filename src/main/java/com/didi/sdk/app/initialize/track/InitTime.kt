/*
 * Holds cold-start timestamps for the startup report.
 */
package com.didi.sdk.app.initialize.track

import androidx.annotation.Keep

@Keep
class InitTime {
    var startTime: Long = 0      // 冷启动开始时间
    var startUptimeMillis: Long = 0      // 冷启动开始时间 SystemClock.uptimeMillis()
    var endTime: Long = 0        // 冷启动结束时间
    /**
     * The getter ignores the stored value and returns endTime minus startTime; for example, 1000
     * and 1600 give 600.
     */
    var totalTime: Long = 0
        get() = endTime - startTime

    fun clear() {
        startTime = 0
        endTime = 0
        totalTime = 0
    }
}
