/*
 * Forwards confirm and cancel of a JavaScript dialog result to the delegate without change.
 */
package com.didi.onehybrid.api.wrapper

class JsResultWrapper(delegate: IJsResult) : IJsResult {

    protected val delegate: IJsResult = delegate

    override fun confirm() {
        delegate.confirm()
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun getOriginEntity(): Any? = delegate.originEntity
}
