/*
 * Acts as the native side of one React Native page or embedded view: it holds the surface, the
 * host reference, the container view and the trace context, and turns lifecycle callbacks, engine
 * markers and errors into rendering, telemetry and error handling. A typical run goes like this:
 * construction starts the render-timeout timer and the trace context, bindView attaches the
 * container, fetchArguments stores the instance info, attachReactNative supplies the host,
 * prepareSurface and startPreparedSurface mount the surface, onFabricMarker records bundle and
 * render stages, and onRenderSuccess or handleException ends the load. An integer container state
 * gates most steps: negative values block positive ones, 1 means resumed, 2 paused and 3
 * destroyed. reload tears the surface and trace down and rebuilds them, and onDestroy releases
 * everything.
 */
package com.didi.drn.container

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.didi.drn.DRNEngine
import com.didi.drn.DRNInstance
import com.didi.drn.R
import com.didi.drn.api.DRNFunction
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.business.delegate.BizProcessResponse
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.business.delegate.DRNDelegateManager
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.core.RemoveExecutionHandler
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.datamodel.EmitEventType
import com.didi.drn.exception.DRNExceptionUtils
import com.didi.drn.exception.ExceptionDistributionCenter
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.type.DRNJavaFatalException
import com.didi.drn.exception.type.DRNTimeOutException
import com.didi.drn.lifecycle.DRNState
import com.didi.drn.localevent.LocalEventModule
import com.didi.drn.subpackage.LoadSubPackageCommand
import com.didi.drn.trace.BundleLoadListener
import com.didi.drn.trace.DRNTraceImpl
import com.didi.drn.trace.PerformanceRecorder
import com.didi.drn.trace.context.DRNTraceContext
import com.didi.drn.trace.context.DRNTraceContextManager
import com.didi.drn.trace.context.ReleaseReason
import com.didi.drn.trace.marker.DRNBusinessMarker
import com.didi.drn.trace.marker.logBusinessMarker
import com.didi.drn.trace.reporter.DRNFcpAggregator
import com.didi.drn.turbo.UnifyBridgeModule
import com.didi.drn.util.DRNCountDownTimer
import com.didi.drn.util.Logger
import com.didi.drn.util.TimePair
import com.didi.drn.util.TrackDataPoint
import com.didi.drn.util.TrackerPerformance
import com.didi.drn.util.Utils
import com.didichuxing.security.safecollector.WsgSecInfo
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.drn.trace.HermesHookBridge
import com.facebook.react.ReactHost
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSONArguments
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.interfaces.fabric.ReactSurface
import com.facebook.react.runtime.DRNReactHostDelegate
import com.facebook.react.runtime.ReactSurfaceImpl

import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONException
import org.json.JSONObject

/**
 * 平台内容器
 */
class InternalDRNContainerDelegate(drnInstanceConfig: DRNInstanceConfig?, private val removeExecutionHandler: RemoveExecutionHandler? = null) : DRNContainer, DRNState.DRNAppStateListener, BundleLoadListener {

    /**
     * TAG
     */
    internal val logTag = "InterDRNContainerDel"

    /**
     * 业务代理
     */
    private var drnDelegate: DRNDelegate? = null

    /**
     * DRN实例信息
     */
    @Volatile
    var instanceInfo: DRNInstanceInfo? = null


    /**
     * react host builder delegate
     */
    internal var reactHostDelegate: DRNReactHostDelegate? = null

    /**
     * surface
     */
    @Volatile
    var reactSurface: ReactSurfaceImpl? = null

    /**
     * 容器view
     */
    private var containerView: ViewGroup? = null


    /**
     * activity 弱引用 ，用于生命周期联动
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * 渲染开始时间
     */
    var startSurfaceTime: Long = 0

    /**
     * base bundle加载时长
     */
    private var baseBundleLoadDuration: Long = 0


    /**
     * The loading view currently placed in containerView. It is set by addLoadingView and removed
     * on the UI thread once onRenderSuccess accepts a render.
     */
    private var loadingView: View? = null

    /**
     * Stage timestamps in milliseconds, keyed by names such as openPageStart, getEngineStart or
     * renderFinish. onPerformanceItem fills it, buildPerformanceJson and onRenderSuccess read it,
     * and onDestroy clears it. The map is synchronized because markers and lifecycle calls may
     * come from different threads.
     */
    private val performanceItems = Collections.synchronizedMap(mutableMapOf<String, Long>())

    /**
     * Loading views are shown unless the construction config exists and turns them off. bindView
     * only honours this for Page containers; reload reads the dispose config's flag instead.
     */
    private val allowLoadingView = drnInstanceConfig?.mAllowShowLoadingView ?: true

    /**
     * 容器对外暴露的状态
     */
    private val containerState = AtomicInteger(0)
    /**
     * Native handlers for JS local events, keyed by event name. prepareSurface hands this map to
     * LocalEventModule under the surface id, and onDestroy clears it.
     */
    private val localEvents = mutableMapOf<String, DRNFunction>()
    /**
     * The trace context for the current page load. init or reload creates it, and reload,
     * onDestroy or traceTimeoutTask release it. While it is null, every marker call through
     * traceContext?.emitter is skipped and traceId reads as empty.
     */
    private var traceContext: DRNTraceContext? = null
    /**
     * Set by the first reload and never reset anywhere in this class, so every later timeout and
     * FCP report carries is_reload = 1.
     */
    private val reloading = AtomicBoolean(false)
    /**
     * Chosen by bindView. Only Page containers get loading views, force-upgrade views and
     * page-stack pushes and pops.
     */
    private var containerType = ContainerType.View
    /**
     * The latest engine state string from onEngineState. It is copied into the FCP filters and the
     * lib-bundle info.
     */
    private val engineState = AtomicReference("EMPTY")

    /**
     * 无状态引擎增强状态：同页重载代际号 + 首帧幂等标记
     */
    private val loadGeneration = AtomicInteger(0)
    /**
     * Cleared by the first CONTENT_APPEARED marker, so page_FSR is reported at most once. Nothing
     * in this class sets it back to true, not even reload.
     */
    private val firstFramePending = AtomicBoolean(true)

    /** 页面信息快照，onFabricMarker 仅读此快照 */
    private val pageInfo = AtomicReference<JSONObject>(JSONObject())

    /**
     * drn 埋点页面来源
     */
    private var drnFrom: String = ""

    /**
     * 是否打开过离线渲染？默认为有
     */
    private val offLineUsed = drnInstanceConfig?.isOffLineUsed ?: true

    /**
     * Null until bindView has stored a container view.
     */
    override fun getCurrentContext(): Context? = containerView?.context

    /**
     * Once the state is negative, positive states are ignored, but 0 and other negative states
     * still go through. For example, after handleException sets -1, a later onResume that asks for
     * 1 is dropped. reload then sets 0, which is allowed, so the next onResume can set 1 again.
     * onDestroy's 3 is likewise dropped while the state is negative.
     */
    private fun setContainerState2(state: Int) {
        if (containerState.get() < 0 && state > 0) {
            Logger.log(logTag, "setContainerState() with: state = $state,but Container is error : ${containerState.get()}")
            return
        }
        containerState.getAndSet(state)
    }

    /**
     * Increments the same counter that reload also increments before recreating the surface, and
     * returns the new value.
     */
    override fun bumpLoadGeneration(): Int = loadGeneration.incrementAndGet()

    override fun getCurrentLoadGeneration(): Int = loadGeneration.get()

    // 返回页面信息快照
    override fun acquirePageInfo(): JSONObject = pageInfo.get()

    /**
     * The values used in this class are -3 (upgrade pending, set by enforceUpgrade while paused),
     * -2 (engine removed), -1 (load error), 0 (reset by reload), 1 (resumed), 2 (paused) and 3
     * (destroyed).
     */
    override fun getContainerState() = containerState.get()

    /**
     * Sends one DRN_CALL_JS_EVENT device event through the current React context, with the event
     * wrapped in a map: rootViewTag is the surface id, or -1 without a surface, and eventParam is
     * added only when args is non-null. Nothing is sent before the engine is initialised or
     * without a React context. Any exception is routed to ExceptionDistributionCenter as a fatal
     * Java exception, with a cause chosen by exception type.
     */
    override fun emitEvent(eventName: String, eventType: EmitEventType, args: JSONObject?) {
        super.emitEvent(eventName, eventType, args)
        Logger.log(logTag, "emitEvent() called with: eventName = $eventName, ReactHost = $reactHostDelegate, args = $args")
        try {
            if (DRNEngine.isEngineInit()) {
                val writableMap: WritableMap = Arguments.createMap()
                writableMap.putInt("rootViewTag", reactSurface?.surfaceID ?: -1)
                writableMap.putString("localEventName", eventName)
                writableMap.putString("eventType", eventType.name)
                if (args != null) {
                    val eventParamMap: WritableMap = JSONArguments.fromJSONObject(args)
                    writableMap.putMap("eventParam", eventParamMap)
                }
                reactHostDelegate?.currentReactContext
                    ?.emitDeviceEvent("DRN_CALL_JS_EVENT", writableMap)
            }
        } catch (e: Exception) {
            val causeMsg = when (e) {
                is NullPointerException -> "发送事件emitEvent，空指针错误"
                is JSONException -> "发送事件emitEvent，事件数据解析失败"
                else -> "Native向JS发送事件错误"
            }
            ExceptionDistributionCenter.handleException(
                ExceptionRequest(
                    exception = DRNJavaFatalException(
                        msg = e.message,
                        title = "DRN引擎错误（Native向JS发送事件错误）"
                    ),
                    container = this,
                    extra = DRNExceptionUtils.offerExtra(
                        false,
                        "emitEvent is error:$causeMsg"
                    )
                )
            )
        }
    }

    /**
     * Prepares and starts the surface in one step. When prepareSurface returns null,
     * startPreparedSurface finds no surface and does nothing.
     */
    override fun createSurface(context: Context, parent: ViewGroup, moduleName: String, initialProps: WritableNativeMap?, startTime: Long): ReactSurface? {
        return prepareSurface(
            context = context,
            parent = parent,
            moduleName = moduleName,
            initialProps = initialProps,
            startTime = startTime
        ).also {
            startPreparedSurface()
        }
    }

