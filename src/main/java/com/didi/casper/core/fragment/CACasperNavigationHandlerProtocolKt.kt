package com.didi.casper.core.fragment

import com.didi.casper.core.engine.CACasperSDKEngine

/**
 * The host's registered navigation handler of Casper fragments, or null when none is registered.
 */
val casperNavigation: CACasperNavigationHandlerProtocol?
    get() = CACasperSDKEngine.handlerForProtocol(CACasperNavigationHandlerProtocol::class.java) as? CACasperNavigationHandlerProtocol
