/*
 * Declares one hook that receives a module name, function name, argument map and promise, and
 * returns a Boolean.
 */
package com.zenvinia.sdk.drn.turbo.delegate

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap

interface IKFTurboModuleDelegate {
    fun method(
        moduleName: String,
        functionName: String,
        readableMap: ReadableMap,
        promise: Promise
    ): Boolean
}
