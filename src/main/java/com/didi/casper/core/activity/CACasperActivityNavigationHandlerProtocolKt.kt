package com.didi.casper.core.activity

import com.didi.casper.core.engine.CACasperSDKEngine

/**
 * The host's registered navigation handler of Casper activities, or null when none is registered.
 */
fun getCasperActivityNavigation(): CACasperActivityNavigationHandlerProtocol? =
    CACasperSDKEngine.handlerForProtocol(CACasperActivityNavigationHandlerProtocol::class.java) as? CACasperActivityNavigationHandlerProtocol

/** The same handler, as a property for Kotlin callers. */
val casperActivityNavigation: CACasperActivityNavigationHandlerProtocol?
    @JvmName("casperActivityNavigationValue") get() = getCasperActivityNavigation()
