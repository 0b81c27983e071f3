/*
 * Collects cold-start metrics in one process-wide object and reports them as the
 * "tech_startup_init_finish" event through Omega. Business launch data goes out through
 * PerformanceSDK. Tasks add failure records through recordExp, and other code adds entries to
 * params and businessParams. report then combines these with InitTime values, LogPrinter timing
 * data and device information. If Omega is not initialized yet, the already-built map is sent
 * later from an init listener. reportLaunchPool sends thread pool counters in the same way.
 * businessLaunchReport uploads at most once, and only after MAIN_FOCUS_CHANGED has been added to
 * businessParams.
 */
package com.didi.sdk.app.initialize.track

import android.Manifest
import android.os.SystemClock
import android.util.ArrayMap

import com.didi.permission.core.PermissionCoreUtils
import com.didi.sdk.app.initialize.BootMonitor
import com.didi.sdk.app.initialize.FileProviderLazyInitHelper
import com.didi.sdk.app.initialize.LogPrinter
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.the_one_executors.PoolTrace
import com.didi.sdk.util.SystemUtil
import com.didi.tools.performance.PerformanceSDK
import com.didi.unifylogin.api.OneLoginFacade
import com.didichuxing.omega.sdk.Omega
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.google.gson.Gson
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.app.launch.splash.SplashActivity
import com.zenvinia.sdk.util.KotlinUtils

/**
 * 初始化打点数据上报
 */

object InitTrack {

    const val MAIN_FOCUS_CHANGED = "main_focus_changed"

    private val initTimeLazy: Lazy<InitTime> = lazy {
        InitTime()
    }

    val initTime: InitTime
        get() {
            return initTimeLazy.value
        }

    private val expInfosLazy: Lazy<MutableList<ExpInfo>> = lazy {
        // The list is synchronized because recordExp is reached from tasks that AbsTask.async can
        // run on several pool threads at once.
        java.util.Collections.synchronizedList(kotlin.collections.ArrayList<ExpInfo>())
    }

    /**
     * Keeps insertion order; report adds its own entries here, passes the map to PerformanceSDK
     * and sends it as the "extras" JSON.
     */
    val params: MutableMap<String, Any> = LinkedHashMap()
    /**
     * The presence of the MAIN_FOCUS_CHANGED key here is what allows businessLaunchReport to
     * upload.
     */
    val businessParams: MutableMap<String, Any> = ArrayMap(30)
    /**
     * 冷启动状态
     */
    private var launchReported = false

    @JvmStatic
    fun addOrUpdateBusinessParams(key: String, value: Any) {
        LogPrinter.d("addOrUpdateBusinessParams() $key, $value")
        businessParams[key] = value
    }

    @JvmStatic
    fun addOrUpdateExtrasParams(key: String, value: Any) {
        LogPrinter.d("addOrUpdateExtrasParams() $key, $value")
        params[key] = value
    }

    /**
     * 上报线程池数据
     */
    @JvmStatic
    fun reportLaunchPool(poolTrace: PoolTrace) {
        try {
            // Returns only when both records are missing; if just one is null, its three fields
            // are reported as -1.
            if (poolTrace.cpuTraceRecord == null && poolTrace.ioTraceRecord == null) {
                //没有数据，不需要上报
                return
            }
            // This local map shadows the object's params, so the pool event carries none of the
            // extras.
            val params: MutableMap<String, Any> = LinkedHashMap()
            val poolTraceMap: MutableMap<String, Any> = LinkedHashMap()
            poolTraceMap["pool_io_task_complete"] = poolTrace.ioTraceRecord?.completeTaskNum ?: -1L
            poolTraceMap["pool_io_task_max"] = poolTrace.ioTraceRecord?.maxTaskNum ?: -1
            poolTraceMap["pool_io_thread_create"] = poolTrace.ioTraceRecord?.createThreadNum ?: -1
            poolTraceMap["pool_cpu_task_complete"] = poolTrace.cpuTraceRecord?.completeTaskNum ?: -1L
            poolTraceMap["pool_cpu_task_max"] = poolTrace.cpuTraceRecord?.maxTaskNum ?: -1
            poolTraceMap["pool_cpu_thread_create"] = poolTrace.cpuTraceRecord?.createThreadNum ?: -1
            params["pool_trace"] = Gson().toJson(poolTraceMap)
            params["uid"] = OneLoginFacade.getStore().uid
            params["app_version"] = SystemUtil.getVersionName(KotlinUtils.getApplicationContext())
            params["os_version"] = SystemUtil.getVersion()
            if (Omega.isInit()) {
                LogPrinter.fi("--> OmegaSDK.isInit() == true lp")
                Omega.trackEvent("tech_startup_init_finish", params)
            } else {
                LogPrinter.fi("--> OmegaSDK.isInit() == false lp")
                // The map is already complete here; it is sent once Omega reports that it has
                // finished initializing.
                Omega.setInitListener(OmegaSDK.InitListener { Omega.trackEvent("tech_startup_init_finish", params) })
            }

        } catch (e: Throwable) {
            LogPrinter.fe("--> gson exception = $e lp")
        }
    }

