/*
 * Acts as the single public entry point of the bundle SDK: it stores the Context and parameters,
 * runs a one-time asynchronous start-up, and then answers requests for base, common, business and
 * sub packages. Start-up runs in one coroutine: config, cleanup, local metadata and preset
 * bundles, in that order. It then flips baseBundleReady and fires every queued listener. Most
 * bundle and download requests check that flag first; until it is set they are queued as
 * IBaseBundleReadyListener objects and run from the coroutine. The ready flag and the two listener
 * lists are the state shared between callers' threads and that coroutine, so init must be called
 * before queued requests can ever complete.
 */
package com.draberio.bundle.manager

import android.annotation.SuppressLint
import android.content.Context
import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.trace.BundleTrace
import com.didi.drn.download.pkg.trace.IBundleTraceReporter
import com.draberio.bundle.manager.apollo.BundleSwitchApollo
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.EngineStateManger
import com.draberio.bundle.manager.core.GetBundleProcessor
import com.draberio.bundle.manager.core.GlobalConfigHandler
import com.draberio.bundle.manager.core.IBaseBundleReadyListener
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.MetaParser
import com.draberio.bundle.manager.core.PreDownloadProcessor
import com.draberio.bundle.manager.core.SubPackageReuseCleaner
import com.draberio.bundle.manager.core.batch.BatchProcessor
import com.draberio.bundle.manager.core.download.BundleDownloader
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.core.loader.impl.LocalDevBundleLoader
import com.draberio.bundle.manager.core.loader.storage.SingleDataStore
import com.draberio.bundle.manager.core.preset.PresetBundleProcessor
import com.draberio.bundle.manager.debugpanel.DebugPanel
import com.draberio.bundle.manager.debugpanel.UrlHandler
import com.draberio.bundle.manager.env.EnvManager
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.util.LogUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The object keeps the Context passed to init in a static field for the life of the process, which
 * is what this lint warning is about.
 */
@SuppressLint("StaticFieldLeak")
object DRNBundleManager {

    /**
     * Computed once, on first access, from commonParams, so it must not be read before init has
     * set that field. An empty value or one without a dot gives "0.74"; otherwise only the text
     * before the first dot is kept, so "1.2" yields "1".
     */
    internal val engineSourceRNVersion: String by lazy {
        val sourceRNVersion = commonParams.sourceRNVersion
        if (sourceRNVersion.isEmpty() || !sourceRNVersion.contains(".")) {
            "0.74"
        } else {
            sourceRNVersion.substringBefore(".")
        }
    }

    /**
     * Created lazily on first access, not during init.
     */
    val debugPanel: DebugPanel by lazy { DebugPanel() }

    /**
     * Created lazily on first access, not during init.
     */
    val engine: EngineStateManger by lazy { EngineStateManger() }

    // 全局配置处理器
    internal val globalConfigHandler: GlobalConfigHandler by lazy { GlobalConfigHandler() }

    // 上下文
    internal lateinit var context: Context

    // 通用参数
    internal lateinit var commonParams: IBundleSDKParams

    // 共享变量
    private val initialized = AtomicBoolean(false)
    /**
     * Set from false to true once by the init coroutine and never reset here; every ready check
     * reads this flag.
     */
    private val baseBundleReady = AtomicBoolean(false)
    /**
     * Returns the AtomicBoolean itself rather than its value, so callers call get() to read the
     * current state.
     */
    internal fun isReadyBaseBundle() = baseBundleReady
    /**
     * CopyOnWriteArrayList lets the init loop iterate over a snapshot while entries are removed,
     * whether by that loop or by setBaseBundleReadyListener, without a concurrent-modification
     * error.
     */
    private val baseBundleReadyListeners = CopyOnWriteArrayList<IBaseBundleReadyListener>()
    /**
     * Filled only while the base bundle is not ready; fired and emptied by the init coroutine just
     * after the base-bundle listeners.
     */
    private val bundleManagerReadyListeners = CopyOnWriteArrayList<IBundleManagerReadyListener>()

    // 是否初始化了Context
    internal fun checkContextInitialized() = ::context.isInitialized

