/*
 * Gson payload for one stopover: status, ids, coordinates, names and city. Every property has a
 * default, so a key absent from the JSON leaves that default; addressType has no SerializedName,
 * so it maps to the JSON key addressType.
 */
package com.zenvinia.onecar.lorretro.component.stopover.entry

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class KFStopoverModel (
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("stop_id")
    val stopId: Int = 0,
    @SerializedName("poi_id")
    val poiId: String? = null,
    @SerializedName("poi_type")
    val poiType: String? = null,
    @SerializedName("lat")
    val lat: Double = 0.0,
    @SerializedName("lng")
    val lng: Double = 0.0,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("cityid")
    val cityId: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("srctag")
    val srcTag: String? = null,
    val addressType: Int = 5,
) : Serializable
