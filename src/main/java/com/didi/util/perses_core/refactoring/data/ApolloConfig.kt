/*
 * Gson model for a config payload holding a nullable list of modules.
 */
package com.didi.util.perses_core.refactoring.data

import com.google.gson.annotations.SerializedName

data class ApolloConfig(
    @SerializedName("contents")
    val contents: List<ModuleItem>?
)
