/*
 * Gson model pairing a module name with its nullable list of resource entries.
 */
package com.didi.util.perses_core.refactoring.data

import com.google.gson.annotations.SerializedName

data class ModuleItem(
    @SerializedName("module")
    val module: String?,
    @SerializedName("resources")
    val resources: List<ResourceItem>?
)
