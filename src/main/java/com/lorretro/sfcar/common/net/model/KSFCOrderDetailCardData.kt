/*
 * Gson model for an order-detail card: origin and destination names plus a list of title strings.
 */
package com.lorretro.sfcar.common.net.model

import com.google.gson.annotations.SerializedName

data class KSFCOrderDetailCardData(
    @SerializedName("from_name")
    var fromName: String? = null,
    @SerializedName("to_name")
    var toName: String? = null,
    @SerializedName("title_list")
    var titleList: List<String>? = null
)
