/*
 * Home payload that pairs the feeds block under "home_feeds" with the list block under
 * "home_list"; either may be null.
 */
package com.zenvinia.onecar.lorretro.aggregation.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AggregationHomeData: Serializable {
    @SerializedName("home_feeds")
    var feedsStruct: AggregationFeedsStruct? = null

    @SerializedName("home_list")
    var listStruct: AggregationListStruct? = null

}
