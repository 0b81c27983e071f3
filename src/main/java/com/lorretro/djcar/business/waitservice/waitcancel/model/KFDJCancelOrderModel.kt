/*
 * Gson-mapped cancel-order payload carrying only an optional toast text.
 */
package com.lorretro.djcar.business.waitservice.waitcancel.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class KFDJCancelOrderModel(
    @SerializedName("toast")
    var toast: String? = null
)
