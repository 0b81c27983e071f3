/*
 * Builds the order-finish page. On init it takes the current order from the store, or from the
 * bundle if the store has none. If the order state is 3 it adds the paid-order cards; if the state
 * is 5 it adds a pay component and waits for the pay-success event to swap in those cards. Many
 * cards start as empty placeholders that network callbacks or Casper renders fill later, and the
 * renders run on a main-thread scope created lazily. Once all cards are queued, a chain of rate,
 * lead and resource-slot dialogs runs in an order set by the cached lead-switch config and
 * notification permission. A resource dialog that appears registers the presenter on EventBus, and
 * its close event resumes the chain.
 */
package com.zenvinia.onecar.lorretro.component.endpagecard.presenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.didi.beatles.im.access.notify.NotificationUtils
import com.didi.casper.core.CACasperManager
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.sdk.util.collection.CollectionUtil
import com.didichuxing.publicservice.kingflower.LorreTroResourceApi
import com.didichuxing.publicservice.kingflower.ResourceExListenerAdapter
import com.google.gson.Gson
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.net.CarHttpParams
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.component.endpagecard.model.EndVipCardResponse
import com.zenvinia.onecar.lorretro.component.endpagecard.view.IEndPageView
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant
import com.zenvinia.onecar.lorretro.component.misoperation.ResourceParams
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse
import com.zenvinia.onecar.lorretro.component.pay.PayComponent
import com.zenvinia.onecar.lorretro.component.pay.view.IPayViewProxy
import com.zenvinia.onecar.lorretro.hummer.manager.CasperFeedContainerHelper
import com.zenvinia.onecar.lorretro.hummer.manager.CasperRenderCallbackImpl
import com.zenvinia.onecar.lorretro.hummer.manager.CasperRenderHelper
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.net.MarketingResponseListener
import com.zenvinia.onecar.lorretro.net.ICommonRpcService
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFEndServiceApiRepository
import com.zenvinia.onecar.lorretro.template.endservice.EndServiceLeadSwitchDialog
import com.zenvinia.onecar.lorretro.template.endservice.model.LeadMsgSwitchResponse
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.ApolloUtil
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.dpToPx
import com.zenvinia.sdk.sidebar.setup.feedback.RateDialog
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.store.CarConfigStore
import com.zenvinia.travel.psnger.store.DDTravelOrderStore

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 订单支付完成页面
 */