    /**
     * 初始化
     */
    fun init(context: Context, bundleSDKParams: IBundleSDKParams) {
        // Both fields are assigned before the initialized check, so a repeated init call still
        // replaces the stored context and params even though it returns early.
        this.context = context
        this.commonParams = bundleSDKParams

        // 检查 DRNBundleManager切换是否开启
        BundleSwitchApollo.checkBundleManagerToggle(context)

        // Only the first caller wins the compare-and-set, so the environment setup and both
        // coroutines below are started at most once per process.
        if (!initialized.compareAndSet(false, true)) {
            LogUtils.fe("DRNBundleManager已经初始化了，无需再次初始化")
            return
        }

        EnvManager.init(context)

        // 异步初始化
        GlobalScope.launch {
            globalConfigHandler.handle() // 获取配置
            BundleCleaner.execClean(context) // 执行各种类型的清理

            LocalDevBundleLoader.clearAll() // 清空之前的调试包
            LocalBundleManager.updateLocalMeta() // 获取本地配置

            PresetBundleProcessor().handle() // 预置包处理
            // 基础包处理完成，执行广播
            if (baseBundleReady.compareAndSet(false, true)) {
                // Each listener is removed as it fires, here or by a setter that added it while the
                // flag flipped, so it is called exactly once and none is lost.
                for (listener in baseBundleReadyListeners) {
                    if (baseBundleReadyListeners.remove(listener)) listener.onBaseBundleReady()
                }
                // 执行广播
                for (item in bundleManagerReadyListeners) {
                    // Uses the same remove-then-call pattern as the loop above, so a listener
                    // added concurrently through setBundleManagerReadyListener is called once,
                    // either here or by the setter.
                    if (bundleManagerReadyListeners.remove(item)) item.onBundleManagerReadyComplete()
                }
            }

            // 批量更新处理
            BatchProcessor.start()

            // 预下载处理
            PreDownloadProcessor.start()
        }

        // 分包清理，延迟30秒执行
        GlobalScope.launch(Dispatchers.IO) {
            // This coroutine is independent of the start-up one. After 30 × 1000 ms the cleanup
            // runs whether or not start-up has finished.
            delay(30 * 1000)
            SubPackageReuseCleaner.cleanAllBundlesOnce()
        }
    }

    /**
     * 获取基础包
     */
    fun getBaseBundle(callback: (DRNBundleResult<DrnBundleMeta>) -> Unit) {
        // Fixed bundle name for the base package; readiness gating is handled by
        // getBaseOrCommonBundle.
        getBaseOrCommonBundle("drn-base", callback)
    }

    /**
     * 获取通用包
     */
    fun getCommonBundle(callback: (DRNBundleResult<DrnBundleMeta>) -> Unit) {
        // Fixed bundle name for the common third-party dependency package; it goes through the
        // same path as the base bundle.
        getBaseOrCommonBundle("drn-base-dependency-third-party", callback)
    }

    /**
     * 获取基础包或通用包
     * @param bundleName String 包名
     * @param callback (DRNBundleResult<DrnBundleMeta>) -> Unit 回调
     */
    private fun getBaseOrCommonBundle(
        bundleName: String,
        callback: (DRNBundleResult<DrnBundleMeta>) -> Unit
    ) {
        LogUtils.fi("getBaseOrCommonBundle", "$bundleName, isReadyBaseBundle=${isReadyBaseBundle().get()}")
        // If the base bundle is ready, the request runs now on the caller's thread. Otherwise it
        // is queued and runs from the init coroutine, or at once if init turned ready meanwhile.
        // Without init the callback never runs.
        if (isReadyBaseBundle().get()) {
            // A new processor is created for each request; none is shared between calls.
            val processor = GetBundleProcessor()
            processor.getDRNBaseOrCommonBundle(bundleName, callback)
        } else {
            setBaseBundleReadyListener(object : IBaseBundleReadyListener {
                override fun onBaseBundleReady() {
                    LogUtils.fi("getBaseOrCommonBundle", "onBaseBundleReady")
                    val processor = GetBundleProcessor()
                    processor.getDRNBaseOrCommonBundle(bundleName, callback)
                }
            })
        }
    }

    /**
     * DRN 获取业务包
     * @param bundleName  业务包名称
     * @param minVersion  业务包最小版本 默认为：""
     * @param localDevBundle  业务包本地调试包/组件包 默认为：""
     * @param callback 回调
     */
    fun getBundle(
        bundleName: String,
        minVersion: String = "",
        localDevBundle: String = "",
        callback: (DRNBundleResult<DrnBundleMeta>) -> Unit
    ) {
        // Passes no trace data, so the trace id is "" and the attempt id is 0.
        getBizBundle(
            bundleName,
            minVersion,
            localDevBundle,
            callback = callback
        )
    }

