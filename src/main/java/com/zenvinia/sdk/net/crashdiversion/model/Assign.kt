/*
 * Holds the nested "args" JSON object as DiversionData, null when absent.
 */
package com.zenvinia.sdk.net.crashdiversion.model

import com.google.gson.annotations.SerializedName

data class Assign(
    @SerializedName("args")
    val args: DiversionData? = null
)
