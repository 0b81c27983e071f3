/*
 * Wraps the JSON exception adapter toggle as an IToggle and turns its experiment parameters into a
 * bitmask of per-type flags. The mask and an expiry time are fixed once in the constructor.
 * obtain() hands out one shared instance and builds a fresh one only after that expiry has passed.
 * Callers test single types with hasFlag().
 */
package com.didi.sdk.foundation.net.apollo

import android.os.SystemClock
import com.didi.sdk.business.api.ToggleService
import com.didichuxing.apollo.sdk.IExperiment
import com.didichuxing.apollo.sdk.IToggle
import org.json.JSONObject

class NetJsonAdapterApollo private constructor() : IToggle {
    /**
     * Declared before the init block, so getExperiment() already has a toggle when the flags are
     * built.
     */
    private val toggle = ToggleService.getInstance().getToggle("kfdriver_json_exception_adapter")

    private val cacheExpireTime: Long
    private val adapterFlags: Int

    companion object {
        /**
         * Shared instance, reused until its cacheExpireTime passes and then replaced inside
         * obtain().
         */
        private var instance: NetJsonAdapterApollo = NetJsonAdapterApollo()

        @JvmStatic
        fun obtain(): NetJsonAdapterApollo {
            if (instance.isCacheExpired()) {
                instance = NetJsonAdapterApollo()
            }
            return instance
        }

        private fun applyFlag(experiment: IExperiment, key: String, value: Int, flag: Int): Int {
            // A missing parameter reads as the default 0 and leaves the flag unset, while any
            // positive number sets it.
            val number = experiment.getParam(key, 0) as Number
            val hasValue = number.toInt() > 0
            return if (hasValue) value or flag else value
        }

        private fun hasBits(value: Int, bits: Int): Boolean {
            return value and bits != 0
        }
    }

    init {
        // Flags stay 0 when the toggle is off or has no experiment. For example, params int=1 and
        // string=1 give 0x8 or 0x80 = 0x88.
        adapterFlags = getExperiment()
            ?.takeIf { toggle.allow() }
            ?.let {
                var flags = 0
                flags = applyFlag(it, "boolean", flags, 0x00000002)
                flags = applyFlag(it, "short", flags, 0x00000004)
                flags = applyFlag(it, "int", flags, 0x00000008)
                flags = applyFlag(it, "long", flags, 0x00000010)
                flags = applyFlag(it, "float", flags, 0x00000020)
                flags = applyFlag(it, "double", flags, 0x00000040)
                flags = applyFlag(it, "string", flags, 0x00000080)
                flags = applyFlag(it, "list", flags, 0x00000100)
                flags = applyFlag(it, "set", flags, 0x00000200)
                flags = applyFlag(it, "map", flags, 0x00000400)
                flags = applyFlag(it, "JsonArray", flags, 0x00000800)
                flags = applyFlag(it, "JSONArray", flags, 0x00001000)
                flags = applyFlag(it, "JsonObject", flags, 0x00002000)
                flags = applyFlag(it, "JSONObject", flags, 0x00004000)
                flags
            } ?: 0
        // Expiry is measured on elapsedRealtime, which counts from boot, so wall-clock changes do
        // not move it. A missing or non-positive cache_max_age falls back to 30000 ms.
        cacheExpireTime = SystemClock.elapsedRealtime() +
                (getExperiment()?.getParam("cache_max_age", 30000L)?.takeIf { it > 0 }
                    ?: 30000L)
    }

    override fun getLogRate(): Int {
        return toggle.logRate
    }

    override fun getCachePlan(): Int {
        return toggle.cachePlan
    }

    override fun getJsonObject(): JSONObject? {
        return toggle.jsonObject
    }

    override fun getName(): String? {
        return toggle.name
    }

    override fun getExperiment(): IExperiment? {
        return toggle.experiment
    }

    override fun allow(): Boolean {
        // The lowest bit any key sets is 0x2, so flags > 1 means at least one type flag is on.
        return toggle.allow() && adapterFlags > 1
    }

    fun getAdapterFlags(): Int = adapterFlags

    fun hasFlag(flag: Int): Boolean {
        return allow() && hasBits(adapterFlags, flag)
    }

    private fun isCacheExpired(): Boolean {
        return SystemClock.elapsedRealtime() > cacheExpireTime
    }
}
