/*
 * Wraps a nullable ClientCertRequest behind IClientCertRequest and passes each call through to it.
 * With no request wrapped, cancel, ignore and proceed do nothing, getPort returns -1 and the other
 * getters return null. getOriginEntity hands back the raw platform request.
 */
package com.didi.onehybrid.android.wrapper

import android.os.Build
import android.webkit.ClientCertRequest
import androidx.annotation.RequiresApi
import com.didi.onehybrid.api.wrapper.IClientCertRequest
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate

/**
 * The platform ClientCertRequest exists from API 21, so the class is limited to that level.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class ClientCertRequestImpl(private val origin: ClientCertRequest?):IClientCertRequest {
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun cancel() {
        origin?.cancel()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun getHost(): String? {
        return origin?.host
    }

    override fun getKeyTypes(): Array<String>? {
        return origin?.keyTypes
    }

    override fun getOriginEntity(): Any? {
        return origin
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun getPort(): Int {
        // -1 is returned when no request is wrapped, since the Int return type cannot be null.
        return origin?.port ?: -1
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun getPrincipals(): Array<Principal>? {
        return origin?.principals
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun ignore() {
        origin?.ignore()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun proceed(privateKey: PrivateKey?, certificateChain: Array<X509Certificate>?) {
        // Either the key or the chain may be null; both go to the platform request unchanged.
        origin?.proceed(privateKey, certificateChain)
    }
}
