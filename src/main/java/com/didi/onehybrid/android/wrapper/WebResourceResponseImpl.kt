/*
 * Adapts a platform WebResourceResponse, which may be null, to IWebResourceResponse. Reads return
 * null or -1 and writes do nothing when no response is wrapped. Setters change the wrapped
 * response in place, so their edits are seen by whoever holds the original object.
 */
package com.didi.onehybrid.android.wrapper

import android.os.Build
import android.webkit.WebResourceResponse

import androidx.annotation.RequiresApi

import com.didi.onehybrid.api.wrapper.IWebResourceResponse

import java.io.InputStream

class WebResourceResponseImpl(val origin: WebResourceResponse?) : IWebResourceResponse {

    override fun getOriginEntity(): Any? = origin

    override fun getData(): InputStream? {
        return origin?.data
    }

    override fun getEncoding(): String? {
        return origin?.encoding
    }

    override fun getMimeType(): String? {
        return origin?.mimeType
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun getReasonPhrase(): String? {
        return origin?.reasonPhrase
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun getResponseHeaders(): Map<String, String>? {
        return origin?.responseHeaders
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun getStatusCode(): Int {
        // -1 signals that no response is wrapped, since no real HTTP status code has that value.
        return origin?.statusCode ?: -1
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun setResponseHeaders(responseHeaders: Map<String, String>?) {
        // The elvis to Unit keeps the expression's type Unit when the wrapped response is null.
        return origin?.setResponseHeaders(responseHeaders) ?: Unit
    }

    override fun setData(data: InputStream?) {
        origin?.data = data
    }

    override fun setEncoding(encoding: String?) {
        origin?.encoding = encoding
    }

    override fun setMimeType(mimeType: String?) {
        origin?.mimeType = mimeType
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun setStatusCodeAndReasonPhrase(statusCode: Int, reasonPhrase: String) {
        return origin?.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase) ?: Unit
    }
}
