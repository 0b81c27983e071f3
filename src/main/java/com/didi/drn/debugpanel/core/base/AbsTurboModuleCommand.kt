/*
 * Base class for debug panel commands. execute logs the command name and parameters, wraps the
 * caller's promise in a ProxyPromise, then calls the subclass's executeCommand.
 */
package com.didi.drn.debugpanel.core.base

import android.app.Application
import com.didi.drn.DRNEngine
import com.didi.drn.util.Logger
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import org.json.JSONException

private const val TAG = "DRN-turbo-module"

abstract class AbsTurboModuleCommand : ITurboModuleCommand {

    @Throws(JSONException::class)
    override fun execute(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        Logger.log(TAG, "cmd = ${getCommandName()}, params = $params")
        // The closing log on the next line runs as soon as executeCommand returns, even if the
        // command settles its promise later from a callback.
        executeCommand(reactContext, params, ProxyPromise(promise))
        Logger.log(TAG, "cmd = ${getCommandName()} 命令结束")
    }

    @Throws(JSONException::class)
    abstract fun executeCommand(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    )

    /**
     * Read once, when the command object is built.
     */
    val context: Application? = DRNEngine.application
}
