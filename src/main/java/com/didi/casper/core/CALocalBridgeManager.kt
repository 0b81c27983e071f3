/*
 * Keeps an in-memory table from method name to handler lambda. registerBridge adds entries,
 * executeBridge looks one up and calls it with the params and callback, and destoryResource
 * empties the table. allBridges hands out the same mutable map, so callers see later
 * registrations.
 */
package com.didi.casper.core

import com.didi.casper.core.base.protocol.CALocalBridgeProtocol
import com.didi.casper.core.base.protocol.CAResponseCallback

internal class CALocalBridgeManager : CALocalBridgeProtocol {
    private val bridgeHandlers = mutableMapOf<String, (params: Map<String, Any>?, callback: CAResponseCallback?) -> Unit>()

    override fun allBridges(): Map<String, (params: Map<String, Any>?, callback: CAResponseCallback?) -> Unit> {
        return bridgeHandlers
    }

    fun destoryResource() {
        bridgeHandlers.clear()
    }

    override fun executeBridge(
        methodName: String,
        params: Map<String, Any>?,
        responseCallback: CAResponseCallback?
    ) {
        // An unknown method name is ignored, and the callback is then never invoked.
        bridgeHandlers[methodName]?.invoke(params, responseCallback)
    }

    fun registerBridge(
        methodName: String,
        handler: (params: Map<String, Any>?, callback: CAResponseCallback?) -> Unit
    ) {
        // Registering again under the same name replaces the earlier handler.
        bridgeHandlers[methodName] = handler
    }
}
