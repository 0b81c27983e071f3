/*
 * Holds the downgrade master switch and the per-module entries, compared by value so a fetched
 * configuration can be checked against the cached one.
 */
package com.didi.soda.protection.config

import com.google.gson.annotations.SerializedName

class DowngradeConfigData {

    @SerializedName("toggle")
    var toggle = 1

    @SerializedName("downgradeList")
    var downgradeList: List<DowngradeData> = ArrayList()

    companion object {
        fun createDefaultData(): DowngradeConfigData {
            return DowngradeConfigData().apply {
                toggle = 1
                downgradeList = ArrayList()
            }
        }
    }

    /**
     * Only the exact value 1 means on; 0, 2 or any other number reads as off.
     */
    fun isToggle() = toggle == 1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DowngradeConfigData

        if (toggle != other.toggle) return false
        if (downgradeList != other.downgradeList) return false

        return true
    }

    /**
     * The default data hashes to 31*1 + 1 = 32, since an empty list's hash is 1.
     */
    override fun hashCode(): Int {
        var result = toggle
        result = 31 * result + downgradeList.hashCode()
        return result
    }

}