    /**
     * Must run before layout-dependent work. It stores the container that getCurrentContext,
     * loading views and error views rely on, and stretches the container to match its parent.
     */
    internal fun bindView(viewGroup: ViewGroup, containerType: ContainerType) {
        containerView = viewGroup
        this.containerType = containerType
        viewGroup.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        if (containerType == ContainerType.Page) {
            if (allowLoadingView) {
                // 只有 Page 类型有 loadingView
                Logger.log(logTag, "addLoadingView")
                traceContext?.emitter?.logMarkerPoint("DRN_ADD_LOADING_VIEW")
                addLoadingView(viewGroup)
            }
        }
    }

    /**
     * Refuses to build a surface in the -3, -2, -1 and 3 states and returns null. Otherwise it
     * creates the surface through the host delegate, tags it with the trace id, registers the
     * local events under its id, adds its view to parent and resumes the host. Any result that is
     * not a ReactSurfaceImpl, including having no host, leaves reactSurface null, so no view is
     * added.
     */
    override fun prepareSurface(
        context: Context,
        parent: ViewGroup,
        moduleName: String,
        initialProps: WritableNativeMap?,
        startTime: Long
    ): ReactSurface? {
        val state = getContainerState()
        if (state == -3 || state == -2 || state == -1 || state == 3) {
            Logger.log(logTag, "current container state is dead (state=$state), cannot createSurface")
            return null
        }
        // A new surface may report its render result again, so the once-only flag is reset here.
        renderResultTracked.set(false)
        reactSurface = (reactHostDelegate?.createSurface(context, moduleName, initialProps) as? ReactSurfaceImpl)?.also {
            val traceId = getDRNTraceId()
            if (traceId != null) {
                // Binding the trace id is best-effort: a failure is only logged and the surface is
                // still used.
                runCatching {
                    it.setDRNTraceId(traceId)
                }.onFailure { throwable ->
                    Logger.log(logTag, "bindDRNTraceIdToSurface skipped: ${throwable.javaClass.simpleName} ${throwable.message}")
                }
            }
        }
        // The page's native handlers (addLocalEvent) answer JS local events under this surface's id.
        reactSurface?.surfaceID?.let { LocalEventModule.registerLocalEvent(it, localEvents) }
        // This is the baseline for the first-frame time in onFabricMarker: page_FSR equals the
        // CONTENT_APPEARED wall time minus this value.
        surfaceStartTime.set(startTime)
        reactSurface?.view?.let {
            parent.addView(it)
            // The activity passed to onHostResume is taken, in order, from the given context, from
            // the last resumed activity, or from walking up from parent.
            val activity = context as? Activity
                ?: activityRef?.get()
                ?: with(Utils) { parent.findActivity() }
            reactHostDelegate?.onHostResume(activity)
            if (it is ReactRootView) {
                it.setEventListener(ReactRootView.ReactRootViewEventListener {
                    tryEmitFoton()
                })
            }
        }
        return reactSurface
    }

    /**
     * Starts whatever prepareSurface left in reactSurface. It has no effect after a failed
     * prepare.
     */
    override fun startPreparedSurface() {
        Logger.log("onAttachedToReactInstance...")
        reactSurface?.start()
    }


    /**
     * Rebuilds the page in place. It resets the state to 0 and clears the render flags, cancels
     * the old trace timeout, tears down the old surface and trace context, creates a new trace
     * context whose id goes into the initial properties, restarts the timers and the loading view,
     * and asks DRNInstance to recreate the surface. It returns false when the engine isn't
     * initialised or instanceInfo is null; otherwise it returns ret, which only the load
     * listener's callbacks change.
     */
    override fun reload(context: Context, reason: String): Boolean {
        Logger.log(logTag, "reload() called with: context = $context, reason = $reason")
        var ret = false
        // The two reasons that come from this class, enforceUpgrade and
        // background_render_timeout_reload, each log their own engine event before the reload work
        // starts.
        if (reason == "enforceUpgrade") {
            instanceInfo?.let {
                TrackDataPoint.trackDrnEngine(
                    "drn_page_error_enforce_upgrade",
                    true,
                    null,
                    0L,
                    it.disposeInstanceConfig().mBundleName,
                    it.disposeInstanceConfig().businessVersion,
                    it.disposeInstanceConfig().moduleName,
                    it.disposeInstanceConfig().buildVersion
                )
            }
        }
        if (reason == "background_render_timeout_reload") {
            instanceInfo?.let {
                TrackDataPoint.trackDrnEngine(
                    "background_timeout_reload",
                    null,
                    null,
                    null,
                    it.disposeInstanceConfig().mBundleName,
                    it.disposeInstanceConfig().businessVersion,
                    it.disposeInstanceConfig().moduleName,
                    it.disposeInstanceConfig().buildVersion
                )
            }
        }
        if (!DRNEngine.isEngineInit()) {
            Logger.log("reload click ,but DRNEngine  is not init")
            return ret
        }
        // Setting 0 always succeeds, even from a negative state, because setContainerState2 only
        // blocks positive values. This is how a reload clears an error or an upgrade-pending
        // state.
        setContainerState2(0)
        surfaceStarted.set(false)
        fcpTracked.set(false)
        renderEndTracked.set(false)

        var result = false
        instanceInfo?.let {
            // 取消旧 trace 的超时定时器，防止对旧 traceId 误报超时
            mainHandler.removeCallbacks(traceTimeoutTask)

            // 清理旧 surface 绑定的 traceId
            reactSurface?.surfaceID?.let { oldSurfaceId ->
                if (oldSurfaceId > 0) HermesHookBridge.clearSurfaceTraceId(oldSurfaceId)
            }

            // The traceId getter reads traceContext, so the old id has to be captured here before
            // the context is released and nulled below. Reading it afterwards would give an empty
            // string.
            val oldTraceId = traceId
            // 释放旧 trace context
            traceContext?.let {
                DRNTraceContextManager.releaseTraceContext(it, ReleaseReason.RELOAD)
            }
            traceContext = null

            // The local events are unregistered under the old surface id before the surface is
            // stopped, detached and cleared. A new registration happens when the next surface is
            // prepared.
            reactSurface?.let { surface ->
                LocalEventModule.unRegisterLocalEvent(surface.surfaceID)
                surface.stop()
                surface.detach()
                surface.clear()
            }
            reactSurface = null
            // Pages are treated as offline-rendered unless the dispose config says otherwise. Only
            // then is the old trace id taken off the illegal-page map.
            val transientPage = instanceInfo?.disposeInstanceConfig()?.isOffLineUsed ?: true
            if (transientPage) {
                Utils.removeIllegalPageMap(oldTraceId)
            }
            reloading.compareAndSet(false, true)

            // reload 重新创建 trace context，traceId 将通过 initialProperties 向下传递
            traceContext = createTraceContext(
                it.disposeInstanceConfig().mBundleName,
                it.disposeInstanceConfig().moduleName
            ).also { ctx ->
                ctx?.emitter?.logMarkerPoint("DRN_PAGE_RELOAD")
                // The new trace id is written into both initialProperties (created when missing)
                // and initialBundle, so the recreated surface receives it. A failure here is only
                // logged and the reload continues.
                runCatching {
                    if (ctx != null) {
                        val traceId = ctx.traceId
                        if (traceId != null) {
                            var initialProperties = it.originInstanceConfig().initialProperties
                            if (initialProperties == null) {
                                initialProperties = WritableNativeMap()
                                it.originInstanceConfig().initialProperties = initialProperties
                            }
                            initialProperties.putString("drn_trace_id", traceId)
                            it.originInstanceConfig().initialBundle?.putString("drn_trace_id", traceId)
                        }
                    }
                }.onFailure { throwable ->
                    Logger.log(
                        logTag,
                        "copy initialProperties for reload failed, msg=${throwable.message}"
                    )
                }
            }
            // Receives the new trace id, or null when tracing is disabled or creation failed.
            reactHostDelegate?.prepareReloadLifecycleAttempt(traceContext?.traceId)

            // reload trace 超时定时器
            mainHandler.removeCallbacks(traceTimeoutTask)
            // The 300000 ms trace timeout (five minutes) is armed only when a trace context
            // exists. If FCP does not arrive in time, traceTimeoutTask releases the context.
            if (traceContext != null) {
                mainHandler.postDelayed(traceTimeoutTask, traceTimeout)
            }
            // Clears the old root view's children. For Page containers, the loading view is then
            // added again when the dispose config allows it.
            it.drRootView()?.removeAllViews()
            if (containerType == ContainerType.Page) {
                if (instanceInfo?.disposeInstanceConfig()?.mAllowShowLoadingView == true) {
                    containerView?.let { container ->
                        Logger.log(logTag, "reload show upgrade View")
                        addLoadingView(container)
                    }
                }
            }
            // The render-timeout countdown restarts under the same condition as in init: timeouts
            // are enabled and the load mode is not SINGLE_MODULE.
            if (it.originInstanceConfig()?.isRenderTimeoutUsed == true && it.originInstanceConfig()?.loadMode != DRNInstanceConfig.DRNInstanceLoadMode.SINGLE_MODULE) {
                countDownTimer.start()
            }
            // Moves the open_page start to now, so FCP after a reload is measured from the reload
            // rather than from the first page view.
            onPerformanceItem("openPageStart", System.currentTimeMillis())
            putPerformanceEvent("OpenPage", System.currentTimeMillis(), "NA", "metric", "")

            // reload 成功进入 open_page 阶段，更新 stage
            instanceInfo?.disposeInstanceConfig()?.mCurrentStage = "open_page"

            // 代际自增
            loadGeneration.incrementAndGet()
            // 按当前容器状态区分前后台（状态小于 2 传 0，否则传 1）
            DRNInstance.reCreateSurface(
                context,
                it,
                traceId,
                pageViewTimestamp,
                if (getContainerState() < 2) 0 else 1,
                object : DRNInstance.ReactInstanceLoadedListener {
                    // reCreateSurface receives the container state as the foreground flag: below 2
                    // gives 0, otherwise 1. The state was reset to 0 earlier in this method, so
                    // unless another thread changes it in between, 0 is passed. The trace id used
                    // is the new context's id.
                    override fun onSuccess(drnView: DRNView) {
                        ret = true
                    }

                    override fun onError(code: Int) {
                        ret = false
                    }
                },
                System.currentTimeMillis()
            )
            // Called with a null activity, so the host resumes without an explicit activity.
            reactHostDelegate?.onHostResume(null)
            result = true
            Logger.log(logTag, "reload reduceBundleReference() called with:bundleName=${instanceInfo?.disposeInstanceConfig()?.mBundleName},bundleVersion=${instanceInfo?.disposeInstanceConfig()?.businessVersion}")
            // The bundle name and version are turned into strings through templates, so a missing
            // config is passed as the text of a null value.
            DRNBundleManager.engine.reduceBundleReference(
                "${instanceInfo?.disposeInstanceConfig()?.mBundleName}",
                "${instanceInfo?.disposeInstanceConfig()?.businessVersion}"
            )
        }
        // result is false only when instanceInfo was null, and then the method returns false.
        if (!result) {
            ret = result
        }
        return ret
    }