    /**
     * DRN 获取业务包
     * @param bundleName  业务包名称
     * @param minVersion  业务包最小版本 默认为：""
     * @param localDevBundle  业务包本地调试包/组件包 默认为：""
     * @param callback 回调
     */
    @JvmName("getBundleWithTrace")
    fun getBundleWithTrace(
        bundleName: String,
        minVersion: String = "",
        localDevBundle: String = "",
        traceId: String = "",
        attemptId: Long = 0L,
        callback: (DRNBundleResult<DrnBundleMeta>) -> Unit
    ) {
        getBizBundle(
            bundleName,
            minVersion,
            localDevBundle,
            traceId,
            attemptId,
            callback
        )
    }

    /**
     * DRN 获取业务包
     * @param bundleName  业务包名称
     * @param minVersion  业务包最小版本
     * @param localDevBundle  业务包本地调试包/组件包
     * @param callback 回调
     */
    private fun getBizBundle(
        bundleName: String,
        minVersion: String,
        localDevBundle: String,
        traceId: String = "",
        attemptId: Long = 0L,
        callback: (DRNBundleResult<DrnBundleMeta>) -> Unit
    ) {
        LogUtils.fi("getBizBundle", "$bundleName, isReadyBaseBundle=${isReadyBaseBundle().get()}")
        // Uses the same gating as getBaseOrCommonBundle: it runs now if ready, or is queued until
        // the init coroutine sets the flag; without init the callback is never called.
        if (isReadyBaseBundle().get()) {
            val processor = GetBundleProcessor()
            processor.getBundle(
                bundleName,
                minVersion,
                localDevBundle,
                traceId,
                attemptId,
                callback
            )
        } else {
            setBaseBundleReadyListener(object : IBaseBundleReadyListener {
                override fun onBaseBundleReady() {
                    LogUtils.fi("getBizBundle", "onBaseBundleReady")
                    val processor = GetBundleProcessor()
                    processor.getBundle(
                        bundleName,
                        minVersion,
                        localDevBundle,
                        traceId,
                        attemptId,
                        callback
                    )
                }
            })
        }
    }

    /**
     * 获取业务包配置
     * @param bundleName String 业务包名称
     * @return JSONObject?
     */
    fun getBundleConfig(bundleName: String): JSONObject? {
        // Not gated on the ready flag. It reads whatever local metadata exists at call time and
        // returns null when the bundle is not local or no list result is found.
        var result: JSONObject? = null
        if (LocalBundleManager.hasLocalBundle(bundleName)) {
            val listResult = MetaParser.getBundleListResult(bundleName)
            if (listResult != null) {
                result = listResult.bundleConfig
            }
        }
        return result
    }

    /**
     * 删除业务包
     * @param bundleName String 业务包名称
     * @param bundleVersion String 业务包版本号
     */
    fun deleteBundle(bundleName: String, bundleVersion: String? = "") {
        // The metadata refresh comes after the delete, so later lookups such as getBundleConfig no
        // longer see the removed bundle. The version is passed through as given, including null or
        // the "" default.
        BundleCleaner.deleteBundleWithDependency(bundleName, bundleVersion)
        // 清理后，更新本地缓存
        LocalBundleManager.updateLocalMeta()
    }

    /**
     * 下载业务包
     * @param bundleName String 业务包名称
     * @param callback (DRNBundleResult<DrnBundleMeta>) -> Unit 回调
     */
    fun downloadBundle(bundleName: String, callback: (DRNBundleResult<DrnBundleMeta>) -> Unit) {
        LogUtils.fi("downloadBundle", "$bundleName, isReadyBaseBundle=${isReadyBaseBundle().get()}")
        // Gated like getBizBundle; the download is tagged SpecificDownload and "" is passed for
        // the third argument.
        if (isReadyBaseBundle().get()) {
            val mgr = BundleDownloader()
            mgr.execute(DownloadSource.SpecificDownload, bundleName, "", callback)
        } else {
            setBaseBundleReadyListener(object : IBaseBundleReadyListener {
                override fun onBaseBundleReady() {
                    LogUtils.fi("downloadBundle", "onBaseBundleReady")
                    val mgr = BundleDownloader()
                    mgr.execute(DownloadSource.SpecificDownload, bundleName, "", callback)
                }
            })
        }
    }

