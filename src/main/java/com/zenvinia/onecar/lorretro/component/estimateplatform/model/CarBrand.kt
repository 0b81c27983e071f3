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
     * Hint put before the discount description when the car is checked
     */
    @SerializedName("discount_desc_suffix_hint")
    var discountDescSuffixHint: String? = null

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

    /** Extra compensation/claim info of the brand. */
    @SerializedName("cp_extra_info")
    var cpExtraInfo: CpExtraInfo? = null

    @SerializedName("diversion_colors")
    var diversionColors: List<String>? = null

    /** The brand is a box (several cars shown as one card). */
    @SerializedName("is_box_style")
    var isBoxStyle: Boolean = false

    @SerializedName("box_type")
    var boxType: String? = null

    @SerializedName("level_type")
    var levelType: Int? = null

    @SerializedName("inner_products")
    var innerProductsJsonStr: String? = null

    /** Cars inside the box. */
    @SerializedName("box_car_list")
    var boxCarList: List<CarBrand>? = null

    /** Cars of a group card. */
    @SerializedName("group_car_list")
    var groupCarList: List<CarBrand>? = null

    @SerializedName("is_group_list_car")
    var isGroupListCar: Boolean = false

    @SerializedName("is_merge_box_car_list_type")
    var isMergeBoxCarListType: Boolean = false

    @SerializedName("is_guide_type")
    var isGuideType: Boolean = false

    /** Both-way hitch (sfc) combined car. */
    @SerializedName("is_both_sfc_car")
    var isBothSFCCar: Boolean = false

    /** Highway fee, a decimal number in text. */
    @SerializedName("highway_fee")
    var highwayFee: String? = null

    /** Sort priority of the highway fee: equal priorities order by fee. */
    @SerializedName("highway_fee_priority")
    var highwayFeePriority: Int? = null

    @SerializedName("subsidy_type")
    var subsidyType: Int? = null

    @SerializedName("max_estimate_fee")
    var maxEstimateFee: Double? = null

    /** Both-way hitch (sfc) cars hidden in this brand. */
    @SerializedName("sfc_both_call_data")
    var sfcBothCallData: KFEstimateBothHitchCallModel? = null

    /** Display price built from the checked both-way hitch cars (see resetEstimateBothCallData). */
    var localBothPriceText: String? = null

    @SerializedName("guide_btn")
    var guideBtn: KfGuideBtn? = null

    @SerializedName("guide_info")
    var guideInfo: GuideInfo? = null

    @SerializedName("expensive_data")
    var expensiveData: KFExpensiveExtraData? = null

    var tag: String? = null

    /** A hidden car is left out of the lists the user picks from. */
    var hidden: Boolean = false

    @SerializedName("discount_info")
    var discountInfo: DiscountInfo? = null

    /**
     * Only selected == 1 counts as checked. A value of 0, or any other value, reads as unchecked.
     */
    val isChecked: Boolean
        get() = selected == 1

    companion object {
        /**
         * The checked cars of [brands], with a box brand standing for its checked box cars and a
         * both-way hitch brand for its checked hidden cars.
         */
        @JvmStatic
        fun getSelectedCarWithBoxListBothCarList(brands: List<CarBrand>?): List<CarBrand> {
            val result = ArrayList<CarBrand>()
            brands?.forEach { brand ->
                val boxCars = brand.boxCarList
                val bothModels = brand.sfcBothCallData?.estimateSfcCarModelList
                when {
                    !boxCars.isNullOrEmpty() -> result.addAll(boxCars.filter { it.isChecked })
                    !bothModels.isNullOrEmpty() -> bothModels.forEach { model ->
                        model.sfcInnerCarList?.forEach { inner ->
                            inner.carList?.filterTo(result) { it.isChecked }
                        }
                    }
                    brand.isChecked -> result.add(brand)
                }
            }
            return result
        }
    }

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

/** A new list of clones of the brands, so a dialog can change selections without touching the source. */
fun List<CarBrand>.copyList(): ArrayList<CarBrand> {
    val list = ArrayList<CarBrand>(size)
    forEach { list.add(it.clone()) }
    return list
}

@JvmName("copyListOf")
fun copyList(list: List<CarBrand>): ArrayList<CarBrand> = list.copyList()

/** The brands that are not hidden; a null list gives an empty one. */
fun List<CarBrand>?.filterCarListByHidden(): List<CarBrand> = this?.filter { !it.hidden } ?: emptyList()

@JvmName("filterCarListByHiddenOf")
fun filterCarListByHidden(list: List<CarBrand>?): List<CarBrand> = list.filterCarListByHidden()
