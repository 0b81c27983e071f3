/*
 * Drives the device vibrator, either for one span or as an on/off pattern that fills a total
 * duration. Both overloads fetch the vibrator service and do nothing if it is not a Vibrator.
 */
package com.didi.sdk.util

import android.content.Context
import android.os.Vibrator
import com.didi.sdk.apm.SystemUtils

object VibrateHelper {

    const val defaultValue = 0

    @JvmStatic
    @Deprecated("")
    fun vibrate(context: Context, millisecond: Long) {
        val service = SystemUtils.getSystemService(context, Context.VIBRATOR_SERVICE)
        if (service is Vibrator) {
            service.vibrate(millisecond)
        }
    }

    /** Vibrates on for [onMillis], off for [offMillis], repeatedly, for about [totalMillis] in all. */
    @JvmStatic
    fun vibrate(context: Context, totalMillis: Long, onMillis: Int, offMillis: Int) {
        val service = SystemUtils.getSystemService(context, Context.VIBRATOR_SERVICE)
        if (service !is Vibrator || onMillis <= 0 || totalMillis <= 0) {
            return
        }
        val pattern = ArrayList<Long>()
        // The first pattern entry is the delay before the first pulse.
        pattern.add(0L)
        var elapsed = 0L
        while (elapsed < totalMillis) {
            pattern.add(onMillis.toLong())
            elapsed += onMillis
            // Stops after an on segment, so the pattern never ends in a pause. With total 250, on
            // 100, off 50, the pattern is [0,100,50,100].
            if (elapsed >= totalMillis) break
            pattern.add(offMillis.toLong().coerceAtLeast(0L))
            elapsed += offMillis.coerceAtLeast(0)
        }
        // An index of -1 plays the pattern once, without repeating.
        service.vibrate(pattern.toLongArray(), -1)
    }

}
