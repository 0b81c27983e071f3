/*
 * Presenter for a platform estimate card that reacts to estimate events published elsewhere.
 * onInit subscribes to the loading, success, failure and booking-reset events, then publishes a
 * request for an estimate. On success it reads the response from FormStore, binds it into a
 * ViewModel scoped to the component's fragment, and emits states for car partners and bottom
 * padding. Button actions and ViewModel callbacks lead to sending an order after a login check,
 * opening price details, fetching special-fee info or requesting answer rates. Back press may show
 * one retention dialog, and login success or an app state of 1 triggers a new estimate.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.didi.one.login.LoginFacade
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.util.ToastHelper
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.didi.unifylogin.store.LoginStore
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.compstate.ComponentAction
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo
import com.zenvinia.onecar.business.car.ui.activity.CarEstimatePriceActivity
import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.estimatecard.view.BaseEstimateRetainDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.EstimateCouponDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.EstimateFeeDescDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.EstimateMemberDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.EstimatePopupDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.LargeOrderInterceptDialog
import com.zenvinia.onecar.lorretro.component.estimateform.model.CancelRetain
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.PlatformButtonAction
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.PlatformCompAction
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimateRateResponse
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.EstimatePopup
import com.zenvinia.travel.psnger.model.response.SpecialPriceInfoModel
import java.io.Serializable
import java.util.HashMap

/**
 * Emits EstimatePlatformState values through emitState and receives EstimatePlatformIntent values
 * in handleIntent. Button actions arrive separately through onAction.
 */
class EstimatePlatformPresenter(params: ComponentParams) : StatePresenter<EstimatePlatformIntent, EstimatePlatformState>(params) {

    /**
     * Kept as a property because the constructor parameter is not one. Its fragment scopes the
     * ViewModel, owns the LiveData observer and supplies the fragment manager for the popup.
     */
    val componentParams: ComponentParams = params
    private val formStore: FormStore by lazy { FormStore.getInstance() }
    /**
     * Resolved through ViewModelProvider on componentParams.fragment, so any other caller using
     * the same fragment and class gets the same instance.
     */
    private val viewModel: EstimatePlatformViewModel by lazy {
        ViewModelProvider(componentParams.fragment).get(EstimatePlatformViewModel::class.java)
    }
    /**
     * Start time of the latest answer-rate request. A response is applied only if the time
     * captured with it still equals this value. Example: requests start at 100 and then 250; a
     * late response for 100 fails 100 == 250 and is dropped.
     */
    private var requestTime: Long = 0
    /**
     * While this is non-null, app state changes do not re-request the estimate. It is dismissed in
     * onPreDestroy.
     */
    private var largeOrderInterceptDialog: LargeOrderInterceptDialog? = null
    /**
     * The normal padding is used when the special price has no text, and the large one when it
     * does (see showEstimateResult).
     */
    private val paddingBottom by lazy { context.resources.getDimensionPixelSize(R.dimen.platform_card_padding_bottom) }
    private val paddingBottomLarge by lazy { context.resources.getDimensionPixelSize(R.dimen.platform_card_padding_bottom_large) }

    /**
     * Shared by showLoadingDialog and dismissDialog so that the special-price request closes the
     * same dialog it opened.
     */
    private val loadingDialogType = 12

