/*
 * Gson-mapped payload for the pre-overtime dispatch dialog: top-level texts plus a nested
 * ExtraInfo, each read from a snake_case JSON key. The setters are private, and Gson writes the
 * fields by reflection. A field whose key is absent stays null.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.preovertimedispatch

import com.google.gson.annotations.SerializedName

class PreOvertimeDispatchInfo {

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("sub_title")
    var subTitle: String? = null
        private set

    @SerializedName("button")
    var button: String? = null
        private set

    @SerializedName("extra_info")
    var extraInfo: ExtraInfo? = null
        private set

    /**
     * Holds the optional parts the dialog switches on: background URL, discount fee, validity and
     * content.
     */
    class ExtraInfo {

        @SerializedName("back_ground_url")
        var backGroundUrl: String? = null
            private set

        @SerializedName("discount_fee")
        var discountFee: String? = null
            private set

        @SerializedName("validity")
        var validity: String? = null
            private set

        @SerializedName("content")
        var content: String? = null
            private set
    }
}
