/*
 * Gson maps the pre-dispatch JSON payload onto these val fields through the SerializedName keys,
 * with nested types for brand, fee and auth details. A key absent from the JSON keeps its default,
 * which is 0 for holdTime and null elsewhere, so readers must handle nulls.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.predispatch

import com.google.gson.annotations.SerializedName

class PreDispatchInfo {
    /**
     * Countdown length in seconds for the dialog; 0 or less makes it time out immediately.
     */
    @SerializedName("hold_time")
    val holdTime: Int = 0

    @SerializedName("card_title")
    val cardTitle: String? = null

    @SerializedName("card_desc")
    val cardDesc: String? = null

    @SerializedName("accept_button")
    val acceptButton: String? = null

    @SerializedName("cancel_button")
    val cancelButton: String? = null

    @SerializedName("pre_dispatch_desc")
    val preDispatchDesc: String? = null

    @SerializedName("brand_info")
    val brandInfo: BrandInfo? = null

    @SerializedName("fee_info")
    val feeInfo: FeeInfo? = null

    @SerializedName("predict_time_desc")
    val predictTimeDesc: String? = null

    @SerializedName("distance_desc")
    val distanceDesc: String? = null

    @SerializedName("driver_id")
    val driverId: String? = null

    @SerializedName("time_out_text")
    val timeOutText: String? = null

    @SerializedName("auth_info")
    val authInfo: AuthInfo? = null

    class BrandInfo {
        @SerializedName("car_image")
        val carImage: String? = null
        @SerializedName("brand_icon")
        val brandIcon: String? = null
        @SerializedName("brand_name")
        val brandName: String? = null
    }

    class FeeInfo {
        @SerializedName("fee_desc")
        val feeDesc: String? = null
    }

    class AuthInfo {
        /** 点击底部说明时通过 openH5 打开的 URL */
        @SerializedName("kf_record_url")
        val kfRecordUrl: String? = null

        /**
         * Read only when kfRecordUrl is null or blank; each non-null id goes to the protocol
         * dialog in a one-element list.
         */
        @SerializedName("tripcloud_record")
        val tripcloudRecord: Int? = null

        @SerializedName("tripcloud_service_auth")
        val tripcloudServiceAuth: Int? = null
    }
}
