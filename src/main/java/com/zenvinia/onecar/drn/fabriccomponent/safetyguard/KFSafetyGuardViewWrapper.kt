/*
 * Adapts a SafetyGuardView to the host app by supplying its scene parameters through
 * ISceneParameters, handling its scene events and refreshing its dashboard. Construction registers
 * four listeners: a push-message receiver, two publisher topics and a login listener. onRelease
 * removes those same four. setOrUpdateParams parses JSON into params and the derived
 * shareOrderInfo, which the getters and event handlers read, using defaults while params is null.
 * panelShowing is set by the panel show and dismiss callbacks, and it gates every refresh so the
 * dashboard refreshes only while its panel is open.
 */
package com.zenvinia.onecar.drn.fabriccomponent.safetyguard

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.util.Utils
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.didichuxing.omega.tracker.AutoTracker
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.onecar.lorretro.component.drivercard.ShareManager
import com.zenvinia.onecar.lorretro.component.drivercard.model.ShareOrderInfo
import com.zenvinia.onecar.lorretro.component.safetyconvoy.SafeUpdateDialogManager
import com.zenvinia.onecar.lorretro.component.safetyconvoy.model.SafetyGuardMode
import com.zenvinia.onecar.lorretro.component.safetyconvoy.view.SafetyCommonDialog
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroPermissionUtil
import com.zenvinia.onecar.kit.TextKit
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.onecar.safety.SafetyJumper
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.MultiLocaleUtil
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.app.MainActivity
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.sidebar.hummer.utils.LogicUtil
import com.zenvinia.sdk.util.KFOmegaHelper
import com.zenvinia.travel.psnger.event.DiDiEventManager
import com.dalterio.sdk.safetyguard.api.ISceneParameters
import com.dalterio.sdk.safetyguard.api.SafetyEventListener
import com.dalterio.sdk.safetyguard.api.SafetyGuardView
import com.dalterio.sdk.safetyguard.model.PsgGuardModeInfo

