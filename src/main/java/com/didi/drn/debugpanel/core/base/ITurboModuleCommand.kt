/*
 * Contract for a debug panel command: the name it is looked up by, and an execute method that
 * receives the React context, the parameters and the promise.
 */
package com.didi.drn.debugpanel.core.base

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import org.json.JSONException

interface ITurboModuleCommand {

    fun getCommandName(): String

    @Throws(JSONException::class)
    fun execute(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?)
}
