/*
 * Drives the card shown while an order waits for a response by turning event-bus payloads into
 * calls on IWaitRspCardView. Predict-info events do most of the work. They set the title as fixed
 * text, a countdown or through applyPredictInfo, render a member card through the render helper
 * when its map changes, and publish whether extra car types can be added. Timeout-tip and
 * scroll-to-bottom events adjust the title and card. onInit must run before any listener fires,
 * because it creates the helpers and the shared SelectableCarViewModel the listeners use.
 * onPreDestroy undoes its subscriptions and tears down timers, render scope and dialogs.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.presenter

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.one.login.CoreLoginFacade
import com.didi.unifylogin.api.OneLoginFacade
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.ui.activity.CarEstimatePriceActivity
import com.zenvinia.onecar.business.car.ui.model.CarPriceModel
import com.zenvinia.onecar.lorretro.component.service.data.KFServiceInduceCancelInfoModel
import com.zenvinia.onecar.lorretro.component.waitrspcard.model.SelectableCarViewModel
import com.zenvinia.onecar.lorretro.component.waitrspcard.view.AdditionalCarBrandDialog
import com.zenvinia.onecar.lorretro.component.waitrspcard.view.IWaitRspCardView
import com.zenvinia.onecar.lorretro.component.waitrspcard.view.KFWaitRspAccelDialog
import com.zenvinia.onecar.lorretro.hummer.manager.CasperRenderCallback
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.template.waitrsp.manager.KFInduceCancelDialogManager
import com.zenvinia.onecar.lorretro.template.waitrsp.predispatch.PreDispatchDialog
import com.zenvinia.onecar.lorretro.template.waitrsp.preovertimedispatch.PreOvertimeDispatchDialog
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.TimeConvertUtils
import com.zenvinia.onecar.utils.ApolloUtil
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide
import com.zenvinia.travel.psnger.model.response.wait.KFWaitAccelData
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo
import com.kf.universal.base.log.LogUtil
import com.lorretro.libdynamic.viewmanager.KfDynamicDialogManager
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 等待应答卡片Presenter
 */
open class WaitRspCardPresenter(val componentParams: ComponentParams) : IPresenter<IWaitRspCardView>(componentParams.activity), IWaitRspCardView.WaitRspCardListener, IWaitRspCardView.PriceDetailListener {

    /**
     * Assigned in onInit; requestAccel reads it, so calling that method before onInit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenterHelper: WaitRspCardPresenterHelper
    var orderTimeoutShown = false
    /**
     * Last title pushed to the view; applyPredictInfo compares against it to skip redundant
     * setTitle calls, and the countdown rewrites it every tick.
     */
    var currentTitle: String? = null
    /**
     * Created in onInit; predictInfoListener dereferences it with !!, and a null here would
     * surface as an exception caught and logged by that listener's try block.
     */
    var cardRenderHelper: WaitHummerCardRenderHelper? = null
    /**
     * Map used for the last member-card render, kept to skip re-rendering an unchanged map;
     * cleared in onPreDestroy.
     */
    var vipCardMap: Map<String, Any?>? = null

    // 动态添车品类
    lateinit var selectableCarViewModel: SelectableCarViewModel

    //计时器
    var countDownTimer: CountDownTimer? = null
    // 加速弹窗实例
    var accelDialog: KFWaitRspAccelDialog? = null
    // 高诱导取消提单弹窗管理类
    var induceCancelDialogManager: KFInduceCancelDialogManager? = null
    // 是否将预测信息更新到卡片
    var cardUpdatesEnabled = true
    /**
     * Makes the card exposure event fire once per presenter instance, on the first predict-info
     * event.
     */
    var firstShow = true

    /**
     * Handles the order-timeout tip: switches to the back-home title and drops the loading state
     * even when the payload is null; the rest only runs with a payload.
     */
    val tipsListener = object : BaseEventPublisher.OnEventListener<DiversionGuide.TipsInfo> {
        override fun onEvent(name: String?, info: DiversionGuide.TipsInfo?) {
            orderTimeoutShown = true
            view.showTitleRes(R.string.wait_rsp_back_home)
            view.hideLoading()
            info?.let {
                LorreTroOmegaHelper.trackEventWithParams("kf_wait_otPop_sw",null)
                // CDN 图url
                var showImg = it.lottieUrl
                // The Lottie URL wins; the banner URL is used only when the Lottie URL is empty.
                if (TextUtils.isEmpty(showImg)) {
                    showImg = it.imgBanner
                }
                if (!TextUtils.isEmpty(it.title)) {
                    view.setTitle(it.title)
                }
                val subTitle = it.subTitle
                if (!TextUtils.isEmpty(subTitle)) {
                    view.showMessage(subTitle, false)
                }
                // With neither URL the card is hidden; otherwise the chosen URL is handed to
                // showText.
                if (TextUtils.isEmpty(showImg)) {
                    view.hideCard()
                } else {
                    view.showText(showImg)
                }
            }
        }
    }

