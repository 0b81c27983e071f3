/*
 * Defines the contract a React Native host container fulfils, combining messaging from
 * DRNMessenger with RNContainer, plus shared constants for container states and event or argument
 * keys. Implementers must supply the delegate accessors, ReactHost access and attachment, argument
 * fetching, state, error view, reload and Activity lifecycle methods. Every other hook has a
 * default that only logs or returns a neutral value. Surface creation flows from prepareSurface
 * into the WritableNativeMap overload of createSurface, which yields null unless overridden.
 */
package com.didi.drn.api.core

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.didi.drn.api.DRNMessenger
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.datamodel.EmitEventType
import com.didi.drn.util.Logger
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.drn.api.RNContainer
import com.facebook.react.ReactHost
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.interfaces.fabric.ReactSurface
import java.util.LinkedHashMap
import org.json.JSONException
import org.json.JSONObject

interface DRNContainer : DRNMessenger, RNContainer {

    companion object {
        // 内部状态值
        const val RN_CONTAINER_STATE_ERROR = -1
        /**
         * Error, remove and reload use negative values, none is zero, and normal, pause and
         * destroy are 1 to 3.
         */
        const val RN_CONTAINER_STATE_NONE = 0
        const val RN_CONTAINER_STATE_NORMAL = 1
        const val RN_CONTAINER_STATE_REMOVE = -2
        const val RN_CONTAINER_STATE_DESTROY = 3
        const val RN_CONTAINER_STATE_RELOAD = -3
        const val RN_CONTAINER_STATE_PAUSE = 2
        /**
         * Resume is an alias of normal, so a resumed container reports 1 and cannot be told apart
         * from a normal one by value.
         */
        const val RN_CONTAINER_STATE_RESUME = RN_CONTAINER_STATE_NORMAL

        const val DRN_CONTAINER_DELEGATE = "DRN_CONTAINER_DELEGATE"

        // 参数
        const val RN_CONTAINER_APPEAR = "RN_CONTAINER_APPEAR"
        const val RN_CONTAINER_DISAPPEAR = "RN_CONTAINER_DISAPPEAR"
        const val APP_BACKGROUND = "APP_BACKGROUND"
        const val APP_ACTIVE = "APP_ACTIVE"
        const val DRN_CALL_JS_EVENT = "DRN_CALL_JS_EVENT"

        const val DRN_DRN_PAGE_NUM = "DRN_DRN_PAGE_NUM"
        const val DRN_INSTANCE_CONFIG = "DRN_INSTANCE_CONFIG"
        const val DRN_DISABLE_SWIPE_BACK = "DRN_DISABLE_SWIPE_BACK"
    }

    // ---------------------- DRNDelegate 相关 ----------------------

    fun getDRNDelegate(): DRNDelegate?

    @Deprecated("Use getDRNDelegate() instead.")
    fun getDelegate(): DRNBusinessDelegate? = getDRNDelegate() as? DRNBusinessDelegate

    /**
     * The getDelegate above returns null whenever the stored delegate is not a
     * DRNBusinessDelegate. This setter simply forwards to setDRNDelegate.
     */
    @Deprecated("Use setDRNDelegate(delegate: DRNDelegate) instead.", ReplaceWith("com.didi.drn.business.delegate.DRNDelegate"))
    fun setDelegate(delegate: DRNBusinessDelegate) = setDRNDelegate(delegate)

    /**
     * Required, because getDRNDelegate and both deprecated accessors depend on what it stores.
     */
    fun setDRNDelegate(delegate: DRNDelegate)

    // ---------------------- 意图调用 ----------------------

    fun getReactHost(): ReactHost?

    fun getCurrentContext(): Context? {
        // Without an override there is no current Context, so callers must handle null.
        return null
    }

    fun getCurrentLoadGeneration(): Int = 0

    /**
     * The default bump does not increment, so both generation methods stay at 0 and any comparison
     * between generations always matches unless overridden.
     */
    fun bumpLoadGeneration(): Int = 0

    /**
     * 挂载 ReactHost 到当前 Container
     *
     * @param reactHost ReactHost
     */
    fun attachReactNative(reactHost: ReactHost)

    /**
     * 获取 Container 渲染视图的启动参数
     */
    fun fetchArguments(drnInstanceInfo: DRNInstanceInfo, args: JSONObject?)

    fun getContainerState(): Int

    fun getDRNTraceId(): String? {
        Logger.log("getDRNTraceId() default impl...")
        return null
    }

    // ---------------------- 传递事件信号 ----------------------

    fun getReloadState(): Boolean {
        Logger.log("getReloadState default impl...")
        // Defaults to false, meaning not reloading.
        return false
    }

