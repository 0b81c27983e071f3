/*
 * Entry point for the DRN SDK. initialize runs once per process. It wires logging, exception
 * interceptors, native loading, bundle management, tracing and lifecycle observation, then
 * pre-creates React hosts according to remote toggle parameters. Shared state lives in this
 * object: the config, pool sizes, base and common bundle references, a JSON page stack and
 * per-bundle debugger settings. Callers should check isEngineInit before relying on that state.
 * The page stack helpers only work after a successful initialize has created the "stack" array.
 */
package com.didi.drn

import android.app.Application
import android.content.Context
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import com.didi.drn.core.DRNInstanceManager
import com.didi.drn.core.DRNSDKConfig
import com.didi.drn.datamodel.BundleDebuggerConfig
import com.didi.drn.debugpanel.DebugPanel
import com.didi.drn.debugpanel.IDebugPanelRouter
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.exception.ExceptionDistributionCenter
import com.didi.drn.exception.interceptor.DevSupportExceptionInterceptor
import com.didi.drn.exception.interceptor.ErrorViewExceptionInterceptor
import com.didi.drn.exception.interceptor.PreExceptionInterceptor
import com.didi.drn.exception.interceptor.TraceExceptionInterceptor
import com.didi.drn.instancepool.ReactHostPool
import com.didi.drn.lifecycle.DRNLifecycleObserver
import com.didi.drn.trace.DRNTraceImpl
import com.didi.drn.trace.PerformanceRecorder
import com.didi.drn.trace.bundle.DRNSdkBundleTraceReporter
import com.didi.drn.trace.context.DRNTraceContextManager
import com.didi.drn.util.BizParamHost
import com.didi.drn.util.Logger
import com.didi.drn.util.TrackDataPoint
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.security.safecollector.WsgSecInfo
import com.didichuxing.unifybridge.core.InitParam
import com.didichuxing.unifybridge.core.UniBridge
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.IBundleManagerReadyListener
import com.facebook.common.logging.FLogDefaultLoggingDelegate
import com.facebook.drn.api.GlobalData
import com.facebook.drn.trace.DRNTrace
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.min
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * DRN 入口类
 */
object DRNEngine {

    @JvmField
    val TAG = "DRNEngine"

    /**
     * Null until initialize runs; the private setter means only initialize assigns it.
     */
    @JvmStatic
    var application: Application?= null
        private set

    /**
     * Holds DEFAULT until initialize assigns it, which happens after SoLoader.init, so any earlier
     * step or failure leaves readers seeing the default config.
     */
    internal var sInitConfig: DRNSDKConfig = DRNSDKConfig.DEFAULT

    /**
     * Claimed at the very start of initialize and never reset, so an initialize that throws is not
     * retried by a later call.
     */
    @JvmField
    val initialized = AtomicBoolean(false)

    internal var sReactHostPool = ReactHostPool()

    /**
     * Set only as the last step of a successful initialize; stays false if any step throws.
     */
    @JvmField
    val engineInit = AtomicBoolean(false)

    /**
     * Overwritten by the "pool_size" experiment parameter in fetchDynamicConfig when the reuse
     * toggle is on.
     */
    internal var sReactHostPoolSize = 6

    /**
     * 预加载时，池子大小
     */
    internal var sPreloadReactHostPoolSize = 6

    /**
     * An empty string here means the base bundle is not known yet; fetchDynamicConfig then fetches
     * it instead of pre-creating hosts.
     */
    internal val sBaseBundleVersion = AtomicReference("")

    internal val sBaseBundlePath = AtomicReference("")

    internal val sBaseBundleBuildVersion = AtomicLong(0L)

    internal val sCommonBundleVersion = AtomicReference("")

    internal val sCommonBundlePath = AtomicReference("")

    internal val sCommonBundleBuildVersion = AtomicLong(0L)

    /**
     * Number of hosts to pre-create for the common bundle, taken from "pre_create_common_count"
     * (default 1).
     */
    internal val sPreCommonCount = AtomicInteger(0)

    /**
     * Empty until initialize adds "appKey" and "stack"; push and pop hit a JSONException before
     * that and do nothing.
     */
    @JvmField
    val pageStack = JSONObject()

    /**
     * [initUptimeMs] sdk init 开始的 uptime 时间戳，从手机开机到sdk init 开始时所经过的时间，开机时为0，按毫秒计数
     */
    internal var initUptimeMs= 0L

    internal val debugPanel: DebugPanel by lazy { DebugPanel() }

    internal val traceImpl = DRNTraceImpl()

    /**
     * Written on the UI thread by setBundleDebuggerConfig and read directly by
     * getBundleDebuggerConfig.
     */
    internal val sBundleDebuggerConfigMap = hashMapOf<String, BundleDebuggerConfig>()

    @JvmStatic
    fun getBundleDebuggerConfig(bundleName: String): BundleDebuggerConfig? {
        return sBundleDebuggerConfigMap[bundleName]
    }

    @JvmStatic
    fun getDebugPanelRouter(): IDebugPanelRouter? {
        return sInitConfig.debugPanelRouter()
    }

