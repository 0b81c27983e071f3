/*
 * Holds the crash-protection settings parsed from JSON by Gson, with defaults that
 * createDefaultData repeats, and compares configs field by field. The JSON key level1Times fills
 * levelXTimes, level2Times fills level1Times and level3Times fills level2Times.
 */
package com.didi.soda.protection.config

import com.google.gson.annotations.SerializedName

class SafeModeConfigData {
    /**
     * 是否开启 Crash 保护
     */
    @SerializedName("toggle")
    var toggle: Int = 1

    /**
     * 开启安全模式的时间差
     */
    @SerializedName("limitTime")
    var limitTime: Long = 10000L

    /**
     * 安全模式的层级次数
     */
    @SerializedName("level1Times")
    var levelXTimes: Int = 7

    /**
     * leve1 的次数
     */
    @SerializedName("level2Times")
    var level1Times: Int = 5

    /**
     * leve2 的次数
     */
    @SerializedName("level3Times")
    var level2Times: Int = 3

    /**
     * 需要清除的目录
     */
    @SerializedName("clearDirs")
    var clearDirs: List<String> = ArrayList()

    /**
     * 需要清除的文件
     */
    @SerializedName("clearFiles")
    var clearFiles: List<String> = ArrayList()

    /**
     * 不使用的防护策略名称
     */
    @SerializedName("strategyBlackList")
    var strategyBlackList: List<String> = ArrayList()

    /**
     * Equal only when both have the exact same runtime class and all eight fields match; the lists
     * compare by content, so two separately parsed configs with the same entries are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SafeModeConfigData

        if (toggle != other.toggle) return false
        if (limitTime != other.limitTime) return false
        if (levelXTimes != other.levelXTimes) return false
        if (level1Times != other.level1Times) return false
        if (level2Times != other.level2Times) return false
        if (clearDirs != other.clearDirs) return false
        if (clearFiles != other.clearFiles) return false
        if (strategyBlackList != other.strategyBlackList) return false

        return true
    }

    /**
     * Uses the same eight fields as equals, so equal objects always hash alike; for example,
     * toggle 1 then limitTime 10000 give 31 * 1 + 10000 = 10031.
     */
    override fun hashCode(): Int {
        var result = toggle
        result = 31 * result + limitTime.hashCode()
        result = 31 * result + levelXTimes
        result = 31 * result + level1Times
        result = 31 * result + level2Times
        result = 31 * result + clearDirs.hashCode()
        result = 31 * result + clearFiles.hashCode()
        result = 31 * result + strategyBlackList.hashCode()
        return result
    }

    fun isToggle(): Boolean {
        // Only exactly 1 counts as on; 0, 2 or any other parsed value means off.
        return toggle == 1
    }

    companion object {
        /**
         * Gives the same values as the field initializers with fresh empty lists, so no two
         * defaults share a list.
         */
        fun createDefaultData(): SafeModeConfigData {
            return SafeModeConfigData().apply {
                toggle = 1
                limitTime = 10000L
                levelXTimes = 7
                level1Times = 5
                level2Times = 3
                clearDirs = ArrayList()
                clearFiles = ArrayList()
                strategyBlackList = ArrayList()
            }
        }
    }


}
