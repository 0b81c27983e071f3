/*
 * Passes each IClientCertRequest call, including proceed, ignore and cancel, straight to the given
 * delegate and adds no behaviour of its own. getOriginEntity returns the delegate's origin entity
 * rather than the delegate itself.
 */
package com.didi.onehybrid.api.wrapper

import android.content.Context

import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate

class ClientCertRequestWrapper(delegate: IClientCertRequest, context: Context) : IClientCertRequest {

    protected val delegate: IClientCertRequest = delegate

    override fun cancel() = delegate.cancel()

    override fun getHost(): String? = delegate.host

    override fun getKeyTypes(): Array<String>? = delegate.keyTypes

    override fun getOriginEntity(): Any? = delegate.originEntity

    override fun getPort(): Int = delegate.port

    override fun getPrincipals(): Array<Principal>? = delegate.principals

    override fun ignore() = delegate.ignore()

    override fun proceed(party: PrivateKey?, chain: Array<X509Certificate>?) = delegate.proceed(party, chain)
}
