/*
 * Wraps the safety guard SDK view so callers reach it only through ISafetyConvoyView. When built,
 * it logs an exposure event and installs one SafetyEventListener. That listener lets the user's
 * state decide whether clicks and requests are allowed, and passes SDK events on to the
 * SafetyConvoyListener given later through setListener. The other overrides just call the SDK
 * view's own methods, and view returns this instance so callers can embed it.
 */
package com.lorretro.sfcar.business.common.safety.view

import android.content.Context
import android.view.View
import com.didi.travel.sdk.core.DTOrderStore
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.dalterio.sdk.safetyguard.api.ISceneParameters
import com.dalterio.sdk.safetyguard.api.SafetyEventListener
import com.dalterio.sdk.safetyguard.api.SafetyGuardView
import com.dalterio.sdk.safetyguard.model.PsgGuardModeInfo

class SafetyConvoyView(context: Context, private val styleType: Int) : SafetyGuardView(context, styleType), ISafetyConvoyView {
    /**
     * Stays null until setListener is called. Events that arrive before then are dropped through
     * the safe calls.
     */
    private var listener: ISafetyConvoyView.SafetyConvoyListener? = null

    init {
        // styleType 0 is logged as banner. Any other value is logged as map, and the click event
        // below uses the same rule.
        OmegaUtils.trackEvent("kf_sec_sw", "position", if (styleType == 0) "banner" else "map")
        setSceneEventListener(object : SafetyEventListener() {
            override fun isAllowClick(): Boolean {
                // Clicks are allowed only when the user-state interceptor does not step in.
                return !UserStateService.checkUserStateInterceptor(context)
            }

            override fun isAllowRequest(): Boolean {
                // Enum compareTo follows declaration order, so requests are allowed for
                // PartialAuthorized and every state declared after it.
                return UserStateService.state
                    .compareTo(UserStateService.UserState.PartialAuthorized) >= 0
            }

            override fun onOpenWebView(url: String?, s: String, isThird: Boolean) {
                // A null url is passed on as an empty string, because the listener takes a
                // non-null value.
                listener?.onOpenWebView(url.orEmpty(), s, isThird)
            }

            override fun onShieldViewClick() {
                // The listener hears about the dialog before the click event is tracked.
                listener?.beforeShowDialog()
                OmegaUtils.trackEvent("kf_sec_ck", "position", if (styleType == 0) "banner" else "map")
            }

            override fun onAlarmClick(riskType: Int) {
                listener?.onAlarmClick(riskType)
            }

            override fun onSafetyPanelDialogShow(riskType: Int) {
                // riskType is not passed on. The listener only learns that the dialog is showing.
                listener?.onShowDialog()
            }

            override fun onSafetyPanelDialogDismiss() {
                listener?.onDismissDialog()
            }

            override fun onShareClick(orderId: String?, riskType: Int, isGuardShare: Boolean) {
                // The orderId from the SDK is ignored. The id sent on comes from
                // DTOrderStore.getUniqueId().
                listener?.onShareClick(DTOrderStore.getUniqueId(), isGuardShare)
            }

            override fun onOpenUpdateDialog() {
                listener?.onOpenUpdateDialog()
            }

            override fun onBubbleExpanded() {
                listener?.onBubbleExpanded()
            }

            // This callback has no effect here.
            override fun onPsgGuardContentCardClick(cardInfo: PsgGuardModeInfo.SafeFunction?) {

            }

            override fun onPsgGuardButtonReport(
                riskType: Int,
                button: PsgGuardModeInfo.TopBoard.Button?
            ) {
                //ignore
            }
        })
    }

    override fun setSceneParametersCallBack(callBack: ISceneParameters) {
        setParametersCallback(callBack)
    }

    override fun setListener(listener: ISafetyConvoyView.SafetyConvoyListener) {
        this.listener = listener
    }

    override fun refreshBoard() {
        refreshDashBoard()
    }

    override fun refreshShield() {
        refresh()
    }

    override fun dismissConvoyWindow() {
        dismissWindow()
    }

    override fun onSafetyClick() {
        // The SDK view's onClick is called with a null view.
        onClick(null)
    }

    /**
     * Returns this same instance, so callers can add it to a layout directly.
     */
    override val view: View
        get() = this
}
