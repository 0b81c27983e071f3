/*
 * Drives the safety shield widget. It feeds scene parameters (order, product, user, city, token
 * and locale) to the convoy view, and it answers the view's callbacks by opening share, alarm or
 * web pages. hasOrder is fixed at construction from the listener's pageId. didBecomeActive and
 * willResignActive add and then remove a login listener, and viewDidAppear attaches the view
 * callbacks. achieveItemModel builds the panel item and records businessId. While an order exists,
 * businessId must be present before the shield refreshes. dialogShowing, set by the convoy
 * callbacks, decides whether the board is refreshed as well.
 */
package com.lorretro.sfcar.business.common.safety

import android.app.Activity
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.one.login.CoreLoginFacade
import com.didi.travel.sdk.core.DTOrderStore
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore
import com.zenvinia.sdk.util.KFOmegaHelper
import com.lorretro.sfcar.business.common.safety.util.SafeOrderStatus
import com.lorretro.sfcar.business.common.safety.util.SafetyJumper
import com.lorretro.sfcar.business.common.safety.view.ISafetyConvoyView
import com.lorretro.sfcar.business.common.safety.view.SafetyConvoyView
import com.lorretro.sfcar.business.const_.KFSFCPageId
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFUrlBuilder
import com.lorretro.sfcar.common.util.context
import com.dalterio.sdk.safetyguard.api.ISceneParameters

