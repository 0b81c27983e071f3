/*
 * Holds host app details, and every field has a default, so CAAppInfo() serves as a fallback.
 */
package com.didi.casper.core.base.protocol

data class CAAppInfo(
    val displayName: String = "",
    val currentLanguage: String = "",
    val appVersionCode: Int = 1,
    val appVersionName: String = "1.0",
    val accessKeyId: Int = 2,
    val deviceInfo: Map<String, Any> = mapOf(),
)