    /**
     * Main update path for each predict-info event: accelerate data, member card, title by card
     * version, shared view-model flag, card content and the add-car availability event, in that
     * order.
     */
    val predictInfoListener = object : BaseEventPublisher.OnEventListener<PredictManageInfo> {
        override fun onEvent(name: String?, info: PredictManageInfo?) {
            info?.also {
                view.showAccelData(info.advanceInfoData)
                view.showNoCarClaim(info.noCarClaimInfo)
                try {
                    // An empty config value means no member card at all, so the bubble is hidden
                    // instead of rendering.
                    val casper = ApolloUtil.getStringValue("kf_hummer_member_cards", "waitrsp_cdn_url", "")
                    if (it.vipCardMap != null && !TextUtils.isEmpty(casper)) {
                        // The order id is written into the incoming map before the comparison
                        // below, so every stored map carries it too.
                        it.vipCardMap["order_id"] = CarOrderHelper.getOrderId()
                        val newMap = it.vipCardMap
                        val oldMap = vipCardMap
                        // 只有每个值都非空且相等时才视为未变化
                        val unchanged = newMap != null && oldMap != null && newMap.size == oldMap.size &&
                                newMap.keys.all { key -> oldMap[key] != null && oldMap[key] == newMap[key] }
                        // Since null values count as differences, old {"a": null} and new {"a":
                        // null} are treated as changed and trigger a fresh render.
                        if (!unchanged) {
                            LogUtil.fi("wait vipCard create")
                            // Stores the event's own map reference, so the next comparison runs
                            // against that same object.
                            vipCardMap = newMap
                            cardRenderHelper!!.renderCard(context, casper, vipCardMap,
                                object : CasperRenderCallback {
                                    override fun onRenderSuccess(model: CACasperCardModel) {
                                        // Each successful render appends the rendered card view to
                                        // the card's view.
                                        view.addView(model.cardView)
                                    }

                                    override fun onRenderFail() {
                                        LogUtil.d("RenderCasper fail")
                                    }

                                })
                        }
                    } else {
                        view.hideBubble()
                    }
                } catch (e: Exception) {
                    LogUtil.d("RenderCasper Catch:", e.message)
                }
                // Only version 2 with predictScene 1 uses the countdown title; other version-2
                // scenes and versions 0 and 1 go through applyPredictInfo, and any other version
                // leaves the title untouched.
                when (info.waitCardVersion) {
                    2 -> {
                        if (info.predictScene == 1) {
                            val title = info.title
                            val defaultTitle = info.defaultTitle
                            val countDown = info.countDown
                            if (countDown > 0) {
                                // The timer is built only once; later events with a positive
                                // countDown neither restart it nor change its text, because title
                                // and defaultTitle were captured from the first event.
                                if (countDownTimer == null) {
                                    countDownTimer = object : CountDownTimer(1000L * countDown, 1000L) {
                                        override fun onTick(millisUntilFinished: Long) {
                                            currentTitle = title
                                            // The remaining time is formatted into a "{%s}"
                                            // prefix: if formatCountDown returns T, title "Wait"
                                            // shows as "{T}Wait"; if format throws, the raw
                                            // "{%s}Wait" string is shown.
                                            currentTitle = "{%s}$title".let { str ->
                                                str.runCatching {
                                                    format(TimeConvertUtils.formatCountDown(millisUntilFinished))
                                                }.getOrDefault(str)
                                            }
                                            view.setTitle(currentTitle)
                                        }

                                        // When the countdown runs out the title switches to
                                        // defaultTitle.
                                        override fun onFinish() {
                                            currentTitle = defaultTitle
                                            view.setTitle(currentTitle)
                                        }
                                    }
                                    countDownTimer?.start()
                                }
                            } else {
                                // A countDown of zero or less shows the plain title without any
                                // timer.
                                currentTitle = title
                                view.setTitle(currentTitle)
                            }
                            val subTitle = info.subTitle
                            if (!TextUtils.isEmpty(subTitle)) {
                                view.showMessage(subTitle, true)
                            }
                        } else {
                            applyPredictInfo(info)
                        }
                    }
                    1,
                    0 -> applyPredictInfo(info)
                }
                // Passed into the view model shared with the add-car component, which observes the
                // same fragment-scoped instance.
                selectableCarViewModel.isAsyncLoad = info.isAsyncLoad
                // False between onStop and onRelease, so predict content is not pushed to the card
                // in that window.
                if (cardUpdatesEnabled) {
                    view.showPredictInfo(info)
                }
                // Availability is published only while the card view is visible; a null
                // selectableCp, null item list or empty list all publish false.
                if (view.getView().visibility == View.VISIBLE) {
                    val available = !(info.selectableCp == null || info.selectableCp.cpPackageItems == null || info.selectableCp.cpPackageItems.isEmpty())
                    publishEvent(available, "event_add_car_button")
                }
                if (firstShow){
                    LorreTroOmegaHelper.trackEvent("kf_call_callingCard_sw",
                            "group_type", info.waitCardVersion)
                    firstShow = false
                }
            }
        }
    }
    /**
     * Reaching the bottom of the selectable list hides the card title.
     */
    val selectableToBottomListener = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(name: String?, event: BaseEventPublisher.NullEvent?) {
            view.hideTitle()
        }
    }

    /**
     * Order matters: helpers are created before the subscriptions so the listeners never see them
     * unset.
     */
    final override fun onInit(bundle: Bundle?) {
        cardRenderHelper = WaitHummerCardRenderHelper()
        presenterHelper = WaitRspCardPresenterHelper()
        // This topic is subscribed through the publisher singleton, while the others use
        // subscribeEvent; onPreDestroy removes it both ways.
        BaseEventPublisher.getInstance().subscribe("event_update_predict_manager", predictInfoListener)
        subscribeEvent("event_order_timeout_tips", tipsListener)
        subscribeEvent("event_selectable_to_bottom", selectableToBottomListener)
        // Campaign slogan and bubble follow the fragment-scoped activity-info LiveData, with the
        // fragment as lifecycle owner.
        ViewModelProviders.of(componentParams.fragment).get(ActivityInfoViewModel::class.java).infoLiveData.observe(componentParams.fragment, Observer {
            it?.let { model ->
                view.setActivitySlogan(model.slogan, model.target)
                view.setActivityBubble(model.text, model.target)
            }
        })
        selectableCarViewModel = ViewModelProvider(componentParams.fragment).get(SelectableCarViewModel::class.java)
        // A saved high-induce-cancel model in the bundle triggers the dynamic cancel-guide dialog.
        if (bundle != null) {
            val data = bundle.getSerializable("high_induce_bundle_data_key") as KFServiceInduceCancelInfoModel?
            if (data != null) {
                if (induceCancelDialogManager == null) {
                    induceCancelDialogManager = KFInduceCancelDialogManager()
                }
                context?.run {
                    val cdnUrl = ApolloUtil.getStringParam("kf_hummer_guide_cancel_dialog", "cdn_url", "")
                    // cdn url为空时不弹窗
                    if (!TextUtils.isEmpty(cdnUrl)) {
                        val activity = this as? FragmentActivity
                        if (activity != null) {
                            // These returns leave onInit itself because forEach and run are
                            // inline, so the cancel-guide dialog is skipped whenever any of these
                            // dialogs is already attached.
                            activity.supportFragmentManager.fragments.forEach {
                                if (it is PreDispatchDialog || it is AdditionalCarBrandDialog ||
                                        it is PreOvertimeDispatchDialog) {
                                    return
                                }
                            }
                            // The dialog is loaded from the configured bundle URL with the
                            // induce-cancel map as card parameters and the fixed guide key.
                            val builder = KfDynamicDialogManager.Builder()
                            builder.setContext(this)
                            builder.model.bundleUrl = cdnUrl
                            builder.model.casperCardParams = data.induceCancelMapData
                            builder.model.isRequest = true
                            builder.model.triggerType = 1
                            builder.model.guideKey = "kf_wait_guide_cancel"
                            val manager = KfDynamicDialogManager()
                            manager.dialogModel = builder.model
                            // Kept on the manager holder so onPreDestroy can dismiss the dialog.
                            induceCancelDialogManager?.mDynamicDialogManager = manager
                            manager.start()
                        }
                    }
                }
            }
        }
    }


    /**
     * Sends one accelerate request for the selected extra car types and closes the accelerate
     * dialog when it succeeds.
     */
    fun requestAccel(additionalCarConfig: KFWaitAccelData?) {
        val helper = presenterHelper
        val scope = presenterScope
        val onAccelResult: (Boolean) -> Unit = { success ->
            if (success) {
                accelDialog?.dismissAllowingStateLoss()
            }
        }
        // 避免重复发起加速请求
        if (WaitRspCardPresenterHelper.canRequestAccel) {
            val thisContext = context
            // Without a context nothing is sent and the flag stays set, so a later call can still
            // try.
            if (thisContext != null) {
                WaitRspCardPresenterHelper.canRequestAccel = false
                val params = HashMap<String, String>()
                val multiRequireProduct = KFWaitAccelData.buildMultiRequireProduct(additionalCarConfig)
                params["advance_append_car_type"] = "1"
                // advance_cp_info is added only when a selected item exists and buildCpInfo
                // returns non-null.
                additionalCarConfig?.accelSelectedCp?.buildCpInfo()?.let { params["advance_cp_info"] = it }
                params["oid"] = CarOrderHelper.getOrderId()
                params["multi_require_product"] = multiRequireProduct
                // Runs in presenterScope; the callback dismisses the accelerate dialog only on a
                // successful result.
                scope.launch {
                    helper.requestAccelCp(params, thisContext, onAccelResult)
                }
            }
        }
    }

    /**
     * Stops pushing predict content to the card while stopped; onRelease turns it back on.
     */
    final override fun onStop() {
        cardUpdatesEnabled = false
    }

    final override fun onRelease() {
        cardUpdatesEnabled = true
    }

    /**
     * Teardown mirrors onInit: the render scope and Casper manager, the stored map, the timer,
     * every subscription, the view and both dialogs.
     */
    final override fun onPreDestroy() {
        LogUtil.d("WaitRspCardPresenter onRemove")
        cardRenderHelper?.run {
            // Cancels the coroutine scope held in the render helper's LiveData so pending card
            // renders end.
            scopeLiveData.value?.cancel()
            casperManager?.release()
        }
        vipCardMap = null
        countDownTimer?.cancel()
        BaseEventPublisher.getInstance().unsubscribe("event_update_predict_manager")
        unsubscribeEvent("event_update_predict_manager", predictInfoListener)
        unsubscribeEvent("event_order_timeout_tips", tipsListener)
        unsubscribeEvent("event_selectable_to_bottom", selectableToBottomListener)
        view.cancel()

        accelDialog?.dismissAllowingStateLoss()

        induceCancelDialogManager?.mDynamicDialogManager?.dismiss()
    }

    /**
     * Opens the estimate-price screen for the given price model, but only for a logged-in user.
     */
    fun jumpToPriceDetail(priceModel: CarPriceModel?) {
        val thisContext = context
        // When logged out it only applies the login config and returns, with no navigation.
        if (!OneLoginFacade.loginState.isLoggedIn()) {
            CoreLoginFacade.applyLoginConfig(thisContext)
            return
        }
        Intent(thisContext, CarEstimatePriceActivity::class.java).also {
            it.putExtra("web_view_model", CarEstimatePriceActivity.buildEstimatePriceModel(priceModel))
        }.apply { thisContext.startActivity(this) }
    }

    /**
     * Used for non-countdown cards: sets the title when it is non-empty and differs from the
     * current one, and shows any subtitle.
     */
    fun applyPredictInfo(info: PredictManageInfo) {
        val currentTitle = info.title
        if (!TextUtils.isEmpty(currentTitle) && !TextUtils.equals(currentTitle, this.currentTitle)) {
            this.currentTitle = currentTitle
            view.setTitle(currentTitle)
        }
        val subTitle = info.subTitle
        if (!TextUtils.isEmpty(subTitle)) {
            view.showMessage(subTitle, true)
        }
        // Stops a running countdown so it cannot overwrite this title. The field stays non-null,
        // so the countdown branch will not build a new timer later.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }
}
