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


    /** The product is authorized by the user; false blocks the order until authorized. */
    @SerializedName("is_authorized")
    var isAuthorized: Boolean? = null

    /** Group compensation info of a group list car (refactored estimate list). */
    @SerializedName("compensate_info")
    var refactorCompensateInfoModel: com.zenvinia.onecar.lorretro.template.confirmrf.model.KFRefactorEstimateCompensateInfoModel? = null

    /** A car of the extended (add-price) box. */
    @SerializedName("is_extended_box_car")
    var isExtendedBoxCar: Boolean = false

    /** The price text is not a number, so the car takes no part in price sums. */
    @SerializedName("is_ignore_price")
    var isIgnorePrice: Boolean = false

    @SerializedName("is_didi_taxi")
    var isDiDiTaxi: Boolean = false

    @SerializedName("enable_add_stopover")
    var enableAddStopover: Int = 0

    @SerializedName("is_multi_route_product")
    var isMultiRouteProduct: Int = 0

    @SerializedName("is_show_btn_tip")
    var isShowBtnTip: Int = 0

    @SerializedName("not_show_coupon_package")
    var notShowCouponPackage: Int = 0

    /** Index of the car in the compensation optional list. */
    @SerializedName("index_id")
    var indexId: Int = 0

    /** Set locally: the car is an inner car of a group list car. */
    var groupCar: Boolean = false

    /** Set locally: 1 when the car is folded into the partner's fold card. */
    var foldCar: Int = 0

    /** Set locally by the list: section and position of the item. */
    var mSectionPos: Int = 0
    var mPos: Int = 0

    /** A range price: the max fee is above the fee. */
    val isRangePrice: Boolean
        get() = (maxEstimateFee ?: 0.0) > price

    fun enableAddStopover(): Boolean = enableAddStopover == 1

    /** Corner icon over the brand description. */
    @SerializedName("brand_desc_icon")
    var brandDescIcon: String? = null

    /** Image shown in place of the brand name. */
    @SerializedName("brand_name_icon")
    var brandNameIcon: String? = null

    /** Discount text of the outer card of a merged box. */
    @SerializedName("discount_desc_outer")
    var discountDescOuter: String? = null

    /** Several car icons shown one over another. */
    @SerializedName("icon_list")
    var iconList: List<String>? = null

    /** Fee of the coupon package bought with the car. */
    @SerializedName("coupon_package_fee")
    var couponPackageFee: Double = 0.0

    /** Bubble text over an unchecked fast-answer car. */
    @SerializedName("fast_bubble_content")
    var fastBubbleContent: String? = null

    /** Set locally once the car was checked, so its bubble shows no more. */
    var hasShownBubble: Boolean = false

    /** Extra fee details of the price. */
    @SerializedName("price_detail")
    var priceDetail: PriceDetail? = null

    /** Tag of the product that is not authorized yet, shown in the auth guide. */
    @SerializedName("unauthorized_tag")
    var unAuthorizedTag: String? = null

    /** 0 when the server greys the car out, so a tap does not select it. */
    @SerializedName("can_select")
    var canSelect: Int = 1

    fun canSelected(): Boolean = canSelect == 1

    fun hasExpensiveData(): Boolean = !expensiveData?.tabName.isNullOrEmpty()

    /**
     * Only selected == 1 counts as checked. A value of 0, or any other value, reads as unchecked.
     */
    val isChecked: Boolean
        get() = selected == 1

    companion object {

        /**
         * The checked cars of [brands], with a box brand standing for its checked box cars.
         */
        @JvmStatic
        fun getSelectedCarWithBoxList(brands: List<CarBrand>?): List<CarBrand> {
            val result = ArrayList<CarBrand>()
            brands?.forEach { brand ->
                val boxCars = brand.boxCarList
                if (!boxCars.isNullOrEmpty()) {
                    result.addAll(boxCars.filter { it.isChecked })
                } else if (brand.isChecked) {
                    result.add(brand)
                }
            }
            return result
        }

        /** The cars of [brands] with box, group and both-way hitch brands replaced by their inner cars. */
        @JvmStatic
        fun getCarWithAllInner(brands: List<CarBrand>?): List<CarBrand> {
            val result = ArrayList<CarBrand>()
            brands?.forEach { brand ->
                val boxCars = brand.boxCarList
                val groupCars = brand.groupCarList
                val bothModels = brand.sfcBothCallData?.estimateSfcCarModelList
                when {
                    !boxCars.isNullOrEmpty() -> result.addAll(boxCars)
                    !groupCars.isNullOrEmpty() -> result.addAll(getCarWithAllInner(groupCars))
                    !bothModels.isNullOrEmpty() -> bothModels.forEach { model ->
                        model.sfcInnerCarList?.forEach { inner -> inner.carList?.let { result.addAll(it) } }
                    }
                    else -> result.add(brand)
                }
            }
            return result
        }

        /** The checked cars among all inner cars of [brands]. */
        @JvmStatic
        fun getSelectedCarWithAllInner(brands: List<CarBrand>?): List<CarBrand> =
            getCarWithAllInner(brands).filter { it.isChecked }

        /** The checked cars of [brands], a group list brand standing for its checked group cars. */
        @JvmStatic
        fun getSelectedCarWithGroupBrandList(brands: List<CarBrand>?): List<CarBrand>? {
            if (brands == null) return null
            val result = ArrayList<CarBrand>()
            brands.forEach { brand ->
                if (brand.isGroupListCar) {
                    brand.groupCarList?.filterTo(result) { it.isChecked }
                } else if (brand.isChecked) {
                    result.add(brand)
                }
            }
            return result
        }

        /** Icons of the checked inner cars of [brands]. */
        @JvmStatic
        fun getSelectedCarIconListWithAllInner(brands: List<CarBrand>?): List<String> =
            getSelectedCarWithAllInner(brands).mapNotNull { it.icon }

        /** [brands] without the guide cars; null for a null list. */
        @JvmStatic
        fun getCarsOutGuideCarList(brands: List<CarBrand>?): List<CarBrand>? = brands?.filter { !it.isGuideType }

        /** Rule types of the price details of [brands], each once. */
        @JvmStatic
        fun getRuleType(brands: List<CarBrand>?): IntArray {
            val result = LinkedHashSet<Int>()
            brands?.forEach { brand -> brand.priceDetail?.ruleType?.forEach { result.add(it) } }
            return result.toIntArray()
        }

        /** Tags of the cars of [brands] that are not authorized, each once. */
        @JvmStatic
        fun getUnAuthorizedTags(brands: List<CarBrand>?): List<String> =
            brands.orEmpty().filter { it.isAuthorized == false }.mapNotNull { it.unAuthorizedTag }
                .filter { it.isNotEmpty() }.distinct()

        /**
         * A merged box shows the discount of its box car with the biggest discount (fee before
         * subsidy minus fee) when it has no discount of its own.
         */
        @JvmStatic
        fun setBoxCarListMaxDiscount(carBrand: CarBrand) {
            val boxCars = carBrand.boxCarList
            if (!carBrand.isMergeBoxCarListType || boxCars.isNullOrEmpty()) return
            val maxDiscountCar = boxCars.filter { !it.discountDesc.isNullOrEmpty() || it.discountInfo != null }
                .maxByOrNull { it.originPrice - it.price } ?: return
            if (carBrand.discountDesc.isNullOrEmpty()) {
                carBrand.discountDesc = maxDiscountCar.discountDesc
            }
            if (carBrand.discountInfo == null) {
                carBrand.discountInfo = maxDiscountCar.discountInfo
            }
        }

        /**
         * Sets the outer price text of a merged box from its checked box cars: [tagPrice] for one
         * price, [rexTagPrice] for a range; "{%s}" takes the price.
         */
        @JvmStatic
        fun resetBoxCarOutData(carBrand: CarBrand, tagPrice: String?, rexTagPrice: String?) {
            val boxCars = carBrand.boxCarList
            if (!carBrand.isMergeBoxCarListType || boxCars.isNullOrEmpty()) return
            val checked = boxCars.filter { it.isChecked }.ifEmpty { boxCars }
            val min = checked.minOf { it.price }
            val max = checked.maxOf { it.price }
            val format = if (min == max) tagPrice else rexTagPrice
            if (format.isNullOrEmpty()) return
            val priceText = if (min == max) {
                com.zenvinia.onecar.lorretro.component.estimateplatform.utils.PlatformUtil.formatPriceValue(min)
            } else {
                com.zenvinia.onecar.lorretro.component.estimateplatform.utils.PlatformUtil.formatPriceValue(min) + "~" +
                    com.zenvinia.onecar.lorretro.component.estimateplatform.utils.PlatformUtil.formatPriceValue(max)
            }
            carBrand.priceText = format.replace("{%s}", priceText)
        }

        /** JSON array of the products of [brands] for the send-order request. */
        @JvmStatic
        fun getMultiProductsJsonStrV2(brands: List<CarBrand>?): String {
            val array = org.json.JSONArray()
            getSelectedCarWithBoxListBothCarList(brands).forEach { brand ->
                val item = org.json.JSONObject()
                item.put("estimate_id", brand.estimateId)
                item.put("product_category", brand.productCategory)
                array.put(item)
            }
            return array.toString()
        }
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
