/*
 * Decides once per process whether screens may shrink to half width on wide or folding displays,
 * and then keeps chosen containers sized to match. init must run first. It probes the device,
 * sends the findings as an analytics event, and reads the stored remote switch. Only if that
 * switch is on and the device supports splitting does it turn splitting on and register activity
 * callbacks. After that, resetConfig resizes containers a caller passes in, while the callbacks
 * resize the content view of three listed activities.
 */
package com.zenvinia.sdk.split

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.window.embedding.SplitController
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.security.safecollector.WsgSecInfo
import com.didichuxing.omega.sdk.init.OmegaSDK

object WindowSplitManager {

    // 是否初始化完成
    private var initialized = false

    // 是否注册Activity生命周期回调
    private var lifecycleRegistered = false

    // 是否支持分屏
    var isSplitSupported = false
        private set

    // 是否已经进行分屏
    var isSplit = false
        private set

    // 上一次的屏幕宽高和density
    private var lastWidthPixels = -1
    private var lastHeightPixels = -1
    private var density = 0f

    // 对外提供的主容器最后一次刷新(分屏)的宽高，还没刷新可能和当前分屏后的宽高不一致
    var mainContainerWidthPixels = -1
        private set
    var mainContainerHeightPixels = -1
        private set

    private var application: Application? = null

    /**
     * The size of one activity's window in pixels, plus the display density.
     */
    data class ActivityMetrics(
        val width: Int,
        val height: Int,
        val density: Float
    )

