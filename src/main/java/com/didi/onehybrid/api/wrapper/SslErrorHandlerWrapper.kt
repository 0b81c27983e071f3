/*
 * Forwards proceed and cancel for a TLS certificate error to the delegate unchanged.
 */
package com.didi.onehybrid.api.wrapper

class SslErrorHandlerWrapper(delegate: ISslErrorHandler) : ISslErrorHandler {

    protected val delegate: ISslErrorHandler = delegate

    override fun proceed() = delegate.proceed()

    override fun cancel() = delegate.cancel()

    override fun getOriginEntity(): Any? = delegate.originEntity
}