class KFSafetyGuardViewWrapper(
    private val safetyGuardView: SafetyGuardView
) : ISceneParameters {

    /**
     * The message payload is ignored. Any common push message only triggers a dashboard refresh,
     * and only while the panel is open.
     */
    private val commonMessageReceiver: DiDiEventManager.DiDiEventReceiver<Any?> =
        DiDiEventManager.DiDiEventReceiver { _, _ -> if (panelShowing) safetyGuardView.refreshDashBoard() }

    private val endSafetyListener: BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> =
        object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>{
            override fun onEvent(key: String?, p1: BaseEventPublisher.NullEvent?) {
                // When Utils.isFastDoubleClick() reports true the event is dropped. Otherwise it
                // is forwarded to the view as a click with a null view argument.
                if (Utils.isFastDoubleClick()) return
                safetyGuardView.onClick(null)
            }
        }

    private val onServiceListener: BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> =
        object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>{
            override fun onEvent(key: String?, p1: BaseEventPublisher.NullEvent?) {
                if (panelShowing) {
                    safetyGuardView.refreshDashBoard()
                }
            }
        }

    private val loginListener: LoginListeners.LoginListener = object : LoginListeners.LoginListener{
        override fun onSuccess(activity: Activity?, loginFrom: String?) {
            if (panelShowing) {
                safetyGuardView.refreshDashBoard()
            }
        }

        override fun onCancel() {
        }

    }

    /**
     * Stays null until the first JSON that parses to a non-null object. Until then every getter
     * and handler falls back to its default, for example product id 430.
     */
    private var params: KFSafetyGuardViewParams? = null

    /**
     * shareOrderInfo 保存通用share字段
     */
    private var shareOrderInfo: ShareOrderInfo? = null

    /**
     * Written only by onSafetyPanelDialogShow and onSafetyPanelDialogDismiss. It is read by all
     * three refresh listeners.
     */
    private var panelShowing = false;

    init {
        DiDiEventManager.getIntance()
            .registerEventReceiver("event_push_common_message", commonMessageReceiver)
        BaseEventPublisher.getPublisher().subscribe("EVENT_END_SAFETY", endSafetyListener)
        BaseEventPublisher.getPublisher().subscribe("event_onservice_passenger_onservice", onServiceListener)
        OneLoginFacade.getFunction().addLoginListener(loginListener)
        // This context is captured once. Every scene-event handler below uses it for login,
        // sharing, alarm, dialogs and permission checks.
        val context = safetyGuardView.context
        safetyGuardView.setParametersCallback(this)
        safetyGuardView.setSceneEventListener(object : SafetyEventListener() {
            override fun onOpenWebView(url: String?, id: String?, isThird: Boolean) {
                // The id may carry an index after a ":&:" separator. "abc:&:3" gives savedId "abc"
                // and index 3. "abc:&:x" gives savedId "abc" and index 0. "abc:&:" loses its
                // trailing empty part, so it stays one part, keeps the whole id as savedId and
                // gets index 0.
                val idParts = id?.split(Regex("(:&:)"))?.dropLastWhile { it.isEmpty() }?.toTypedArray();
                var savedId: String? = id;
                var index: Int = 0
                if (idParts != null && idParts.size == 2) {
                    savedId = idParts[0];
                    index = try {
                        idParts[1].toInt()
                    } catch (e: NumberFormatException) {
                        0
                    }
                }
                // Ids containing "passenger_drunk" open the drunk-driving page. Other urls go to
                // the generic web page, with the isThird flag passed only for non-HHSaas params.
                if (!TextKit.isEmpty(savedId) && savedId?.contains("passenger_drunk") == true) {
                    LogicUtils.openDrunkWebPage(context, url)
                } else {
                    if (params?.isHHSaas() == true) {
                        LogicUtil.openWebPage(url)
                    } else {
                        LogicUtil.openWebPage(url, isThird)
                    }
                }
                // The tracked item_name is the raw id, separator and index included, not savedId.
                val omegaParams: HashMap<String, Any?> = hashMapOf("item_name" to id)
                omegaParams["item_index"] = index
                LorreTroOmegaHelper.trackEvent("kf_secur_item_ck", omegaParams)
                val title = if (isThird) "安全盾" else id
                // Third-party links are reported with type 2 and the fixed title. Others are
                // reported with type 1 and the id as title. The product id falls back to 430 when
                // params or its product id is null.
                KFOmegaHelper.trackSafetyLink(url, title, if (isThird) 2 else 1, params?.getProductId() ?: 430);
            }

            override fun onOpenUpdateDialog() {
                // The status defaults to the STATUS_PAID value when params or dsgOrderStatus is
                // null. The same default is used in onShareClick and getOrderStatus.
                val orderStatus = params?.dsgOrderStatus ?: ISceneParameters.OrderStatus.STATUS_PAID.value()
                (context as? FragmentActivity)?.let {
                    SafeUpdateDialogManager.getInstance()
                        .showSafeUpdateDialog(
                            it, orderStatus
                        )
                }
            }

            override fun onShareClick(
                oid: String?,
                riskType: Int,
                isFromShield: Boolean
            ) {
                LorreTroOmegaHelper.trackEvent("kf_secur_share_ck", "riskType", riskType)
                // The click is tracked before this check. A logged-out user is sent to login and
                // nothing is shared.
                if (!OneLoginFacade.getStore().isLoginNow) {
                    CoreLoginFacade.startLogin(context)
                    return
                }
                val orderStatus = params?.dsgOrderStatus ?: ISceneParameters.OrderStatus.STATUS_PAID.value()
                // Both branches share identically and differ only in the source tag: "shield" or
                // "dashboard".
                if (isFromShield) {
                    ShareManager.toShare(context, true, true, orderStatus, "shield", shareOrderInfo)
                } else {
                    ShareManager.toShare(context, true, true, orderStatus, "dashboard", shareOrderInfo)
                }
                checkLocationPermission(context)
            }

            override fun onAlarmClick(riskType: Int) {
                LorreTroOmegaHelper.trackEvent("kf_secur_110_ck", "riskType", riskType)
                // A true result from the interceptor cancels the alarm jump. The click is still
                // tracked.
                if (UserStateService.checkUserStateInterceptor(context)) {
                    return
                }
                // Uses the same geBid-or-430 product id that getProductId reports.
                SafetyJumper.goToAlarm(context, riskType, params?.orderId, params?.geBid() ?:  430)
                checkLocationPermission(context)
            }

            override fun onSafetyPanelDialogShow(riskType: Int) {
                LorreTroOmegaHelper.trackEvent("kf_pas_secur_card_sw", "riskType", riskType)
                panelShowing = true
            }

            override fun isAllowClick(): Boolean {
                // This is the inverse of the same interceptor check that onAlarmClick uses, so the
                // view blocks clicks in exactly the states where the alarm would abort.
                return !UserStateService.checkUserStateInterceptor(context)
            }

            override fun isAllowRequest(): Boolean {
                // Requests are allowed only when the user state is at least PartialAuthorized.
                return UserStateService.state >= UserStateService.UserState.PartialAuthorized
            }

            override fun onPsgGuardButtonReport(
                riskType: Int,
                mainButton: PsgGuardModeInfo.TopBoard.Button?
            ) {
                if (mainButton != null) {
                    LorreTroOmegaHelper.trackEvent(
                        "kf_save_guard_mainbt_ck", hashMapOf(
                            "riskType" to riskType,
                            "bt_txt" to mainButton.text,
                            "type" to mainButton.type,
                            "reportKey" to mainButton.reportKey,
                            "reportValue" to mainButton.reportValue
                        )
                    )
                }
            }

            override fun onSafetyPanelDialogDismiss() {
                panelShowing = false;
            }

            override fun onShieldViewClick() {
                // Position is "banner" only when transShieldStyle() returns 0. A null params
                // compares unequal to 0, so it reports "map".
                LorreTroOmegaHelper.trackEventWithShareOrderInfo("kf_sec_ck", mapOf("position" to if (params?.transShieldStyle() == 0) "banner" else "map"), shareOrderInfo);
            }

            override fun onPsgGuardContentCardClick(safeFunction: PsgGuardModeInfo.SafeFunction?) {
                if (safeFunction != null) {
                    LorreTroOmegaHelper.trackEvent(
                        "kf_save_guard_function_card_ck",
                        hashMapOf(
                            "title" to safeFunction.title,
                            "bt_txt" to safeFunction.buttonText
                        )
                    )
                }
            }
        })
        AutoTracker.setClickEvent(safetyGuardView, "kf_sec_ck", null)
    }

    /**
     * Undoes exactly the four registrations made in init. Skipping it leaves those listeners
     * attached, each still holding this wrapper and its view.
     */
    fun onRelease() {
        DiDiEventManager.getIntance()
            .unregisterEventReceiver(
                "event_push_common_message",
                commonMessageReceiver
            )
        BaseEventPublisher.getPublisher().unsubscribe("EVENT_END_SAFETY", endSafetyListener)
        BaseEventPublisher.getPublisher().unsubscribe("event_onservice_passenger_onservice", onServiceListener)
        OneLoginFacade.getFunction().removeLoginListener(loginListener)
    }

    /**
     * Null or empty JSON does nothing, not even a refresh. If parsing yields null, the previous
     * params and shareOrderInfo are kept, but the view is still refreshed.
     */
    fun setOrUpdateParams(jsonParams: String?) {
        if (jsonParams.isNotNullOrEmpty()) {
            val newParams = GsonUtil.fromJson<KFSafetyGuardViewParams>(
                jsonParams,
                KFSafetyGuardViewParams::class.java
            )
            if (newParams != null) {
                this.params = newParams
                // shareOrderInfo is rebuilt together with params, so share and tracking calls
                // always use the fields of the latest parsed params.
                this.shareOrderInfo = newParams.genShareOrderInfo();
            }
            safetyGuardView.refresh()
        }
    }

    // SG参数回调代理 Begin
    override fun getAppId(): String {
        return KFConst.APP_ID.toString()
    }

    override fun getProductId(): Int {
        return params?.geBid() ?: 430
    }

    override fun getScene(): Int {
        return 2
    }

    override fun getOrderId(): String {
        return params?.orderId ?: ""
    }

    override fun getOrderStatus(): ISceneParameters.OrderStatus {
        // The raw status value, or the STATUS_PAID value by default, is converted to the enum
        // through trans.
        return ISceneParameters.OrderStatus.STATUS_ORDER_PRE.trans(
            params?.dsgOrderStatus ?: ISceneParameters.OrderStatus.STATUS_PAID.value()
        )
    }

    override fun getTrafficId(): String {
        return ""
    }

    override fun getLanguage(): String {
        return MultiLocaleUtil.getCurrentLocale()
    }

    override fun getCityId(): Int {
        // The city is resolved in order: the last located address, then the params city, then
        // LocationController's current city. A result of -1 from whichever source was chosen falls
        // through to the reverse-geocoding cache. For example, with no last address and a params
        // city of 12 the result is 12; with a params city of -1 the cached city id is returned.
        val addr = LocationController.getInstance().lastAddress
        val cityId = if (addr != null) {
            addr.cityId
        } else if (params?.getCityId() != null) {
            params?.getCityId() ?: -1
        } else {
            LocationController.getCurrentCityId(safetyGuardView.context)
        }
        return if (cityId == -1) {
            ReverseLocationStore.getsInstance()
                .getCachedCityId(safetyGuardView.context)
        } else {
            cityId
        }

    }

    override fun getToken(): String {
        // A null token or uid becomes an empty string, matching the non-null return type.
        return CoreLoginFacade.getToken() ?: ""
    }

    override fun getUid(): String {
        return CoreLoginFacade.getUid() ?: ""
    }
    // SG参数回调代理 End
    private fun checkLocationPermission(context: Context) {
        // The second argument is the context only when it is a MainActivity, and null otherwise.
        LorreTroPermissionUtil.checkLocPermission(context, (context as? MainActivity))
    }

    fun showSafetyDialog(safetyGuardMode: SafetyGuardMode) {
        // A mode without a dialog shows nothing.
        val dialog = safetyGuardMode.dialog ?: return;
        val context = safetyGuardView.context;
        try {
            val dialogFragment = SafetyCommonDialog.createDialog(context, dialog);
            if (dialogFragment != null && context is FragmentActivity) {
                val fm: FragmentManager = context.supportFragmentManager;
                // The tag lookup stops a second copy from being shown while one is already added.
                // showNow commits synchronously, so a repeated call sees the fragment at once. Any
                // exception during creation or display is swallowed, and then no dialog is shown.
                val existing = fm.findFragmentByTag("safety_common_dialog")
                if (existing == null || !existing.isAdded) {
                    dialogFragment.showNow(fm, "safety_common_dialog");
                }
            }
        } catch (ignore: Exception) {
        }
    }
}
