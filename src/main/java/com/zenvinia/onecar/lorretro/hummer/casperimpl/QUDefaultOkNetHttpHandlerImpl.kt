/*
 * Adapts the Casper HTTP protocol to the QUNetRequestUtil singleton. Each call maps the request's
 * method name to an HttpMethod, takes the body type from the request headers, runs the call and
 * copies the status, headers and body into a CAResponse. Any exception thrown during the call
 * comes back as a failed Result. A non-success status still gives a successful Result, with the
 * body text in errorMsg instead of data.
 */
package com.zenvinia.onecar.lorretro.hummer.casperimpl

import com.didi.casper.core.base.util.asBytes
import com.didi.casper.core.network.CARequest
import com.didi.casper.core.network.CAResponse
import com.didi.casper.core.network.protocol.CACasperHttpHandlerProtocol
import com.didichuxing.foundation.net.MimeType
import com.didichuxing.foundation.net.http.HttpMethod
import java.util.Locale

class QUDefaultOkNetHttpHandlerImpl : CACasperHttpHandlerProtocol {

    override suspend fun request(req: CARequest): Result<CAResponse> {
        // Only exact uppercase names in methodsByName match, so "post" or "TRACE" is sent as GET.
        val method = methodsByName[req.method.value] ?: HttpMethod.GET
        return runCatching {
            // Body mime type comes from the request's Content-Type header, if present and parsable
            val mimeType = runCatching {
                // The header name is lowercased before comparing, so "Content-Type" and
                // "CONTENT-TYPE" both match, and the first match wins; a non-String value gives
                // null, and then request() uses its JSON default.
                val contentType = req.header.entries.firstOrNull {
                    it.key.lowercase(Locale.CHINA) == "content-type"
                }?.value as? String
                contentType?.let { MimeType.parse(it) }
            }.getOrNull()
            // The with block makes this call resolve to the utility's six-argument request, not to
            // this handler's own suspend request.
            val response = with(QUNetRequestUtil.instance) {
                request(req.url, method, req.query, req.body, req.header, mimeType)
            }
            CAResponse().apply {
                errorCode = response.status
                statusCode = response.status
                // Headers with repeated names collapse to a map, and associate keeps the last
                // value for each name.
                headers = response.headers?.associate { it.name to it.value }
                if (response.isSuccessful) {
                    data = response.entity.content.asBytes().toString(Charsets.UTF_8)
                } else {
                    errorMsg = response.entity.content.asBytes().toString(Charsets.UTF_8)
                }
            }
        }
    }

    /**
     * A plain URL download always uses GET with no query or headers.
     */
    override suspend fun download(url: String): Result<CAResponse> {
        val method = HttpMethod.GET
        return runCatching {
            val response = QUNetRequestUtil.instance.downloadRequest(
                url, method
            )
            CAResponse().apply {
                errorCode = response.status
                statusCode = response.status
                if (response.isSuccessful) {
                    // The raw bytes are kept undecoded, so binary content such as images survives
                    // intact.
                    sourceData = response.entity.content.asBytes()
                } else {
                    errorMsg = response.entity.content.asBytes().toString(Charsets.UTF_8)
                }
            }
        }
    }

    /**
     * Uses the request's method and query, but the request's headers and body are not sent.
     */
    override suspend fun download(req: CARequest): Result<CAResponse> {
        val method = methodsByName[req.method.value] ?: HttpMethod.GET
        return runCatching {
            val response = QUNetRequestUtil.instance.downloadRequest(
                req.url, method, req.query
            )
            CAResponse().apply {
                errorCode = response.status
                statusCode = response.status
                if (response.isSuccessful) {
                    sourceData = response.entity.content.asBytes()
                } else {
                    errorMsg = response.entity.content.asBytes().toString(Charsets.UTF_8)
                }
            }
        }
    }

    companion object {
        private val methodsByName =  mapOf(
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