    /**
     * attachReactNative时回调
     */
    override fun attachReactNative(reactHost: ReactHost) {
        // The cast throws when the host is not a DRNReactHostDelegate.
        val delegate = reactHost as DRNReactHostDelegate
        reactHostDelegate = delegate
        // The engine id is set only while it still holds the empty string, so the first attached
        // host's key stays for the rest of this trace context.
        traceContext?.engineId?.compareAndSet("", "host-${delegate.mReactHostKey}")
        Logger.log(logTag, "DRNRenderTrace attachReactNative traceId=$traceId reactHost=$reactHostDelegate")
    }


    override fun getReactHost(): ReactHost? {
        Logger.log(logTag, "getReactHost() called ${reactHostDelegate}")
        return reactHostDelegate
    }

    /**
     * Returns EMPTY until onEngineState has been called.
     */
    override fun getCurEngineState(): String {
        return engineState.get()
    }

    /**
     * Returns the bundle manager's config for the dispose config's bundle name, or a new empty
     * JSONObject when there is no instance info or no config.
     */
    override fun getBundleConfig(): JSONObject {
        instanceInfo?.let {
            it.disposeInstanceConfig()?.mBundleName?.let { bundleName ->
                DRNBundleManager.getBundleConfig(bundleName)?.let { bundleConfig ->
                    return bundleConfig
                }
            }
        }
        return JSONObject()
    }

    /**
     * Skips the call when the container is already in error (-1) or destroyed (3). Otherwise it
     * marks the state -1, reports a failed render once, releases the bundle reference, stops the
     * render timer and marks the trace id illegal. It then lets the business delegate decide: no
     * response or no downgrade shows the error view when a delegate is given; a downgrade that
     * asks to finish closes the page only when the context is a DRNActivity; any other downgrade
     * does nothing here.
     */
    override fun handleException(result: DRNLoadResult, errorViewDelegate: ErrorViewDelegate?) {
        if (getContainerState() == -1 || getContainerState() == 3) {
            Logger.log(logTag, "handleException but state is not illegal ，state is: ${getContainerState()}")
            return
        }
        traceContext?.emitter?.logMarkerPoint(
            "DRN_EXCEPTION",
            null,
            mapOf("errorMsg" to result.getErrorMsg())
        )
        // Moving to -1 is never blocked, because setContainerState2 only refuses positive values
        // once the state is negative. This works from -2 and -3 as well.
        setContainerState2(-1)
        trackRenderResult2(false)
        instanceInfo?.let {
            it.disposeInstanceConfig()?.let { originInstanceConfig ->
                val bundleName = originInstanceConfig.mBundleName
                val businessVersion = originInstanceConfig.businessVersion
                val buildVersion = originInstanceConfig.buildVersion
                val moduleName = originInstanceConfig.moduleName
                // trackPageRender reports only once per container, so this fail report is dropped
                // when a success or fail was already sent.
                trackPageRender(
                    buildVersion,
                    "fail",
                    bundleName,
                    originInstanceConfig.mIsLocalBundle,
                    businessVersion,
                    moduleName
                )
                Logger.log(logTag, "handleException reduceBundleReference() called with:bundleName=${originInstanceConfig.mBundleName},bundleVersion:${originInstanceConfig.businessVersion}")
                DRNBundleManager.engine.reduceBundleReference(
                    originInstanceConfig.mBundleName,
                    originInstanceConfig.businessVersion
                )
            }
        }
        // Cancelling here keeps the countdown's onFinish from reporting a render timeout for a
        // page that has already failed.
        countDownTimer.cancel()
        Utils.addIllegalPageMap(traceId)
        val failureCause = result.getErrorMsg() ?: "加载异常"
        val hasAppBackground = appBackgrounded.get()
        val attrs =
            "渲染是否成功:否 " +
                    "失败原因:$failureCause" +
                    "traceId:$traceId" +
                    "," +
                    "是否切换过前后台:$hasAppBackground"
        DRNTraceImpl().trace(
            "tech_drn_personal_diagnosis_drn",
            hashMapOf<String, Any?>(
                Pair("event_name", "DRN页面渲染"),
                Pair("bundle_name", instanceInfo?.disposeInstanceConfig()?.mBundleName),
                Pair("module_name", instanceInfo?.disposeInstanceConfig()?.moduleName),
                Pair("extra", attrs)
            )
        )
        Logger.log(logTag, "handleException() called with: result = $result, errorViewDelegate = $errorViewDelegate")
        try {
            var bizResponse: BizProcessResponse? = null
            getDRNDelegate()?.run {
                Logger.log(logTag, "callback to biz ,container is error !!!")
                bizResponse = onDRNError(result)
                Logger.log(logTag, "callback to biz ,bizResponse=$bizResponse")
            }
            // Worked cases: a null response shows the error view; isBizDownGrade true with
            // isFinishCurrentDRNContainer true inside a DRNActivity finishes that activity;
            // isBizDownGrade false shows the error view.
            if (bizResponse != null) {
                if (bizResponse!!.isBizDownGrade) {
                    if (bizResponse!!.isFinishCurrentDRNContainer && getCurrentContext() is DRNActivity) {
                        Logger.log(logTag, "container is error and cur is activity ,auto finish !!!")
                        (getCurrentContext() as DRNActivity).finish()
                    }
                } else {
                    if (errorViewDelegate != null) {
                        showErrorView(errorViewDelegate)
                    }
                }
            } else {
                Logger.log(logTag, "handleException: bizResponse is null ")
                if (errorViewDelegate != null) {
                    showErrorView(errorViewDelegate)
                }
            }
        } catch (e: Exception) {
            // Failures inside the business callback or the error view are only reported as a
            // native error, so handleException itself never throws them.
            TrackDataPoint.trackNaError(
                "处理业务异常时发生错误",
                "handle_exception_error",
                "native",
                JSONObject().apply {
                    put("cause", "InternalDRNContainerDelegate.handleException")
                    put("exception", e)
                })
        }
    }

    /**
     * Tears down the surface and drops the host reference right away. On the UI thread it then
     * asks the delegate to show the error view, unless the container was destroyed (state 3) in
     * the meantime. The container passed on is containerView when that view is a DRNContainer,
     * otherwise this delegate.
     */
    override fun showErrorView(errorViewDelegate: ErrorViewDelegate) {
        Logger.log(logTag, "showErrorView() called with: errorViewDelegate = $errorViewDelegate")
        traceContext?.emitter?.logMarkerPoint("DRN_SHOW_ERROR_VIEW")

        if (reactSurface != null) {
            reactSurface?.stop()
            reactSurface?.detach()
            reactSurface?.clear()
        }
        reactHostDelegate = null
        reactSurface = null
        UiThreadUtil.runOnUiThread(Runnable {
            if (getContainerState() == 3) {
                Logger.log(logTag, "showErrorView but rn container is destroyed，do not showErrorView again")
                return@Runnable
            }
            errorViewDelegate.onShowErrorView(getCurrentContext(), containerView as? DRNContainer ?: this)
        })
    }


    /**
     * appBackgrounded is never cleared in this class, so "has background" in later timeout, FCP
     * and failure reports means the page was backgrounded at least once.
     */
    override fun onBackground() {
        countDownTimer.pause()
        appBackgrounded.set(true)
        traceContext?.emitter?.logMarkerPoint("DRN_APP_BACKGROUND")
        emitEvent("APP_BACKGROUND", EmitEventType.GLOBAL, null)
    }

    override fun onActive() {
        countDownTimer.resume()
        traceContext?.emitter?.logMarkerPoint("DRN_APP_FOREGROUND")
        emitEvent("APP_ACTIVE", EmitEventType.GLOBAL, null)
    }

    /**
     * These calls pass app-level hide and show on to the host's events, in addition to the
     * interface's default handling.
     */
    override fun onAppHide() {
        super.onAppHide()
        reactHostDelegate?.emitAppHideEvent()
    }

    override fun onAppShow() {
        super.onAppShow()
        reactHostDelegate?.emitAppShowEvent()
    }

    /**
     * The render-timeout length in milliseconds: 5000 when the config is missing or leaves it
     * unset.
     */
    val renderTimeout = drnInstanceConfig?.renderTimeout ?: 5000L

