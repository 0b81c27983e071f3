/*
 * Holds one place that Gson reads from snake_case keys, and adds a check that every field is set.
 */
package com.zenvinia.onecar.lorretro.component.guesstarget.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PoiInfo : Serializable {

    @SerializedName("poi_id")
    var poiId: String? = null
    @SerializedName("display_name")
    var displayName: String? = null
    var address: String? = null
    var lat: Double = 0.0
    var lng: Double = 0.0

    fun isValid(): Boolean {
        // Both coordinates must be strictly above zero, so the 0.0 defaults fail the check.
        return !displayName.isNullOrBlank()
                && !address.isNullOrBlank()
                && lat > 0
                && lng > 0
                && !poiId.isNullOrBlank()
    }
}
