/*
 * Turns a DRNInstanceConfig into a DRNView, or a DRNFragment wrapping one, and drives it through
 * bundle fetch, engine lookup, bundle loading and surface start. Every render overload ends in
 * internalRenderInView. For offline configs it fetches the bundle asynchronously through
 * fetchOfflineBundleAndRender; for all others it calls createSurface directly. createSurface gets
 * a DRNReactHostDelegate, waits for React context initialization when the host's engine state is
 * 0, and then calls loadBundlesAndStartSurface. A remote flag picks between the sequential loader
 * and realLoadV2, which prepares the surface alongside the bundle loads and uses
 * PreparedSurfaceStartGate plus the container's load generation to start it only once. Failures
 * become ExceptionRequests for ExceptionDistributionCenter and, on most paths, negative codes on
 * the optional ReactInstanceLoadedListener.
 */
package com.didi.drn

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.container.ContainerType
import com.didi.drn.container.DRNFragment
import com.didi.drn.container.DRNView
import com.didi.drn.container.InternalDRNContainerDelegate
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.core.DRNInstanceConfig.DRNInstanceLoadMode.MULTI_MODULE
import com.didi.drn.core.DRNInstanceManager
import com.didi.drn.core.ReloadRemoveExecutionHandler
import com.didi.drn.core.RemoveExecutionHandler
import com.didi.drn.datamodel.BundleKey
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.datamodel.DRNInstanceState
import com.didi.drn.exception.DRNExceptionUtils
import com.didi.drn.exception.ExceptionDistributionCenter
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.type.DRNException
import com.didi.drn.exception.type.DRNJavaFatalException
import com.didi.drn.exception.type.DRNNetWorkException
import com.didi.drn.exception.type.ExceptionFrom
import com.didi.drn.exception.type.ExceptionSource
import com.didi.drn.offline.DRNOfflineBundleProcessor
import com.didi.drn.trace.DRNTraceImpl
import com.didi.drn.trace.marker.DRNBusinessMarker
import com.didi.drn.trace.util.BundlePathNormalizer
import com.didi.drn.util.Logger
import com.didi.drn.util.TrackerPerformance
import com.didi.drn.util.Utils
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.facebook.drn.trace.BundleTraceRouteRegistry
import com.facebook.drn.trace.DRNRouteAwareJSBundleLoader
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.runtime.DRNReactHostDelegate
import com.facebook.react.runtime.JSBundleLoadCallback
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object DRNInstance {

    private const val TAG = "DRNInstance"
    /**
     * Marker base name for the bundle fetch step. It is logged as START, END or FAIL in
     * fetchOfflineBundleAndRender, always with the same attempt payload, so the markers of one
     * fetch can be paired.
     */
    private const val DRN_BUNDLE_GET = "DRN_BUNDLE_GET"
    /**
     * Load-and-execute marker names returned by loadAndExecuteMarkerBaseName. Only the biz and
     * common bundle types map to one, so base bundle loads emit no load-and-execute marker.
     */
    private const val DRN_BIZ_BUNDLE_LOAD_AND_EXECUTE = "DRN_BIZ_BUNDLE_LOAD_AND_EXECUTE"
    private const val DRN_COMMON_BUNDLE_LOAD_AND_EXECUTE = "DRN_COMMON_BUNDLE_LOAD_AND_EXECUTE"
    /**
     * Keys passed to DRNView.onPerformanceItem when the biz bundle request starts and ends, and
     * when the engine becomes ready in setListenerForEngineInit.
     */
    private const val PERF_BIZ_REQUEST_START = "bizBundleRequestStart"
    private const val PERF_BIZ_REQUEST_END = "bizBundleRequestEnd"
    private const val PERF_ENGINE_EVENT_END = "getEngineEnd"
    /**
     * Experiment key and parameter read by isStartSurfaceRaceFixEnabled. A value of 1 sends
     * loadBundlesAndStartSurface to realLoadV2 and lets the offline success callback run without
     * posting to the UI thread.
     */
    private const val KEY_START_SURFACE_RACE_FIX = "switch_drn_start_surface_race_fix"
    private const val KEY_PARAM_ENABLE = "enable"
    /**
     * Bundle kinds derived from each URL in the loaders. They choose the trace route kind in
     * bindTraceRoute and the marker name in loadAndExecuteMarkerBaseName.
     */
    private const val BUNDLE_LOAD_TYPE_BASE = 1
    private const val BUNDLE_LOAD_TYPE_COMMON = 2
    private const val BUNDLE_LOAD_TYPE_BIZ = 3

    /**
     * 渲染View
     */
    @Deprecated(
        message = "This method is Deprecated(已废弃，替代方法参考replaceWith)",
        replaceWith = ReplaceWith(
            "DRNInstance.renderInView(context:Context, config: DRNInstanceConfig, delegate: DRNDelegate)",
            "com.didi.drn.DRNInstance"
        )
    )
    /**
     * Listener-based overload. It passes no DRNDelegate, so the internal container delegate gets
     * none, and the removal handler is internalRenderInView's default
     * ReloadRemoveExecutionHandler.
     */
    @JvmStatic
    @UiThread
    fun renderInView(
        context: Context,
        config: DRNInstanceConfig,
        listener: ReactInstanceLoadedListener?
    ): DRNView {
        return internalRenderInView(context, config, ContainerType.View, listener, null)
    }

    /**
     * The delegate may be null, in which case nothing is attached to the internal container
     * delegate. Each call creates a fresh ReloadRemoveExecutionHandler, and no listener is passed
     * on this path.
     */
    @JvmStatic
    @UiThread
    fun renderInView(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNDelegate?
    ): DRNView {
        return internalRenderInView(
            context,
            config,
            ContainerType.View,
            null,
            delegate,
            ReloadRemoveExecutionHandler()
        )
    }

    @Deprecated(
        message = "Use renderInView(context, config, delegate: DRNDelegate?) instead.",
        replaceWith = ReplaceWith(
            "renderInView(context, config, delegate as DRNDelegate)",
            "com.didi.drn.DRNInstance.renderInView",
            "com.didi.drn.business.delegate.DRNDelegate"
        )
    )
    /**
     * The `as` cast throws ClassCastException at runtime if the object is not a DRNDelegate. After
     * the cast, the call resolves to the non-null delegate overload with a fresh
     * ReloadRemoveExecutionHandler.
     */
    @JvmStatic
    @UiThread
    fun renderInView(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNBusinessDelegate
    ): DRNView {
        return renderInView(
            context = context,
            config = config,
            delegate = delegate as DRNDelegate,
            removeExecutionHandler = ReloadRemoveExecutionHandler()
        )
    }

    /**
     * Main delegate overload that the other delegate variants reach. removeExecutionHandler is
     * handed to the InternalDRNContainerDelegate built in internalRenderInView.
     */
    @JvmStatic
    @UiThread
    fun renderInView(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNDelegate,
        removeExecutionHandler: RemoveExecutionHandler = ReloadRemoveExecutionHandler()
    ): DRNView {
        return internalRenderInView(
            context, config, ContainerType.View, null, delegate, removeExecutionHandler
        )
    }

    @Deprecated(
        message = "Use renderInView(context, config, delegate: DRNDelegate, removeExecutionHandler) instead.",
        replaceWith = ReplaceWith(
            "DRNInstance.renderInView(context, config, delegate as DRNDelegate, removeExecutionHandler)",
            "com.didi.drn.DRNInstance",
            "com.didi.drn.business.delegate.DRNDelegate"
        )
    )
    /**
     * Casts the business delegate and forwards the caller's removal handler unchanged, so only the
     * delegate type differs from the overload above.
     */
    @JvmStatic
    @UiThread
    fun renderInView(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNBusinessDelegate,
        removeExecutionHandler: RemoveExecutionHandler = ReloadRemoveExecutionHandler()
    ): DRNView {
        return renderInView(
            context = context,
            config = config,
            delegate = delegate as DRNDelegate,
            removeExecutionHandler = removeExecutionHandler
        )
    }


    /**
     * 渲染Fragment
     */
    @JvmStatic
    @UiThread
    fun renderInFragment(
        context: Context,
        config: DRNInstanceConfig,
        listener: ReactInstanceLoadedListener?
    ): DRNFragment {
        Logger.log(TAG, "renderInFragment start ...,origin:$config")
        Logger.log(
            TAG,
            "renderInFragment start ...,transf:$config"
        )
        // ContainerType.Page marks fragment hosting, where renderInView uses ContainerType.View.
        // Errors raised inside internalRenderInView's try block are reported there rather than
        // thrown, so a fragment is still built around the view.
        val drnView = internalRenderInView(context, config, ContainerType.Page, listener, null)
        // The config's keyboard-avoiding flags go to the fragment. The fragment wraps a view whose
        // bundle fetch or surface start may still be in progress.
        return DRNFragment(
            drnView,
            config.mIsKeyboardAvoiding,
            config.mIsKeyboardAvoidingMode
        )
    }

    /**
     * Nullable-delegate variant. It uses internalRenderInView's default
     * ReloadRemoveExecutionHandler, so the removal handler cannot be chosen here.
     */
    @JvmStatic
    @UiThread
    fun renderInFragment(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNDelegate?
    ): DRNFragment {
        Logger.log(TAG, "renderInFragment start ...,origin:$config")
        Logger.log(
            TAG,
            "renderInFragment start ...,transf:$config"
        )
        val drnView = internalRenderInView(context, config, ContainerType.Page, null, delegate)
        return DRNFragment(
            drnView,
            config.mIsKeyboardAvoiding,
            config.mIsKeyboardAvoidingMode
        )
    }

    @Deprecated(
        message = "Use renderInFragment(context, config, delegate: DRNDelegate?) instead.",
        replaceWith = ReplaceWith(
            "renderInFragment(context, config, delegate as DRNDelegate?)",
            "com.didi.drn.DRNInstance.renderInFragment",
            "com.didi.drn.business.delegate.DRNDelegate"
        )
    )
    /**
     * Casts to DRNDelegate and resolves to the nullable-delegate overload above, which keeps the
     * default removal handler.
     */
    @JvmStatic
    @UiThread
    fun renderInFragment(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNBusinessDelegate
    ): DRNFragment {
       return renderInFragment(
            context = context,
            config = config,
            delegate = delegate as DRNDelegate
        )
    }

    /**
     * Variant with an explicit removal handler. The handler is stored in the
     * InternalDRNContainerDelegate created for this view.
     */
    @JvmStatic
    @UiThread
    fun renderInFragment(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNDelegate,
        executionHandler: RemoveExecutionHandler
    ): DRNFragment {
        Logger.log(TAG, "renderInFragment start ...,origin:$config")
        Logger.log(
            TAG,
            "renderInFragment start ...,transf:$config"
        )
        val drnView = internalRenderInView(
            context, config, ContainerType.Page, null, delegate, executionHandler
        )
        return DRNFragment(
            drnView,
            config.mIsKeyboardAvoiding,
            config.mIsKeyboardAvoidingMode
        )
    }

    @Deprecated(
        message = "Use renderInFragment(context, config, delegate: DRNDelegate, executionHandler) instead.",
        replaceWith = ReplaceWith(
            "renderInFragment(context, config, delegate as DRNDelegate, executionHandler)",
            "com.didi.drn.DRNInstance.renderInFragment",
            "com.didi.drn.business.delegate.DRNDelegate"
        )
    )
    /**
     * Casts the business delegate and forwards the removal handler to the overload above.
     */
    @JvmStatic
    @UiThread
    fun renderInFragment(
        context: Context,
        config: DRNInstanceConfig,
        delegate: DRNBusinessDelegate,
        executionHandler: RemoveExecutionHandler
    ): DRNFragment {
        return renderInFragment(
            context = context,
            config = config,
            delegate = delegate as DRNDelegate,
            executionHandler = executionHandler
        )
    }


    /**
     *  渲染实现逻辑
     */
    @JvmStatic
    @UiThread
    internal fun internalRenderInView(
        context: Context,
        config: DRNInstanceConfig,
        containerType: ContainerType,
        listener: ReactInstanceLoadedListener?,
        delegate: DRNDelegate?,
        removeExecutionHandler: RemoveExecutionHandler = ReloadRemoveExecutionHandler()
    ): DRNView {
        Logger.log(TAG, config.toString())
        // The internal container delegate holds the config and the removal handler and is shared
        // with the DRNView built next. Its traceId, pageViewTimestamp and container state feed the
        // fetch and surface stages below.
        val internalDRNContainerDelegate = InternalDRNContainerDelegate(config, removeExecutionHandler)
        delegate?.let {
            internalDRNContainerDelegate.setDRNDelegate(it)
        }
        // The view is created before the try block so it can be returned whatever happens, and so
        // it can serve as the container in any exception request.
        val drnView = DRNView(context, containerType, internalDRNContainerDelegate)
        // An initial DRNInstanceInfo with state UNKNOWN and no bundle meta is pushed to the view
        // first. The container then has the config even if the engine check below fails.
        val drnInstanceInfo = DRNInstanceInfo(
            originInstanceConfig = config,
            disposeInstanceConfig = config,
            instanceState = DRNInstanceState.UNKNOWN,
            drnContainer = drnView,
            drRootView = drnView,
            extra = null,
            bundleKey = BundleKey(
                bizVersion = config.businessVersion,
                baseVersion = config.baseVersion,
                bundleName = config.mBundleName,
                commonVersion = config.commonVersion,
                buildVersion = config.buildVersion,
                bundleMetaInfo = null
            )
        )
        drnView.fetchArguments(drnInstanceInfo, null)

        // Start time of this render attempt. The offline path measures bundleDownLoadTime from it,
        // and every path passes it on as the surface startTime.
        val mRnEnvInitTime = System.currentTimeMillis()
        try {
            // The engine must be initialised before any render. Otherwise a fatal DRNException is
            // thrown here and turned into an exception request by the catch below.
            if (DRNEngine.isEngineInit()) {
                // Offline configs fetch the bundle asynchronously and build the surface from the
                // callback. Other configs go to createSurface on the calling thread.
                if (config.isOffLineUsed) {
                    val traceId = internalDRNContainerDelegate.traceId
                    val pageViewTimestamp = internalDRNContainerDelegate.pageViewTimestamp
                    // Container states of 2 or above are passed on as isBackground = 1, and lower
                    // states as 0. The reload argument is 0 because this is a first render.
                    val isBackground = if (internalDRNContainerDelegate.getContainerState() >= 2) 1 else 0

                    fetchOfflineBundleAndRender(
                        config,
                        mRnEnvInitTime, drnView, context, traceId, pageViewTimestamp,
                        isBackground, 0, listener
                    )
                } else {
                    // Builds a second info object with the same field values. It is pushed to the
                    // view here, and createSurface pushes it to the container once more before its
                    // parameter check.
                    val drnInstanceInfoWithoutPreProfile = DRNInstanceInfo(
                        originInstanceConfig = config,
                        disposeInstanceConfig = config,
                        instanceState = DRNInstanceState.UNKNOWN,
                        drnContainer = drnView,
                        drRootView = drnView,
                        extra = null,
                        bundleKey = BundleKey(
                            bizVersion = config.businessVersion,
                            baseVersion = config.baseVersion,
                            bundleName = config.mBundleName,
                            commonVersion = config.commonVersion,
                            buildVersion = config.buildVersion,
                            bundleMetaInfo = null
                        )
                    )
                    drnView.fetchArguments(drnInstanceInfoWithoutPreProfile, null)

                    val drnInstanceInfo = drnInstanceInfoWithoutPreProfile
                    val traceId = internalDRNContainerDelegate.traceId
                    val pageViewTimestamp = internalDRNContainerDelegate.pageViewTimestamp
                    val isBackground = if (internalDRNContainerDelegate.getContainerState() >= 2) 1 else 0

                    createSurface(
                        context,
                        drnInstanceInfo,
                        traceId, pageViewTimestamp,
                        isBackground, 0, listener, mRnEnvInitTime
                    )
                    Logger.log(TAG, "renderInView is rnEnvInitTime")
                }
            } else {
                throw DRNException(
                    title = "DRN引擎错误（引擎未启动）",
                    msg = "DRN Engine is not installed",
                    isFatal = true,
                    source = ExceptionSource.JAVA,
                    from = ExceptionFrom.DRN_CONTAINER
                )
            }
        } catch (e: Exception) {
            // A DRNException keeps its own title. An IllegalStateException, such as the one
            // paramCheck throws from createSurface, uses its message. Anything else gets the
            // generic view-creation title.
            val title = when (e) {
                is DRNException -> e.title
                is IllegalStateException -> e.message ?: "DRN引擎错误（视图创建阶段发生错误）"
                else -> "DRN引擎错误（视图创建阶段发生错误）"
            }
            // Every failure caught here is wrapped as a DRNJavaFatalException attached to drnView.
            // This catch makes no listener call, but paramCheck will already have called
            // onError(-100) before throwing.
            val exceptionRequest = ExceptionRequest(
                exception = DRNJavaFatalException(e.message, title),
                container = drnView,
                extra = DRNExceptionUtils.offerExtra(true,
                        "internalRenderInView")
            )
            ExceptionDistributionCenter.handleException(exceptionRequest)
        }
        Logger.log(TAG, "renderInView is finished")
        // The view is returned on every path that reaches here. On the offline path it may be
        // returned before the fetch callback has run.
        return drnView
    }

    /**
     * Fetches the offline bundle, then builds a DRNInstanceInfo whose disposeInstanceConfig is the
     * config returned by the processor and calls createSurface. isReloadInt is 0 from
     * internalRenderInView and 1 from reCreateSurface.
     */
    private fun fetchOfflineBundleAndRender(
        drnInstanceConfig: DRNInstanceConfig,
        mRnEnvInitTime: Long,
        drnView: DRNView,
        context: Context,
        traceId: String,
        pageViewTimestamp: Long,
        isBackgroundInt: Int,
        isReloadInt: Int,
        listener: ReactInstanceLoadedListener?
    ) {
        drnView.onPerformanceItem(PERF_BIZ_REQUEST_START, System.currentTimeMillis())
        // mCurrentStage is a string stage marker advanced as loading goes on: bundle_fetch_biz
        // here, get_engine after the fetch, bundle_load_base once the engine's context
        // initialises.
        drnInstanceConfig.mCurrentStage = "bundle_fetch_biz"
        TrackerPerformance.putEvent(
            drnView.getFTraceId(),
            "FetchBundleStart",
            System.currentTimeMillis(),
            "NA",
            "stage",
            "",
        )
        // The attempt id and source travel in the payload of every DRN_BUNDLE_GET marker for this
        // fetch. The source is reload only when isReloadInt is 1.
        val bundleGetAttemptId = DRNOfflineBundleProcessor.nextAttemptId()
        val attrs = mapOf(
            "attempt_id" to bundleGetAttemptId,
            "source" to if (isReloadInt == 1) "reload" else "openPage"
        )
        DRNBusinessMarker.log(traceId, DRN_BUNDLE_GET, "START", payload = attrs)
        // 异步获取bundle
        DRNOfflineBundleProcessor.findOfflineBundle(drnInstanceConfig, traceId, bundleGetAttemptId, object : DRNOfflineBundleProcessor.LoadDRNOfflinePkgListener {
            // On fetch failure this logs FAIL with BUNDLE_GET_ plus the code, records a diagnosis
            // trace, refreshes the view's arguments and reports a DRNNetWorkException. The
            // listener gets -400 and no surface is created.
            override fun onError(errorCode: Int, errorMsg: String, errorTitle: String) {
                DRNBusinessMarker.log(
                    traceId = traceId,
                    baseName = DRN_BUNDLE_GET,
                    action = "FAIL",
                    diagnosticCode = "BUNDLE_GET_$errorCode",
                    payload = attrs
                )
                val formatBundleMsg = "URL: ${drnInstanceConfig.url() ?: "无URL信息"}，版本号: ${drnInstanceConfig.businessVersion
                    ?: "无版本信息"} ,traceId: $traceId"
                val resultFormat = "本地是否有包:否 是否成功：否 完整的bundle信息 - $formatBundleMsg"
                val drnTraceImpl = DRNTraceImpl()
                drnTraceImpl.trace(
                    "tech_drn_personal_diagnosis_drn",
                    hashMapOf(
                        "event_name" to "DRN下载Bundle",
                        "bundle_name" to drnInstanceConfig.mBundleName,
                        "module_name" to drnInstanceConfig.moduleName,
                        "extra" to resultFormat
                    )
                )

                // mutableDRNInstanceConfig is the same object as drnInstanceConfig, so the
                // assignment below changes the caller's config.
                val mutableDRNInstanceConfig = drnInstanceConfig
                // A value of -1 becomes 0 on failure. Any other mIsLocalBundle value is left as it
                // is.
                if (mutableDRNInstanceConfig.mIsLocalBundle == -1) {
                    mutableDRNInstanceConfig.mIsLocalBundle = 0
                }
                TrackerPerformance.putEvent(
                    drnView.getFTraceId(),
                    "FetchBundleEnd",
                    System.currentTimeMillis(),
                    "NA",
                    "stage",
                    "",
                )
                drnView.fetchArguments(
                    DRNInstanceInfo(
                        originInstanceConfig = mutableDRNInstanceConfig,
                        disposeInstanceConfig = mutableDRNInstanceConfig,
                        instanceState = DRNInstanceState.UNKNOWN,
                        drnContainer = drnView,
                        drRootView = drnView,
                        extra = null,
                        bundleKey = BundleKey(
                            bizVersion = mutableDRNInstanceConfig.businessVersion,
                            baseVersion = mutableDRNInstanceConfig.baseVersion,
                            bundleName = mutableDRNInstanceConfig.mBundleName,
                            commonVersion = mutableDRNInstanceConfig.commonVersion,
                            buildVersion = mutableDRNInstanceConfig.buildVersion,
                            bundleMetaInfo = null
                        )
                    ), null
                )
                val exceptionRequest = ExceptionRequest(
                    exception = DRNNetWorkException(msg = errorMsg, title = errorTitle),
                    container = drnView,
                    extra = DRNExceptionUtils.offerExtra(
                        isFatal = true,
                        cause = "findOfflineBundle, get offline bundle is error"
                    )
                )
                ExceptionDistributionCenter.handleException(exceptionRequest)
                listener?.onError(-400)

            }

            // drnInstanceConfigWithPath becomes disposeInstanceConfig, while the caller's config
            // stays originInstanceConfig. createSurface then reads the module name from the
            // original config and validates the returned one.
            override fun onSuccess(drnInstanceConfigWithPath: DRNInstanceConfig, bundleInfo: DrnBundleMeta?) {
                DRNBusinessMarker.log(traceId, DRN_BUNDLE_GET, "END", payload = attrs)
                // Propagate current stage to the result config
                drnInstanceConfigWithPath.mCurrentStage = drnInstanceConfig.mCurrentStage

                val bizRequestTime = System.currentTimeMillis()
                drnView.onPerformanceItem(PERF_BIZ_REQUEST_END, bizRequestTime)
                // The stage moves to get_engine only from open_page or bundle_fetch_biz, so a
                // later stage that is already set is not moved back.
                if (drnInstanceConfigWithPath.mCurrentStage in setOf(
                        "open_page", "bundle_fetch_biz"
                    )
                ) {
                    drnInstanceConfigWithPath.mCurrentStage = "get_engine"
                }

                TrackerPerformance.putEvent(
                    drnView.getFTraceId(),
                    "FetchBundleEnd",
                    System.currentTimeMillis(),
                    "NA",
                    "stage",
                    "",
                )

                // proceed builds the info and starts createSurface. bundleDownLoadTime is fetch
                // end minus render start: a start of 1000 ms and an end of 1350 ms gives 350. It
                // goes into the info's extra and into fetchArguments.
                val proceed = {
                    val bundleDownLoadTime = bizRequestTime - mRnEnvInitTime
                    val formatBundleMsg = "URL: ${drnInstanceConfigWithPath.url() ?: "无URL信息"}，版本号: ${drnInstanceConfigWithPath.businessVersion
                        ?: "无版本信息"} ,traceId: $traceId"
                    val resultFormat = "本地是否有包:是 是否成功：是 完整的bundle信息 - $formatBundleMsg"
                    val drnTraceImpl = DRNTraceImpl()
                    drnTraceImpl.trace(
                        "tech_drn_personal_diagnosis_drn",
                        hashMapOf(
                            "event_name" to "DRN下载Bundle",
                            "bundle_name" to drnInstanceConfigWithPath.mBundleName,
                            "module_name" to drnInstanceConfigWithPath.moduleName,
                            "extra" to resultFormat
                        )
                    )

                    val extra = JSONObject()
                    extra.put("bundleDownLoadTime", bundleDownLoadTime)
                    val drnInstanceInfo = DRNInstanceInfo(
                        originInstanceConfig = drnInstanceConfig,
                        disposeInstanceConfig = drnInstanceConfigWithPath,
                        instanceState = DRNInstanceState.UNKNOWN,
                        drnContainer = drnView,
                        drRootView = drnView,
                        extra = extra,
                        bundleKey = BundleKey(
                            bizVersion = drnInstanceConfigWithPath.businessVersion,
                            baseVersion = drnInstanceConfigWithPath.baseVersion,
                            bundleName = drnInstanceConfigWithPath.mBundleName,
                            commonVersion = drnInstanceConfigWithPath.commonVersion,
                            buildVersion = drnInstanceConfigWithPath.buildVersion,
                            bundleMetaInfo = bundleInfo
                        )
                    )
                    try {
                        drnView.fetchArguments(drnInstanceInfo, extra)
                        createSurface(
                            context,
                            drnInstanceInfo,
                            traceId, pageViewTimestamp, isBackgroundInt, isReloadInt, listener, mRnEnvInitTime
                        )
                    } catch (e: Exception) {
                        // Errors from createSurface, including paramCheck's IllegalStateException,
                        // are reported here. The report always runs on the UI thread, whichever
                        // thread proceed ran on.
                        val title = (e as? IllegalStateException)?.message ?: "DRN引擎错误（React RootView 创建失败）"
                        val exceptionRequest = ExceptionRequest(
                            exception = DRNJavaFatalException(e.message, title),
                            container = drnView,
                            extra = DRNExceptionUtils.offerExtra(true,
                                    "findOfflineBundle.onSuccess")
                        )
                        if (UiThreadUtil.isOnUiThread()) {
                            ExceptionDistributionCenter.handleException(exceptionRequest)
                        } else {
                            UiThreadUtil.runOnUiThread {
                                ExceptionDistributionCenter.handleException(exceptionRequest)
                            }
                        }
                    }
                }
                // With the race-fix flag on, proceed runs on the callback's thread, and realLoadV2
                // later posts its own UI work. With the flag off, the whole of proceed is posted
                // to the UI thread.
                if (isStartSurfaceRaceFixEnabled()) {
                    proceed()
                } else {
                    UiThreadUtil.runOnUiThread { proceed() }
                }
            }
        })
    }

    /**
     * Looks up a React host for the instance and attaches it to the container. It then either
     * loads bundles at once or waits for the React context. paramCheck throws on a bad config, so
     * every caller wraps this in a catch.
     */
    internal fun createSurface(
        context: Context,
        drnInstanceInfo: DRNInstanceInfo,
        traceId: String,
        pageViewTimestamp: Long,
        isBackground: Int,
        isReload: Int,
        listener: ReactInstanceLoadedListener?,
        startTime: Long
    ) {
        val addSurfaceStartTime = System.currentTimeMillis()
        val moduleName = drnInstanceInfo.originInstanceConfig.moduleName
        val bundleName = drnInstanceInfo.disposeInstanceConfig.mBundleName
        DRNBusinessMarker.log(traceId, "DRN_ENGINE_FIND", "START")
        drnInstanceInfo.drnContainer?.fetchArguments(drnInstanceInfo, null)
        // paramCheck returns true or throws IllegalStateException after calling onError(-100). The
        // exception propagates to the caller's catch, which reports it.
        val paramCheckResult = paramCheck(drnInstanceInfo.disposeInstanceConfig, listener)
        if (paramCheckResult) {
            // getReactHost receives the application context. The third argument, taken from the
            // engine's reuse config for the original bundle name, decides whether an engine is
            // reused.
            val reactHost =
                DRNInstanceManager.getReactHost(
                    context.applicationContext,
                    drnInstanceInfo,
                    DRNEngine.sInitConfig.mReuseEngineConfig().isReuseEngine(drnInstanceInfo.originInstanceConfig.mBundleName)
                )
            if (reactHost != null) {
                // The host is attached before any bundle loads, so the container already holds it
                // when the surface is prepared or created.
                drnInstanceInfo.drnContainer?.attachReactNative(reactHost)
                // 需要等待context inited后再操作
                if (reactHost.curEngineState == 0) {
                    // In engine state 0 the load is deferred to onReactContextInitialized, which
                    // moves the host to state 1 first. In any other state bundles load immediately
                    // on this thread.
                    setListenerForEngineInit(
                        reactHost, drnInstanceInfo, context, listener, addSurfaceStartTime,
                        startTime,
                        traceId, pageViewTimestamp, isBackground, isReload
                    )
                } else {
                    DRNBusinessMarker.log(traceId, "DRN_ENGINE_FIND", "END")
                    loadBundlesAndStartSurface(
                        reactHost, drnInstanceInfo, context, listener, addSurfaceStartTime,
                        startTime, traceId, pageViewTimestamp, isBackground, isReload
                    )
                }
            } else {
                // A null host is reported as code -200, both to the exception center with the root
                // view as container and to the listener.
                DRNBusinessMarker.log(
                    traceId,
                    "DRN_ENGINE_FIND",
                    "FAIL",
                    diagnosticCode = "ENGINE_FIND_REACT_HOST_NULL_-200"
                )
                Logger.log(TAG, "DRN Instance is null,error code -200")
                val exceptionRequest = ExceptionRequest(
                    DRNJavaFatalException("DRN Instance is null,error code -200", "DRN引擎错误（引擎为空）"),
                    container = drnInstanceInfo.drRootView,
                    extra = DRNExceptionUtils.offerExtra(true,
                            "createSurface, get DRN Instance is null")
                )
                ExceptionDistributionCenter.handleException(exceptionRequest)
                listener?.onError(-200)
            }
        }
    }

    /**
     * Registers a listener for context initialisation. When it fires, it moves the host to state
     * 1, records engine timing, advances the stage, runs the load and then unregisters itself.
     */
    private fun setListenerForEngineInit(
        reactHost: DRNReactHostDelegate,
        drnInstanceInfo: DRNInstanceInfo,
        context: Context,
        listener: ReactInstanceLoadedListener?,
        addSurfaceStartTime: Long,
        mRnEnvInitTime: Long,
        traceId: String,
        pageViewTImeStamp: Long,
        isBackgroundInt: Int,
        isReloadInt: Int
    ) {
        reactHost.addReactInstanceEventListener(object : ReactInstanceEventListener {
            @SuppressLint("VisibleForTests")
            override fun onReactContextInitialized(reactContext: ReactContext) {
                // 最开始状态是UNINITED
                Logger.log(TAG, "onReactContextInitialized，cur thread is ${Thread.currentThread()}")
                // Moving to state 1 lets loadBundlesAndStartSurface record its reuse diagnosis
                // trace for this first load on the host.
                reactHost.moveToState(1)
                DRNBusinessMarker.log(traceId, "DRN_ENGINE_FIND", "END")
                drnInstanceInfo.drnContainer?.let {
                    TrackerPerformance.putEvent(
                        it.getFTraceId(),
                        "GetEngineEnd",
                        System.currentTimeMillis(),
                        "NA",
                        "stage",
                        "",
                    )
                }
                drnInstanceInfo.drnContainer?.onPerformanceItem(PERF_ENGINE_EVENT_END, System.currentTimeMillis())
                // Only early stages are promoted to bundle_load_base, so any later stage already
                // recorded is kept.
                if (drnInstanceInfo.disposeInstanceConfig.mCurrentStage in setOf(
                        "open_page",
                        "bundle_fetch_biz",
                        "get_engine"
                    )
                ) {
                    drnInstanceInfo.disposeInstanceConfig.mCurrentStage = "bundle_load_base"
                }
                loadBundlesAndStartSurface(
                    reactHost, drnInstanceInfo, context, listener, addSurfaceStartTime,
                    mRnEnvInitTime, traceId, pageViewTImeStamp, isBackgroundInt, isReloadInt
                )
                // Unregistering makes the listener act for this render only. Later context
                // initialisations of a reused host do not re-run this load.
                reactHost.removeReactInstanceEventListener(this)
            }
        })
    }

    /**
     * Sequential load path. When the race-fix flag is on, the work is handed to realLoadV2, which
     * prepares the surface and loads bundles side by side.
     */
    private fun loadBundlesAndStartSurface(
        reactHost: DRNReactHostDelegate,
        drnInstanceInfo: DRNInstanceInfo,
        context: Context,
        listener: ReactInstanceLoadedListener?,
        addSurfaceStartTime: Long,
        mRnEnvInitTime: Long,
        traceId: String,
        pageViewTImeStamp: Long,
        isBackgroundInt: Int,
        isReloadInt: Int
    ) {
        // The flag is read on each call, so a flag change applies to the next load. A failed read
        // counts as off.
        if (isStartSurfaceRaceFixEnabled()) {
            realLoadV2(
                reactHost, drnInstanceInfo, context, listener,
                addSurfaceStartTime, mRnEnvInitTime, traceId, pageViewTImeStamp,
                isBackgroundInt, isReloadInt
            )
            return
        }
        val state = reactHost.curEngineState
        val bizPreLoad = reactHost.getPreLoadBizState()
        Logger.log(TAG, " load business bundle bizPreLoad=$bizPreLoad ...")

        // Bundles load only when the engine state is below 2, no business bundle was preloaded,
        // and the config is MULTI_MODULE. Otherwise the code goes straight to creating the
        // surface.
        if (state < 2 && !bizPreLoad) {
            if (drnInstanceInfo.disposeInstanceConfig.loadMode == MULTI_MODULE) {
                val instanceConfig = drnInstanceInfo.disposeInstanceConfig
                try {
                    // hasAddRc makes addBundleReference run at most once per render, even though
                    // each bundle's callback checks it.
                    val hasAddRc = AtomicBoolean(false)
                    for (url in instanceConfig.url()) {
                        val bundleLoadStartTime = System.currentTimeMillis()
                        // The type checks run in order: common first, then base, then biz, and a
                        // URL matching none is treated as biz. A URL that both isCommonBundleLoad
                        // and isBaseBundleLoad accept therefore counts as common.
                        val bundleType = when {
                            Utils.isCommonBundleLoad(url) -> BUNDLE_LOAD_TYPE_COMMON
                            Utils.isBaseBundleLoad(url) -> BUNDLE_LOAD_TYPE_BASE
                            Utils.isBizBundleLoad(url, instanceConfig.mBundleName) -> BUNDLE_LOAD_TYPE_BIZ
                            else -> BUNDLE_LOAD_TYPE_BIZ
                        }
                        // A common bundle this host already loaded is skipped, with no trace route
                        // and no marker.
                        if (Utils.isCommonBundleLoad(url) && reactHost.isCommonLoad()) {
                            Logger.log(TAG, "Common bundle is already load ...,url: $url")
                        } else if (url.startsWith("assets://")) {
                            // routeId is 0 when the route could not be bound. The load still goes
                            // ahead with that id.
                            val routeId = bindTraceRoute(bundleType, url, traceId)
                            // The normalized path is used in logs and markers instead of the raw
                            // URL.
                            val safeUrl = BundlePathNormalizer.normalize(url)
                            Logger.log(TAG, "loadForAssets ...")
                            logLoadAndExecuteMarker(routeId, bundleType, traceId, "START", url = safeUrl)
                            try {
                                reactHost.loadBundle(
                                    DRNRouteAwareJSBundleLoader.wrap(
                                        JSBundleLoader.createAssetLoader(context, url, false),
                                        routeId,
                                    ),
                                    object : JSBundleLoadCallback {
                                        override fun onComplete(sourceURL: String) {
                                            logLoadAndExecuteMarker(
                                                routeId,
                                                bundleType,
                                                traceId,
                                                "END",
                                                url = safeUrl
                                            )
                                            // Reference counting happens only for offline bundles,
                                            // and the CAS lets only the first completed callback
                                            // add the reference.
                                            if (instanceConfig.isOffLineUsed && hasAddRc.compareAndSet(false, true)) {
                                                Logger.log(
                                                    TAG,
                                                    "loadBundleCompletion addBundleReference() called with:" +
                                                            "bundleName:${instanceConfig.mBundleName},bundleVersion:${instanceConfig.businessVersion}"
                                                )
                                                DRNBundleManager.engine.addBundleReference(
                                                    instanceConfig.mBundleName,
                                                    instanceConfig.businessVersion
                                                )
                                            }
                                        }
                                    }
                                )
                            } catch (throwable: Throwable) {
                                // On a synchronous throw the trace route is abandoned and FAIL is
                                // logged before rethrowing. The outer catch then reports the
                                // failure.
                                BundleTraceRouteRegistry.abandon(routeId)
                                logLoadAndExecuteMarker(routeId, bundleType, traceId, "FAIL", url = safeUrl)
                                // The rethrow leaves the loop, so the remaining URLs are not
                                // loaded. The outer catch reports it, and no surface is
                                // created.
                                throw throwable
                            }
                        } else {
                            val routeId = bindTraceRoute(bundleType, url, traceId)
                            val safeUrl = BundlePathNormalizer.normalize(url)
                            // The file branch mirrors the asset branch, but its completion
                            // callback also logs the source URL it receives.
                            Logger.log(TAG, "loadForFile ... $safeUrl")
                            logLoadAndExecuteMarker(routeId, bundleType, traceId, "START", url = safeUrl)
                            try {
                                reactHost.loadBundle(
                                    DRNRouteAwareJSBundleLoader.wrap(
                                        JSBundleLoader.createFileLoader(url),
                                        routeId,
                                    ),
                                    object : JSBundleLoadCallback {
                                        override fun onComplete(sourceURL: String) {
                                            Logger.log(TAG, "JSBundleLoadCallback onComplete :$sourceURL")
                                            logLoadAndExecuteMarker(
                                                routeId,
                                                bundleType,
                                                traceId,
                                                "END",
                                                url = safeUrl
                                            )
                                            if (instanceConfig.isOffLineUsed && hasAddRc.compareAndSet(false, true)) {
                                                Logger.log(
                                                    TAG,
                                                    "loadBundleCompletion addBundleReference() called with:" +
                                                            "bundleName:${instanceConfig.mBundleName},bundleVersion:${instanceConfig.businessVersion}"
                                                )
                                                DRNBundleManager.engine.addBundleReference(
                                                    instanceConfig.mBundleName,
                                                    instanceConfig.businessVersion
                                                )
                                            }
                                        }
                                    }
                                )
                            } catch (throwable: Throwable) {
                                BundleTraceRouteRegistry.abandon(routeId)
                                logLoadAndExecuteMarker(routeId, bundleType, traceId, "FAIL", url = safeUrl)
                                throw throwable
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // the failing bundle has already been marked above
                    Logger.log(TAG, "loadForFileOrAssets failed: ${e.message}")
                    // Any throw from the loop ends here. It is reported as a biz bundle load
                    // failure, the listener gets -300, and the method returns before moving to
                    // state 2 or creating a surface.
                    val exceptionRequest = ExceptionRequest(
                        exception = DRNJavaFatalException(e.message, "DRN引擎错误（业务包加载失败）"),
                        container = drnInstanceInfo.drRootView,
                        extra = DRNExceptionUtils.offerExtra(true, "loadBundlesAndStartSurface")
                    )
                    ExceptionDistributionCenter.handleException(exceptionRequest)
                    listener?.onError(-300)
                    return
                }
            }
            Logger.log(TAG, " load business bundle end ...")
        }
        // The diagnosis trace is recorded only in engine state 1, which is set on context
        // initialisation and comes before the moveToState(2) below. Style 3 fills the reuse field
        // with 是.
        if (reactHost.curEngineState == 1) {
            val style = reactHost.getStyle()
            val formatStyle = if (style == 3) "是" else "否"
            val urlMsg = drnInstanceInfo.disposeInstanceConfig.url() ?: "无"
            val resultFormat = "是否复用:$formatStyle 当前引擎页面栈:$urlMsg"
            val drnTraceImpl = DRNTraceImpl()
            drnTraceImpl.trace(
                "tech_drn_personal_diagnosis_drn",
                hashMapOf(
                    "event_name" to "DRN引擎加载Bundle",
                    "bundle_name" to drnInstanceInfo.disposeInstanceConfig.mBundleName,
                    "module_name" to drnInstanceInfo.disposeInstanceConfig.moduleName,
                    "extra" to resultFormat
                )
            )
        }
        // The host moves to state 2 before the surface is created. A later render on a reused host
        // then sees state 2 and skips bundle loading on both paths.
        reactHost.moveToState(2)
        val drnRootView = drnInstanceInfo.drRootView
        // Without a root view no surface is created and the listener is not told of success.
        if (drnRootView != null) {
            drnInstanceInfo.drnContainer?.createSurface(
                context,
                drnRootView,
                drnInstanceInfo.disposeInstanceConfig.moduleName,
                drnInstanceInfo.disposeInstanceConfig.initialProperties,
                mRnEnvInitTime
            )
        }

        Logger.log(TAG, "return view")
        drnInstanceInfo.drRootView?.let {
            listener?.onSuccess(it)
        }
    }

    // ---- Startup first-frame race fix helpers ----

    /**
     * Starts a prepared surface once, after both the surface preparation and the bundle loading are done.
     */
    internal class PreparedSurfaceStartGate(
        @JvmField val drnContainer: DRNContainer,
        @JvmField val generation: Int,
        @JvmField val reactHostImpl: DRNReactHostDelegate,
        @JvmField val drnInstanceInfo: DRNInstanceInfo,
        @JvmField val listener: ReactInstanceLoadedListener?,
        @JvmField val rootView: DRNView
    ) {
        /**
         * preparedReady is set on the UI thread once prepareStartSurface succeeds.
         * allBundlesLoaded is set when all bundles of the current generation have completed.
         * Whichever flag is set second calls tryStartSurface.
         */
        @JvmField val preparedReady = AtomicBoolean(false)
        @JvmField val allBundlesLoaded = AtomicBoolean(false)
        /**
         * loadFailed blocks any start after a load failure. startTriggered lets exactly one caller
         * through.
         */
        @JvmField val loadFailed = AtomicBoolean(false)
        @JvmField val startTriggered = AtomicBoolean(false)

        /**
         * Try to fire [finishPreparedSurface] exactly once.
         *
         * Failure: loadFailed.get() short-circuits.
         * Exactly-once guarantee: [startTriggered] CAS.
         * Stale-generation guard: drnContainer.getCurrentLoadGeneration() == captured generation.
         */
        fun tryStartSurface(origin: String) {
            // Checked before the CAS, so a failed load never uses up the trigger.
            if (loadFailed.get()) return
            // The prepare task and onAllComplete can both reach this when each sees the other's
            // flag set. The CAS lets only the first caller continue.
            if (!startTriggered.compareAndSet(false, true)) return

            // The generation is checked after the CAS. A gate made stale by a newer load is spent,
            // logs the drop once and never retries.
            val current = drnContainer.getCurrentLoadGeneration()
            if (current != generation) {
                Logger.log(
                    TAG,
                    "$origin: stale generation drop on final start. captured=$generation current=$current"
                )
                return
            }
            finishPreparedSurface(reactHostImpl, drnInstanceInfo, listener, rootView)
        }
    }

    /**
     * Reads the experiment value through DRNEngine.traceImpl with a default of 0. Only the value 1
     * enables the flag, and any exception while reading yields false.
     */
    private fun isStartSurfaceRaceFixEnabled(): Boolean {
        return runCatching {
            DRNEngine.traceImpl.getApolloExperimentIntValue(
                KEY_START_SURFACE_RACE_FIX, KEY_PARAM_ENABLE, 0
            ) == 1
        }.getOrElse { false }
    }

    /**
     * Binds a trace route for one bundle load, using the bundle kind, the raw URL and its
     * normalized form.
     */
    private fun bindTraceRoute(bundleType: Int, loaderUrl: String, traceId: String): Long {
        val bundleKind = when (bundleType) {
            BUNDLE_LOAD_TYPE_BASE -> "base"
            BUNDLE_LOAD_TYPE_COMMON -> "common"
            BUNDLE_LOAD_TYPE_BIZ -> "biz"
            else -> "unknown"
        }
        val bound = runCatching {
            BundleTraceRouteRegistry.bindPageLoad(
                traceId,
                bundleKind,
                loaderUrl,
                BundlePathNormalizer.normalize(loaderUrl)
            )
        }
        // A binding failure records a diagnostic marker and returns route id 0. The caller still
        // loads the bundle.
        if (bound.isFailure) {
            DRNBusinessMarker.diagnostic(traceId, "TRACE_ROUTE_SOURCE_URL_EMPTY")
            return 0L
        }
        return bound.getOrThrow()
    }

    /**
     * Returns null for base bundles and unknown types, which makes logLoadAndExecuteMarker do
     * nothing for them.
     */
    internal fun loadAndExecuteMarkerBaseName(bundleType: Int): String? {
        return when (bundleType) {
            BUNDLE_LOAD_TYPE_BIZ -> DRN_BIZ_BUNDLE_LOAD_AND_EXECUTE
            BUNDLE_LOAD_TYPE_COMMON -> DRN_COMMON_BUNDLE_LOAD_AND_EXECUTE
            else -> null
        }
    }

    private fun logLoadAndExecuteMarker(
        routeId: Long,
        bundleType: Int,
        traceId: String,
        result: String,
        url: String? = null
    ) {
        val markerBaseName = loadAndExecuteMarkerBaseName(bundleType) ?: return
        // routeId is passed as correlationId, so the START, END and FAIL markers of one bundle can
        // be joined. The url is the normalized path.
        DRNBusinessMarker.log(traceId, markerBaseName, result, correlationId = routeId, bundlePath = url)
    }

    /**
     * Prepares the surface and, if the container is still alive, starts it.
     */
    @UiThread
    @VisibleForTesting
    internal fun finishStartSurface(
        reactHostImpl: DRNReactHostDelegate,
        drnInstanceInfo: DRNInstanceInfo,
        listener: ReactInstanceLoadedListener?,
        rootView: DRNView,
        context: Context,
        startTime: Long
    ) {
        // Used when no bundles need loading. Prepare and start run back to back, and a dead
        // container stops both.
        val prepared = prepareStartSurface(drnInstanceInfo, rootView, context, startTime)
        if (!prepared) return
        finishPreparedSurface(reactHostImpl, drnInstanceInfo, listener, rootView)
    }

    /**
     * Starts a prepared surface unless the container has been released or destroyed
     * in the meantime.
     */
    @VisibleForTesting
    internal fun finishPreparedSurface(
        reactHostImpl: DRNReactHostDelegate,
        drnInstanceInfo: DRNInstanceInfo,
        listener: ReactInstanceLoadedListener?,
        rootView: DRNView
    ) {
        // Container state is read again because it can change between prepare and start. As the
        // log says, -1, 3, -2 and -3 count as dead. A null container passes the check, nothing is
        // started, and the listener still hears success.
        val container = drnInstanceInfo.drnContainer
        val stateFinal = container?.getContainerState()
        if (stateFinal == -1
            || stateFinal == 3
            || stateFinal == -2
            || stateFinal == -3
        ) {
            Logger.log(TAG, "finishPreparedSurface: container dead (state=$stateFinal), skip start")
            return
        }

        // Same diagnosis trace as the sequential path, recorded only while the host is still in
        // state 1.
        val state = reactHostImpl.curEngineState
        if (state == 1) {
            val style = reactHostImpl.getStyle()
            val formatStyle = if (style == 3) "是" else "否"
            val urlMsg = drnInstanceInfo.disposeInstanceConfig.url() ?: "无"
            val resultFormat = "是否复用:$formatStyle 当前引擎页面栈:$urlMsg"
            DRNTraceImpl().trace(
                "tech_drn_personal_diagnosis_drn",
                hashMapOf(
                    "event_name" to "DRN引擎加载Bundle",
                    "bundle_name" to drnInstanceInfo.disposeInstanceConfig.mBundleName,
                    "module_name" to drnInstanceInfo.disposeInstanceConfig.moduleName,
                    "extra" to resultFormat,
                ),
            )
        }
        // Moving to state 2 before starting keeps later renders on this host from reloading
        // bundles.
        reactHostImpl.moveToState(2)
        container?.startPreparedSurface()

        Logger.log(TAG, "return view (v2)")
        // onSuccess is always delivered on the UI thread. The gate can call this method from a
        // bundle callback thread.
        val listenerCall = Runnable {
            listener?.onSuccess(rootView)
        }
        if (UiThreadUtil.isOnUiThread()) {
            listenerCall.run()
        } else {
            UiThreadUtil.runOnUiThread(listenerCall)
        }
    }

    /**
     * Prepare-only phase of [finishStartSurface]: read state, early-return on dead container,
     * delegate to [DRNContainer.prepareSurface].
     */
    @UiThread
    @VisibleForTesting
    internal fun prepareStartSurface(
        drnInstanceInfo: DRNInstanceInfo,
        rootView: DRNView,
        context: Context,
        startTime: Long
    ): Boolean {
        // Returns false for the same dead states as finishPreparedSurface and true otherwise. A
        // null container also returns true, with prepareSurface skipped.
        val container = drnInstanceInfo.drnContainer
        val stateNow = container?.getContainerState()
        if (stateNow == -1
            || stateNow == 3
            || stateNow == -2
            || stateNow == -3
        ) {
            Logger.log(TAG, "prepareStartSurface: container dead (state=$stateNow), skip prepare")
            return false
        }
        container?.prepareSurface(
            context,
            rootView,
            drnInstanceInfo.disposeInstanceConfig.moduleName,
            drnInstanceInfo.disposeInstanceConfig.initialProperties,
            startTime,
        )
        return true
    }

    /**
     * Flag ON path: prepares the surface and loads the bundles side by side, and starts
     * the surface once both are done.
     */
    @VisibleForTesting
    internal fun realLoadV2(
        reactHostImpl: DRNReactHostDelegate,
        drnInstanceInfo: DRNInstanceInfo,
        context: Context,
        listener: ReactInstanceLoadedListener?,
        dRNStartTime: Long,
        startTime: Long,
        traceId: String,
        pageViewTimestamp: Long,
        isBackground: Int,
        isReload: Int
    ) {
        val state = reactHostImpl.curEngineState
        val bizPreLoad = reactHostImpl.getPreLoadBizState()
        Logger.log(TAG, " load business bundle bizPreLoad=$bizPreLoad ... (v2)")

        // A missing root view ends the attempt with only a log line. No listener call is made.
        val rootViewRef = drnInstanceInfo.drRootView
        if (rootViewRef == null) {
            Logger.log(TAG, "realLoadV2: drRootView is null, skip")
            return
        }
        val containerRef = drnInstanceInfo.drnContainer
        // A missing container is reported as -200 through the listener and a diagnostic marker.
        if (containerRef == null) {
            Logger.log(TAG, "realLoadV2: drnContainer is null, cannot proceed")
            DRNBusinessMarker.diagnostic(traceId, "DRN_CONTAINER_NULL_IN_V2")
            listener?.onError(-200)
            return
        }
        // Each call bumps the container's load generation. Tasks and callbacks below compare
        // against myGeneration and drop themselves once a newer load on the same container has
        // bumped it again.
        val myGeneration = containerRef.bumpLoadGeneration()

        // There is no bundle work when the engine is at state 2 or above, a business bundle was
        // preloaded, or the mode is not MULTI_MODULE. Prepare and start then run together on the
        // UI thread, guarded by the generation.
        if (state >= 2 || bizPreLoad ||
            drnInstanceInfo.disposeInstanceConfig.loadMode != MULTI_MODULE) {
            Logger.log(TAG, "realLoadV2: no bundles to load, finishStartSurface immediately")
            UiThreadUtil.runOnUiThread {
                if (containerRef.getCurrentLoadGeneration() == myGeneration) {
                    finishStartSurface(reactHostImpl, drnInstanceInfo, listener, rootViewRef, context, startTime)
                }
            }
            return
        }

        // The gate ties the prepare task and the bundle callbacks to this generation, so whichever
        // finishes last starts the surface.
        val gate = PreparedSurfaceStartGate(
            drnContainer = containerRef,
            generation = myGeneration,
            reactHostImpl = reactHostImpl,
            drnInstanceInfo = drnInstanceInfo,
            listener = listener,
            rootView = rootViewRef
        )

        // Prepare is posted to the UI thread while the loads below are issued. If the bundles
        // finished first, this task starts the surface; otherwise onAllComplete will.
        UiThreadUtil.runOnUiThread {
            if (containerRef.getCurrentLoadGeneration() != myGeneration) return@runOnUiThread
            // A dead container returns before preparedReady is set, so this gate can never start a
            // surface.
            if (!prepareStartSurface(drnInstanceInfo, rootViewRef, context, startTime)) return@runOnUiThread
            gate.preparedReady.set(true)
            if (gate.allBundlesLoaded.get()) {
                gate.tryStartSurface("afterPrepared")
            }
        }

        val disposeInstanceConfig = drnInstanceInfo.disposeInstanceConfig

        // Runs once, either directly when nothing needs loading or from the last successful bundle
        // callback.
        val onAllComplete: () -> Unit = {
            // a newer load of the same container makes this one stale
            val current = containerRef.getCurrentLoadGeneration()
            if (current != myGeneration) {
                Logger.log(
                    TAG,
                    "onAllComplete: stale generation drop. captured=$myGeneration current=$current"
                )
            } else {
                Logger.log(TAG, " load business bundle end ... (v2)")
                gate.allBundlesLoaded.set(true)
                if (gate.preparedReady.get()) {
                    gate.tryStartSurface("onAllComplete")
                }
            }
        }

        // Reports the failure and gives the listener -300. Called only on the UI thread through
        // onLoadFailed.
        fun runLoadFailure(request: ExceptionRequest) {
            ExceptionDistributionCenter.handleException(request)
            listener?.onError(-300)
        }

        // loadFailed is set before anything is reported, so a prepare task that runs later cannot
        // start the surface.
        val onLoadFailed: (Throwable) -> Unit = fun(t: Throwable) {
            gate.loadFailed.set(true)
            Logger.log(TAG, "loadForFileOrAssetsV2 failed: ${t.message}")
            val request = ExceptionRequest(
                exception = DRNJavaFatalException(t.message, "DRN引擎错误（业务包加载失败）"),
                container = rootViewRef,
                extra = DRNExceptionUtils.offerExtra(
                    true,
                    "loadForFileOrAssetsV2.onLoadFailed"
                )
            )
            val failureTask = Runnable { runLoadFailure(request) }
            if (UiThreadUtil.isOnUiThread()) {
                failureTask.run()
            } else {
                UiThreadUtil.runOnUiThread(failureTask)
            }
        }

        // Already-loaded common bundles are filtered out first, so pendingFiles counts only real
        // loads. For example, three URLs with the common one already loaded give pendingFiles = 2.
        val urlList = ArrayList<String>()
        for (url in disposeInstanceConfig.url()) {
            val isCommonLoaded = Utils.isCommonBundleLoad(url) && reactHostImpl.isCommonLoad()
            if (isCommonLoaded) {
                Logger.log(TAG, "Common bundle is already load ...,url: $url (v2)")
                continue
            }
            urlList.add(url)
        }

        // With nothing left to load, the bundles count as loaded at once, and the surface starts
        // as soon as prepare is done.
        if (urlList.isEmpty()) {
            onAllComplete()
            return
        }

        // Counts outstanding loads; completion fires once all succeed, a failure fires at most once.
        val hasAddRc = AtomicBoolean(false)
        // pendingFiles reaches 0 only after each bundle's first callback. stagedCompleted makes
        // either completion or failure the single outcome, and stagedFailed stops late successes
        // from counting.
        val pendingFiles = AtomicInteger(urlList.size)
        val stagedFailed = AtomicBoolean(false)
        val stagedCompleted = AtomicBoolean(false)

        for (url in urlList) {
            val bundleType = when {
                Utils.isCommonBundleLoad(url) -> BUNDLE_LOAD_TYPE_COMMON
                Utils.isBaseBundleLoad(url) -> BUNDLE_LOAD_TYPE_BASE
                Utils.isBizBundleLoad(url, disposeInstanceConfig.mBundleName) -> BUNDLE_LOAD_TYPE_BIZ
                else -> BUNDLE_LOAD_TYPE_BIZ
            }

            val routeId = bindTraceRoute(bundleType, url, traceId)
            val safeUrl = BundlePathNormalizer.normalize(url)
            val isAssets = url.startsWith("assets://")
            Logger.log(TAG, if (isAssets) "loadForAssets ... (v2)" else "loadForFile ... (v2)")
            logLoadAndExecuteMarker(routeId, bundleType, traceId, "START", url = safeUrl)

            // callbackReceived makes each bundle count once, whether onComplete repeats or a
            // callback arrives after a synchronous throw.
            val callbackReceived = AtomicBoolean(false)
            try {
                val loader = if (isAssets) {
                    JSBundleLoader.createAssetLoader(context, url, false)
                } else {
                    JSBundleLoader.createFileLoader(url)
                }
                reactHostImpl.loadBundle(
                    DRNRouteAwareJSBundleLoader.wrap(loader, routeId),
                    object : JSBundleLoadCallback {
                        override fun onComplete(sourceURL: String) {
                            if (!callbackReceived.compareAndSet(false, true)) return

                            Logger.log(TAG, "JSBundleLoadCallback onComplete :$sourceURL (v2)")
                            logLoadAndExecuteMarker(routeId, bundleType, traceId, "END", url = safeUrl)
                            // The reference is added on the first successful offline bundle,
                            // before the failure check. A success arriving after another bundle
                            // failed still adds it.
                            if (disposeInstanceConfig.isOffLineUsed && hasAddRc.compareAndSet(false, true)) {
                                Logger.log(
                                    TAG,
                                    "loadBundleCompletion addBundleReference() called with:" +
                                            "bundleName:${disposeInstanceConfig.mBundleName}," +
                                            "bundleVersion:${disposeInstanceConfig.businessVersion}"
                                )
                                DRNBundleManager.engine.addBundleReference(
                                    disposeInstanceConfig.mBundleName,
                                    disposeInstanceConfig.businessVersion,
                                )
                            }

                            if (stagedFailed.get()) {
                                // a failed load dominates the late callback.
                                return
                            }
                            // For two bundles, the first callback takes pendingFiles to 1 and the
                            // second to 0. If no failure has claimed stagedCompleted, the second
                            // then runs onAllComplete.
                            if (pendingFiles.decrementAndGet() == 0 && stagedCompleted.compareAndSet(false, true)) {
                                onAllComplete()
                            }
                        }
                    }
                )
            } catch (throwable: Throwable) {
                // A synchronous throw from loadBundle is the only failure this path detects. The
                // loop continues with the remaining URLs, but their results no longer change the
                // outcome.
                BundleTraceRouteRegistry.abandon(routeId)
                logLoadAndExecuteMarker(routeId, bundleType, traceId, "FAIL", url = safeUrl)
                // The three CAS steps let onLoadFailed run at most once, and only if this bundle
                // had no callback and no other outcome was claimed.
                if (callbackReceived.compareAndSet(false, true) && stagedFailed.compareAndSet(false, true)
                    && stagedCompleted.compareAndSet(false, true)
                ) {
                    onLoadFailed(throwable)
                }
            }
        }
    }

    /**
     * Retry entry. Offline configs refetch the bundle from the original config with reload set to
     * 1. Other configs rebuild initialProperties and call createSurface with reload set to 1.
     */
    internal fun reCreateSurface(
        context: Context,
        drnInstanceInfo: DRNInstanceInfo,
        traceId: String,
        pageViewTimestamp: Long,
        isBackground: Int,
        listener: ReactInstanceLoadedListener?,
        startTime: Long
    ) {
        val originInstanceConfig = drnInstanceInfo.originInstanceConfig
        val disposeInstanceConfig = drnInstanceInfo.disposeInstanceConfig
        try {
            if (originInstanceConfig.isOffLineUsed) {
                // Without a root view the offline retry does nothing and makes no report.
                drnInstanceInfo.drRootView?.let {
                    fetchOfflineBundleAndRender(
                        originInstanceConfig,
                        startTime,
                        it,
                        context,
                        traceId,
                        pageViewTimestamp,
                        isBackground,
                        1,
                        listener
                    )
                }
            } else {
                // initialProperties is rebuilt from the original config's initialBundle before
                // each non-offline retry.
                disposeInstanceConfig.initialProperties =
                    Arguments.fromBundle(drnInstanceInfo.originInstanceConfig.initialBundle) as WritableNativeMap
                createSurface(
                    context,
                    drnInstanceInfo,
                    traceId,
                    pageViewTimestamp,
                    isBackground,
                    1,
                    listener,
                    startTime
                )
            }
        } catch (e: Exception) {
            // Errors are reported without a container, unlike first-render failures, and this
            // catch makes no listener call.
            val exceptionRequest = ExceptionRequest(
                exception = DRNJavaFatalException(
                    e.message,
                    if (e is IllegalStateException) e.message ?: "DRN引擎错误（重试失败)" else "DRN引擎错误（重试失败)"
                ),
                container = null,
                extra = DRNExceptionUtils.offerExtra(true, "reCreateSurface")
            )
            ExceptionDistributionCenter.handleException(exceptionRequest)
        }
    }

    /**
     * Checks the url list, moduleName and bundleName in that order. The first empty one triggers
     * onError(-100) and then an IllegalStateException whose message callers use as the error
     * title.
     */
    fun paramCheck(
        config: DRNInstanceConfig,
        listener: ReactInstanceLoadedListener?
    ): Boolean {
        if (config.url().isEmpty()) {
            listener?.onError(-100)
            Logger.log("DRN链接参数错误（url参数不合法）")
            throw IllegalStateException("DRN链接参数错误（url参数不合法）")
        }
        if (config.moduleName.isEmpty()) {
            listener?.onError(-100)
            Logger.log("DRN链接参数错误（moduleName为空）")
            throw IllegalStateException("DRN链接参数错误（moduleName为空）")
        }
        if (config.mBundleName.isEmpty()) {
            listener?.onError(-100)
            Logger.log("DRN链接参数错误（bundleName为空）")
            throw IllegalStateException("DRN链接参数错误（bundleName为空）")
        }
        return true
    }



    /**
     * Codes passed to onError here: -100 bad config, -200 no host or container, -300 bundle load
     * failure, -400 bundle fetch failure.
     */
    interface ReactInstanceLoadedListener {
        /**
         * Receives the root view once the surface is created or started. On the realLoadV2 path it
         * is always called on the UI thread.
         */
        fun onSuccess(drnView: DRNView)
        /**
         * A code can follow a listener call already made for the same failure elsewhere.
         * paramCheck, for example, sends -100 before its exception is reported by the caller.
         */
        fun onError(code: Int)
    }
}
