/*
 * Returns now plus earliestDelta minutes (10 if null), rounded up to a five-minute mark, and
 * caches the result in defaultTime.
 */
package com.lorretro.sfcar.business.estimate.estimateform.util

object ParamUtil {

    private const val MIN_TIME = 1000 * 60
    private const val FIVE_TIME = MIN_TIME * 5L
    var defaultTime: Long = 0L

    /**
     * 使用默认的调度时间
     */
    @JvmStatic
    fun getDefaultTime(earliestDelta: Int?): Long {
        var selectTime = System.currentTimeMillis() + (earliestDelta ?: 10) * MIN_TIME
        val remainder = selectTime % FIVE_TIME
        // A time less than one minute past a mark stays as it is; e.g. 3 minutes past a mark moves
        // up 2 minutes.
        if (remainder >= MIN_TIME) {
            selectTime = selectTime + FIVE_TIME - remainder
        }
        defaultTime = selectTime
        return selectTime
    }

}
