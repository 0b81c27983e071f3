/*
 * Drives the estimate card on the confirm page: it asks for fare estimates by publishing events,
 * turns the stored EstimateModel into an EstimateDataRecord, and pushes price, banner, tips and
 * action elements to IEstimateCardView. User actions come back through handleElementAction or the
 * listener overrides. Those actions change the record or the form store, then re-request an
 * estimate, re-render the selected item, or send the order. previousRecord holds the last rendered
 * item so a later fee drop can be animated from the old price. Back presses can be caught by the
 * retain or guide dialogs. Guide flags are gathered for tracking and reset after each estimate
 * report.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.presenter

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.didi.sdk.address.address.entity.Address
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.util.UiThreadHandler
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.didi.unifylogin.store.LoginStore
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateDataRecord
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementAction
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData
import com.zenvinia.onecar.lorretro.component.estimatecard.openPriceRuleH5
import com.zenvinia.onecar.lorretro.component.estimatecard.view.EstimateCardRetainDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.EstimateFeeDescDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.EstimateGuideDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.EstimatePopupDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.IEstimateCardView
import com.zenvinia.onecar.lorretro.component.estimatecard.view.LargeOrderInterceptDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElementAction
import com.zenvinia.onecar.lorretro.component.estimatecard.view.guide.CardGuideBubbleSize
import com.zenvinia.onecar.lorretro.component.estimatecard.view.guide.ForceGuideManager
import com.zenvinia.onecar.lorretro.component.homecard.model.HomeCardViewModel
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.BitUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.dpToPx
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.EstimateGuideInfo
import com.zenvinia.travel.psnger.model.response.EstimateItem
import com.zenvinia.travel.psnger.model.response.EstimateModel
import com.zenvinia.travel.psnger.model.response.EstimateRetain
import com.zenvinia.travel.psnger.model.response.SpecialPriceInfoModel
import com.zenvinia.travel.psnger.store.CarConfigStore

class EstimateCardPresenter(private val componentParams: ComponentParams) :
    IPresenter<IEstimateCardView>(componentParams.activity),
    IEstimateCardView.EstimateCardListener {

    /**
     * Dialog id shared by showLoading and the dismissDialog call in onClose; both must use the
     * same value or the loading dialog stays up.
     */
    private val loadingDialogType = 12
    private val formStore: FormStore by lazy { FormStore.getInstance() }
    /**
     * Corner radius in pixels, used to build both radius arrays passed to ForceGuideManager.
     */
    private val cornerRadius = dpToPx(16f)
    /**
     * Banner label and text from the last updateBanner call, kept so the banner can be restored
     * when the third-party checkbox is cleared.
     */
    private var bannerLabel = ""
    private var bannerText = ""
    /**
     * Price text from the last showThirdPartyTip call, reused when the checkbox state changes so
     * the rotation can be rebuilt without an estimate item.
     */
    private var thirdPartyTip = ""
    /**
     * Main-thread handler used only for the title rotation in cycleTips; clearing its queue there
     * and in onPreDestroy stops any pending rotation step.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reacts to checkbox events with a Boolean state. Checked shows the fixed message and puts the
     * selected tip first in the rotation; unchecked restores the saved banner, only when both
     * parts are non-blank, and drops the selected tip.
     */
    private val thirdPartyListener: BaseEventPublisher.OnEventListener<Boolean> = object : BaseEventPublisher.OnEventListener<Boolean> {
        override fun onEvent(key: String?, event: Boolean) {
            if (event) {
                view?.showMessage(R.drawable.kf_emotion_label_faster, "已勾选三方服务，更快出发")
                showThirdPartyTip(thirdPartyTip, true)
            } else {
                if (!bannerLabel.isNullOrBlank() && !bannerText.isNullOrBlank()) {
                    view?.showTag(bannerLabel, bannerText, null)
                }
                showThirdPartyTip(thirdPartyTip, false)
            }
        }
    }
    /**
     * Routes the estimate lifecycle events to the card. A booking-time reset clears the stored
     * booking param map and rebinds a booking button with no text or time config, so a fresh time
     * must be picked.
     */
    private val estimateListener: BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(key: String?, event: BaseEventPublisher.NullEvent?) {
            when (key) {
                "event_confirm_estimate_loading" -> showEstimateLoading()
                "event_confirm_estimate_suc" -> showEstimateResult()
                "event_confirm_estimate_failed" -> showEstimateError()
                "event_error_booking_time_reset" -> {
                    formStore.putExtra("key_booking_estimate_map", null)
                    view?.bindElement(EstimateElementData.BookingButtonData(null, null, true)) { handleElementAction(it) }
                }
            }
        }
    }
    /**
     * Re-requests an estimate when state 1 arrives, so a price shown before the app left the
     * foreground gets refreshed.
     */
    private val appStateListener: ActivityLifecycleManager.AppStateListener = object :
        ActivityLifecycleManager.AppStateListener {
        override fun onStateChanged(state: Int) {
            // While the large-order dialog is open, the refresh is skipped so the price behind the
            // dialog does not change under it.
            if (largeOrderDialog != null) return
            // 1: app came back to the foreground
            if (state == 1) {
                requestEstimate(null)
            }
        }
    }
    /**
     * Its two-argument callback re-requests an estimate with no event name; the other callback
     * does nothing.
     */
    private val loginListener = object : LoginListeners.LoginListener {
        override fun a(activity: Activity?, from: String?) = requestEstimate(null)
        override fun a() = Unit
    }

    /**
     * Set once the retain dialog has been shown; no shown code clears it, so the dialog appears at
     * most once per presenter.
     */
    private var retainDialogShown = false
    /**
     * Either 0 or 2000, set in updateEstimateItem; it delays the price animation, the countdown
     * and the book-tab guide event so they follow the popup.
     */
    private var popupDelayMs = 0L
    /**
     * Snapshot of the last rendered item with its addresses; it is compared in isFeeLower and
     * cleared on an estimate error.
     */
    private var previousRecord: EstimateRecord? = null
    /**
     * Non-null only while the large-order dialog is showing; the dialog's onDismissed callback
     * clears it.
     */
    private var largeOrderDialog: LargeOrderInterceptDialog? = null
    private var estimateDataRecord: EstimateDataRecord? = null
    private var forceGuideManager: ForceGuideManager? = null
    private var homeCardViewModel: HomeCardViewModel? = null
    /**
     * Guide flags collected between reports. guideBubbleShown is set when a book-tab guide has
     * bubble text; tabGuideShown is set when the guide dialog's book action is chosen.
     * trackEstimateResult resets both.
     */
    private var guideBubbleShown = false
    private var tabGuideShown = false
    /**
     * True when the tab list held a "book" tab at init; showGuideDialog needs it.
     */
    private var hasBookTab = false

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        // The first four subscriptions are removed by hand in onPreDestroy; the booking-reset one
        // is registered with autoRelease instead.
        subscribeEvent("event_confirm_estimate_loading", estimateListener)
        subscribeEvent("event_confirm_estimate_suc", estimateListener)
        subscribeEvent("event_confirm_estimate_failed", estimateListener)
        subscribeEvent("event_third_checkbox_changed", thirdPartyListener)
        subscribeEvent("event_error_booking_time_reset", estimateListener).autoRelease()
        ActivityLifecycleManager.a().a(appStateListener)
        OneLoginFacade.c().a(loginListener)
        (context as? FragmentActivity)?.let { activity ->
            homeCardViewModel = ViewModelProviders.of(activity)[HomeCardViewModel::class.java]
            // Expands the card when there are at least two tabs; if the tab list has no value yet,
            // null is passed.
            view?.setExpanded(homeCardViewModel!!.tabListLiveData.value?.let { it.size >= 2 })
            val tabs = homeCardViewModel!!.tabListLiveData.value
            if (tabs != null) {
                val idx = tabs.indexOfFirst { it.tabId == "book" }
                if (idx >= 0) {
                    hasBookTab = true
                }
            }
        }
        // Initial estimate request, tagged "home"; later requests pass no event name.
        requestEstimate("home")
    }

    /**
     * Handles actions from the bound card elements. Each branch updates estimateDataRecord or the
     * form store first, then re-requests, re-renders or sends, so the record holds the new choice
     * before anything reads it.
     */
    private fun handleElementAction(action: IEstimateElementAction) {
        LogUtil.logDebug("estimate element action $action")
        when (action) {
            is EstimateElementAction.EstimateAction -> {
                action.estimateParams?.let {
                    // The params are stored under the action's tab scope, so a booking estimate
                    // for one tab does not leak into another.
                    formStore.putScopedExtra(action.tab, "key_booking_estimate_map", it)
                }
                requestEstimate(null)
            }
            is EstimateElementAction.SendOrderAction -> {
                // The "book" tab maps to type 1 and every other tab to 0. The type and tab id are
                // merged into the record's send-order params; if the record or its map is null,
                // nothing is merged but sendOrder still runs.
                val type = if ("book" == action.tab) 1 else 0
                action.sendOrderParams?.toMutableMap()?.also {
                    it["type"] = type
                    it["tab_id"] = action.tab
                    estimateDataRecord?.mSendOrderParams?.putAll(it)
                }
                if (type != 0) {
                    ForceGuideManager.onBookTabSelected()
                }
                sendOrder()
                trackCallNow(action.tab, estimateDataRecord?.getForceGuide())
            }
            is EstimateElementAction.ShortBookToggle -> {
                estimateDataRecord?.setShortBookSelected(action.isChecked)
                // Re-renders silently: the banner and tip rotation are left as they are, and only
                // price and elements are refreshed.
                updateEstimateItem(estimateDataRecord?.getPreferredItem(), true)
                LorreTroOmegaHelper.trackEventWithParam("kf_reserve_bubble_switch_ck", "reserve_switch", if (action.isChecked) 1 else 0)
            }
            is EstimateElementAction.CarpoolToggle -> {
                updateEstimateItem(estimateDataRecord?.selectCarpool(action.isChecked))
                if (!action.isChecked) {
                    // Unchecking carpool drops the seat count so a stale pool_seat is not sent
                    // with the order.
                    estimateDataRecord?.mSendOrderParams?.remove("pool_seat")
                }
            }
            is EstimateElementAction.CarpoolSeatNum -> {
                estimateDataRecord?.setCarpoolSeats(action.seatNum)
                estimateDataRecord?.mSendOrderParams?.put("pool_seat", action.seatNum)
            }
            is EstimateElementAction.ThirdPartyToggle -> {
                // Only updates the record here; the non-null assertion means a toggle arriving
                // before the first estimate result would throw.
                estimateDataRecord!!.setThirdPartyActive(action.isChecked)
            }
            is EstimateElementAction.ThirdPartyClick -> {
                context.openPriceRuleH5(action.estimateId, action.estimateIdList, estimateDataRecord!!.isShortBookSelected())
            }
        }
    }

    private fun showEstimateLoading() {
        // Clears the card while a new estimate is loading.
        view!!.clear()
    }

    /**
     * Picks the first message from the stored model's errno. No model gives the retry text; 1016
     * gives an empty first message; 101 gives the login text; any other errno gives the retry
     * text. The model's errmsg and errorUrl are passed as they are.
     */
    private fun showEstimateError() {
        val model = formStore.findExtra("store_key_estimate_model") as EstimateModel?
        val firstMsg = ResourcesHelper.b(context, R.string.estimate_error_retry)
        if (model == null) {
            view!!.showDiscount(firstMsg, "", "")
        } else {
            view!!.showDiscount(
                if (model.errno == 1016) "" else if (model.errno == 101) ResourcesHelper.b(context, R.string.estimate_error_login) else firstMsg,
                model.errmsg,
                model.errorUrl
            )
        }
        // Reports -1 as status when no model is stored.
        trackBubbleStatus(model?.errno ?: -1, null, null, null)
        // Forgets the last rendered item so the next good result is not animated as a fee drop
        // against a price from before the error.
        previousRecord = null
    }

    /**
     * Builds a new record from the stored model and calls copyFrom with the old record before
     * replacing the field, so copyFrom still sees the previous state. The item is rendered only
     * when the item type matches or a force guide is present; otherwise the record is replaced and
     * nothing is drawn.
     */
    private fun showEstimateResult() {
        val currentView = view ?: return
        val model = formStore.findExtra("store_key_estimate_model") as EstimateModel? ?: return
        val currentRecord = EstimateDataRecord(model)
        currentRecord.copyFrom(estimateDataRecord)
        estimateDataRecord = currentRecord
        if (!currentRecord.hasValidEstimate()) {
            currentView.showDiscount(ResourcesHelper.b(context, R.string.estimate_error_retry), null, null)
            return
        }
        val forceGuide = currentRecord.getForceGuide()
        // The tab from getTab is passed to selectTab, and the item it returns is both tracked and
        // rendered.
        if (currentRecord.isItemTypeMatched() || forceGuide != null) {
            val item = currentRecord.selectTab(currentRecord.getTab())
            trackEstimateResult(model.errno, item?.estimateId, item?.estimateTraceId, forceGuide)
            refreshEstimate(item)
            currentView.hideCard()
            if (forceGuide != null) {
                showForceGuide(forceGuide)
            }
        }
    }

    /**
     * Announces the force guide, then needs exactly two element views to anchor the bubble; with
     * any other count it returns after the event.
     */
    private fun showForceGuide(guide: EstimateModel.ForceGuide) {
        publishEvent("event_menu_tab_book_force_guide_v2")
        val elementViews = view?.getElementViews()
        if (elementViews == null || elementViews.size != 2) return
        // The manager is built once with the first guide and view pair; later calls only show its
        // bubble again.
        if (forceGuideManager == null) {
            forceGuideManager = ForceGuideManager(
                componentParams.fragment,
                elementViews[0]!!,
                elementViews[1]!!,
                guide,
                floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f),
                floatArrayOf(cornerRadius, cornerRadius, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius),
                CardGuideBubbleSize(),
                false
            )
        }
        forceGuideManager!!.showBubbleDelayed()
    }

    /**
     * Reports the estimate with a single guide code from guideTraceCode, then resets both guide
     * flags so each report covers only what happened since the last one.
     */
    private fun trackEstimateResult(errno: Int, estimateId: String?, traceId: String?, guide: EstimateModel.ForceGuide?) {
        trackBubbleStatus(
            errno,
            estimateId,
            traceId,
            guideTraceCode(guideBubbleShown, tabGuideShown, ForceGuideManager.isGuideAvailable(), guide != null)
        )
        guideBubbleShown = false
        tabGuideShown = false
    }

    /**
     * Joins a digit for every true flag in order 1, 2, 4, 5. For example, bubble shown plus valid
     * config gives "14", and no flags give an empty string. Unlike guideTraceCode, several digits
     * can appear.
     */
    private fun buildGuideTrace(guideBubbleShown: Boolean, tabGuideShown: Boolean, hasValidConfig: Boolean, forceGuideShown: Boolean): String {
        return buildString {
            if (guideBubbleShown) append("1")
            if (tabGuideShown) append("2")
            if (hasValidConfig) append("4")
            if (forceGuideShown) append("5")
        }
    }

    private fun refreshEstimate(item: EstimateItem?) {
        updateEstimateItem(item)
    }

    /**
     * Renders one item. It may show a type-1 popup once per depart time and, unless silent,
     * updates banner and tip. It shows the price, animating from a base value, and rebinds the
     * elements, stores the item and publishes the change. It records the item as previousRecord
     * and schedules the book-tab guide. A null item does nothing.
     */
    private fun updateEstimateItem(item: EstimateItem?, silently: Boolean = false) {
        if (item == null) return
        val currentRecord = EstimateRecord().apply {
            startAddress = formStore.departAddress
            endAddress = formStore.destAddress
            estimateItem = item
        }

        popupDelayMs = 0
        val popup = item.popup
        // The popup needs a valid type-1 popup and isTabShown returning false for the current
        // depart time; a null record makes the comparison false, so no popup appears.
        if (popup != null && popup.isValid && popup.type == 1 && estimateDataRecord?.isTabShown(formStore.departTime) == false) {
            popupDelayMs = 2000
            val dialog = EstimatePopupDialog().apply {
                this.popup = popup
                anchorView = this@EstimateCardPresenter.view!!.anchorView
            }
            // The tab is marked shown and tracked only when a navigation exists to show the
            // dialog; popupDelayMs stays 2000 either way.
            componentParams.businessContext?.navigation?.let { navigation ->
                navigation.showDialog(dialog)
                estimateDataRecord?.markTabShown(formStore.departTime)
                LorreTroOmegaHelper.trackEventWithParam("kf_bubble_call_return_pop_sw", "estimate_id", item.estimateId)
            }
        }

        if (!silently) {
            updateBanner(item)
            showThirdPartyTip(item.specialPriceTextModel?.priceText, estimateDataRecord?.isThirdPartyActive() ?: false)
        }
        view?.setFootnote(item.basicFeeDesc)
        val isLower = isFeeLower(currentRecord, previousRecord)
        // Start value for the price animation. If bit 1 of uiControlPrice is set, the server's
        // roll base is used; else on a fee drop, the previous fee; else 0. For example, the
        // previous fee is 35 and the new fee 30 on the same address objects, so the animation
        // starts at 35.
        val basePrice: Float = if (hasBitFlag(item.uiControlPrice, 1)) {
            item.priceRollBase
        } else if (isLower) {
            previousRecord!!.estimateItem!!.feeNumber
        } else {
            0f
        }
        val currentView = view!!
        // The animation delay is 2000 ms after a popup, or 500 ms otherwise.
        currentView.showEstimate(item.feeString, basePrice, item.feeCompareMsg, item.isUiControlLabel, item.isHitDynamicPrice, if (popupDelayMs > 0) popupDelayMs else 500)
        // The countdown runs once per record: on a fee drop or bit 2 of uiControlPrice, and only
        // while isRefreshed is false; it is then marked refreshed.
        if ((isLower || hasBitFlag(item.uiControlPrice, 2)) && estimateDataRecord?.isRefreshed() == false) {
            view!!.showCountdown(popupDelayMs)
            estimateDataRecord?.setRefreshed(true)
        }

        updateElements(item)
        formStore.putExtra("store_key_estimate_item", item)
        publishEvent("event_confirm_estimate_item_changed")

        // Saved only after isFeeLower has run, so the comparison always uses the item rendered
        // before this one.
        previousRecord = currentRecord
        // The guide event fires 500 ms after the popup delay, at 500 or 2500 ms. The bubble flag
        // is set right away if either bubble text is non-blank.
        estimateDataRecord?.getBookTabGuide()?.let { guide ->
            UiThreadHandler.a({
                publishEvent("event_menu_tab_book_guide", guide)
            }, popupDelayMs + 500)
            guideBubbleShown = !guide.fullBubbleText.isNullOrBlank() || !guide.simpleBubbleText.isNullOrBlank()
        }
    }

    /**
     * Picks the elements for the record's tab. NOW gets discount tags, third-party, short-book and
     * the default button; BOOK gets discount tags, carpool and the booking button. Builders that
     * return null are dropped by filterNotNull. UNKNOWN binds an empty list. With no record,
     * nothing is bound.
     */
    private fun updateElements(item: EstimateItem) {
        val tab = estimateDataRecord?.getTab() ?: return
        val elements: List<EstimateElementData?> = when (tab) {
            EstimateModel.EstimateTab.NOW -> arrayListOf(
                EstimateElementData.DiscountTagData(item.discountItems, item.estimatedPrice),
                estimateDataRecord?.buildThirdPartyElement(),
                estimateDataRecord?.buildShortBookElement(),
                EstimateElementData.DefaultButtonData(
                    item.buttonText, item.buttonBgUrl, item.buttonDesc,
                    item.buttonDescIcon, item.uiControlBtn)
            )
            EstimateModel.EstimateTab.BOOK -> arrayListOf(
                EstimateElementData.DiscountTagData(item.discountItems, item.estimatedPrice),
                estimateDataRecord?.buildCarpoolElement(),
                EstimateElementData.BookingButtonData(item.buttonText, item.timeConf)
            )
            EstimateModel.EstimateTab.UNKNOWN -> emptyList()
        }
        view?.bindElements(elements.filterNotNull()) { handleElementAction(it) }
    }

    private fun updateBanner(model: EstimateItem) {
        // An empty banner label falls back to the configured price description image; the chosen
        // label and text are kept for the third-party listener.
        val defaultLabel = if (TextUtils.isEmpty(model.emotionBannerLabel)) CarConfigStore.getInstance().priceDescImage else model.emotionBannerLabel
        bannerLabel = defaultLabel
        bannerText = model.emotionBannerText
        view!!.showTag(defaultLabel, model.emotionBannerText, CarConfigStore.getInstance().textColorScheme)
        if (estimateDataRecord?.getTab() == EstimateModel.EstimateTab.NOW && (estimateDataRecord == null || estimateDataRecord!!.isThirdPartyActive())) {
            view!!.showMessage(R.drawable.kf_emotion_label_faster, "已勾选三方服务，更快出发")
        }
    }

    /**
     * Builds the tip rotation, with the selected-state tip first when the checkbox is on, then the
     * price text if non-blank. An empty list clears the title.
     */
    private fun showThirdPartyTip(specialText: String?, isThirdPartySelected: Boolean) {
        thirdPartyTip = specialText ?: ""
        val selectedText = context.getString(R.string.text_third_selected_tip)
        val texts = arrayListOf<String>().apply {
            if (isThirdPartySelected) {
                add(selectedText)
            }
            if (!specialText.isNullOrBlank()) {
                add(specialText)
            }
        }
        cycleTips(texts, 0)
    }

    /**
     * Shows texts[index] and, when there are several, schedules the next index after 3000 ms,
     * wrapping to 0. With two texts the title goes 0, 1, 0 and so on every 3 s. Clearing the
     * handler first keeps only one rotation running; callers start at index 0.
     */
    private fun cycleTips(texts: List<String>, index: Int) {
        mainHandler.removeCallbacksAndMessages(null)
        if (texts.isEmpty()) {
            view?.setTitle(null)
            return
        }
        view?.setTitle(texts[index])
        if (texts.size > 1) {
            mainHandler.postDelayed({
                var next = index + 1
                if (next >= texts.size) {
                    next = 0
                }
                cycleTips(texts, next)
            }, 3000)
        }
    }

    /**
     * Zero or negative flags count as unset without consulting BitUtil.
     */
    private fun hasBitFlag(flag: Int, bit: Int) = when (flag > 0) {
        false -> false
        else -> BitUtil.isBitSet(flag.toLong(), bit)
    }

    /**
     * A fee drop counts only when both snapshots are complete and their addresses are the same
     * objects (reference check, not equality); a changed route never counts as a drop.
     */
    private fun isFeeLower(record: EstimateRecord?, previousRecord: EstimateRecord?) = when {
        record == null || previousRecord == null -> false
        record.isIncomplete() || previousRecord.isIncomplete() -> false
        record.startAddress !== previousRecord.startAddress || record.endAddress !== previousRecord.endAddress -> false
        else -> record.estimateItem!!.feeNumber < previousRecord.estimateItem!!.feeNumber
    }

    /**
     * Publishes a request event instead of calling the network; this presenter only sees results
     * through the estimate events it subscribed to in onInit.
     */
    private fun requestEstimate(eventName: String?) {
        val param = ConfirmPageEvent.EventEstimateParams()
        if (null != eventName) {
            param.eventName = eventName
        }
        publishEvent("event_get_estimate", param)
    }

    /**
     * Sends the current item unless handleSkyPrice intercepts it. The item is written to the form
     * store before the send event, so listeners read the item being ordered.
     */
    fun sendOrder() {
        val item = estimateDataRecord?.getCurrentItem() ?: return
        if (handleSkyPrice(item)) {
            return
        }
        formStore.putExtra("store_key_estimate_item", item)
        publishEvent("event_confirm_send_order", estimateDataRecord?.buildEstimateCardVersion())
    }

    /**
     * For a sky-price item, shows the large-order dialog, with each prompt text falling back to a
     * string resource when empty, and returns true to stop the normal send. If either address is
     * missing, it returns false and the order goes ahead without the dialog.
     */
    private fun handleSkyPrice(estimateItem: EstimateItem): Boolean {
        val isSkyPrice = estimateItem.isSkyPrice()
        if (isSkyPrice) {
            val title = if (TextUtils.isEmpty(estimateItem.promptTitle)) context.getString(R.string.large_order_intercept_title) else estimateItem.promptTitle
            val btnLeft = if (TextUtils.isEmpty(estimateItem.promptLeftBtnText)) context.getString(R.string.large_order_intercept_modify_address) else estimateItem.promptLeftBtnText
            val btnRight = if (TextUtils.isEmpty(estimateItem.promptRightBtnText)) context.getString(R.string.large_order_intercept_confirm_order) else estimateItem.promptRightBtnText
            val startAddress = formStore.departAddress
            val endAddress = formStore.destAddress
            if (startAddress == null || endAddress == null) {
                return false
            }
            val startCity = startAddress.cityName ?: ""
            val startAddr = startAddress.displayName ?: ""
            val endCity = endAddress.cityName ?: ""
            val endAddr = endAddress.displayName ?: ""
            val priceWithUnit = estimateItem.feeString
            val data = LargeOrderInterceptDialog.Data(title, startCity, startAddr, endCity, endAddr, priceWithUnit, btnLeft, btnRight)
            val dialog = LargeOrderInterceptDialog().apply {
                setData(data)
                setListener(object : LargeOrderInterceptDialog.Listener {
                    override fun onModifyAddress() {}
                    // Confirming publishes the send event directly, so the order is not checked
                    // for sky price a second time.
                    override fun onConfirm() = publishEvent("event_confirm_send_order", estimateDataRecord?.buildEstimateCardVersion())
                    override fun onDismissed() {
                        // Clearing the field lets foreground refreshes in appStateListener run
                        // again.
                        largeOrderDialog = null
                    }
                })
                setCancelable(false)
            }
            componentParams.businessContext?.navigation?.also {
                largeOrderDialog = dialog
                it.showDialog(dialog)
            }
        }
        return isSkyPrice
    }

    /**
     * Shows the loading dialog, fetches special price info for the selected item with an empty
     * rule-type array when there is none, and shows the fee description on success. A null body or
     * a failure shows a toast; onFinish dismisses the loading dialog by its shared id.
     */
    override fun onClose() {
        LorreTroOmegaHelper.trackEvent("kf_bubble_priceDesc_ck")
        val estimateItem = estimateDataRecord?.getSelectedItem() ?: return
        showLoading(context.getString(R.string.change_call_precancel_loading))
        LorreTroRequest.getSpecialPriceInfo(context, estimateItem.estimateId, estimateItem.specialPriceTextModel?.ruleType ?: IntArray(0), object : ResponseListener<SpecialPriceInfoModel>() {
            override fun onFinish(obj: SpecialPriceInfoModel?) {
                super.onFinish(obj)
                dismissDialog(loadingDialogType)
            }

            override fun onSuccess(obj: SpecialPriceInfoModel?) {
                super.onSuccess(obj)
                if (obj == null) {
                    ToastHelper.a(context, R.string.car_request_failed)
                } else {
                    showFeeDescDialog(obj)
                }
            }

            override fun onFail(obj: SpecialPriceInfoModel?) {
                super.onFail(obj)
                ToastHelper.a(context, R.string.car_request_failed)
            }
        })
    }

    /**
     * On errno 101 it starts the login flow and returns without requesting; any other state,
     * including no stored model, re-requests the estimate.
     */
    override fun onRetry() {
        (formStore.findExtra("store_key_estimate_model") as EstimateModel?)?.let {
            // 101: the user needs to log in again
            if (it.errno == 101) {
                LoginStore.getInstance().a("")
                OneLoginFacade.a().b(context)
                return
            }
        }
        requestEstimate(null)
    }

    /**
     * Tracks the click and opens the price-rule page for the selected item; nothing opens before
     * an item is selected.
     */
    override fun initScopes() {
        LorreTroOmegaHelper.trackEvent("kf_bubble_estPrice_ck")
        estimateDataRecord?.getSelectedItem()?.also {
            context.openPriceRuleH5(it.estimateId, null, estimateDataRecord?.isShortBookSelected())
        }
    }

    private fun showFeeDescDialog(info: SpecialPriceInfoModel) {
        EstimateFeeDescDialog().apply {
            setSpecialPriceInfo(info)
            isCancelable = true
            // The dialog is shown only when the fragment's activity exists and is not finishing.
            this@EstimateCardPresenter.currentFragment?.let { fragment ->
                fragment.activity?.let { activity ->
                    if (!activity.isFinishing) {
                        show(fragment.fragmentManager!!, "EstimateFeeDescDialog")
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Resets the view whenever the page stops.
        view!!.reset()
    }

    /**
     * Undoes onInit: it removes the four hand-managed subscriptions and both listeners, and stops
     * the tip rotation. It also dismisses an open large-order dialog and clears the fragment's
     * ViewModel store.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        unsubscribeEvent("event_confirm_estimate_loading", estimateListener)
        unsubscribeEvent("event_confirm_estimate_suc", estimateListener)
        unsubscribeEvent("event_confirm_estimate_failed", estimateListener)
        unsubscribeEvent("event_third_checkbox_changed", thirdPartyListener)
        ActivityLifecycleManager.a().b(appStateListener)
        OneLoginFacade.c().b(loginListener)
        mainHandler.removeCallbacksAndMessages(null)
        largeOrderDialog?.dismiss()
        componentParams.fragment?.viewModelStore?.clear()
    }

    private fun showLoading(msg: String) {
        showDialog2(LoadingDialogInfo(loadingDialogType).apply {
            content = msg
            cancelable = false
        })
    }

    /**
     * The retain dialog takes priority; the guide dialog is tried only if retain does not show.
     * Returning true consumes the back press.
     */
    override fun onBackPressed(type: IPresenter.BackType?): Boolean {
        return when {
            showRetainDialog(estimateDataRecord?.getRetain()) -> true
            showGuideDialog(estimateDataRecord?.getGuideInfo()) -> true
            else -> false
        }
    }

    /**
     * Shows the retain dialog once, only when a fragment manager exists and expire, compared with
     * the current time in seconds, is still in the future. For example, expire equal to now plus
     * 60 leaves 60, so it shows; at or past expiry it does not. Confirming sends the order; the
     * other choice goes back to root.
     */
    private fun showRetainDialog(retain: EstimateRetain?) = when {
        retain == null -> false
        retainDialogShown -> false
        currentFragment?.fragmentManager == null -> false
        retain.expire == null -> false
        retain.expire!!.toLong() - System.currentTimeMillis() / 1000 <= 0 -> false
        else -> {
            val dialog = EstimateCardRetainDialog().apply {
                setData(retain) {
                    when {
                        it -> sendOrder()
                        else -> backToRoot()
                    }
                }
                setCancelable(false)
            }
            dialog.show(currentFragment!!.fragmentManager!!, "EstimateRetainDialog")
            retainDialogShown = true
            LorreTroOmegaHelper.trackEvent("kf_bubble_discount_expired_popup_sw")
            true
        }
    }

    /**
     * Needs every text field non-blank, a book tab and a fragment manager. It has no shown-once
     * flag, so it can appear on each back press that reaches it. The book action selects the BOOK
     * tab and sets tabGuideShown for the next report.
     */
    private fun showGuideDialog(guideInfo: EstimateGuideInfo?) = when {
        guideInfo == null -> false
        guideInfo.title.isNullOrBlank() -> false
        guideInfo.normalPriceText.isNullOrBlank() -> false
        guideInfo.discountPrice.isNullOrBlank() -> false
        guideInfo.bookText.isNullOrBlank() -> false
        !hasBookTab -> false
        currentFragment?.fragmentManager == null -> false
        else -> {
            val dialog = EstimateGuideDialog().apply {
                setData(guideInfo) {
                    when {
                        it -> {
                            publishEvent("event_menu_tab_select", EstimateModel.EstimateTab.BOOK)
                            tabGuideShown = true
                        }
                        else -> backToRoot()
                    }
                }
                setCancelable(true)
            }
            dialog.show(currentFragment!!.fragmentManager!!, "EstimateGuideDialog")
            true
        }
    }

    /**
     * Always sends status and depart time; id, trace id and guide type are added only when
     * non-blank.
     */
    private fun trackBubbleStatus(errno: Int, estimateId: String?, estimateTraceId: String?, leadBubbleType: String?) {
        val params = hashMapOf<String, Any?>(
            "bubble_status" to errno,
            "bubble_tab" to formStore.departTime
        )
        if (!estimateId.isNullOrBlank()) params["estimate_id"] = estimateId
        if (!estimateTraceId.isNullOrBlank()) params["estimate_trace_id"] = estimateTraceId
        if (!leadBubbleType.isNullOrBlank()) params["leadbubble_type"] = leadBubbleType
        LorreTroOmegaHelper.trackEventWithParams("kf_bubble_bubbleCard_sw", params)
    }

    /**
     * Reports the call-now click with the concatenated guide trace from buildGuideTrace; unlike
     * trackEstimateResult it does not reset the guide flags.
     */
    private fun trackCallNow(tab: String, forceGuide: EstimateModel.ForceGuide?) {
        val hasValidConfig = ForceGuideManager.isGuideAvailable()
        val trace = buildGuideTrace(guideBubbleShown, tabGuideShown, hasValidConfig, forceGuide != null)
        val params = mutableMapOf<String, Any?>("bubble_tab" to tab)
        estimateDataRecord?.getSelectedItem()?.let { item ->
            params["estimate_trace_id"] = item.estimateTraceId
            params["estimate_id"] = item.estimateId
        }
        if (trace.isNotBlank()) {
            params["leadbubble_type"] = trace
        }
        LorreTroOmegaHelper.trackEventWithParams("kf_bubble_callNow_ck", params)
    }

    /**
     * Returns the code of the first true flag in priority 1, 2, 4, 5. For example, bubble shown
     * plus valid config gives "1", not "14".
     */
    private fun guideTraceCode(guideBubbleShown: Boolean, tabGuideShown: Boolean, hasValidConfig: Boolean, forceGuideShown: Boolean): String {
        return when {
            guideBubbleShown -> "1"
            tabGuideShown -> "2"
            hasValidConfig -> "4"
            forceGuideShown -> "5"
            else -> ""
        }
    }

    /**
     * Snapshot of a rendered item and the addresses it was priced for, used only to detect a fee
     * drop between renders.
     */
    class EstimateRecord {
        var startAddress: Address? = null
        var endAddress: Address? = null
        var estimateItem: EstimateItem? = null

        fun isIncomplete() = startAddress == null || endAddress == null || estimateItem == null
    }
}
