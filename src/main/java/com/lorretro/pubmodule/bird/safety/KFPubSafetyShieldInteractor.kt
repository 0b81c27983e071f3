/*
 * Drives the safety-shield panel item around the presenter's SafetyConvoyView. When the view
 * appears, it registers itself as the view's scene-parameter source and convoy listener, then
 * answers the view's callbacks by opening alarms, web pages or the share flow. Order data comes
 * from the parent listener's SafetyConfig, and user data comes from the login, location and locale
 * stores. The appear, dialog and login callbacks share panelShowing and businessId, which decide
 * when the board and shield are redrawn.
 */
package com.lorretro.pubmodule.bird.safety

import android.app.Activity
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.one.login.CoreLoginFacade
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.didichuxing.publicservice.resourcecontrol.utils.URLBuilder
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore
import com.zenvinia.sdk.util.KFOmegaHelper
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId
import com.lorretro.pubmodule.bird.safety.util.SafeOrderStatus
import com.lorretro.pubmodule.bird.safety.util.SafetyConfig
import com.lorretro.pubmodule.bird.safety.util.SafetyJumper
import com.lorretro.pubmodule.bird.safety.view.ISafetyConvoyView
import com.lorretro.pubmodule.bird.safety.view.SafetyConvoyView
import com.lorretro.pubmodule.bird.share.KFPubShareListener
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.panel.PanelItemPositionState
import com.lorretro.pubmodule.utils.getContext
import com.dalterio.sdk.safetyguard.api.ISceneParameters

