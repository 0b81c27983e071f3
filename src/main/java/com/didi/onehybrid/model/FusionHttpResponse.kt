/*
 * Pairs a response's status, headers, body stream and optional raw bytes with the request that
 * produced it.
 */
package com.didi.onehybrid.model

import java.io.InputStream

data class FusionHttpResponse(
    val request: FusionHttpRequest,
    val responseCode: Int,
    val reasonPhrase: String,
    val responseHeader: Map<String, String>,
    val responseStream: InputStream,
    val origin: ByteArray? = null,
    val encode: String = "UTF-8"
)
