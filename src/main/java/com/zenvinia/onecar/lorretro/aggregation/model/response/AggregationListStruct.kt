/*
 * Gson-mapped list block with recommendations under "dynamic_info", categories under "static_info"
 * and a footer; it uses the same two keys as AggregationFeedsStruct but maps them to other item
 * types.
 */
package com.zenvinia.onecar.lorretro.aggregation.model.response

import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationCategory
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationFooter
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationRecommend
import java.io.Serializable

class AggregationListStruct: Serializable {

    @SerializedName("dynamic_info")
    var recommends: List<AggregationRecommend>? = null

    @SerializedName("static_info")
    var categorys: List<AggregationCategory>? = null

    @SerializedName("footer")
    var footer: AggregationFooter? = null

}
