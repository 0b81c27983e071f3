/*
 * Holds the three protection setting groups (safe mode, downgrade, kill process), read from JSON
 * under the keys given in the annotations. They are compared by value, so a newly fetched
 * configuration can be checked against the cached one and ignored when nothing differs.
 */
package com.didi.soda.protection.config

import com.google.gson.annotations.SerializedName

class ConfigData {

    /**
     * Each group starts from its own defaults, so a group missing from the JSON keeps the value
     * set here.
     */
    @SerializedName("smConfig")
    var smConfig = SafeModeConfigData.createDefaultData()

    @SerializedName("dgConfig")
    var dgConfig = DowngradeConfigData.createDefaultData()

    @SerializedName("kpConfig")
    var kpConfig = KillProcessConfigData.createDefaultData()

    companion object {
        fun createDefaultData(): ConfigData {
            return ConfigData().apply {
                smConfig = SafeModeConfigData.createDefaultData()
                dgConfig = DowngradeConfigData.createDefaultData()
                kpConfig = KillProcessConfigData.createDefaultData()
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ConfigData

        if (smConfig != other.smConfig) return false
        if (dgConfig != other.dgConfig) return false
        if (kpConfig != other.kpConfig) return false

        return true
    }

    /**
     * Combines the three group hashes with factor 31, in line with equals, so equal configurations
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result = smConfig.hashCode()
        result = 31 * result + dgConfig.hashCode()
        result = 31 * result + kpConfig.hashCode()
        return result
    }
}
