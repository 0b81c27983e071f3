/*
 * Adapts a platform SslError, which may be null, to the ISslError interface by forwarding each
 * query to it.
 */
package com.didi.onehybrid.android.wrapper

import android.net.http.SslCertificate
import android.net.http.SslError

import com.didi.onehybrid.api.wrapper.ISslError

class SslErrorImpl(val origin: SslError?) : ISslError {

    override fun getOriginEntity(): Any? = origin

    override fun addError(error: Int): Boolean {
        return origin?.addError(error) ?: false
    }

    override fun getCertificate(): SslCertificate? {
        return origin?.certificate
    }

    override fun getPrimaryError(): Int {
        // With no wrapped error this returns -1 rather than a platform error code.
        return origin?.primaryError ?: -1
    }

    override fun getUrl(): String? {
        return origin?.url
    }

    override fun hasError(error: Int): Boolean {
        return origin?.hasError(error) ?: false
    }

}
