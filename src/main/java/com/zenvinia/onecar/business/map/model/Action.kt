/*
 * Holds a Gson-mapped action: a link, action and omega parameter maps, and an integer type, kept
 * from shrinking and Java-serializable.
 */
package com.zenvinia.onecar.business.map.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Action(
    @SerializedName("link")
    var link: String? = null,
    @SerializedName("action_param")
    val actionParam: Map<String, Any?>? = null,
    @SerializedName("omega_params")
    val omegaParams: Map<String, Any?>? = null,
    @SerializedName("action_type")
    var actionType: Int? = 0
): Serializable
