/*
 * Holds the state of a car-choosing panel. bind() takes the model, flattens the brands of every
 * non-carpool partner into carBrandsLive and decides whether the price slide can be used. Each
 * user action (partner toggle, single brand toggle, fold dialog confirm, price range) changes the
 * selected flag on brands in that same list, recomputes selectState, posts the list again and may
 * ask the host through compAction for a new rate estimate. The price text, button text and order
 * and booking builders read the checked brands and the bound model. bind() must run before
 * anything that reads mEstimateModel, because reading an unset lateinit throws; only
 * getEstimateModelOrNull and getCancelRetain check first.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.didi.unifylogin.api.OneLoginFacade
import com.zenvinia.onecar.lorretro.component.estimateform.model.CancelRetain
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateDataForSendOrder
import com.zenvinia.onecar.lorretro.component.estimateplatform.ISendOrderHelper
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.GuideScrollMoreEvent
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.PlatformCompAction
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.LogUtil

class EstimatePlatformViewModel : ViewModel() {

    private lateinit var mEstimateModel: EstimatePlatformModel//投放料前全量数据
    var initialized = false
        private set

    /**
     * True once bind() has assigned the model; reading mEstimateModel before that throws
     * UninitializedPropertyAccessException.
     */
    private val hasEstimateModel: Boolean
        get() = ::mEstimateModel.isInitialized

    fun getEstimateModelOrNull(): EstimatePlatformModel? =
        if (hasEstimateModel) mEstimateModel else null


    /**
     * Assigned in bind(); while it is null, requestEstimateRate silently does nothing.
     */
    var compAction: ((PlatformCompAction) -> Unit)? = null
        private set

    //卡片数据
    val carBrandsLive = MutableLiveData<List<CarBrand>>()

    //回传的原始数据
    private var carPartners: List<CarPartner>? = null

    /**
     * 下单参数
     */
    var sendOrderHelper: ISendOrderHelper? = null
        private set

    /**
     * 获取车企模块
     */
    fun findCarpoolPartner() = carPartners?.find { it.cardType == "carpool_card" }

    /**
     * 回传时间相关逻辑，缺省时为nil
     */
    private fun findSelectedCarpoolBrand(): CarBrand? {
        // Without a carpool card there is no brand, so the booking data gets a null timeConf.
        val carpoolPartner = findCarpoolPartner() ?: return null
        // The select or notSelect config is chosen by whether the carpool component is selected,
        // and its index picks the brand. A missing index falls back to 0, and an index past the
        // end gives null through getOrNull, e.g. index 3 with two brands.
        val cap = if (carpoolPartner.carpoolComp?.isSelected == true) {
            carpoolPartner.carpoolComp?.select
        } else {
            carpoolPartner.carpoolComp?.notSelect
        }
        return carpoolPartner.carBrands?.getOrNull(cap?.index ?: 0)
    }

    /**
     * Falls back to an empty list while carBrandsLive has no value yet.
     */
    val checkedBrands get() = filterChecked(carBrandsLive.value ?: listOf())

    private fun filterChecked(list: List<CarBrand>) = list.filter { it.isChecked }

    //表示在卡片中的选择状态 -1表示都没选中，0表示已选中，1表示车企卡片选中滑块
    var selectState = -1
        private set

    val primaryButtonText
        get() =
            if (selectState != 0) {
                // While nothing is selected, the text is shown only when the login store call
                // returns false; otherwise the button gets null.
                if (!OneLoginFacade.getStore().a()) mEstimateModel.packageData?.buttonText else null
            } else {
                mEstimateModel.packageData?.buttonText
            }


    val priceText: String?
        get() {
            if (selectState == -1) {
                // Falls back to the built-in prompt when the model gives no unselected text.
                return mEstimateModel.packageData?.unSelectedPriceText ?: "选择车型，马上出发"
            }
            val checkedBrandList = checkedBrands
            val priceFormat = mEstimateModel.packageData
            return if (checkedBrandList.isEmpty()) {
                mEstimateModel.packageData?.unSelectedPriceText ?: "选择车型，马上出发"
            } else if (checkedBrandList.size == 1) {
                val brand = checkedBrandList.first()
                // For one brand, feeType 1 picks the fixed-price format and any other feeType
                // picks the estimate format.
                val format =
                    if (brand.feeType == 1) priceFormat?.fixedPriceFormat else priceFormat?.estimatePriceFormat

                format?.let { String.format(it, "${brand.price}") }
            } else {
                // With several brands, one brand of feeType 2 is enough to use the estimate format
                // for the whole range.
                val cap = checkedBrandList.find { it.feeType == 2 }
                val format =
                    if (cap != null) priceFormat?.estimatePriceFormat else priceFormat?.fixedPriceFormat
                val lessPrice = checkedBrandList.firstOrNull()?.price ?: 0
                val morePrice = checkedBrandList.lastOrNull()?.price ?: 0

                // lessPrice comes from the first checked brand and morePrice from the last.
                // Checked prices [30, 25] give "25~30", and equal ends give a single figure. A
                // null format makes the whole text null.
                format?.let { String.format(it, if (lessPrice == morePrice) "$lessPrice" else "$morePrice~$lessPrice") }

            }

        }

    fun bind(model: EstimatePlatformModel, compAction: (PlatformCompAction) -> Unit) {
        this.compAction = compAction
        mEstimateModel = model
        // With no partners, bind stops here, and the brand list, slide flag and answer rate keep
        // their old values.
        val partners = model.carPartners ?: return
        // Stamps each brand with its partner's cpType so the tracking in setPartnerSelected and
        // setBrandSelected can read it from the brand.
        for (por in partners) {
            por.carBrands?.forEach {
                it.cpType = por.cpType
            }
        }
        carPartners = partners
        val priceRange = mEstimateModel.priceSlideData
        val rangeValid = if (priceRange != null) {
            // The slide is valid only if min < max, min >= 0 and 0 < step < max. For example, min
            // 0, max 100 and step 10 passes, while step 100 fails.
            priceRange.priceMax > priceRange.priceMin && priceRange.priceMin >= 0 && priceRange.priceStep > 0 && priceRange.priceStep < priceRange.priceMax
        } else {
            false
        }
        _slideValidLive.value = rangeValid

        //处理默认的选中逻辑
        val checkedLists = partners.filter { it.cardType != "carpool_card" }.flatMap { it.carBrands ?: listOf() }.filter { it.isChecked }
        // selectState becomes 0 when a brand arrives already checked; otherwise it is left
        // unchanged.
        if (checkedLists.isNotEmpty()) {
            selectState = 0
        }
        // Carpool brands stay out of the card list; they are reached only through
        // findCarpoolPartner.
        val carBrands = model.carPartners
            ?.filter { it.cardType != "carpool_card" }
            ?.flatMap { it.carBrands ?: listOf() }

        // setValue is synchronous and must be called on the main thread; the later updates use
        // postValue on this same list object.
        carBrandsLive.value = carBrands

        val info = mEstimateModel.suggestData
        updateAnsRate(info?.ansRate)
    }

    private val _ansRateLive = MutableLiveData<Int?>()
    val ansRateLive: MutableLiveData<Int?>
        get() = _ansRateLive

    fun updateAnsRate(integer: Int?) {
        // Null or non-positive rates are ignored, so an earlier valid rate stays shown.
        if (integer == null || integer <= 0) return
        _ansRateLive.value = integer
    }

    /**
     * 记录支持卡片和车型选中状态
     */
    fun setPartnerSelected(carPartner: CarPartner, selected: Boolean) {
        val brands = carPartner.carBrands ?: return
        // Brands are matched by productCategory, so every card brand that shares a category with
        // one of this partner's brands takes the new state.
        val lists = brands.map { it.productCategory }
        val list = carBrandsLive.value
        if (list != null) {
            list.forEach {
                if (lists.contains(it.productCategory)) {
                    it.selected = if (selected) 1 else 0
                }
            }
            // selectState goes back to -1 only when a deselect leaves nothing checked.
            selectState = if (!selected && filterChecked(list).isEmpty()) {
                -1
            } else {
                0
            }
            // The brands were changed in place, so posting the same list is what notifies
            // observers.
            carBrandsLive.postValue(list)
            if (slideValidReadOnly.value == true) {//自动询价
                requestEstimateRate(filterChecked(list))
            }
        }
        // Tracking is sent even when the card list has no value yet.
        val params = hashMapOf<String, Any>()
        params["product_type"] = carPartner.cpType ?: ""
        params["trace_id"] = mEstimateModel.estimateTraceId ?: ""
        // model is the text form of the name list, e.g. "[A, B]".
        params["model"] = carPartner.carBrands?.map { it.brandName }.toString()
        params["result"] = if (selected) 1 else 0
        LorreTroOmegaHelper.trackEventWithParams("kf_bubble_bubblecard_all_ck", params)
    }

    /**
     * 用户点选车型
     */
    fun setBrandSelected(brand: CarBrand, selected: Boolean) {
        // Set to 0 first, then dropped back to -1 if this deselect leaves nothing checked.
        selectState = 0
        val list = carBrandsLive.value
        if (list != null) {
            // Only the first brand with a matching productCategory is updated.
            list.find { it.productCategory == brand.productCategory }?.selected = if (selected) 1 else 0
            carBrandsLive.postValue(list)

            if (!selected && filterChecked(list).isEmpty()) {
                selectState = -1
            }

            if (slideValidReadOnly.value == true) {//自动询价
                requestEstimateRate(filterChecked(list))
            }
        }

        val params = hashMapOf<String, Any>()
        params["product_type"] = brand.cpType ?: ""
        params["trace_id"] = mEstimateModel.estimateTraceId ?: ""
        params["estimate_id"] = brand.estimateId
        params["brand"] = brand.productCategory
        params["model"] = brand.brandName ?: ""
        params["result"] = if (selected) 1 else 0
        LorreTroOmegaHelper.trackEventWithParams("kf_bubble_bubblecard_change_ck", params)
    }

    /**
     * Applies the choice made in the fold dialog: each folded car of the matching partner takes
     * the checked state of the same car (by productCategory) in [optionCarPartner], falling back
     * to the dialog's first car; the brand list is then posted again.
     */
    fun setPartnerFoldConfirm(optionCarPartner: CarPartner?) {
        val optionCars = optionCarPartner?.foldCard?.carList
        carPartners?.firstOrNull { it.cpType == optionCarPartner?.cpType }?.foldCard?.carList?.forEach { item ->
            val selectedCar = optionCars?.let { carList ->
                carList.firstOrNull { it.productCategory == item.productCategory } ?: carList.firstOrNull()
            }
            item.selected = if (selectedCar?.isChecked == true) 1 else 0
        }
        // The fold cards are already updated before this return, even when the card list has no
        // value.
        val list = carBrandsLive.value ?: return
        optionCars?.forEach { car ->
            list.find { it.productCategory == car.productCategory }?.selected = if (car.isChecked) 1 else 0
        }
        // Recomputed from the list whatever direction the change went.
        selectState = if (filterChecked(list).isEmpty()) -1 else 0
        carBrandsLive.postValue(list)
        if (slideValidReadOnly.value == true) {
            requestEstimateRate(filterChecked(list))
        }
    }

    private fun requestEstimateRate(filterChecked: List<CarBrand>) {
        // A rate is requested only when the card list holds more than one brand.
        if ((carBrandsLive.value?.size ?: 0) > 1) {
            compAction?.invoke(PlatformCompAction.RequestEstimateRate(buildRateParams(filterChecked)))
        }
    }

    private fun buildRateParams(filterChecked: List<CarBrand>): HashMap<String, Any> {
        val params = hashMapOf<String, Any>()
        val priceList = filterChecked.map {
            mapOf(
                "estimate_id" to it.estimateId,
                "product_category" to it.productCategory,
                "estimate_fee" to it.price,
                "selected_status" to it.selected//表示选择状态
            )
        }
        params["product_category_list"] = GsonUtil.toJson3(priceList) ?: ""
        params["estimate_trace_id"] = mEstimateModel.estimateTraceId ?: ""
        // The max and min are the first and last checked prices, so [40, 30, 20] sends max 40 and
        // min 20; they match the real range only when the list runs from high to low.
        params["selected_price_max"] = filterChecked.firstOrNull()?.price ?: 0
        params["selected_price_min"] = filterChecked.lastOrNull()?.price ?: 0

        LogUtil.logDebug("PlatformVM RateParams $params")

        return params
    }

    fun selectPriceRange(minPrice: Int, maxPrice: Int) {
        selectState = 0
        val list = carBrandsLive.value
        if (list != null) {
            list.forEach {
                // Both bounds are inclusive. With min 20 and max 30, prices 20, 25 and 35 become
                // 1, 1 and 0.
                if (it.price >= minPrice && it.price <= maxPrice) {
                    it.selected = 1
                } else {
                    it.selected = 0
                }
            }
            carBrandsLive.postValue(list)
            // Unlike the toggles, this requests a rate without checking whether the slide is
            // valid.
            requestEstimateRate(filterChecked(list))
        }
        val tranceId = mEstimateModel.estimateTraceId ?: ""
        LorreTroOmegaHelper.trackEventWithParam("kf_bubble_price_axis_sd", "trace_id", tranceId)
    }

    /**
     * Type 0 sends the checked brands' ids as JSON, type 1 sends the extras with the trace id, and
     * any other type gives a version of -1.
     */
    fun buildSendOrderData(type: Int, extras: Map<String, Any>?): EstimateDataForSendOrder {
        return when (type) {
            0 -> {
                val checkedBrands = checkedBrands
                val estimateData = hashMapOf<String, Any>(
                    "estimate_trace_id" to (mEstimateModel.estimateTraceId ?: "")
                )
                val priceList = checkedBrands.map {
                    mapOf(
                        "estimate_id" to it.estimateId,
                        "product_category" to it.productCategory
                    )
                }
                EstimateDataForSendOrder.EstimatePlatformVersion(0, estimateData, GsonUtil.toJson3(priceList))
            }
            1 -> {
                val params = hashMapOf<String, Any>()
                extras?.let { params.putAll(it) }
                // Written after putAll, so it replaces any estimate_trace_id passed in the extras.
                params["estimate_trace_id"] = mEstimateModel.estimateTraceId ?: ""
                EstimateDataForSendOrder.EstimatePlatformVersion(1, params)
            }
            else -> EstimateDataForSendOrder.EstimatePlatformVersion(-1)
        }
    }

    fun buildBookingData(): PlatformBookingData {
        // 车企模块
        val carpoolPartner = findCarpoolPartner()
        // 时间相关逻辑
        val selectedCarpoolBrand = findSelectedCarpoolBrand()
        // Without a carpool card, categoryId and traceId fall back to "", seatNum to 0 and the
        // rest to null.
        return PlatformBookingData(
            categoryId = carpoolPartner?.cpType ?: "",
            carpoolSelectModel = carpoolPartner?.carpoolComp,
            seatNum = carpoolPartner?.carpoolComp?.getDefaultSeatNum() ?: 0,
            timeConf = selectedCarpoolBrand?.timeConf,
            traceId = mEstimateModel.estimateTraceId ?: ""
        )
    }

    /**
     * 车企卡片选中滑块时，交给下单辅助检查是否拦截下单
     */
    fun interceptSendOrder(): Boolean {
        // Returns false when no helper is set, and for any state other than 1.
        if (selectState == 1 && sendOrderHelper?.sendOrder(null) == true) {
            return true
        }
        return false
    }

    /**
     * 取消挽留
     */
    fun getCancelRetain(): CancelRetain? {
        if (hasEstimateModel) {
            // The model holds the platform retain; this page's dialogs take the form's one.
            return mEstimateModel.cancelRetain?.let { retain ->
                CancelRetain().also {
                    // Copied field by field into the form's CancelRetain; fields not listed here
                    // keep their defaults.
                    it.type = retain.type
                    it.title = retain.title
                    it.subTitle = retain.subTitle
                    it.textLeft = retain.textLeft
                    it.textMid = retain.textMid
                    it.textTop = retain.textTop
                    it.bgUrl = retain.bgUrl
                    it.timeText = retain.timeText
                    it.time = retain.time
                    it.logoUrl = retain.logoUrl
                }
            }
        }
        // Also reached when the model is bound but has no cancelRetain.
        return null
    }

    /**
     * Whether the carpool booking toggle beside the price slide is on.
     */
    val bookingChecked = MutableLiveData(false)

    /**
     * Written only by bind(); the toggle handlers read it to decide whether to request a rate
     * automatically.
     */
    private val _slideValidLive = MutableLiveData(false)
    val slideValidReadOnly: LiveData<Boolean>
        get() = _slideValidLive

    private val _guideScrollLive = MutableLiveData<GuideScrollMoreEvent?>()
    val guideScrollLive: MutableLiveData<GuideScrollMoreEvent?> get() = _guideScrollLive


    private var checkedStateLive = MutableLiveData(false)
    val checkedState get() = checkedStateLive

}
