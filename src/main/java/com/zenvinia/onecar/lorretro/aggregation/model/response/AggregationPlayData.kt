/*
 * Same shape as the home payload, but read from the "play_feeds" and "play_list" keys.
 */
package com.zenvinia.onecar.lorretro.aggregation.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AggregationPlayData: Serializable {

    @SerializedName("play_feeds")
    var feedsStruct: AggregationFeedsStruct? = null

    @SerializedName("play_list")
    var listStruct: AggregationListStruct? = null

}
