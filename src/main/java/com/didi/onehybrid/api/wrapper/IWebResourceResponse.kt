/*
 * Describes a response by body stream, mime type, status code, reason phrase and headers.
 */
package com.didi.onehybrid.api.wrapper

import java.io.InputStream

interface IWebResourceResponse : IOrigin {

    val data: InputStream?

    val mimeType: String?

    val statusCode: Int

    val reasonPhrase: String?

    val responseHeaders: Map<String, String>?
}
