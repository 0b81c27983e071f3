/*
 * Builds and starts a new-architecture React host running on Hermes, and separately records
 * bundle-load timing for one instance. createReactHost picks a bundle loader by path kind and
 * wraps it so its markers route to the given base load id. It then assembles the package list and
 * creates the host delegate, component registry and ReactHostImpl, binding the reserved lifecycle
 * attempt id before start(). Any exception releases both trace reservations, is reported as a
 * fatal engine error, and leaves the result null. startRecord registers a Fabric marker listener
 * that writes timestamps into info.extra until the surface-start marker removes it.
 */
package com.didi.drn.core

import android.content.Context
import android.os.SystemClock
import com.didi.drn.DRNEngine
import com.didi.drn.api.core.DRNReactPackageProvider
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.exception.DRNExceptionUtils
import com.didi.drn.exception.ExceptionDistributionCenter
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.type.DRNException
import com.didi.drn.exception.type.DRNJavaFatalException
import com.didi.drn.exception.type.ExceptionFrom
import com.didi.drn.exception.type.ExceptionSource
import com.didi.drn.turbo.DRNTurboReactPackage
import com.didi.drn.util.Logger
import com.didi.drn.util.TimePair
import com.didi.drn.util.isAssetsPath
import com.didichuxing.foundation.spi.ServiceLoader
import com.facebook.drn.trace.BundleTraceRouteRegistry
import com.facebook.drn.trace.DRNRouteAwareJSBundleLoader
import com.facebook.drn.trace.ReactLifecycleRouteRegistry
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.defaults.DefaultComponentsRegistry
import com.facebook.react.defaults.DefaultReactHostDelegate
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.runtime.DRNReactHostDelegate
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.hermes.HermesInstance
import com.facebook.react.shell.MainReactPackage
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class DRNReactHostCreateHelper {

    //创建ReactHost
    fun createReactHost(context: Context,
                        isDebug: Boolean,
                        bundlePath: String,
                        initialBaseLoadId: Long,
                        initialLifecycleAttemptId: Long
    ): DRNReactHostDelegate? {
        // Stays null unless every step through start() succeeds, so a null return means the host
        // could not be created and the failure was already reported.
        var reactHostDelegate: DRNReactHostDelegate? = null
        val start = SystemClock.uptimeMillis()
        Logger.log("DRNReactHostCreateHelper", "DRN baseBundlePath: $bundlePath")
        try {
            // An empty path is thrown into the catch below, so it is reported like any other
            // engine init failure.
            if (bundlePath.isEmpty()) {
                throw RuntimeException("base bundle path is empty!!!")
            }
            // Asset paths always get the asset loader, even when isDebug is set; otherwise debug
            // builds use the remote debugger loader with the same path for both arguments, and
            // release builds load from the file system.
            val baseBundleLoader = if (isAssetsPath(bundlePath)) {
                JSBundleLoader.createAssetLoader(context, bundlePath, true)
            } else {
                if (isDebug) {
                    JSBundleLoader.createRemoteDebuggerBundleLoader(bundlePath, bundlePath)
                } else {
                    JSBundleLoader.createFileLoader(bundlePath)
                }
            }
            // Wrap the loader so its bundle markers are routed to the initial base load id.
            val routedLoader = DRNRouteAwareJSBundleLoader.wrap(baseBundleLoader, initialBaseLoadId)
            // The heap size comes from an experiment value and falls back to 0 when it is not
            // configured.
            val apolloHeapSize = DRNEngine.traceImpl.getApolloExperimentIntValue(
                "switch_drn_engine_heap_size",
                "main_engine_heap_size", 0
            )
            Logger.log("DRNReactHostCreateHelper", "DRN Engine heapSize is : $apolloHeapSize")
            val instance = HermesInstance(null, false, apolloHeapSize)
            // Order is MainReactPackage, then DRNTurboReactPackage, then provider packages in
            // ServiceLoader iteration order; duplicates are not filtered out.
            val packages: MutableList<ReactPackage> = ArrayList()
            packages.add(MainReactPackage())
            packages.add(DRNTurboReactPackage())

            // 加载业务侧自定义的rn-package
            val drnReactPackageProviders =
                ServiceLoader.load(DRNReactPackageProvider::class.java)
            for (p in drnReactPackageProviders) {
                // If a provider throws, the catch below aborts host creation.
                val reactPackages = p.addReactPackage()
                packages.addAll(reactPackages)
            }


            // The exception handler only logs, so errors raised by the running host are not passed
            // to ExceptionDistributionCenter.
            val hostDelegate = DefaultReactHostDelegate(
                bundlePath,
                routedLoader,
                packages,
                instance,
                exceptionHandler = {
                    Logger.log(
                        "DRNReactHostCreateHelper",
                        "DRN Exception Handler invoke: exception:${it.message}"
                    )
                },
                turboModuleManagerDelegateBuilder = DefaultTurboModuleManagerDelegate.Builder()
            )

            val componentFactory = ComponentFactory()
            // Default components are registered on this fresh factory before it is handed to the
            // host.
            DefaultComponentsRegistry.register(componentFactory)
            // Developer support is on only when both the engine reports dev support and the caller
            // passed isDebug.
            val reactHost = ReactHostImpl(
                context, hostDelegate, componentFactory, true,
                DRNEngine.isDevSupport() && isDebug
            )
            // Binding must happen before start() so the first lifecycle attempt uses the reserved
            // id.
            bindInitialLifecycleAttempt(reactHost, initialLifecycleAttemptId)
            reactHost.start()
            Logger.log("DRNReactHostCreateHelper", "createReactHost: cost time" + (SystemClock.uptimeMillis() - start))
            reactHostDelegate = DRNReactHostDelegate(reactHost)
        } catch (e: Exception) {
            // The base load reservation is abandoned on every failure, whether the loader wrapping
            // happened or not.
            BundleTraceRouteRegistry.abandon(initialBaseLoadId)
            // Release the lifecycle reservation held by this load, if any.
            if (initialLifecycleAttemptId > 0L) {
                // Wrapped so a failure while releasing cannot stop the exception report below.
                runCatching { ReactLifecycleRouteRegistry.abandon(initialLifecycleAttemptId) }
            }
            Logger.log("DRNReactHostCreateHelper", "DRN init is failed, sdk is init " + DRNEngine.isEngineInit())
            // e.message may be null; the report carries only the message, not the original
            // exception.
            ExceptionDistributionCenter.handleException(
                ExceptionRequest(
                    DRNJavaFatalException(
                        e.message,
                        "DRN引擎错误（引擎初始化失败）"
                    ),
                    null,
                    extra = DRNExceptionUtils.offerExtra(true, "createReactHost,create instance error"),
                )
            )
        }
        return reactHostDelegate
    }

    /**
     * Binds the pre-reserved lifecycle attempt id to the just-constructed ReactHostImpl.
     * A non-positive id skips binding; any failure (caught as [Throwable]) is only logged.
     */
    private fun bindInitialLifecycleAttempt(reactHost: ReactHostImpl, attemptId: Long) {
        if (attemptId <= 0L) return
        runCatching { reactHost.setNextDRNLifecycleAttemptId(attemptId) }
            .onFailure { e ->
                Logger.log(
                    "DRNReactHostCreateHelper",
                    "bindInitialLifecycleAttempt skipped: ${e.javaClass.simpleName} ${e.message}"
                )
            }
    }

    /**
     * 启动前端性能监控记录
     */
    internal fun startRecord(info : DRNInstanceInfo) {
        // Set once by the first non-base bundle start, so only that bundle records
        // bizBundleLoadStart.
        val first = AtomicBoolean(false)
        // Keyed by the bundle path from the marker; a second start for the same path overwrites
        // the earlier pair.
        val map: MutableMap<String, TimePair<Long, Long>> = HashMap()
        // second accumulates the total run time of all non-base bundles that reach an end marker.
        val biz = TimePair<String, Long>("drn-biz-key", 0L)
        // This listener and its captured map and flags belong to one startRecord call and stay
        // registered until DRN_START_SURFACE arrives.
        ReactMarker.addFabricListener(object : ReactMarker.FabricMarkerListener {
            override fun logFabricMarker(
                p0: ReactMarkerConstants?,
                p1: String?,
                p2: Int,
                p3: Long
            ) {
                Logger.log(
                    "DRNReactHostCreateHelper",
                    "logMarker() called with: p0 = $p0, p1 = $p1,"
                            + "p2 = $p2, p3 = $p3"
                )
                // A path is base when it starts with "/drn-base/" or "/drn_base/" or ends with
                // "/drn-base" or "/drn_base"; any other path counts as business.
                if (p0 === ReactMarkerConstants.RUN_JS_BUNDLE_START && p1 != null) {
                    map[p1] = TimePair(p3, 0L)
                    // 当bundle start 就认为是biz bundle启动，只记录一次
                    if ((!p1.startsWith("/drn-base/") && !p1.endsWith("/drn-base") &&
                                !p1.startsWith("/drn_base/") && !p1.endsWith("/drn_base"))
                        && first.compareAndSet(false, true)
                    ) {
                        // 业务biz bundle load 开始时间戳
                        if (info.extra != null) {
                            // Both branches write the same key; the else creates extra when it is
                            // still null.
                            info.extra!!.put("bizBundleLoadStart", p3)
                        } else {
                            info.extra = JSONObject().put("bizBundleLoadStart", p3)
                        }
                    }
                }
                // An error end closes the interval just like a normal end.
                if (p0 === ReactMarkerConstants.RUN_JS_BUNDLE_END ||
                    p0 === ReactMarkerConstants.RUN_JS_BUNDLE_END_ERROR
                ) {
                    if (p1 != null) {
                        val startPair = map[p1]
                        // An end marker with no recorded start is ignored.
                        if (startPair != null) {
                            startPair.second = p3
                            val lower = startPair.first
                            // For base bundles the start and end are written as absolute
                            // timestamps; a later base bundle overwrites them.
                            if (p1.startsWith("/drn-base/") || p1.endsWith("/drn-base")
                                || p1.startsWith("/drn_base/") || p1.endsWith("/drn_base")
                            ) {
                                if (info.extra != null) {
                                    info.extra!!.put("baseBundleLoadStart", lower)
                                } else {
                                    info.extra = JSONObject().put("baseBundleLoadStart", lower)
                                }
                                if (info.extra != null) {
                                    info.extra!!.put("baseBundleLoadEnd", p3)
                                } else {
                                    info.extra = JSONObject().put("baseBundleLoadEnd", p3)
                                }
                            } else {
                                // Example: biz bundles running 100→150 and 200→230 leave
                                // biz.second at 50 + 30 = 80.
                                biz.second = biz.second + (p3 - lower)
                            }
                        }
                    }
                }
                // The surface start is taken as the end of business bundle loading; removing the
                // listener here means later markers, including JS_CALL_NATIVE_ERROR, are no longer
                // reported.
                if (p0 === ReactMarkerConstants.DRN_START_SURFACE) {
                    // 业务biz bundle load 结束时间戳
                    if (info.extra != null) {
                        info.extra!!.put("bizBundleLoadEnd", p3)
                    } else {
                        info.extra = JSONObject().put("bizBundleLoadEnd", p3)
                    }
                    ReactMarker.removeFabricListener(this)
                }

                if (p0 === ReactMarkerConstants.JS_CALL_NATIVE_ERROR) {
                    Logger.log(
                        "DRNReactHostCreateHelper",
                        "FabricListener: reactMarkerConstants = $p0, s = $p1, i =$p2, l = $p3"
                    )
                    // Reported as non-fatal, from the engine's native side, and tied to this
                    // instance's container.
                    ExceptionDistributionCenter.handleException(
                        ExceptionRequest(
                            DRNException(
                                "JS_CALL_NATIVE_ERROR",
                                "DRN引擎错误（JS调用Native模块发生错误）",
                                false,
                                source = ExceptionSource.NATIVE,
                                from = ExceptionFrom.ENGINE
                            ),
                            container = info.drnContainer,
                            extra = JSONObject().put("isFatal", false),
                        )
                    )
                }
            }
        })

    }
}
