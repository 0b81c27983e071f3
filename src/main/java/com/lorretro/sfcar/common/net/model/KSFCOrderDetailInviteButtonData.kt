/*
 * Gson model for an order-detail invite button: title, subtitle, action type and an integer
 * highlight flag.
 */
package com.lorretro.sfcar.common.net.model

import com.google.gson.annotations.SerializedName

data class KSFCOrderDetailInviteButtonData(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("sub_title")
    var subTitle: String? = null,
    @SerializedName("action_type")
    var actionType: String? = null,
    @SerializedName("is_highlight")
    var isHighlight: Int? = null
)
