/*
 * Carries an ETA in minutes and a distance in meters, and formats them for display. getFormatEta
 * splits the minutes into an EtaTime, while the two _2 methods turn each value into a display
 * string.
 */
package com.lorretro.sfcar.common.map.model

import androidx.annotation.Keep

import java.io.Serializable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

@Keep
data class KFSFCEtaDistance(var eta: Int = 0, var distance: Int = 0) : Serializable {

    /**
     * 返回eta 时间
     * day：天，不足1天为0
     * hour：小时，不足1小时为0
     * minute：分钟，少于60分钟取得是分钟 例如32 多于60分钟取得是 分钟/60余下的分钟 例如125 返回值 5
     */
    fun getFormatEta(): EtaTime {
        // Whole days are removed first, then whole hours. For example, eta 1565 gives day 1,
        // leaves 125, then gives hour 2 and minute 5. Values below 60, including negatives, pass
        // through unchanged as minutes.
        var minute: Int
        if (eta >= 60 * 24) {//超过24小时
            val day = (eta / 60 / 24)
            minute = eta - (60 * 24) * day
            val hour = minute / 60
            minute -= hour * 60
            return EtaTime(day = day, hour = hour, minute = minute)
        } else if (eta >= 60) {//超过60分钟
            minute = eta
            val hour = minute / 60
            minute -= hour * 60
            return EtaTime(day = 0, hour = hour, minute = minute)
        }
        minute = eta
        return EtaTime(day = 0, hour = 0, minute = minute)
    }

    /**
     * 格式化距离设置单位为公里
     */
    fun getDistance_2(): String {
        // Converts meters to kilometers. Anything under 0.1 km returns "0.0"; otherwise the value
        // keeps at most one decimal, so 2340 gives "2.3".
        val dis = distance * 1f / 1000
        if (dis < 0.1) {
            return "0.0"
        }
        val dft = DecimalFormat("0.#")
        val dfs = DecimalFormatSymbols()
        // Forces a dot separator so that locales using a comma still produce "2.3".
        dfs.decimalSeparator = '.'
        dft.decimalFormatSymbols = dfs
        return dft.format(dis.toDouble())
    }

    /**
     * 格式化到达时间，最小返回1分钟
     */
    fun getEta_2(): String {
        // Zero and negative ETAs also display as one minute.
        if (eta <= 1) {
            return "1"
        }
        return eta.toString()
    }
}
