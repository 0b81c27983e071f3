/*
 * Holds popup data that Gson fills from the JSON keys named in each @SerializedName. Every field
 * is nullable and defaults to null, so a missing key leaves its field null, and Serializable lets
 * instances go through Java serialization.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TractionPopupModel(

    /** 弹窗背景图片 */
    @SerializedName("sheet_picture_url") var sheetPictureUrl: String? = null,
    /** 弹窗内的图片 */
    @SerializedName("coupon_pic") var couponPic: String? = null,
    /** 弹窗内优惠券标题 */
    @SerializedName("custom_coupon_name") var couponName: String? = null,
    /** 优惠券说明 */
    @SerializedName("sheet_text") var sheetText: String? = null,

    @SerializedName("collection_status") var collectionStatus: Int? = null,
    /** 弹窗按钮数据 */
    @SerializedName("btn") var popupBtn: TractionPopupBtnModel? = null
) : Serializable
