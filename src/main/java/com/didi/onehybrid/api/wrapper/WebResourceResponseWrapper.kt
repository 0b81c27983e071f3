/*
 * Presents a wrapped web resource response through the same interface, forwarding every getter and
 * setter to the delegate. Setters write into the delegate and not into the wrapper, so any data,
 * encoding, MIME type, headers or status set here are what the delegate reports afterwards.
 */
package com.didi.onehybrid.api.wrapper

import java.io.InputStream

class WebResourceResponseWrapper(webResourceResponse: IWebResourceResponse) : IWebResourceResponse {
    /**
     * This property is public, and the wrapper keeps no fields of its own, so all response state
     * lives in this object.
     */
    val webResourceResponse = webResourceResponse
    override fun getData(): InputStream? {
        return webResourceResponse.data
    }

    override fun setData(data: InputStream?) {
        webResourceResponse.data = data
    }

    override fun setEncoding(encoding: String?) {
        webResourceResponse.encoding = encoding
    }

    override fun getEncoding(): String? {
        return webResourceResponse.encoding
    }

    override fun getMimeType(): String? {
        return webResourceResponse.mimeType
    }

    override fun setMimeType(mimeType: String?) {
        webResourceResponse.mimeType = mimeType
    }

    override fun getOriginEntity(): Any? {
        return webResourceResponse.originEntity
    }

    /**
     * This class has no separate setter for the reason phrase; it changes only through
     * setStatusCodeAndReasonPhrase.
     */
    override fun getReasonPhrase(): String? {
        return webResourceResponse.reasonPhrase
    }

    override fun getResponseHeaders(): MutableMap<String, String>? {
        return webResourceResponse.responseHeaders
    }

    override fun setResponseHeaders(headers: MutableMap<String, String>?) {
        webResourceResponse.responseHeaders = headers
    }

    override fun getStatusCode(): Int {
        return webResourceResponse.statusCode
    }

    /**
     * The status code and reason phrase are passed together in one delegate call, so they are
     * always set as a pair.
     */
    override fun setStatusCodeAndReasonPhrase(statusCode: Int, reasonPhrase: String) {
        webResourceResponse.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase)
    }
}