    @SuppressLint("ObsoleteSdkInt")
    private fun computeActivityMetrics(activity: Activity): ActivityMetrics {
        /**
         * From API 30, currentWindowMetrics gives this window's own bounds, which follow a split
         * or freeform window. Older versions use the resources' display metrics instead.
         */
        val widthHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = activity.windowManager.currentWindowMetrics
            metrics.bounds.width() to metrics.bounds.height()
        } else {
            val displayMetrics = activity.resources.displayMetrics
            displayMetrics.widthPixels to displayMetrics.heightPixels
        }
        return ActivityMetrics(
            widthHeight.first,
            widthHeight.second,
            activity.resources.displayMetrics.density
        )
    }

    /**
     * Matches on the exact runtime class name, so a subclass of one of these screens is not split.
     */
    private fun shouldActivitySplit(activity: Activity): Boolean {
        return when (activity::class.java.name) {
            "com.sdk.address.address.confirm.departure.DepartureConfirmActivity" -> true //起点确认页
            "com.sdk.address.report.ReportPoiActivity" -> true   //上报地图点
            "com.kf.universal.pay.onecar.view.act.UniversalPrePayActivity" -> true //支付页
            else -> false
        }
    }

    /**
     * Unlike resetConfig, this neither reads nor updates the stored last size or isSplit, so it
     * recomputes the width on every call.
     */
    fun applyActivityContentSplit(activity: Activity) {
        if (!isSplitSupported) {
            return
        }

        if (!shouldActivitySplit(activity)) {
            return
        }

        val contentView =
            activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val metrics = computeActivityMetrics(activity)
        val width = metrics.width.toFloat()
        val height = metrics.height.toFloat()
        // For example, a 2000x1600 px window at density 2 has a ratio of 0.8 and a width of
        // 1000dp, so the content view becomes 1000 px wide.
        val targetWidth = if (SplitUtils.shouldSplit(width, height, metrics.density)) {
            (width * 0.5f).toInt()
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        SplitUtils.setContainerWidth(arrayOf(contentView), targetWidth)
    }

    /**
     * Synchronized together with the initialized flag, so repeated or concurrent calls run the
     * setup only once.
     */
    @Synchronized
    fun init(application: Application) {
        if (initialized) {
            return
        }

        // Set before any probing, so a failure further down does not make a later call try again.
        initialized = true
        WindowSplitManager.application = application
        var split = false

        // 收集设备信息+埋点
        val params: MutableMap<String, Any> = LinkedHashMap()
        // 0：正常；1：androidx 分屏检测异常；2：设备信息收集异常
        var status = 0
        // Both failure messages are appended in order, and a null message is appended as the text
        // null.
        var message = ""
        var androidX = false
        var supported = false
        try {
            androidX = SplitController.getInstance().isSplitSupported()
        } catch (e: Throwable) {
            message += e.message
            status = 1
        }
        // A failure in this block sets status to 2, replacing a status of 1 from the AndroidX
        // check.
        try {
            val huawei = SplitUtils.isHuaweiFoldableDevice(application)
            val honor = SplitUtils.isHonorFoldableDevice(application)
            val xiaomi = SplitUtils.isXiaomiFold()
            val oppo = SplitUtils.isOPPOFold()
            val vivo = SplitUtils.isViVoFoldableDevice()
            val samsung = SplitUtils.isSamsungFold(application)
            val fold = huawei || honor || xiaomi || oppo || vivo || samsung
            // AndroidX reporting support is enough on its own; otherwise any one vendor fold check
            // makes the device count as supported.
            supported = androidX || fold
            val displayMetrics = application.resources.displayMetrics
            params["brand"] = SplitUtils.brand
            params["model"] = WsgSecInfo.model(application) ?: ""
            params["supported"] = supported
            params["androidx"] = androidX
            params["huawei"] = huawei
            params["honor"] = honor
            params["xiaomi"] = xiaomi
            params["oppo"] = oppo
            params["vivo"] = vivo
            params["samsung"] = samsung
            params["width"] = displayMetrics.widthPixels
            params["height"] = displayMetrics.heightPixels
            params["density"] = displayMetrics.density
        } catch (e: Throwable) {
            message += e.message
            supported = false
            status = 2
        }
        params["status"] = status
        params["errmsg"] = message
        val deviceSupported = supported
        // The event is sent five seconds later on the main thread, whether or not the switch below
        // turns splitting on.
        Handler(Looper.getMainLooper()).postDelayed({ OmegaSDK.trackEvent("kf_window_split_device", params) }, 5000L)

        // 读取已存储的Apollo开关，并存储最新的开关值
        try {
            val sp = SystemUtils.getSharedPreferences(
                application,
                "split_config",
                Context.MODE_PRIVATE
            )
            // The previous stored value is read before the current toggle overwrites it, so a
            // change to the toggle only takes effect at the next init. A null preferences object
            // counts as off.
            val needVersionUpdate = sp?.getBoolean(WindowSplitApolloUtil.APOLLO_KEY, false)
            sp?.edit()?.putBoolean(WindowSplitApolloUtil.APOLLO_KEY, WindowSplitApolloUtil.isToggleAllow())
                ?.apply()
            // Keeps the stored value current while the app runs, but does not change
            // isSplitSupported during this run.
            WindowSplitApolloUtil.registerToggleListeners(Runnable {
                sp?.edit()?.putBoolean(WindowSplitApolloUtil.APOLLO_KEY, WindowSplitApolloUtil.isToggleAllow())?.apply()
            })
            split = needVersionUpdate ?: false
        } catch (e: Throwable) {
        }
        // Returning here leaves isSplitSupported false, so every resize entry point stays
        // inactive.
        if (!split) {
            // 总开关
            return
        }

        isSplitSupported = deviceSupported

        // Seeds the starting size from app-wide display metrics. When status is 2, deviceSupported
        // is already false and the next check returns anyway.
        if (status != 2) {
            val displayMetrics = application.resources.displayMetrics
            lastWidthPixels = displayMetrics.widthPixels
            lastHeightPixels = displayMetrics.heightPixels
            density = displayMetrics.density
            mainContainerWidthPixels = lastWidthPixels
            mainContainerHeightPixels = lastHeightPixels
        }

        if (!isSplitSupported) {
            // 设备不支持分屏
            return
        }

        // Guards against adding the callbacks twice, on top of the initialized check.
        if (!lifecycleRegistered) {
            // 注册生命周期回调
            lifecycleRegistered = true
            application.registerActivityLifecycleCallbacks(object :
                Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    if (shouldActivitySplit(activity)) {
                        // Posting to the decor view delays the resize until after onCreate
                        // returns, by which time the content view has been filled.
                        activity.window?.decorView?.post { applyActivityContentSplit(activity) }
                    }
                }

                override fun onActivityResumed(activity: Activity) {
                    if (shouldActivitySplit(activity)) {
                        // Runs again on every resume, so a size change made while the activity was
                        // in the background is applied on return.
                        applyActivityContentSplit(activity)
                    }
                }

                override fun onActivityDestroyed(activity: Activity) = Unit

                override fun onActivityPaused(activity: Activity) = Unit

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) =
                    Unit

                override fun onActivityStarted(activity: Activity) = Unit

                override fun onActivityStopped(activity: Activity) = Unit
            })
        }
    }

    /**
     * isFirst forces the containers to be resized even when nothing appears to have changed; later
     * calls only resize after a change in size, density or split decision.
     */
    fun resetConfig(activity: Activity, isFirst: Boolean, vararg containers: ViewGroup) {
        if (!isSplitSupported || containers.isEmpty()) {
            // 设备不支持屏幕分屏，或者不需要适配分屏的容器为空不适配分屏
            return
        }

        val metrics = computeActivityMetrics(activity)
        val currentWidth = metrics.width
        val currentHeight = metrics.height
        val currentDensity = metrics.density
        val shouldSplit = SplitUtils.shouldSplit(
            currentWidth.toFloat(),
            currentHeight.toFloat(),
            currentDensity
        )

        // All four must match to skip, so a density change alone, with the same pixels, still
        // resizes the containers.
        if (!isFirst &&
            currentWidth == lastWidthPixels &&
            currentHeight == lastHeightPixels &&
            currentDensity == density &&
            shouldSplit == isSplit
        ) {
            // 非首次、并且尺寸未发现变化，不用重新设置参数
            return
        }

        // These become the baseline for the next comparison. Their starting values of -1 and 0
        // differ from any real measurement.
        lastWidthPixels = currentWidth
        lastHeightPixels = currentHeight
        density = currentDensity

        if (shouldSplit) {
            isSplit = true
            // For example, a window 2208 px wide gives each container 1104 px.
            val targetWidth = (currentWidth * 0.5f).toInt()
            SplitUtils.setContainerWidth(containers, targetWidth)
            mainContainerWidthPixels = targetWidth
        } else {
            isSplit = false
            SplitUtils.setContainerWidth(containers, ViewGroup.LayoutParams.MATCH_PARENT)
            // When not split, the reported width is the full window width, even though the
            // containers themselves are set to MATCH_PARENT.
            mainContainerWidthPixels = currentWidth
        }
        // The height is always the full window height, since splitting only halves the width.
        mainContainerHeightPixels = lastHeightPixels
    }
}