    /**
     * Declared after renderTimeout because Kotlin runs property initializers in source order;
     * moving it above would build the timer with a zero length. It is paused and resumed with the
     * app and container lifecycle, cancelled by a render success or an error, and restarted by
     * reload.
     */
    private val countDownTimer : DRNCountDownTimer = object : DRNCountDownTimer(renderTimeout){
        override fun onFinish() {
            // 容器状态小于 2 且未出错时，才上报渲染超时
            if (containerState.get() < 2
                && containerState.get() != -1
                && offLineUsed) {
                val performance = buildPerformanceJson()
                val filters = JSONObject().apply {
                    put("is_reload", if (getReloadState()) 1 else 0)
                    put("stage_detail", performance)
                    put("has_app_background", appBackgrounded.get())
                }
                // The timeout message names the stage the load was stuck in, as last written to
                // mCurrentStage by init, reload or onFabricMarker (open_page, bundle_load_base,
                // bundle_load_biz or render), or unknown.
                val diagnosis =
                    instanceInfo?.disposeInstanceConfig()?.mCurrentStage ?: "unknown"

                traceContext?.emitter?.logBusinessMarker(
                    baseName = "DRN_RENDER",
                    action = "TIMEOUT",
                    diagnosticCode = "DRN_RENDER_TIMEOUT"
                )

                val timeoutMsg = "DRN页面打开超时，超时时间=[$renderTimeout]毫秒，当前所处阶段=[$diagnosis]"
                ExceptionDistributionCenter.handleException(
                    ExceptionRequest(
                        exception = DRNTimeOutException(
                            title = "DRN页面打开超时",
                            msg = timeoutMsg
                        ),
                        container = this@InternalDRNContainerDelegate,
                        extra = DRNExceptionUtils.offerExtraJson(
                            isFatal = true,
                            cause = filters
                        )
                    )
                )

                // 切过后台且渲染超时时，按实验配置决定是否 reload
                val reloadOnBgTimeout = DRNTraceImpl().getApolloExperimentIntValue(
                    "drn_engine_config", "background_render_timeout_reload", 0
                )
                // An automatic reload happens only when the remote int config is non-zero, the app
                // was backgrounded and no reload has happened yet. It also needs a live activity
                // reference, so it is skipped before the first onResume.
                if (reloadOnBgTimeout != 0 && appBackgrounded.get() && !reloading.get()) {
                    Logger.log(
                        logTag,
                        "[RenderTimeout] 切过后台且渲染超时，background_render_timeout_reload:$reloadOnBgTimeout，开启reload"
                    )
                    activityRef?.get()?.let {
                        reload(it, "background_render_timeout_reload")
                    }
                }
            } else {
                Logger.log(
                    logTag,
                    "render time out,but container state is =${getContainerState()},or UseBundleManager is $offLineUsed"
                )
            }
        }
    }


    /**
     * Resumes the countdown, then handles pending states: -3 reloads when the host reports the
     * forced upgrade is done, otherwise it shows the upgrade view on Page containers; -2 lets
     * removeExecutionHandler drop the execution. It then pushes the page onto the engine stack,
     * sets state 1, resumes the host, rebinds the bridge context and emits RN_CONTAINER_APPEAR
     * when this view is on top.
     */
    override fun onResume(activity: Activity?) {
        Logger.log(logTag, "onResume() called with: activity = $activity, container state =${getContainerState()}")
        traceContext?.emitter?.logMarkerPoint("DRN_CONTAINER_RESUME")
        countDownTimer.resume()
        when (getContainerState()) {
            -3 -> {
                // 已完成业务强制升级，则走reload逻辑
                if (reactHostDelegate?.isForcedUpgradeDone() == true) {
                    Logger.log(logTag, "onResume isForcedUpgradeDone")
                    // activityRef is only updated at the end of this method, so the reload here
                    // uses the activity from the previous onResume.
                    activityRef?.get()?.let { it1 ->
                        reload(
                            it1,
                            "enforceUpgrade"
                        )
                    }
                } else {
                    if (containerType == ContainerType.Page) {
                        containerView?.run {
                            showForceUpgradeView(this)
                        }
                    }
                }
            }
            -2 -> {
                Logger.log(logTag, "onResume removeExecution")
                removeExecutionHandler?.removeExecution(activity, this@InternalDRNContainerDelegate)
            }
        }
        if (containerType == ContainerType.Page) {
            instanceInfo?.disposeInstanceConfig()?.run {
                // An empty bundle or module name becomes undefined in the stack key; for example,
                // bundle "" and module "Home" give "undefined/Home".
                val bundlePart = if (mBundleName.isEmpty()) {
                    "undefined"
                } else {
                    mBundleName
                }
                val modulePart = if (moduleName.isEmpty()) {
                    "undefined"
                } else {
                    moduleName
                }
                DRNEngine.pushPageToStack("$bundlePart/$modulePart", businessVersion)
            }
        }
        // Ignored while the state is negative, so an error, removed or upgrade-pending container
        // stays in that state through resumes.
        setContainerState2(1)
        reactHostDelegate?.onHostResume(activity)
        // 重新挂载 UniBridge context
        reactHostDelegate?.let { reactHost ->
            runCatching {
                (activity ?: containerView?.context)?.let { ctx ->
                    val uniBridge = reactHost.getNativeModule("RTNUnifyBridge")
                    if (uniBridge is UnifyBridgeModule) {
                        uniBridge.setUniBridgeContext(ctx)
                    }
                }
            }
        }
        drnDelegate?.onResume(activity)
        if (topViewStack.get()) {
            Logger.log(logTag, "RN_CONTAINER_APPEAR 触发 viewStackMode = ,${viewStackMode.get()}")
            val json = JSONObject()
            json.put("triggerMode", viewStackMode.get())
            emitEvent("RN_CONTAINER_APPEAR", EmitEventType.RN_CONTAINER, json)
        } else {
            Logger.log(logTag, "RN_CONTAINER_DISAPPEAR 不触发 当前页面不在视图栈栈顶")
        }
        // Stored weakly so a finished activity can still be collected. reload paths read it
        // through get() and skip when it has been cleared.
        activityRef = WeakReference(activity)
        debugPanel?.onResume {
            bundleName = instanceInfo?.disposeInstanceConfig()?.mBundleName ?: ""
            bundleVersion = pageInfo.get().optString("businessVersion", "")
            if (WsgSecInfo.isDebug()) {
                reactContext = WeakReference(reactHostDelegate?.currentReactContext)
            }
        }
    }

    /**
     * Pauses the countdown so time in the background does not count toward the render timeout,
     * marks the app as backgrounded and sets state 2 (ignored while negative). The host is paused
     * only when there is no dispose config or the config asks for pausing. RN_CONTAINER_DISAPPEAR
     * is emitted only when this view is on top of the stack.
     */
    override fun onPause(activity: Activity?) {
        Logger.log(logTag, "onPause() called with: activity = $activity")
        traceContext?.emitter?.logMarkerPoint("DRN_CONTAINER_PAUSE")
        countDownTimer.pause()
        appBackgrounded.set(true)
        setContainerState2(2)
        if (instanceInfo?.disposeInstanceConfig() == null || instanceInfo?.disposeInstanceConfig()?.mIsShouldPause == true) {
            Logger.log(logTag, "onHostPause() called with: activity = $activity")
            reactHostDelegate?.onHostPause()
        }
        drnDelegate?.onPause(activity)
        if (topViewStack.get()) {
            Logger.log(logTag, "RN_CONTAINER_DISAPPEAR 触发 isStackMode = ,${viewStackMode.get()}")
            val json = JSONObject()
            json.put("triggerMode", viewStackMode.get())
            emitEvent("RN_CONTAINER_DISAPPEAR", EmitEventType.RN_CONTAINER, json)
        } else {
            Logger.log(logTag, "RN_CONTAINER_DISAPPEAR 不触发 当前页面不在视图栈栈顶")
        }
    }

    /**
     * The order matters: the trace timeout is cancelled and the context released before anything
     * else, so a late timeout cannot act on this page. Reports that read instanceInfo run before
     * it is nulled, the quit status reads the state before it becomes 3, and local events are
     * unregistered while reactSurface still holds its id.
     */
    override fun onDestroy(activity: Activity?) {
        Logger.log(logTag, "onDestroy() called with: engine = ${reactHostDelegate}, surface=${reactSurface}")

        // 取消 trace 超时定时器，防止已销毁的 traceId 被误报超时
        mainHandler.removeCallbacks(traceTimeoutTask)

        traceContext?.let { ctx ->
            ctx.emitter.logMarkerPoint("DRN_PAGE_EXIT")
            DRNTraceContextManager.releaseTraceContext(ctx, ReleaseReason.DESTROY)
        }
        traceContext = null
        LoadSubPackageCommand.cancelByContainer(instanceInfo?.drnContainer() ?: containerView as? DRNContainer)
        debugPanel?.onDestroy {
            bundleName = instanceInfo?.disposeInstanceConfig()?.mBundleName ?: ""
            bundleVersion = pageInfo.get().optString("businessVersion", "")
        }
        if (containerType == ContainerType.Page) {
            DRNEngine.popPageFromStack()
        }
        val endTime = System.currentTimeMillis()
        instanceInfo?.let { instanceInfo ->
            instanceInfo.disposeInstanceConfig()?.let { originInstanceConfig ->
                val bundleName = originInstanceConfig.mBundleName
                val businessVersion = originInstanceConfig.businessVersion
                val buildVersion = originInstanceConfig.buildVersion
                val moduleName = originInstanceConfig.moduleName
                // This fail report is a no-op when trackPageRender already reported success or
                // failure earlier.
                trackPageRender(
                    buildVersion,
                    "fail",
                    bundleName,
                    originInstanceConfig.mIsLocalBundle,
                    businessVersion,
                    moduleName
                )
                val traceImpl = DRNTraceImpl()
                traceImpl.trace(
                    "tech_drn_personal_diagnosis_drn",
                    hashMapOf<String, Any?>(
                        Pair("event_name", "DRN页面退出"),
                        Pair("bundle_name", originInstanceConfig.mBundleName),
                        Pair("module_name", originInstanceConfig.moduleName),
                        Pair("extra", "traceId:${traceId}")
                    )
                )
                // Read before setContainerState2(3) below. Any positive state (resumed or paused)
                // counts as success; 0 or any negative state counts as fail.
                val status = if (containerState.get() > 0) "success" else "fail"
                TrackDataPoint.trackPageInfo(
                    "page_quit",
                    null,
                    originInstanceConfig.mBundleName,
                    drnFrom, originInstanceConfig.businessVersion,
                    originInstanceConfig.buildVersion,
                    status,
                    originInstanceConfig.moduleName,
                    originInstanceConfig.mIsLocalBundle,
                    null,
                    null
                )
            }
        }
        Logger.log(logTag, "onDestroy reduceBundleReference() called with:bundleName:${instanceInfo?.disposeInstanceConfig()?.mBundleName},bundleVersion:${instanceInfo?.disposeInstanceConfig()?.businessVersion}")

        DRNBundleManager.engine.reduceBundleReference(
            "${instanceInfo?.disposeInstanceConfig()?.mBundleName}",
            "${instanceInfo?.disposeInstanceConfig()?.businessVersion}"
        )

        // 页面销毁时移除本地事件
        if (reactSurface != null) {
            reactSurface?.surfaceID?.let { LocalEventModule.unRegisterLocalEvent(it) }
        }
        PerformanceRecorder.removeBundleLoadListener(this)
        drnDelegate?.let {
            it.onDestroy(activity)
            DRNDelegateManager.INSTANCE.unRegisterDRNDelegate(it)
        }
        localEvents.clear()
        instanceInfo?.extra = null
        performanceItems.clear()
        instanceInfo = null
        drnDelegate = null
        TrackerPerformance.clear(fullTraceId)
        DRNState.removeAppObservers(this)
        setContainerState2(3)
        // Host styles 3 and 4 keep the host alive and only stop, detach and clear this surface.
        // Any other style pauses down and destroys the host with this container. In both cases the
        // container is first detached from the host.
        val reactHost = reactHostDelegate
        if (reactHost != null) {
            // detach当前容器的rootView
            containerView?.let { reactHost.detachDRNContainer(it as DRNContainer) }
            val style = reactHost.getStyle()
            Logger.log(logTag, "onDestroy: current style :${style}")
            if (style == 3 || style == 4) {
                if (reactSurface != null) {
                    reactSurface?.stop()
                    reactSurface?.detach()
                    reactSurface?.clear()
                }
            } else {
                reactHostDelegate?.onHostDestroy(activity)
                reactHostDelegate?.destroy("DRN Container onDestroy")
            }
        }
        Utils.addIllegalPageMap(traceId)
        reactSurface = null
        reactHostDelegate = null

    }


