/*
 * Installs a hook on fensalia's ToRabbit that, request by request, can move a fensalia call onto
 * an okhttp client. Only the first start call takes effect. The hook returns a FensaLiaCall built
 * from the converted request. It returns null, which leaves the call with fensalia, when Rabbit is
 * not ready, when Redirect declines, or when anything throws; in the last case
 * Redirect.onRedirectFail is told. onFail and onResponse log outcomes keyed by the call hash code.
 */
package com.didiglobal.rabbit.fensalia

import com.didiglobal.rabbit.Rabbit
import com.didiglobal.rabbit.util.Logger
import fensalia.Call
import fensalia.FensaLiaClient
import fensalia.Request
import fensalia.Response
import fensalia.rabbit.ToRabbit
import java.util.concurrent.atomic.AtomicBoolean

object ReceiveFensaLia {

    /**
     * compareAndSet lets just one caller win, so concurrent start calls cannot install two hooks.
     */
    private val started = AtomicBoolean(false)
    /**
     * Set only by the first successful start.
     */
    internal var redirect: Redirect? = null

    private fun Request.hostPath() = url().url().run {
        "$protocol://$host$path"
    }

    internal fun Request.onFail(callHashCode: Int, t: Throwable) {
        val hostPath = this.hostPath()
        Logger.e("ReceiveFensaLia", "onFail call-$callHashCode message=${t.message ?: "null"} url=$hostPath")
    }

    internal fun Request.onResponse(callHashCode: Int, response: Response) {
        val hostPath = this.hostPath()
        Logger.i("ReceiveFensaLia", "onResponse call-$callHashCode code=${response.code()} url=$hostPath")
    }

    fun start(redirect: Redirect) {
        if (started.compareAndSet(false, true)) {
            this.redirect = redirect
            ToRabbit.instance.setRedirect(object : ToRabbit.Redirect {
                override fun newCall(client: FensaLiaClient, request: Request): Call? {
                    // Declared outside try so the catch can log the URL. It stays empty if the
                    // failure happens before it is set.
                    var hostPath = ""
                    return try {
                        if (Rabbit.instance.isReady) {
                            hostPath = request.hostPath()
                            if (redirect.shouldRedirect(request)) {
                                val okRequest = request.toOkRequest()
                                // The okhttp client is derived from the fensalia client that made
                                // the call.
                                FensaLiaCall(with(GetOkHttpClient) { client.toOKClient() }, request, okRequest).also {
                                    Logger.i("ReceiveFensaLia", "shouldRedirect==true call-${it.okCall.hashCode()} url=$hostPath")
                                    request.body()?.toRabbit = true
                                }

                            } else {
                                Logger.i("ReceiveFensaLia", "shouldRedirect==false url=$hostPath")
                                null
                            }
                        } else {
                            null
                        }
                    } catch (e: Throwable) {
                        Logger.e("ReceiveFensaLia", "redirect fail:${e.message} url=$hostPath")
                        redirect.onRedirectFail(request, e)
                        null
                    }

                }
            })
        }
    }
}
