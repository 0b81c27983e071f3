/*
 * Adapts JsResult to IJsResult, forwarding confirm and cancel to the wrapped result and doing
 * nothing when it is null.
 */
package com.didi.onehybrid.android.wrapper

import android.webkit.JsResult
import com.didi.onehybrid.api.wrapper.IJsResult

class JsResultImpl(val origin: JsResult?): IJsResult {
    override fun cancel() {
        origin?.cancel()
    }

    override fun confirm() {
        origin?.confirm()
    }

    override fun getOriginEntity(): Any? {
        return origin
    }

}
