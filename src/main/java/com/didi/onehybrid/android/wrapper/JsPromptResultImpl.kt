/*
 * Adapts JsPromptResult to IJsPromptResult; confirm forwards the entered text, possibly null, and
 * is ignored when nothing is wrapped.
 */
package com.didi.onehybrid.android.wrapper

import android.webkit.JsPromptResult
import com.didi.onehybrid.api.wrapper.IJsPromptResult

class JsPromptResultImpl(val origin: JsPromptResult?):IJsPromptResult {
    override fun confirm(result: String?) {
        origin?.confirm(result)
    }

    override fun getOriginEntity(): Any? {
        return origin
    }
}