    fun businessLaunchReport(result: Boolean) {
        val mainFocusChanged = businessParams.containsKey(MAIN_FOCUS_CHANGED)
        LogPrinter.fi("businessLaunchReport() isLaunchReport=$launchReported, mainFocusChanged=$mainFocusChanged, result=$result")
        // Both conditions are needed: if the focus key has not been added, nothing is uploaded
        // even when result is true, and result itself is only logged.
        if (!launchReported && mainFocusChanged) {
            launchReported = true
            businessParams["display_splash_state"] = if (SplashActivity.displaySplash) 1 else 0
            PerformanceSDK.uploadBusiness()
        }
    }

    fun initBusinessParams() {
        LogPrinter.fi("initBusinessParams()")
        PerformanceSDK.supportBusinessLaunch()
        val currentTimeMillis = System.currentTimeMillis()
        businessParams["main_activity_create"] = currentTimeMillis
        businessParams["ab_test"] = true
        PerformanceSDK.addUploadCallBack(DimenUtils(0))
    }

    fun recordExp(expInfo: (ExpInfo) -> Unit) {
        val expInfos = expInfosLazy.value
        // The caller's lambda fills a fresh ExpInfo, and the record is added to the list only
        // after the lambda returns.
        expInfos.add(ExpInfo().apply {
            expInfo.invoke(this)
        })
    }

    fun report(type: Int = TYPE_BOOT_OLD) {
        // An exception here skips the rest of this block but is swallowed, so the Omega event is
        // still built and sent.
        try {
            params["boot_type"] = type
            params["is_debug"] = if (ConstantKit.isDebuggable()) 1 else 0
            params["coarse_location"] = if (PermissionCoreUtils.checkPermission(KotlinUtils.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PermissionCoreUtils.PermRes.GRANTED) 1 else 0
            params["log_write_mmap"] = if (LoggerFactory.isWriteMmap()) 1 else 0
            // params uses the uptime clock (startUptimeMillis to now), while omegaParams below
            // uses the wall-clock startTime and endTime.
            params["start_time"] = initTime.startUptimeMillis
            params["end_time"] = SystemClock.uptimeMillis()
            params["main_page_pause"] = 0
            params["p_model"] = SystemUtil.getModel()
            params["login_lazy_init"] = if (BootMonitor.loginLazyState) 1 else 0
            params["provider_lazy_init"] = if (FileProviderLazyInitHelper.isFileProviderLazyInit()) 1 else 0
            PerformanceSDK.addExtraLaunchParams(params)
            PerformanceSDK.addTasksTime(LogPrinter.getTaskInfos())
        } catch (_: Exception) {
        }
        val omegaParams: MutableMap<String, Any?> = mutableMapOf(
                "boot_type" to type,
        )
        // last_failed is reported only for boot type TYPE_BOOT_OLD (1).
        if (type == TYPE_BOOT_OLD) {
            omegaParams["last_failed"] = if (BootMonitor.hasLastBootInfo(true)) 1 else 0
        }
        omegaParams["login_lazy_init"] = if (BootMonitor.loginLazyState) 1 else 0
        omegaParams["start_time"] = initTime.startTime
        omegaParams["end_time"] = initTime.endTime
        omegaParams["exec_time"] = initTime.totalTime
        omegaParams["uid"] = OneLoginFacade.getStore().uid
        omegaParams["has_exp"] = if (expInfosLazy.value.isNotEmpty()) 1 else 0
        // The value is an empty string both when there are no failures and when JSON serialization
        // fails.
        omegaParams["exp_info"] = if (expInfosLazy.value.isEmpty()) ""
        else try {
            Gson().toJson(expInfosLazy.value)
        } catch (e: Exception) {
            LogPrinter.fe("--> gson exception = $e")
            ""
        }
        omegaParams["detail_time"] = LogPrinter.getTaskTimeNodeStr()
        omegaParams["app_version"] = SystemUtil.getVersionName(KotlinUtils.getApplicationContext())
        omegaParams["os_version"] = SystemUtil.getVersion()
        omegaParams["p_brand"] = SystemUtil.getBrand()
        omegaParams["p_model"] = SystemUtil.getModel()
        omegaParams["main_time"] = LogPrinter.getTotalMainThreadTaskTime()

        // If serialization fails, the "extras" key is simply left out of the event.
        try {
            omegaParams["extras"] = Gson().toJson(params)
        } catch (_: Exception) {
        }

        if (Omega.isInit()) {
            LogPrinter.fi("--> OmegaSDK.isInit() == true")
            Omega.trackEvent("tech_startup_init_finish", omegaParams)
            // initTime is cleared only when the event is sent at once; on the deferred path the
            // values have already been copied into omegaParams.
            initTime.clear()
        } else {
            LogPrinter.fi("--> OmegaSDK.isInit() == false")
            Omega.setInitListener(OmegaSDK.InitListener { Omega.trackEvent("tech_startup_init_finish", omegaParams) })
        }

        LogPrinter.fi("--> init track report success")
    }
}
