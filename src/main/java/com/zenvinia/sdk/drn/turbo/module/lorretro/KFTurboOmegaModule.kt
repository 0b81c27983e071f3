/*
 * Connects React Native calls to the Omega analytics SDK: it sends events, adds and removes global
 * attributes, and reads the Omega ID. Each method runs synchronously, logs its input and answers
 * with a map from makeRespMap that carries a code and a message, where 0 means success.
 */
package com.zenvinia.sdk.drn.turbo.module.lorretro

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboOmegaSpec
import com.didichuxing.omega.sdk.Omega
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.zenvinia.onecar.lorretro.utils.OmegaUtils
import com.zenvinia.sdk.drn.util.makeRespMap
import com.zenvinia.sdk.drn.util.toList
import com.zenvinia.sdk.drn.util.toMap
import com.zenvinia.sdk.util.LogUtil

class KFTurboOmegaModule(reactContext: ReactApplicationContext?) : NativeTurboOmegaSpec(reactContext) {

    /**
     * 发送埋点
     */
    override fun trackEventSync(config: ReadableMap?): WritableMap {
        LogUtil.fi("KFTurboOmegaModule trackEventSync() $config")
        try {
            val eventId = config?.getString("event")
            val params = config?.getMap("params")?.toMap()
            // A missing or empty event name returns -1003 before Omega is called, while params may
            // be null and is passed on as it is.
            if (eventId.isNullOrEmpty()) {
                return makeRespMap(-1003, "eventId NullOrEmpty", null)
            }

            Omega.trackEvent(eventId, params)
            return makeRespMap(0, "trackEvent success", null)
        } catch (e: Throwable) {
            // Any Throwable is returned as the same -1003 code plus the exception's message,
            // whether it comes from reading config or from Omega.
            return makeRespMap(-1003, "trackEvent ex ${e.message}", null)
        }
    }

    /**
     * 设置全局公参
     */
    override fun setGlobalAttrsSync(attrs: ReadableMap?): WritableMap {
        LogUtil.d("KFTurboOmegaModule setGlobalAttrsSync() $attrs")
        // Null attrs change nothing and still return code 0, and entries with empty keys are
        // skipped one by one.
        attrs?.toMap()?.forEach { (k, v) ->
            if (!k.isNullOrEmpty()) {
                OmegaUtils.putGlobal(k, v)
            }
        }
        return makeRespMap(0, "", null)
    }

    /**
     * 删除全局公参
     */
    override fun removeGlobalAttrsSync(keys: ReadableArray?): WritableMap {
        LogUtil.d("KFTurboOmegaModule removeGlobalAttrsSync() $keys")
        keys?.toList()?.forEach {
            // Each element is removed by its toString form, so non-string keys are matched as text
            // and empty strings are skipped.
            if (it.toString().isNotEmpty()) {
                OmegaUtils.removeGlobalKey(it.toString())
            }
        }
        return makeRespMap(0, "")
    }

    /**
     * 获取 Omega ID
     */
    override fun getOmegaIdSync(config: ReadableMap?): WritableMap {
        LogUtil.d("KFTurboOmegaModule getOmegaIdSync() $config")
        return makeRespMap(
            0,
            "", Arguments.createMap().apply {
                // The data map holds the ID under the key "omgId".
                putString("omgId", Omega.getOmegaId())
            })
    }
}
