/*
 * Exposes three JavaScript-callable entry points and forwards each to a UniBridgeCore built with
 * this module as its container. For requests that carry a trace id, callNative stores on one
 * track, keyed by that id, the time of the call and the time the response arrives. Page event
 * callbacks live in a lazily created map that pageShow and pageHide signal. The context and UI
 * handler come from the web view stored by init, so init must run before getContext is used.
 */
package com.didichuxing.unifybridge.adapter.fusion

import android.content.Context

import androidx.annotation.UiThread

import com.didi.onehybrid.BaseHybridModule
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.container.HybridableContainer
import com.didi.onehybrid.jsbridge.CallbackFunction
import com.didi.onehybrid.jsbridge.JsInterface
import com.didichuxing.ui.core.UIContainer
import com.didichuxing.ui.core.UIHandler
import com.didichuxing.unifybridge.core.adapter.UniBridgeContainer
import com.didichuxing.unifybridge.core.callback.UniBridgeCallback
import com.didichuxing.unifybridge.core.core.UniBridgeCore
import com.didichuxing.unifybridge.core.utils.OmegaTrack
import com.didichuxing.unifybridge.core.utils.OmegaTrackUtils

import kotlin.TypeCastException

import org.json.JSONObject

class FusionUniBridge(private val mContainer: HybridableContainer) :
    BaseHybridModule(mContainer), UniBridgeContainer, UIContainer {

    /**
     * Maps an event name such as pageShow to its registered callbacks; it stays null until
     * getPageEvents is first called.
     */
    private var eventBus: MutableMap<String, MutableList<UniBridgeCallback<JSONObject>>>? = null
    var mIWebView: IWebView? = null

    @UiThread
    @JsInterface("callNative")
    fun callNative(method: String, params: JSONObject, callback: CallbackFunction) {
        // trackEventInfo calls are not timed even when they carry a trace id; for other calls t2
        // records when the request came in.
        if (params.has("ub_traceid") && "trackEventInfo" != method) {
            val track = OmegaTrack().apply {
                ub_traceid = params.getString("ub_traceid")
                t2 = System.currentTimeMillis()
            }
            OmegaTrackUtils.addTrack(track.ub_traceid, track)
        }
        mUnifyBridgeCore.realCallNative(method, params) { response ->
            if (params.has("ub_traceid")) {
                OmegaTrackUtils.getTrack(params.getString("ub_traceid"))?.apply {
                    t3 = System.currentTimeMillis()
                }
            }
            callback.onCallBack(response)
        }
    }

    @UiThread
    @JsInterface("callFusion")
    fun callFusion(method: String, params: JSONObject, callback: CallbackFunction) {
        // Only the first element of the core's response is returned to the page.
        mUnifyBridgeCore.realCallFusion(method, params) { response ->
            callback.onCallBack(response!![0]!!)
        }
    }

    @UiThread
    @JsInterface("loadAllMethods")
    fun loadAllMethods(callback: CallbackFunction) {
        mUnifyBridgeCore.loadAllMethods { response ->
            callback.onCallBack(response)
        }
    }

    override fun getPageEvents(): MutableMap<String, MutableList<UniBridgeCallback<JSONObject>>>? {
        if (eventBus == null) {
            eventBus = mutableMapOf()
        }
        return eventBus
    }

    /**
     * Each callback registered under pageHide receives an empty JSON object; nothing happens while
     * the event map does not exist yet.
     */
    fun pageHide() {
        eventBus?.get("pageHide")?.forEach { it?.success(JSONObject()) }
    }

    fun pageShow() {
        eventBus?.get("pageShow")?.forEach { it?.success(JSONObject()) }
    }

    /**
     * Throws when init has not stored a web view or when that view has no activity.
     */
    override fun getContext(): Context {
        return mIWebView?.activity
            ?: throw TypeCastException("null cannot be cast to non-null type android.content.Context")
    }

    override fun init(webView: IWebView?) {
        super.init(webView)
        this.mIWebView = webView
    }

    override fun getUIHandler(): UIHandler? {
        val handler = mIWebView?.updateUIHandler
        return if (handler is UIHandler) handler else null
    }

    private var mUnifyBridgeCore = UniBridgeCore(this)
}