class KFPubSafetyShieldInteractor(listener: KFPubSafetyShieldListener? = null,
                                  presenter: KFSFCSafetyShieldPresentable? = null,
                                  dependency: KFPubSafetyShieldDependency? = null
) : QUInteractor<KFSFCSafetyShieldPresentable, KFSFCSafetyShieldRoutable,
    KFPubSafetyShieldListener, KFPubSafetyShieldDependency>(
    listener, presenter, dependency
), KFSFCSafetyShieldInteractable, QUListener,
    KFSFCSafetyShieldPresentableListener, ISceneParameters,
    KFPubShareListener
{

    private var panelShowing = false
    private var panelItemModel: PanelItemModel? =null
    private var businessId: Int? = null
    // Fixed at construction. It is true only when the parent's page id ranks above WaitRsp; a
    // missing listener or page id counts as None.
    private val isPageAfterWaitRsp = (listener?.getPageId() ?: KFPubPageId.None).value > KFPubPageId.WaitRsp.value

    // Registers this interactor as the presenter's listener, so presenter events come back here.
    init {
        presenter?.listener = this
    }

    // Creates the panel model once and reuses it, but sets businessId again on every call, with
    // 430 as the fallback when there is no config. After this call businessId is non-null, which
    // lets viewDidAppear refresh the shield on pages past WaitRsp.
    override fun achieveItemModel(): PanelItemModel? {
        if (panelItemModel == null) {
            panelItemModel = PanelItemModel(
                "KFSFCSafety", PanelItemPositionState.SuspendLeft, presentable?.safetyView
            ).apply {
                // -2 is WRAP_CONTENT for both width and height.
                layoutParams = FrameLayout.LayoutParams(-2, -2)
            }
        }
        businessId = listener?.getSageConfig()?.businessId ?: 430
        if (isPageAfterWaitRsp) {
            safetyView?.refreshShield()
        }
        return panelItemModel
    }

    // Uses risk type 0 here, whereas convoy alarm clicks pass the view's own risk type.
    override fun birdCallWithUrl(scheme: String, context: QUContext?) {
        SafetyJumper.goToAlarm(getContext(), 0, listener?.getSageConfig())
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        // Paired with the removal in willResignActive, so the login listener is registered only
        // while the interactor is active.
        OneLoginFacade.getFunction().addLoginListener(loginListener)
    }

    override fun getAppId(): String = KFConst.APP_ID.toString()

    override fun getCityId(): Int {
        return ReverseLocationStore.getsInstance().getCachedCityId(getContext())
    }

    override fun getLanguage(): String {
        return MultiLocaleStore.getInstance().getLocaleCode()
    }

    // Returns an empty string, not null, when the listener or config is absent.
    override fun getOrderId(): String = listener?.getSageConfig()?.oid ?: ""

    // SafeOrderStatus derives this from the page id and config. The same value also feeds the
    // orderStatus query parameter in onOpenWebView.
    override fun getOrderStatus(): ISceneParameters.OrderStatus
            = SafeOrderStatus.getOrderStatusByPage(
        listener?.getPageId(),
        listener?.getSageConfig(),
    )

    override fun getProductId(): Int {
        return listener?.getSageConfig()?.businessId ?: 430
    }

    override val safetyView: SafetyConvoyView?
        get() = presentable?.safetyView

    override fun getSageConfig(): SafetyConfig? {
        return listener?.getSageConfig()
    }

    override fun getScene(): Int = 2

    override fun getToken(): String {
        return CoreLoginFacade.getToken().orEmpty()
    }

    override fun getTrafficId(): String {
        return listener?.getSageConfig()?.trafficId ?: ""
    }

    override fun getUid(): String {
        return OneLoginFacade.getStore().getUid()
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
        // Set again on every appear, so the view reads its scene parameters from this interactor.
        safetyView?.setSceneParametersCallBack(this)
        safetyView?.setListener(convoyListener)
        if (panelShowing) {
            safetyView?.refreshBoard()
        }
        // Put another way: refresh unless the page is past WaitRsp and achieveItemModel has not
        // yet set businessId.
        if ((isPageAfterWaitRsp && businessId != null) ||
            !isPageAfterWaitRsp) {
            safetyView?.refreshShield()
        }
    }

    override fun willResignActive() {
        super.willResignActive()
        OneLoginFacade.getFunction().removeLoginListener(loginListener)
    }

    companion object {

        const val PUB_BIRD_SCHEME_ALARM = "kfhxztravel://sfc/bird/safety_shield/open_alarm"
    }

    // After a successful login, for example one started by onShareClick, redraws the shield, and
    // also the board if the dialog is open.
    private val loginListener = object : LoginListeners.LoginListener {
        override fun onCancel() {
        }

        override fun onSuccess(activity: Activity, value: String) {
            if (panelShowing) {
                safetyView?.refreshBoard()
            }
            safetyView?.refreshShield()
        }
    }

    private val convoyListener = object : ISafetyConvoyView.SafetyConvoyListener {

        override fun beforeShowDialog() {
        }

        // Returns early when the user-state interceptor reports true.
        override fun onAlarmClick(riskType: Int) {
            if (UserStateService.checkUserStateInterceptor(getContext())) {
                return
            }
            SafetyJumper.goToAlarm(getContext(), riskType, listener?.getSageConfig())
        }

        override fun onBubbleExpanded() {

        }

        // Works with onShowDialog to track whether the dialog is open, so that appear and login
        // can redraw the board.
        override fun onDismissDialog() {
            this@KFPubSafetyShieldInteractor.panelShowing = false
        }

        override fun onOpenUpdateDialog() {
        }

        override fun onOpenWebView(url: String, id: String, isThird: Boolean) {
            // Adds order status, order id, business id and traffic id as query parameters. The
            // product parameter comes from businessId, which stays null until achieveItemModel
            // runs.
            val processedUrl = URLBuilder(url).apply {
                append("orderStatus", this@KFPubSafetyShieldInteractor.getOrderStatus().value().toString())
                append("oid", this@KFPubSafetyShieldInteractor.getOrderId())
                append("product", businessId?.toString())
                append("kf_traffic_id", listener?.getSageConfig()?.trafficId)
            }.newUrl()
            ConstantKit.openWebPage(getContext(), processedUrl, false, false)
            // Third-party links are tracked with a fixed label and type 2; other links are tracked
            // with their id and type 1. The business id falls back to 430.
            KFOmegaHelper.trackSafetyLink(url, if (isThird) "安全盾" else id, if (isThird) 2 else 1, businessId ?: 430)
        }

        override fun onShareClick(oid: String, isFromShield: Boolean) {
            // When the user is not logged in, only login is started, and this tap sends no share
            // request.
            if (!OneLoginFacade.getStore().isLoginNow()) {
                CoreLoginFacade.startLogin(getContext())
            } else {
                // The page id falls back to the value of None when the listener or page id is
                // missing.
                val params = bundleOf(
                    "bundle_key_share_source" to if (isFromShield) "shield" else "dashboard",
                    "bundle_key_page_id" to (listener?.getPageId()?.value ?: KFPubPageId.None.value)
                )
                val context = QUContext.contextWithParameters(params)
                birdCall("kfhxztravel://sfc/bird/share_journey/open_share", context)
            }
        }

        override fun onShowDialog() {
            this@KFPubSafetyShieldInteractor.panelShowing = true
        }
    }
}
