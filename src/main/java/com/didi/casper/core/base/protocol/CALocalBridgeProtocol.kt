package com.didi.casper.core.base.protocol

/**
 * Native methods that a rendered card may call by name (the card's local bridge).
 */
interface CALocalBridgeProtocol {

    /** Every registered method, by name. */
    fun allBridges(): Map<String, (params: Map<String, Any>?, callback: CAResponseCallback?) -> Unit>

    /** Runs the named method with the card's params; the answer goes to responseCallback. */
    fun executeBridge(methodName: String, params: Map<String, Any>?, responseCallback: CAResponseCallback?)
}
