/*
 * Drives the estimate form. It listens for estimate lifecycle events, reads the resulting
 * EstimateFormModel from FormStore and feeds it to EstimateFormViewModel. It then emits
 * EstimateFormState values that build one cached item view per category. User input arrives by
 * three routes: view intents through handleIntent, component actions through onAction, and
 * per-item callbacks through handleElementAction. Each route either publishes a new estimate
 * request, changes the view-model selection or moves toward sending an order. Sending passes a
 * price retain check and a sky-price intercept before the send-order event is published. onInit
 * must run first to subscribe and start the first estimate, and onPreDestroy hands the same
 * listeners back and dismisses any intercept dialog.
 */
package com.zenvinia.onecar.lorretro.component.estimateform

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.ToastHelper
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.didi.unifylogin.store.LoginStore
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.compstate.ComponentAction
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.base.dialog.DialogInfo
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo
import com.zenvinia.onecar.business.car.ui.activity.CarEstimatePriceActivity
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.estimatecard.view.BaseEstimateRetainDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.EstimateCouponDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.EstimateFeeDescDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.EstimateMemberDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.LargeOrderInterceptDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.guide.ForceGuideManager
import com.zenvinia.onecar.lorretro.component.estimatecard.view.guide.FormGuideBubbleSize
import com.zenvinia.onecar.lorretro.component.estimateform.action.EstimateFormCompAction
import com.zenvinia.onecar.lorretro.component.estimateform.action.FormButtonAction
import com.zenvinia.onecar.lorretro.component.estimateform.action.FormElementAction
import com.zenvinia.onecar.lorretro.component.estimateform.model.CancelRetain
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateCategory
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateFormModel
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateFormViewModel
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.EstimateFormItemView
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.app.INavigation
import com.zenvinia.sdk.dpToPx
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.EstimateItem
import com.zenvinia.travel.psnger.model.response.EstimateModel
import com.zenvinia.travel.psnger.model.response.SpecialPriceInfoModel
import java.io.Serializable

/**
 * State is split between this presenter (item view cache, guide manager, dialog flags) and the
 * fragment-scoped view model, which owns the current selection and the request parameters; the
 * cache persists across estimates while itemViews is rebuilt each time.
 */
class EstimateFormPresenter(val params: ComponentParams) : StatePresenter<Any, EstimateFormState>(params) {

    /**
     * Shared by showLoadingDialog and the dismissDialog call in onSpecialFeeClick, so the loading
     * dialog that was shown is the one closed when the request finishes.
     */
    private val loadingDialogType = 12

    /**
     * Set only when the sky-price dialog is actually handed to navigation; while non-null,
     * appStateListener skips re-estimating, and onModifyAddress clears it.
     */
    private var interceptDialog: LargeOrderInterceptDialog? = null

    private val formStore: FormStore by lazy { FormStore.getInstance() }
    /**
     * Keyed by category id and never pruned here, so a view is reused whenever the same category
     * reappears in a later estimate, and lookups by the current category id reach the view holding
     * that category's UI.
     */
    private val itemViewCache by lazy { hashMapOf<String, EstimateFormItemView>() }
    /**
     * Fetched lazily through ViewModelProviders for params.fragment, so this presenter works with
     * the instance tied to that fragment rather than one it constructs itself.
     */
    private val viewModel: EstimateFormViewModel by lazy {
        ViewModelProviders.of(params.fragment).get(EstimateFormViewModel::class.java)
    }

    /**
     * Rebuilt on each estimate in category order, skipping categories with blank ids;
     * updateItemSelection compares its positions with viewModel.getCategoryIndexes().
     */
    private val itemViews by lazy { arrayListOf<EstimateFormItemView>() }

    /**
     * Created lazily on the first usable ShowForceGuideIntent and set back to null when a new
     * estimate starts loading, so each fresh estimate builds a new manager.
     */
    private var forceGuideManager: ForceGuideManager? = null
    /**
     * Holds the latest guide from the view model; ShowForceGuideIntent reads it, so it must be set
     * by updateForceGuide before that intent arrives.
     */
    private var forceGuide: EstimateModel.ForceGuide? = null

    private val defaultRadius = dpToPx(10f)
    /**
     * Eight copies of the 10dp radius, passed as both radius arrays to ForceGuideManager.
     */
    private val radii = floatArrayOf(
        defaultRadius, defaultRadius,
        defaultRadius, defaultRadius,
        defaultRadius, defaultRadius,
        defaultRadius, defaultRadius
    )

