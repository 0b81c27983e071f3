/*
 * Answers synchronous feature-toggle lookups from JS. It reads the toggle by name and returns its
 * name, its enabled flag and its experiment params as a string map. The result is wrapped by
 * createResult with code 0. A missing name yields -1000, and anything thrown during the lookup
 * yields -1003 with the exception message.
 */
package com.zenvinia.sdk.drn.turbo.module.cxcontainer

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboApolloSpec
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.IToggle
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.zenvinia.sdk.drn.util.createResult
import com.zenvinia.sdk.util.LogUtil
import org.json.JSONException

class KFTurboApolloModule(
    private val reactContext: ReactApplicationContext?
) : NativeTurboApolloSpec(reactContext) {
    override fun registerCacheLoadedListener(callback: Callback?) {
    }

    override fun getToggleSync(apolloParams: ReadableMap?): WritableMap {
        LogUtil.d("KFTurboApolloModule getToggleSync() $apolloParams")
        return try {
            // The return inside the try expression makes -1000 the method's result and skips the
            // rest of the lookup.
            val apolloName = apolloParams?.getString("name") ?: return createResult(
                -1000,
                "getToggleSync 阿波罗name为空",
                null
            )
            val params = Arguments.createMap()
            val paramsResponse = Arguments.createMap()
            val toggle: IToggle = Apollo.getToggle(apolloName)
            val apolloParamsObj = toggle.experiment.toJsonObject()

            // The experiment JSON must hold a "params" object. If it does not, getJSONObject
            // throws, and the outer catch turns that into -1003.
            val jsonObject = apolloParamsObj.getJSONObject("params")
            val keys = jsonObject.keys()

            // Each value is flattened with toString, so the number 3 becomes "3" and a nested
            // object becomes its JSON text. A key whose read throws JSONException is left out
            // instead of failing the whole result.
            while (keys.hasNext()) {
                val key = keys.next()
                try {
                    val value = jsonObject.get(key)
                    paramsResponse.putString(key, value?.toString() ?: "")
                } catch (e: JSONException) {
                    // 跳过读取失败的参数
                }
            }
            params.putString("name", apolloName)
            params.putBoolean("enable", toggle.allow())
            params.putMap("params", paramsResponse)
            createResult(0, "", params)
        } catch (e: Throwable) {
            // If the exception carries no message, the text sent back is the string "null".
            createResult(-1003, e.message.toString(), null)
        }
    }
}
