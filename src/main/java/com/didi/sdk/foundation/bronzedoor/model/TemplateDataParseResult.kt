/*
 * Pairs a success flag with parsed data of any type, possibly null.
 */
package com.didi.sdk.foundation.bronzedoor.model

data class TemplateDataParseResult(
    val success: Boolean,
    val data: Any?
)
