/*
 * Describes one HTTP request as plain data. The method defaults to GET and the body to null.
 */
package com.didi.onehybrid.model

data class FusionHttpRequest(
    val url: String,
    val header: Map<String, String>?,
    val method: String = "GET",
    val body: Map<String, String>? = null,
    val connectTimeout: Int = 5000,
    val readTimeout: Int = 10000
)