    /**
     * Subscriptions are registered before the first requestEstimateData call so that events caused
     * by that request reach eventListener. The app-state and login listeners are added here and
     * removed in onPreDestroy.
     */
    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        subscribeEvent("event_confirm_estimate_loading", eventListener).autoRelease()
        subscribeEvent("event_confirm_estimate_suc", eventListener).autoRelease()
        subscribeEvent("event_confirm_estimate_failed", eventListener).autoRelease()
        subscribeEvent("event_error_booking_time_reset", eventListener).autoRelease()
        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener)
        OneLoginFacade.getFunction().addLoginListener(loginListener)
        observeAction(PlatformButtonAction::class.java)
        requestEstimateData()

        // The observer only logs changes.
        viewModel.carBrandsLive.observe(componentParams.fragment) {
            LogUtil.log("EstimatePlatformPresenter LiveData changed $it")
        }
    }

    /**
     * Only PlatformButtonAction was registered in onInit, so no other action type is handled.
     * OnReEstimate passes the action's params as extras, whereas requestEstimateData sends empty
     * params.
     */
    override fun onAction(action: ComponentAction) {
        super.onAction(action)
        LogUtil.logDebug("EstimatePlatformPresenter action $action")
        when (action) {
            is PlatformButtonAction.OnSendOrderAction -> {
                // isCheckParams decides whether viewModel.interceptSendOrder gets a chance to stop
                // the order.
                sendOrderIfLoggedIn(canSend = action.isCheckParams)
            }

            is PlatformButtonAction.OnSpecialFeeClick -> {
                requestSpecialPrice()
            }

            is PlatformButtonAction.OnReEstimate -> {
                publishEvent("event_get_estimate", ConfirmPageEvent.EventEstimateParams().apply {
                    extras = action.params
                })
            }
        }
    }

    /**
     * A retry intent with isLogin clears the stored token and starts login. After a successful
     * login, loginListener requests a new estimate. Otherwise the estimate is requested again
     * directly. ClickEmotion opens its link only when it is not blank.
     */
    override fun handleIntent(intent: EstimatePlatformIntent) {
        LogUtil.logDebug("EstimatePlatformPresenter intent $intent")
        when (intent) {
            is EstimatePlatformIntent.EstimateRetryIntent -> {
                if (intent.isLogin) {
                    // 直接选择登录
                    val loginStore = LoginStore.getInstance()
                    loginStore.setToken("")
                    OneLoginFacade.getAction().startLogin(context)
                } else {
                    requestEstimateData() // 重新请求估价
                }
            }

            is EstimatePlatformIntent.ClickEmotion -> {
                if (!intent.linkUrl.isNullOrBlank()) {
                    LogicUtils.openWebPage(context, intent.linkUrl)
                }
            }
        }
    }

    /**
     * Undoes the listener registrations from onInit, so they do not outlive the presenter.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener)
        OneLoginFacade.getFunction().removeLoginListener(loginListener)
        largeOrderInterceptDialog?.dismiss()
    }

    /**
     * Returns true, consuming the back press, only when a retention dialog was actually shown.
     * Otherwise normal back handling goes ahead.
     */
    override fun onBackPressed(type: IPresenter.BackType?): Boolean {
        return showCancelRetain(viewModel.getCancelRetain())
    }

    /**
     * Only ever set to true, so each presenter shows at most one retention dialog; popupShown
     * limits the estimate popup the same way.
     */
    private var retainDialogShown: Boolean = false
    private var popupShown: Boolean = false

    /**
     * The dialog callback either sends the order with canSend = true, so the ViewModel can still
     * intercept it, or goes back to the root. The exposure is tracked with the retain type.
     */
    private fun showRetainDialog(retain: CancelRetain, dialog: BaseEstimateRetainDialog<CancelRetain>, tag: String) {
        dialog.setData(retain) { canOrderAtOriginPrice ->
            if (canOrderAtOriginPrice) {
                sendOrderIfLoggedIn(true)
            } else {
                backToRoot()
            }
        }

        dialog.show(currentFragment.fragmentManager!!, tag)
        retainDialogShown = true
        LorreTroOmegaHelper.trackEventWithParams("kf_bubble_discount_expired_popup_sw",
            mapOf("type" to retain.type))
    }

    /**
     * Types 2 and 3 show the member dialog. Type 1 shows the coupon dialog only while its end
     * time, in seconds, is still ahead. Every missing precondition returns false, so the back
     * press is not swallowed.
     */
    private fun showCancelRetain(retain: CancelRetain?): Boolean {
        if (retain == null) return false
        if (retainDialogShown) return false
        val fragment = this.currentFragment ?: return false
        if (fragment.fragmentManager == null) return false
        when (retain.type) {
            2, 3 -> showRetainDialog(retain, EstimateMemberDialog(), "EstimateMemberDialog")
            1 -> {
                retain.time ?: return false
                val endTime = retain.time!! // s
                // Integer division drops the milliseconds. Example: end 1000 and now 999,700 ms
                // gives 999 and a gap of 1, so the dialog shows. At 1,000,000 ms the gap is 0, so
                // it does not.
                val currentTime = System.currentTimeMillis() / 1000 // s
                if (endTime - currentTime <= 0) {
                    return false
                }
                showRetainDialog(retain, EstimateCouponDialog(), "EstimateCouponDialog")
            }

            else -> return false
        }
        return true
    }

    /**
     * Maps the subscribed event keys to UI updates. The booking-reset event calls
     * sendOrderHelper.reset(1) only if a helper exists.
     */
    private val eventListener = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(key: String?, event: BaseEventPublisher.NullEvent?) {
            when (key) {
                "event_confirm_estimate_loading" -> showEstimateLoadingState()
                "event_confirm_estimate_suc" -> showEstimateResult()
                "event_confirm_estimate_failed" -> showEstimateError()
                "event_error_booking_time_reset" -> {
                    viewModel.sendOrderHelper?.reset(1)
                }
            }
        }
    }

    /**
     * Ignores every state except 1, and ignores all states while the large-order dialog field is
     * set.
     */
    private val appStateListener = object : ActivityLifecycleManager.AppStateListener {
        override fun onStateChanged(state: Int) {
            // 大单警告期间不刷新估价
            if (largeOrderInterceptDialog != null) {
                return
            }
            if (state == 1) {
                requestEstimateData()
            }
        }
    }

    /**
     * Re-estimates after any successful login, including one started by sendOrderIfLoggedIn.
     * Cancellation changes nothing.
     */
    private val loginListener = object : LoginListeners.LoginListener {
        override fun onSuccess(state: Activity?, strData: String?) {
            requestEstimateData()
        }

        override fun onCancel() {}
    }

    /**
     * Only publishes the request. Its outcome comes back through eventListener, and the data
     * through FormStore under "store_key_estimate_model".
     */
    private fun requestEstimateData() {
        publishEvent("event_get_estimate", ConfirmPageEvent.EventEstimateParams())
    }

    /**
     * A missing response, missing data or an empty carPartners list is shown as a failure with the
     * retry text instead of a result.
     */
    private fun showEstimateResult() {
        val response =
            formStore.findExtra("store_key_estimate_model") as? EstimatePlatformResponse
        if (response?.data?.carPartners.isNullOrEmpty()) {
            emitState(EstimatePlatformState.EstimateFail(context.getString(R.string.estimate_error_retry)))
            return
        }
        // The isNullOrEmpty check above returned early on any null, so both values are non-null
        // here.
        val model = response!!.data!!
        // Component actions from the bound model are routed to handleCompAction. The estimate
        // model and button text are read only after binding.
        viewModel.bind(model) { action: PlatformCompAction -> handleCompAction(action) }
        emitState(EstimatePlatformState.SetCarPartner(model.carPartners ?: emptyList()))

        val estimateModelOrNull = viewModel.getEstimateModelOrNull()
        val specialPrice = estimateModelOrNull?.specialPrice
        val priceText = specialPrice?.priceText
        emitState(EstimatePlatformState.SetPaddingBottom(if (priceText.isNullOrBlank()) paddingBottom else paddingBottomLarge))
        // Tells button listeners the estimate succeeded, passing the primary button text and the
        // possibly null price text.
        ConstantKit.postAction(PlatformButtonAction.EstimateSucEvent(viewModel.primaryButtonText, priceText))

        showPopup(viewModel.getEstimateModelOrNull()?.popup)
        trackBubbleStatus(response.errno, model.estimateTraceId)
    }

    /**
     * RequestEstimateRate stamps requestTime before sending, which lets stale responses be
     * recognised. Both booking send paths use sendType 1 with canSend false, so interceptSendOrder
     * is skipped. Other booking events are left to the booking view.
     */
    private fun handleCompAction(action: PlatformCompAction) {
        when (action) {
            is PlatformCompAction.OnEstimatePriceClick -> {
                trackPriceClick(action.carBrand)
            }

            is PlatformCompAction.RequestEstimateRate -> {
                requestTime = System.currentTimeMillis()
                requestEstimateRate(action.params, requestTime)
            }

            is PlatformCompAction.PlatformBookingSendOrder -> {
                sendOrderIfLoggedIn(false, 1, action.params)
            }

            is PlatformCompAction.OnUserUpdateBooking -> {
                // The booking view keeps its own time/seat params; only sending and
                // re-estimating need the presenter.
                when (action.event) {
                    PlatformCompAction.BookingOpeEvent.SendOrder -> sendOrderIfLoggedIn(false, 1, action.params)
                    PlatformCompAction.BookingOpeEvent.ReEstimate -> requestEstimateData()
                    else -> {}
                }
            }
        }
    }

    /**
     * Requires both a logged-in state and a non-empty token. Otherwise login starts and no order
     * is sent; the later login success only re-estimates, so the user must press send again.
     * Example: canSend true and interceptSendOrder() true means nothing is sent.
     */
    private fun sendOrderIfLoggedIn(canSend: Boolean = true, sendType: Int = 0, extraParams: Map<String, Any?>? = null) {
        if (LoginFacade.isLoggedIn() && !TextUtils.isEmpty(LoginFacade.getToken())) {
            // 已经登录
            if (canSend && viewModel.interceptSendOrder()) {
                return
            }
            sendOrder(sendType, extraParams)
        } else {
            LoginFacade.startLogin(context)
        }
    }

    private fun showEstimateLoadingState() {
        emitState(EstimatePlatformState.EstimateLoading)
        ConstantKit.postAction(PlatformButtonAction.LoadingEvent)
    }

    /**
     * Errno 1016 clears the button text. Errno 101 switches the button to login and sets isLogin,
     * so the retry intent starts login. Any other errno keeps the retry text. A missing response
     * is tracked with errno -1.
     */
    private fun showEstimateError() {
        val response = formStore.findExtra("store_key_estimate_model") as? EstimatePlatformResponse
        var retryBtnText = context.getString(R.string.estimate_error_retry)
        if (response == null) {
            // 接口数据为空
            emitState(EstimatePlatformState.EstimateFail(retryBtnText))
        } else {
            var isLoginAction = false
            when (response.errno) {
                1016 -> {
                    isLoginAction = false
                    retryBtnText = ""
                }

                101 -> {
                    isLoginAction = true
                    retryBtnText = context.getString(R.string.estimate_error_login)
                }

                else -> {
                    isLoginAction = false
                }
            }
            emitState(EstimatePlatformState.EstimateFail(retryBtnText, text = response.errmsg, url = response.data?.errorUrl, isLogin = isLoginAction))
        }
        ConstantKit.postAction(PlatformButtonAction.FailedEvent)
        trackBubbleStatus(response?.errno ?: -1, response?.data?.estimateTraceId)
    }

    /**
     * 下单请求
     */
    private fun sendOrder(sendType: Int, extraParams: Map<String, Any?>?) {
        // The map's static type is narrowed for buildSendOrderData, and its result is published
        // for whoever sends the order.
        @Suppress("UNCHECKED_CAST")
        val data = viewModel.buildSendOrderData(sendType, extraParams as Map<String, Any>?)
        publishEvent("event_confirm_send_order", data)
    }

    /**
     * The price page opens only for a non-blank estimateId, but the click is tracked either way.
     */
    private fun trackPriceClick(brand: CarBrand) {
        if (brand.estimateId.isNotBlank()) {
            openEstimatePrice(brand.estimateId)
        }

        val estimateModel = viewModel.getEstimateModelOrNull()
        LorreTroOmegaHelper.trackEventWithParams("kf_bubble_estPrice_ck", mapOf(
            "product_type" to brand.cpType,
            "trace_id" to estimateModel?.estimateTraceId,
            "estimate_id" to brand.estimateId,
            "brand" to brand.productCategory,
            "model" to brand.brandName,
        ))
    }

    /**
     * trace_id is added only when non-blank, so the event then carries just bubble_status.
     */
    private fun trackBubbleStatus(errno: Int, traceId: String?) {
        val params: HashMap<String, Any?> = hashMapOf("bubble_status" to errno)
        if (traceId.isNullOrBlank().not()) {
            params["trace_id"] = traceId!!
        }
        LorreTroOmegaHelper.trackEventWithParams("kf_bubble_bubbleCard_sw", params)
    }

    /**
     * Only a valid popup of type 1 is shown, and at most once, because popupShown is never reset.
     */
    private fun showPopup(data: EstimatePopup?): Boolean {
        if (popupShown) {
            return false
        }
        val fm = componentParams.fragment.fragmentManager
        if (fm == null) {
            return false
        }
        if (data != null && data.isValid && data.type == 1) {
            val popup = EstimatePopupDialog()
            popup.popup = data
            val fragmentManager = componentParams.fragment.fragmentManager
            if (fragmentManager != null) {
                popup.show(fragmentManager, "EstimateFormPopupDialog")
                popupShown = true
                val estimateModel = viewModel.getEstimateModelOrNull()
                LorreTroOmegaHelper.trackEventWithParam("kf_bubble_call_return_pop_sw", "estimate_id", estimateModel?.estimateTraceId)
            }
            return true
        }
        return false
    }

    /**
     * The login check here goes through OneLoginFacade's store. When logged out, it starts login
     * and does not open the page.
     */
    private fun openEstimatePrice(estimateId: String) {
        val account = OneLoginFacade.getStore()
        if (!account.isLoggedIn()) {
            // 直接选择登录
            OneLoginFacade.getAction().startLogin(context)
            return
        }
        val intent = Intent(this.context, CarEstimatePriceActivity::class.java)
        intent.putExtra("web_view_model",
            CarEstimatePriceActivity.buildEstimateUrl(estimateId, null, false) as Serializable)
        this.context.startActivity(intent)
    }

    /**
     * The click is tracked before the checks. A missing model, special price or estimateId ends
     * silently without a dialog. A missing ruleType is sent as an empty array.
     */
    private fun requestSpecialPrice() {
        LorreTroOmegaHelper.trackEvent("kf_bubble_priceDesc_ck")
        val estimateModelOrNull = viewModel.getEstimateModelOrNull() ?: return
        val specialPrice = estimateModelOrNull.specialPrice ?: return
        val productId = specialPrice.estimateId ?: return
        showLoadingDialog(this.context.getString(com.zenvinia.rider.R.string.change_call_precancel_loading))
        LorreTroRequest.getSpecialPriceInfo(
            this.context,
            productId,
            specialPrice.ruleType ?: IntArray(0),
            object : ResponseListener<SpecialPriceInfoModel?>() {
                // Dismisses the loading dialog opened above, matched by loadingDialogType.
                override fun onFinish(model: SpecialPriceInfoModel?) {
                    super.onFinish(model)
                    dismissDialog(loadingDialogType)
                }

                // A successful call with a null model is shown with the same failure toast as
                // onError.
                override fun onSuccess(model: SpecialPriceInfoModel?) {
                    super.onSuccess(model)
                    if (model != null) {
                        showFeeDescDialog(model)
                    } else {
                        ToastHelper.showShort(context,
                            com.zenvinia.rider.R.string.car_request_failed)
                    }
                }

                override fun onError(model: SpecialPriceInfoModel?) {
                    super.onError(model)
                    ToastHelper.showShort(context,
                        com.zenvinia.rider.R.string.car_request_failed)
                }

            }
        )
    }

    /**
     * Skips showing if the fragment or activity is gone or finishing, since the response can
     * arrive after the user has left.
     */
    private fun showFeeDescDialog(specialPriceInfo: SpecialPriceInfoModel) {
        val dialog = EstimateFeeDescDialog()
        dialog.setSpecialPriceInfo(specialPriceInfo)
        dialog.setCancelable(true)
        if (this.currentFragment == null || currentFragment.activity == null || currentFragment.activity!!.isFinishing) {
            return
        }
        dialog.show(this.currentFragment.fragmentManager!!,
            "EstimateFeeDescDialog")
    }

    /**
     * A non-cancelable dialog tagged with loadingDialogType so that onFinish can close it.
     */
    private fun showLoadingDialog(str: String) {
        val info = LoadingDialogInfo(this.loadingDialogType)
        info.content = str
        info.cancelable = false
        this.showDialog2(info)
    }

    /**
     * The params are copied into a nullable-valued HashMap for the service call. time is captured
     * for the staleness check.
     */
    private fun requestEstimateRate(requestParams: HashMap<String, Any>, time: Long) {
        LorreTroBaseService.getInstance(this.context)
            .estimateFormSelItem(HashMap<String, Any?>(requestParams), object : ResponseListener<EstimateRateResponse?>() {
                override fun onSuccess(response: EstimateRateResponse?) {
                    handleRateResponse(response)
                }

                // Only the response whose time still matches requestTime updates the ViewModel's
                // answer rate. A null chain passes null to updateAnsRate.
                private fun handleRateResponse(response: EstimateRateResponse?) {
                    super.onSuccess(response)
                    if (time == requestTime) {
                        val ansRate = response?.data?.ansRate
                        viewModel.updateAnsRate(ansRate)
                    }
                }
            })
    }
}
