/*
 * Gson-mapped place held in a link's poi_info; lat and lng are boxed Doubles, so missing
 * coordinates stay null instead of becoming 0.0.
 */
package com.zenvinia.onecar.lorretro.aggregation.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AggregationPoi : Serializable {
    /**
     * ID
     */
    @SerializedName("poi_id")
    var poiId: String? = null

    /**
     * 展示名称
     */
    @SerializedName("display_name")
    var displayName: String? = null

    /**
     * 地址
     */
    var address: String? = null

    /**
     * 纬度
     */
    var lat: Double? = null

    /**
     * 经度
     */
    var lng: Double? = null
}
