/*
 * Holds one component read from JSON by Gson, with each property bound to the key in its
 * SerializedName annotation.
 */
package com.didi.sdk.foundation.bronzedoor.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, and data is kept as a raw JsonElement.
 */
data class ComponentData(
    @SerializedName("errno")
    val errno: Int?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("template")
    val template: TemplateConfig?,
    @SerializedName("omega_param")
    val omegaParam: Map<String, Any>?,
    @SerializedName("data")
    val data: JsonElement?,
    @SerializedName("extension")
    val extension: Map<String, Any>?
)
