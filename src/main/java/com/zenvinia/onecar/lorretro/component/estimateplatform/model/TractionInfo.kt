/*
 * Gson-mapped, Serializable traction entry holding a name, an icon and an estimated fee.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TractionInfo(
        @SerializedName("traction_cp_name") var cpName: String?=null,
        @SerializedName("traction_cp_icon") var cpIcon: String?=null,
        @SerializedName("traction_cp_estimate_fee") var estimateFee: Float?=null): Serializable {
    fun isEmpty(): Boolean {
        // Counts as empty if the name or icon is null or empty, or the fee is null or at most
        // zero, so a fee of 0.0 is empty.
        return cpIcon.isNullOrEmpty() || (estimateFee ?: 0F) <= 0F || cpName.isNullOrEmpty()
    }
}
