/*
 * Drives the estimate panel of a confirm page. It reads the estimate response stored in FormStore
 * under "store_key_estimate_model", turns it into UI states through emitState and passes the model
 * to a view model scoped to the fragment. Control comes in three ways: sticky estimate-status
 * events, button actions in onAction, and view intents in handleIntent. Most paths end by
 * publishing "event_estimate_detail_refresh" to ask for a new estimate, or
 * "event_confirm_send_order" to place the order. Shared state includes the traction flag added to
 * every refresh, a retain countdown timer whose presence marks the countdown phase, and one-shot
 * flags for the popup, the retain dialog and the timing report. Listeners registered in onInit are
 * removed in onPreDestroy, which also cancels timers and closes dialogs.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.component

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope

import com.didi.hummer.context.HummerContext
import com.didi.hummer.core.engine.JSValue
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.didi.unifylogin.store.LoginStore
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.compstate.ComponentAction
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo
import com.zenvinia.onecar.business.car.ui.activity.CarEstimatePriceActivity
import com.zenvinia.onecar.business.car.ui.model.CarPriceModel
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.ext.launch
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CancelRetain
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimateRateResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.CountdownHelper
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.EstimateTimeTrackHelper
import com.zenvinia.onecar.lorretro.component.formaddress.presenter.AbsFormAddressPresenter
import com.zenvinia.onecar.lorretro.hummer.utils.HummerBusinessUtil
import com.zenvinia.onecar.lorretro.hummer.view.HummerDialogHelper
import com.zenvinia.onecar.lorretro.hummer.view.HummerDialogRenderCallback
import com.zenvinia.onecar.lorretro.hummer.view.HummerDialogType
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository
import com.zenvinia.onecar.lorretro.template.confirm.estimate.IEstimateDataListener
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorEstimateStatusAction
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorPlatformButtonAction
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorPlatformCompAction
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorEstimateCouponDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorEstimateFeeDescDialogV2
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorEstimateMemberDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorEstimatePopupDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.IKFRefactorBottomButtonHeightChangeListener
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.KFRefactorBaseEstimateRetainDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.KFRefactorFeeInterceptDialogHelper
import com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel.KFRefactorEstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.navigation.KFDCNavigationWrapper
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.analytics.KFOnePerformanceAnalytics
import com.zenvinia.sdk.util.ActivityCompatUtils
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.SpecialPriceInfoModel

import kotlinx.coroutines.launch

/**
 * Overrides getEstimateTraceId, onHeightChange and setDiversionViewHeightCallback from its two
 * interfaces, and receives view intents and component actions through StatePresenter.
 */
