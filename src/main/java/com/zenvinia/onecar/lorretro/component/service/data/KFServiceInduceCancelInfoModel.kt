/*
 * Serializable payload for a cancellation prompt, read from JSON by Gson, with a helper that
 * flattens its non-null fields into a map.
 */
package com.zenvinia.onecar.lorretro.component.service.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFServiceInduceCancelInfoModel : Serializable {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("content")
    var content: String? = null
    @SerializedName("hint_msg")
    var hintMsg: String? = null
    @SerializedName("bottom_text")
    var bottomText: String? = null
    @SerializedName("image_url")
    var imageUrl: String? = null
    @SerializedName("new_order_id")
    var newOrderId: String? = null

    /**
     * Only non-null fields are added, so an all-null model gives an empty map, and hintMsg is
     * never included.
     */
    fun getInduceCancelMapData() : Map<String, Any?> {
        val si = HashMap<String, Any?>()
        title?.let { si.put("title", it) }
        content?.let { si.put("content", it) }
        bottomText?.let { si.put("bottom_text", it) }
        imageUrl?.let { si.put("image_url", it) }
        // newOrderId is exposed under the key order_id, not new_order_id.
        newOrderId?.let { si.put("order_id", it) }
        return si
    }


}
