/*
 * Dispatches a JS-side call, by reflection, to a native method that the onehybrid bridge has
 * registered under a module name. invokeNativeMethodForThanos looks the module up in the static
 * WebViewJavascriptBridge.namespaceMap and finds the method by name. It then rewrites the callback
 * slots in the argument array and invokes the method, either statically or on an instance the
 * container supplies. Each call is recorded in runtimeInfo first, and lookup or argument failures
 * are recorded against the message's trace id. Reflection failures are rethrown through
 * reportBridgeError as BridgeCallException.
 */
package com.didi.casper.hummerfusionadapter

import com.didi.onehybrid.container.IWebContainer
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.exception.BridgeCallException
import com.didi.onehybrid.jsbridge.CallbackFunction
import com.didi.onehybrid.jsbridge.DummyCallbackToJS
import com.didi.onehybrid.jsbridge.InvokeMessage
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge
import com.didichuxing.omega.sdk.Omega

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * container may be null; then only static methods can run, since instance lookup goes through it.
 */
class CAHummerFusionBridge(private val container: IWebContainer?) {
    /**
     * Records every invoke, and the failure codes recorded against each message's trace id, for
     * this bridge only.
     */
    private val runtimeInfo = FusionRuntimeInfo()

    /**
     * Never returns normally: it builds a text from the message and, when the container has a web
     * view, that view's URL, then throws BridgeCallException with e as the cause. With
     * CAHummerWebDelegate as the web view, getUrl gives null and StringBuilder appends the text
     * "null".
     */
    private fun reportBridgeError(e: Exception, message: InvokeMessage) {
        val stringBuilder = StringBuilder()
        stringBuilder.append("Bridge invoke Detail:\n")
        stringBuilder.append(message.toString())
        stringBuilder.append("\nError occur in :")
        this.container?.getWebView()?.let {
            stringBuilder.append(it.url)
        }
        stringBuilder.append("\n")
        throw BridgeCallException(stringBuilder.toString(), e)
    }

    /**
     * 获取jsbridge导出module信息
     */
    fun getExportModules(): JSONArray {
        // Covers every namespace in the static namespaceMap, not only those this container uses;
        // each one becomes one JSON object in the result.
        val namespaces = WebViewJavascriptBridge.namespaceMap.values
        val moduleArray = JSONArray()
        for (namespace in namespaces) {
            val obj = JSONObject()
            // If a put fails, the object is still added, possibly without module or methods.
            try {
                obj.put("module", namespace.exportModuleName)
                obj.put("methods", namespace.exportMethodNames)
            } catch (ignore: JSONException) {

            }
            moduleArray.put(obj)
        }
        return moduleArray
    }

    fun invokeNativeMethodForThanos(message: InvokeMessage, defaultCallback: CallbackFunction): Any? {
        runtimeInfo.recordBridgeInvoke(message)
        // For an unknown module, this tracks the "403" event, records it for this trace id and
        // returns null without invoking anything.
        val namespace = WebViewJavascriptBridge.namespaceMap[message.moduleName] ?: run {
            Omega.trackEvent("tone_p_x_fusion_jsbridge", "403")
            runtimeInfo.recordBridgeException(message.traceId, "403")
            return null
        }
        val exportClass = namespace.exportClass

        // Handled the same way with "400" when the module has no method by this name.
        val targetMethod = namespace.getTargetMethod(message.functionName) ?: run {
            Omega.trackEvent("tone_p_x_fusion_jsbridge", "400")
            runtimeInfo.recordBridgeException(message.traceId, "400")
            return null
        }
        // The loop below treats slot i of args as the value for parameter i, and may replace args
        // with a longer copy.
        var args = message.getArgsForNative()
        val methodParamsTypes = targetMethod.parameterTypes
        val paramsCount = methodParamsTypes.size
        // fill in callback parameters
        methodParamsTypes.forEachIndexed { index, paramsType ->
            if (paramsType.isInterface && paramsType == CallbackFunction::class.java) {
                // Only parameters declared exactly as CallbackFunction are touched. A null slot
                // gets a DummyCallbackToJS. A non-null slot is replaced by a
                // CAHummerFusionCallbackToJS around defaultCallback whatever object it held, so
                // native results reach defaultCallback.
                when {
                    index != paramsCount - 1 -> {
                        if (args[index] == null) {
                            args[index] = DummyCallbackToJS()
                        } else {
                            args[index] = CAHummerFusionCallbackToJS(defaultCallback)
                        }
                    }
                    // Handles a trailing callback with no argument supplied by growing the array
                    // to the parameter count. For example, a method (JSONObject, CallbackFunction)
                    // with one arg gets a two-slot array with a dummy at index 1.
                    args.size < paramsCount -> {
                        val extendArgs = kotlin.arrayOfNulls<Any>(paramsCount)
                        System.arraycopy(args, 0, extendArgs, 0, args.size)
                        extendArgs[index] = DummyCallbackToJS()
                        args = extendArgs
                    }
                    else -> {
                        // A last parameter whose slot exists follows the same rule as a
                        // non-trailing callback.
                        if (args[index] == null) {
                            args[index] = DummyCallbackToJS()
                        } else {
                            args[index] = CAHummerFusionCallbackToJS(defaultCallback)
                        }
                    }
                }
            }
        }
        val executeResult: Any?
        val isStaticModule = Modifier.isStatic(targetMethod.modifiers)
        try {
            // For a static method, Method.invoke ignores the receiver, so exportClass only fills
            // that slot. For an instance method the container supplies the instance; if the
            // container or instance is null, the method is not called and the result is null.
            executeResult = if (isStaticModule) {
                targetMethod.invoke(exportClass, *args)
            } else {
                // 获取导出类的实例
                container?.getExportModuleInstance(exportClass)?.let {
                    // 调用实例方法
                    targetMethod.invoke(it, *args)
                }
            }
        } catch (e: IllegalAccessException) {
            // IllegalAccessException and InvocationTargetException, which wraps anything the
            // method itself threw, are both rethrown as BridgeCallException.
            reportBridgeError(e, message)
            return null
        } catch (e: InvocationTargetException) {
            reportBridgeError(e, message)
            return null
        } catch (e: IllegalArgumentException) {
            // IllegalArgumentException means the argument array did not fit the method's
            // parameters, for example a wrong type or count; it is tracked as "401" before being
            // rethrown.
            Omega.trackEvent("tone_p_x_fusion_jsbridge", "401")
            runtimeInfo.recordBridgeException(message.traceId, "401")
            reportBridgeError(e, message)
            return null
        } catch (e: NullPointerException) {
            reportBridgeError(e, message)
            return null
        }
        // This is the native method's return value, or null for a void method or a missing
        // instance.
        return executeResult
    }
}