    /**
     * Wall time at construction. It seeds openPageStart in init and is passed as the page-view
     * time to reCreateSurface on reload.
     */
    val pageViewTimestamp = System.currentTimeMillis()

    /**
     * 渲染结果，记录是否状态结果
     */
    private val renderResultTracked = AtomicBoolean(false)

    @Deprecated("Use getDRNDelegate() instead.")
    override fun getDelegate(): DRNBusinessDelegate? {
        return super.getDelegate()
    }

    override fun getDRNDelegate(): DRNDelegate? = drnDelegate

    /**
     * Stores the delegate, then calls onMessengerReady, so the delegate can use this container as
     * soon as it is set.
     */
    override fun setDRNDelegate(delegate: DRNDelegate) {
        this.drnDelegate = delegate
        delegate.onMessengerReady(this)
    }

    @Deprecated(
        "Use setDRNDelegate(delegate: DRNDelegate) instead.",
        ReplaceWith("com.didi.drn.business.delegate.DRNDelegate")
    )
    override fun setDelegate(delegate: DRNBusinessDelegate) {
        super.setDelegate(delegate)
    }

    /**
     * Built in init as bundle, module and construction millis joined by underscores; for example,
     * bundle shop, module Home and millis 123 give shop_Home_123. It stays empty when there is no
     * construction config. TrackerPerformance keys events by it.
     */
    private var fullTraceId = ""
    /**
     * Returns an empty string whenever no trace context exists, for example after onDestroy or a
     * trace timeout.
     */
    val traceId: String
        get() = traceContext?.traceId ?: ""
    override fun getFTraceId(): String = fullTraceId

    override fun putPerformanceEvent(
        eventName: String,
        ts: Long,
        source: String,
        type: String,
        attrs: String?
    ) {
        Logger.log(logTag, "putPerformanceEvent() called - eventName: $eventName, ts: $ts, source: $source, type: $type, attrs: $attrs")
        TrackerPerformance.putEvent(fullTraceId, eventName, ts, source, type, attrs)
    }

    /**
     * Looks up performance data by the given id, which may differ from fullTraceId.
     */
    override fun getPerformanceEvent(traceId: String): JSONObject {
        val fcp = TrackerPerformance.tracePerformance(traceId)
        Logger.log(logTag, "getPerformanceEvent() called fcp data:$fcp")
        return fcp
    }

    /**
     * Replaces the page-info snapshot with a new JSONObject and sets it in one atomic step, so
     * readers such as onFabricMarker and the debug panel always see a complete set of url, module,
     * versions and local-bundle flag.
     */
    override fun fetchArguments(drnInstanceInfo: DRNInstanceInfo, args: JSONObject?) {
        this.instanceInfo = drnInstanceInfo
        val pInfo = JSONObject()
        pInfo.put("url", drnInstanceInfo.originInstanceConfig().mScheme)
        pInfo.put("moduleName", drnInstanceInfo.disposeInstanceConfig().moduleName)
        pInfo.put("businessVersion", drnInstanceInfo.disposeInstanceConfig().businessVersion)
        pInfo.put("bundleName", drnInstanceInfo.disposeInstanceConfig().mBundleName)
        pInfo.put("isLocalBundle", drnInstanceInfo.disposeInstanceConfig().mIsLocalBundle)
        pInfo.put("buildVersion", drnInstanceInfo.disposeInstanceConfig().buildVersion)
        pageInfo.set(pInfo)


        DRNTraceContextManager.updateIsLocalBundle(
            traceContext,
            drnInstanceInfo.disposeInstanceConfig().mIsLocalBundle
        )
    }

    override fun onEngineState(state: String) {
        engineState.set(state)
    }

    /**
     * Render-stage time of the last accepted render, renderFinish minus renderStart, set in
     * onRenderSuccess and shown in the debug panel.
     */
    val fcpTime = AtomicLong(0)
    private val surfaceStartTime = AtomicLong(0)
    private val debugPanel = DRNEngine.debugPanel
    /**
     * Set at DRN_START_SURFACE. After that, bundle-end markers no longer record load times, and
     * bizBundleLoadEnd is not written again.
     */
    private val renderStarted = AtomicBoolean(false)

