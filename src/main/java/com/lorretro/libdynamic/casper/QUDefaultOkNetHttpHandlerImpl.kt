/*
 * Runs Casper HTTP requests through DynamicNet and converts the reply into a CAResponse. The
 * method is looked up by name and the content type is read from the headers. The whole exchange
 * runs inside runCatching, so any exception, including a failed cast of the query, body or header
 * maps, becomes a failed Result instead of propagating.
 */
package com.lorretro.libdynamic.casper

import com.didi.casper.core.base.util.asBytes
import com.didi.casper.core.network.CARequest
import com.didi.casper.core.network.CAResponse
import com.didi.casper.core.network.protocol.CACasperHttpHandlerProtocol
import com.didichuxing.foundation.net.MimeType
import com.didichuxing.foundation.net.http.HttpMethod
import com.lorretro.libdynamic.log.DynamicLogger
import com.lorretro.libdynamic.net.DynamicNet
import java.util.Locale

class QUDefaultOkNetHttpHandlerImpl : CACasperHttpHandlerProtocol {
    override  suspend fun request(req: CARequest): Result<CAResponse> {
        return kotlin.runCatching {
            // Any name missing from the table falls back to GET.
            val method: HttpMethod =
                httpMethodsByName[req.method.value] ?: HttpMethod.GET
            // The header name is matched case-insensitively and the first match wins. A missing or
            // unparsable value gives a null type rather than failing the request.
            val type = runCatching {
                (req.header.entries.find {
                    (it.key as String).lowercase(Locale.CHINA) == "content-type"
                }?.value as? String)?.let { MimeType.parse(it) }
            }.getOrNull()
            val response = DynamicNet.casperRequest(
                req.url,
                method,
                req.query as Map<String, Any>?,
                req.body as Map<String, Any>?,
                req.header as Map<String, Any>?,
                type
            )
            CAResponse().apply {
                // A null response from casperRequest still produces a successful, empty
                // CAResponse.
                response?.let { hResp ->
                    errorCode = hResp.status
                    statusCode = hResp.status
                    headers = hResp.headers?.associate { it.name to it.value }
                    // The body is decoded as UTF-8 into data on success and into errorMsg
                    // otherwise.
                    if (hResp.isSuccessful) {
                        data = hResp.entity.content.asBytes().toString(Charsets.UTF_8)
                    } else {
                        errorMsg = hResp.entity.content.asBytes().toString(Charsets.UTF_8)
                    }
                }
            }.apply {
                DynamicLogger.logDelegate?.i("CasperRequest", toString())
            }
        }

    }

    companion object {
        /**
         * The lookup uses exact keys, so a method name such as "post" that is not upper case maps
         * to GET.
         */
        private val httpMethodsByName = mapOf(
            "GET" to HttpMethod.GET,
            "POST" to HttpMethod.POST,
            "PUT" to HttpMethod.PUT,
            "DELETE" to HttpMethod.DELETE,
            "HEAD" to HttpMethod.HEAD,
            "PATCH" to HttpMethod.PATCH,
            "MOVE" to HttpMethod.MOVE,
            "OPTIONS" to HttpMethod.OPTIONS,
            "REPORT" to HttpMethod.REPORT
        )
    }
}
