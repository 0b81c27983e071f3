/*
 * Registers the SDK scene listener at construction and logs one kf_sec_sw show event, while each
 * ISafetyConvoyView method delegates straight to a SafetyGuardView call. The listener arrives
 * later through setListener. Callbacks reach it under different names: alarm click goes to
 * onCountChanged, share click to onMessage, web view opening to onShare, panel dismiss to onStart,
 * shield click to onStop, panel show to onCancel and bubble expansion to onFinish. Web view
 * opening, panel dismiss and bubble expansion are relayed without tracking, and the button, card
 * and shield-data events are tracked only.
 */
package com.zenvinia.onecar.lorretro.component.safetyconvoy.view

import android.content.Context
import android.view.View
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.dalterio.sdk.safetyguard.api.ISceneParameters
import com.dalterio.sdk.safetyguard.api.SafetyEventListener
import com.dalterio.sdk.safetyguard.api.SafetyGuardView
import com.dalterio.sdk.safetyguard.model.PsgGuardModeInfo

/**
 * Adapts SafetyGuardView to ISafetyConvoyView. SDK scene events are relayed to a single listener
 * and tracked through LorreTroOmegaHelper.
 */
class SafetyConvoyView @JvmOverloads constructor(context: Context, styleType: Int) :
    SafetyGuardView(context, styleType),
    ISafetyConvoyView {

    /**
     * Kept as a property because the constructor parameter is not one; 0 tracks position banner,
     * any other value map.
     */
    val styleType: Int

    /**
     * Null until setListener runs; every callback uses a safe call, so earlier events are only
     * tracked.
     */
    private var listener: ISafetyConvoyView.SafetyConvoyListener? = null

    init {
        this.styleType = styleType
        setSceneEventListener(object : SafetyEventListener() {
            override fun onAlarmClick(alarmLevel: Int) {
                LorreTroOmegaHelper.trackEventWithParam("kf_secur_110_ck", "riskType", alarmLevel)
                listener?.onCountChanged(alarmLevel)
            }

            override fun onShareClick(content: String?, shareLevel: Int) {
                LorreTroOmegaHelper.trackEventWithParam("kf_secur_share_ck", "riskType", shareLevel)
                listener?.onMessage(content)
            }

            override fun onOpenWebView(content: String?, url: String, shareable: Boolean) {
                listener?.onShare(content, url, shareable)
            }

            // Nothing is tracked for a null button.
            override fun onPsgGuardButtonReport(type: Int, button: PsgGuardModeInfo.TopBoard.Button?) {
                if (button != null) {
                    LorreTroOmegaHelper.trackEventWithParams(
                        "kf_save_guard_mainbt_ck", mapOf(
                            "riskType" to type,
                            "bt_txt" to button.text,
                            "type" to button.type,
                            "reportKey" to button.reportKey,
                            "reportValue" to button.reportValue
                        )
                    )
                }
            }

            override fun onPsgGuardContentCardClick(item: PsgGuardModeInfo.SafeFunction?) {
                if (item != null) {
                    LorreTroOmegaHelper.trackEventWithParams(
                        "kf_save_guard_function_card_ck", mapOf(
                            "title" to item.title,
                            "bt_txt" to item.buttonText
                        )
                    )
                }
            }

            override fun onShieldDataUpdate(title: String?, text: String?) {
                // Without a title no event is sent; a null subtitle is still sent.
                title ?: return
                LorreTroOmegaHelper.trackEventWithParams("kf_save_guard_card_sw", mapOf("title" to title, "subtitle" to text))
            }

            override fun onSafetyPanelDialogDismiss() {
                listener?.onStart()
            }

            //盾牌被点击时触发
            override fun onShieldViewClick() {
                listener?.onStop()
                // Unlike the alarm and share handlers, this one uses the order-scoped tracking
                // call.
                LorreTroOmegaHelper.trackOrderEventWithParam("kf_sec_ck", "position",  if (styleType == 0) "banner" else "map")
            }

            override fun onSafetyPanelDialogShow(alarmLevel: Int) {
                LorreTroOmegaHelper.trackEventWithParam("kf_pas_secur_card_sw", "riskType", alarmLevel)
                listener?.onCancel()
            }

            override fun onBubbleExpanded() {
                listener?.onFinish()
            }
        })
        // Runs after the scene listener is registered, once per constructed view.
        LorreTroOmegaHelper.trackOrderEventWithParam("kf_sec_sw", "position",  if (styleType == 0) "banner" else "map")
    }

    override fun setSceneParametersCallBack(callBack: ISceneParameters) {
        setParametersCallback(callBack)
    }

    override fun setListener(listener: ISafetyConvoyView.SafetyConvoyListener) {
        this.listener = listener
    }

    /**
     * The view is its own SafetyGuardView, so callers get this instance.
     */
    override fun getView(): View {
        return this
    }

    override fun showConvoy() {
        refreshDashBoard()
    }

    override fun refreshConvoy() {
        // Triggers the view's own onClick with no source view.
        onClick(null)
    }

    override fun hideConvoy() {
        refresh()
    }
}
