/*
 * Names a component template and carries a free-form extension map, both nullable.
 */
package com.didi.sdk.foundation.bronzedoor.model

import com.google.gson.annotations.SerializedName

data class TemplateConfig(
    @SerializedName("name")
    val name: String?,
    @SerializedName("extension")
    val extension: Map<String, Any>?
)
