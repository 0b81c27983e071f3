/*
 * Maps one JSON entry: an "allow" flag plus an "assign" object, each nullable.
 */
package com.zenvinia.sdk.net.crashdiversion.model

import com.google.gson.annotations.SerializedName

data class DiverSionDataModel(
    @SerializedName("allow")
    val allow: Boolean? = null,
    @SerializedName("assign")
    val assign: Assign? = null
)
