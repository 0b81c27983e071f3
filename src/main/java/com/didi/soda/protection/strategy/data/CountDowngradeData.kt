/*
 * Holds per-strategy counters as a Gson-mapped record, with the hit count, last hit time and
 * downgrade time all starting at zero; SerializedName fixes the JSON keys.
 */
package com.didi.soda.protection.strategy.data

import com.google.gson.annotations.SerializedName

internal class CountDowngradeData {

    /**
     * 命中的总次数
     */
    @SerializedName("hitCount")
    var hitCount = 0

    /**
     * 命中时间
     */
    @SerializedName("hitTime")
    var hitTime = 0L

    /**
     * 降级时间
     */
    @SerializedName("downgradeTime")
    var downgradeTime = 0L

    override fun toString(): String {
        return "CountDowngradeData(hitCount=$hitCount, hitTime=$hitTime, downgradeTime=${downgradeTime})"
    }

}