    internal fun setBaseBundleReadyListener(listener: IBaseBundleReadyListener) {
        // Adding before checking the flag is what matters: if the check came first, a flip and a
        // fire between the check and the add would leave this listener in the list and never
        // called.
        baseBundleReadyListeners.add(listener)
        // Init may have turned ready and fired the list before this add; then it is fired here.
        if (baseBundleReady.get() && baseBundleReadyListeners.remove(listener)) listener.onBaseBundleReady()
    }

    /**
     * 获取BundleManager初始化完成状态
     */
    fun setBundleManagerReadyListener(listener: IBundleManagerReadyListener) {
        // When already ready, the listener is called at once on the caller's thread and never
        // stored.
        if (isReadyBaseBundle().get()) {
            listener.onBundleManagerReadyComplete()
        } else {
            bundleManagerReadyListeners.add(listener)
            // Only one of this line and the init loop can remove the listener, so it fires exactly
            // once.
            if (baseBundleReady.get() && bundleManagerReadyListeners.remove(listener)) listener.onBundleManagerReadyComplete()
        }
    }

    /**
     * 设置流程全链路追踪
     * @param enabled Boolean
     */
    fun setBundleTraceEnabled(enabled: Boolean) {
        // Only forwards the switch to BundleTrace; no state is kept in this object.
        BundleTrace.setEnabled(enabled)
    }

    /**
     * 设置数据上报器
     * @param iBundleTraceReporter IBundleTraceReporter
     */
    fun setBundleTraceReporter(iBundleTraceReporter: IBundleTraceReporter?) {
        // Passing null is accepted and forwarded as is.
        BundleTrace.setReporter(iBundleTraceReporter)
    }

    /**
     * 获取DRN包存放路径
     * @return String
     */
    fun getBundlesPath(context: Context): String {
        // Takes its own Context argument, so it does not depend on init having stored one.
        return BundleDownloadManager.getDRNBundlesPath(context)
    }

    /**
     * 是否是线上环境
     * @return Boolean
     */
    fun isProductEnv(): Boolean {
        return EnvManager.isProductEnv()
    }

    /**
     * 获取业务包信息
     * @param bundleName String
     */
    fun getBundleInfo(bundleName: String): SingleBundle? {
        // Returns null when the store holds no entry for the name; not gated on the ready flag.
        return SingleDataStore.getSingleBundle(bundleName)
    }

    /**
     * 检测是否是DRN路由包
     * @param url String
     * @param callback (DRNBundleResult<LocalServerBundle>) -> Unit
     * @return Boolean
     */
    fun checkDRNRouterBundle(
        url: String,
        callback: ((DRNBundleResult<LocalServerBundle>) -> Unit)? = null
    ): Boolean {
        // Returns the handler's Boolean result directly; the callback is optional and defaults to
        // null.
        return UrlHandler.handleUrl(url, callback)
    }

    /**
     * 获取分包
     * @param subParam DRNSubPackageParam
     * @param callback (DRNBundleResult<DRNSubPackageMeta>) -> Unit
     */
    fun getSubPackage(
        subParam: DRNSubPackageParam,
        callback: (DRNBundleResult<DRNSubPackageMeta>) -> Unit
    ) {
        // Unlike business-bundle requests, sub-package requests are not gated on the ready flag
        // and start at once, with trace id "" and attempt id 0.
        val subPackageProcessor = GetBundleProcessor()
        subPackageProcessor.getSubPackage(subParam, callback, "", 0L)
    }

    /**
     * 获取分包
     * @param subParam DRNSubPackageParam
     * @param callback (DRNBundleResult<DRNSubPackageMeta>) -> Unit
     */
    @JvmName("getSubPackageWithTrace")
    fun getSubPackageWithTrace(
        subParam: DRNSubPackageParam,
        callback: (DRNBundleResult<DRNSubPackageMeta>) -> Unit,
        traceId: String = "",
        attemptId: Long = 0L
    ) {
        // Same as getSubPackage, but forwards the caller's trace id and attempt id.
        val subPackageProcessor = GetBundleProcessor()
        subPackageProcessor.getSubPackage(subParam, callback, traceId, attemptId)
    }

    /**
     * 获取业务包渲染超时时间
     * @param bundleName String
     */
    fun getBundleRenderTimeout(bundleName: String): Int {
        // Reads the timeout straight from the global config handler without checking the ready
        // flag.
        return globalConfigHandler.getTimeoutConfig(bundleName)
    }

}
