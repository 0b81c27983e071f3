/*
 * Creates React hosts that run DRN bundles, builds some ahead of time, and hands them out to
 * pages. The base and common bundle lookups publish their paths and versions into shared DRNEngine
 * fields. They then queue work on a three-thread pool, which builds hosts through
 * doCreateReactHost and parks them in DRNEngine.sReactHostPool under preload keys.
 * doCreateReactHost registers trace routes, creates the host, and waits until the React context is
 * initialised before loading the common and biz bundles. getReactHost chooses a host for a page,
 * and initReactHost then binds that host to the container and reports how it was obtained.
 */
package com.didi.drn.core

import android.content.Context
import android.net.Uri


import com.didi.drn.DRNEngine
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.datamodel.BundleKey
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.offline.DRNOfflineBundleProcessor
import com.didi.drn.trace.DRNTraceImpl
import com.didi.drn.trace.context.DRNTraceContextManager
import com.didi.drn.trace.marker.DRNBusinessMarker
import com.didi.drn.trace.util.BundlePathNormalizer
import com.didi.drn.util.Logger
import com.didi.drn.util.TrackerPerformance
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.facebook.drn.trace.BundleTraceRouteRegistry
import com.facebook.drn.trace.DRNRouteAwareJSBundleLoader
import com.facebook.drn.trace.ReactLifecycleRouteRegistry
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.runtime.DRNReactHostDelegate
import com.facebook.react.runtime.JSBundleLoadCallback

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object DRNInstanceManager {
    private val reactHostCreateHelper = DRNReactHostCreateHelper()

    /**初始化封装了bundle的reactHost实例线程池**/
    private val prepareExecutor: ExecutorService = Executors.newFixedThreadPool(3)

    /**
     * Shared tracer; initReactHost sends the tech_drn_get_engine_state event through it.
     */
    private val drnTrace: DRNTraceImpl = DRNTraceImpl()

    /**
     * Registers a trace route for one bundle load and returns its id, or 0 when there is no source
     * URL or registration throws. A null or empty pageId binds a preload route; any other pageId
     * ties the route to that page. Callers wrap the loader with this id and abandon the route if
     * loadBundle throws.
     */
    private fun bindBundleLoadRoute(sourceUrl: String?, pageId: String?, bundleKind: String): Long {
        if (sourceUrl.isNullOrEmpty()) {
            pageId?.let {
                DRNBusinessMarker.diagnostic(it, "TRACE_ROUTE_SOURCE_URL_EMPTY")
            }
            return 0L
        }
        // runCatching turns any exception from normalising the path or registering the route into
        // the 0 fallback, so host creation goes on without a route.
        return runCatching {
            val normalizedPath = BundlePathNormalizer.normalize(sourceUrl)
            if (pageId.isNullOrEmpty()) {
                BundleTraceRouteRegistry.bindPreload(bundleKind, sourceUrl, normalizedPath)
            } else {
                BundleTraceRouteRegistry.bindPageLoad(pageId, bundleKind, sourceUrl, normalizedPath)
            }
        }.getOrElse {
            pageId?.let {
                DRNBusinessMarker.diagnostic(it, "TRACE_ROUTE_SOURCE_URL_EMPTY")
            }
            0L
        }
    }

    /**
     * Builds one host for the base bundle at url and schedules the follow-up loads. A non-empty
     * traceId ties both the route and the lifecycle attempt to that page; a null or empty traceId
     * records them as preload. Common and biz bundles load only from the context-initialised
     * listener, so the host returned here may not have loaded them yet.
     */
    private fun doCreateReactHost(
        application: Context,
        isDebug: Boolean,
        url: String,
        commonUrl: String?,
        bizUrls: List<String>?,
        traceId: String?
    ): DRNReactHostDelegate? {
        // The trace hooks are set up before the base route is bound and the host is created, so
        // the base load can be routed.
        DRNTraceContextManager.ensureHermesHookBridgeInstalled()
        DRNTraceContextManager.ensureRnMarkerEnabled()
        val baseBundleLoadRouteId = bindBundleLoadRoute(url, traceId, "base")
        // The lifecycle attempt id falls back to 0 when the enum lookup or the registry call
        // throws. The failure is only logged, and creation continues.
        val lifecycleAttemptId = runCatching {
            val reason = ReactLifecycleRouteRegistry.LifecycleReason.valueOf("INITIAL_CREATE")
            if (traceId.isNullOrEmpty()) {
                ReactLifecycleRouteRegistry.beginPreloadAttempt(reason)
            } else {
                ReactLifecycleRouteRegistry.beginPageAttempt(traceId, reason)
            }
        }.onFailure { error ->
            Logger.log(
                "DRNInstanceManager",
                "beginLifecycleAttempt skipped: ${error.javaClass.simpleName} ${error.message}"
            )
        }.getOrDefault(0L)
        // Both route ids go to the helper. If it returns null, every later step is skipped through
        // the safe call, and null is returned.
        val reactHost: DRNReactHostDelegate? =
            reactHostCreateHelper.createReactHost(
                application,
                isDebug,
                url,
                baseBundleLoadRouteId,
                lifecycleAttemptId
            )
        // Runs once: the listener removes itself at the end, so the bundle loads below happen only
        // on the first context initialisation that reaches that point.
        reactHost?.addReactInstanceEventListener(object :
            ReactInstanceEventListener {
            override fun onReactContextInitialized(context: ReactContext) {
                Logger.log(
                    "DRNInstanceManager",
                    "doCreateReactHost onReactContextInitialized() called with: context = $context"
                )
                //加载common bundle
                if (commonUrl != null
                    && commonUrl.isNotEmpty()
                ) {
                    val commonBundleLoadRouteId = bindBundleLoadRoute(
                        commonUrl,
                        traceId,
                        "common"
                    )
                    val commonLoader = DRNRouteAwareJSBundleLoader.wrap(
                        JSBundleLoader.createFileLoader(commonUrl),
                        commonBundleLoadRouteId
                    )
                    // If loadBundle throws, the route registered above is abandoned before the
                    // rethrow, so no route stays open for a load that never started. The rethrow
                    // also skips the biz loads and the state change.
                    try {
                        reactHost.loadBundle(
                            commonLoader!!,
                            object : JSBundleLoadCallback {
                                override fun onComplete(sourceURL: String) {
                                    // The common-loaded flag is set only when the load callback
                                    // reports completion, not when the load is issued.
                                    reactHost.setCommonLoadState(true)

                                    Logger.log(
                                        "DRNInstanceManager",
                                        "JSBundleLoadCallback common bundle onComplete :$sourceURL"
                                    )
                                }
                            })
                    } catch (throwable: Throwable) {
                        BundleTraceRouteRegistry.abandon(commonBundleLoadRouteId)
                        throw throwable
                    }
                }
                //加入biz bundle 的加载
                if (bizUrls != null) {
                    for (bizUrl in bizUrls) {
                        val bizBundleLoadRouteId = bindBundleLoadRoute(
                            bizUrl,
                            traceId,
                            "biz"
                        )
                        val bizLoader = DRNRouteAwareJSBundleLoader.wrap(
                            JSBundleLoader.createFileLoader(bizUrl),
                            bizBundleLoadRouteId
                        )
                        try {
                            // Same rule as for the common bundle: a throwing load abandons its own
                            // route, then rethrows, which stops the remaining biz URLs.
                            reactHost.loadBundle(
                                bizLoader!!,
                                object : JSBundleLoadCallback {
                                    override fun onComplete(sourceURL: String) {
                                        Logger.log(
                                            "DRNInstanceManager",
                                            "JSBundleLoadCallback preload biz bundle onComplete :$sourceURL"
                                        )
                                        reactHost.preloadBiz(true)
                                    }
                                })
                        } catch (throwable: Throwable) {
                            BundleTraceRouteRegistry.abandon(bizBundleLoadRouteId)
                            throw throwable
                        }
                    }
                }
                // State 1 is set right after the loads are issued, not when they complete.
                // getReactHost treats state above 0 as preloaded and state above 1 as reused.
                reactHost.moveToState(1)
                reactHost.removeReactInstanceEventListener(this)
                // Passes the live context to the debug panel only when the host has a current
                // context.
                reactHost.currentReactContext?.let { DRNEngine.debugPanel.setReactContext(it) }
            }
        })
        return reactHost
    }

    /**
     * Used for preloads and the dev cache. It passes a null traceId, so routes and lifecycle
     * attempts are recorded as preload rather than tied to a page.
     */
    private fun createReactHost(
        application: Context,
        isDebug: Boolean,
        url: String,
        commonUrl: String?,
        bizUrls: List<String>? = null,
    ): DRNReactHostDelegate? {
        return doCreateReactHost(
            application,
            isDebug,
            url,
            commonUrl,
            bizUrls,
            null
        )
    }

    /**
     * Finishes handing a host to a page. It binds the bundle key, records the get-engine end time
     * on the tracker and the container, and reports engineState to the container (an empty string
     * when null) and to the trace. It then applies the style, registers the host with the pool and
     * attaches the container. A null host or container skips only the steps that need it. The tags
     * map is changed in place.
     */
    @JvmStatic
    private fun initReactHost(
        quickHost: DRNReactHostDelegate?,
        container: DRNContainer?,
        engineState: String?,
        tags: HashMap<String, String?>,
        style: Int,
        bundleKey: BundleKey,
        traceId: String?
    ) {
        quickHost?.bindBundleKey(bundleKey)
        Logger.log(
            "DRNInstanceManager",
            "DRNRenderTrace initReactHost traceId=" + traceId + " reactHost=" + quickHost + " engineState=" + engineState
        )
        if (container != null) {
            TrackerPerformance.putEvent(
                container.getFTraceId(),
                "GetEngineEnd",
                System.currentTimeMillis(),
                "NA",
                "stage",
                ""
            )
        }
        if (container != null) {
            container.onPerformanceItem("getEngineEnd", System.currentTimeMillis())
        }
        container?.onEngineState(engineState.orEmpty())
        // The engine_state tag is added to the caller's map just before tracing, so the trace
        // carries the bundle, module, version and state.
        tags["engine_state"] = engineState
        drnTrace.trace("tech_drn_get_engine_state", tags)
        quickHost?.setStyle(style)
        if (quickHost != null) {
            DRNEngine.sReactHostPool.bindReactHost(quickHost)
        }
        if (quickHost != null && container != null) {
            quickHost.attachDRNContainer(container)
        }

        // Posted to the UI thread with a 300 ms delay; it only logs the key and the pool.
        UiThreadUtil.runOnUiThread({
            Logger.log("DRNInstanceManager", "initReactHost settled, bundleKey=$bundleKey, pool=${DRNEngine.sReactHostPool}")
        }, 300)
    }

    /**
     * base bundle 路径与版本都已就绪时，在线程池中预创建一个reactHost
     *
     * @param application
     */
    internal fun prepareReactHost(application: Context, isDebug: Boolean, commonVersion: String = "") {
        // Does nothing unless getBaseBundle has already published both the base path and the
        // version. The check runs on the caller's thread, and creation runs on the pool.
        val baseBundlePath: String = DRNEngine.sBaseBundlePath.get()
        if (baseBundlePath.isNotEmpty()) {
            val baseBundleVersion: String = DRNEngine.sBaseBundleVersion.get()
            if (baseBundleVersion.isNotEmpty()) {
                prepareExecutor.execute {
                    // A base-only (or base + common) host, pooled under a PRELOAD_ key whose empty
                    // bizVersion lets any page with the same base (and common) version take it.
                    val commonUrl = if (commonVersion.isNotEmpty()) DRNEngine.sCommonBundlePath.get() else null
                    // commonUrl is the common path published at run time, and only when a
                    // commonVersion was passed in. The build version in the key is read on the
                    // worker thread after the host is built.
                    createReactHost(application, isDebug, baseBundlePath, commonUrl)?.let { host ->
                        val preloadKey = BundleKey(
                            bizVersion = "",
                            baseVersion = baseBundleVersion,
                            bundleName = "PRELOAD_" + host.mReactHostKey,
                            buildVersion = DRNEngine.sBaseBundleBuildVersion.get(),
                            commonVersion = commonVersion,
                            bundleMetaInfo = null
                        )
                        // The key is bound to the host before pooling, so the host and its pool
                        // entry carry the same key.
                        host.bindBundleKey(preloadKey)
                        DRNEngine.sReactHostPool.putReactHost(preloadKey, host)
                    }
                }
            }
        }
    }

    internal fun prepareReactInstanceIfNeed() {}

    /**
     * preload bundle
     */
    internal fun preloadBiz(context: Context, bundleName: String) {
        // Looks up the offline package for bundleName, passing an empty string and 0 as the other
        // arguments. Only onPreLoadSuccess acts: it passes the URLs and meta to
        // prepareBizReactHost with debug off. onSuccess does nothing, and errors are only logged.
        DRNOfflineBundleProcessor.findOfflineBundle(
            bundleName, "", 0,
            object : DRNOfflineBundleProcessor.LoadDRNOfflinePkgListener {
                override fun onPreLoadSuccess(
                    urls: List<String>,
                    data: DrnBundleMeta?
                ) {
                    Logger.log(
                        "DRNInstanceManager",
                        "onPreLoadSuccess() called with: config = $urls"
                    )
                    //准备好的配置文件，让预渲染工厂工作起来
                    prepareBizReactHost(context, false, bundleName, urls, data)
                }

                override fun onSuccess(
                    config: DRNInstanceConfig,
                    data: DrnBundleMeta?
                ) {
                }

                override fun onError(
                    errorCode: Int,
                    errorMsg: String,
                    errorTitle: String
                ) {
                    Logger.log(
                        "DRNInstanceManager",
                        "onError() called with: errorCode = $errorCode, errorMsg = $errorMsg, errorTitle = $errorTitle"
                    )
                }
            }
        )
    }

    /**
     * Queues a host that carries the base bundle, the common bundle when one is published, and the
     * given biz bundles. It is pooled under a preload_biz key built from the meta's version and
     * build version, or from an empty string and -1 when data is null, together with the base and
     * common versions published at that moment.
     */
    internal fun prepareBizReactHost(
        context: Context,
        isDebug: Boolean,
        bundleName: String,
        bizBundle: List<String>,
        data: DrnBundleMeta?
    ) {
        Logger.log(
            "DRNInstanceManager",
            "prepareBizReactHost() called with: context = " + context + ", isDebug = " + isDebug + ", bizBundle = " + bizBundle + ", bundleName = " + bundleName
        )
        prepareExecutor.execute {
            // The biz bundles are loaded once the context is up; the host is pooled under a
            // preload_biz key of this bundle.
            val baseBundlePath: String = DRNEngine.sBaseBundlePath.get()
            // The base path is read again on the worker thread, and the job is dropped if the base
            // is still missing; nothing retries it later.
            if (baseBundlePath.isEmpty()) {
                Logger.log("DRNInstanceManager", "prepareBizReactHost() skipped, base bundle not ready")
                return@execute
            }
            // An empty common path becomes null, so doCreateReactHost skips the common load.
            val commonUrl = DRNEngine.sCommonBundlePath.get().ifEmpty { null }
            createReactHost(context, isDebug, baseBundlePath, commonUrl, bizBundle)?.let { host ->
                val preloadKey = BundleKey(
                    bizVersion = data?.version ?: "",
                    baseVersion = DRNEngine.sBaseBundleVersion.get(),
                    bundleName = bundleName,
                    buildVersion = data?.buildMeta?.buildVersion ?: -1L,
                    commonVersion = DRNEngine.sCommonBundleVersion.get(),
                    bundleMetaInfo = data,
                    keyType = "preload_biz"
                )
                host.bindBundleKey(preloadKey)
                DRNEngine.sReactHostPool.putReactHost(preloadKey, host)
            }
        }
    }

    /**
     * getBaseBundle
     */
    internal fun getBaseBundle(preCount: Int) {
        // Asks the bundle manager for the base bundle. In the callback it publishes the first
        // module's path (empty when moduleMap is empty), the version (a fixed default when absent)
        // and the build version (0 when absent). It then queues preCount base-only hosts.
        var baseBundlePath: String = ""
        var baseBundleVersion: String = ""
        DRNBundleManager.getBaseBundle { result ->
            if (result.data?.moduleMap?.isNotEmpty() == true) {
                baseBundlePath = result.data?.moduleMap?.get(0)?.absolutePath ?: ""
            }
            // The version fallback keeps sBaseBundleVersion non-empty, so with a non-empty path
            // prepareReactHost still queues hosts.
            baseBundleVersion = result.data?.version ?: "0.7702.1"
            val baseBuildVersion: Long = result.data?.buildMeta?.buildVersion ?: 0L
            DRNEngine.sBaseBundleVersion.set(baseBundleVersion)
            DRNEngine.sBaseBundlePath.set(baseBundlePath)
            DRNEngine.sBaseBundleBuildVersion.set(baseBuildVersion)
            // Example: with preCount 2 and a published path, two base-only hosts are queued. An
            // empty path, or a null application, queues none.
            for (i in 0 until preCount) {
                Logger.log(
                    "DRNInstanceManager",
                    "getBaseBundle() called preCount:" + preCount + ", curThread:" + Thread.currentThread() + ",baseBuildVersion:" + baseBuildVersion
                )
                DRNEngine.application?.let { prepareReactHost(it, false) }
            }
            // Common preloads are queued here only when a common version was already published.
            // getCommonBundle queues them as well, and prepareReactHost drops any that arrive
            // while the base path is still empty.
            if (DRNEngine.sCommonBundleVersion.get().isNotEmpty()) {
                val preloadCommonCount: Int = DRNEngine.sPreCommonCount.get()
                for (i in 0 until preloadCommonCount) {
                    Logger.log(
                        "DRNInstanceManager",
                        "getBaseBundle() called preload common"
                    )
                    DRNEngine.application?.let {
                        val commonVersion: String = DRNEngine.sCommonBundleVersion.get()
                        prepareReactHost(it, false, commonVersion = commonVersion)
                    }
                }
            }
        }
    }

    /**
     * getCommonBundle
     */
    internal fun getCommonBundle() {
        // Publishes the common bundle's path (empty when moduleMap is empty), its version (empty
        // when absent) and its build version. It then asks for sPreCommonCount base-plus-common
        // hosts, and each request reads the version just published.
        var commonBundlePath: String = ""
        var commonVersion: String = ""
        DRNBundleManager.getCommonBundle { result ->
            Logger.log("DRNInstanceManager", "getCommonBundle() finished")
            commonBundlePath = if (result.data?.moduleMap?.isNotEmpty() == true) {
                result.data?.moduleMap?.get(0)?.absolutePath ?: ""
            } else {
                ""
            }
            // Read from the common result and stored as the common build version; 0 when the meta
            // is absent.
            val baseBuildVersion: Long = result.data?.buildMeta?.buildVersion ?: 0L
            commonVersion = result.data?.version ?: ""
            DRNEngine.sCommonBundleVersion.set(commonVersion)
            DRNEngine.sCommonBundlePath.set(commonBundlePath)
            DRNEngine.sCommonBundleBuildVersion.set(baseBuildVersion)
            val preloadCommonCount: Int = DRNEngine.sPreCommonCount.get()
            // Each iteration queues one host. With an empty version, prepareReactHost builds it
            // without common and keys it with an empty commonVersion.
            for (i in 0 until preloadCommonCount) {
                Logger.log(
                    "DRNInstanceManager",
                    "getCommonBundle() called, curThread:" + Thread.currentThread()
                )
                //预热一个reactHost
                DRNEngine.application?.let {
                    val curCommonVersion: String = DRNEngine.sCommonBundleVersion.get()
                    prepareReactHost(it, false, commonVersion = curCommonVersion)
                }
            }
        }
    }

    /**
     * Returns a host for the page described by info. A dev-server URL uses the dev cache or a
     * fresh host. A load without reuse or the new router takes a matching preload or builds one.
     * Otherwise a pooled reusable host is taken, or a new one is created and pooled. Each path
     * reports its choice through initReactHost, except the final create path when creation fails.
     */
    internal fun getReactHost(application: Context, info: DRNInstanceInfo, isReuse: Boolean): DRNReactHostDelegate? {
        info.drnContainer?.onPerformanceItem("getEngineStart", System.currentTimeMillis())
        // 获取engine
        info.disposeInstanceConfig.mCurrentStage = "get_engine"
        info.drnContainer?.getFTraceId()?.let {
            TrackerPerformance.putEvent(
                it,
                "GetEngineStart",
                System.currentTimeMillis(),
                "NA",
                "stage",
                ""
            )
        }

        val moduleName: String = info.disposeInstanceConfig.moduleName
        val bundleName: String = info.disposeInstanceConfig.mBundleName
        val version: String = info.disposeInstanceConfig.businessVersion
        val baseVersion: String = info.disposeInstanceConfig.baseVersion
        val commonUrl: String? = info.disposeInstanceConfig.commonUrl
        val bundleKey: BundleKey = info.bundleKey()
        val url: String = info.disposeInstanceConfig.url().get(0)
        // Any failure reading the trace id leaves traceId2 null, so routes for this request are
        // recorded as preload.
        val traceId2: String? = runCatching { info.drnContainer?.getDRNTraceId() }.getOrNull()
        // Only the exact string "1" turns on the new-router path; null or any other value counts
        // as off.
        val isUseNewRouter: Boolean = "1".equals(info.disposeInstanceConfig.mUseNewRouter)

        val tags: HashMap<String, String?> = HashMap<String, String?>()
        tags["bundle_name"] = bundleName
        tags["module_name"] = moduleName
        tags["version"] = version

        // keyType is set on the key object before any lookup, so the pool calls and initReactHost
        // below see it. Reuse wins when both flags are set.
        if (isReuse) {
            bundleKey.keyType = "reuse"
        } else if (isUseNewRouter) {
            bundleKey.keyType = "new_router"
        }

        //1、 Debug 模式
        if ("/dev" == Uri.parse(url).path) {
            info.disposeInstanceConfig.loadMode = DRNInstanceConfig.DRNInstanceLoadMode.SINGLE_MODULE
            //调试 -》 重用时，取调试缓存
            var quickHost: DRNReactHostDelegate?
            val bundleLoadState: String?
            val style: Int

            // With the new router, dev hosts are cached per bundleName. On a miss, createReactHost
            // builds one with no trace id and no common bundle, and it is cached only if creation
            // succeeds.
            if (isUseNewRouter) {
                Logger.log("DRNInstanceManager", "getReactHost isDebug , is reuse ")
                Logger.log(
                    "DRNInstanceManager",
                    "getOrCreateDevReactHost size:" + DRNEngine.sReactHostPool.devReactHostMap
                        .size + " "
                )
                quickHost =
                    DRNEngine.sReactHostPool.fetchDevReactHost(bundleName)
                if (null == quickHost) {
                    quickHost = createReactHost(application, true, url, null)
                    //创建成功则放入调试缓存
                    if (null != quickHost) {
                        DRNEngine.sReactHostPool.putDevReactHost(
                            bundleName,
                            quickHost
                        )
                    }
                }
                // A cached host past state 1 counts as REUSE. A new host, a null one, or one at
                // state 0 or 1 counts as EMPTY.
                bundleLoadState =
                    if ((quickHost?.curEngineState ?: 0) > 1) "REUSE" else "EMPTY"
                style = 4
            } else {
                //调试 -> 不重用时 -》
                Logger.log("DRNInstanceManager", "getReactHost isDebug , not reuse ")
                // Without the new router, every dev load gets a new host that is tied to this
                // page's trace id and is not cached.
                quickHost = doCreateReactHost(application, true, url, null, null, traceId2)
                bundleLoadState = "EMPTY"
                style = 0
            }
            // 引擎与excuter的绑定
            initReactHost(quickHost, info.drnContainer, bundleLoadState, tags, style, bundleKey, traceId2)
            return quickHost
        }
        //2、非debug，线上单例模式， 重用引擎加载bundle
        Logger.log(
            "DRNInstanceManager",
            "getReactHost: bundleKey is :$bundleKey"
        )
        // First load: a preload matching bundleKey is preferred, and a host is built from baseUrl
        // and commonUrl only when none exists. This path does not call putReactHost.
        if (!isReuse && !isUseNewRouter) {
            var quickHost: DRNReactHostDelegate? =
                DRNEngine.sReactHostPool.fetchPreloadReactHost(bundleKey)
            // 只有在没有预加载好的实例的时候才发起创建流程
            quickHost = quickHost ?: doCreateReactHost(application, false, info.disposeInstanceConfig.baseUrl, commonUrl, null, traceId2)

            var bundleLoadState = "NOT_REUSE"
            // A state above 0 means the context listener has already run, so the host is labelled
            // PRELOAD; otherwise it stays NOT_REUSE.
            if (quickHost != null && quickHost.curEngineState > 0) {
                bundleLoadState = "PRELOAD"
            }
            Logger.log(
                "DRNInstanceManager",
                "getReactHost is not reuse, engine state is $bundleLoadState"
            )
            //预加载的处理
            val style = if (quickHost?.getPreLoadBizState() == true) {
                // Biz preloading takes priority. For example, a pooled host whose biz load
                // completed gets style 2 even though its label is PRELOAD. A PRELOAD host without
                // biz gets 1, and anything else gets 0.
                2
            } else if ("PRELOAD" == bundleLoadState) {
                1
            } else {
                0
            }
            Logger.log(
                "DRNInstanceManager",
                "getReactHost cur engine style is : $style"
            )
            initReactHost(quickHost, info.drnContainer, bundleLoadState, tags, style, bundleKey, traceId2)
            return quickHost
        }
        // Reuse or new-router load: the pool is searched by bundleKey, and the new-router flag is
        // passed along.
        val reuseHost = DRNEngine.sReactHostPool.fetchReactHost(bundleKey, isUseNewRouter)

        if (reuseHost != null) {
            Logger.log(
                "DRNInstanceManager",
                "getReactHost: hit reusable Engine :$reuseHost"
            )
            // State 0 or 1 is labelled PRELOAD and higher states REUSE. Style 4 marks the new
            // router and 3 plain reuse.
            val bundleLoadState = if (reuseHost.curEngineState <= 1) "PRELOAD" else "REUSE"
            val style = if (isUseNewRouter) 4 else 3
            initReactHost(reuseHost, info.drnContainer, bundleLoadState, tags, style, bundleKey, traceId2)
            // After binding to this page, the host is put back in the pool under bundleKey.
            DRNEngine.sReactHostPool.putReactHost(bundleKey, reuseHost)
            return reuseHost
        }
        //第一次创建时，或者 不存在时，走创建逻辑
        Logger.log(
            "DRNInstanceManager",
            "getReactHost: there is no reusable engine, create a new one and return it."
        )
        // No pooled host was found. A host tied to this page's trace id is built and pooled under
        // bundleKey before initialisation. A null result is returned without calling
        // initReactHost.
        val quickHost = doCreateReactHost(application, false, info.disposeInstanceConfig.baseUrl, commonUrl, null, traceId2)
        if (quickHost != null) {
            DRNEngine.sReactHostPool.putReactHost(bundleKey, quickHost)
            val style = if (isUseNewRouter) {
                4
            } else if (isReuse) {
                3
            } else {
                0
            }
            // 引擎与excuter的绑定
            initReactHost(quickHost, info.drnContainer, "EMPTY", tags, style, bundleKey, traceId2)
        }
        return quickHost
    }
}