    // 首帧幂等：仅首次 CONTENT_APPEARED 上报首帧埋点
    override fun onFabricMarker(
        reactMarkerConstants: ReactMarkerConstants?,
        tag: String?,
        instanceKey: Int,
        timestamp: Long
    ) {
        // Only the first CONTENT_APPEARED counts. For example, with surfaceStartTime 1000 and the
        // marker handled at 1450, page_FSR is 450 ms. If no surface was prepared, the baseline is
        // 0 and the value is the wall time itself.
        if (reactMarkerConstants == ReactMarkerConstants.CONTENT_APPEARED) {
            if (firstFramePending.compareAndSet(true, false)) {
                val fsr1 = System.currentTimeMillis()
                val fsr = fsr1 - surfaceStartTime.get()
                putPerformanceEvent("PageFirstRender", fsr1, "NA", "metric", "")
                Logger.log(logTag, "new render first frame ...,cost time is $fsr")
                instanceInfo?.let {
                    TrackDataPoint.trackPageInfo(
                        "page_FSR",
                        fsr,
                        it.disposeInstanceConfig().mBundleName,
                        drnFrom,
                        it.disposeInstanceConfig().businessVersion,
                        it.disposeInstanceConfig().buildVersion,
                        null,
                        it.disposeInstanceConfig().moduleName,
                        it.disposeInstanceConfig().mIsLocalBundle,
                        null,
                        null
                    )
                }
            }
        }

        if (reactMarkerConstants == ReactMarkerConstants.CONTENT_DISPATCH_DRAW_ERROR) {
            TrackDataPoint.trackNaError(
                "RN组件树在绘制分发阶段发生异常",
                "dispatch_draw_error",
                "native",
                JSONObject().apply {
                    put("cause", "InternalDRNContainerDelegate.onFabricMarker")
                })
        }

        // LoadBizBundleStart
        if (reactMarkerConstants == ReactMarkerConstants.RUN_JS_BUNDLE_START) {
            // Remembers the start time per bundle URL. Only the first non-base bundle sets
            // bizBundleLoadStart, so a base bundle that starts earlier or later cannot move the
            // business start point.
            val url = tag
            url?.let {
                bundleLoadTimes[it] = TimePair(timestamp, 0L)
                // 排除 base bundle：仅首个非 base bundle 才写入 bizBundleLoadStart，
                // 防止 base bundle 事件在 biz bundle 之前触发时错误覆盖业务时间起点
                if (!isBaseBundleUrl(it) && bizBundleLoadStarted.compareAndSet(false, true)) {
                    putExtraLong(instanceInfo, "bizBundleLoadStart", timestamp)
                    putPerformanceEvent("LoadBizBundleStart", timestamp, "NA", "stage", "")
                    // biz bundle 开始加载，更新 stage
                    instanceInfo?.disposeInstanceConfig()?.mCurrentStage = "bundle_load_biz"
                } else if (isBaseBundleUrl(it)) {
                    // base bundle 加载阶段，更新 stage
                    instanceInfo?.disposeInstanceConfig()?.mCurrentStage = "bundle_load_base"
                }
            }
        }

        // JSBundle Base bundle 加载耗时
        if ((reactMarkerConstants == ReactMarkerConstants.RUN_JS_BUNDLE_END || reactMarkerConstants == ReactMarkerConstants.RUN_JS_BUNDLE_END_ERROR)) {
            // Matches the end marker to its start by URL; ends without a recorded start are
            // ignored. Base bundles set the base duration and stage timestamps. Business bundles
            // add to a running total: bundles running 100 to 180 and 200 to 230 give 80 + 30 = 110
            // ms.
            tag?.let {
                bundleLoadTimes[it]?.let { timePair ->
                    // 渲染已开始后不再记录 bundle 加载耗时
                    if (renderStarted.get()) {
                        return@let
                    }

                    timePair.second = timestamp
                    if (isBaseBundleUrl(it)) {
                        baseBundleLoadDuration = timestamp - timePair.first
                        // 写 extra
                        putExtraLong(instanceInfo, "baseBundleLoadStart", timePair.first)
                        putPerformanceEvent("LoadBaseBundleStart", timePair.first, "NA", "stage", "")

                        putExtraLong(instanceInfo, "baseBundleLoadEnd", timestamp)
                        putPerformanceEvent("LoadBaseBundleEnd", timestamp, "NA", "stage", "")

                        // The stage moves forward to bundle_load_biz only from earlier stages, so
                        // a late base-bundle end never pulls a render stage back.
                        val stageByTime = instanceInfo?.disposeInstanceConfig()?.mCurrentStage
                        if (stageByTime == null || stageByTime == "open_page" || stageByTime == "get_engine" || stageByTime == "bundle_load_base") {
                            instanceInfo?.disposeInstanceConfig()?.mCurrentStage = "bundle_load_biz"
                        }
                        if (reactMarkerConstants == ReactMarkerConstants.RUN_JS_BUNDLE_END_ERROR) {
                            val extData = JSONObject()
                            extData.put("name", "drn-base")
                            extData.put("version", instanceInfo?.disposeInstanceConfig()?.baseVersion)
                            extData.put("result", false)
                            extData.put("duration", baseBundleLoadDuration)
                            // A failed base load flips the success flag once. DRN_START_SURFACE
                            // later reports that flag in its engine_bundle_load extra data.
                            baseBundleLoadSuccess.compareAndSet(true, false)
                            instanceInfo?.let { instanceInfo ->
                                instanceInfo.disposeInstanceConfig().let { originInstanceConfig ->
                                    TrackDataPoint.trackEngineInfo(
                                        "engine_bundle_load",
                                        false,
                                        baseBundleLoadDuration,
                                        originInstanceConfig.mBundleName,
                                        drnFrom,
                                        originInstanceConfig.businessVersion,
                                        originInstanceConfig.buildVersion,
                                        originInstanceConfig.moduleName,
                                        originInstanceConfig.mIsLocalBundle,
                                        0,
                                        "",
                                        extData
                                    )
                                }
                            }
                        }
                    } else {
                        bizLoadDuration.second += (timestamp - timePair.first)
                    }
                }
            }
        }


        // render run
        if (reactMarkerConstants == ReactMarkerConstants.DRN_START_SURFACE) {
            // Marks rendering as started. It writes bizBundleLoadEnd only when a business start
            // exists and rendering had not begun, then records renderStart, sets the stage to
            // render and reports engine_bundle_load with the summed business duration and the base
            // bundle result.
            val refIfNeeded =
                "${instanceInfo?.disposeInstanceConfig()?.mBundleName},${instanceInfo?.disposeInstanceConfig()?.moduleName}"
            surfaceStarted.compareAndSet(false, true)
            startSurfaceTime = timestamp
            // bizBundleLoadEnd
            val bizStart = instanceInfo?.extra()?.optLong("bizBundleLoadStart")
            if (bizStart != null && bizStart > 0 && !renderStarted.get()) {
                putExtraLong(instanceInfo, "bizBundleLoadEnd", timestamp)
                putPerformanceEvent("LoadBizBundleEnd", timestamp, "NA", "stage", "")
            }
            // renderStart
            putExtraLong(instanceInfo, "renderStart", timestamp)
            instanceInfo?.disposeInstanceConfig()?.mCurrentStage = "render"
            putPerformanceEvent("PageRenderStart", timestamp, "NA", "stage", "")

            renderStarted.compareAndSet(false, true)

            val extData = JSONObject()
            extData.put("name", "drn-base")
            extData.put("version", instanceInfo?.disposeInstanceConfig()?.baseVersion)
            extData.put("result", baseBundleLoadSuccess.get())
            extData.put("duration", baseBundleLoadDuration)

            instanceInfo?.let { instanceInfo ->
                val bDuration = bizLoadDuration.second
                instanceInfo.disposeInstanceConfig().let { originInstanceConfig ->
                    TrackDataPoint.trackEngineInfo(
                        "engine_bundle_load",
                        true,
                        bDuration,
                        originInstanceConfig.mBundleName,
                        drnFrom,
                        originInstanceConfig.businessVersion,
                        originInstanceConfig.buildVersion,
                        originInstanceConfig.moduleName,
                        originInstanceConfig.mIsLocalBundle,
                        0,
                        "",
                        extData
                    )
                }
            }
        }

        // Reports JS-to-native call errors with the page URL from the snapshot, or null when the
        // snapshot has no url.
        if (reactMarkerConstants == ReactMarkerConstants.JS_CALL_NATIVE_ERROR) {
            Logger.log(logTag, "FabricListener: reactMarkerConstants = $reactMarkerConstants, s = $tag, i =$instanceKey, l = $timestamp")
            val traceImpl = DRNTraceImpl()
            traceImpl.trace(
                "tech_js_call_native_error",
                hashMapOf<String, Any?>(Pair("url", pageInfo.get().optString("url", "null")))
            )
        }

    }

    /**
     * 事件通信回调
     */
    override fun callJSFunction(eventName: String, args: JSONObject) {
        // Business callbacks reach JS through emitEvent, so they are dropped before engine
        // initialisation just like other events.
        emitEvent(eventName, EmitEventType.BUSINESS, args)
    }

    /**
     * 新容器触发上屏
     */
    private val surfaceStarted = AtomicBoolean(false)

    /**
     * FCP 已上报标记
     */
    private val fcpTracked = AtomicBoolean(false)

    /**
     * 标记 DRN_RENDER END 已写入，防止重复发送
     */
    private val renderEndTracked = AtomicBoolean(false)

    // 渲染成功回调
    override fun onRenderSuccess(surfaceID: Int) {
        // The timer is cancelled for any surface id, but the rest of the work runs only when the
        // container is not in error and the id matches the current surface. Reports from a surface
        // replaced by reload are therefore ignored.
        countDownTimer.cancel()
        Logger.log(logTag, "onRenderSuccess() called,surfaceID is : ${reactSurface?.surfaceID}, ReactHostPool is: ${DRNEngine.sReactHostPool}")
        if (getContainerState() != -1) {
            if (reactSurface?.surfaceID == surfaceID) {
                trackRenderResult2(true)
                renderFailureCount.set(0)
                getDRNDelegate()?.onDRNRenderSuccess(DRNLoadResult().setSuccess(true))
                val traceContext = traceContext
                // Without a trace context, only a missing-id diagnostic is logged. The first
                // render with a context writes DRN_RENDER END (once) and DRN_FCP; any later render
                // success writes an FCP_DUPLICATED diagnostic. reload resets both flags.
                if (traceContext == null) {
                    DRNBusinessMarker.diagnostic(null, "FCP_TRACE_ID_MISSING")
                } else if (fcpTracked.compareAndSet(false, true)) {
                    if (renderEndTracked.compareAndSet(false, true)) {
                        traceContext.emitter.logBusinessMarker(baseName = "DRN_RENDER", action = "END")
                    }
                    traceContext.emitter.logBusinessMarker(baseName = "DRN_FCP")
                } else {
                    traceContext.emitter.logBusinessMarker(
                        baseName = "DRN_TRACE_DIAGNOSTIC",
                        diagnosticCode = "FCP_DUPLICATED"
                    )
                }
                DRNTraceContextManager.markFcpCompleted(traceContext)
                // FCP 正常上报，取消 trace 超时定时器
                mainHandler.removeCallbacks(traceTimeoutTask)

                // 从内存读取性能数据
                val openPageJson = buildPerformanceJson()

                Logger.log(logTag, "trackPerformanceFCP called ,$performanceItems")
                // 从 openPage 子对象提取总耗时起点

                val openPageStat = openPageJson.getJSONObject("open_page").getLong("start")
                val fcpRender =
                    performanceItems["renderFinish"] ?: 0L
                // 从 render 子对象提取阶段耗时起点
                val renderStat = openPageJson.getJSONObject("render").getLong("start")
                val moduleNameForFcp = instanceInfo?.disposeInstanceConfig()?.moduleName ?: "unknown"
                val bundleNameForFcp = instanceInfo?.disposeInstanceConfig()?.mBundleName ?: "undefined"
                val businessVersionForFcp = instanceInfo?.disposeInstanceConfig()?.businessVersion ?: "unknown"
                val buildVersionForFcp = instanceInfo?.disposeInstanceConfig()?.buildVersion ?: 0L
                // Uses the host's base-bundle build version when it is above 0, otherwise the
                // engine-wide one.
                val baseBundleForFcp =
                    reactHostDelegate?.mBaseBundleBuildVersion?.get()?.let {
                        if (it > 0) it else DRNEngine.sBaseBundleBuildVersion.get()
                    } ?: DRNEngine.sBaseBundleBuildVersion.get()
                val baseBundleVersionForFcp =
                    DRNEngine.sBaseBundleVersion.get()
                val commonBundleVersionForFcp =
                    DRNEngine.sCommonBundleVersion.get()
                val commonBuildVersionForFcp =
                    DRNEngine.sCommonBundleBuildVersion.get()
                // Worked numbers: openPageStart 1000, renderStart 1300 and renderFinish 1800 give
                // an fcp of 800 ms, measured from page open, and an fcpTime of 500 ms, measured
                // from render start.
                val fcp = fcpRender - openPageStat
                // 附加子阶段数据
                DRNFcpAggregator.appendSubStages(traceId, openPageJson)
                fcpTime.set(fcpRender - renderStat)
                val result = mutableMapOf<String, String>()
                result["extra"] = openPageJson.toString()
                val filters = JSONObject().apply {
                    put("is_reload", if (getReloadState()) 1 else 0)
                    put("engine_state", engineState.get())
                    put("is_bundle_manager", 1)
                }
                val libBundleInfo = JSONObject().apply {
                    put("base_version", baseBundleVersionForFcp)
                    put("base_build_version", baseBundleForFcp.toString())
                    put("common_version", commonBundleVersionForFcp)
                    put("common_build_version", commonBuildVersionForFcp.toString())
                    put("engine_state", engineState.get())
                    put("has_app_background", appBackgrounded.get())
                }
                // 携带子阶段字段扩展（filters）
                result["filters"] = filters.toString()

                TrackDataPoint.trackPageInfo(
                    "page_FCP",
                    fcp,
                    bundleNameForFcp,
                    drnFrom,
                    businessVersionForFcp,
                    buildVersionForFcp,
                    null,
                    moduleNameForFcp,
                    instanceInfo?.disposeInstanceConfig()?.mIsLocalBundle ?: -1,
                    openPageJson,
                    libBundleInfo.toString()
                )
                Logger.log(logTag, "trackPerformanceFCP called ,$result, total time:$fcp")

                val attrs =
                    "渲染是否成功:是 ,traceId:$traceId" +
                            "," +
                            "是否切换过前后台:${appBackgrounded.get()}"

                DRNTraceImpl().trace(
                    "tech_drn_personal_diagnosis_drn",
                    hashMapOf<String, Any?>(
                        Pair("event_name", "DRN页面渲染"),
                        Pair("bundle_name", instanceInfo?.disposeInstanceConfig()?.mBundleName),
                        Pair("module_name", instanceInfo?.disposeInstanceConfig()?.moduleName),
                        Pair("extra", attrs)
                    )
                )
                // 上报页面渲染结果
                instanceInfo?.let { instanceInfo ->
                    instanceInfo.disposeInstanceConfig()?.let { originInstanceConfig ->
                        trackPageRender(
                            originInstanceConfig.buildVersion,
                            "success",
                            originInstanceConfig.mBundleName,
                            originInstanceConfig.mIsLocalBundle,
                            originInstanceConfig.businessVersion,
                            originInstanceConfig.moduleName
                        )
                    }
                }
                // 渲染成功后移除 loading 视图
                UiThreadUtil.runOnUiThread {
                    // Runs on the UI thread because view removal must happen there. It does
                    // nothing when no loading view was added.
                    loadingView?.let { containerView?.removeView(it) }
                }

                debugPanel?.onRenderSuccess {
                    bundleName = instanceInfo?.disposeInstanceConfig()?.mBundleName ?: ""
                    bundleVersion = pageInfo.get().optString("businessVersion", "")
                    fcpTime = this@InternalDRNContainerDelegate.fcpTime.get()
                    engineReuseState = reactHostDelegate?.getStyle() ?: 0
                    if (WsgSecInfo.isDebug()) {
                        reactContext =
                            WeakReference(reactHostDelegate?.currentReactContext)
                    }
                }

            }
        }
    }

