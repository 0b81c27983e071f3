/*
 * Gson-mapped block: feeds come from "dynamic_info", banners from "static_info", and header and
 * footer from keys of the same names; any missing key leaves its field null.
 */
package com.zenvinia.onecar.lorretro.aggregation.model.response

import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationBanner
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationFeeds
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationFooter
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationHeader
import java.io.Serializable

class AggregationFeedsStruct: Serializable {

    @SerializedName("dynamic_info")
    var feeds: List<AggregationFeeds>? = null

    @SerializedName("static_info")
    var banners: List<AggregationBanner>? = null

    var header: AggregationHeader? = null

    var footer: AggregationFooter? = null

}
