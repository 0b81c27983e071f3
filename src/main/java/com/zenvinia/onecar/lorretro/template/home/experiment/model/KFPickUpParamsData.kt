/*
 * Holds the raw eta_threshold and time_rule strings from the server and parses each on first
 * access. The parsed result is cached in a private field, so later calls skip parsing.
 */
package com.zenvinia.onecar.lorretro.template.home.experiment.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import java.io.Serializable

@Keep
class KFPickUpParamsData : Serializable {

    @SerializedName("eta_threshold")
    private var etaThreshold: String? = null

    @SerializedName("time_rule")
    private var timeRule: String? = null

    /**
     * -1 means not yet parsed. A null etaThreshold caches 0, but if the parse itself yields -1, it
     * runs again on every call.
     */
    private var etaThresholdCache: Int = -1

    private var timeRuleCache: HashMap<String, HashMap<String, HashMap<String, String>>>? = null

    fun getEtaThreshold(): Int {
        if (etaThresholdCache != -1) {
            return etaThresholdCache
        }

        etaThresholdCache = etaThreshold?.let { KFSafeOperateUtil.parseIntSafely(it) } ?: 0
        return etaThresholdCache
    }

    /**
     * Three levels of string-keyed maps. If parsing yields null, nothing is cached and parsing
     * repeats on the next call.
     */
    fun getTimeRule(): HashMap<String, HashMap<String, HashMap<String, String>>>? {
        if (timeRuleCache != null) {
            return timeRuleCache
        }

        val type = object : TypeToken<HashMap<String, HashMap<String, HashMap<String, String>>>>() {}.type

        timeRuleCache = GsonUtil.fromJson(timeRule, type)

        return timeRuleCache
    }
}