    @JvmStatic
    fun idleCreateDRNInstance(context: Context) {
        // The handler is registered only when the config enables idle creation. It returns false,
        // so the message queue drops it after its first idle run.
        if (sInitConfig.isIdleCreate) {
            context.mainLooper.queue.addIdleHandler { false }
        }
    }

    @JvmStatic
    fun isDevSupport(): Boolean {
        return sInitConfig.devSupport()
    }

    @JvmStatic
    fun isEngineInit(): Boolean {
        return engineInit.get()
    }

    @JvmStatic
    fun openDebugPanelPage(activity: FragmentActivity) {
        DebugPanelManager.openDebugPanel()
    }

    @JvmStatic
    fun preloadBiz(context: Context, bundleName: String) {
        // Preloading is deferred until the bundle manager reports it is ready, then delegated to
        // DRNInstanceManager.
        DRNBundleManager.setBundleManagerReadyListener(object : IBundleManagerReadyListener {

            override fun onBundleManagerReadyComplete() {
                Logger.log(TAG, "preloadBiz() called with: context = $context, bundleName = $bundleName")

                DRNInstanceManager.preloadBiz(context, bundleName)
            }
        })
    }

    /**
     * [putBizParam] 业务方可通过这个方法传应用里的一些环境参数过来
     */
    @JvmStatic
    fun putBizParam(params: Map<String, Any?>) {
        // Each entry is forwarded separately, so an empty map stores nothing.
        params.forEach { (key, value) -> BizParamHost.put(key, value) }
    }

    /**
     * [setBundleDebuggerConfig] 业务方设置远端Debugger
     */
    @JvmStatic
    fun setBundleDebuggerConfig(bundleName: String, session: String, wsUrl: String) {
        try {
            // The write is posted to the UI thread, so the entry may not be readable yet when this
            // method returns.
            UiThreadUtil.runOnUiThread {
                sBundleDebuggerConfigMap[bundleName] = BundleDebuggerConfig(session, wsUrl)
            }
        } catch (e: Exception) {}
    }

