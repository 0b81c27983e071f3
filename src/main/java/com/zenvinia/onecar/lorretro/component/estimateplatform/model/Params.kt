/*
 * Activity id and scene read from their JSON keys; both are nullable and default to null.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Params(
    @SerializedName("activity_id") var activityId: Int? = null,
    @SerializedName("scene") var scene: String? = null,
) : Serializable
