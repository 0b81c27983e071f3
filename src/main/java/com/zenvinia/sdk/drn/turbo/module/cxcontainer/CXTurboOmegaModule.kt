/*
 * Passes device identifiers and event tracking from the Omega SDK to JavaScript through
 * synchronous calls, each answer wrapped by makeRespMap. The two identifier getters ignore their
 * config argument. trackEventSync forwards an event name together with its params converted to a
 * Kotlin map.
 */
package com.zenvinia.sdk.drn.turbo.module.cxcontainer

import com.didi.drn.codegen.cxcontainer.NativeDRNTurboCXContainerOmegaSDKSpec
import com.didichuxing.omega.sdk.Omega
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.zenvinia.sdk.drn.util.makeRespMap
import com.zenvinia.sdk.drn.util.toMap
import com.zenvinia.sdk.util.LogUtil

class CXTurboOmegaModule(reactContext: ReactApplicationContext?) : NativeDRNTurboCXContainerOmegaSDKSpec(reactContext)  {
    override fun getOaidIdSync(config: ReadableMap?): WritableMap? {
        val respMap = Arguments.createMap()
        // A null OAID is reported as an empty string, so the oaid field is always present.
        val oaid = Omega.getOAID() ?: ""
        respMap.putString("oaid", oaid)
        return makeRespMap(0, "", respMap)
    }

    override fun getOmegaIdSync(config: ReadableMap?): WritableMap {
        LogUtil.d("KFTurboOmegaModule getOmegaIdSync() $config")
        return makeRespMap(
            0,
            "",
            Arguments.createMap().also {
                it.putString("omgId", Omega.getOmegaId())
            }
        )
    }

    override fun trackEventSync(config: ReadableMap?): WritableMap {
        LogUtil.fi("KFTurboOmegaModule trackEventSync() $config")
        return try {
            val eventId = config?.getString("event")
            val param = config?.getMap("params")?.toMap()
            // An empty or missing event name is rejected with -1003 and Omega is not called.
            // Params may be missing, and are then passed as null.
            if (eventId.isNullOrEmpty().not()) {
                Omega.trackEvent(eventId!!, param)
                makeRespMap(0, "trackEvent success")
            } else {
                makeRespMap(-1003, "eventId NullOrEmpty")
            }
        } catch (ex: Throwable) {
            // Any exception thrown while reading config or tracking is reported as -1003 with its
            // message appended.
            ex?.let { makeRespMap(-1003, "trackEvent ex "+it.message) } ?: makeRespMap(0, "")
        }
    }
}
