/*
 * Serves analytics calls from JS. It returns the omega id, tracks named events with a params map,
 * and adds or removes global attributes through OmegaUtils. Every method returns its createResult
 * map synchronously. Only trackEventSync catches exceptions; the other methods let them propagate
 * to the caller.
 */
package com.zenvinia.sdk.drn.turbo.module.cxcontainer

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboOmegaSpec
import com.didichuxing.omega.sdk.Omega
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.zenvinia.onecar.lorretro.utils.OmegaUtils
import com.zenvinia.sdk.drn.util.createResult
import com.zenvinia.sdk.drn.util.toList
import com.zenvinia.sdk.drn.util.toMap
// 别名避免被 ReadableMap 自带的 toHashMap 覆盖
import com.zenvinia.sdk.drn.util.toHashMap as toParamsHashMap
import com.zenvinia.sdk.util.LogUtil

class KFTurboOmegaModule(reactContext: ReactApplicationContext?) : NativeTurboOmegaSpec(reactContext) {
    override fun getOmegaIdSync(omegaData: ReadableMap?): WritableMap {
        LogUtil.e(3, "KFTurboOmegaModule getOmegaIdSync() $omegaData")
        val params = Arguments.createMap()
        // The id is returned under the key "omgId".
        params.putString("omgId", Omega.getOmegaId())
        return createResult(0, "", params)
    }

    override fun trackEventSync(omegaData: ReadableMap?): WritableMap {
        LogUtil.d("KFTurboOmegaModule trackEventSync() $omegaData")
        return try {
            val eventId = omegaData?.getString("event")
            val params = omegaData?.getMap("params")
            // When no params map is given, trackEvent receives null instead of an empty map.
            val paramsMapObj = if (params != null) params.toParamsHashMap() else null
            // A missing or empty event name returns -1003 without tracking anything.
            if (eventId.isNullOrEmpty()) {
                createResult(-1003, "eventId NullOrEmpty", null)
            } else {
                Omega.trackEvent(eventId, paramsMapObj)
                createResult(0, "trackEvent success", null)
            }
        } catch (e: Throwable) {
            // Any throw, including one from the params conversion, becomes -1003 with its message
            // appended.
            createResult(-1003, "trackEvent ex ${e.message}", null)
        }
    }

    /**
     * 设置全局公参
     */
    override fun setGlobalAttrsSync(attrs: ReadableMap?): WritableMap {
        LogUtil.d("KFTurboOmegaModule setGlobalAttrsSync() $attrs")
        // A null map adds nothing and empty keys are skipped.
        attrs?.toMap()?.forEach { (k, v) ->
            if (!k.isNullOrEmpty()) {
                // Each value is passed on exactly as toMap produced it, with no conversion to
                // string here.
                OmegaUtils.putGlobal(k, v)
            }
        }
        // The result is always code 0, even when no key was set.
        return createResult(0, "", null)
    }

    /**
     * 删除全局公参
     */
    override fun removeGlobalAttrsSync(keys: ReadableArray?): WritableMap {
        LogUtil.d("KFTurboOmegaModule removeGlobalAttrsSync() $keys")
        // Each element's toString is used as the key, so a non-string element removes the key
        // matching its string form. Empty strings are skipped, and a null array removes nothing
        // while still returning code 0.
        keys?.toList()?.forEach {
            if (it.toString().isNotEmpty()) {
                OmegaUtils.removeGlobalKey(it.toString())
            }
        }
        return createResult(0, "", null)
    }
}
