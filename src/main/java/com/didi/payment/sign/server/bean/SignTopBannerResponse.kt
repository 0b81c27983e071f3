/*
 * Gson model for the resource reply that carries the payment settings top banners. The data field
 * holds a ResourceList, whose p_payment_setting_top_banner array maps to ResourceModel entries,
 * and every entry field is nullable except activityId.
 */
package com.didi.payment.sign.server.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.HashMap

class SignTopBannerResponse : BaseResponse() {
    @SerializedName("data")
    var resourceData: ResourceList? = null

    class ResourceList : Serializable {
        @SerializedName("p_payment_setting_top_banner")
        var resources: List<ResourceModel>? = null
    }

    class ResourceModel : Serializable{
        var image: String? = null
        var link: String? = null
        var type: String? = null
        @SerializedName("log_data")
        var logData: HashMap<String, Any?>? = null
        /**
         * Stays 0 when activity_id is absent from the JSON.
         */
        @SerializedName("activity_id")
        var activityId = 0
        @SerializedName("click_tracks")
        var clickTracks: List<String>? = null
        @SerializedName("imp_tracks")
        var impTracks: List<String>? = null
        @SerializedName("resname")
        var  resName: String? = null
    }
}
