/*
 * Exposes feature-toggle lookups to JS through a synchronous call: JS passes a map with a toggle
 * name and gets back a response map holding the name, the toggle's enabled flag and its experiment
 * parameters as strings. Failures come back as negative codes in that map rather than as thrown
 * exceptions.
 */
package com.zenvinia.sdk.drn.turbo.module.lorretro

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboApolloSpec
import com.didichuxing.apollo.sdk.Apollo
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.zenvinia.sdk.drn.util.makeRespMap
import com.zenvinia.sdk.util.LogUtil
import org.json.JSONException
import org.json.JSONObject

class KFTurboApolloModule(private val reactContext: ReactApplicationContext?) : NativeTurboApolloSpec(reactContext) {

    /**
     * Empty body, so the callback is accepted but never stored or invoked.
     */
    override fun registerCacheLoadedListener(callback: Callback?) {
    }

    override fun getToggleSync(config: ReadableMap?): WritableMap {
        LogUtil.fi("KFTurboApolloModule getToggleSync() $config")
        try {
            val name = config?.getString("name")
            if (name != null) {
                val result: WritableMap = Arguments.createMap()
                val params: WritableMap = Arguments.createMap()
                val toggle = Apollo.getToggle(name)

                val obj: JSONObject =
                    toggle.experiment.toJsonObject().getJSONObject("params")
                val keys: Iterator<String> = obj.keys()
                var jsonValue: Any
                while (keys.hasNext()) {
                    val key: String = keys.next()
                    try {
                        // Each value is sent as its string form, so a number 3 reaches JS as "3"
                        // and a nested object as its JSON text; a key whose get fails is skipped.
                        jsonValue = obj.get(key) ?: ""
                        params.putString(key, jsonValue.toString())
                    } catch (e: JSONException) {
                        // doing nothing
                    }
                }


                result.putString("name", name)
                result.putBoolean("enable", toggle.allow())
                result.putMap("params", params)
                return makeRespMap(0, "", result)
            } else {
                // A missing or null name yields code -1000 without any toggle lookup.
                return makeRespMap(-1000, "getToggleSync 阿波罗name为空")
            }
        } catch (e: Throwable) {
            // The message becomes "null" when the exception carries none.
            return makeRespMap(-1003, e.message.toString())
        }
    }

}