    /**
     * Receives untyped intents from the base class and casts them; anything that is not an
     * EstimateFormIntent throws ClassCastException here.
     */
    override fun handleIntent(intent: Any) = handleIntent(intent as EstimateFormIntent)

    // 防止重复弹取消挽留弹窗
    private var retainDialogShown = false

    /**
     * One listener serves all four subscribed keys; any other key falls through the when and is
     * ignored.
     */
    private val eventListener = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(key: String?, event: BaseEventPublisher.NullEvent?) {
            when (key) {
                "event_confirm_estimate_loading" -> {
                    showEstimateLoading()
                }
                "event_confirm_estimate_suc" -> {
                    handleEstimateResult()
                }
                "event_confirm_estimate_failed" -> {
                    showEstimateFailure()
                }
                "event_error_booking_time_reset" -> {
                    // Only the currently selected category's view receives onSendFail(1); nothing
                    // happens if there is no current category or no cached view for it.
                    val productTag = viewModel.getCurrentCategoryId()
                    if (productTag != null) {
                        itemViewCache[productTag]?.onSendFail(1)
                    }
                }
            }
        }
    }

    private val appStateListener = object : ActivityLifecycleManager.AppStateListener {
        override fun onStateChanged(newState: Int) {
            // While a sky-price intercept dialog is held, state changes do not trigger a
            // re-estimate underneath it.
            if (interceptDialog != null) {
                return
            }
            // Only state 1 requests a fresh estimate, with no event name.
            if (newState == 1) {
                requestEstimate(null)
            }
        }

    }

    private val loginListener = object : LoginListeners.LoginListener {
        // This two-argument callback requests a new estimate; the no-argument callback below does
        // nothing.
        override fun a(activity: Activity?, type: String?) {
            requestEstimate(null)
        }

        override fun a() {
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // Subscriptions and action observing are set up before requestEstimate("home"), so the
        // events that follow that first request can reach eventListener.
        subscribeEvent("event_confirm_estimate_loading", eventListener).autoRelease()
        subscribeEvent("event_confirm_estimate_suc", eventListener).autoRelease()
        subscribeEvent("event_confirm_estimate_failed", eventListener).autoRelease()
        subscribeEvent("event_error_booking_time_reset", eventListener).autoRelease()
        ActivityLifecycleManager.a().a(appStateListener)
        OneLoginFacade.c().a(loginListener)
        observeAction(EstimateFormCompAction::class.java)
        requestEstimate("home")
    }

    /**
     * Only the first estimate carries an event name ("home"); retries, state changes and
     * re-estimate actions pass null and keep the EventEstimateParams default. The request is only
     * published; this presenter reacts to its progress through the event keys subscribed in
     * onInit.
     */
    private fun requestEstimate(eventName: String?) {
        val params = ConfirmPageEvent.EventEstimateParams()
        if (eventName != null) {
            params.eventName = eventName
        }
        publishEvent("event_get_estimate", params)
    }

    /**
     * 处理页面事件
     */
    private fun handleEstimateResult() {
        // The model is read from FormStore because the success event carries no payload
        // (NullEvent). A null model or an empty category list is shown as a failure with the retry
        // text.
        val estimate = formStore.findExtra("store_key_estimate_model") as EstimateFormModel?
        if (estimate?.estimateCategories.isNullOrEmpty()) {
            emitState(EstimateFormState.EstimateFail(context.getString(R.string.estimate_error_retry)))
            return
        }
        // The non-null assertion holds because the isNullOrEmpty check above returns for a null
        // estimate.
        trackBubbleStatus(estimate!!.errno, estimate.estimateTraceId, estimate.estimateCategories)
        viewModel.initModel(estimate)
        // getUserEmotionPair returns a nested pair; its first value and the two halves of its
        // second become the three PredictInfoChanged arguments.
        val predictInfoPair = viewModel.getUserEmotionPair()
        emitState(EstimateFormState.PredictInfoChanged(predictInfoPair.first, predictInfoPair.second.first, predictInfoPair.second.second))

        refreshCategoryItems(estimate)
    }

    private fun refreshCategoryItems(estimate: EstimateFormModel) {

        // Cleared first so the list reflects only this estimate's categories; views for categories
        // that dropped out stay in itemViewCache but are not emitted.
        itemViews.clear()
        estimate.estimateCategories?.forEach { category ->
            val productTag = category.categoryId
            if (productTag.isNullOrBlank()) {
                return@forEach
            }
            var itemView = itemViewCache[productTag]
            // A view is created only when the fragment is present; with no fragment and nothing
            // cached, the category is left out of the list.
            if (itemView == null && params.fragment != null) {
                itemView = EstimateFormItemView(params.fragment, viewModel)
                itemViewCache[productTag] = itemView
            }
            if (itemView != null) {
                // Binding runs on every estimate, cached views included, so each view gets the new
                // category data and a fresh callback routed back into selectProduct and
                // handleElementAction.
                itemView.bindCategory(category, object : EstimateFormItemView.FormItemCallback {
                    override fun onCategorySelected(productTag: String) {
                        selectProduct(productTag)
                    }

                    override fun onFormAction(elementAction: FormElementAction) {
                        handleElementAction(elementAction)
                    }
                })
                // Keeps a cached view from being added twice when two categories share an id.
                if (!itemViews.contains(itemView)) {
                    itemViews.add(itemView)
                }
            }
        }
        // The whole list is emitted at once; selection, button and guide updates run only after
        // the views exist.
        emitState(EstimateFormState.AddItemViews(itemViews.map { it.view }))

        refreshSelectedState()
        updateForceGuide()
    }

    /**
     * 更新选中状态 [userSelected 点击 reEstimate 走{handleElementAction}]
     */
    private fun refreshSelectedState() {
        // The current item is written to FormStore before the selection, button and menu-tab
        // updates, so readers of store_key_estimate_item see the new selection by the time
        // event_menu_tab_changed is published.
        formStore.putExtra("store_key_estimate_item", viewModel.getCurrentItem())
        updateItemSelection()
        refreshButtonState()
        publishEvent("event_menu_tab_changed", viewModel.getCurrentCategoryId())
    }

    /**
     * 选中产品线切换
     */
    private fun updateItemSelection() {
        // A view hides its bottom line when its position is among the selected indexes; e.g. with
        // selected indexes [1], views 0 and 2 show their line and view 1 does not.
        val selectedIndexes = viewModel.getCategoryIndexes()
        itemViews.forEachIndexed { index, formItemView ->
            formItemView.setBottomLineVisible(!selectedIndexes.contains(index))
        }
    }

    /**
     * 更新强制引导
     */
    private fun updateForceGuide() {
        // When the view model has no guide, nothing is emitted and any earlier guide is
        // overwritten with null, so a late ShowForceGuideIntent is ignored.
        forceGuide = viewModel.getForceGuide()
        // 为null不显示
        if (forceGuide != null) {
            emitState(EstimateFormState.GetForceGuideView(viewModel.getCurrentIndex()))
        }
    }

    /**
     * 显示加载UI
     */
    private fun showEstimateLoading() {
        emitState(EstimateFormState.EstimateLoading)
        ConstantKit.postAction(FormButtonAction.Loading)
        // Hiding and dropping the manager makes the next ShowForceGuideIntent build a new one with
        // the fresh guide and anchor views instead of reusing the old ones.
        forceGuideManager?.hideBubble()

        forceGuideManager = null

    }

    private fun showEstimateFailure() {
        val estimate = formStore.findExtra("store_key_estimate_model") as EstimateFormModel?
        var errorText = context.getString(R.string.estimate_error_retry)
        if (estimate == null) {
            emitState(EstimateFormState.EstimateFail(errorText))
        } else {
            if (estimate.errno == 1016) {
                errorText = ""
            } else if (estimate.errno == 101) {
                errorText = context.getString(R.string.estimate_error_login)
            }
            emitState(EstimateFormState.EstimateFail(errorText, estimate.errmsg, estimate.errorUrl))
        }
        ConstantKit.postAction(FormButtonAction.Failed)
        // With no model, bubble_status is tracked as -1 and neither a trace id nor a product tag
        // is sent.
        trackBubbleStatus(estimate?.errno ?: -1, estimate?.estimateTraceId, null)
    }

    /**
     * 处理View Intent
     */
    private fun handleIntent(intent: EstimateFormIntent) {
        LogUtil.logDebugRemote("EstimateFormPresenter intent $intent")
        when (intent) {
            is EstimateFormIntent.EstimateRetryIntent -> {
                // Retry branches on the stored model's errno: 101 leads to the two login-facade
                // calls with context instead of a new estimate, while any other errno, or no
                // model, publishes a fresh estimate request.
                val estimate = formStore.findExtra("store_key_estimate_model") as EstimateFormModel?
                if (estimate != null && estimate.errno == 101) {
                    LoginStore.getInstance().a("")
                    OneLoginFacade.a().b(context)
                } else {
                    requestEstimate(null)
                }
            }
            is EstimateFormIntent.ShowForceGuideIntent -> {
                val views = intent.views
                val guide = forceGuide
                // Exactly two anchor views and a stored guide are required, otherwise the intent
                // is ignored; the first and second views are passed to the manager in that order.
                if (views != null && views.size == 2 && guide != null) {

                    // An existing manager is reused, so anchor views from a later intent are
                    // ignored until showEstimateLoading clears it.
                    if (forceGuideManager == null) {
                        forceGuideManager = ForceGuideManager(
                            params.fragment,
                            views[0], views[1], guide,
                            radii, radii, FormGuideBubbleSize(),
                            true,
                            viewModel.getCurrentCategoryId() ?: ""
                        )
                    }
                    forceGuideManager?.apply {
                        // The dismiss listener is set again on every intent; on dismiss, the view
                        // of the category that is current at that moment, not at creation, starts
                        // its animation.
                        setDismissListener {
                            // 检查并处理引导动效
                            val productId = viewModel.getCurrentCategoryId()
                            if (!productId.isNullOrBlank()) {
                                itemViewCache[productId]?.startAnimation(productId)
                            }
                        }
                    }
                    forceGuideManager?.showBubbleDelayed()
                }
            }
        }

    }

    /**
     * 处理组件 action
     */
    override fun onAction(action: ComponentAction) {
        LogUtil.logDebugRemote("EstimateFormPresenter action $action")
        when (action) {
            is EstimateFormCompAction.SendOrderAction -> {
                // isCheckParams becomes the retain-check flag; FormElementSendOrder posts this
                // action with false, so sending from an item skips the price retain check.
                confirmEstimate(action.isCheckParams)
            }
            is EstimateFormCompAction.EstimateAction -> {
                requestEstimate(null)
            }
            is EstimateFormCompAction.SpecialFeeClick -> {
                onSpecialFeeClick()
            }
            is EstimateFormCompAction.EstimatePriceClick -> {
                onEstimatePriceClick()
            }
            is EstimateFormCompAction.ThirdPartyPriceClick -> {
                openEstimatePriceActivity(action.estimateId, action.estimateIdList)
            }
            is EstimateFormCompAction.BottomButtonHeightChanged -> {
                emitState(EstimateFormState.ButtonHeightChanged(action.height))
            }
        }
    }

    private fun selectProduct(productTag: String) {
        LogUtil.logDebugRemote("estimateFormPresenter userSelected $productTag")
        // Assumes a current category exists, and the assertion throws otherwise. The old selection
        // is switched off before the view model changes, so its view is found by its own id.
        val selectedTag = viewModel.getCurrentCategoryId()!!
        itemViewCache[selectedTag]?.updateSelectedState(selectedTag, false, false)
        viewModel.selectCategory(productTag)
        refreshSelectedState()

        // The price params are copied into a new HashMap before being reported for the newly
        // selected item.
        LorreTroBaseService.getInstance(context).estimateFormSelItem(HashMap<String, Any?>(viewModel.buildPriceParams()), null)

        val param = HashMap<String, Any>()
        param["product_tag"] = productTag
        val item = viewModel.getCurrentItem()
        // trace_id is added only when the new current item has one.
        item?.estimateTraceId?.apply { param["trace_id"] = this }
        LorreTroOmegaHelper.trackEventWithParams("kf_bubble_bubblecard_change_ck", param)

    }

    private fun handleElementAction(elementAction: FormElementAction) {
        LogUtil.logDebugRemote("estimateFormPresenter elementAction $elementAction")
        when (elementAction) {
            is FormElementAction.FormElementSendOrder -> {
                // The unchecked cast assumes the item supplies a Map<String, Any>. A seat count
                // above zero marks carpool as selected, and the order then goes through
                // SendOrderAction(false).
                viewModel.putCategoryParams(elementAction.cateId, elementAction.sendOrderParams as Map<String, Any>)
                viewModel.setCarpoolSelected(elementAction.cateId, elementAction.seatNum > 0)
                ConstantKit.postAction(EstimateFormCompAction.SendOrderAction(false))
            }
            is FormElementAction.UserSelectedForReEstimate -> {
                // 重新估价
                viewModel.putEstimateParams(elementAction.params)
                // A re-estimate stores the item's params both as estimate params and, after the
                // action is posted, as that category's params.
                viewModel.setCarpoolSelected(elementAction.cateId, elementAction.seatNum > 0)
                ConstantKit.postAction(EstimateFormCompAction.EstimateAction)
                viewModel.putCategoryParams(elementAction.cateId, elementAction.params)
            }
            is FormElementAction.UpdateSelectedParams -> {
                if(elementAction.params.containsKey("pool_seat")) {
                    // A pool_seat value that is not an Int counts as 0 seats, so carpool is
                    // unselected; when the key is absent the carpool flag is left unchanged.
                    val seatNum = elementAction.params["pool_seat"] as? Int ?: 0
                    viewModel.setCarpoolSelected(elementAction.cateId, seatNum > 0)
                }
                viewModel.putCategoryParams(elementAction.cateId, elementAction.params)
            }
            is FormElementAction.CarpoolSeatNumChanged -> {
                // A seat change only refreshes the button, which is rebuilt from the current
                // category and item.
                refreshButtonState()
            }
            is FormElementAction.ThirdSelectState -> {
                notifyThirdPartyButton(elementAction.isSelect)
            }
        }
    }

    private fun notifyThirdPartyButton(par: Boolean?) {
        ConstantKit.postAction(FormButtonAction.ButtonThirdAction(par))
    }

    /**
     * 更新估价按钮
     */
    private fun refreshButtonState() {
        // Button text comes from the category, while background, description, icon, control and
        // special price text come from the current item; with no current item nothing is posted
        // and the button keeps its last data.
        val category = viewModel.getCurrentCategory()
        val text = category?.buttonText
        val item = viewModel.getCurrentItem()
        if (item != null) {
            val specialPriceTextModel = item.specialPriceTextModel
            val action = FormButtonAction.FormButtonData(
                text, item.buttonBgUrl, item.buttonDesc, item.buttonDescIcon,
                item.uiControlBtn, specialPriceTextModel?.priceText, viewModel.getCurrentCategoryId(), viewModel.getCurrentCategoryName()
            )
            ConstantKit.postAction(action)
        }
    }

    override fun onBackPressed(backType: IPresenter.BackType?): Boolean {
        // Returns true only when a retain dialog was presented.
        return showRetainDialog(viewModel.getCancelRetain())
    }


    private fun showRetainDialog(retain: CancelRetain?): Boolean {
        if (retain == null) {
            return false
        }
        if (retainDialogShown) return false
        // Dialogs need the fragment's manager; without it, false is returned and no dialog is
        // shown.
        if (currentFragment != null && currentFragment!!.fragmentManager != null) {
            val type = retain.type
            // Types 2 and 3 use the member dialog, type 1 the coupon dialog, and any other or null
            // type returns false.
            if (type != null && (type == 2 || type == 3)) {
                presentRetainDialog(retain, EstimateMemberDialog(), "EstimateMemberDialog")
            } else if (type != null && type == 1) {
                // A type-1 retain with no time returns false; otherwise time is compared with the
                // current epoch seconds, e.g. time 1000 at now 1000s gives 0, which counts as
                // expired.
                if ((retain.time ?: return false) - System.currentTimeMillis() / 1000 <= 0) return false //时间过期
                presentRetainDialog(retain, EstimateCouponDialog(), "EstimateCouponDialog")
            } else {
                return false
            }
            return true
        }
        return false
    }

    private fun presentRetainDialog(retain: CancelRetain, dialog: BaseEstimateRetainDialog<CancelRetain>, tag: String) {
        // Confirming goes through confirmEstimate(true), so the price retain check and the
        // sky-price intercept still apply; declining calls backToRoot.
        dialog.setData(retain) { confirm ->
            if (confirm) {
                confirmEstimate(true)
            } else {
                backToRoot()
            }
        }
        dialog.show(currentFragment!!.fragmentManager!!, tag)
        // Set after show, so the dialog is presented at most once per presenter.
        retainDialogShown = true
        LorreTroOmegaHelper.trackEventWithParams(
            "kf_bubble_discount_expired_popup_sw",
            mapOf("type" to retain.type)
        )
    }

    private fun confirmEstimate(needRetainType: Boolean) {
        trackCallNowClick()
        //价格类型挽留弹窗
        if (needRetainType) {
            val productId = viewModel.getCurrentCategoryId()
            // When the current category's view returns true from interceptSendOrder, the send
            // stops here.
            if (productId != null && itemViewCache[productId]?.interceptSendOrder(null) == true) {
                return
            }
        }
        //冲高拦截
        if (!showSkyPriceIntercept(viewModel.getCurrentItem())) {
            sendOrder()
        }
    }

    private fun sendOrder() {
        // Send data is built from the view model at send time, so it includes any category params
        // stored earlier by element actions.
        publishEvent("event_confirm_send_order", viewModel.buildSendOrderData())
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        // The listener objects passed in onInit are handed to the paired calls here, and an open
        // intercept dialog is dismissed along with the presenter.
        ActivityLifecycleManager.a().b(appStateListener)
        OneLoginFacade.c().b(loginListener)

        interceptDialog?.dismiss()
    }

    /**
     * 点击预估价
     */
    private fun onEstimatePriceClick() {
        // Tracking runs even with no current item; only opening the price page needs one.
        LorreTroOmegaHelper.trackEventWithParams(
            "kf_bubble_estPrice_ck",
            mapOf(
                "product_tag" to viewModel.getCurrentCategoryId(),
                "trace_id" to viewModel.getCurrentItem()?.estimateTraceId,
                "product_category" to viewModel.getCurrentItem()?.productCategory,
            )
        )
        val item2 = viewModel.getCurrentItem() ?: return
        openEstimatePriceActivity(item2.estimateId, null)
    }

    private fun openEstimatePriceActivity(estimateId: String?, estimateIdList: String?) {
        // When OneLoginFacade.getStore().a() is false, the login facade is called with context and
        // the page is not opened.
        if (!OneLoginFacade.getStore().a()) {
            OneLoginFacade.a().b(context)
            return
        }
        val intent = Intent(context, CarEstimatePriceActivity::class.java)
        // The built URL goes in as a Serializable extra under web_view_model; the id list is null
        // when the call comes from the estimate price click.
        intent.putExtra(
            "web_view_model",
            CarEstimatePriceActivity.buildEstimateUrl(estimateId, estimateIdList, false) as Serializable?
        )
        context.startActivity(intent)
    }

    /**
     * 点击特惠
     */
    private fun onSpecialFeeClick() {
        LorreTroOmegaHelper.trackEvent("kf_bubble_priceDesc_ck")

        val loadingInfo = context.getString(R.string.change_call_precancel_loading)
        showLoadingDialog(loadingInfo)
        val item = viewModel.getCurrentItem() ?: return
        // A missing ruleType sends an empty int array; the loading dialog is closed in onFinish,
        // matched by loadingDialogType.
        LorreTroRequest.getSpecialPriceInfo(
            context, item.estimateId, item.specialPriceTextModel?.ruleType
                ?: intArrayOf(), object : ResponseListener<SpecialPriceInfoModel>() {
                override fun onSuccess(o: SpecialPriceInfoModel?) {
                    super.onSuccess(o)
                    // A success carrying a null body shows the same failure toast as onError.
                    if (o == null) {
                        ToastHelper.a(context, R.string.car_request_failed)
                        return
                    }
                    showFeeDescDialog(o)
                }

                override fun onError(o: SpecialPriceInfoModel?) {
                    super.onError(o)
                    ToastHelper.a(context, R.string.car_request_failed)
                }

                override fun onFinish(o: SpecialPriceInfoModel?) {
                    super.onFinish(o)
                    dismissDialog(loadingDialogType)
                }
            }
        )
    }

    private fun showFeeDescDialog(specialPriceInfo: SpecialPriceInfoModel) {
        val dialog = EstimateFeeDescDialog()
        dialog.setSpecialPriceInfo(specialPriceInfo)
        dialog.isCancelable = true
        // Shown only while the fragment's activity exists and is not finishing.
        if (currentFragment?.activity != null && !currentFragment!!.activity!!.isFinishing) {
            dialog.show(currentFragment!!.fragmentManager!!, "EstimateFeeDescDialog")
        }
    }

    private fun showLoadingDialog(msg: String?) {
        val info: DialogInfo = LoadingDialogInfo(loadingDialogType)
        (info as LoadingDialogInfo).setContent(msg)
        info.setCancelable(false)
        showDialog2(info)
    }

    /**
     * 天价是否拦截
     */
    private fun showSkyPriceIntercept(item: EstimateItem?): Boolean {
        // A null item counts as intercepted, so confirmEstimate does not send.
        if (item == null) {
            return true
        }
        val isSkyPrice = item.isSkyPrice()
        if (isSkyPrice) {
            // The title and both button texts each fall back to a string resource when the item's
            // value is null or empty.
            val title = if (item.promptTitle.isNullOrEmpty()) {
                context.getString(R.string.large_order_intercept_title)
            } else {
                item.promptTitle
            }
            val modify = if (item.promptLeftBtnText.isNullOrEmpty()) {
                context.getString(R.string.large_order_intercept_modify_address)
            } else {
                item.promptLeftBtnText
            }
            val confirm = if (item.promptRightBtnText.isNullOrEmpty()) {
                context.getString(R.string.large_order_intercept_confirm_order)
            } else {
                item.promptRightBtnText
            }
            val departAddress = formStore.departAddress
            val destAddress = formStore.destAddress
            // Without both addresses no dialog is built and false is returned, so confirmEstimate
            // sends directly even for a sky price.
            if (departAddress == null || destAddress == null) {
                return false
            }
            val data = LargeOrderInterceptDialog.Data(
                title!!, departAddress.cityName ?: "", departAddress.displayName ?: ""
                , destAddress.cityName ?: "", destAddress.displayName ?: "", item.feeString, modify!!, confirm!!
            )
            val dialog = LargeOrderInterceptDialog()
            dialog.setData(data)
            dialog.setListener(object : LargeOrderInterceptDialog.Listener {
                override fun onModifyAddress() {
                    interceptDialog = null
                }

                override fun onConfirm() {
                    // Confirm sends straight away without rerunning the retain check;
                    // interceptDialog is not cleared on this path.
                    sendOrder()
                }

                override fun onDismissed() {
                }
            })
            dialog.isCancelable = false
            // The dialog is shown and remembered only when navigation is available; otherwise true
            // is still returned and nothing is sent.
            if (params.businessContext != null) {
                val navigation: INavigation? = params.businessContext!!.navigation
                if (navigation != null) {
                    interceptDialog = dialog
                    navigation.showDialog(dialog)
                }
            }
        }
        return isSkyPrice
    }

    /**
     * bubble print 状态
     */
    private fun trackBubbleStatus(errno: Int, traceId: String?, categories: List<EstimateCategory>?) {
        val map = hashMapOf<String, Any?>()
        map["bubble_status"] = errno
        if (!traceId.isNullOrBlank()) {
            map["trace_id"] = traceId
        }
        if (!categories.isNullOrEmpty()) {
            // Category ids are joined with no separator, e.g. ids "a" and "b" give "ab"; a null id
            // appends the text "null" through String.plus.
            var dimens = "";
            categories.forEach {
                dimens += it.categoryId
            }
            map["product_tag"] = dimens
        }
        LorreTroOmegaHelper.trackEventWithParams("kf_bubble_bubbleCard_sw", map)
    }

    private fun trackCallNowClick() {
        val map = hashMapOf<String, Any?>()
        viewModel.getCurrentCategory()?.let {
            // The assertion throws if the current category has a null id.
            map["product_tag"] = it.categoryId!!
        }

        val item = viewModel.getCurrentItem()
        item?.let {
            map["bubble_id"] = it.estimateId
            map["trace_id"] = it.estimateTraceId
            // Blank button text on the item is tracked as the send_order string instead.
            if (it.buttonText.isNullOrBlank()) {
                map["bt_txt"] = ResourcesHelper.b(context, com.zenvinia.rider.R.string.send_order)
            } else {
                map["bt_txt"] = it.buttonText
            }
        }
        LorreTroOmegaHelper.trackEventWithParams("kf_bubble_callNow_ck", map)
    }

    companion object
}
