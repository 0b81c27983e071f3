/*
 * Serializable Gson model of the estimate reply's data: the partner cards in cp_list, each with
 * its CarBrand list, plus the coupon package, send-button package data, popups, tabs and trace id.
 * EstimatePlatformResponse carries it as its data, and car-list helpers such as allCars and
 * selectedCars walk carPartners. Every field is nullable and defaults to null, so a missing key
 * leaves it null.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.travel.psnger.core.estimate.IEstimateModel
import com.zenvinia.travel.psnger.model.response.EstimatePopup
import com.zenvinia.travel.psnger.model.response.SpecialPriceTextModel
import java.io.Serializable

class EstimatePlatformModel : IEstimateModel, Serializable {

    /**
     * Null when the reply has no cp_list; the CarPartner helpers then treat it as an empty list.
     */
    @SerializedName("cp_list")
    var carPartners: List<CarPartner>? = null

    @SerializedName("coupon_package")
    var couponPackageModel: CouponPackageModel? = null

    @SerializedName("traction_data")
    var tractionData: TractionDataModel? = null

    /** Highway fee intercept popup. */
    @SerializedName("fee_intercept_popup")
    var feeInterceptPopup: FeeInterceptPopup? = null

    /** Extra fee text when several selected cars have price details. */
    @SerializedName("multi_price_text")
    var multiPriceText: String? = null

    /** Diversion tabs over the list. */
    @SerializedName("tab_list")
    var tabList: ArrayList<com.zenvinia.sdk.business.lawpop.diversion.model.TabModel>? = null

    @SerializedName("guide")
    var guide: com.zenvinia.sdk.business.lawpop.diversion.model.GuideModel? = null

    /** Dialog shown when the selected cars do not support stopovers. */
    @SerializedName("intercept_dialogue_info")
    var interceptDialogueInfo: KFEstimateInterceptDialogueInfo? = null

    /** Price spread ratio that lets the scroll-up guide show. */
    @SerializedName("spread_ratio")
    var spreadRatio: Float? = null

    @SerializedName("estimate_trace_id")
    var estimateTraceId: String? = null

    @SerializedName("price_selector_data")
    var priceSlideData: PriceSlideData? = null

    /**
     * Texts and formats for the send button and price line, whose "{%s}" placeholders take a
     * price, fee or count.
     */
    @SerializedName("package_data")
    var packageData: PackageData? = null

    @SerializedName("special_price_text")
    var specialPrice: SpecialPriceTextModel? = null

    @SerializedName("cancel_retain")
    var cancelRetain: CancelRetain? = null

    @SerializedName("suggest_data")
    var suggestData: SuggestData? = null

    @SerializedName("error_url")
    var errorUrl: String? = null

    @SerializedName("pop_up")
    var popup: EstimatePopup? = null
}