    val bizBundleLoadStarted = AtomicBoolean(false)
    /**
     * Start and end times per bundle URL, written and read only by onFabricMarker.
     */
    val bundleLoadTimes = HashMap<String, TimePair<Long, Long>>()

    /**
     * 业务 bundle 累计加载耗时
     */
    private val bizLoadDuration = TimePair<String, Long>("drn-biz-key", 0)
    /**
     * Starts as true and becomes false on the first base-bundle load error; nothing in this class
     * sets it back.
     */
    val baseBundleLoadSuccess = AtomicBoolean(true)

    private val renderFailureCount = AtomicInteger(0)

    /**
     * Matches the base bundle by path segment, for example "/drn-base/index.bundle" or
     * "x/drn_base", but not "/drn-basex".
     */
    private fun isBaseBundleUrl(key: String): Boolean {
        return key.startsWith("/drn-base/") || key.endsWith("/drn-base") ||
            key.startsWith("/drn_base/") || key.endsWith("/drn_base")
    }

    /**
     * 向实例 extra 写入时间点，extra 不存在时新建
     */
    private fun putExtraLong(info: DRNInstanceInfo?, key: String, value: Long) {
        // Adds to the existing extra object or creates one. With a null info nothing is stored, so
        // the stage reads 0 later.
        val extra = info?.extra()
        if (extra != null) {
            extra.put(key, value)
            return
        }
        val json = JSONObject()
        json.put(key, value)
        info?.extra = json
    }

    private fun stageJson(start: Long, end: Long, duration: Long): JSONObject {
        val json = JSONObject()
        json.put("start", start)
        json.put("end", end)
        json.put("dur", duration)
        return json
    }

    /**
     * 构建各阶段耗时数据
     */
    private fun buildPerformanceJson(): JSONObject {
        Logger.log(logTag, "buildPerformanceJson called ,$performanceItems")
        val openPageStart = performanceItems["openPageStart"] ?: 0L
        val getEngineStart = performanceItems["getEngineStart"] ?: 0L
        val getEngineEnd = performanceItems["getEngineEnd"] ?: 0L
        val baseBundleLoadStart = instanceInfo?.extra()?.optLong("baseBundleLoadStart", 0L) ?: 0L
        val baseBundleLoadEnd = instanceInfo?.extra()?.optLong("baseBundleLoadEnd", 0L) ?: 0L
        val bizBundleLoadStart = instanceInfo?.extra()?.optLong("bizBundleLoadStart", 0L) ?: 0L
        val bizBundleRequestStart = performanceItems["bizBundleRequestStart"] ?: 0L
        val bizBundleRequestEnd = performanceItems["bizBundleRequestEnd"] ?: 0L
        val bizBundleLoadEnd = instanceInfo?.extra()?.optLong("bizBundleLoadEnd", 0L) ?: 0L
        val renderStart = instanceInfo?.extra()?.optLong("renderStart", 0L) ?: 0L
        val renderFinish = performanceItems["renderFinish"] ?: 0L
        val json = JSONObject()
        json.put("open_page", stageJson(openPageStart, 0L, 0L))
        json.put("bundle_fetch_biz", stageJson(bizBundleRequestStart, bizBundleRequestEnd, maxOf(0L, bizBundleRequestEnd - bizBundleRequestStart)))
        json.put("get_engine", stageJson(getEngineStart, getEngineEnd, maxOf(0L, getEngineEnd - getEngineStart)))
        json.put("bundle_load_base", stageJson(baseBundleLoadStart, baseBundleLoadEnd, maxOf(0L, baseBundleLoadEnd - baseBundleLoadStart)))
        json.put("bundle_load_biz", stageJson(bizBundleLoadStart, bizBundleLoadEnd, maxOf(0L, bizBundleLoadEnd - bizBundleLoadStart)))
        json.put("render", stageJson(renderStart, renderFinish, maxOf(0L, renderFinish - renderStart)))
        return json
    }

