/*
 * Payload of the recommendation response: an optional list of destination cards and a section
 * title.
 */
package com.zenvinia.onecar.lorretro.component.guesstarget.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RecommendResponseData():Serializable {

    @SerializedName("rec_destination")
    var recDestinationList :List<RecDestination>? = null
    @SerializedName("title")
    var title : String? = null
}
