/*
 * Exposes a Hummer component whose invokeNative entry turns a JS call (module, function, JSON
 * data, JS callback) into an InvokeMessage for a CAHummerFusionBridge. The bridge is built lazily
 * on the first call that has a HummerContext, around an IWebContainer backed by a
 * CAHummerWebDelegate, and is reused afterwards. Native results travel back through
 * resultCallback, which the bridge wraps in CAHummerFusionCallbackToJS. resultCallback then posts
 * the first value to the JS callback on the main thread. Instances for non-static methods are
 * cached per class in cachedModuleInstance.
 */
package com.didi.casper.hummerfusionadapter

import android.app.Activity

import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.hummer.annotation.Component
import com.didi.hummer.annotation.JsMethod
import com.didi.hummer.context.HummerContext
import com.didi.hummer.core.engine.JSCallback
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.container.IWebContainer
import com.didi.onehybrid.container.UpdateUIHandler
import com.didi.onehybrid.jsbridge.CallbackFunction
import com.didi.onehybrid.jsbridge.InvokeMessage
import com.didi.onehybrid.util.Util

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

@Component("HummerFusionBridge")
class CAHummerFusionModule {
    /**
     * This stays null until initialize gets a HummerContext. Until then invokeNative does nothing
     * and never calls back.
     */
    private var webViewJavascriptBridge: CAHummerFusionBridge? = null
    /**
     * Used by the container built in initialize; it holds one instance per export class, added
     * only once construction succeeds.
     */
    internal val cachedModuleInstance = HashMap<Class<*>, Any>()

    private fun initialize(hummerContext: HummerContext?) {
        if (hummerContext == null) {
            return
        }
        val webContainer = object : IWebContainer {
            // The delegate keeps its own exportInstances cache, which this container does not
            // consult.
            val webDelegate = CAHummerWebDelegate(hummerContext.context)
            override fun getActivity(): Activity? {
                return hummerContext.context as? Activity
            }

            override fun getWebView(): IWebView {
                return webDelegate
            }

            override fun getUpdateUIHandler(): UpdateUIHandler {
                return object : UpdateUIHandler {
                    override fun updateUI(target: String, vararg value: Any) {}
                }
            }

            // Tries a constructor taking IWebView (given the delegate), then one taking
            // IWebContainer (given this container), logging each failure. If both fail it returns
            // null and caches nothing, so the next call tries again.
            override fun getExportModuleInstance(exportClass: Class<*>): Any? {
                var targetObject: Any?
                targetObject = cachedModuleInstance[exportClass]
                if (targetObject == null) {
                    try {
                        targetObject =
                            exportClass.getConstructor(IWebView::class.java).newInstance(webDelegate)
                    } catch (e: Exception) {
                        onCALogInfo("CAHummerFusionModule **************** getExportModuleInstance error. error: ${e.message}****************")
                        try {
                            targetObject =
                                exportClass.getConstructor(IWebContainer::class.java).newInstance(this)
                        } catch (e: Exception) {
                            onCALogInfo("CAHummerFusionModule **************** getExportModuleInstance error.error: ${e.message}****************")
                        }
                    }
                    targetObject?.let { cachedModuleInstance.put(exportClass, it) }
                }
                return targetObject
            }
        }
        // Built once; later calls reuse this container and its delegate even if they pass a
        // different HummerContext.
        webViewJavascriptBridge = CAHummerFusionBridge(webContainer)
    }

    @JsMethod("invokeNative")
    fun invokeNative(
        hummerContext: HummerContext?,
        moduleName: String?,
        funcName: String?,
        data: String?,
        callback: JSCallback?
    ) {
        try {
            val message = InvokeMessage()
            // The trace id tags this call in the bridge's runtime records.
            val traceId = Util.generateRandomString(11)
            message.traceId = traceId
            message.moduleName = moduleName ?: ""
            message.functionName = funcName ?: ""
            // Receives native results as a vararg and switches to the main thread before calling
            // JS. It sends the first value, or an empty String array when there is none.
            val resultCallback = CallbackFunction {
                GlobalScope.launch(Dispatchers.Main) {
                    if (!it.isNullOrEmpty()) {
                        callback?.call(it.first())
                    } else {
                        callback?.call(emptyArray<String>())
                    }
                }
            }
            if (!data.isNullOrEmpty()) {
                // Invalid JSON throws here and ends in the catch below, which calls back with an
                // empty array.
                val dataJson = JSONObject(data)

                val wxInstanceId = hummerContext?.jsContext?.toString()
                // org.json removes the key when the value is null, so without a JS context no
                // wx_instance_id is sent.
                dataJson.put("wx_instance_id", wxInstanceId)

                val dataArgs = JSONArray()
                // Args become [data, resultCallback]; the bridge replaces the callback slot when
                // the method has a CallbackFunction parameter. Any failure here is swallowed,
                // leaving fewer args.
                runCatching {
                    dataArgs.put(dataJson)
                    dataArgs.put(resultCallback)
                }
                message.args = dataArgs
            }
            if (webViewJavascriptBridge == null) {
                initialize(hummerContext)
            }
            webViewJavascriptBridge?.invokeNativeMethodForThanos(message, resultCallback)
        } catch (e: Exception) {
            // Any Exception from parsing or from the bridge call is logged and answered with an
            // empty array.
            onCALogInfo("CAHummerFusionModule invokeNative error: ${e}")
            callback?.call(emptyArray<String>())
        }
    }
}
