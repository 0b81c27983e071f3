/*
 * Holds a MIME type, a body stream and headers that by default allow any origin.
 */
package com.didi.onehybrid.model

import java.io.InputStream

data class FusionResource(
    val mimeType: String,
    val body: InputStream,
    val header: Map<String, String> = mapOf(
        Pair("Access-Control-Allow-Origin", "*"),
        Pair("fusion_source", "net")
    )
)