    /**
     * [initialize]
     *
     * 初始化并绑定生命周期。
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(application: Application, initConfig: DRNSDKConfig = DRNSDKConfig.DEFAULT) {
        val TAG = this@DRNEngine.TAG
        // Only the first caller flips the flag and runs setup; every later call falls through to
        // the log below.
        if (initialized.compareAndSet(false, true) ) {
            val startUptimeMs = SystemClock.uptimeMillis()
            this@DRNEngine.initUptimeMs = startUptimeMs
            try {
                this@DRNEngine.application = application
                // 初始化日志实现
                Logger.setLogger(initConfig.dRNLogger())
                // 将默认的异常拦截器加至集合
                ExceptionDistributionCenter.addExceptionInterceptors(TraceExceptionInterceptor())
                ExceptionDistributionCenter.addExceptionInterceptors(ErrorViewExceptionInterceptor())
                ExceptionDistributionCenter.addExceptionInterceptors(PreExceptionInterceptor())
                ExceptionDistributionCenter.addExceptionInterceptors(DevSupportExceptionInterceptor())
                // 初始化 SoLoader，用于加载 RN 库
                SoLoader.init(application, OpenSourceMergedSoMapping)
                this@DRNEngine.sInitConfig = initConfig
                // 初始化 Bundle manager
                val bundleZipStoreConfig = initConfig.bundleManagementModuleConfig()
                // Bundle management and its trace reporter are set up only when the config
                // supplies a module config.
                if (null != bundleZipStoreConfig) {
                    Logger.log(TAG, "DRN init new bundle management module")
                    DRNBundleManager.init(application, bundleZipStoreConfig)

                    DRNBundleManager.setBundleTraceReporter(DRNSdkBundleTraceReporter())
                    DRNTraceContextManager.refreshSwitches("bundle_trace_reporter_init")
                }
                // 初始化调试弹窗模块
                DebugPanelManager.init(application)
                // 后台返回事件生命周期
                ProcessLifecycleOwner.get().lifecycle.addObserver(DRNLifecycleObserver())

                // Skips bridge setup if the host app has already initialized it.
                if (!UniBridge.isInit()) {
                    UniBridge.init(application, InitParam("com.didi.com"))
                }
                DRNTrace.setTraceDelegate(DRNTraceImpl())
                DefaultNewArchitectureEntryPoint.load()
                DRNTraceContextManager.registerSwitchRefreshHooks()
                DRNTraceContextManager.refreshSwitches("drn_engine_init")
                // 是否打印drn内部初始化的log
                if (initConfig.isLoggerPrint) {
                    FLogDefaultLoggingDelegate.getInstance().setMinimumLoggingLevel(0)
                }

                GlobalData.setAndroidId(WsgSecInfo.androidId(application))
                PerformanceRecorder.startRecord()

                // 预生成实例
                fetchDynamicConfig(application)

                val costTime = SystemClock.uptimeMillis() - startUptimeMs

                Logger.log(TAG, "DRN SDK init config : $initConfig ,cost time: $costTime")
                // 上报 SDK 初始化成功
                TrackDataPoint.trackDrnEngine("sdk_init", true, null, costTime)

                // Creates the fields that pushPageToStack and popPageFromStack require.
                pageStack.put("appKey", "DRN-day-day-up")
                pageStack.put("stack", JSONArray())

                // Reached only if every earlier step completed without throwing.
                engineInit.set(true)

            } catch (e: Exception) {
                // 上报 SDK 初始化失败
                TrackDataPoint.trackDrnEngine("sdk_init", false, e.message, SystemClock.uptimeMillis() - startUptimeMs)
            }
        } else {
            Logger.log(TAG, "DRN is already init,don't recall sdk init!!!")
        }
    }

    /**
     * [fetchDynamicConfig]
     *
     * 预生成 RNInstance，根据开关判断生成个数
     */
    private fun fetchDynamicConfig(application: Application) {
        // Info logging is on only when the experiment value differs from 1; the default of 1 keeps
        // it off when the value is unset.
        GlobalData.setWriteInfoLog(traceImpl.getApolloExperimentIntValue("switch_drn_init", "android_engine_log_no_print", 1) != 1)
        val toggle = Apollo.getToggle("switch_drn_reuse_engine", true)
        val TAG = TAG
        Logger.log(TAG, "switch_drn_reuse_engine ,apollo is $toggle")
        // When the toggle is off, the else branch only fetches the bundles, with a count of 0 for
        // the base, and pre-creates nothing here.
        if (toggle.allow()) {
            val experiment = toggle.experiment
            val preCount = experiment.getIntParam("pre_create_count", 2)
            sPreCommonCount.set(experiment.getIntParam("pre_create_common_count", 1))
            sReactHostPoolSize = experiment.getIntParam("pool_size", 6)
            sPreloadReactHostPoolSize = experiment.getIntParam("preload_pool_size", 6)
            Logger.log(TAG, "prepareReactHost config : " +
                    "pre count is [$preCount]," +
                    "pre create common count is [${sPreCommonCount.get()}] ," +
                    "pool size is [$sReactHostPoolSize], " +
                    "preload pool size[$sPreloadReactHostPoolSize]")

            // Without a known base bundle, the pre-create count is handed to getBaseBundle.
            // Example: pre_create_count 2 and pool_size 6 give min(2, 6) = 2; pool_size 1 would
            // give 1.
            if (sBaseBundlePath.get().isNullOrEmpty() || sBaseBundleVersion.get().isNullOrEmpty()) {
                Logger.log(TAG, "sBaseBundlePath is empty， get base")
                DRNInstanceManager.getBaseBundle(min(preCount, sReactHostPoolSize))
            } else {
                // With a known base bundle, hosts are prepared in a coroutine off the calling
                // thread, capped by the preload pool size instead of the normal pool size.
                GlobalScope.launch {
                    val len = min(preCount, sPreloadReactHostPoolSize)
                    for (i in 0 until len) {
                        DRNInstanceManager.prepareReactHost(application, false)
                    }
                }
            }

            if (sCommonBundlePath.get().isNullOrEmpty() || sCommonBundleVersion.get().isNullOrEmpty()) {
                Logger.log(TAG, "sCommonBundlePath is empty， get common")
                DRNInstanceManager.getCommonBundle()
            } else {
                GlobalScope.launch {
                    // Example: pre_create_common_count 1 and preload_pool_size 6 give one host
                    // prepared with the common bundle version.
                    val len = min(sPreCommonCount.get(), sPreloadReactHostPoolSize)
                    for (i in 0 until len) {
                        DRNInstanceManager.prepareReactHost(application, false, sCommonBundleVersion.get())
                    }
                }
            }

        } else {
            DRNInstanceManager.getBaseBundle(0)
            DRNInstanceManager.getCommonBundle()
        }
    }

    /**
     * Before engine init, returns a fresh object with an empty stack. Afterwards, returns the live
     * pageStack object itself, so later pushes and pops show up in it.
     */
    @Throws(JSONException::class)
    fun fetchCurrentDRNPageStack(): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.put("appKey", "DRN-day-day-up")
        jsonObj.put("stack", JSONArray())
        if (!isEngineInit()) return jsonObj
        return pageStack
    }

    /**
     * [popPageFromStack]
     *
     * 退出页面，减少栈中模块。
     */
    internal fun popPageFromStack() {
        try {
            // Removes the most recent entry; an empty stack is left unchanged, and a missing
            // "stack" key is swallowed.
            pageStack.getJSONArray("stack").apply {
                if (length() > 0) {
                    remove(length() - 1)
                }
            }
        } catch (e: JSONException) {
        }
    }

    /**
     * [pushPageToStack]
     *
     * 进入页面，增加栈中模块。
     */
    internal fun pushPageToStack(moduleName: String, moduleVersion: String) {
        try {
            // Appends a moduleName and moduleVersion entry at the end, which is where
            // popPageFromStack removes from.
            pageStack.getJSONArray("stack").apply {
                val item = JSONObject()
                item.put("moduleName", moduleName)
                item.put("moduleVersion", moduleVersion)
                put(item)
            }
        } catch (e: JSONException) {
        }
    }
}