    /**
     * 发出事件
     *
     * @param eventName
     * @param eventType
     * @param args
     */
    fun emitEvent(eventName: String, eventType: EmitEventType, args: JSONObject?) {
        // The default ignores the event entirely, and args may be null.
        Logger.log("publishEvent() default impl...")
    }

    /**
     * drn引擎重新加载
     */
    fun enforceUpgrade() {
        Logger.log("enforceUpgrade default impl...")
    }

    fun onEngineState(state: String) {
        Logger.log("onEngineState default impl...")
    }

    // ---------------------- 回调消息 ----------------------

    fun getCurEngineState(): String {
        Logger.log("getCurEngineState default impl...")
        // The default onEngineState above stores nothing, so this keeps returning "EMPTY" until
        // both methods are overridden.
        return "EMPTY"
    }

    /**
     * 引擎内部出现异常会回调该方法提示宿主
     */
    @Throws(JSONException::class)
    fun handleException(result: DRNLoadResult, errorViewDelegate: ErrorViewDelegate?) {
        // Declared to throw JSONException for overriding implementations, although this default
        // throws nothing.
        Logger.log("handleException default impl...")
    }

    /**
     * 引擎被移除时回调
     */
    fun onEngineRemoved(errorViewDelegate: ErrorViewDelegate?) {
        Logger.log("onEngineRemoved default impl...")
    }

    /**
     * 本地DRN页面创建Surface成功或首屏渲染成功时返回现有信息
     */
    @Throws(JSONException::class)
    fun onRenderSuccess(surfaceID: Int) {
        Logger.log("onRenderSuccess default impl...")
    }

    /**
     * 获取当前 bundle 的配置
     */
    fun getBundleConfig(): JSONObject {
        Logger.log("getBundleConfig default impl...")
        // A new empty JSONObject is built on every call, so edits made by a caller are not kept.
        return JSONObject()
    }

    // ---------------------- 异步创建 Surface View ----------------------
    fun prepareSurface(context: Context, parent: ViewGroup, moduleName: String, initialProps: WritableNativeMap?, startTime: Long): ReactSurface? = createSurface(context, parent, moduleName, initialProps, startTime)

    /**
     * The default prepareSurface above ends in createSurface, which returns null, and this default
     * only logs, so no surface appears without overrides.
     */
    fun startPreparedSurface() {
        Logger.log("startPreparedSurface default impl...")
    }

    /**
     * The two overloads differ only in props type, so a call with a bare null literal for
     * initialProps is ambiguous in Kotlin and needs a typed value.
     */
    fun createSurface(context: Context, parent: ViewGroup, moduleName: String, initialProps: Bundle?, startTime: Long): ReactSurface? = null

    fun createSurface(context: Context, parent: ViewGroup, moduleName: String, initialProps: WritableNativeMap?, startTime: Long): ReactSurface? = null

    // Performance ***************************

    @Throws(JSONException::class)
    fun getPerformanceEvent(traceId: String): JSONObject {
        Logger.log("getPerformanceEvent() default impl...: traceId = $traceId")
        // Returns a fresh empty object whatever traceId is given.
        return JSONObject()
    }

    fun putPerformanceEvent(
        eventName: String,
        ts: Long,
        source: String,
        type: String,
        attrs: String?
    ) {
        Logger.log("putPerformanceEvent default impl...," +
                "with: eventName = $eventName, ts = $ts" +
                ",source = $source,type = $type,attrs = $attrs")
    }

    fun onPerformanceItem(item: String, time: Long): Map<String, Long> {
        Logger.log("onPerformanceItem default impl...,with: item = $item, time = $time")
        // A new empty LinkedHashMap is returned per call. An override that fills it keeps
        // insertion order.
        return LinkedHashMap()
    }

    fun getFTraceId(): String {
        Logger.log("getFTraceId() default impl...")
        return ""
    }

    fun showErrorView(errorViewDelegate: ErrorViewDelegate)

    /**
     * Required, with no default, like showErrorView and the three lifecycle methods below.
     */
    fun reload(context: Context, reason: String): Boolean

    /**
     * The Activity may be null, so implementations cannot assume one is available.
     */
    fun onResume(activity: Activity?)

    fun onPause(activity: Activity?)

    fun onDestroy(activity: Activity?)

    // ---------------------- 应用生命周期回调 ----------------------

    fun onAppShow() {
        // App-level show and hide are separate from the Activity-level onResume and onPause, and
        // these defaults only log.
        Logger.log("onAppShow() default impl...")
    }

    fun onAppHide() {
        Logger.log("onAppHide() default impl...")
    }

}
