/*
 * Adapts SslErrorHandler to ISslErrorHandler; proceed and cancel reach the wrapped handler and do
 * nothing when it is null.
 */
package com.didi.onehybrid.android.wrapper

import android.webkit.SslErrorHandler
import com.didi.onehybrid.api.wrapper.ISslErrorHandler

class SslErrorHandlerImpl(val origin: SslErrorHandler?):ISslErrorHandler {
    override fun cancel() {
        origin?.cancel()
    }

    override fun getOriginEntity(): Any? {
        return origin
    }

    override fun proceed() {
        origin?.proceed()
    }
}
