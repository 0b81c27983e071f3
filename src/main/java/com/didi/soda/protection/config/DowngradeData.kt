/*
 * Describes one module's entry in the downgrade list: whether it is switched on and whether it is
 * downgraded. ConfigManager indexes these entries by moduleName.
 */
package com.didi.soda.protection.config

import com.google.gson.annotations.SerializedName

class DowngradeData {

    companion object {
        const val DOWNGRADE_ON = 1
        const val DOWNGRADE_OFF = 0
    }

    @SerializedName("dg")
    var dg = DOWNGRADE_OFF

    @SerializedName("toggle")
    var toggle = 1

    @SerializedName("moduleName")
    var moduleName = ""

    /**
     * toggle is on only when it is exactly 1.
     */
    fun isToggle() = toggle == 1

    /**
     * Any dg other than DOWNGRADE_OFF counts, so a value of 2 also reads as downgraded.
     */
    fun isDowngrade() = dg != DOWNGRADE_OFF

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DowngradeData

        if (toggle != other.toggle) return false
        if (moduleName != other.moduleName) return false
        if (dg != other.dg) return false

        return true
    }

    override fun hashCode(): Int {
        var result = toggle
        result = 31 * result + moduleName.hashCode()
        result = 31 * result + dg.hashCode()
        return result
    }

}
