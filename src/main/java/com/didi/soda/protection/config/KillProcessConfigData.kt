/*
 * Groups the four kill-process settings. The defaults are the same in the field initializers and
 * in createDefaultData, and equality compares all four fields.
 */
package com.didi.soda.protection.config

import com.google.gson.annotations.SerializedName

class KillProcessConfigData {

    companion object {
        fun createDefaultData(): KillProcessConfigData {
            return KillProcessConfigData().apply {
                toggle = 1
                limitTime = 5000L
                levelTimes = 5
                execTimes = 1
            }
        }
    }

    /* 保护进程拉起 */
    @SerializedName("toggle")
    var toggle = 1

    @SerializedName("limitTime")
    var limitTime = 5000L

    @SerializedName("levelTimes")
    var levelTimes = 5

    @SerializedName("execTimes")
    var execTimes = 1

    /**
     * Only toggle exactly 1 counts as on; any other value reads as off.
     */
    fun isToggle() = toggle == 1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as KillProcessConfigData

        if (toggle != other.toggle) return false
        if (limitTime != other.limitTime) return false
        if (levelTimes != other.levelTimes) return false
        if (execTimes != other.execTimes) return false

        return true
    }

    /**
     * The defaults hash to 31*(31*(31*1 + 5000) + 5) + 1 = 4834947; limitTime is a Long, so its
     * own hashCode is used.
     */
    override fun hashCode(): Int {
        var result = toggle
        result = 31 * result + limitTime.hashCode()
        result = 31 * result + levelTimes
        result = 31 * result + execTimes
        return result
    }

}
