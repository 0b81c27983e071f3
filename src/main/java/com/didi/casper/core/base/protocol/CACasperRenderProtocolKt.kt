package com.didi.casper.core.base.protocol

import com.didi.casper.core.engine.CACasperSDKEngine

/**
 * The host's page render handler (fonts, work before a render), or null when none is registered.
 */
val casperPageRenderHandler: CACasperPageRenderProtocol?
    get() = CACasperSDKEngine.handlerForProtocol(CACasperPageRenderProtocol::class.java) as? CACasperPageRenderProtocol
