/*
 * Shows a service-status confirmation before payment, either as a strong-intercept bottom dialog
 * or as an inline confirm card. Activity data from the shared ActivityInfoViewModel is cached in
 * pendingActivityInfo and only displayed once the not-pay-dialog event has set notPayDialogShown;
 * after that, new data is shown straight away. showServiceConfirm then picks the form: dialog
 * styles go to Casper or Hummer rendering under an Apollo toggle, and other styles emit a card and
 * listen for pay clicks. The dialog's closePopup bridge and the pay-click listener both send the
 * chosen indices through reportAnswer. onPreDestroy releases the coroutine scope, the Casper
 * manager and the dialog.
 */
package com.zenvinia.onecar.lorretro.component.endstatusconfirm

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.didi.casper.core.CACasperManager
import com.didi.hummer.context.HummerContext
import com.didi.hummer.core.engine.JSValue
import com.didi.sdk.util.ToastHelper
import com.didichuxing.apollo.sdk.Apollo
import com.google.gson.Gson
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse
import com.zenvinia.onecar.lorretro.component.endstatusconfirm.model.EndServiceConfirmModel
import com.zenvinia.onecar.lorretro.component.endstatusconfirm.model.ServiceConfirmStyle
import com.zenvinia.onecar.lorretro.component.endstatusconfirm.view.ServiceConfirmState
import com.zenvinia.onecar.lorretro.hummer.manager.CasperRenderCallbackImpl
import com.zenvinia.onecar.lorretro.hummer.manager.CasperRenderHelper
import com.zenvinia.onecar.lorretro.hummer.utils.HummerBusinessUtil
import com.zenvinia.onecar.lorretro.hummer.view.HummerDialogHelper
import com.zenvinia.onecar.lorretro.hummer.view.HummerDialogRenderCallback
import com.zenvinia.onecar.lorretro.hummer.view.HummerDialogType
import com.zenvinia.onecar.lorretro.hummer.view.HummerNoCloseBottomDialog
import com.zenvinia.onecar.lorretro.net.DefaultResponseListener
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.asTrackEvent
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ServiceConfirmPresenter(compParams: ComponentParams) : StatePresenter<ServiceConfirmIntent, ServiceConfirmState>(compParams) {

    /**
     * Trace id from the last data that passed showServiceConfirm's first guard; sent as trace_id
     * by reportAnswer.
     */
    private var traceId: String? = null
    /**
     * Null until showServiceConfirm accepts data; the check, pay-click and button-text paths read
     * it, so before then they track null values and publish nothing.
     */
    private var endConfirmModel: EndServiceConfirmModel? = null
    /**
     * Created on the first Casper attempt and reused by later ones; cancelled in onPreDestroy,
     * which stops an unfinished render.
     */
    private var coroutineScope: CoroutineScope? = null
    /**
     * Replaced on each Casper attempt; onPreDestroy destroys the one held last.
     */
    private var casperManager: CACasperManager? = null
    /**
     * Indices of the checked card options; its toString, for example "[0, 2]", is the answer
     * reported on pay click.
     */
    private val checkedIndexSet by lazy { HashSet<Int>() }
    private val componentParams = compParams
    /**
     * Dialog currently held from either engine, so closePopup and onPreDestroy can dismiss it.
     */
    private var confirmDialog: DialogFragment? = null
    // 未支付弹窗，是否出现
    private var notPayDialogShown = false
    /**
     * Latest view-model data, kept so the not-pay event can replay it if it arrived before the
     * gate opened.
     */
    private var pendingActivityInfo: ActivityInfoResponse.ActivityInfoData? = null
    /**
     * One pixel height shared by the Casper and Hummer bottom dialogs.
     */
    private val dialogHeight = com.zenvinia.sdk.dp2px(228)

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        // Without a fragment no observer is registered, so no confirmation can ever be shown.
        componentParams.fragment?.let {
            val vm = ViewModelProviders.of(it).get(ActivityInfoViewModel::class.java)
            // Every emission is cached first; it is shown here only when the not-pay event has
            // already opened the gate, otherwise notPayDialogListener shows it later.
            vm.responseData.observe(it) { data ->
                pendingActivityInfo = data
                if (!notPayDialogShown) {
                    return@observe
                }
                showServiceConfirm(data)
            }
        }
        // A failed pay view load removes the confirm card.
        subscribeEvent("event_pay_view_load_fail", removeListener).autoRelease()
        // 取出未支付相关信息
        subscribeEvent("event_request_not_pay_dialog", notPayDialogListener).autoRelease()
    }

    /**
     * Only the first serviceConfirmModel entry is used; null data or an empty list returns before
     * any field changes.
     */
    fun showServiceConfirm(data: ActivityInfoResponse.ActivityInfoData?) {
        val model = data?.serviceConfirmModel?.getOrNull(0) ?: return
        this.traceId = data.traceId
        this.endConfirmModel = model

        // The dialog path needs non-empty actionComp, a fragment manager and an allowed toggle; if
        // any is missing, nothing is shown and no pay-click listener is added.
        if (model.style == ServiceConfirmStyle.STRONG_INTERCEPT_DIALOG.style) {
            if (!model.actionComp.isNullOrEmpty()) {
                currentFragment?.fragmentManager?.let {
                    val serviceConfirmToggle = Apollo.getToggle("kf_hummer_service_confirm_dialog")
                    if (serviceConfirmToggle.allow()) {
                        // Casper is chosen only when use_casper is "1" and http_url is not blank;
                        // for example use_casper "1" with an empty URL falls to Hummer.
                        val useCasper = serviceConfirmToggle.experiment?.getStringParam("use_casper", "0") == "1"
                        val jsUrl = serviceConfirmToggle.experiment.getStringParam("http_url", "")
                        if (useCasper && !jsUrl.isNullOrBlank()) {
                            showCasperDialog(it, jsUrl, model)
                        } else {
                            showHummerDialog(it, model)
                        }
                    }
                }
            }
        } else {
            // Card styles show inline, log an exposure with an empty dynamic type, and start
            // listening for pay clicks so the checked set can be reported.
            emitState(ServiceConfirmState.ShowConfirmCard(model))
            strongInterceptSW(model.style, model.title, "")
            subscribeEvent("event_pay_btn_click", payBtnClickListener).autoRelease()
        }
    }

    override fun handleIntent(intent: ServiceConfirmIntent) {
        when (intent) {
            is ServiceConfirmIntent.OnCheckChanged -> {
                LogUtil.logDebugRemote("ServiceConfirm ${intent.index} isCheck ${intent.isChecked}")
                // Set semantics make a repeated check or uncheck of the same index harmless.
                if (intent.isChecked) {
                    checkedIndexSet.add(intent.index)
                } else {
                    checkedIndexSet.remove(intent.index)
                }
                updatePayBtnText(intent.index, intent.isChecked)
                KotlinKit.asTrackEvent("kf_pay_weak_intercept_toast_ck",
                    mapOf(
                        "order_id" to CarOrderHelper.getOrderId(),
                        "text" to endConfirmModel?.getCompText(intent.index),
                        "status" to if (intent.isChecked) 1 else 0,
                        "style" to endConfirmModel?.style
                    )
                )
            }
        }
    }

    /**
     * Only an action marked important with non-blank payBtnText changes the pay button: checked
     * publishes its text, unchecked publishes an empty string to clear it. An out-of-range index
     * such as -1 finds no action and publishes nothing.
     */
    private fun updatePayBtnText(index: Int, checked: Boolean) {
        val action = endConfirmModel?.actionComp?.getOrNull(index)
        if (action?.isImportant == true && !action.payBtnText.isNullOrBlank()) {
            publishEvent("event_update_pay_btn_text", if (checked) action.payBtnText else "")
        }
    }

    private fun showCasperDialog(fragmentManager: FragmentManager, jsUrl: String, model: EndServiceConfirmModel) {
        casperManager = CasperRenderHelper.createCasperManager(context)
        // Registered before rendering so the page can call it. A missing or non-numeric index
        // becomes -1, which skips the report and toast but still updates the model and re-emits
        // the card.
        casperManager!!.registerBridge("closePopup") { params, _ ->
            val index = (params?.get("index") as? Number)?.toInt() ?: -1
            LogUtil.logDebugRemote("ServiceConfirm reportStatus $index")
            if (index >= 0) {
                // Wrapping the index in a list gives the same format as the card answer; index 1
                // is sent as "[1]".
                reportAnswer(listOf(index).toString())
                ToastHelper.showShortCompleted(context, ConstantKit.asString(R.string.service_status_confirm_report_toast_text))
            }
            model.updateDefaultStyle(index)
            emitState(ServiceConfirmState.ShowConfirmCard(model))
            updatePayBtnText(index, true)
            "kf_pay_intercept_toast_ck".asTrackEvent(
                mapOf(
                    "order_id" to CarOrderHelper.getOrderId(),
                    "text" to model.getCompText(index)
                )
            )
            // Dismissed last, after the card state and pay text are updated.
            confirmDialog?.dismissAllowingStateLoss()
        }
        // Keeps an existing scope so repeated attempts share one scope that onPreDestroy can
        // cancel.
        coroutineScope = coroutineScope ?: MainScope()
        coroutineScope!!.launch {
            CasperRenderHelper.createDynamicCard(
                "kf_end_confirm_service",
                casperManager!!,
                jsUrl,
                model,
                object: CasperRenderCallbackImpl() {
                    override fun onSucceed(view: View) {
                        LogUtil.logDebugRemote("ServiceConfirm Casper success")
                        // The dialog cannot be cancelled by back press or outside touch, so only
                        // closePopup closes it.
                        confirmDialog = HummerNoCloseBottomDialog(view, dialogHeight)
                        confirmDialog?.isCancelable = false
                        confirmDialog?.dialog?.setCanceledOnTouchOutside(false)
                        confirmDialog?.show(fragmentManager, "SInterceptCasperDialog")
                        strongInterceptSW(ServiceConfirmStyle.STRONG_INTERCEPT_DIALOG.style, model.title, "casper")
                    }

                    // A Casper render failure falls back to Hummer with the same model.
                    override fun onFail() {
                        super.onFail()
                        showHummerDialog(fragmentManager, model)
                    }
                }
            )
        }
    }

    private fun showHummerDialog(fragmentManager: FragmentManager, model: EndServiceConfirmModel) {
        // The model becomes a JSON tree and then a plain Map for the Hummer page; if either step
        // throws, the method returns and no dialog is shown.
        val job = try {
            Gson().toJsonTree(model)
        } catch (e: Exception) {
            return
        }
        val jsonObject = try {
            @Suppress("UNCHECKED_CAST")
            Gson().fromJson(job, Map::class.java) as Map<String, Any>
        } catch (e: java.lang.Exception) {
            return
        }
        HummerDialogHelper.createHummerDialog(
            context,
            lifecycle,
            jsonObject,
            HummerBusinessUtil.getUrlsFromApollo("kf_hummer_service_confirm_dialog"),
            HummerDialogType.BottomNoClose(dialogHeight),
            object : HummerDialogRenderCallback {
                override fun onSucceed(
                    hmContext: HummerContext,
                    jsPage: JSValue,
                    hummerDialog: DialogFragment
                ) {
                    LogUtil.logDebugRemote("ServiceConfirm hummer success")
                    confirmDialog = hummerDialog
                    confirmDialog?.isCancelable = false
                    confirmDialog?.dialog?.setCanceledOnTouchOutside(false)
                    confirmDialog?.show(fragmentManager, "SInterceptHummerDialog")
                    // Registered after show; the index is read from a map in the first argument,
                    // with -1 on any mismatch, and the same steps as the Casper bridge follow.
                    hmContext.registerJSFunction("closePopup") { params ->
                        val index = ((params?.get(0) as? Map<*, *>)?.get("index") as? Number)?.toInt() ?: -1
                        LogUtil.logDebugRemote("ServiceConfirm reportStatus $index")
                        if (index >= 0) {
                            reportAnswer(listOf(index).toString())
                            ToastHelper.showShortCompleted(context, ConstantKit.asString(R.string.service_status_confirm_report_toast_text))
                        }
                        model.updateDefaultStyle(index)
                        emitState(ServiceConfirmState.ShowConfirmCard(model))
                        updatePayBtnText(index, true)
                        "kf_pay_intercept_toast_ck".asTrackEvent(
                            mapOf(
                                "order_id" to CarOrderHelper.getOrderId(),
                                "text" to model.getCompText(index)
                            )
                        )
                        confirmDialog?.dismissAllowingStateLoss()
                        // The JS call gets null back.
                        null
                    }
                    strongInterceptSW(ServiceConfirmStyle.STRONG_INTERCEPT_DIALOG.style, model.title, "hummer")
                }

                // Hummer failure is only logged; there is no further fallback, so neither a dialog
                // nor a card appears.
                override fun onFailed(e: Exception) {
                    LogUtil.logDebugRemote("ServiceConfirm hummer fail")
                }
            }
        )
    }

    /**
     * Sends the answer with the trace id and order id, plus the location city id added by
     * BaseRequest. The newRequestStyle flag picks which service sends it, and the response
     * listener adds no handling of its own.
     */
    private fun reportAnswer(answer: String) {
        val params = mutableMapOf<String, Any?>(
            "trace_id" to traceId,
            "scene_type" to 6,
            "order_id" to CarOrderHelper.getOrderId(),
            "answer_number" to answer
        )
        BaseRequest.addLocationCityId(params)
        if (KFApiRequestManager.newRequestStyle) {
            KFInServiceApiRepository.reportPassengerStatus(
                params,
                object : DefaultResponseListener<BaseObject>(context) {})
        } else {
            LorreTroBaseService.getInstance(context).reportPassengerStatus(
                params,
                object : DefaultResponseListener<BaseObject>(context) {})
        }
    }

    /**
     * Exposure tracking; dynamicType is empty for the card and "casper" or "hummer" for the engine
     * that rendered the dialog.
     */
    private fun strongInterceptSW(style: Int, title: String?, dynamicType: String) {
        KotlinKit.asTrackEvent("kf_pay_intercept_toast_sw",
            mapOf(
                "order_id" to CarOrderHelper.getOrderId(),
                "style" to style,
                "text" to title,
                "dynamic_type" to dynamicType
            )
        )
    }

    /**
     * The scope is cancelled before the Casper manager is destroyed, so a pending render stops
     * before its manager goes away.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        coroutineScope?.cancel()
        casperManager?.destoryCasper()
        confirmDialog?.dismissAllowingStateLoss()
    }

    private val removeListener = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(key: String?, event: BaseEventPublisher.NullEvent?) {
            LogUtil.logDebugRemote("ServiceConfirm RemoveState")
            emitState(ServiceConfirmState.RemoveConfirmCard)
        }
    }

    private val payBtnClickListener = object : BaseEventPublisher.OnEventListener<String> {
        override fun onEvent(key: String?, event: String?) {
            LogUtil.logDebugRemote("ServiceConfirm payBtn click")
            // With nothing checked the answer is "[]", which is still reported.
            val answer = checkedIndexSet.toString()
            reportAnswer(answer)
            // The card is removed after the report is sent; tracking gets the event's button text
            // and the texts of the selected options.
            emitState(ServiceConfirmState.RemoveConfirmCard)

            KotlinKit.asTrackEvent("kf_intercept_pay_ck",
                mapOf(
                    "order_id" to CarOrderHelper.getOrderId(),
                    "text" to event,
                    "style" to endConfirmModel?.style,
                    "remind_text" to endConfirmModel?.getSelectText(checkedIndexSet)
                )
            )
        }
    }

    private val notPayDialogListener = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(key: String?, event: BaseEventPublisher.NullEvent?) {
            // Only the first event opens the gate; later ones return at once, and data arriving
            // afterwards is shown by the observer instead.
            if (notPayDialogShown) {
                return
            }
            notPayDialogShown = true
            pendingActivityInfo?.let {
                // The cache is cleared before showing so the same data is not replayed twice.
                pendingActivityInfo = null
                showServiceConfirm(it)
            }
        }
    }
}
