/*
 * Exposes feature-toggle state from the Apollo SDK to JavaScript and tells JavaScript when that
 * state may have changed. Listeners added in initialize and removed in invalidate both call emit.
 * emit sends EventDRNTurboApolloUpdate with an empty map, so current values have to be read with
 * getToggleSync. getToggleSync looks up one toggle by name and returns its allow flag and
 * experiment params through makeRespMap: code 0 on success, -1000 when no name is given, and -1003
 * for anything thrown.
 */
package com.zenvinia.sdk.drn.turbo.module.cxcontainer

import com.didi.drn.codegen.cxcontainer.NativeDRNTurboCXContainerApolloSpec
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.zenvinia.sdk.drn.util.makeRespMap
import org.json.JSONException

class CXTurboApolloModule(val context: ReactApplicationContext): NativeDRNTurboCXContainerApolloSpec(context) {
    /**
     * The listener instances are kept in fields so that invalidate removes the same objects that
     * initialize added.
     */
    private val onCacheLoadedListener = OnCacheLoadedListener { emit() }
    private val onToggleStateChangeListener = OnToggleStateChangeListener { emit() }

    override fun initialize() {
        super.initialize()
        Apollo.addCacheLoadedListener(onCacheLoadedListener)
        Apollo.addToggleStateChangeListener(onToggleStateChangeListener)
    }

    override fun invalidate() {
        super.invalidate()
        Apollo.removeCacheLoadedListener(onCacheLoadedListener)
        Apollo.removeToggleStateChangeListener(onToggleStateChangeListener)
    }
    private fun emit() {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("EventDRNTurboApolloUpdate", Arguments.createMap())
    }

    override fun getToggleSync(config: ReadableMap?): WritableMap {
        return try {
            val name = config?.getString("name")
            return if (name != null) {
                val respMap = Arguments.createMap()
                val dataMap = Arguments.createMap()
                val toggle = Apollo.getToggle(name)
                // Only the experiment's params object is read. If that key is missing,
                // getJSONObject throws JSONException, which reaches the outer catch and returns
                // -1003.
                val jsonObject = toggle.experiment.toJsonObject().getJSONObject("params")
                jsonObject.keys().forEach {
                    try {
                        // Each value is turned into a string, so the number 3 becomes "3" and a
                        // nested object becomes its JSON text. A key whose read throws is skipped.
                        dataMap.putString(it, (jsonObject.get(it) ?: "").toString())
                    } catch (e: JSONException) {
                    }
                }
                respMap.putString("name", name)
                respMap.putBoolean("enable", toggle.allow())
                respMap.putMap("params", dataMap)
                makeRespMap(0, "", respMap)
            } else  {
                makeRespMap(-1000, "getToggleSync 阿波罗name为空")
            }
        } catch (ex: Throwable) {
            makeRespMap(-1003, ex.message.toString())
        }
    }

    override fun registerCacheLoadedListener(callback: Callback?) {
    }
}
