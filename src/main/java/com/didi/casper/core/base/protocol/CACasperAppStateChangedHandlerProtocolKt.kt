package com.didi.casper.core.base.protocol

import com.didi.casper.core.engine.CACasperSDKEngine

/**
 * Null when the engine returns nothing or an object of another type, so callers must handle null.
 */
fun getAppStateChangedHandlerProtocol(): CACasperAppStateChangedHandlerProtocol? {
        return CACasperSDKEngine.handlerForProtocol(CACasperAppStateChangedHandlerProtocol::class.java) as? CACasperAppStateChangedHandlerProtocol
}

/** The registered app-state handler, as a property for Kotlin callers. */
val appStateChangedHandler: CACasperAppStateChangedHandlerProtocol?
    get() = getAppStateChangedHandlerProtocol()
