/*
 * Wraps the list of components that Gson reads from the JSON key components.
 */
package com.didi.sdk.foundation.bronzedoor.model

import com.google.gson.annotations.SerializedName

data class DataStructure(
    @SerializedName("components")
    val components: List<ComponentData>
)