class KFRefactorEstimatePlatformPresenter(compParams: ComponentParams) :
    StatePresenter<KFRefactorEstimatePlatformIntent, KFRefactorEstimatePlatformState>(compParams),
    IEstimateDataListener, IKFRefactorBottomButtonHeightChangeListener {

    // compParams: held by StatePresenter (val compParams: ComponentParams = compParams)
    // 加载弹窗id
    private val loadingDialogType: Int = 12
    /**
     * Resolved on first read. The success and failure handlers both read the same
     * "store_key_estimate_model" entry from it.
     */
    private val formStore: Lazy<FormStore> = lazy {
        FormStore.getInstance()
    }

    /**
     * Scoped to compParams.fragment. Any other caller that asks ViewModelProvider for this class
     * with the same fragment gets the same instance.
     */
    private val viewModel: Lazy<KFRefactorEstimatePlatformViewModel> = lazy {
        ViewModelProvider(compParams.fragment).get(
            KFRefactorEstimatePlatformViewModel::class.java
        )
    }

    /**
     * Starts as a no-op, so a height change seen by the observer in onInit before a callback is
     * set is simply dropped.
     */
    private var diversionViewHeightCallback: ((height: Int) -> Unit) = {}
    override fun setDiversionViewHeightCallback(callback: ((height: Int) -> Unit)) {
        diversionViewHeightCallback = callback
    }

    // 记录最后一次发的请求
    private var lastRateRequestTime: Long = 0
    /**
     * Makes the type-1 popup appear at most once per presenter, even though handleEstimateSuccess
     * runs again after every successful estimate.
     */
    private var popupShown: Boolean = false

    // 当前是否领取流量
    private var tractionClaimed: Int = 0
    // 费用拦截弹窗
    private var feeInterceptDialog: FreeDialog? = null
    // 返回时展示的挽留弹窗
    private var retainDialog: KFRefactorBaseEstimateRetainDialog<CancelRetain>? = null
    // Discount Hummer弹窗
    private var retainHummerDialog: DialogFragment? = null
    // 是否弹了一次挽留弹窗
    private var retainDialogShown: Boolean = false
    // 挽留弹窗倒计时
    private var retainCountdownTimer: CountDownTimer? = null
    // 是否还需上报bubble_card的耗时参数
    private var trackPending: Boolean = true

    /**
     * One listener serves all three estimate-status events and branches on category. After
     * handling, it removes the sticky copy of that event from the publisher.
     */
    private val eventListener: BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>
        = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(category: String?, event: BaseEventPublisher.NullEvent?) {
            // Returns before the sticky removal below, so while the Activity is destroyed the
            // event is left in place.
            if (ActivityCompatUtils.isDestroyed(context as? Activity)) {
                return
            }
            when (category) {
                "event_confirm_estimate_loading" -> {
                    // The CountdownHelper timer is cancelled before the loading state is emitted,
                    // so a countdown from the previous estimate does not keep running over a
                    // reload.
                    CountdownHelper.cancelTimerAndRemove()
                    emitState(KFRefactorEstimatePlatformState.EstimateLoading)
                    KotlinKit.dispatchAction(KFRefactorEstimateStatusAction.LoadingEvent)
                }
                "event_confirm_estimate_suc" -> {
                    handleEstimateSuccess()
                }
                "event_confirm_estimate_failed" -> {
                    handleEstimateFail()
                }
                else -> {

                }
            }
            BaseEventPublisher.getPublisher().removeStickyEvent(category)
        }
    }
    /**
     * Passes null feedback, so the refresh carries only the traction flag, if it is set.
     */
    private val appStateListener = ActivityLifecycleManager.AppStateListener { state ->
        // Back in the foreground: the estimate is refreshed.
        if (state == ActivityLifecycleManager.AppStateListener.STATE_FOREGROUND) requestEstimateRefresh(null)
    }
    /**
     * Pairs with the logins started in handleIntent and checkToSendOrder: a successful login
     * refreshes the estimate. A cancelled login does nothing.
     */
    private val loginListener : LoginListeners.LoginListener = object : LoginListeners.LoginListener{
        override fun onSuccess(activity: Activity?, loginScene: String?) {
            requestEstimateRefresh(null)
        }

        override fun onCancel() {

        }
    }

    /**
     * Replays the first estimate result from the component extras. Only an explicit true counts as
     * success; a missing or false extra goes to handleEstimateFail. The status events are
     * subscribed only after this replay.
     */
    public override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        if (true == compParams.getExtra<Boolean>("bundle_estimate_request_state")) {
            handleEstimateSuccess()
        } else {
            handleEstimateFail()
        }
        subscribeEvent("event_confirm_estimate_loading", eventListener).autoRelease()
        subscribeEvent("event_confirm_estimate_suc", eventListener).autoRelease()
        subscribeEvent("event_confirm_estimate_failed", eventListener).autoRelease()

        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener)
        OneLoginFacade.getFunction().addLoginListener(loginListener)

        // Registers for button actions. These arrive in onAction below.
        observeAction(KFRefactorPlatformButtonAction::class.java)
        // Observed with the fragment as lifecycle owner. Each new height is forwarded to whatever
        // callback is set at that moment.
        viewModel.value.diversionViewHeight
            .observe(compParams.fragment, Observer {
                diversionViewHeightCallback.invoke(it)
            })
    }

    /**
     * The bottom padding of the panel follows the bottom button's current height.
     */
    override fun onHeightChange(curHeight: Int) {
        emitState(KFRefactorEstimatePlatformState.SetPaddingBottom(curHeight))
    }

    /**
     * Traction or coupon selections kept in the view model. The retain dialog uses them when it
     * sends an order.
     */
    private fun getSendOrderExtraParams(): Map<String, Any>? {
        return viewModel.value.tractionOrCouponSelectParams
    }

    /**
     * 获取到预估数据
     */
    private fun handleEstimateSuccess() {
        // Records the bind start time, checks that the stored response has at least one brand
        // under its first partner, and hands the model to the view model. It then emits partner
        // and diversion states, may show the one-time popup and may start the retain countdown.
        // Finally it sends the bubble-card track.
        EstimateTimeTrackHelper.setEstimateViewStartBindData(System.currentTimeMillis())
        val respone: EstimatePlatformResponse? = formStore.value.findExtra<EstimatePlatformResponse>("store_key_estimate_model")
        // Any data that is not an EstimatePlatformModel becomes null, and the code below treats it
        // as a failure.
        val estimateModel: EstimatePlatformModel? = respone?.data as? EstimatePlatformModel
        val carPartners: List<CarPartner>? = estimateModel?.carPartners

        // Non-null only if the response, the model, the partner list and its first partner all
        // exist. For example, an empty carPartners list makes getOrNull(0) null, so carBrands is
        // null.
        val carBrands: List<CarBrand>? = if(respone == null  || estimateModel == null || carPartners == null || carPartners.getOrNull(0) == null) null else {
            carPartners.getOrNull(0)?.carBrands
        }

        // Missing brands are shown as a retry error and reported through
        // "event_confirm_estimate_init_model_fail". This path does not dispatch FailedEvent and
        // does not send the bubble-card track.
        if (carBrands == null) {
            emitState(KFRefactorEstimatePlatformState.EstimateFail(context.getString(R.string.estimate_error_retry)))
            publishEvent("event_confirm_estimate_init_model_fail")
            return
        }
        // carBrands being non-null already implies estimateModel is non-null. This check gives the
        // smart cast used below.
        if (estimateModel == null) {
            return
        }
        KotlinKit.dispatchAction(
            KFRefactorEstimateStatusAction.EstimateSucEvent(viewModel.value.buttonText)
        )
        // The callback handles actions raised from inside the estimate model: a price tap opens
        // the price page, and a rate request goes to the server.
        viewModel.value.initEstimateModel(estimateModel) { action ->
            when (action) {
                is KFRefactorPlatformCompAction.OnEstimatePriceClick -> {
                    // 打开预估价页面
                    val carBrand = action.carBrand
                    // estimateIdList is a JSON array of estimate ids, taken from boxCarList for
                    // merged-box brands and from innerCarList otherwise. A null list is serialized
                    // as an empty list.
                    val carPriceModel = CarPriceModel().apply {
                        estimateId = carBrand.estimateId
                        estimateIdList = if (carBrand.isMergeBoxCarListType) {
                            GsonUtil.toJson3(carBrand.boxCarList?.map { it.estimateId } ?: emptyList<String>())
                        } else {
                            GsonUtil.toJson3(carBrand.innerCarList?.map { it.estimateId } ?: emptyList<String>())
                        }
                        productCategory = carBrand.productCategory
                        boxType = carBrand.boxType
                        estimateTraceId = getEstimateTraceId()
                    }
                    CarEstimatePriceActivity.startActivity(context, carPriceModel)
                    LorreTroOmegaHelper.trackEvent(
                        "kf_bubble_estPrice_ck", mapOf(
                            "product_type" to carBrand.cpType,
                            "trace_id" to getEstimateTraceId(),
                            "estimate_id" to carBrand.estimateId,
                            "brand" to carBrand.productCategory,
                            "model" to carBrand.brandName,
                            "box_type" to carBrand.boxType, "tag" to carBrand.tag
                        )
                    )
                }
                is KFRefactorPlatformCompAction.RequestEstimateRate -> {
                    // Example: request A is stamped 100 and request B is stamped 105. If A's reply
                    // arrives after B was sent, 100 != 105, so A's rate is ignored.
                    lastRateRequestTime = System.currentTimeMillis()
                    val requestTime = lastRateRequestTime
                    LorreTroRequest.estimateFormSelItem(context, action.params, object : ResponseListener<EstimateRateResponse?>() {
                        override fun onSuccess(response: EstimateRateResponse?) {
                            super.onSuccess(response)
                            if (requestTime == lastRateRequestTime) {
                                viewModel.value.updateRate(response?.data)
                            }
                        }

                    })
                }
                else -> {
                }
            }
        }
        // A null partner list is sent as an empty list. The suggest text may be null.
        val carPartner = estimateModel.carPartners ?: emptyList()
        val suggestText = estimateModel.suggestData?.suggestText
        emitState(KFRefactorEstimatePlatformState.SetCarPartner(carPartner, suggestText))
        emitState(KFRefactorEstimatePlatformState.SetDiversion(estimateModel.tabList, estimateModel.guide))
        // Together with the start time recorded at the top of this method, this gives the render
        // timing that trackBubbleCard reads.
        EstimateTimeTrackHelper.setEstimateRenderFinish(System.currentTimeMillis())
        publishEvent("event_confirm_estimate_init_model_suc")
        // Read back from the view model after initEstimateModel, not from the local model.
        val popupData = viewModel.value.estimateModel?.popup
        if (popupShown.not()) {
            // Needs a fragment manager, a valid popup of type 1, and no earlier showing.
            if (compParams.fragment.fragmentManager != null && popupData != null && popupData.isValid() && popupData?.type == 1) {
                KFRefactorEstimatePopupDialog().apply {
                    data = popupData
                }.also {
                    // If the manager has become null, the block exits without showing the popup or
                    // setting popupShown.
                    val fragmentManager = compParams.fragment.fragmentManager ?: return@also
                    it.show(fragmentManager, "KFRefactorEstimateFormPopupDialog")
                    popupShown = true
                    LorreTroOmegaHelper.trackEvent(
                        "kf_bubble_call_return_pop_sw",
                        "estimate_id", getEstimateTraceId()
                    )
                }
            }
        }
        // For a retain discount countdown of N seconds, any older timer is cancelled and a new one
        // runs for N*1000 ms with 1000 ms ticks. For example, 30 gives 30000 ms. At the end it
        // shows the Hummer dialog if the app is active, and otherwise only logs. The timer is not
        // cleared when it finishes, so the countdown check in showRetainDiscountHummerDialog still
        // passes.
        val retainInfo = viewModel.value.retainInfo
        // 查是否有倒计时
        retainInfo?.let { retain ->
            currentFragment?.fragmentManager?.let { fragmentManager ->
                if (retain.getDiscountTimeOfCountdown() > 0) {
                    retainCountdownTimer?.cancel()
                    retainCountdownTimer = object : CountDownTimer(retain.getDiscountTimeOfCountdown() * 1000L, 1000) {
                        override fun onTick(p0: Long) {

                        }

                        override fun onFinish() {
                            if (ActivityLifecycleManager.getInstance().isAppActive) {
                                showRetainDiscountHummerDialog(fragmentManager, retain, null)
                            } else {
                                LogUtil.logDebugRemote("EstimateRetainCountdown InBackground")
                            }
                        }
                    }
                    retainCountdownTimer?.start()
                }
            }
        }
        // respone is known to be non-null here, because carBrands was non-null.
        trackBubbleCard(respone!!.errno, estimateModel.estimateTraceId)
    }

    /**
     * Returns an empty string until the view model holds a model.
     */
    override fun getEstimateTraceId(): String {
        return viewModel.value.estimateModel?.estimateTraceId ?: ""
    }

    /**
     * 预估失败
     */
    private fun handleEstimateFail() {
        // errno 120002 together with interceptDialogueInfo is handled separately: a
        // stopover-not-supported state is emitted and no FailedEvent is dispatched. trackPending
        // stays true in this branch, so timing parameters are still sent.
        var response: EstimatePlatformResponse? = formStore.value.findExtra<EstimatePlatformResponse?>("store_key_estimate_model")
        if (response != null && response.errno == 120002) {
            val interceptDialogInfo = (response.data as? EstimatePlatformModel)?.interceptDialogueInfo
            if (interceptDialogInfo != null) {
                emitState(KFRefactorEstimatePlatformState.SetStopoverNotSupport(interceptDialogInfo))
                viewModel.value.onEstimateFail()
                trackBubbleCard(response.errno, (response.data as? EstimatePlatformModel)?.estimateTraceId)
                return
            }
        }

        trackPending = false // 失败时不上报耗时参数
        response = formStore.value.findExtra<EstimatePlatformResponse?>("store_key_estimate_model")
        var errorMsg: String = context.getString(R.string.estimate_error_retry)
        var showLoginBtn = false
        // With no stored response, only the generic retry message is shown.
        if (null == response) {
            emitState(KFRefactorEstimatePlatformState.EstimateFail(errorMsg))
        } else {
           // Example: errno 1016 blanks the message, errno 101 uses the login message and shows a
           // login button, and any other errno keeps the retry text. The state also carries the
           // server's errmsg and errorUrl.
           when (response.errno) {
               1016 -> {
                   errorMsg = ""
               }
               101 -> {
                   errorMsg = context.getString(R.string.estimate_error_login)
                   showLoginBtn = true
               }
               else -> {

               }
           }
            emitState(KFRefactorEstimatePlatformState.EstimateFail(
                errorMsg, response.errmsg, (response.data as? EstimatePlatformModel)?.errorUrl, showLoginBtn))
        }
        // Dispatched for every failure that reaches this point, with or without a stored response.
        KotlinKit.dispatchAction(
            KFRefactorEstimateStatusAction.FailedEvent
        )

        viewModel.value.onEstimateFail()
        // Status -1 is reported when no response was stored.
        trackBubbleCard(response?.errno ?: -1, (response?.data as? EstimatePlatformModel)?.estimateTraceId)
    }

    /**
     * 检查是否跳到发单页
     */
    private fun checkToSendOrder(orderType: Int, extraParams: Map<String, Any>?) {
        // 已经点击发单
        if (retainCountdownTimer != null) {
            // Clearing the timer stops the countdown popup from appearing. It also makes any later
            // countdown Hummer popup decline to show.
            retainCountdownTimer?.cancel()
            retainCountdownTimer = null
            KotlinKit.asTrackEvent(
                "kf_bubble_x_sendorder_ck",
                mapOf<String, String>(
                    "trace_id" to getEstimateTraceId()
                )
            )
        }
        // A user who is logged in but has an empty token is sent to login. After a successful
        // login, loginListener refreshes the estimate instead of sending the order.
        if (CoreLoginFacade.isLoginNow() && false == CoreLoginFacade.getToken().isNullOrEmpty()) {

            // The fee dialog is shown only when there is intercept data, the context is a
            // FragmentActivity and onlyCheckBothHitch is not true; a null value counts as not
            // true. Confirming in the dialog publishes the same send-order event as the direct
            // branch.
            val feeIntercept = viewModel.value.checkAndReturnHighWayInterceptPop()
            val hasValetOrder = viewModel.value.onlyCheckBothHitch.value
            if (feeIntercept != null && context is FragmentActivity && hasValetOrder != true) {
                // The wait-board timing is dropped because the order is not sent straight away.
                KFOnePerformanceAnalytics.deleteTime("kf_wait_board_card")
                // Any earlier fee dialog is dismissed before a new one replaces the reference.
                feeInterceptDialog?.dismiss()
                feeInterceptDialog = KFRefactorFeeInterceptDialogHelper.create(
                    context,
                    feeIntercept
                ) {
                    publishEvent("event_confirm_send_order", viewModel.value.getSendOrderDataHelper(
                        orderType, extraParams
                    ))
                }
                (context as? FragmentActivity)?.let { activity ->
                    activity.supportFragmentManager?.let { fragmentManager ->
                        feeInterceptDialog?.show(fragmentManager, "FeeInterceptDialog")
                    }
                }
            } else {
                publishEvent(
                    "event_confirm_send_order", viewModel.value.getSendOrderDataHelper(
                        orderType, extraParams
                    )
                )
            }
        } else {
            // 先登录
            CoreLoginFacade.startLogin(context)
            // 如果需要登录，直接把waitboard card停掉
            KFOnePerformanceAnalytics.deleteTime("kf_wait_board_card")
        }
    }

    /**
     * Only retry intents are handled. A login retry clears the stored token before starting login;
     * any other retry just refreshes the estimate.
     */
    override fun handleIntent(intent: KFRefactorEstimatePlatformIntent) {
        LogUtil.logDebugRemote("KFRefactorEstimatePlatformPresenter intent $intent")
        if (intent is KFRefactorEstimatePlatformIntent.EstimateRetryIntent) {
            if (intent.isLogin) {
                LoginStore.getInstance().token = ""
                CoreLoginFacade.startLogin(context)
            } else {
                requestEstimateRefresh(null)
            }
        }
    }


    /**
     * Button actions observed since onInit arrive here. Any action type not listed below is
     * ignored.
     */
    override fun onAction(action: ComponentAction) {
        super.onAction(action)
        LogUtil.logDebugRemote("KFRefactorEstimatePlatformPresenter action $action")
        when (action) {
            is KFRefactorPlatformButtonAction.OnSendOrderAction -> {
                if (action.isCheckParams) {
                    // Order type 0, the same as in the retain dialog path.
                    checkToSendOrder(0, action.extraParams)
                } else {
                    checkToSendOrder(0, action.extraParams)
                }
            }
            is KFRefactorPlatformButtonAction.OnSpecialFeeClick -> {
                LorreTroOmegaHelper.trackEvent("kf_bubble_priceDesc_ck")
                // The loading dialog is shown before the request, and onFinish dismisses it. The
                // rule type comes from the selected car, including its box or inner car lists.
                showLoadingDialog(context.getString(R.string.change_call_precancel_loading))

                val ruleType = CarBrand.getRuleType(
                    CarBrand.getSelectedCarWithBoxListBothCarList(viewModel.value.outerSelectedCar)
                )

                val specialPriceData = viewModel.value.estimateModel?.specialPrice

                LorreTroRequest.getSpecialPriceInfo(
                    context,
                    specialPriceData?.estimateId ?: "",
                    ruleType,
                    object : ResponseListener<SpecialPriceInfoModel?>() {
                        override fun onSuccess(data: SpecialPriceInfoModel?) {
                            super.onSuccess(data)
                            // A successful call with no data is treated like a failure and shows
                            // the same toast.
                            if (data == null) {
                                ToastHelper.showShortInfo(
                                    context,
                                    R.string.car_request_failed
                                )
                            } else {
                                KFRefactorEstimateFeeDescDialogV2(data).apply {
                                    isCancelable = true
                                }.also {
                                    // The fee description dialog is shown only if the current
                                    // fragment still has a fragment manager.
                                    currentFragment?.fragmentManager?.let { fragmentManager ->
                                        it.show(fragmentManager, "KFRefactorEstimateFeeDescDialogV2")
                                    }
                                }
                            }
                        }

                        override fun onFail(data: SpecialPriceInfoModel?) {
                            super.onFail(data)
                            ToastHelper.showShortInfo(
                                context,
                                R.string.car_request_failed
                            )
                        }

                        override fun onFinish(data: SpecialPriceInfoModel?) {
                            super.onFinish(data)
                            dismissDialog(loadingDialogType)
                        }
                    })
            }
            is KFRefactorPlatformButtonAction.OnReEstimate -> {
                requestEstimateRefresh(action.params)
            }
            is KFRefactorPlatformButtonAction.RequestCommuteCard -> {
                requestCommuteCard(action.params, action.sucCallback)
            }

            is KFRefactorPlatformButtonAction.RequestTractionButton -> {
                // Every outcome dismisses the loading dialog. A message text that is empty or the
                // literal "null" is not shown as a toast.
                showLoadingDialog(ConstantKit.asString(R.string.change_call_precancel_loading))
                KFPreSaleApiRepository.requestTractionButton(action.url, action.params,
                    object : ResponseListener<BaseObject>() {

                        override fun onSuccess(data: BaseObject?) {
                            super.onSuccess(data)
                            dismissDialog(loadingDialogType)
                            val msg = action.receiveText?.takeUnless {
                                it.isEmpty() || it == "null"
                            }
                            msg?.let {
                                ConstantKit.showToast(it)
                            }
                            // 请求预估
                            val requestParams = mutableMapOf<String, Any>()
                            // The estimate refresh runs after every successful call, whatever its
                            // errno. Example: with skuId 7, a scene and errno 0, the extras become
                            // traction_claimed 1, sku_id 7 and traction_scene.
                            action.skuId?.let {
                                requestParams["sku_id"] = it.toInt()
                            }
                            action.scene?.let {
                                requestParams["traction_scene"] = it
                            }
                            // Only errno 0 marks traction as claimed, and the flag then stays for
                            // all later refreshes.
                            if (data?.errno == 0) {
                                tractionClaimed = 1
                            }
                            requestEstimateRefresh(requestParams)
                        }

                        override fun onFail(data: BaseObject?) {
                            super.onFail(data)
                            dismissDialog(loadingDialogType)
                            val msg = action.receiveFailText?.takeUnless {
                                it.isEmpty() || it == "null"
                            }
                            msg?.let {
                                ConstantKit.showToast(it)
                            }
                        }

                        override fun onError(data: BaseObject?) {
                            super.onError(data)
                            dismissDialog(loadingDialogType)
                            val msg = action.receiveFailText?.takeUnless {
                                it.isEmpty() || it == "null"
                            }
                            msg?.let {
                                ConstantKit.showToast(it)
                            }
                        }
                    })
            }
            is KFRefactorPlatformButtonAction.OnStopoverModifyBtnClick -> {
                publishEvent("event_confirm_way_point_poi_click", false)
            }

            else -> {

            }
        }
    }

    /**
     * Runs in the fragment lifecycle's coroutine scope, so the request is cancelled when that
     * lifecycle is destroyed. The server errmsg is shown as a toast unless it is empty or "null".
     * The success callback and the estimate refresh run only for errno 0.
     */
    fun requestCommuteCard(params: Map<String, Any>, sucCallback: () -> Unit) {
        compParams.fragment?.lifecycle?.coroutineScope?.launch {
            showLoadingDialog(ConstantKit.asString(R.string.change_call_precancel_loading))
            val response = KFPreSaleApiRepository.requestCommuteCard(params)
            response.onSuccess {
                dismissDialog(loadingDialogType)
                val msg = it.errmsg?.takeUnless {
                    it.isEmpty() || it == "null"
                }
                msg?.let {
                    ConstantKit.showToast(it)
                }
                if (it.errno == 0) {
                    sucCallback.invoke()
                    requestEstimateRefresh(null)
                }

            }
            // A failed call shows the generic request-failed toast and dismisses the loading
            // dialog.
            response.onFailure {
                ConstantKit.showToast(ConstantKit.asString(R.string.car_request_failed))
                dismissDialog(loadingDialogType)
            }
        }
    }

    /**
     * 请求预估
     */
    private fun requestEstimateRefresh(feedbackParams: Map<String, Any>?) {
        // traction_claimed is put first and the feedback params after it, so a feedback entry with
        // the same key replaces it.
        val params = ConfirmPageEvent.EventEstimateParams()
        params.extras = mutableMapOf<String, Any?>().also {
            // 已领取牵引时，给预估接口多传一个值
            if (tractionClaimed == 1) {
                it["traction_claimed"] = tractionClaimed
            }
            feedbackParams?.let { params ->
                it.putAll(params)
            }
        }
        publishEvent("event_estimate_detail_refresh", params)
    }

    /**
     * Not cancelable by the user. It closes only through dismissDialog with loadingDialogType.
     */
    private fun showLoadingDialog(msg: String?) {
        val loadingDialogInfo = LoadingDialogInfo(loadingDialogType)
        loadingDialogInfo.content = msg
        loadingDialogInfo.cancelable = false
        showDialog2(loadingDialogInfo)
    }

    /**
     * Returns true only when a retain dialog is started, so the back press is held. The discount
     * Hummer popup is checked first, then member types 2 and 3, then coupon type 1. For the Hummer
     * popup, true is returned before it has rendered; if it then does not show, the page goes back
     * through the navigation wrapper.
     */
    override fun onBackPressed(backType: IPresenter.BackType?): Boolean {
        var consumed = false
        val retainInfo = viewModel.value.retainInfo
        if (retainInfo != null && retainDialogShown.not()) {
            // Without a current fragment manager nothing is shown, and the back press passes
            // through.
            currentFragment?.fragmentManager?.let { fragmentManager ->
                when {
                    retainInfo.isBackToShowDiscount() -> {
                        showRetainDiscountHummerDialog(fragmentManager, retainInfo) {
                            retainDialogShown = it
                            if (!retainDialogShown) { // 不满足条件回退页面
                                KFDCNavigationWrapper.navigationWrapperGoBack()
                            }
                        }
                    }
                    retainInfo.type == MEMBER_RETAIN_TYPE || retainInfo.type == MEMBER_RENEW_RETAIN_TYPE -> {
                        retainDialog = KFRefactorEstimateMemberDialog()
                        showRetainDialog(fragmentManager, retainInfo, retainDialog!!, "KFRefactorEstimateMemberDialog")
                    }
                    retainInfo.type == COUPON_RETAIN_TYPE -> {
                        val endTime = retainInfo.time
                        if (endTime == null) {
                            return consumed
                        }

                        // Times are compared in seconds. Example: an end time of 1000 with the
                        // clock at 999 s leaves 1 second, so the coupon dialog is shown; at 1000 s
                        // it is not.
                        if ((endTime - System.currentTimeMillis() / 1000) <= 0) {
                            // 挽留已经过期
                            return consumed
                        }
                        retainDialog = KFRefactorEstimateCouponDialog()
                        showRetainDialog(fragmentManager, retainInfo, retainDialog!!, "KFRefactorEstimateCouponDialog")
                    }
                    else -> return consumed
                }
                consumed = true
            }
        }

        return consumed
    }

    /**
     * The dialog's result either sends the order with the view model's extra params or goes back.
     * retainDialogShown is set once show is called, so a later back press skips the retain dialog.
     */
    private fun showRetainDialog(
        fragmentManager: FragmentManager,
        retainInfo: CancelRetain,
        retainDialog: KFRefactorBaseEstimateRetainDialog<CancelRetain>,
        tag: String
    ) {
        retainDialog.setData(retainInfo) { isSendOrder ->
            if (isSendOrder) {
                checkToSendOrder(0, getSendOrderExtraParams())
            } else {
                // 回退页面
                KFDCNavigationWrapper.navigationWrapperGoBack()
            }
        }
        retainDialog.show(fragmentManager, tag)
        retainDialogShown = true
        LorreTroOmegaHelper.trackEvent(
            "kf_bubble_discount_expired_popup_sw", mapOf(
                "type" to retainInfo.type,
                "traceid" to getEstimateTraceId()
            )
        )
    }

    /**
     * The selected min and max prices are written into the popup data before rendering. A failed
     * render reports false to showCallback. On success, a countdown popup is refused if the
     * countdown was cleared by sending an order. Otherwise the dialog is shown, a JS closePopup
     * function that dismisses it is registered, and the popup is reported and tracked.
     */
    private fun showRetainDiscountHummerDialog(
        fragmentManager: FragmentManager,
        retainInfo: CancelRetain,
        showCallback: ((show: Boolean) -> Unit)?
    ) {
        val showRetainDiscountCallback = this
        HummerDialogHelper.createHummerDialog(
            context, lifecycle,
            retainInfo.discountPopup!!.apply {
                val selectedMinMaxPrice = viewModel.value.selectedMinMaxPrice
                put("select_min_price", selectedMinMaxPrice.first)
                put("select_max_price", selectedMinMaxPrice.second)
            }, HummerBusinessUtil.getUrlsFromApollo("kf_hummer_discount_retain_popup"),
            HummerDialogType.Fullscreen,
            object : HummerDialogRenderCallback {
                override fun onFailed(e: Exception) {
                    showCallback?.invoke(false)
                }

                override fun onSucceed(
                    hmContext: HummerContext,
                    jsPage: JSValue,
                    hummerDialog: DialogFragment
                ) {
                    if (retainInfo.isCountdownPopup() && retainCountdownTimer == null) {
                        // 倒计时弹窗，但是已经不在倒计时阶段
                        showCallback?.invoke(false)
                        return
                    }
                    retainHummerDialog = hummerDialog
                    hummerDialog.show(fragmentManager, "KFRefactorEstimateRetainDiscountDialog")
                    // hummer 注册closePopup函数
                    hmContext.registerJSFunction("closePopup") {
                        hummerDialog.dismissAllowingStateLoss()
                        null
                    }
                    showCallback?.invoke(true)
                    reportDiscountPopup(retainInfo.getPopupType())
                    KotlinKit.asTrackEvent(
                        "kf_bubble_surprise_popup_sw",
                        mapOf(
                            "pope_control_type" to retainInfo.getPopControlType(),
                            "trace_id" to getEstimateTraceId()
                        )
                    )
                }
            })
    }

    /**
     * KFApiRequestManager.newRequestStyle chooses between the coroutine repository call and the
     * older service call. Both send the trace id and popup type, and neither uses the result.
     */
    private fun reportDiscountPopup(popupType: Any?) {
        if (KFApiRequestManager.newRequestStyle) {
            launch(this) {
                KFPreSaleApiRepository.reportEstimateRetainPop(
                    context,
                    mapOf(
                        "estimate_trace_id" to getEstimateTraceId(),
                        "popup_type" to popupType
                    )
                )
            }
        } else {
            LorreTroBaseService.getInstance(context).reportEstimateRetainPop(
                mapOf(
                    "estimate_trace_id" to getEstimateTraceId(),
                    "popup_type" to popupType
                ),
                null
            )
        }
    }

    /**
     * Undoes what onInit and the flows above set up: both timers, the app-state and login
     * listeners, and the three dialogs this presenter may have opened.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        CountdownHelper.cancelTimerAndRemove()
        retainCountdownTimer?.cancel()
        retainCountdownTimer = null
        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener)
        OneLoginFacade.getFunction().removeLoginListener(loginListener)
        feeInterceptDialog?.dismiss()
        retainHummerDialog?.dismissAllowingStateLoss()
        retainDialog?.dismissAllowingStateLoss()
    }

    /**
     * These two flags are the ones trackBubbleCard reports as is_show_guess and is_use_guess.
     */
    override fun onPreRemove() {
        // 重置首页猜测气泡状态
        AbsFormAddressPresenter.setHomeGuessBubbleShow(false)
        AbsFormAddressPresenter.setClickGuessBubbleToEstimate(false)
    }

    /**
     * Always sends bubble_status, is_show_guide, is_show_guess and is_use_guess. trace_id is added
     * only when it is not blank, and the timing params are added only on the first call. Timing
     * keys are added last, so they replace any entries with the same name.
     */
    private fun trackBubbleCard(status: Int, traceId: String?) {
        var timeParams: Map<String, Any>? = null
        if (trackPending) { // 等待bubble_card 只需要发送一次
            timeParams = EstimateTimeTrackHelper.getTrackParams()
            EstimateTimeTrackHelper.resetToZero()  // 判空后需要重置
            trackPending = false
        }
        val trackParams: MutableMap<String, Any> = mutableMapOf<String, Any>()
        trackParams["bubble_status"] = status
        if (traceId.isNullOrBlank().not()) {
            trackParams["trace_id"] = traceId!!
        }
        val imageUrl = viewModel.value.mEstimateModel?.packageData?.buttonConfig?.imageUrl
        // 1 when the package button config has a non-empty image URL, otherwise 0.
        trackParams["is_show_guide"] = if (TextUtils.isEmpty(imageUrl).not()) 1 else 0
        // 是否展示首页猜测气泡
        trackParams["is_show_guess"] = if (AbsFormAddressPresenter.isHomeGuessBubbleShow()) 1 else 0
        // 点击了首页猜测气泡
        trackParams["is_use_guess"] = if (AbsFormAddressPresenter.isHomeGuessBubbleClick()) 1 else 0
        if (timeParams != null) { trackParams.putAll(timeParams) }
        LorreTroOmegaHelper.trackEvent("kf_bubble_bubbleCard_sw", trackParams)
    }

    /**
     * Values of CancelRetain.type that onBackPressed checks to choose the coupon or member retain
     * dialog.
     */
    companion object {
        const val COUPON_RETAIN_TYPE = 1
        const val MEMBER_RETAIN_TYPE = 2
        const val MEMBER_RENEW_RETAIN_TYPE = 3
    }
}
