package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.travel.psnger.model.response.EstimateTimeConf
import java.io.Serializable

/**
 * Ordering uses price alone, so sorting a list of brands puts the cheapest first. Two brands with
 * equal price compare as 0 even when other fields differ.
 */
class CarBrand : Serializable, Cloneable, Comparable<CarBrand> {
    /**
     *  bubble车辆id
     */
    @SerializedName("estimate_id")
    var estimateId: String = ""

    /**
     *  product_category 产品线
     */
    @SerializedName("product_category")
    var productCategory = 0

    /**
     *  车辆图标
     */
    var icon: String? = null

    @SerializedName("brand_name")
    var brandName: String? = null

    @SerializedName("brand_desc")
    var brandDesc: String? = null

    @SerializedName("estimate_fee")
    var price = 0.0

    @SerializedName("estimate_fee_exclude_subsidy")
    var originPrice = 0.0

    @SerializedName("estimate_fee_desc")
    var priceText: String? = null

    @SerializedName("estimate_fee_type")
    var feeType = 1

    @SerializedName("selected_status")
    var selected = 0

    /**
     * There is no SerializedName here, so Gson reads this from the JSON key "count_price_type".
     * The same holds for icon and cpType.
     */
    var count_price_type = 0

    /**
     *  车辆静默状态
     */
    @SerializedName("silence_status")
    var silenceStatus = 0

    /**
     *  hit_dynamic_price 是否命中动调
     */
    @SerializedName("hit_dynamic_price")


    var hitDynamic = 0

    @SerializedName("time_select_conf")
    var timeConf: EstimateTimeConf? = null

    var cpType: String? = null

    @SerializedName("route_id_list")
    var routeIdList: List<Long>? = null

    /**
     * 分流提示，非必传
     */
    @SerializedName("suggest_tag")
    var diversionTag: String? = null

    /**
     * 优惠描述
     */
    @SerializedName("discount_desc")
    var discountDesc: String? = null

    /**
     *  优惠标签
     */
    @SerializedName("discount_tags")
    var discountTags: List<DiscountTag>? = null

    /**
     * 内部车企列表
     */
    @SerializedName("inner_car_list")
    var innerCarList: List<CarBrand>? = null

    /**
     * Only selected == 1 counts as checked. A value of 0, or any other value, reads as unchecked.
     */
    val isChecked: Boolean
        get() = selected == 1

    override fun compareTo(other: CarBrand): Int {
        return price.compareTo(other.price)
    }

    /**
     * This is a shallow copy, so lists and timeConf stay shared with the original. If cloning
     * throws, a fresh default CarBrand is returned instead.
     */
    public override fun clone(): CarBrand {
        try {
            return super.clone() as CarBrand
        } catch (ex: CloneNotSupportedException) {
        }
        return CarBrand()
    }

    override fun toString(): String {
        return "CarBrand(productCategory=$productCategory, brandName=$brandName, priceText=$priceText, selected=$selected)"
    }

}
