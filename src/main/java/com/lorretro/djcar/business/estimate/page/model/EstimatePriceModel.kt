/*
 * Gson model of the price estimate response: a base response whose DataInfo holds car partners,
 * each with a list of car brands. A brand counts as chosen when selected_status is 1, and the
 * top-level list extensions collect or detect such brands across all partners. The validity and
 * closed-city checks read errNo from the base response. Package data arrives as a raw map and is
 * turned into the typed PackageData only when it is read.
 */
package com.lorretro.djcar.business.estimate.page.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.djcar.business.estimate.estimate.view.form.ItemModel
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse
import com.lorretro.pubmodule.utils.KFPubGsonUtil

const val TYPE_FIXED = 1

const val TYPE_ESTIMATE = 2


/**
 * Walks the partners in order and appends each checked brand, so the result keeps partner order
 * first and list order second. A null receiver, or a partner with a null carBrandList, adds
 * nothing. For example, partners [A: checked, unchecked] and [B: null] give a one-item list.
 */
fun List<EstimatePriceModel.CarPartner>?.getSelBrand(): MutableList<EstimatePriceModel.CarBrand> {
    val selBranList = arrayListOf<EstimatePriceModel.CarBrand>()
    this?.forEach {
        val selList = it.carBrandList?.filter { car ->
            car.isChecked
        }
        selBranList.addAll(selList ?: arrayListOf())
    }
    return selBranList
}

/**
 * Stops at the first partner that holds any checked brand and returns true. It returns false for a
 * null receiver or when nothing is checked. The inner lambda's it shadows the outer partner.
 */
fun List<EstimatePriceModel.CarPartner>?.isSelBrand(): Boolean {
    this?.forEach {
        val isSelBrand = it.carBrandList?.firstOrNull {
            it.isChecked
        } != null
        if (isSelBrand) return true
    }
    return false
}

@Keep
class EstimatePriceModel : KFPubBaseResponse<EstimatePriceModel.DataInfo>() {

    /**
     * Widens clone to public and returns whatever the base class clone produces.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    /**
     * True only when errNo is exactly 1016.
     */
    val isCloseCity: Boolean
        get() = errNo == 1016

    /**
     * Both checks must pass: a response with errNo 0 but a null or empty cpList is still invalid.
     */
    val isValid: Boolean
        get() = KotlinUtils.isNotNullOrEmpty(data?.cpList) && errNo == 0

    @Keep
    data class DataInfo(
        @SerializedName("cp_list")
        val cpList: List<CarPartner>?,
        @SerializedName("package_data")
        val packageData: HashMap<String, Any?>?,
        @SerializedName("estimate_trace_id")
        val estimateTraceId: String?,
        @SerializedName("multi_special_price_text")
        val multiSpecialPriceText: String?,
        @SerializedName("estimate_fee_detail_url")
        val estimateFeeDetailUrl: String?,
        @SerializedName("error_url")
        val errorUrl: String?
    ) {
        /**
         * Serializes the raw map to JSON and parses it back as PackageData on every read, so each
         * access repeats the work and yields a fresh object.
         */
        val parsedPackageData: PackageData?
            get() {
                return KFPubGsonUtil.fromJson(
                    KFPubGsonUtil.toJson(packageData),
                    PackageData::class.java
                )
            }
    }

    @Keep
    data class CarPartner(
        @SerializedName("car_list")
        val carBrandList: List<CarBrand>?,
        @SerializedName("title")
        val title: String?
    ) {
        /**
         * Null when carBrandList is null, unlike selCount, which falls back to 0.
         */
        val allSize: Int?
            get() = carBrandList?.size

        /**
         * Uses the same test as CarBrand.isChecked; a null list gives 0.
         */
        val selCount: Int
            get() = carBrandList?.count { it.selectedStatus == 1 } ?: 0
    }

    @Keep
    data class CarBrand(
        @SerializedName("brand_name")
        val brandName: String?,
        @SerializedName("brand_desc")
        val brandDesc: String?,
        @SerializedName("icon")
        val icon: String?,
        @SerializedName("product_category")
        val productCategory: Int?,
        @SerializedName("estimate_id")
        val estimateId: String?,
        @SerializedName("estimate_fee")
        val estimateFee: Double = 0.0,
        @SerializedName("estimate_fee_desc")
        val estimateFeeDesc: String?,
        @SerializedName("discount_desc")
        val discountDesc: String?,
        @SerializedName("selected_status")
        var selectedStatus: Int?,
        @SerializedName("suggest_tag")
        val suggestTag: String?,
        @SerializedName("estimate_fee_type")
        val estimateFeeType: Int?,
        @SerializedName("discount_tags")
        val discountItems: List<DiscountTag>?
    ) : Comparable<CarBrand> {
        /**
         * Copies only the display fields, in ItemModel's constructor order. The estimate id, fee,
         * fee type, category and selection status are dropped.
         */
        fun convertItemModel(): ItemModel {
            return ItemModel(
                brandName,
                brandDesc,
                icon,
                estimateFeeDesc,
                discountDesc,
                suggestTag,
                discountItems
            )
        }

        /**
         * A null selectedStatus, or any value other than 1, counts as unchecked.
         */
        val isChecked: Boolean
            get() = selectedStatus == 1

        /**
         * Orders brands by estimateFee ascending, so sorting puts the cheapest first. Two brands
         * with equal fees compare as 0 even when their other fields differ.
         */
        override fun compareTo(other: CarBrand): Int {
            return estimateFee.compareTo(other.estimateFee)
        }
    }

    /**
     * text has no SerializedName, so Gson reads it from a JSON key spelled exactly "text".
     */
    @Keep
    data class DiscountTag(
        var text: String?,
        @SerializedName("text_color")
        var textColor: String?,
        @SerializedName("text_bg_colors")
        var textBgColors: List<String>?,
        @SerializedName("text_border_color")
        var textBorderColor: String?
    )

    @Keep
    data class PackageData(
        @SerializedName("title")
        val title: String?,
        @SerializedName("text_color_scheme")
        val textColorScheme: Int?,
        @SerializedName("bg_url")
        val bgUrl: String?,
        @SerializedName("price_text")
        val priceText: String?,
        @SerializedName("cap_price_text")
        val capPriceText: String?,
        @SerializedName("un_selected_price_text")
        val unSelectedPriceText: String?,
        @SerializedName("select_text")
        val selectText: String?,
        @SerializedName("button_text")
        val buttonText: String?
    ) {
        /**
         * True only for scheme 1; null or any other value means non-white text.
         */
        val isWhiteText: Boolean
            get() = textColorScheme == 1
    }
}