class KFSFCSafetyShieldInteractor(listener: KFSFCSafetyShieldListener? = null,
                                  presenter: KFSFCSafetyShieldPresentable? = null,
                                  dependency: KFSFCSafetyShieldDependency? = null):
    QUInteractor<KFSFCSafetyShieldPresentable, KFSFCSafetyShieldRoutable, KFSFCSafetyShieldListener, KFSFCSafetyShieldDependency>(listener = listener, presentable = presenter, dependency = dependency),
    KFSFCSafetyShieldInteractable, QUListener, KFSFCSafetyShieldPresentableListener, ISceneParameters {


    /**
     * Built by achieveItemModel on its first call and reused afterwards, so the panel keeps
     * getting the same item.
     */
    private var panelItemModel: PanelItemModel? = null
    /**
     * Read from the current passenger order detail in achieveItemModel. It stays null until that
     * method runs, or when no detail exists.
     */
    private var businessId: Int? = null
    /**
     * Toggled by the convoy listener when the dialog opens or closes. Appear and login events
     * refresh the board only while this is true.
     */
    private var dialogShowing = false
    override fun getScene(): Int = 2

    private val hasOrder : Boolean
    /**
     * An order counts as present only for pages whose value is above WaitRsp. A missing listener
     * or pageId falls back to None. The value is computed once, here.
     */
    init {
        val pageId = listener?.pageId ?: KFSFCPageId.None
        hasOrder = pageId.value > KFSFCPageId.WaitRsp.value

        // Registers this interactor as the presenter's listener; the presenter only stores it.
        presenter?.listener = this
    }

    override val safetyView: SafetyConvoyView?
        get() = presentable?.safetyView

    override fun didBecomeActive() {
        super.didBecomeActive()
        // Paired with the removal in willResignActive, so the listener is attached only while the
        // interactor is active.
        OneLoginFacade.getFunction().addLoginListener(loginListener)
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
        // The callbacks are set again on each appearance. The presenter returns its cached view,
        // so they land on the same instance.
        safetyView?.setSceneParametersCallBack(this)
        safetyView?.setListener(convoyListener)
        if (dialogShowing) {
            safetyView?.refreshBoard()
        }
        // Refreshes when there is no order, or when there is an order and achieveItemModel has
        // already found its businessId. For example, with an order and businessId still null, the
        // refresh waits for achieveItemModel.
        if((hasOrder && businessId != null) || !hasOrder){
            safetyView?.refreshShield()
        }
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun willResignActive() {
        super.willResignActive()
        OneLoginFacade.getFunction().removeLoginListener(loginListener)
    }

    override fun birdCallWithUrl(url: String, data: QUContext?) {
        // Every incoming bird call opens the alarm page, whatever its url.
        SafetyJumper.goToAlarm(context)
    }

    override fun getOrderStatus(): ISceneParameters.OrderStatus {
        return SafeOrderStatus.getOrderStatusByPage(listener?.pageId)
    }

    override fun getOrderId(): String {
        // Empty when there is no order, so pages without an order pass no order id to the view.
        return if (hasOrder) DTOrderStore.getUniqueId() else ""
    }

    override fun getProductId(): Int {
        // Without an order the product id is 430. With an order it is that order's businessId, or
        // 430 when the detail or the id is missing.
        if (!hasOrder) {
            return 430
        }
        return KFSFCOrderService.currentPsgDetailModel(orderId)?.data?.orderInfo?.businessId ?: 430
    }

    override fun getUid(): String {
        return OneLoginFacade.getStore().getUid()
    }

    override fun getCityId(): Int {
        return ReverseLocationStore.getsInstance().getCachedCityId(context)
    }

    override fun getToken(): String {
        return CoreLoginFacade.getToken() ?: ""
    }

    override fun getAppId(): String {
        return KFConst.APP_ID.toString()
    }

    override fun getLanguage(): String {
        return MultiLocaleStore.getInstance().localeCode
    }

    override fun getTrafficId(): String {
        return "king_flower_sfc"
    }

    override fun achieveItemModel(): PanelItemModel? {
        if (panelItemModel == null) {
            // Created once, positioned at SuspendLeft, with the safety view as its content.
            val itemView = PanelItemModel("KFSFCSafety", PanelItemPositionState.SuspendLeft, safetyView)
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            itemView.layoutParams = lp
            panelItemModel = itemView
        }
        // Re-read on every call, even after the item exists. A businessId that appears later
        // therefore enables the refreshes here and in viewDidAppear.
        businessId = KFSFCOrderService.currentPsgDetailModel(orderId)?.data?.orderInfo?.businessId
        if (hasOrder && businessId !== null) {
            safetyView?.refreshShield()
        }
        return panelItemModel
    }

    /**
     * After a successful login the shield is refreshed, and the board too if its dialog is open.
     */
    private val loginListener = object : LoginListeners.LoginListener {
        override fun onSuccess(activity: Activity, fromName: String?) {
            if (dialogShowing) {
                safetyView?.refreshBoard()
            }
            safetyView?.refreshShield()
        }

        override fun onCancel() {
        }

    }
    /**
     * Handles the convoy view callbacks. The empty overrides are events this interactor ignores.
     */
    private val convoyListener = object : ISafetyConvoyView.SafetyConvoyListener {
        override fun onBubbleExpanded() {
        }

        override fun onShowDialog() {
            dialogShowing = true
        }

        override fun onDismissDialog() {
            dialogShowing = false
        }

        override fun onShareClick(oid: String, isFromShield: Boolean) {
            // A user who is not logged in is sent to login instead. The share only happens on a
            // later tap once logged in. The source tells shield taps from dashboard taps, and the
            // page id defaults to None's value.
            if (!OneLoginFacade.getStore().isLoginNow) {
                CoreLoginFacade.startLogin(context)
            } else {
                val shareData = bundleOf("bundle_key_share_source" to if (isFromShield) "shield" else "dashboard",
                    "bundle_key_page_id" to (listener?.pageId?.value ?: KFSFCPageId.None.value))
                val quContext = QUContext.contextWithParameters(shareData)
                // Opens sharing through a bird routing call, passing the bundle as context
                // parameters.
                birdCall("kfhxztravel://sfc/bird/share_journey/open_share", quContext)
            }
        }

        override fun beforeShowDialog() {
        }

        override fun onAlarmClick(type: Int) {
            // When the user-state interceptor returns true, the alarm jump is skipped.
            if (UserStateService.checkUserStateInterceptor(context)) {
                return
            }
            SafetyJumper.goToAlarm(context, type)
        }

        override fun onOpenUpdateDialog() {
        }

        override fun onOpenWebView(url: String, id: String, isButton: Boolean) {
            val builder = KFUrlBuilder(url)
            // Appends order status, order id and businessId to the target url; businessId may be
            // null here.
            builder.append("orderStatus", orderStatus.value().toString())
            builder.append("oid", orderId)
            builder.append("product", businessId?.toString())
            ConstantKit.openWebPage(context, builder.newUrl(), false, false)
            // Tracks the tap. Button taps report the fixed label with 2, and other taps report the
            // link id with 1. The product comes from the order found by curOrderId, not from
            // orderId, and defaults to 430.
            KFOmegaHelper.trackSafetyLink(url, (if (isButton) "安全盾" else id)?.toString(), if (isButton) 2 else 1, KFSFCOrderService.currentPsgDetailModel(KFSFCOrderService.curOrderId())?.data?.orderInfo?.businessId ?: 430)
        }

    }
}
