/*
 * Holds the Gson-deserialized data for the right side of the address form: recommended
 * destinations, order parameters, the new-order estimate popup and a favorable-content image.
 * isFavorableVisible ties the image to the first recommended destination, which is checked with
 * PoiInfo.isValid. PoiInfo.isValid in turn chooses its required fields by comparing the jump type
 * with the companion constants.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.model

import com.didi.casper.core.base.util.isNotNull
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.FeeInterceptPopup
import java.io.Serializable

// 右侧 状态
class FormAddressRightCommonModel : Serializable {

    @SerializedName("recommend_data")
    var poiInfo: ArrayList<PoiInfo>? = null

    @SerializedName("order_param")
    var orderParam: HashMap<String, Any?>? = null

    @SerializedName("estimate_data")
    var estimateData: EstimateData? = null

    @SerializedName("favorable_content")
    var favorableContent: FavorableContent? = null

    /**
     * Returns null both when poiInfo is null and when the list is empty.
     */
    fun getFirstPoiInfo(): PoiInfo? {
        return poiInfo?.firstOrNull()
    }

    /**
     * For type "expensive_compensation", an img that passes isNotNull is enough, but the content
     * is shown only while there is no valid first recommendation. For example, with img set and
     * the first PoiInfo valid, the result is false. For any other type, including a null type,
     * only img passing isNotNullOrEmpty matters.
     */
    fun isFavorableVisible(): Boolean {
        return favorableContent != null &&
                (favorableContent?.type != "expensive_compensation" && favorableContent?.img.isNotNullOrEmpty() ||
                        favorableContent?.type == "expensive_compensation" && favorableContent?.img.isNotNull() && getFirstPoiInfo()?.isValid() != true)
    }

    companion object {
        const val JUMP_TYPE_ESTIMATE = "estimate"
        const val JUMP_TYPE_NEW_ORDER = "new_order"
    }

    // 右侧 精准推荐 类型 - > 猜你想去
    class PoiInfo {
        @SerializedName("dest_rec_jump_type")
        var destRecJumpType: String? = null

        // 目的地名称
        @SerializedName("display_name")
        var displayName: String? = null

        @SerializedName("city_name")
        var cityName: String? = null

        @SerializedName("address")
        var address: String? = null

        /**
         * Stays -1 when the JSON has no city_id.
         */
        @SerializedName("city_id")
        var cityId: Int = -1

        //目的地经纬度
        @SerializedName("lat")
        var lat: Double? = null
        /**
         * A missing lat reads as 0.0 here, so callers cannot tell it apart from a real zero.
         */
        val safeLat: Double
            get() = lat ?: 0.0

        @SerializedName("lng")
        var lng: Double? = null
        val safeLng: Double
            get() = lng ?: 0.0

        @SerializedName("poi_id")
        var poiId: String? = null

        // 价格文案
        @SerializedName("price_text")
        var guessPrice: String? = null

        // 优惠文案
        @SerializedName("discount_text")
        var guessDisCount: String? = null

        // 副标题
        @SerializedName("recommand_display_name")
        var recommendDisplayName: String? = null

        // 权重文案
        @SerializedName("recommend_text")
        var recommendText: String? = null

        @SerializedName("button_text")
        var buttonText: String? = null

        /**
         * The "estimate" and "new_order" jump types need address, both coordinates and poiId.
         * Every other jump type, null included, also needs recommendDisplayName and displayName.
         */
        fun isValid(): Boolean {
            return if (destRecJumpType == JUMP_TYPE_ESTIMATE || destRecJumpType == JUMP_TYPE_NEW_ORDER) {
                address.isNotNullOrEmpty() && lat.isNotNull() && lng.isNotNull() && poiId.isNotNullOrEmpty()
            } else {
                recommendDisplayName.isNotNullOrEmpty() && displayName.isNotNullOrEmpty() && address.isNotNullOrEmpty() && lat.isNotNull() && lng.isNotNull() && poiId.isNotNullOrEmpty()
            }
        }
    }

    /**
     *  新下单拦截弹窗
     */
    class EstimateData {
        @SerializedName("new_order_intercept_popup")
        var newOrderInterceptPopup: FeeInterceptPopup? = null
    }

    class FavorableContent {
        @SerializedName("img")
        var img: String? = null

        @SerializedName("type")
        var type: String? = null
    }
}
