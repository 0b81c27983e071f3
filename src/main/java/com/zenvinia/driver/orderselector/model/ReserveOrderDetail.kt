/*
 * Maps the reserve-order detail reply read by Gson: the payload sits under "data", and Data layers
 * headline text, price, a recommendation banner, search settings, button label, recommended orders
 * and routes over ReserveOrderListResponse.OrderInfo.
 */
package com.zenvinia.driver.orderselector.model

import com.didi.sdk.foundation.net.BaseNetResponse
import com.google.gson.annotations.SerializedName
import com.zenvinia.driver.pages.orderflow.common.net.model.NRoutePlanData
import java.io.Serializable
import java.util.ArrayList

class ReserveOrderDetail(
    @SerializedName("data")
    var data: Data? = null
) : BaseNetResponse() {

    /**
     * As a data class, equals, hashCode and copy cover only these constructor properties, not
     * fields inherited from OrderInfo; with no no-argument constructor, keys missing from the JSON
     * leave fields null rather than taking the defaults.
     */
    data class Data(
        @SerializedName("title")
        var title: String?,

        @SerializedName("sub_title")
        var subTitle: String?,

        @SerializedName("total_price")
        var totalPrice: String?,

        @SerializedName("recommend")
        var recommend: Recommend? = null,

        @SerializedName("search_setting")
        var searchSettings: ReserveOrderListResponse.ExtraInfo.SearchSettings? = null,

        @SerializedName("grab_button_txt")
        var grabButtonTxt: String? = "",

        @SerializedName("recommend_order_list")
        var recommendOrderList: ArrayList<ReserveOrderListResponse.ReserveOrder>? = null,

        @SerializedName("route_list")
        var routeList: ArrayList<NRoutePlanData>? = null
    ) : ReserveOrderListResponse.OrderInfo(), Serializable

    data class Recommend(
        @SerializedName("recommend_title")
        var recommendTitle: String? = null,

        @SerializedName("recommend_sub_title")
        var recommendSubTitle: String? = null
    ) : Serializable
}
