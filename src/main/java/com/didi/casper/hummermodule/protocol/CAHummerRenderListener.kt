/*
 * Receives a render result: the context and JS module on success, or the exception on failure.
 */
package com.didi.casper.hummermodule.protocol

import com.didi.hummer.context.HummerContext
import com.didi.hummer.core.engine.JSValue

interface CAHummerRenderListener {

    fun renderSuccess(hummerContext: HummerContext?, module: JSValue?);

    fun renderFailed(error: Exception?)

}