class EndPageCardPresenter(mCompParams: ComponentParams) : IPresenter<IEndPageView>(
    mCompParams.activity
) {

    /**
     * Guards addPayFinishComponents so the paid cards are built at most once, even if both onInit
     * and the pay-success event reach it.
     */
    private var payFinishShown = false
    /**
     * Set from the lead dialog callback and consumed in onRelease, which resets it after tracking.
     */
    private var resourceDialogShown = false
    /**
     * Kept only so addPayFinishComponents can release it once payment completes.
     */
    private var payComponent : PayComponent? = null
    /**
     * Read once at construction, so a permission change during the page's life does not change
     * shouldShowEndDialog or onReceive; onRelease reads the permission again.
     */
    private val notificationEnabled = NotificationUtils.isNotificationEnabled(mCompParams.activity)
    // 优先使用缓存的配置，没有时从本地存储解析并缓存
    private val leadSwitchResponse: LeadMsgSwitchResponse? = CarConfigStore.getInstance().let { store ->
        store.leadMsgSwitchResponse ?: GsonUtil.fromJson(
            store.preferences.getString("lead_switch", null),
            LeadMsgSwitchResponse::class.java
        ).also { store.leadMsgSwitchResponse = it }
    }
    /**
     * True only when config exists and its comment priority is exactly 0. Null config gives false,
     * so the end-dialog path runs before the rate dialog.
     */
    private val commentDialogFirst = leadSwitchResponse?.commentGuideDialogPriority == 0
    /**
     * True only when notifications are off and endDialogPriority is not 0 (a null config counts as
     * not 0). Example: priority 1 with notifications off gives true; the same priority with
     * notifications on gives false.
     */
    private val shouldShowEndDialog =
        !(leadSwitchResponse?.endDialogPriority == 0 || notificationEnabled)
    /**
     * The order id is captured at construction and reused by every RateDialog call.
     */
    private val omegaParams = mapOf(
        "oid" to CarOrderHelper.getOrderId(),
        "source" to "finish_order"
    )
    /**
     * Stays null until the first Casper render is needed, so the cancel in onPreDestroy does
     * nothing when no card was rendered.
     */
    private var coroutineScope2: CoroutineScope? = null


    /**
     * Cancelling the scope stops renders still pending; unregistering stops close events arriving
     * after destruction.
     */
    override fun onPreDestroy() {
        coroutineScope2?.cancel()
        EventBus.getDefault().unregister(this@EndPageCardPresenter)
    }

    override fun onInit(bundle: Bundle) {
        // The store's order takes precedence. A bundle order is written back to the store so later
        // CarOrderHelper lookups find it.
        var orderbean: CarOrder? = DDTravelOrderStore.currentOrder as CarOrder?
        if (orderbean == null) {
            val bean = bundle.getSerializable("param_order_bean") as CarOrder?
            if (bean != null) {
                DDTravelOrderStore.setCurrentOrder(bean)
                orderbean = bean
            }
        }
        // With no order, no card is added and no pay-success subscription is made.
        if (orderbean == null) {
            return
        }
        orderbean.let { item ->
            val orderState = item.orderState?.status ?: item.status
            if (orderState == 3) {
                addPayFinishComponents(item.orderType)
            } else if (orderState == 5) {
                // The pay component's view is bound to the page's bottom container, and the
                // NOT_PAY resource request that follows passes no listener.
                payComponent =
                    addComponent(-1, "universal_pay", Bundle()) as? PayComponent
                (payComponent?.withView as IPayViewProxy?)?.bindBottomContainer(
                    view?.bottomContainer
                )
                val primaryResource = ResourceParams.buildParams(LorreTroResourceConstant.getResourceName(
                    LorreTroResourceConstant.ResourceState.NOT_PAY
                ))
                LorreTroResourceApi.requestResource(primaryResource, null)
            }
        }

        // Pay success builds the finish cards with the order type from CarOrderHelper;
        // addPayFinishComponents also removes the pay component.
        subscribeEvent<BaseEventPublisher.NullEvent>("event_end_pay_success", object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
            override fun onEvent(category: String?, eventDta: BaseEventPublisher.NullEvent?) {
                addPayFinishComponents(CarOrderHelper.getOrderType())
            }
        }).autoRelease()
    }

    override fun onRelease() {
        // Fires only after a lead dialog reported it was added. It reports the current permission
        // and then clears the flag, so one show is tracked once.
        if (resourceDialogShown) {
            val hasPermission = NotificationUtils.isNotificationEnabled(context)
            LorreTroOmegaHelper.trackEvent("kf_back_to_front_en",
                mapOf("scene" to "paid", "allow" to hasPermission)
            )
            resourceDialogShown = false
        }
    }

    /**
     * Cards are appended in call order, which sets their vertical order: bill, fare, VIP,
     * marketing, NPS, feedback, safety, cash back, tasks, month pay, then feed or operation card.
     */
    private fun addPayFinishComponents(orderType: Int) {
        if (payFinishShown) {
            return
        }

        payFinishShown = true
        // Removes the pay component that onInit may have added for state 5.
        payComponent?.let { view?.releaseComponent(it) }
        addComponent(-1, "kf_bill", null)
        addComponent(-1, "kf_chop_fare", null)

        /**
         * 加载会员权益卡片
         * 位于下方的营销卡之前
         */
        val layoutVip = LinearLayout(context)
        // The placeholder is added before the request, so the VIP card lands in this slot however
        // late the response arrives.
        view?.addCard(layoutVip, LinearLayout.LayoutParams(-1, -2))
        // Nothing is rendered when the response is null, the configured script URL is empty, or
        // the response data is null.
        val vipListener = object : ResponseListener<EndVipCardResponse>() {
            override fun onSuccess(response: EndVipCardResponse?) {
                response ?: return

                val jsUrl = ApolloUtil.getStringValue("kf_hummer_member_cards", "end_cdn_url", "")
                if (TextUtils.isEmpty(jsUrl)) {
                    LogUtil.log("end vip card jsUrl null")
                    return
                }
                try {
                    val url = jsUrl!!
                    val instance = CasperRenderHelper.createManager(context, null)
                    // This lazy creation is shared with the marketing card, so both renders run on
                    // one scope that onPreDestroy cancels.
                    if (coroutineScope2 == null) {
                        coroutineScope2 = MainScope()
                    }
                    if (response.data != null) {
                        coroutineScope2?.launch {
                            addHummerVipCard(instance, url, response, layoutVip)
                        }
                    }
                } catch (e: Throwable) {

                }
            }
        }
        // Either the repository path or the legacy RPC path is used. In the legacy path the fixed
        // keys are put over the common params, so on any shared key these values win.
        if (KFApiRequestManager.isRefactorEnabled) {
            KFEndServiceApiRepository.getHummerVipCard(context, vipListener)
        } else {
            val instance = LorreTroBaseService.getInstance(context)
            val m: MutableMap<String, Any?> = mutableMapOf()
            m["page_name"] = "kf_finish_order"
            m["component_name"] = arrayOf("kf_equity")
            m["equity_type"] = "kf_member"
            m["equity_sub_type"] = "kf_member2_normal_type"
            m["order_id"] = CarOrderHelper.getOrderId()
            m["city_id"] = BaseRequest.getCityId().toString() + ""
            val base: HashMap<String?, Any?> = BaseRequest.getCommonParams(instance.context)
            base.putAll(m)
            val value = instance.commonRpcService
            (value as ICommonRpcService).getHummerVipCard(
                base, instance.getGsonRpcCallback(
                    EndVipCardResponse::class.java,
                    vipListener
                )
            )
        }
        /**
         * 加载营销卡
         * 资源位/红包
         */
        val layout = FrameLayout(context)
        // The marketing placeholder stays empty if the request fails or returns an unhandled type.
        view?.addCard(layout, LinearLayout.LayoutParams(-1, -2))
        // Only the first resource is examined. Task types become a task_v3 component in the
        // placeholder, the coupon package type becomes a Casper card, and any other type leaves
        // the slot empty.
        LorreTroRequest.requestOperationCard("p_end_marketing_pkg", object : MarketingResponseListener() {
                override fun onSuccess(response: OperationCardResponse?) {
                    super.onSuccess(response)
                    val model = response?.data as? OperationCardResponse.OperationCardModel ?: return
                    val resList = model.resources
                    if (resList == null || resList.isEmpty()) {
                        return
                    }
                    val resResponse = model.resources.get(0)
                    if (TextUtils.equals(resResponse.type, "kf_task_mess")
                        || TextUtils.equals(resResponse.type, "kf_task_mess_passenger")) {
                        val bundle = Bundle()
                        bundle.putSerializable("key_bundle_res_task_data", resResponse)
                        addComponentToLayout("task_v3", bundle, layout)
                        return
                    }
                    //加载营销卡 红包
                    if (TextUtils.equals(resResponse.type, "kf_home_coupon_pkg")) {
                        // The script URL comes from config. An empty value logs and skips the
                        // coupon render.
                        val jsUrl = ApolloUtil.getStringValue("kf_hummer_end_marketing_pkg", "p_end_marketing_pkg", "")
                        if (TextUtils.isEmpty(jsUrl)) {
                            LogUtil.log("EndMarketingPkg jsUrl null")
                            return
                        }
                        try {
                            val url = jsUrl!!
                            val instance = CasperRenderHelper.createManager(context, null)
                            if (coroutineScope2 == null) {
                                coroutineScope2 = MainScope()
                            }
                            coroutineScope2?.launch {
                                addHummerCard(response, instance, url, layout)
                            }
                        } catch (e: Throwable) {

                        }
                    }
                }
            }
        )


        /**
         * 加载三方信评
         */
        addComponent(-1, "nps_question_list", null)

        //加载feedback三方
        val layoutFeedback = FrameLayout(context)
        // The feedback placeholder keeps its place below the NPS card whatever the response
        // timing.
        view?.addCard(layoutFeedback, LinearLayout.LayoutParams(-1, -2))
        val orderId = CarOrderHelper.getOrderId()
        // Picks one card. A non-empty question list gives feedback_evaluate. Otherwise showVersion
        // "v2", in any case, gives evaluate_card_v2. Otherwise a comment title that is not empty
        // gives evaluate_card, and if none of these match nothing is added. Example: an empty list
        // with showVersion "V2" gives the v2 card.
        val feedbackListener = object : ResponseListener<EvaluateModel>() {
            override fun onSuccess(responseData: EvaluateModel?) {
                val data = responseData?.data ?: return
                val questionList = data.feedbackQuestionList
                val bundle = Bundle()
                if (!CollectionUtil.isEmpty(questionList)) {
                    bundle.putSerializable("key_bundle_evaluate_data", data)
                    addComponentToLayout("feedback_evaluate", bundle, layoutFeedback)
                } else {
                    if ("v2".equals(data.showVersion, ignoreCase = true)) {
                        bundle.putSerializable("key_bundle_evaluate_data", data)
                        addComponentToLayout("evaluate_card_v2", bundle, layoutFeedback)
                    } else {
                        if (data.commentData != null && data.commentData?.title?.isNotEmpty() ?: false) {
                            bundle.putSerializable("key_bundle_evaluate_data", data)
                            addComponentToLayout("evaluate_card", bundle, layoutFeedback)
                        }
                    }
                }
            }
        }
        val httpParams = CarHttpParams()
        LorreTroRequest.putParam(httpParams, "oid", orderId)
        LorreTroRequest.putParam(httpParams, "questionType", 3)
        // The same oid and questionType go through either the repository or the legacy RPC, which
        // adds the common params.
        if (KFApiRequestManager.isRefactorEnabled) {
            KFEndServiceApiRepository.getEvaluateData(httpParams, feedbackListener)
        } else {
            val krpcService = LorreTroBaseService.getInstance(context)
            krpcService.getRpcService().getEvaluateData(krpcService.withCommonParams(httpParams), krpcService.getGsonRpcCallback(
                EvaluateModel::class.java, feedbackListener))
        }

        //加载安全评价，排在信评的下方
        addComponent(-1, "safe_evaluate", null)

        addComponent(-1, "cash_back", null)
        addComponent(-1, "passenger_task", null)

        //月付按钮
        addComponent(-1, "MONTH_PAY", null)

        // The Casper feed is used only when the flag is on and the root view is a ViewGroup; every
        // other case falls back to end_operation_card.
        if (ApolloUtil.isFeatureEnabled("kf_finish_diamond_for_casper", false)) {
            if (view!!.view is ViewGroup) {
                val casperFeedContainerHelper = CasperFeedContainerHelper(context, lifecycle)
                view!!.addCardView(casperFeedContainerHelper.feedContainer.view, -1,
                    LinearLayout.LayoutParams(-1, -2)
                )
                casperFeedContainerHelper.load(CasperFeedContainerHelper.Scene.FINISH, null)
            } else {
                addComponent(-1, "end_operation_card", null)
            }
        } else {
            addComponent(-1, "end_operation_card", null)
        }
        //eve的弹窗后置到addcomponent结束之后，多个弹窗控制逻辑
        if (commentDialogFirst) { //评论弹窗优先级高，弹出控制
            // The end dialog flow is passed as the rate dialog's follow-up, so it starts only
            // through that lambda.
            RateDialog.show(context, omegaParams) { showEndDialog(orderType) }
        } else {
            showEndDialog(orderType)
        }

        // Exposure is tracked once all cards are queued, while the async cards may still be
        // loading.
        LorreTroOmegaHelper.trackEventWithParams("kf_pay_finish_page_sw", null)
    }

    /**
     * When shouldShowEndDialog holds, the lead dialog comes first and requests the resource
     * afterwards. Otherwise the PAYED resource is requested now. No resource or a failure
     * publishes the not-shown event and opens the lead dialog without a follow-up request. Success
     * registers for the close event, which onReceive handles.
     */
    private fun showEndDialog(orderType: Int) {
        if  (shouldShowEndDialog) {
            openEndLeadDialog(context, true, commentDialogFirst)
        } else {
            //行后弹窗，请求资源位（已支付），资源位展示成功后监听其关闭事件
            val primaryResource = ResourceParams.buildParams(
                LorreTroResourceConstant.getResourceName(
                    LorreTroResourceConstant.ResourceState.PAYED))
            LorreTroResourceApi.requestResource(
                primaryResource,
                object : ResourceExListenerAdapter() {
                    override fun onNoResource() {
                        BaseEventPublisher.getPublisher().publish("event_pay_finish_resource_dialog_not_show", null)
                        // In this branch shouldShowEndDialog is false, so the check always passes.
                        if (!shouldShowEndDialog) {
                            openEndLeadDialog(context, false, commentDialogFirst)
                        }
                    }

                    override fun onFailure() {
                        BaseEventPublisher.getPublisher().publish("event_pay_finish_resource_dialog_not_show", null)
                        if (!shouldShowEndDialog) {
                            openEndLeadDialog(context, false, commentDialogFirst)
                        }
                    }

                    override fun onSuccess() {
                        EventBus.getDefault().register(this@EndPageCardPresenter)
                    }
                }
            )
        }
    }

    private fun openEndLeadDialog(context: Context, shouldOpenMgetDialog: Boolean, commentFirst: Boolean?) {
        // Runs once the lead step ends, whether the dialog was shown or skipped. With
        // shouldOpenMgetDialog it requests the PAYED resource; otherwise it shows the rate dialog
        // only when commentFirst is false, because a true value means the rate dialog already ran
        // first.
        val callback : ((Boolean) -> Unit) = {added ->
            resourceDialogShown = added
            if (shouldOpenMgetDialog) {
                CarOrderHelper.getOrderType()
                val primaryResource = ResourceParams.buildParams(
                    LorreTroResourceConstant.getResourceName(
                        LorreTroResourceConstant.ResourceState.PAYED)
                )
                LorreTroResourceApi.requestResource(
                    primaryResource,
                    object : ResourceExListenerAdapter() {
                        override fun onNoResource() {
                            BaseEventPublisher.getPublisher().publish("event_pay_finish_resource_dialog_not_show", null)
                            if (!shouldShowEndDialog) {
                                openEndLeadDialog(context, false, commentDialogFirst)
                            }
                        }

                        override fun onFailure() {
                            BaseEventPublisher.getPublisher().publish("event_pay_finish_resource_dialog_not_show", null)
                            if (!shouldShowEndDialog) {
                                openEndLeadDialog(context, false, commentDialogFirst)
                            }
                        }

                        override fun onSuccess() {
                            EventBus.getDefault().register(this@EndPageCardPresenter)
                        }
                    }
                )
            } else if (commentFirst == false){
                RateDialog.show(context, omegaParams, null)
            }
        }
        //行后引导弹窗，距上次展示的天数未达到配置值时不展示
        val response = leadSwitchResponse
        // A missing or zero interval skips the dialog: the callback gets false and the chain
        // continues.
        val dialogTimes = response?.dialogTimes ?: 0
        if (response != null) {
            val title = response.endPopDialog?.title
            if (!title.isNullOrBlank() && dialogTimes != 0) {
                // A stored 0 means never shown and bypasses the interval check.
                val lastShowTime = CarPreferences.getInstance().preferences.getLong("end_authorized_dialog_show_time", 0L)
                val currentTime = System.currentTimeMillis()
                // runCatching is inline, so the return inside leaves openEndLeadDialog itself. If
                // parsing or showing throws, the exception is absorbed and the return after the
                // block leaves without invoking the callback.
                runCatching {
                    val format: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                    // Both times are truncated to their local calendar day and the gap is rounded
                    // to whole days, so it stays exact across month and year boundaries.
                    val dayDiff = Math.round((format.parse(format.format(Date(currentTime)))!!.time - format.parse(format.format(Date(lastShowTime)))!!.time) / 86400000.0).toInt()
                    // Example: shown yesterday with dialogTimes 3 gives dayDiff 1, so the dialog
                    // is skipped with false. Three days later dayDiff is 3, so it shows and the
                    // current time is saved.
                    if (lastShowTime != 0L && dayDiff < dialogTimes) {
                        callback.invoke(false)
                        return
                    }
                    // The show time is saved right after the show call, so the user's choice does
                    // not affect the interval.
                    EndServiceLeadSwitchDialog.show(context, response.endPopDialog, callback)
                    val editor = CarPreferences.getInstance().editor
                    editor.putLong("end_authorized_dialog_show_time", currentTime)
                    editor.apply()
                }
                return
            }
        }
        // Reached when config is absent or the popup title is blank.
        callback.invoke(false)
    }

    /**
     * 资源位弹窗关闭事件
     */
    @Subscriber(tag = "event_mget_resource_dialog_close")
    fun onReceive(event: String) {
        // Fires when the resource dialog closes. With notifications on, or when the lead dialog
        // was due, only the rate dialog remains, and only if it has not run first. Otherwise the
        // lead dialog opens with no resource follow-up. Unregistering afterwards means one close
        // event is handled per registration.
        if (notificationEnabled || shouldShowEndDialog) {
            if (!commentDialogFirst) {
                RateDialog.show(context, omegaParams, null)
            }
        } else {
            openEndLeadDialog(context, false, commentDialogFirst)
        }
        EventBus.getDefault().unregister(this@EndPageCardPresenter)
    }

    /**
     * Returns null, adding nothing, when creation fails or the component has no view. Otherwise
     * the view goes into the page at index flag; every call here passes -1. view!! throws if the
     * presenter has no view.
     */
    private fun addComponent(flag: Int, componentName: String?, bundle: Bundle?): IComponent? {
        val component = view!!.createComponent(bundle, componentName)
        if (component == null || component.view == null) {
            return null
        }

        val params = LinearLayout.LayoutParams(-1, -2)
        view!!.addCardView(component.view.view, flag, params)
        return component
    }

    /**
     * Same as addComponent but places the view inside a placeholder, so async results keep their
     * slot. Null layout or failed creation is skipped quietly.
     */
    private fun addComponentToLayout(componentName: String, bundle: Bundle?, layout: FrameLayout?) {
        if (layout == null) {
            return
        }

        val component = view?.createComponent(bundle, componentName)
        if (component == null || component.view == null) {
            return
        }

        val params = ViewGroup.LayoutParams(-1, -2)
        layout.addView(component.view?.view, -1, params)
    }

    /**
     * The model is turned into a generic Map through a Gson tree. If it holds the bottom-icon key,
     * the map is replaced by a single entry under the marketing key, and every other key is
     * dropped.
     */
    private suspend fun addHummerCard(response: OperationCardResponse, manager: CACasperManager, jsUrl: String, layout: FrameLayout) {
        val data = response.data as OperationCardResponse.OperationCardModel
        val gson = Gson()
        val element = gson.toJsonTree(data)
        var dataMap: Map<*, *> = gson.fromJson(element, Map::class.java)
        if (dataMap.keys.contains("p_pay_finish_bottom_icon")) {
            // 将 "p_pay_finish_bottom_icon" 的数据改以 "p_end_marketing_pkg" 为 key 传给卡片
            dataMap = mapOf(
                "p_end_marketing_pkg" to dataMap["p_pay_finish_bottom_icon"]
            )
        }
        // On render the view is appended to the placeholder, and the card is told it is displayed.
        CasperRenderHelper.render(
            "kf_end_coupon_package",
            manager,
            jsUrl,
            dataMap,
            object : CasperRenderCallbackImpl() {
                override fun onRendered(model: CACasperCardModel) {
                    val view = model.view
                    val params = ViewGroup.LayoutParams(-1, -2)
                    layout.addView(view, params)
                    manager.dispatchEvent(model, "displayStatusDidChange", mapOf("onDisplay" to true))
                }
            })
    }

    private suspend fun addHummerVipCard(manager: CACasperManager, jsUrl: String, response: EndVipCardResponse, layoutVip: LinearLayout) {
        // The response data is passed to the render as is, with no key remapping.
        CasperRenderHelper.render(
            "kf_end_member_rights",
            manager,
            jsUrl,
            response.data,
            object : CasperRenderCallbackImpl() {
                override fun onRendered(model: CACasperCardModel) {
                    val view = model.view
                    val params = LinearLayout.LayoutParams(-1, -2)
                    // The negative top margin pulls the card 10dp up over the card above; the
                    // bottom margin leaves 12dp below.
                    params.topMargin = -dpToPx(10)
                    params.bottomMargin = dpToPx(12)
                    layoutVip.addView(view, params)
                    manager.dispatchEvent(model, "displayStatusDidChange", mapOf("onDisplay" to true))
                }
            })
    }
}
