/*
 * One tab as parsed from JSON; tabId stays 0 and the strings stay null when their keys are
 * missing.
 */
package com.zenvinia.onecar.lorretro.aggregation.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AggregationTab : Serializable {
    @SerializedName("tab_id")
    var tabId: Int = 0

    @SerializedName("tab_name")
    var tabName: String? = null

    @SerializedName("bubble_title")
    var bubbleText: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    var selected: Boolean = false
}
