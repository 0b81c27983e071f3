/*
 * Converts between hour/minute integers and "HH:mm" strings with a default-locale
 * SimpleDateFormat, returning null instead of throwing on any failure.
 */
package com.sdk.address.util

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object TimeUtil {
    /**
     * 转换时分为 HH:mm 字符串
     */
    fun convertTimeHM2Str(hourOfDay: Int, minute: Int): String? {
        return try {
            val calendar = Calendar.getInstance()
            // Calendar is lenient by default, so out-of-range values roll over, e.g. hour 10 with
            // minute 75 formats as 11:15.
            calendar[Calendar.HOUR_OF_DAY] = hourOfDay
            calendar[Calendar.MINUTE] = minute
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
            sdf.format(calendar.time)
        } catch (ex: Throwable) {
            null
        }
    }

    fun convertTimeStr2HM(time: String): IntArray? {
        if (TextUtils.isEmpty(time)) return null
        return try {
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
            // The parsed date is read back through a Calendar in the default time zone to give the
            // two-element array of hour and minute.
            val date = sdf.parse(time) ?: return null
            val hourMinute = IntArray(2)
            val calendar = Calendar.getInstance()
            calendar.time = date
            hourMinute[0] = calendar[Calendar.HOUR_OF_DAY]
            hourMinute[1] = calendar[Calendar.MINUTE]
            hourMinute
        } catch (ex: Throwable) {
            null
        }
    }
}