    /**
     * Only the event name is recorded, as a marker point on the current trace context; nothing
     * happens without a context.
     */
    fun drnRenderTrace(
        event: String,
        result: String?,
        duration: Long?,
        bundleName: String,
        moduleName: String,
        isLocalBundle: Int,
        extra: JSONObject
    ) {
        traceContext?.emitter?.logMarkerPoint(event)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 阶段耗时
     */
    override fun onPerformanceItem(item: String, time: Long): Map<String, Long> {
        // Returns the live synchronized map itself, so callers see later updates too.
        performanceItems[item] = time
        return performanceItems
    }

    /**
     * Synchronized so concurrent success and failure calls cannot both pass the once-only check in
     * an overlapping way. The flag is reset per prepared surface.
     */
    @Synchronized
    private fun trackRenderResult2(renderResult: Boolean) {
        Logger.log(logTag, "trackRenderResult() called with: renderResult = $renderResult")
        val renderResultTemp = System.currentTimeMillis() - startSurfaceTime
        if (startSurfaceTime <= 0) {
            instanceInfo?.extra()?.let {
                val renderStartTime = it.optLong("renderStart", 0)
            }
        }
        if (renderResultTracked.compareAndSet(false, true)) {
            Logger.log(logTag, "trackRenderResult() called with: track result...")
        }

    }

    private val pageRenderTracked = AtomicBoolean(false)

    /**
     * 上报页面渲染结果（仅一次）
     */
    private fun trackPageRender(buildVersion: Long, status: String, bundleName: String, isLocalBundle: Int, businessVersion: String, moduleName: String) {
        // Reports page_render once per container; reload does not reset the flag. An empty
        // businessVersion is replaced by the bundle manager's version, and a buildVersion of -1 by
        // its build version, or by an empty string and -1 when the lookup fails.
        if (pageRenderTracked.compareAndSet(false, true)) {
            val buildBundleInfo =
                if (businessVersion.isEmpty()) DRNBundleManager.getBundleInfo(bundleName) else null
            val buildVersionTemp =
                if (businessVersion.isEmpty()) buildBundleInfo?.bundleVersion ?: "" else businessVersion
            val buildVersionTemp2 =
                if (buildVersion == -1L) buildBundleInfo?.buildVersion ?: -1L else buildVersion
            TrackDataPoint.trackPageInfo(
                "page_render",
                null,
                bundleName,
                drnFrom,
                buildVersionTemp,
                buildVersionTemp2,
                status,
                moduleName,
                isLocalBundle,
                null,
                null
            )
        } else {
            Logger.log(logTag, "PAGE RENDER is already track")
        }
    }

    private val appBackgrounded = AtomicBoolean(false)

    /**
     * 是否是在mSubViewStack堆栈的栈顶
     */
    private val topViewStack = AtomicBoolean(true)
    private val viewStackMode = AtomicInteger(0)

    fun setViewStackMode(isStackMode: Int) {
        viewStackMode.set(isStackMode)
    }

    fun setIsTopViewStack(isTopStack: Boolean) {
        topViewStack.set(isTopStack)
    }

    override fun getReloadState(): Boolean = reloading.get()

    /**
     * Stored in localEvents, the map given to LocalEventModule when a surface is prepared. A later
     * call with the same name replaces the earlier handler.
     */
    override fun addLocalEvent(event: String, function: DRNFunction) {
        localEvents[event] = function
    }

    /**
     * 会唤起升级的状态
     */
    override fun enforceUpgrade() {
        traceContext?.emitter?.logMarkerPoint("DRN_ENFORCE_UPGRADE")
        val containerState = getContainerState()
        //如果不是pageType，不需要升级
        if (containerState == 1 &&
            containerType == ContainerType.Page
        ) {
            // 已完成业务强制升级，则走reload逻辑
            if (reactHostDelegate?.isForcedUpgradeDone() == true) {
                Logger.log(logTag, "enforceUpgrade() called isForcedUpgradeDone")
                activityRef?.get()?.let { reload(it, "enforceUpgrade") }
                return
            }
            containerView?.let { showForceUpgradeView(it) }
        } else if (containerState == 2) {
            Logger.log(logTag, "enforceUpgrade() called setContainerState RN_CONTAINER_STATE_RELOAD")
            setContainerState2(-3)
        }
    }

    private fun showForceUpgradeView(viewGroup: ViewGroup) {
        // The confirm button doubles as a marker: when it is already in the view tree, the upgrade
        // view is present and nothing is added again.
        if (viewGroup.findViewById<View>(R.id.btn_confirm) != null) {
            return
        } else {
            traceContext?.emitter?.logMarkerPoint("DRN_ENFORCE_UPGRADE_SHOW")
            Logger.log(logTag, "showForceUpgradeViewAndTrack() called show upgrade View")
            // 使用对应语言的 Configuration context，以获取正确的字符串资源
            val appLanguage = DRNEngine.sInitConfig.bundleManagementModuleConfig()?.appLanguage ?: "zh-CN"
            val ctxWithLocale = Utils.createConfigurationContext(viewGroup.context, appLanguage)
            val forceUpgrade = LayoutInflater.from(ctxWithLocale ?: viewGroup.context).inflate(R.layout.force_upgrade_layout, null)
            forceUpgrade.findViewById<TextView>(R.id.btn_confirm).let {
                // Clicking removes the upgrade view and reloads, but only when the container's
                // context is an Activity and the stored activity is still alive.
                it.setOnClickListener {
                    viewGroup.removeView(forceUpgrade)
                    (viewGroup.context as? Activity)?.run {
                        activityRef?.get()?.let { it1 -> reload(it1, "enforceUpgrade") }
                    }
                }
            }
            viewGroup.addView(forceUpgrade)
            instanceInfo?.run {
                TrackDataPoint.trackDrnEngine(
                    "drn_page_error_enforce_upgrade_show",
                    true,
                    null,
                    0L,
                    disposeInstanceConfig().mBundleName,
                    disposeInstanceConfig().businessVersion,
                    disposeInstanceConfig().moduleName,
                    disposeInstanceConfig().buildVersion
                )
            }
        }
    }

    /* 容器被清理 */
    override fun onEngineRemoved(errorViewDelegate: ErrorViewDelegate?) {
        // Sets -2 so that prepareSurface refuses new surfaces and the next onResume asks
        // removeExecutionHandler to remove this container.
        Logger.log(logTag, "onEngineRemoved() called with: errorViewDelegate = $errorViewDelegate")
        setContainerState2(-2)
        errorViewDelegate?.let {
            showErrorView(it)
        }
    }

    private fun addLoadingView(viewGroup: ViewGroup) {
        // A custom view from the business delegate takes priority. Otherwise a localized layout
        // with an animated GIF is used, with a static icon as placeholder and on error.
        loadingView = drnDelegate?.provideCustomLoadingView(viewGroup.context)
        if (loadingView == null) {
            // 使用对应语言的 Configuration context，以获取正确的字符串资源
            val appLanguage = DRNEngine.sInitConfig.bundleManagementModuleConfig()?.appLanguage ?: "zh-CN"
            val ctxWithLocale = Utils.createConfigurationContext(viewGroup.context, appLanguage)
            loadingView = LayoutInflater.from(ctxWithLocale ?: viewGroup.context).inflate(com.didi.drn.business.R.layout.loading_view_layout, null)
            loadingView?.findViewById<ImageView>(R.id.loading_gif_view)?.let {
                Glide.with(viewGroup.context)
                    .asGif()
                    .load(R.raw.loading)
                    .placeholder(R.drawable.icon_loading_static)
                    .error(R.drawable.icon_loading_static)
                    .into(it)
            }
        }
        loadingView?.let {
            // Inserted at index 0, so it is drawn beneath any other children of the container.
            viewGroup.addView(it, 0)
        }
    }


    /**
     * 构建 traceContext；埋点未启用或创建失败时返回 null。
     */
    private fun createTraceContext(bundleName: String, moduleName: String): DRNTraceContext? {
        // When tracing is disabled, tracing is switched off globally and null is returned. Any
        // exception during creation is also logged and turned into null, so callers must handle a
        // missing context.
        if (!DRNTraceContextManager.isEnabled()) {
            Logger.log(logTag, "createTraceContext isEnabled false")
            DRNTraceContextManager.disableAllIfApplied()
            return null
        }
        Logger.log(logTag, "createTraceContext isEnabled true")
        return runCatching {
            val shortPageId = DRNTracePageShortBuilder.build(bundleName, moduleName)
            val uid = DRNEngine.sInitConfig.bundleManagementModuleConfig()?.uid ?: "nouser"
            // The page name is the resolved page source, or the module name when that is empty;
            // the local-bundle flag comes from the instance config, or from construction time.
            DRNTraceContextManager.createTraceContext(
                pageName = drnFrom.ifEmpty { moduleName },
                pageShort = shortPageId,
                uidHash = uid,
                pageInstanceId = pageInstanceId,
                bundleName = bundleName,
                initialIsLocalBundle = instanceInfo?.disposeInstanceConfig()?.mIsLocalBundle ?: localBundleType,
            )
        }.onFailure {
            Logger.log(logTag, "createTraceContext failed: ${it.message}")
        }.getOrNull()
    }

    override fun getDRNTraceId(): String? = traceContext?.traceId

    /**
     * Local-bundle flag from construction, -1 when unknown; createTraceContext uses it before
     * fetchArguments supplies the instance info.
     */
    private val localBundleType = drnInstanceConfig?.mIsLocalBundle ?: -1

    private val pageInstanceId = DRNTraceContextManager.nextPageInstanceId(this@InternalDRNContainerDelegate)

    /**
     * Runs 300000 ms after a trace starts unless FCP or teardown cancels it. The context is nulled
     * only if it is still the one released here, so a context created by a reload in the meantime
     * is kept.
     */
    private val traceTimeoutTask = Runnable {
        // 超时后标记页面，并释放未完成的 trace context
        Utils.addIllegalPageMap(traceId)
        val ctx = traceContext ?: return@Runnable
        DRNTraceContextManager.releaseTraceContext(ctx, ReleaseReason.FCP_TIMEOUT)
        if (traceContext === ctx) {
            traceContext = null
        }
    }

    /**
     * 业务级 trace 超时（毫秒）
     */
    private val traceTimeout = 300000L

    /**
     * Only logs; it is called from the root view's event listener set in prepareSurface.
     */
    private fun tryEmitFoton(state: String = "new") {
        Logger.log(logTag, "tryEmitFoton called, state=$state")
    }

    /**
     * Must stay after the property declarations it uses, such as mainHandler, traceTimeoutTask,
     * pageInstanceId and localBundleType, because Kotlin runs initializers and init blocks in
     * source order. It starts the render timeout, records the page-open time, builds fullTraceId
     * and the trace context, writes both trace ids into initialProperties, arms the trace timeout
     * and reports page entry and page view.
     */
    init {
        if (drnInstanceConfig != null && drnInstanceConfig.isRenderTimeoutUsed
            && drnInstanceConfig.loadMode != DRNInstanceConfig.DRNInstanceLoadMode.SINGLE_MODULE
        ) {
            countDownTimer.start()
        }
        onPerformanceItem("openPageStart", pageViewTimestamp)
        if (drnInstanceConfig != null) {
            fullTraceId = "${drnInstanceConfig.mBundleName}_${drnInstanceConfig.moduleName}_${System.currentTimeMillis()}"
            drnFrom = TrackDataPoint.resolveDrnFrom(drnInstanceConfig.mScheme)
            val context = createTraceContext(drnInstanceConfig.mBundleName, drnInstanceConfig.moduleName)
            context?.emitter?.logMarkerPoint(
                "DRN_PAGE_ENTER",
                payload = mapOf(
                    "time_since_sdk_init_ms" to SystemClock.uptimeMillis() - DRNEngine.initUptimeMs,
                    "app_foreground" to DRNState.isForeground()
                )
            )
            context?.traceId?.let {
                drnInstanceConfig.initialProperties?.putString("drn_trace_id", it)
            }
            traceContext = context
            mainHandler.removeCallbacks(traceTimeoutTask)
            if (traceContext != null) {
                mainHandler.postDelayed(traceTimeoutTask, 300000L)
            }
            drnInstanceConfig.initialProperties?.putString("trace_id", fullTraceId)
            // The trace id is marked illegal when offline rendering is not used or the first URL
            // is a development page.
            if (!drnInstanceConfig.isOffLineUsed || Utils.isDevPage(drnInstanceConfig.url()[0])) {
                Utils.addIllegalPageMap(traceId)
            }
            DRNTraceImpl().trace(
                "tech_drn_personal_diagnosis_drn",
                hashMapOf<String, Any?>(
                    Pair("event_name", "DRN页面进入"),
                    Pair("bundle_name", drnInstanceConfig.mBundleName),
                    Pair("module_name", drnInstanceConfig.moduleName),
                    Pair("extra", "traceId:$traceId")
                )
            )
            // The first stage every load starts in; timeout messages report it when nothing later
            // has moved the stage on.
            drnInstanceConfig.mCurrentStage = "open_page"
            putPerformanceEvent("OpenPage", pageViewTimestamp, "NA", "metric", "")
            TrackDataPoint.trackPageInfo(
                "page_view",
                null,
                drnInstanceConfig.mBundleName,
                drnFrom,
                null,
                null,
                null,
                drnInstanceConfig.moduleName,
                null,
                null,
                null
            )
        }
        // Registered for bundle-load events for the lifetime of this container; onDestroy removes
        // the listener.
        PerformanceRecorder.addBundleLoadListener(this)
    }
}
