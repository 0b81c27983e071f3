/*
 * Adapts one OkHttp call to the fensalia Call interface, so cancel and the state queries go
 * straight to the wrapped okhttp3.Call. Both enqueue and execute turn the OkHttp response into a
 * fensalia Response with toDidiResponse. Before the caller sees the outcome, each reports it to
 * ReceiveFensaLia, keyed by okCall's hash code. If the conversion fails, the OkHttp response is
 * closed and the caller gets an IOException. clone builds a fresh wrapper, and so a new OkHttp
 * call, from the same client and requests.
 */
package com.didiglobal.rabbit.fensalia

import fensalia.Call
import fensalia.Callback
import fensalia.Request
import fensalia.Response

import java.io.IOException

import okhttp3.OkHttpClient

internal class FensaLiaCall(
        val okClient: OkHttpClient, val didiRequest: Request, val okRequest: okhttp3.Request
) : Call {
    /**
     * Created as soon as the wrapper is built; its hashCode() is the id passed to ReceiveFensaLia
     * on every success and failure.
     */
    internal var okCall: okhttp3.Call = okClient.newCall(okRequest)

    override fun cancel() {
        okCall.cancel()
    }

    override fun enqueue(callback: Callback?) {
        okCall.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                with(ReceiveFensaLia) { didiRequest.onFail(okCall.hashCode(), e) }
                callback?.onFailure(this@FensaLiaCall, e)
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                val didiResponse: Response
                try {
                    didiResponse = response.toDidiResponse()
                } catch (t: Throwable) {
                    // The caller never receives this OkHttp response, so its body is released
                    // here.
                    response.close()
                    val e = IOException("toDidiResponse fail: ${t.message ?: ""}")
                    with(ReceiveFensaLia) { didiRequest.onFail(okCall.hashCode(), e) }
                    callback?.onFailure(this@FensaLiaCall, e)
                    // Only this path, a conversion failure during enqueue, also notifies
                    // ReceiveFensaLia.redirect, and only when it is set.
                    ReceiveFensaLia.redirect?.onRedirectFail(didiRequest, e)
                    return
                }
                with(ReceiveFensaLia) {
                    didiRequest.onResponse(okCall.hashCode(), didiResponse)
                }
                callback?.onResponse(this@FensaLiaCall, didiResponse)
            }
        })
    }

    @Throws(IOException::class)
    override fun execute(): Response {
        val dd = didiRequest
        try {
            val okRes = okCall.execute()
            val res = try {
                okRes.toDidiResponse()
            } catch (t: Throwable) {
                okRes.close()
                // Rethrown to the outer catch, which reports it through onFail and wraps it if
                // needed.
                throw t
            }
            with(ReceiveFensaLia) { dd.onResponse(okCall.hashCode(), res) }
            return res
        } catch (t: Throwable) {
            with(ReceiveFensaLia) { dd.onFail(okCall.hashCode(), t) }
            // Callers only ever see IOException; for example, an IllegalStateException from
            // toDidiResponse arrives as an IOException with it as the cause.
            throw if (t is IOException) t else IOException(t)
        }
    }

    override fun isCanceled(): Boolean = okCall.isCanceled()

    override fun isExecuted(): Boolean = okCall.isExecuted()

    override fun request(): Request = didiRequest

    override fun clone(): Call {
        // Reuses the same okRequest, which the new wrapper passes to okClient.newCall for its own
        // call.
        return FensaLiaCall(okClient, didiRequest, okRequest)
    }
}
