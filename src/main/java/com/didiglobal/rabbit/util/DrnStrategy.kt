/*
 * Exposes the DRN strategy flags parsed from the cronet hook config JSON, plus the experiment
 * version read straight from that config; strategy() and strategyEnable() re-check the config on
 * every call.
 */
package com.didiglobal.rabbit.util

import com.didiglobal.rabbit.Rabbit
import org.json.JSONException
import org.json.JSONObject

object DrnStrategy {

    @Volatile
    private var cachedStrategy: String? = null

    @Volatile
    private var strategyEnabled: Boolean = false

    @Volatile
    private var strategyVersion: Int = 1

    private fun refreshStrategy() {
        val drnConfig = Rabbit.instance.config.cronetHook().drnStrategy

        // 只有配置变了才重新解析
        if (drnConfig == cachedStrategy) return

        // Parsing happens only when the config string differs from the last one seen. For example,
        // {"enable":1} gives enabled true and version 1, and malformed JSON resets both to those
        // defaults.
        try {
            val json = JSONObject(drnConfig)
            strategyEnabled = json.optInt("enable", 0) == 1
            strategyVersion = json.optInt("strategy_v2", 1)
        } catch (e: JSONException) {
            // drn_strategy 解析错误
            strategyEnabled = false
            strategyVersion = 1
        }

        cachedStrategy = drnConfig
    }

    fun okVersion(): Int {
        return Rabbit.instance.config.cronetHook().experimentVer
    }

    fun strategy(): Int {
        refreshStrategy()
        return strategyVersion
    }

    fun strategyEnable(): Boolean {
        refreshStrategy()
        return strategyEnabled
    }
}
