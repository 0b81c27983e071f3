/*
 * Holds the car partners and car brands of a price-estimate panel, tracks which cars the user has
 * checked, and turns that selection into UI state: price text, authorization, group compensation,
 * route and stopover flags, button text and a scroll-guide event. initEstimateModel has to run
 * first. It stores the model and the component callback, trims the partners to one, tags the
 * brands and computes the first state. Each selection setter changes the `selected` flags on the
 * shared CarBrand objects in place. It then calls updateCurOrderType, updateEstimatePriceText and
 * requestEstimateRate in that order, because the price text reads the order type and the rate
 * request first refreshes the derived flags. Results go out through LiveData and through
 * sharedViewModel; any call made while sharedViewModel is null is skipped.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.didi.android.kfpanel.IKFPanel
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.unifylogin.api.OneLoginFacade
import com.zenvinia.onecar.R
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CancelRetain
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CouponPackageModel
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateDataForSendOrder
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimateRate
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.FeeInterceptPopup
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.updateEstimateBothHitchCar
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.TractionDataModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.PlatformUtil
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.allCars
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.allCarsOutFoldCar
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.allCarsOutFoldOutGroupListCar
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.allCarsOutGroupCar
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.allFoldCars
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.selectedCars
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.selectedCarsOutFoldCar
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.copyList
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.countCheckedExcludeSfcBox
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.countWithBoxListInnerOutBothCar
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.getProductCategoryList
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.hasMultiRouteProduct
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmEstimateSharedViewModel
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorGuideScrollMoreEvent
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorPlatformCompAction
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.util.KotlinUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.EmptyResponse

class KFRefactorEstimatePlatformViewModel : ViewModel() {
    /**
     * Optional link to the screen-level view model. While it is null, the route, stopover, trace
     * id, panel, measure and failure calls made through it do nothing.
     */
    var sharedViewModel: ConfirmEstimateSharedViewModel? = null

    var mBottomBtnContainerHeight: Int = 0

    /**
     * The last value accepted by tryTrackGroupCompensationEnabled. initEstimateModel sets it back
     * to null, so the first value reported after a new model is always accepted.
     */
    private var trackedGroupCompensationEnabled: Boolean? = null

    var mEstimateModel: EstimatePlatformModel? = null
    /**
     * 0 when at least one outer car is selected, -1 otherwise. updateCurOrderType and
     * initEstimateModel set it; buttonText and updateEstimatePriceText read it.
     */
    var mCurOrderType: Int = -1
    /**
     * Index, in the list from allCarsOutGroupCar, of the first car that is not visible. It is null
     * until the view sets it, and initEstimateModel resets it to null. While it is null,
     * updateScrollEvent reports the guide as disabled.
     */
    var mFirstInVisibleOutCarPos: Int? = null
    // 组合车内子车型的分界位置
    var mFirstInVisibleGroupBrandInnerCarPos: Int? = null
    /**
     * Callback into the panel component, set by initEstimateModel. requestEstimateRate sends
     * nothing while it is null.
     */
    var mComponentAction: ((KFRefactorPlatformCompAction) -> Unit)? = null
    /**
     * The model's own carPartners list, trimmed to at most one partner. The setters change the
     * brands inside it in place, so the model sees the same selection.
     */
    var mCpList: List<CarPartner>? = null

    /**
     * Filled from the traction model only while it is null or empty, so the first scene that is
     * read stays fixed for this view model.
     */
    var tractionScene: String? = null

    /**
     * Number of selected cars after box lists and both-car lists are expanded, recomputed in
     * updateGroupCompensationState.
     */
    private val selectedCarCount: MutableLiveData<Int> = MutableLiveData()
    val selectedWithBoxInnerStatus: LiveData<Int> = selectedCarCount

    /**
     * True when the group compensation rule is met, or when the first partner's group-list car has
     * no compensate info.
     */
    private val groupCompensationFlag: MutableLiveData<Boolean> = MutableLiveData()
    val groupCompensationEnabled: LiveData<Boolean> = groupCompensationFlag

    private val estimatePriceText: MutableLiveData<String> = MutableLiveData()
    val estimatePrice: LiveData<String> = estimatePriceText

    private val curResponseRateData: MutableLiveData<EstimateRate> = MutableLiveData()
    val curResponseRate: LiveData<EstimateRate> = curResponseRateData

    /**
     * True only when every checked non-fold selected car is a both-SFC car.
     * updateOnlyCheckBothHitch posts it only when it changes.
     */
    private val onlyCheckBothHitchData: MutableLiveData<Boolean> = MutableLiveData()
    val onlyCheckBothHitch: LiveData<Boolean> = onlyCheckBothHitchData

    // 引导滑动事件
    internal val guideScrollEventData: MutableLiveData<KFRefactorGuideScrollMoreEvent> = MutableLiveData()
    val guideScrollEvent: LiveData<KFRefactorGuideScrollMoreEvent> = guideScrollEventData

    private val diversionViewHeightData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Height reported by the view through setDiversionViewHeight.
     */
    var diversionViewHeight: LiveData<Int> = diversionViewHeightData

    // 已选车型是否均已授权
    private val authStateData: MutableLiveData<Boolean> = MutableLiveData(true)

    var authState: LiveData<Boolean> = authStateData

    // 获取除"以上车型"外的所有车型列表
    val allCarsOutGuideCar: List<CarBrand>
        get() = com.zenvinia.onecar.lorretro.component.estimateplatform.model.allCarsOutGuideCar(mCpList)

    // 确认按钮文字，用于刷新底部确认按钮视图
    val buttonText: String?
        get() {
            // While any checked car is unauthorized, the authorization text replaces every other
            // button text. If the server text is null or empty, the local string resource is used
            // instead.
            if (authState.value == false) {
                val buttonText = mEstimateModel?.packageData?.authorizationButtonText
                return if (KotlinUtils.isNotNullOrEmpty(buttonText)) {
                    mEstimateModel?.packageData?.authorizationButtonText
                } else {
                    ConstantKit.getString(R.string.auth_and_go)
                }
            }
            val packageData = mEstimateModel?.packageData

            // 有选中车型或未登录时使用接口返回的button_text
            return if (mCurOrderType == 0) {
                packageData?.buttonText
            } else {
                val loginStore = OneLoginFacade.getStore()
                if (!loginStore.isLoginNow) {
                    packageData?.buttonText
                } else {
                    null
                }
            }
        }

    // 取优惠券包信息
    val couponPackageModel: CouponPackageModel?
        get() {
            // A package with a null or empty packageName is treated as absent, which also keeps it
            // out of tractionOrCouponSelectParams.
            val couponPackageModel = mEstimateModel?.couponPackageModel
            return if (KotlinUtils.isNotNullOrEmpty(couponPackageModel?.packageName)) {
                couponPackageModel
            } else {
                null
            }
        }

    // 取estimateModel
    val estimateModel: EstimatePlatformModel?
        get() = mEstimateModel

    // 获取EstimateTraceId
    val estimateTraceId: String?
        get() = mEstimateModel?.estimateTraceId

    // 已选中的外层车型
    val outerSelectedCar: List<CarBrand>
        get() {
            // Copies the result of selectedCars into a new list. The CarBrand objects in it are
            // still the shared ones, so changing their fields changes mCpList.
            val selectedCars = ArrayList<CarBrand>()
            selectedCars.addAll(selectedCars(mCpList))
            return selectedCars
        }

    // 取消挽留信息
    val retainInfo: CancelRetain?
        get() = mEstimateModel?.cancelRetain

    // 已选车型的最低/最高价格
    val selectedMinMaxPrice: Pair<Double, Double>
        get() = PlatformUtil.getMinMaxPrice(CarBrand.getSelectedCarWithBoxListBothCarList(outerSelectedCar))

    // 取引流数据
    val tractionModel: TractionDataModel?
        get() {
            // A traction model counts as present only when its scene is non-empty.
            val tractionModel = mEstimateModel?.tractionData
            return if (KotlinUtils.isNotNullOrEmpty(tractionModel?.scene)) {
                tractionModel
            } else null
        }

    // 引流或优惠券包的选中参数
    val tractionOrCouponSelectParams: Map<String, Any>?
        get() {
            // Traction data takes priority over the coupon package. Each traction key is added
            // only when its value is non-null. On the first read, tractionScene is also fixed from
            // the model's scene.
            val tractionModel = tractionModel
            if (tractionScene.isNullOrEmpty()) {
                tractionScene = tractionModel?.scene
            }
            if (tractionModel != null) {
                return buildMap<String, Any> {
                    tractionModel.activityInfo?.let { put("sku_id", it.skuId) }
                    tractionModel.selectedStatus?.let { put("select_package", it) }
                    tractionScene?.let { put("traction_scene", it) }
                }
            }
            val couponPackageModel = couponPackageModel
            // Reached only when there is no traction model with a scene; the coupon package then
            // supplies both keys.
            if (couponPackageModel != null) {
                return mapOf(
                    "sku_id" to couponPackageModel.packageId,
                    "select_package" to couponPackageModel.selectedStatus
                )
            }
            // Null when neither traction data nor a named coupon package exists.
            return null
        }

    // 请求预估率
    fun requestEstimateRate() {
        // These flags are refreshed before the rate request so the shared state matches the
        // current selection. Passing false updates only the selected-car stopover flag.
        updateAuthState()
        updateGroupCompensationState()
        updateMultiRouteState()
        updateStopoverState(false)

        mComponentAction?.let { action ->
            val selectedMinMaxPrice = selectedMinMaxPrice
            val productCategoryList = getProductCategoryList(allCars(mCpList))

            val params = hashMapOf<String, Any>(
                "product_category_list" to productCategoryList,
                "estimate_trace_id" to (estimateModel?.estimateTraceId ?: ""),
                "selected_price_min" to selectedMinMaxPrice.first,
                "selected_price_max" to selectedMinMaxPrice.second,
                "use_form_v1" to 2
            )
            action.invoke(KFRefactorPlatformCompAction.RequestEstimateRate(params))
        }
    }

    /**
     * Rebuilds the flag from the non-fold selected cars and checks isChecked again on each one.
     */
    fun updateOnlyCheckBothHitch() {
        val selectedCars = ArrayList<CarBrand>()
        selectedCars.addAll(selectedCarsOutFoldCar(mCpList))
        val curSelectCars = selectedCars.filter { it?.isChecked == true }
        // An empty selection gives false, because `all` on an empty list would otherwise be true.
        val isOnlyCheckBothHitch = curSelectCars.isNotEmpty() && curSelectCars.all { it.isBothSFCCar }
        // Posts only when the value changes, so observers are not notified again with the same
        // value.
        if (onlyCheckBothHitch.value != isOnlyCheckBothHitch) {
            onlyCheckBothHitchData.value = isOnlyCheckBothHitch
        }
    }

    // 车种分类弹窗选中后处理
    fun carBrandInnerDialogConfirmChecked(carBrand: CarBrand?) {
        // 组合车: 取首个选中的子车型
        if (carBrand?.isMergeBoxCarListType == true) {
            // The merged brand takes the `selected` value of its first checked box car. If none is
            // checked it becomes 0, which deselects the brand.
            carBrand.selected = carBrand.boxCarList?.firstOrNull { it.isChecked == true }?.selected ?: 0
        } else if (carBrand?.isBothSFCCar == true) {
            // 通过SFC组合车dialog点车的所有车种和车型
            carBrand.selected = carBrand.sfcBothCallData?.estimateSfcCarModelList?.asSequence()?.
                flatMap { estimateSfcCarModel -> estimateSfcCarModel.sfcInnerCarList?.asSequence() ?: emptySequence() }?.
                flatMap { carBrandInner -> carBrandInner.carList?.asSequence() ?: emptySequence() }?.
                firstOrNull { e -> e.isChecked == true }?.selected ?: 0
        }

        // Same refresh order as the other setters: order type, then price text, then rate request.
        updateCurOrderType()
        updateEstimatePriceText()
        requestEstimateRate()
    }

    // 高速费拦截弹窗
    fun checkAndReturnHighWayInterceptPop(): FeeInterceptPopup? {
        // Without a popup, a title or a threshold there is nothing to show.
        val popup = mEstimateModel?.feeInterceptPopup
        val title = popup?.title
        if (popup == null || title.isNullOrEmpty() || popup.thresholdLine == null) {
            return null
        }

        val selectedCarList = CarBrand.getSelectedCarWithBoxList(outerSelectedCar)
        val highWayFeePriorityCars = arrayListOf<CarBrand>()
        // Only cars with a fee that parses above zero and a non-null priority are candidates. A
        // fee that is missing or does not parse counts as 0 and is left out.
        selectedCarList.forEach {
            val highwayFeeDouble = it.highwayFee?.toDoubleOrNull() ?: 0.0
            if (highwayFeeDouble > 0 && it.highwayFeePriority != null) {
                highWayFeePriorityCars.add(it)
            }
        }

        // 先比较优先级，优先级一样再比较高速费
        val minPriorityHighWayFeeCar: CarBrand = highWayFeePriorityCars.minWithOrNull(
            compareBy<CarBrand> { it.highwayFeePriority }.thenBy { it.highwayFee?.toDoubleOrNull() ?: 0.0 }
        ) ?: return null

        val minFee = minPriorityHighWayFeeCar.highwayFee?.toDoubleOrNull() ?: 0.0

        // Example: threshold 20 and fee "30". The title is used as a format pattern with the raw
        // fee string, the result is stored on the popup and the same popup object is returned. A
        // fee of 15 returns null.
        if (minFee >= popup.thresholdLine ?: 0.0) {
            popup.matchProcessedTitle = String.format(Locale.getDefault(), title, minPriorityHighWayFeeCar.highwayFee)
            return popup
        }

        return null
    }

    // 更新未授权的车
    fun updateAuthState() {
        // 已选车中未授权的车
        val carsOutBrand = mCpList?.let { allCars(it) }

        // Despite its name, this list holds checked cars whose isAuthorized is false.
        val unSelectedCars = carsOutBrand?.filter { it?.isChecked == true && it.isAuthorized == false }

        // A null list (no partners) and an empty list both count as authorized.
        val isAuthorized = unSelectedCars.isNullOrEmpty()

        authStateData.value = isAuthorized

    }

    fun updateGroupCompensationState() {
        // Only the first partner is checked, and the compensate info comes from its first
        // group-list car.
        val programCarBrand = mCpList?.firstOrNull()

        // 组合车上的补偿信息
        val compensateInfoModel = programCarBrand?.carBrands?.firstOrNull { it.isGroupListCar }?.refactorCompensateInfoModel
        // 无补偿信息时视为满足
        if (compensateInfoModel == null) {
            groupCompensationFlag.value = true
        } else {
            if (programCarBrand != null && programCarBrand.carBrands != null) {
                val selectedCarCount = programCarBrand.carBrands?.let {
                    countCheckedExcludeSfcBox(it)
                } ?: 0
                // Example: selectCarNum 3 with 2 checked cars (both-SFC box cars excluded by
                // countCheckedExcludeSfcBox) gives false.
                groupCompensationFlag.value = selectedCarCount >= compensateInfoModel.selectCarNum
            }
        }

        // The count is updated on every call, whichever branch ran above.
        this.selectedCarCount.value =
            CarBrand.getSelectedCarWithBoxListBothCarList(outerSelectedCar).size
    }

    fun updateMultiRouteState() {
        // Only an explicit false hides the route button. A null value counts as visible.
        val routeButtonVisible = sharedViewModel?.routeButtonVisible?.value != false
        if (!routeButtonVisible) {
            sharedViewModel?.updateMultiRouteEnabled(false)
        } else {
            val selectedCars = CarBrand.getSelectedCarWithBoxList(outerSelectedCar)
            sharedViewModel?.updateMultiRouteEnabled(selectedCars.hasMultiRouteProduct())
        }
    }

    fun updateCurOrderType() {
        // Reads outerSelectedCar, which is built from the current flags in mCpList.
        mCurOrderType = if (outerSelectedCar.isNotEmpty()) 0 else -1
    }

    fun updateEstimatePriceText() {
        if (mCurOrderType == -1) {
            estimatePriceText.value = mEstimateModel?.packageData?.unSelectedPriceText ?: ConstantKit.getString(R.string.estimate_un_selected_price_text_refactor)
        }

        // 选中的车型，含加价包和组合车内车型
        val innerSelectedCarBrandWithBoxList = CarBrand.getSelectedCarWithBoxListBothCarList(outerSelectedCar)

        val packageData = mEstimateModel?.packageData
        when {
            // 没有选中的车
            innerSelectedCarBrandWithBoxList.isEmpty() -> {
                estimatePriceText.value = mEstimateModel?.packageData?.unSelectedPriceText ?: ConstantKit.getString(R.string.estimate_un_selected_price_text_refactor)
            }
            // 只选中一种加价包车种
            innerSelectedCarBrandWithBoxList.size == 1 && innerSelectedCarBrandWithBoxList[0].isExtendedBoxCar -> {
                val brandListModel = innerSelectedCarBrandWithBoxList.first()
                // 封顶
                val priceText = if (brandListModel.feeType == 1) {
                    packageData?.extendedBoxCapPriceText ?: ConstantKit.getString(R.string.estimate_extended_box_cap_price_text_refactor)
                } else {
                    packageData?.extendedBoxPriceText ?: ConstantKit.getString(R.string.estimate_extended_box_price_text_refactor)
                }
                val formatPriceValue = PlatformUtil.formatPriceValue(brandListModel.price)

                estimatePriceText.value = priceText.replace("{%s}", formatPriceValue.buildHighlightedPriceText())
            }

            // 只选中一种非区间价车型
            innerSelectedCarBrandWithBoxList.size == 1 && !innerSelectedCarBrandWithBoxList[0].isRangePrice -> {
                val brand = innerSelectedCarBrandWithBoxList.first()

                val text = if (brand.feeType == 1) {
                    packageData?.singleFixedPriceFormat ?: ConstantKit.getString(R.string.estimate_single_cap_price_text_refactor)
                } else {
                    packageData?.estimatePriceFormat ?: ConstantKit.getString(R.string.estimate_price_text_refactor)
                }

                if (brand.isIgnorePrice) {
                    estimatePriceText.value = brand.priceText.toString()
                } else {
                    val formatPriceValue = PlatformUtil.formatPriceValue(brand.price)

                    estimatePriceText.value = text?.replace("{%s}", formatPriceValue.buildHighlightedPriceText())
                }

            }
            else -> {// 多选车种
                // 有 feeType 为 2 的车型时使用预估价文案
                val carWithBoxListInnerBothCarList = innerSelectedCarBrandWithBoxList.filter { !it.isIgnorePrice }
                val hasMonthOrSelected = carWithBoxListInnerBothCarList.firstOrNull { it.feeType == 2 }
                val text =  if (hasMonthOrSelected != null) {
                    packageData?.estimatePriceFormat ?: ConstantKit.getString(R.string.estimate_price_text_refactor)
                } else {
                    // 是否仅选中一个一口价车种
                    val soleSelected = if (carWithBoxListInnerBothCarList.size == 1) carWithBoxListInnerBothCarList.getOrNull(0) else null
                    if (soleSelected?.feeType == 1) {
                        packageData?.singleFixedPriceFormat ?: ConstantKit.getString(R.string.estimate_single_cap_price_text_refactor)
                    } else {
                        // 多选封顶价
                        packageData?.fixedPriceFormat ?: ConstantKit.getString(R.string.estimate_single_cap_price_text_refactor)
                    }
                }
                // 计算最低到最高的价格
                val (minPrice, maxPrice) = PlatformUtil.getMinMaxPrice(carWithBoxListInnerBothCarList)

                // 相等则不再显示波浪线
                val price = if (maxPrice == minPrice) {
                    PlatformUtil.formatPriceValue(maxPrice)
                } else {
                    PlatformUtil.formatPriceValue(minPrice) + "~" + PlatformUtil.formatPriceValue(maxPrice)
                }
                estimatePriceText.value = text?.replace("{%s}", price.buildHighlightedPriceText())
            }
        }
    }

    // 小数点或波浪线前的部分用大字号，其后用小字号
    private fun String.buildHighlightedPriceText(): String {
        // Splits at the earliest '.' or '~'. "12.5~30" splits at index 2 into the large part "12"
        // and the small part ".5~30". "25" has neither character and becomes one large segment.
        val splitIndexCandidates = listOf('.', '~').map { this.indexOf(it) }
            .filter { it >= 0 }
        val splitIndex = splitIndexCandidates.minOrNull() ?: -1
        if (splitIndex >= 0) {
            val bigPart = this.substring(0, splitIndex)
            val smallPart = this.substring(splitIndex)
            return """{color=#FFFFFF font=5 size=28 text=$bigPart}{color=#FFFFFF font=5 size=18 text=$smallPart}"""
        }
        return """{color=#FFFFFF font=5 size=28 text=$this}"""
    }

    fun hasCompensateDispatch(): Boolean {
        // Uses compensateInfoModel from the first partner, not the refactorCompensateInfoModel
        // used in updateGroupCompensationState. Returns false when it is absent.
        val compensateInfoModel = mCpList?.getOrNull(0)?.compensateInfoModel
        if (compensateInfoModel != null) {
            val innerSelectedList = ArrayList<CarBrand>()
            allCarsOutFoldCar(mCpList).forEach {
                if (it.isChecked == true) {
                    innerSelectedList.add(it)
                }
            }
            // The checked non-fold cars are counted through countWithBoxListInnerOutBothCar and
            // compared with the required number.
            return countWithBoxListInnerOutBothCar(innerSelectedList) >= compensateInfoModel.selectCarNum
        }
        return false
    }

    // cpList的数据，决定是否可展示addStopOver按钮
    fun updateStopoverState(multiRoute: Boolean) {
        // The selected-car flag is always refreshed. The any-car flag is refreshed only when
        // multiRoute is true, which initEstimateModel passes and requestEstimateRate does not.
        val hasAnySelect = mCpList?.let { selectedCars(it) }?.any { it.enableAddStopover() } ?: false
        sharedViewModel?.updateStopoverForSelectedCar(hasAnySelect)
        if (multiRoute) {
            val hasAny = mCpList?.let { allCars(it) }?.any { it.enableAddStopover() } ?: false
            sharedViewModel?.updateStopoverForAnyCar(hasAny)
        }
    }

    fun getSendOrderDataHelper(orderType: Int, extraParams: Map<String, Any>?): EstimateDataForSendOrder {
        val params = HashMap<String, Any>()
        // The extra params are copied first, so estimate_trace_id overwrites any key of the same
        // name.
        extraParams?.let { params.putAll(it) }
        params["estimate_trace_id"] = mEstimateModel?.estimateTraceId ?: ""
        // Order type 0 builds order data from a copy of the selected cars. Any other value returns
        // the -1 variant with no params.
        if (orderType == 0) {
            val selectedCars = copyList(outerSelectedCar)
            return EstimateDataForSendOrder.EstimatePlatformVersion(
                0,
                params,
                CarBrand.getMultiProductsJsonStrV2(selectedCars),
                getProductCategoryList(selectedCars, true, true)
            )
        }
        return EstimateDataForSendOrder.EstimatePlatformVersion(-1)
    }

    fun initEstimateModel(model: EstimatePlatformModel, compAction: (KFRefactorPlatformCompAction) -> Unit) {
        // The callback and model are stored first, because the update calls below may read them.
        this.mComponentAction = compAction
        mEstimateModel = model
        trackedGroupCompensationEnabled = null

        (model.carPartners as? MutableList<CarPartner>)?.run {
            // 只保留第一个合作方
            val dCarPartner = getOrNull(0)
            // Only the first partner is kept; an empty list stays empty.
            dCarPartner?.let {
                clear()
                add(dCarPartner)
            }

            // Copies the partner's cpType onto its brands and fold cars and marks group-list inner
            // cars and fold cars. Later code uses these marks to tell the kinds of car apart.
            forEach { carPartner ->
                carPartner.carBrands?.forEach { carBrand ->
                    carBrand.cpType = carPartner.cpType
                }
                carPartner.carBrands?.filter {
                    it.isGroupListCar
                }?.forEach { carBrand ->
                    val groupCarList = carBrand.groupCarList
                    groupCarList?.forEach {
                        it.groupCar = true
                    }
                }
                val foldCard = carPartner.foldCard
                foldCard?.carList?.forEach { carBrand ->
                    // 赋值cpType
                    carBrand.cpType = carPartner.cpType
                    // 设置折叠车标示
                    carBrand.foldCar = 1
                }
            }


            mCpList = this

        }

        // 有选中车型时为下单状态
        val selectedCars = mCpList?.let { selectedCars(it) }
        // Cars that arrive already selected put the panel straight into order type 0.
        mCurOrderType = if (KotlinUtils.isNotNullOrEmpty(selectedCars)) 0 else -1

        val rate = EstimateRate()
        // The answer rate defaults to 0 when the model has no suggest data; it is always
        // published.
        rate.ansRate = mEstimateModel?.suggestData?.ansRate ?: 0
        updateRate(rate)
        val carBrands = mCpList
            ?.filter { it.carBrands != null }
            ?.flatMap { it.carBrands!! }
        // 取首个有路线的车型的路线id
        val routeId = carBrands
            ?.asSequence()
            ?.flatMap { CarBrand.getCarWithAllInner(listOf(it)).asSequence() }
            ?.firstOrNull { !it.routeIdList.isNullOrEmpty() }
            ?.routeIdList
            ?.firstOrNull()
        FormStore.getInstance().putExtra("key_platform_route_id", routeId)
        // Runs after mCurOrderType is set, because the price text depends on it.
        updateEstimatePriceText()
        updateAuthState()
        // Cleared so the scroll guide stays disabled until the view reports the new position.
        mFirstInVisibleOutCarPos = null
        updateGroupCompensationState()

        val allCarsOutInner = CarBrand.getCarWithAllInner(allCars(mCpList))
        // Route button visibility is set before updateMultiRouteState, which reads
        // routeButtonVisible.
        val hasMultiRouteProduct = allCarsOutInner.any { it.isMultiRouteProduct == 1 }
        sharedViewModel?.updateRouteButtonVisible(hasMultiRouteProduct)

        updateMultiRouteState()

        updateStopoverState(multiRoute = true)

        sharedViewModel?.updateEstimateTraceId(model.estimateTraceId)
    }

    val isGestureVisible: Boolean
        get() {
            // 组队补偿未达成时才可能展示手势
            if (groupCompensationFlag.value != false) {
                return false
            }

            // 服务端下发了手势图标
            return mCpList?.firstOrNull()?.carBrands?.firstOrNull {
                it.isGroupListCar == true
            }?.refactorCompensateInfoModel?.handIcon.isNullOrEmpty().not()
        }

    val isShowTipsForBtnType3: Boolean
        get() {
            var tips: CarBrand? = null
            // return@forEach only moves on to the next partner. The result is true if any partner
            // has a top-level brand with selected 1 and isShowBtnTip 1.
            mCpList?.forEach {
                val carBrand = it.carBrands?.firstOrNull { carBrand ->
                    carBrand.selected == 1 && carBrand.isShowBtnTip == 1
                }
                if (carBrand != null) {
                    tips = carBrand
                    return@forEach
                }
            }

            return tips != null
        }

    fun isSingleCarBrandSelectedAndNotShowPackageSale(): Boolean {
        val selectedBrands = ArrayList<CarBrand>()
        // Only top-level brands are counted; inner box or group cars are not.
        mCpList?.forEach {
            selectedBrands.addAll(it.carBrands?.filter {  carBrand ->
                carBrand.selected == 1
            } ?: mutableListOf())
        }
        // Exactly one selected brand is needed. It must be a both-SFC car, or have
        // notShowCouponPackage 1 while a coupon package or a traction scene named "coupon_package"
        // exists.
        return if (selectedBrands.size == 1) {
            selectedBrands.getOrNull(0)?.run {
                (isBothSFCCar || (notShowCouponPackage == 1 && (this@KFRefactorEstimatePlatformViewModel.couponPackageModel != null || this@KFRefactorEstimatePlatformViewModel.tractionModel?.scene == "coupon_package")))
            } ?: false
        } else {
            false
        }

    }

    fun measureContainer() {
        sharedViewModel?.measureContainer()
    }

    fun onEstimateFail() {
        sharedViewModel?.onEstimateFail()
    }

    fun setBrandChecked(brand: CarBrand, checked: Boolean) {
        // The brand's own flag is set first. The cascade below then copies it to the cars nested
        // inside, depending on the brand's kind.
        brand.selected = if (checked) 1 else 0
        if (brand.isMergeBoxCarListType == true) {
            // 组合车
            brand.boxCarList?.forEach {
                it.selected = if (checked) 1 else 0
            }
        } else if (brand.isBothSFCCar == true) {
            // 通过SFC组合车用户手点
            brand.sfcBothCallData?.estimateSfcCarModelList?.run {
                updateEstimateBothHitchCar(this, checked)
            }
        } else if (brand.isGroupListCar == true) {
            brand.groupCarList?.forEach {
                if (it.isMergeBoxCarListType == true) {
                    // 标准类目具体选中的拼车车型
                    it.selected = if (checked) 1 else 0
                    it.boxCarList?.forEach { carBrand ->
                        carBrand.selected = if (checked) 1 else 0
                    }
                } else {
                    // SFC组合车不处理
                    if (it.isBothSFCCar != true) {
                        it.selected = if (checked) 1 else 0
                    }
                }
            }
        }

        // Refreshes the order type, price text, rate and both-hitch flag before tracking, so the
        // tracked event follows the new state.
        updateCurOrderType()
        updateEstimatePriceText()
        requestEstimateRate()
        updateOnlyCheckBothHitch()

        //omega
        val map = hashMapOf<String, Any?>(
            "product_type" to (brand.cpType ?: ""),
            "trace_id" to (mEstimateModel?.estimateTraceId ?: ""),
            "estimate_id" to brand.estimateId,
            "brand" to brand.productCategory,
            "model" to (brand.brandName ?: ""),
            "result" to (if (checked) 1 else 0),
            "item_index" to (brand.mSectionPos * 10 + brand.mPos),
            "item_name" to (brand.brandName ?: "")
        )
        // Box-style brands send a different event with box type, tag and level added. Only a brand
        // whose isBoxStyle is exactly false uses the bubble-card event.
        if (brand.isBoxStyle == false) {
            LorreTroOmegaHelper.trackEvent("kf_bubble_bubblecard_change_ck", map)
        } else {
            map["box_type"] = brand.boxType
            map["tag"] = brand.tag
            map["level_type"] = brand.levelType
            LorreTroOmegaHelper.trackEvent("kf_special_offer_box_bt_ck", map)
        }
    }

    fun setCompensateDispatchSelectedAll(optionCarPartner: CarPartner, checked: Boolean) {
        if (checked == true) {
            // When checking, optional cars are selected in list order by indexId until
            // hasCompensateDispatch reports the required count.
            val optionCarIList = optionCarPartner.compensateInfoModel?.optionalList
            optionCarIList?.run {
                allCarsOutFoldCar(mCpList).forEach {
                    if (it.isBothSFCCar == true) { // sfc组合车型
                        // 不作处理
                    } else if (it.isMergeBoxCarListType == true) { // 标准类目具体选中的拼车车型
                        it.boxCarList?.let { boxCarList ->
                            for (carBrand in boxCarList) {
                                if (this.contains(carBrand.indexId)) {
                                    // 选中
                                    carBrand.selected = 1
                                    it.selected = 1
                                    // 找到选中为止
                                    if (hasCompensateDispatch()) {
                                        // return@run leaves the whole run block, so no further
                                        // cars are selected. The refresh calls after the if/else
                                        // still run.
                                        return@run
                                    }
                                }
                            }
                        }
                    } else {
                        if (this.contains(it.indexId)) {
                            // 选中
                            it.selected = 1
                            if (hasCompensateDispatch()) {
                                return@run
                            }
                        }
                    }
                }
            }
        } else {
            // When unchecking, every car of every partner is cleared, including box and SFC inner
            // cars. The partner argument is not used in this branch.
            allCars(mCpList).forEach {
                it.selected = 0
                if (it.isMergeBoxCarListType == true) { // 标准类目具体选中的拼车车型
                    it.boxCarList?.forEach { carBrand ->
                        carBrand.selected = 0
                    }
                } else if (it.isBothSFCCar == true) { // sfc组合车型
                    it.sfcBothCallData?.estimateSfcCarModelList?.run {
                        updateEstimateBothHitchCar(this, false)
                    }
                }
            }
        }
        updateCurOrderType()
        updateEstimatePriceText()
        requestEstimateRate()
    }

    fun setDiversionViewHeight(height: Int) {
        diversionViewHeightData.value = height
    }

    fun setPartnerChecked(optionCarPartner: CarPartner, checked: Boolean) {
        // Matches the stored partner by cpType, so changes land on mCpList objects and not on the
        // argument.
        val carPartner = mCpList?.firstOrNull { it.cpType == optionCarPartner.cpType }
        val allCarBrands = carPartner?.let { CarPartner.getAllCarBrands(it) }
        // The guide car is left out, so it keeps its own selection.
        CarBrand.getCarsOutGuideCarList(allCarBrands)?.forEach {
            it.selected = if (checked) {
                1
            } else {
                0
            }

            if (it.isMergeBoxCarListType == true) {
                // 标准类目具体选中的拼车车型
                it.boxCarList?.forEach { carBrand ->
                    carBrand.selected = if (checked) 1 else 0
                }
            } else if (it.isBothSFCCar == true) {
                // 通过SFC组合车用户手点
                it.sfcBothCallData?.estimateSfcCarModelList?.run {
                    updateEstimateBothHitchCar(this, checked)
                }
            }
        }

        // 取消选中时同时取消折叠车
        if (!checked) {
            carPartner?.foldCard?.carList?.forEach {
                it.selected = 0
            }
        }

        updateCurOrderType()
        updateEstimatePriceText()
        requestEstimateRate()
        updateOnlyCheckBothHitch()

        // omega
        val map = HashMap<String, Any>()
        val cpType = optionCarPartner.cpType
        map["product_type"] = cpType ?: ""
        map["trace_id"] = mEstimateModel?.estimateTraceId ?: ""
        // The model value is the string form of the list of brand names taken from the argument
        // partner.
        map["model"] = "${optionCarPartner.carBrands?.map { it.brandName }}"
        map["result"] = if (checked) 1 else 0
        LorreTroOmegaHelper.trackEvent("kf_bubble_bubblecard_all_ck", map)
    }

    // 设置同品牌车型折叠车的选中及确认事件
    fun setPartnerFoldConfirm(optionCarPartner: CarPartner?) {
        // For each stored fold car, the entry with the same productCategory in the argument's fold
        // list sets its flag. Without a match, the first entry of that list is used.
        mCpList?.firstOrNull { it.cpType == optionCarPartner?.cpType }?.foldCard?.carList?.forEach { item ->
            val selectedCar = optionCarPartner?.foldCard?.carList?.let { carList ->
                carList.firstOrNull { it.productCategory == item.productCategory } ?: carList.first()
            }
            item.selected = if (selectedCar?.isChecked == true) 1 else 0
        }

        updateCurOrderType()
        updateEstimatePriceText()
        requestEstimateRate()
    }

    fun submitRecommend(context: Context, productCategory: Int, value: Int) {
        // The flag chooses between the repository request and the coroutine action. Only the
        // repository path logs a failure.
        if (KFApiRequestManager.newRequestStyle) {
            KFPreSaleApiRepository.submitRecommendStatus(listOf(Pair(productCategory, value)), object : ResponseListener<EmptyResponse>() {
                override fun onFail(t: EmptyResponse?) {
                LogUtil.logErrorRemote("submitRecommendStatus value: $value")
                }
            })
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                submitRecommendCoroutine(context, productCategory, value)
            }
        }

    }

    private suspend fun submitRecommendCoroutine(context: Context, productCategory: Int, value: Int) {
        SubmitRecommendStatusAction(context, productCategory, value).run()
    }

    fun tryTrackGroupCompensationEnabled(isEnabled: Boolean): Boolean {
        // Returns true only when the value differs from the last accepted one, so a repeated value
        // is reported only once.
        if (trackedGroupCompensationEnabled == isEnabled) {
            return false
        }

        trackedGroupCompensationEnabled = isEnabled
        return true
    }

    fun updatePanelState(state: IKFPanel.State, isScrollUp: Boolean) {
        sharedViewModel?.updatePanelState(state, isScrollUp)
    }

    fun updateRate(estimateRate: EstimateRate?) {
        // A null rate is ignored and the last rate stays published.
        estimateRate?.let {
            curResponseRateData.value = it
        }
    }

    fun updateScrollEvent(event: KFRefactorGuideScrollMoreEvent) {
        // A visible-guide event triggers a check that ends in a click-enable event. Any other
        // event is posted only when it differs from the current value.
        if (event is KFRefactorGuideScrollMoreEvent.GuideViewVisibleEvent) {
            val scrollUpCheckResult = ConstantKit.getString(R.string.slide_selected_up)
            // The recommend tips are not used; only the enable flag and the resource text are
            // posted.
            val callback: ((Boolean, List<String>?) -> Unit) = { isEnable, recommendTips ->
                val clickEnableEvent = KFRefactorGuideScrollMoreEvent.GuideViewClickEnableEvent(
                    text = scrollUpCheckResult,
                    enable = isEnable
                )
                guideScrollEventData.value = clickEnableEvent
            }
            try {
                val callbackFail = {
                    callback.invoke(false, null)
                }

                val allCarBrands = mCpList?.let { allCarsOutGroupCar(it) }
                // An empty list disables the guide, but a null list (no partners) continues to the
                // position check.
                if (allCarBrands != null && allCarBrands.isEmpty()) {
                    // 无可展示车型
                    callbackFail.invoke()
                    return
                }

                if (mFirstInVisibleOutCarPos == null) {
                    // 未确定首个车型位置
                    callbackFail.invoke()
                    return
                }

                // The valid range is the count of non-fold, non-group-list cars plus one slot when
                // fold cars exist. Example: 5 such cars plus fold cars allow positions 0 to 5;
                // position 6 fails.
                if (mFirstInVisibleOutCarPos!! >= allCarsOutFoldOutGroupListCar(mCpList).size + if (allFoldCars(mCpList).isNotEmpty()) 1 else 0) {
                    // 首个车型位置不在可展示区域內
                    callbackFail.invoke()
                    return
                }

                // 首个车型下标
                val firstCarBrandPos = mFirstInVisibleOutCarPos!!
                // 首个车型是否是组合车
                var firstCarOutIsGroupList = false
                var firstGroupBrandSelectedList: List<CarBrand> = emptyList()
                var lastGroupBrandCancelList: List<CarBrand> = emptyList()

                if (allCarBrands != null) {
                    // 是组合车型
                    val mergeGroupBrand = allCarBrands.getOrNull(firstCarBrandPos)
                    val groupBrandList = mergeGroupBrand?.groupCarList
                    firstCarOutIsGroupList = allCarBrands != null && mergeGroupBrand != null && mergeGroupBrand.isGroupListCar == true
                    if (firstCarOutIsGroupList) {
                        // Inside a group car, checked inner cars before the split index count as
                        // above the fold and those from the index on count as below it. The index
                        // defaults to 0.
                        val firstInVisibleGroupBrandPos = mFirstInVisibleGroupBrandInnerCarPos ?: 0
                        if (firstInVisibleGroupBrandPos >= 0) {
                            // 分界位置前已选中的子车型
                            val firstGroupSelectedList = groupBrandList?.subList(0, firstInVisibleGroupBrandPos)
                            firstGroupBrandSelectedList = firstGroupSelectedList?.filter { it.isChecked == true } ?: emptyList()
                        }
                        // 分界位置后已选中的子车型
                        val lastGroupCancelList = groupBrandList?.subList(firstInVisibleGroupBrandPos, groupBrandList.size)
                        lastGroupBrandCancelList = lastGroupCancelList?.filter { it.isChecked == true } ?: emptyList()
                    }
                }


                // 首个位置之前已选中的车型
                val upInfo = if (firstCarBrandPos >= 0) {
                    // Selected cars above the first invisible position, with group lists expanded.
                    CarBrand.getSelectedCarWithGroupBrandList(allCarBrands?.subList(0, firstCarBrandPos))?.toMutableList() ?: mutableListOf()
                } else {
                    mutableListOf()
                }

                // 加上组合车内分界位置前已选中的子车型
                upInfo.addAll(firstGroupBrandSelectedList)

                // 首个位置之后已选中的车型
                val downInfo = if ((firstCarBrandPos + if (firstCarOutIsGroupList) 1 else 0) < (allCarBrands?.size ?: 0))  {
                    CarBrand.getSelectedCarWithGroupBrandList(allCarBrands?.let { it.subList(firstCarBrandPos + if (firstCarOutIsGroupList) 1 else 0, it.size) })?.toMutableList() ?: mutableListOf()
                } else {
                    mutableListOf()
                }

                // 加上组合车内分界位置后已选中的子车型
                downInfo.addAll(0, lastGroupBrandCancelList)

                if (downInfo.isEmpty()) {
                    // 没有可选的车型
                    callbackFail.invoke()
                    return
                }

                // 含出租车或忽略价格的车型时不比较价差
                val companyNotSame = downInfo.any { it.isDiDiTaxi || it.isIgnorePrice }

                if (!companyNotSame) {
                    // 上方已选车型的最高价
                    val max = PlatformUtil.getMinMaxPrice(CarBrand.getSelectedCarWithBoxListBothCarList(upInfo)).second
                    // 下方已选车型的最高价
                    val minA = PlatformUtil.getMinMaxPrice(CarBrand.getSelectedCarWithBoxListBothCarList(downInfo)).second
                    // Requires (down max - up max) / up max to be at least spreadRatio, which
                    // defaults to 0. Example: up 20, down 26, ratio 0.2 gives 0.3 and passes; down
                    // 22 gives 0.1 and fails. An up max of 0 skips the check.
                    if (max != 0.0 && !((minA - max) / max >= (mEstimateModel?.spreadRatio
                            ?: 0f))
                    ) {
                        // 价差条件不满足
                        callbackFail.invoke()
                        return
                    }
                }

                // Reaching this point enables the guide; the icon list is handed to the callback.
                callback.invoke(true, CarBrand.getSelectedCarIconListWithAllInner(downInfo))
            } catch (e: Throwable) {
                // On an exception no event is posted, so the guide keeps its previous state.
                LogUtil.logErrorRemote("enableShowScrollUpGuideView error: ${e.message}")
            }
        } else if (event != guideScrollEvent.value) {
            guideScrollEventData.value = event
        }
    }

}
