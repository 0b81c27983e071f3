/*
 * Describes a page layout read from JSON: a page configuration plus two component lists, one under
 * order_components and one under disorder_components.
 */
package com.didi.sdk.foundation.bronzedoor.model

import com.google.gson.annotations.SerializedName

data class LayoutStructure(
    @SerializedName("page_conf")
    val pageConf: PageConf?,
    @SerializedName("disorder_components")
    val disorderComponents: List<ComponentData>?,
    @SerializedName("order_components")
    val orderComponents: List<ComponentData>?
)
