/*
 * Overrides React Native's ExceptionsManager module so that JavaScript errors reported to native
 * code go through DRN handling. reportException reads the map from the JS side into a JSONObject
 * and wraps it in a JavascriptException. It then tells DRNServiceManager about the exception.
 * Fatal errors go to the React context's own handler. Non-fatal errors are packed with their
 * resolved container into an ExceptionRequest and run through ExceptionDistributionCenter's
 * interceptor chain.
 */
package com.didi.drn.exception

import com.didi.drn.DRNServiceManager
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.type.ExceptionFrom
import com.didi.drn.exception.type.JavascriptException
import com.didi.drn.util.Logger
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.devsupport.interfaces.DevSupportManager
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.ExceptionsManagerModule
import com.facebook.react.util.ExceptionDataHelper
import org.json.JSONObject

@ReactModule(name = "ExceptionsManager", canOverrideExistingModule = true)
class DRNExceptionsManagerModule(
    private val reactContext: ReactApplicationContext,
    devSupportManager: DevSupportManager,
) :
    ExceptionsManagerModule(devSupportManager) {
    private val TAG = "DRNExceptionsManagerMod"
    override fun canOverrideExistingModule(): Boolean {
        return true
    }

    /**
     * Every optional key is read behind a hasKey check, so missing fields become "", an empty
     * array or false instead of failing.
     */
    override fun reportException(data: ReadableMap) {
        val message = if (data.hasKey("message")) data.getString("message") else null
        val name = (if (data.hasKey("name")) data.getString("name") else null) ?: ""
        val stackArray: ReadableArray =
            (if (data.hasKey("stack")) data.getArray("stack") else null) ?: Arguments.createArray()
        val rawStack = data.getMap("extraData")?.getString("rawStack") ?: ""
        val isFatal = if (data.hasKey("isFatal")) data.getBoolean("isFatal") else false
        val messageText = message ?: ""
        // This known emitter-registration message is only logged and then dropped, with no report
        // and no routing. The !! cannot fail here because a null message becomes "", which never
        // contains this text.
        if (messageText.contains("Failed to call into JavaScript module method RCTDeviceEventEmitter.emit(). Module has not been registered as callable.")) {
            Logger.log(TAG, message!!)
            return
        }
        // extraData is turned back into JSON, with "{}" when the helper returns null, and the
        // fixed fields are then written over any keys of the same name.
        val extraDataAsJson = ExceptionDataHelper.getExtraDataAsJson(data)
        val jsonObject = JSONObject(extraDataAsJson ?: "{}")
        jsonObject.put("isFatal", isFatal)
        jsonObject.put("cause", "DRNExceptionsManagerModule")
        jsonObject.put("name", name)
        jsonObject.put("stack", stackArray)

        // The isFatal flag picks where the exception is said to come from: true marks it ENGINE,
        // false marks it RN. ErrorViewExceptionInterceptor later uses this to choose between the
        // engine and the container.
        val exception = JavascriptException(
            rawStack,
            messageText,
            isFatal,
            if (isFatal) ExceptionFrom.ENGINE else ExceptionFrom.RN
        )
            .setExtraDataAsJson(extraDataAsJson)
            .setOriginData(jsonObject)

        // The service manager is notified before the fatal or non-fatal split, so both kinds are
        // reported.
        DRNServiceManager.notifyException(reactContext, exception)

        if (isFatal) {
            reactContext.handleException(exception)
        } else {
            // rootViewTag comes from the merged extraData JSON and defaults to -1 when it is
            // absent or not a number. A container that is not a DRNContainer becomes null in the
            // request.
            val rootViewTag = jsonObject.optInt("rootViewTag", -1)
            val container = reactContext.resolveContainer(rootViewTag)
            val request =
                ExceptionRequest(
                    exception,
                    container as? DRNContainer,
                    jsonObject
                )
            ExceptionDistributionCenter.handleException(request)
        }
    }
}
