/*
 * Wraps the SDK's SafetyGuardView so the rest of the app can use it through ISafetyConvoyView. The
 * constructor logs an exposure event and installs a SafetyEventListener that passes most SDK
 * callbacks on to a SafetyConvoyListener. That listener exists only after setListener is called,
 * and events raised before then are dropped. Clicks and network requests are gated by the user's
 * state. The remaining interface methods call the base view's own methods.
 */
package com.lorretro.pubmodule.bird.safety.view

import android.content.Context
import android.view.View
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.dalterio.sdk.safetyguard.api.ISceneParameters
import com.dalterio.sdk.safetyguard.api.SafetyEventListener
import com.dalterio.sdk.safetyguard.api.SafetyGuardView
import com.dalterio.sdk.safetyguard.model.PsgGuardModeInfo

class SafetyConvoyView(context: Context, private val styleType: Int) :
    SafetyGuardView(context, styleType), ISafetyConvoyView {
    /**
     * Null until setListener runs; every forwarding callback uses ?., so events that arrive
     * earlier are skipped without error.
     */
    private var listener: ISafetyConvoyView.SafetyConvoyListener? = null

    init {
        // styleType 0 is the banner style, anything else is the map style
        OmegaUtils.trackEvent(
            "kf_sec_sw",
            "position",
            if (styleType == 0) "banner" else "map"
        )
        setSceneEventListener(object : SafetyEventListener() {

            override fun onOpenWebView(url: String?, title: String, needLogin: Boolean) {
                listener?.onOpenWebView(url, title, needLogin)
            }


            // Left empty, so button reports are not passed on to the listener.
            override fun onPsgGuardButtonReport(
                riskType: Int,
                button: PsgGuardModeInfo.TopBoard.Button?
            ) {
            }

            override fun onOpenUpdateDialog() {
                listener?.onOpenUpdateDialog()
            }

            // showPosition is not passed on; the listener only learns that the panel appeared.
            override fun onSafetyPanelDialogShow(showPosition: Int) {
                listener?.onShowDialog()
            }

            override fun onSafetyPanelDialogDismiss() {
                listener?.onDismissDialog()
            }

            override fun onAlarmClick(riskType: Int) {
                listener?.onAlarmClick(riskType)
            }

            // riskType is dropped here; only oid and isCloseSafe reach the listener.
            override fun onShareClick(oid: String?, riskType: Int, isCloseSafe: Boolean) {
                listener?.onShareClick(oid, isCloseSafe)
            }

            // Left empty, so content card clicks are not passed on.
            override fun onPsgGuardContentCardClick(cardInfo: PsgGuardModeInfo.SafeFunction?) {
            }

            override fun onBubbleExpanded() {
                listener?.onBubbleExpanded()
            }

            /**
             * 透出卡片点击
             */
            override fun onShieldViewClick() {
                // The listener is notified before the click event is tracked.
                listener?.beforeShowDialog()
                // 打点
                OmegaUtils.trackEvent(
                    "kf_sec_ck",
                    "position",
                    if (styleType == 0) "banner" else "map"
                )
            }

            override fun isAllowClick(): Boolean {
                // A click is allowed only when the interceptor check returns false.
                return !UserStateService.checkUserStateInterceptor(context)
            }

            override fun isAllowRequest(): Boolean {
                // States are compared by their order, so any state ranked at or above
                // PartialAuthorized may request.
                return UserStateService.state >= UserStateService.UserState.PartialAuthorized
            }
        })
    }

    override fun setListener(listener: ISafetyConvoyView.SafetyConvoyListener) {
        this.listener = listener
    }

    override fun setSceneParametersCallBack(callBack: ISceneParameters) {
        setParametersCallback(callBack)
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

    /**
     * Returns this object, because the class is itself the SafetyGuardView.
     */
    override fun getView(): View {
        return this
    }

    /**
     * Triggers the base view's click handling with a null view argument.
     */
    override fun onSafetyClick() {
        onClick(null)
    }
}
