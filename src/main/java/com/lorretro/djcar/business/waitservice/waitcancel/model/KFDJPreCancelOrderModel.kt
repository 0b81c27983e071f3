/*
 * Gson-mapped payload for a pre-cancel prompt holding a title, a subtitle, two button labels and
 * an image URL, each optional and left null when its snake_case key is absent.
 */
package com.lorretro.djcar.business.waitservice.waitcancel.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class KFDJPreCancelOrderModel(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("subtitle")
    var subTitle: String? = null,
    @SerializedName("cancel_button_title")
    var cancelBtnText: String? = null,
    @SerializedName("confirm_button_title")
    var confirmBtnText: String? = null,
    @SerializedName("img_url")
    var imgUrl: String? = null
)
