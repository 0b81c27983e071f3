/*
 * Forwards SDK network requests to host-supplied delegates, one per transport. Hosts assign
 * casperNet for synchronous calls that return an HttpRpcResponse, and hummerNet for callback-based
 * calls through Hummer's IHttpAdapter contract. The internal casperRequest and hummerRequest pass
 * their arguments through unchanged. When no delegate is set, casperRequest returns null and
 * hummerRequest does nothing.
 */
package com.lorretro.libdynamic.net

import com.didi.hummer.adapter.http.HttpCallback
import com.didi.hummer.adapter.http.IHttpAdapter
import com.didichuxing.foundation.net.MimeType
import com.didichuxing.foundation.net.http.HttpMethod
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import java.io.IOException
import java.lang.reflect.Type

object DynamicNet {

    interface CasperHttpDelegate {
        @Throws(IOException::class)
        fun casperRequest(
            url: String,
            method: HttpMethod = HttpMethod.GET,
            queryParams: Map<String, Any>? = null,
            params: Map<String, Any>? = null,
            headers: Map<String, Any>? = null,
            mimeType: MimeType? = null,
        ): HttpRpcResponse
    }

    interface HummerHttpDelegate : IHttpAdapter {
        override fun onUrlIntercept(orgUrl: String?): String? = null

        /**
         * The default body is empty, so an implementer that does not override it ignores every
         * request and never invokes the callback.
         */
        override fun <T> request(
            url: String?,
            method: String?,
            timeout: Int,
            headers: Map<String, Any>?,
            params: Map<String, Any>?,
            callback: HttpCallback<T>?,
            type: Type?,
        ) {
        }
    }

    var casperNet: CasperHttpDelegate? = null

    var hummerNet: HummerHttpDelegate? = null

    @Throws(IOException::class)
    internal fun casperRequest(
        url: String,
        method: HttpMethod = HttpMethod.GET,
        queryParams: Map<String, Any>? = null,
        params: Map<String, Any>? = null,
        headers: Map<String, Any>? = null,
        mimeType: MimeType? = null,
    ): HttpRpcResponse? {
        // A missing delegate yields null rather than an exception, while an IOException thrown by
        // the delegate reaches the caller.
        return casperNet?.casperRequest(url, method, queryParams, params, headers, mimeType)
    }

    internal fun <T> hummerRequest(
        url: String?,
        method: String?,
        timeoutInS: Int,
        header: Map<String, Any>?,
        body: Map<String, Any>?,
        callback: HttpCallback<T>?,
        type: Type?,
    ) {
        hummerNet?.request(
            url, method, timeoutInS, header, body, callback, type
        )
    }
}
