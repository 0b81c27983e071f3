/*
 * Models the registration guide page's JSON reply as Gson parses it: the wrapper extends the
 * shared network response and carries an optional Data payload with the page title, header
 * background URL, activity info and order info. Data defines equals, hashCode and toString by hand
 * over those four fields. OrderInfo extends the reserve-order list entry with a total text and its
 * highlight color.
 */
package com.zenvinia.driver.psg.biz.model

import com.didi.sdk.foundation.net.BaseNetResponse
import com.google.gson.annotations.SerializedName
import com.zenvinia.driver.orderselector.model.ReserveOrderListResponse

data class RegisterGuideResponse(@SerializedName("data") val data: Data? = null) : BaseNetResponse() {

    /**
     * Data is a plain class, so value equality comes only from the equals and hashCode below; both
     * cover the same four fields, so any new field must be added to each.
     */
    class Data {

        @SerializedName("page_title")
        var pageTitle: String? = null
            private set

        @SerializedName("page_background_url")
        var pageHeaderBgUrl: String? = null
            private set

        @SerializedName("activity_info")
        var activityInfo: RegisterGuideActivityInfo? = null

        @SerializedName("order_info")
        var orderInfo: OrderInfo? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (pageTitle != other.pageTitle) return false
            if (pageHeaderBgUrl != other.pageHeaderBgUrl) return false
            if (activityInfo != other.activityInfo) return false
            if (orderInfo != other.orderInfo) return false

            return true
        }

        override fun hashCode(): Int {
            // A null field adds 0, so a Data with every field null hashes to 0, the same as any
            // other all-null Data.
            var result = pageTitle?.hashCode() ?: 0
            result = 31 * result + (pageHeaderBgUrl?.hashCode() ?: 0)
            result = 31 * result + (activityInfo?.hashCode() ?: 0)
            result = 31 * result + (orderInfo?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Data(" +
                    "pageTitle=$pageTitle, " +
                    "pageHeaderBgUrl=$pageHeaderBgUrl, " +
                    "activityInfo=$activityInfo, " +
                    "orderInfo=$orderInfo" +
                    ")"
        }
    }

    class OrderInfo : ReserveOrderListResponse.OrderInfo() {

        @SerializedName("total_text")
        var totalTips: String? = null
            private set

        @SerializedName("total_text_highlight_color")
        var totalTipsHighlightColor: String? = null
            private set
    }
}
