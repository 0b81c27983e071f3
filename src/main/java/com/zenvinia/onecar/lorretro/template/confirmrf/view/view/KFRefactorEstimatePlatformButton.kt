/*
 * Builds the send-order bar at the bottom of an estimate confirm page: a price line, a secondary
 * line for the highway fee or the selected-box count, an optional extra-fee line, an optional
 * sub-view for traction or package sale, a send button and a countdown bubble. The Fragment
 * constructor listens for estimate status actions. It also gets the fragment-scoped
 * KFRefactorEstimatePlatformViewModel and observes two LiveData values. Each change to
 * selectedWithBoxInnerStatus runs the companion's refreshPlatformButton, which reads the ViewModel
 * state and then calls showSubView and setButtonTips. Across refreshes the class keeps
 * bubbleState, lastTrackType, isFirstBind, currentSubView and valueAnimator; reset() clears some
 * of them when a new estimate starts loading.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorHighwayFeeDialog
import com.zenvinia.onecar.base.compstate.ComponentAction
import androidx.lifecycle.Observer
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.didi.sdk.util.ResourcesHelper
import com.didi.unifylogin.api.OneLoginFacade
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CouponPackageModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.PackageData
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.TractionDataModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.getProductCategoryList
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.selectedAndUnAuthCars
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.selectedCars
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.KFCouponOmegaUtil
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorEstimateStatusAction
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorPlatformButtonAction.OnSendOrderAction
import com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel.KFRefactorEstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.density
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.onecar.lorretro.widgets.CountDownTextView
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.sdk.analytics.KFOnePerformanceAnalytics
import com.zenvinia.sdk.analytics.bean.KFAnalyticsConfig
import com.zenvinia.sdk.util.KotlinUtils

/**
 * The JvmOverloads constructors build the view from a Context alone. The Fragment constructor
 * below runs its body after every property initializer and the init block, and it is the only code
 * here that wires data into the view.
 */
class KFRefactorEstimatePlatformButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Only the Fragment constructor assigns this. If the view is built through a Context
     * constructor, any refresh, click handler or unauth update that reads it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootViewModel: KFRefactorEstimatePlatformViewModel

    /**
     * Because inflate is given this as the root, the layout is attached to this view and the value
     * returned is this view itself. So view and this are the same object.
     */
    val view: View =
        LayoutInflater.from(context).inflate(R.layout.kf_refactor_estimate_platform_button, this)
    /**
     * These lookups work only because they are declared after view, and Kotlin runs property
     * initializers in declaration order.
     */
    private val extraFeeText = view.findViewById<TextView>(R.id.refactor_estimate_platform_extra_fee)
    private val extraFeeGroup = view.findViewById<Group>(R.id.refactor_group_extra_fee)
    private val unAuthGuideView: KFRefactorUnAuthGuideView = view.findViewById(R.id.refactor_unauth_guide_view)
    /**
     * Every use of these nullable views goes through ?., so while a field is null the step that
     * touches it is skipped with no error.
     */
    private var sendButtonContainer: FrameLayout? = null
    private var sendButton: ImageView? = null
    private var sendButtonText: TextView? = null
    private var buttonImage: ImageView? = null
    private var highwayFeeText: TextView? = null
    private var priceText: TextView? = null
    /**
     * Holds the looping gradient animation. Each refresh cancels it before possibly starting a new
     * one, it is cancelled on detach and it is restarted on attach.
     */
    private var valueAnimator: ValueAnimator? = null

    // 轻量气泡
    private var bubbleState = -1
    private var bubbleLayout: FrameLayout? = null
    private var countDownText: CountDownTextView? = null

    // TractionData && CouponPackage && PackageSale
    private val packageSaleContainer = view.findViewById<FrameLayout>(R.id.refactor_package_sale_view_container)
    /**
     * Holds the single child currently in packageSaleContainer. showSubView works out the current
     * ViewType from this child's class.
     */
    private var currentSubView: ConstraintLayout? = null

    /**
     * The order is: action observer first, then the ViewModel, then the LiveData observers. Each
     * observer is bound to viewLifecycleOwner, so the fragment's view must already exist when this
     * runs.
     */
    constructor(fragment: Fragment) : this(fragment.requireContext()) {
        KotlinKit.registerAction(
            fragment.viewLifecycleOwner,
            KFRefactorEstimateStatusAction::class.java,
            Observer<ComponentAction> {
                // Loading resets the button; a failed estimate disables sending until success.
                when (it) {
                    is KFRefactorEstimateStatusAction.LoadingEvent -> reset()
                    is KFRefactorEstimateStatusAction.FailedEvent -> sendButtonContainer?.isEnabled = false
                    is KFRefactorEstimateStatusAction.EstimateSucEvent -> {
                        sendButtonContainer?.isEnabled = true
                        // An empty or null btnText keeps the previous button text instead of
                        // clearing it.
                        it.btnText?.takeIf { text -> text.isNotEmpty() }?.let { text -> sendButtonText?.text = text }
                    }
                }
            }
        )

        // Scoping to the fragment gives this view the same ViewModel instance as the fragment's
        // other components.
        val viewModel = ViewModelProvider(fragment)[KFRefactorEstimatePlatformViewModel::class.java]
        // rootViewModel must be set before observe. An observer can run as soon as the lifecycle
        // is active, and both callbacks read rootViewModel.
        rootViewModel = viewModel
        viewModel.selectedWithBoxInnerStatus.observe(fragment.viewLifecycleOwner) {
            // The emitted value is ignored. Any change triggers a full rebuild from the current
            // ViewModel state.
            refreshPlatformButton(this, fragment)
        }
        viewModel.authState.observe(fragment.viewLifecycleOwner) {
            // If authState ever emits null, the !! throws here.
            updateUnAuthView(it!!)
        }
        // The extra-fee explanation opened by these taps is not known here.
        extraFeeText.setOnClickListener { }
        view.findViewById<ImageView>(R.id.refactor_estimate_platform_extra_fee_icon).setOnClickListener { }
    }

    /**
     * When isVisible is true the guide is hidden. When it is false, the guide shows the protocol
     * text built from the unauthorized tags of the selected cars. It stays hidden if that text is
     * null or empty, or if there is no protocol info.
     */
    private fun updateUnAuthView(isVisible: Boolean) {
        if (isVisible) {
            unAuthGuideView.visibility = GONE
        } else {
            val protocolInfo = rootViewModel.estimateModel?.packageData?.unAuthProtocolInfo
            val cp = rootViewModel.mCpList
            val tags = CarBrand.getUnAuthorizedTags(cp?.selectedCars())
            val text = protocolInfo?.getDisplayText(tags)
            if (!text.isNullOrEmpty() && protocolInfo != null) {
                // The lambda is handed to the guide view and runs whenever the guide calls it. It
                // reads mCpList at that moment and falls back to an empty string.
                unAuthGuideView.bindData(protocolInfo.icon, text, tags) {
                    rootViewModel.mCpList?.selectedAndUnAuthCars()?.getProductCategoryList(true, true) ?: ""
                }
                unAuthGuideView.visibility = VISIBLE
            } else {
                unAuthGuideView.visibility = GONE
            }
        }
    }

    /**
     * This is the span style for the extra-fee line, built once on first use.
     */
    private val defaultPropertyConfig: PropertyConfig by lazy {
        PropertyConfig().apply {
            color = "#FF00AA"
            fontSize = 11
        }
    }

    init {
        // Since view is this, the whole widget starts hidden.
        view.visibility = View.GONE
        isClickable = true
        // Turning off clipping lets children, such as the bubble, draw outside this view's bounds.
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Builds a JSON array with one object per selected car, inner cars included. Each object has
     * the keys estimate_id, product_category, box_type and tag. For example, two selected cars
     * give an array of two such objects. The result is only used as the choose_result field in the
     * click tracking.
     */
    private fun getChoseResult(): String {
        val list = mutableListOf<Map<String, Any?>>()
        CarBrand.getSelectedCarWithAllInner(rootViewModel.outerSelectedCar).forEach {
            list.add(
                mapOf(
                    "estimate_id" to it.estimateId,
                    "product_category" to it.productCategory,
                    "box_type" to it.boxType,
                    "tag" to it.tag
                )
            )
        }
        // Serialization goes through GsonUtil.toJson3. Null values in the maps are handled however
        // that helper handles them.
        return GsonUtil.toJson3(list)
    }

    /**
     * The countdown bubble needs all of these: btnType 4, btnTips that is non-empty and not the
     * literal "null", and expireTime greater than 0. In every other case the countdown is released
     * and the bubble hidden; both remaining paths do this whatever sendBtnClickable is.
     */
    private fun setButtonTips(sendBtnClickable: Boolean) {
        val bottomExtra: PackageData.SendBtnExtraInfo? = rootViewModel.mEstimateModel?.packageData?.btnExtra
        if (bottomExtra != null && bottomExtra.btnType == 4 && !bottomExtra.btnTips.isNullOrEmpty() && "null" != bottomExtra.btnTips && bottomExtra.expireTime > 0L) {
            // 超时等待的气泡
            if (bubbleState != 4) { //避免重复刷新
                // bubbleState -1 means no bubble and 4 means the countdown bubble. The guard stops
                // each refresh from restarting a countdown that is already running, until reset()
                // or the hide path sets -1 again.
                bubbleState = 4
                bubbleLayout?.visibility = View.VISIBLE
                bubbleLayout?.setBackgroundResource(R.drawable.kf_platform_button_bubble_type4)
                countDownText?.apply {
                    // Releasing first stops any earlier countdown before the new model is bound.
                    release()
                    bindData(
                        CountDownTextView.CountDownTextModel(
                        countDown = bottomExtra.expireTime,
                        countDownTextFormat = bottomExtra.btnTips.orEmpty(),
                        normalTextColor = R.color.color_black,
                        countDownTextColor = R.color.color_FF5500,
                        isCountDownTextBold = true,
                        countdownFormat = CountDownTextView.CountDownFormatEnum.HMS,
                        countDownFinishCallback = {
                            BaseEventPublisher.getPublisher().publish("event_estimate_detail_refresh", ConfirmPageEvent.EventEstimateParams())
                        }
                    ))
                    // When the countdown finishes, its callback publishes
                    // event_estimate_detail_refresh, which asks for a fresh estimate.
                    startCountDown()
                }
            }
            return
        }

        // The state stays -1 after hiding, so a later type-4 refresh binds and starts the
        // countdown again.
        if (!sendBtnClickable) {
            countDownText?.release()
            bubbleState = -1
            bubbleLayout?.visibility = View.GONE
            return
        }
        countDownText?.release()
        bubbleState = -1
        bubbleLayout?.visibility = View.GONE
    }

    companion object Fns {

        /**
         * Starts the kf_wait_board_card performance timer. It then dispatches OnSendOrderAction
         * with the ViewModel's traction or coupon selection params, and finally tracks the click
         * with the current button text and the JSON from getChoseResult.
         */
        fun onCallNowClick(view: KFRefactorEstimatePlatformButton) {
            KFOnePerformanceAnalytics.timeStart(
                "kf_wait_board_card",
                KFAnalyticsConfig()
            )
            val rootViewModel = view.rootViewModel
            val params =
                rootViewModel.tractionOrCouponSelectParams
            KotlinKit.dispatchAction(
                OnSendOrderAction(
                    extraParams = params
                )
            )

            LorreTroOmegaHelper.trackEvent(
                "kf_bubble_callNow_ck",
                hashMapOf(
                    "trace_id" to (rootViewModel.estimateModel?.estimateTraceId ?: ""),
                    "product_type" to rootViewModel.mCurOrderType,
                    "bt_txt" to (view.sendButtonText?.text ?: ""),
                    "choose_result" to view.getChoseResult()
                )
            )
        }

        /**
         * Rebuilds the whole bar from the ViewModel in fixed steps. First it picks the sub-view or
         * extra-fee line, then derives tips and the price text. Next it styles the button for the
         * login state and picks the highway-fee or box-count line. Last come the bubble and the
         * big button image.
         */
        fun refreshPlatformButton(self: KFRefactorEstimatePlatformButton, fragment: Fragment) {
            // Records which model, traction or coupon package, supplies the tips appended to the
            // price. Every branch below that shows no sub-view sets it back to null.
            var showViewModel: Any? = null // 区分SubView
            val rootViewModel = self.rootViewModel
            val tractionDataModel = rootViewModel.tractionModel
            if (tractionDataModel != null) {
                showViewModel = tractionDataModel
            }

            val couponPackageModel = rootViewModel.couponPackageModel
            val traceId = rootViewModel.estimateTraceId

            // In this branch extraFeeGroup keeps whatever visibility it had before.
            if (rootViewModel.isSingleCarBrandSelectedAndNotShowPackageSale()) {
                self.packageSaleContainer.visibility = View.GONE
                showViewModel = null
            } else {
                val extraFeeView = self.extraFeeGroup
                // Traction wins only when its descText is non-empty and not the literal "null".
                // Otherwise a non-null coupon package model is used. If neither qualifies, the
                // extra-fee line is tried.
                if (tractionDataModel != null && !tractionDataModel.descText.isNullOrEmpty() && "null" != tractionDataModel.descText) {
                    extraFeeView.visibility = View.GONE
                    self.showSubView(tractionDataModel, null, traceId)
                    self.packageSaleContainer.visibility = View.VISIBLE
                } else if (couponPackageModel != null) {
                    // A traction model without usable descText, together with a coupon model,
                    // lands here. The coupon model then becomes the source of the tips.
                    extraFeeView.visibility = View.GONE
                    self.showSubView(null, couponPackageModel, traceId)
                    self.packageSaleContainer.visibility = View.VISIBLE
                    showViewModel = couponPackageModel
                } else {
                    self.packageSaleContainer.visibility = View.GONE
                    // The number of rule types decides the line. Zero types hides it. One type
                    // uses the priceDetail text of the first selected car with a non-empty
                    // ruleType. Two or more use the estimate's multiPriceText. A blank text hides
                    // the line in every case.
                    val selectedCars = CarBrand.getSelectedCarWithBoxList(rootViewModel.outerSelectedCar)
                    val ruleTypeList = CarBrand.getRuleType(selectedCars)
                    if (ruleTypeList.isEmpty()) {
                        extraFeeView.visibility = View.GONE
                    } else if (ruleTypeList.size == 1) {
                        val car =
                            selectedCars.find { car -> car.priceDetail?.ruleType?.isNotEmpty() == true }
                        val text = car?.priceDetail?.text
                        if (!text.isNullOrBlank()) {
                            self.extraFeeText.text =
                                text.getMultiPropertySpan(self.defaultPropertyConfig)
                            extraFeeView.visibility = View.VISIBLE
                        } else {
                            extraFeeView.visibility = View.GONE
                        }
                    } else {
                        val multiPriceText = rootViewModel.estimateModel?.multiPriceText
                        if (!multiPriceText.isNullOrBlank()) {
                            self.extraFeeText.text =
                                multiPriceText.getMultiPropertySpan(self.defaultPropertyConfig)
                            extraFeeView.visibility = View.VISIBLE
                        } else {
                            extraFeeView.visibility = View.GONE
                        }
                    }
                    showViewModel = null
                }
            }

            // Tips stay empty unless the shown model has selectedStatus 1 and at least one box is
            // selected. For example, boxes with couponPackageFee values of 0.0 and 5.0 count as a
            // selected multi-box, so the available text is used; all zero fees would give the
            // unavailable text.
            var tips = ""
            val boxList = CarBrand.getSelectedCarWithBoxListBothCarList(rootViewModel.outerSelectedCar)
            if (showViewModel is TractionDataModel) {
                val multiBoxStatus = showViewModel
                when {
                    multiBoxStatus.selectedStatus != 1 -> {}
                    boxList.isNotEmpty() -> {
                        val hasSelectedMultiBox = boxList.any { it.couponPackageFee > 0.0 }
                        tips = if (hasSelectedMultiBox) {
                            multiBoxStatus.availableText ?: ""
                        } else {
                            multiBoxStatus.unAvailableText ?: ""
                        }
                    }
                }
            } else if (showViewModel is CouponPackageModel) {
                val couponPackageStatus = showViewModel
                when {
                    couponPackageStatus.selectedStatus != 1 -> {}
                    boxList.isNotEmpty() -> {
                        val hasSelectedMultiBox = boxList.any { it.couponPackageFee > 0.0 }
                        tips = if (hasSelectedMultiBox) {
                            couponPackageStatus.packageAvailableText ?: ""
                        } else {
                            couponPackageStatus.packageUnAvailableText ?: ""
                        }
                    }
                }
            }

            // Non-empty tips that are not "null" are appended to the price with no separator. If
            // the price is empty or the literal "null", the tips replace it.
            var priceValue = rootViewModel.estimatePrice.value

            // actionType 1 selects the dynamic-config width; any other value, or a missing config,
            // selects the default width.
            val width = if (rootViewModel.mEstimateModel?.packageData?.buttonConfig?.actionType == 1) {
                ConstantKit.asDimen(R.dimen.estimate_send_button_width_dynamic_config)
            } else {
                ConstantKit.asDimen(R.dimen.estimate_send_button_width)
            }
            self.sendButtonContainer?.let { ConstantKit.setWidth(it, width) }
            if (tips.isNotEmpty() && "null" != tips) {
                if (priceValue.isNullOrEmpty() || priceValue == "null") {
                    priceValue = tips
                } else {
                    priceValue += tips
                }
            }
            // mCurOrderType -1 marks call-now. It enlarges the price, hides the secondary line and
            // removes the 3dp upward shift that other order types apply to both texts.
            if (rootViewModel.mCurOrderType == -1) {
                self.priceText?.textSize = 16f
                self.highwayFeeText?.visibility = View.GONE
                self.priceText?.translationY = 0f
                self.highwayFeeText?.translationY = 0f
            } else {
                self.highwayFeeText?.visibility = View.VISIBLE
                self.priceText?.translationY = -KotlinUtils.dp2px(3f).toFloat()
                self.highwayFeeText?.translationY = -KotlinUtils.dp2px(3f).toFloat()
            }
            self.priceText?.text = priceValue.getMultiPropertySpan()
            // The anomaly event is sent only when boxes are selected. It fires if the displayed
            // text is empty, "null" or fails ConstantKit.isMatchNumber, or if either selected
            // bound is 0 or less. The checked text includes any tips appended above.
            if (boxList.isNotEmpty()) { // 只统计选中的车型组埋点
                val invalidText = priceValue.isNullOrEmpty() || priceValue == "null" || !ConstantKit.isMatchNumber(priceValue)
                val (min, max) = rootViewModel.selectedMinMaxPrice
                val invalidMinMax = min.toDouble() <= 0.0 || max.toDouble() <= 0.0
                if (invalidText || invalidMinMax) {
                    LorreTroOmegaHelper.trackEvent(
                        "tech_estimate_price_anomaly",
                        hashMapOf<String, Any>().apply {
                            put("trace_id", rootViewModel.estimateModel?.estimateTraceId ?: "")
                            put("price_text", priceValue ?: "")
                            put("price_min", min)
                            put("price_max", max)
                            put("is_invalid_text", if (invalidText) 1 else 0)
                            put("is_abnormal_price", if (invalidMinMax) 1 else 0)
                        }
                    )
                }
            }

            val isCallNow = rootViewModel.mCurOrderType == -1
            // The button becomes unclickable only in call-now mode while logged in. Every other
            // combination of login state and order type leaves it clickable.
            val sendBtnClickable = !(isCallNow && OneLoginFacade.getStore().isLoginNow)

            self.sendButton?.isClickable = sendBtnClickable

            // The style depends only on login. When logged out, the button gets the animated
            // gradient drawable and sendBtnClickable does not change its background. When logged
            // in, it gets one of two drawable resources chosen by clickability.
            val determineStyle = if (OneLoginFacade.getStore().isLoginNow) {
                ButtonStyle.Normal
            } else {
                ButtonStyle.Gradient
            }
            // Cancelling first means repeated refreshes never leave more than one infinite
            // animator running for this view.
            self.valueAnimator?.cancel()
            self.valueAnimator = null
            if (determineStyle == ButtonStyle.Gradient) {
                val factory = GradientShaderFactory()
                val loginBtnBackgroundDrawable = PaintDrawable()
                loginBtnBackgroundDrawable.shape = RectShape()
                loginBtnBackgroundDrawable.setShaderFactory(factory)
                loginBtnBackgroundDrawable.setCornerRadius(self.context.resources.getDimension(R.dimen.dp_25))
                // The animator repeats 0 to 1 over 2000 ms forever. Each frame stores the progress
                // in the factory and invalidates the drawable so it redraws.
                val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                animator.interpolator = LinearInterpolator()
                animator.repeatMode = ValueAnimator.RESTART
                animator.repeatCount = ValueAnimator.INFINITE
                animator.duration = 2000
                animator.addUpdateListener { valueAnimator ->
                    factory.setProgress(valueAnimator.animatedValue as Float)
                    loginBtnBackgroundDrawable.invalidateSelf()
                }
                animator.start()
                // Keeping the animator lets onDetachedFromWindow cancel it and onAttachedToWindow
                // start it again.
                self.valueAnimator = animator
                self.sendButton?.background = loginBtnBackgroundDrawable
            } else {
                if (sendBtnClickable) {
                    self.sendButton?.setBackgroundResource(R.drawable.bg_pink_to_purple_selector)
                } else {
                    self.sendButton?.setBackgroundResource(R.drawable.kf_fg_send_btn_trans)
                }
            }
            // Only an explicit false gives the smaller 14sp text. A true or null auth state gives
            // 16sp.
            if (self.rootViewModel.authState.value == false) {
                self.sendButtonText?.textSize = 14f
            } else {
                self.sendButtonText?.textSize = 16f
            }
            self.sendButtonText.setTextOrDefault(
                rootViewModel.buttonText,
                ResourcesHelper.getString(self.context, R.string.go_now)
            )
            // The first pass keeps boxes that have a highway-fee priority, and the box with the
            // highest priority wins.
            var maxHighwayFeedBoxList = mutableListOf<CarBrand>()
            var maxHighwayFeedBox: CarBrand? = null
            boxList.forEach {
                if (it.highwayFeePriority != null) {
                    maxHighwayFeedBoxList.add(it)
                }
            }
            if (maxHighwayFeedBoxList.isNotEmpty()) {
                maxHighwayFeedBox = maxHighwayFeedBoxList.maxByOrNull { car -> car.highwayFeePriority ?: 0 }
            }
            // The second pass keeps boxes at the winning priority that have a fee, and the largest
            // numeric fee wins; a fee that does not parse counts as 0.0. For example, A at
            // priority 2 with fee "10", B at 2 with "15" and C at 1 with "30" give B, so 15 is
            // shown. If no box has a priority, null equals null and the largest fee among boxes
            // with no priority is chosen.
            maxHighwayFeedBoxList = mutableListOf()
            boxList.forEach {
                if (it.highwayFeePriority == maxHighwayFeedBox?.highwayFeePriority && it.highwayFee != null) {
                    maxHighwayFeedBoxList.add(it)
                }
            }
            if (maxHighwayFeedBoxList.isNotEmpty()) {
                // 同优先级，高速费最大的高速费车型显示
                maxHighwayFeedBox = maxHighwayFeedBoxList.maxBy { car -> car.highwayFee?.toDoubleOrNull() ?: 0.0 }
            }
            val maxHighwayFee = maxHighwayFeedBox?.highwayFee
            val packageData = rootViewModel.estimateModel?.packageData
            val estimateTraceId = rootViewModel.estimateTraceId
            // A fee that is missing, does not parse, or is 0 or less switches the line to the
            // box-count text instead.
            val hasHighwayFee = (maxHighwayFee?.toDoubleOrNull() ?: 0.0) > 0
            if (hasHighwayFee) {
                self.highwayFeeText?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.kf_refactor_ic_brand_desc_arrow, 0)
                // A server text containing {%s} has the fee substituted in. A non-empty text
                // without the placeholder is shown as is. An empty or missing text falls back to
                // the default string resource formatted with the fee.
                packageData?.highwayFeeText?.let {
                    if (it.isNotEmpty()) {
                        if (it.contains("{%s}")) {
                            self.highwayFeeText.visibleOrInvisible(
                                it.replace(
                                    "{%s}",
                                    maxHighwayFee.toString()
                                )
                            )
                        } else self.highwayFeeText.visibleOrInvisible(it)
                    } else {
                        self.highwayFeeText.visibleOrInvisible(
                            self.context.getString(
                                R.string.kf_highway_fee_default_text,
                                maxHighwayFee
                            )
                        )
                    }
                } ?: run {
                    self.highwayFeeText.visibleOrInvisible(
                        self.context.getString(
                            R.string.kf_highway_fee_default_text,
                            maxHighwayFee
                        )
                    )
                }
                self.highwayFeeText?.textSize = 9f
                // A tap opens the highway-fee dialog with the popup data and this fee, in the
                // fragment's child fragment manager.
                self.highwayFeeText?.setOnClickListener(
                    View.OnClickListener {
                        // The highway-fee rules open in their dialog.
                        KFRefactorHighwayFeeDialog(packageData?.highwayFeeDetailsPopup, maxHighwayFee?.toString(), fragment.lifecycle)
                            .show(fragment.childFragmentManager, "KFRefactorHighwayFeeDialog")
                    }
                )
            } else {
                // This undoes the arrow, the text size and the click handler set by the
                // highway-fee branch, so a refresh without a fee leaves nothing of them behind.
                self.highwayFeeText?.textSize = 10f
                self.highwayFeeText?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                self.highwayFeeText?.setOnClickListener(null)
                // With no selected boxes the line is hidden. Otherwise it shows the count, for
                // example 3 boxes give selectText with {%s} replaced by "3", or the built-in text
                // with 3 when selectText has no placeholder.
                val maxMultiBoxCount = boxList.size
                if (maxMultiBoxCount == 0) {
                    self.highwayFeeText?.visibility = View.GONE
                } else {
                    if (packageData?.selectText?.contains("{%s}") == true) {
                        self.highwayFeeText.visibleOrInvisible(
                            packageData?.selectText?.replace("{%s}", maxMultiBoxCount.toString())
                        )
                    } else self.highwayFeeText.visibleOrInvisible(
                        "已选" + maxMultiBoxCount + "个车型"
                    )
                }
            }

            // The show event is tracked only when the type changes between highway_fee and
            // muti_model. reset() clears lastTrackType, so the first refresh after a new load
            // tracks again.
            val newType = if ((maxHighwayFee?.toDoubleOrNull()
                    ?: 0.0) > 0
            ) "highway_fee" else "muti_model"
            if (newType != self.lastTrackType) {
                self.lastTrackType = newType
                KFCouponOmegaUtil.trackBottomTxtSW(estimateTraceId, newType)
            }
            // This runs after sendBtnClickable is known, since setButtonTips takes it as input.
            self.setButtonTips(sendBtnClickable)

            // 是否有大图
            if (rootViewModel.isGestureVisible) {
                self.buttonImage?.visibility = View.GONE
            } else {
                // The big image is shown only when the gesture view is not visible and the URL is
                // non-empty; otherwise it is hidden.
                val buttonImageUrl =
                    self.rootViewModel.mEstimateModel?.packageData?.buttonConfig?.imageUrl

                if (!TextUtils.isEmpty(buttonImageUrl)) {
                    self.buttonImage?.visibility = View.VISIBLE
                    self.buttonImage?.let {
                        ConstantKit.loadImage(
                            self.context,
                            buttonImageUrl,
                            it
                        )
                    }
                } else {
                    self.buttonImage?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Used only inside refreshPlatformButton to choose between the animated gradient and the
     * resource backgrounds.
     */
    enum class ButtonStyle {
        Normal,
        Gradient
    }

    /**
     * Gives the rounded drawable of the logged-out button its gradient. The shader is built from
     * the stored progress each time resize is called.
     */
    class GradientShaderFactory : ShapeDrawable.ShaderFactory() {

        private var progress = 0f

        override fun resize(width: Int, height: Int): Shader {
            // The gradient runs from four sizes before the progress point to two sizes after it.
            // For example, width 100, height 40 and progress 0.5 give progressX 200 and progressY
            // 80, so the gradient goes from (-200, -80) to (400, 160).
            val progressX = (width * 4 * progress).toInt()
            val progressY = (height * 4 * progress).toInt()
            val offset = 4
            // With null positions the four colors are spread evenly along the line, and REPEAT
            // tiles them beyond its ends. The first color equals the third and the second equals
            // the fourth.
            return LinearGradient(
                progressX - width * offset.toFloat(),
                progressY - height * offset.toFloat(),
                progressX + width * 2.toFloat(),
                progressY + height * 2.toFloat(),
                intArrayOf(-0xff63, -0x84ff01, -0xff63, -0x84ff01),
                null,
                Shader.TileMode.REPEAT
            )
        }

        /**
         * The new progress affects only shaders built by later resize calls.
         */
        fun setProgress(progress: Float) {
            this.progress = progress
        }
    }

    /**
     * Each value maps to exactly one sub-view class in showSubView.
     */
    enum class ViewType {
        TRACTION_COUPON_PACKAGE, TRACTION_DATA, PACKAGE_SALE
    }

    /**
     * Holds the last tracked bottom-text type, so a repeated type is not tracked again.
     */
    private var lastTrackType: String? = null
    /**
     * Stays true until the first traction-based bind. A package-sale bind leaves it unchanged, and
     * reset() does not restore it.
     */
    private var isFirstBind = true

    /**
     * Picks a ViewType from the models. A traction model with scene "coupon_package" becomes the
     * coupon view, any other traction model becomes the traction view, and a lone coupon model
     * becomes package sale. It then replaces the child only when the type differs from the current
     * child's, and binds the matching model. Within this file it is called only with exactly one
     * model non-null.
     */
    fun showSubView(tractionDataModel: TractionDataModel?, couponPackageModel: CouponPackageModel?, estimateTraceId: String?) {
        val type = when {
            tractionDataModel != null && tractionDataModel.scene == "coupon_package" ->
                ViewType.TRACTION_COUPON_PACKAGE

            tractionDataModel != null -> ViewType.TRACTION_DATA

            couponPackageModel != null -> ViewType.PACKAGE_SALE

            else -> null
        }
        // Any other child, or no child, counts as null. So a null type with an empty container
        // matches and nothing is rebuilt.
        val currentType = when (currentSubView) {
            is KFRefactorEstimateCouponPackageView -> ViewType.TRACTION_COUPON_PACKAGE

            is KFRefactorEstimateTractionDataView -> ViewType.TRACTION_DATA

            is KFRefactorEstimatePackageSaleView -> ViewType.PACKAGE_SALE

            else -> null
        }

        // 避免重复创建
        if (currentType != type) {
            // Clearing the container first keeps it holding at most one sub-view.
            packageSaleContainer.removeAllViews()
            currentSubView = null

            currentSubView = when (type) {
                null -> null

                ViewType.TRACTION_COUPON_PACKAGE ->
                    KFRefactorEstimateCouponPackageView(context)
                        .apply {
                            layoutParams =
                                FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                                )
                        }

                ViewType.TRACTION_DATA ->
                    KFRefactorEstimateTractionDataView(context)
                        .apply {
                            layoutParams =
                                FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                                )
                        }

                ViewType.PACKAGE_SALE ->
                    KFRefactorEstimatePackageSaleView(context)
                        .apply {
                            // Dp values are converted to pixels by rounding to the nearest pixel.
                            // For example, density 3 gives 3 × 32 + 0.5 = 96.5, which becomes 96
                            // px of height.
                            layoutParams =
                                FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    (density * 32 + 0.5f).toInt()
                                ).apply {
                                    marginStart = (density * 8 + 0.5f).toInt()
                                    marginEnd = (density * 8 + 0.5f).toInt()
                                    topMargin = (density * 8 + 0.5f).toInt()
                                }
                        }
            }
            packageSaleContainer.addView(currentSubView)
        }
        // Binding runs on every call, even when the child was reused, so an unchanged type still
        // shows the latest model.
        if (type == ViewType.TRACTION_COUPON_PACKAGE && tractionDataModel != null) {
            (currentSubView as? KFRefactorEstimateCouponPackageView)
                ?.bindData(tractionDataModel, isFirstBind)
            isFirstBind = false
        } else if (type == ViewType.TRACTION_DATA && tractionDataModel != null) {
            (currentSubView as? KFRefactorEstimateTractionDataView)
                ?.bindData(tractionDataModel, estimateTraceId, isFirstBind)
            isFirstBind = false
        } else if (type == ViewType.PACKAGE_SALE && couponPackageModel != null) {
            (currentSubView as? KFRefactorEstimatePackageSaleView)?.also {
                // The bottom margin is applied again on every package-sale bind.
                KotlinUtils.setMarginBottom(it, (density * 8 + 0.5f).toInt())
                it.bindData(couponPackageModel)
            }
        }
    }

    /**
     * Called on each loading event. After it, the next refresh rebinds the countdown bubble and
     * tracks the bottom text again. It does not hide the bubble itself; the next setButtonTips
     * decides that.
     */
    fun reset(){
        countDownText?.release()
        bubbleState = -1
        lastTrackType = null
    }

    /**
     * Restarts the gradient animation only when it is not already running, for example after a
     * detach cancelled it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        valueAnimator?.takeIf { !it.isStarted }?.start()
    }

    /**
     * Cancelling stops the infinite animator from running while the view is off screen.
     */
    override fun onDetachedFromWindow() {
        valueAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
