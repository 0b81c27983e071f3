/*
 * Forwards every ISslError query and addError to the delegate, so error codes, certificate and URL
 * come from it unchanged. Unlike SslErrorImpl, it adds no null defaults of its own.
 */
package com.didi.onehybrid.api.wrapper

import android.net.http.SslCertificate

class SslErrorWrapper(delegate: ISslError) : ISslError {

    protected val delegate: ISslError = delegate

    override fun addError(error: Int): Boolean = delegate.addError(error)

    override fun getCertificate(): SslCertificate? = delegate.certificate

    override fun getPrimaryError(): Int = delegate.primaryError

    override fun getUrl(): String? = delegate.url

    override fun hasError(error: Int): Boolean = delegate.hasError(error)

    override fun getOriginEntity(): Any? = delegate.originEntity
}
