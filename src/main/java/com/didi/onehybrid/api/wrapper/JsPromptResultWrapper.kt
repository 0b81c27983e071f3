/*
 * Passes a JavaScript prompt's confirmed text, which may be null, straight to the delegate.
 */
package com.didi.onehybrid.api.wrapper

class JsPromptResultWrapper(delegate: IJsPromptResult) : IJsPromptResult {

    protected val delegate: IJsPromptResult = delegate

    override fun confirm(result: String?) {
        delegate.confirm(result)
    }

    override fun getOriginEntity(): Any? = delegate.originEntity
}
