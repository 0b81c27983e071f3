/*
 * Handles a JS call named openIMPage by opening a native chat screen. The method entry point
 * builds an IMTurboModel from the JS params. It then lazily creates one KFIMTurboHelper bound to
 * the current business context, hands it the model, opens the activity and resolves the promise
 * with a status. The helper and model stay in fields between calls, and invalidate clears both
 * after stopping the helper's message listener.
 */
package com.zenvinia.sdk.drn.turbo.module.lorretro

import android.content.Context
import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboIMSpec
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSONArguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.drn.universal.KFIMTurboHelper
import com.zenvinia.sdk.drn.universal.model.IMTurboModel
import com.zenvinia.sdk.drn.util.getIntOrNull
import com.zenvinia.sdk.drn.util.getMapOrNull
import com.zenvinia.sdk.drn.util.getStringOrNull
import com.zenvinia.sdk.drn.util.resolveAsync
import com.zenvinia.sdk.util.LogUtil
import org.json.JSONObject

class KFTurboIMModule(val context: ReactApplicationContext) : NativeTurboIMSpec(context) {

    private var imHelper: KFIMTurboHelper? = null
    private var imModule: IMTurboModel? = null

    /**
     * Read once, when the module is constructed; if no business context exists then, no later
     * openIMPage call can create a helper.
     */
    val mainContext: Context? = BusinessContextManager.getInstance().curBusinessContext?.context

    /**
     * Wraps args as a BUSINESS event with rootViewTag -1 and the given name as localEventName, and
     * emits it to JS under DRN_CALL_JS_EVENT.
     */
    private fun callJSFunction(functionName: String, args: JSONObject) {
        val writableMap = Arguments.createMap().also {
            it.putInt("rootViewTag", -1)
            it.putString("localEventName", functionName)
            it.putString("eventType", "BUSINESS")
            it.putMap("eventParam", JSONArguments.fromJSONObject(args))
        }
        context.emitDeviceEvent("DRN_CALL_JS_EVENT", writableMap)
    }

    /**
     * Returns the cached helper when one exists; otherwise it creates one from mainContext. When
     * mainContext is null, it resolves the promise with code 1 and returns null.
     */
    private fun createIMHelper(promise: Promise?): KFIMTurboHelper? {
        if (imHelper != null) {
            return imHelper
        }
        val context = mainContext
        if (context != null) {
            imHelper = KFIMTurboHelper(context)
            return imHelper
        }
        resolveAsync(1, "mainContext is null", promise)
        return null
    }

    /**
     * Returns null after resolving the promise with code 1 when panel_config has no im_product_id
     * or its driver_id is null or blank; a missing im_key becomes an empty string.
     */
    private fun createIMTurboModel(params: ReadableMap?, promise: Promise?): IMTurboModel? {

        val panelConfig = params.getMapOrNull("panel_config")
        val imKey = panelConfig?.getStringOrNull("im_key") ?: ""
        val imProductId = panelConfig.getStringOrNull("im_product_id")
        if (imProductId == null) {
            resolveAsync(1, "imProductId is null", promise)
            return null
        }
        val driverId = panelConfig.getStringOrNull("driver_id")
        if (driverId.isNullOrBlank()) {
            resolveAsync(1, "driverId is null", promise)
            return null
        }

        val imTurboModel = IMTurboModel().apply {
            this.imSecret = imKey
            // "12" becomes 12; a non-numeric value such as "abc" falls back to the top-level
            // order_pid, and then to 0 if that is also absent.
            this.imProductId = imProductId.toIntOrNull() ?: params?.getIntOrNull("order_pid") ?: 0
            this.driverId = driverId
            this.passengerNickname = panelConfig.getStringOrNull("passenger_nickname")
            this.orderId = params.getStringOrNull("oid")
            this.cityId = params.getIntOrNull("city_id") ?: 0
            val driverInfo = params?.getMapOrNull("driver_info")
            this.driverName = driverInfo.getStringOrNull("name")
            this.driverAvatarUrl = driverInfo.getStringOrNull("avatar")
        }

        return imTurboModel
    }

    /**
     * The listener is stopped before the reference is dropped, so a helper is not left listening
     * with nothing holding it.
     */
    override fun invalidate() {
        //回收资源
        if (imHelper != null) {
            imHelper?.stopMessageListener()
            imHelper = null
        }
        imModule = null
    }

    override fun method(functionName: String?, readableMap: ReadableMap?, promise: Promise?) {
        LogUtil.fi("KFTurboIMModule $functionName, $readableMap")
        // Only openIMPage is handled; any other name falls through without a call to resolveAsync.
        when (functionName) {
            "openIMPage" -> {
                // The model is stored in the field because the helper call below reads it from
                // there.
                imModule = createIMTurboModel(readableMap, promise)
                if (imModule != null) {
                    val imHelper = createIMHelper(promise)
                    val success = imHelper?.let {
                        it.initIMParam(this.imModule!!)
                        it.openIMActivity()
                    }
                    // Code 0 is sent here; the last argument is 0 when openIMActivity returned
                    // true, and 1 when it returned false or no helper existed.
                    resolveAsync(0, "", promise, if (success == true) 0 else 1)
                    return
                }
                resolveAsync(1, "初始化module为空", promise)
            }
        }
    }
}
