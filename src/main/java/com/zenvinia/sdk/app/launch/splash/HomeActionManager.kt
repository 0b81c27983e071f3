/*
 * Coordinates the launch splash with the home activity and holds back home-screen actions until
 * the splash is over. onApplication records the class names of the first two activities that are
 * created. showSplash then decides whether a splash may run, and if so it hands a
 * MainActivityOperator to the public splash service, whose callbacks drive the onShow,
 * onStartShowSelfAd and onEnd closures built here. Actions passed to actionAfterSplash are queued
 * while splashEnd is false and are replayed by onEnd. All state lives in this singleton and is
 * shared across calls, so only the first showSplash call can start a splash.
 */
package com.zenvinia.sdk.app.launch.splash

import android.app.Activity
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.didi.sdk.app.AbsActivityLifecycleCallbacks
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.util.UiThreadHandler
import com.didi.tools.performance.PerformanceSDK
import com.didichuxing.omega.sdk.Omega
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.split.WindowSplitManager
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.util.publicservice.PublicServiceUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

object HomeActionManager {
    private val logger = LoggerFactory.getLogger("HomeActionManager")
    /**
     * Actions waiting for the splash to end; every run of onEnd empties this list, whichever
     * branch it takes.
     */
    private val afterSplash = ArrayList<HomeAction>()
    /**
     * Set by onEnd or by a repeat onMainCreate; once it is true, actionAfterSplash runs actions at
     * once instead of queueing them.
     */
    private var splashEnd = false
    /**
     * Milliseconds from starting the splash to onEnd, e.g. a start at 1000 and an end at 3500 give
     * 2500; it stays 0 if no splash was started.
     */
    private var splashCost = 0L
    /**
     * True until the first showSplash call; after that, showSplash and onMainCreate treat the
     * splash as already over.
     */
    private var firstCall = true
    /**
     * Filled in by the callback registered in onApplication; stays empty until the matching
     * activity has been created.
     */
    var firstActivityName = ""
    var secondActivityName = ""
    /**
     * Listener handed to the splash service; it is kept between showSplash calls and cleared at
     * the end of onEnd.
     */
    private var splashOperator: MainActivityOperator? = null

    private fun log(msg : String) {
        logger.info(msg)
    }

    @JvmStatic
    fun onMainCreate() {
        log("MainActivity onCreate start")
        // Before the first showSplash the flag is left for onEnd to set; on any later creation,
        // queued work must not wait.
        if (!firstCall) {
            splashEnd = true
        }
    }

    @JvmStatic
    fun actionAfterSplash(action : HomeAction) {
        // When the splash is over the action runs on the caller's thread; otherwise it waits for
        // onEnd, which runs it on the UI thread.
        if (splashEnd) {
            action.run()
            log("actionAfterSplash name=${action.name} run immediately splashEnd=${splashEnd}")
        } else {
            log("actionAfterSplash name=${action.name} add to list")
            afterSplash.add(action)
        }
    }

    @JvmStatic
    fun showSplash(activity : Activity) {
        log("MainActivity onCreate end")
        var startTime = 0L
        var placeholder : View?= null
        var showed = false
        // Called on every path that ends the splash, either by the service or directly below. The
        // body is posted to the UI thread because it touches the window manager and views.
        val onEnd: () -> Unit = {
            LogUtil.d("HomeActionManager showSplash end")
            UiThreadHandler.post {
                StatusBarLightingCompat.setStatusBarBgLightning(activity, true, 0)
                try {
                    // Removes the placeholder window added by onStartShowSelfAd, unless onShow's
                    // delayed removal has already cleared it.
                    placeholder?.let { activity.windowManager.removeView(it) }
                    placeholder = null
                    val container = activity.findViewById<ViewGroup>(
                        R.id.home_third_ad_container
                    )
                    applyThirdAdContainerPaddingIfNeeded(container)
                    container.removeAllViews()
                    KotlinUtils.setVisible(container, false)
                } catch (t: Throwable) {
                    // The failure report is guarded as well, so an error in the tracker cannot
                    // escape the posted block.
                    try {
                        val attrMap = HashMap<String, Any>().also {
                            it["error_msg"] = t.message ?: ""
                            it["error_device_info"] =
                                "${WsgSecInfo.brand()} ${WsgSecInfo.model()}"
                            it["error_os_info"] = WsgSecInfo.osVersion()
                        }
                        Omega.trackEvent("tech_splash_placholder_remove_error", attrMap)
                    } catch (t: Throwable) {
                        LogUtil.d("HomeActionManager reportRemoveError onFailure")
                    }
                    log("removeView error ${t.message ?: ""}")
                }
                // On the first end of the splash, mark it over, record the cost and run every
                // queued action in the order it arrived.
                if (!splashEnd) {
                    log("onEnd invoke !splashEnd")
                    splashEnd = true
                    // startTime is still 0 when onEnd comes from the early returns below, so no
                    // cost is recorded on those paths.
                    if (startTime != 0L) {
                        splashCost = System.currentTimeMillis() - startTime
                        log("showSplash cost=$splashCost")
                        // 闪屏启动耗时排除 性能SDK
                        PerformanceSDK.addExcludeTime("SplashCost", splashCost)
                    }
                    afterSplash.forEach {
                        log("action invoke afterSplash name=${it.name}")
                        it.run()
                    }
                } else {
                    // The splash had already ended, so only queued actions tagged HANDLER_101 run;
                    // the clear below drops the rest.
                    log("onEnd invoke splashEnd")
                    afterSplash.filter {
                        it.name == HomeAction.Name.HANDLER_101
                    }.forEach {
                        it.run()
                    }
                }
                afterSplash.clear()
                splashOperator = null
            }
        }
        // Only the first call can show a splash; every later call ends it at once.
        if (!firstCall) {
            log("onEnd by !firstCall")
            onEnd()
            return
        } else {
            firstCall = false
        }
        // A splash is shown only when the first activity created was SplashActivity, as recorded
        // by onApplication.
        if (firstActivityName != SplashActivity::class.java.name) {
            log("onEnd by notFromLauncher")
            onEnd()
            return
        }

        startTime = System.currentTimeMillis()
        // Runs when the service displays its splash. The placeholder window is removed 160 ms
        // later in a coroutine on a new main scope.
        val onShow: () -> Unit = {
            showed = true
            SplashActivity.displaySplash = true
            log("onShow invoke")
            MainScope().launch {
                delay(160)
                log("removeView invoke")
                try {
                    placeholder?.let { activity.windowManager.removeView(it) }
                    placeholder = null
                } catch (t: Throwable) {
                    try {
                        val attrMap = HashMap<String, Any>().also {
                            it["error_msg"] = t.message ?: ""
                            it["error_device_info"] =
                                "${WsgSecInfo.brand()} ${WsgSecInfo.model()}"
                            it["error_os_info"] = WsgSecInfo.osVersion()
                        }
                        Omega.trackEvent("tech_splash_placholder_remove_error", attrMap)
                    } catch (t: Throwable) {
                        LogUtil.d("HomeActionManager reportRemoveError onFailure")
                    }
                }
            }
        }
        // Runs when the service does not show the third-party ad. It covers the activity with a
        // full-screen transparent placeholder window that copies the activity window's flags, and
        // keeps it in placeholder so the other closures can remove it.
        val onStartShowSelfAd: () -> Unit = {
            val view = activity.layoutInflater.inflate(
                R.layout.view_splash_placeholder,
                null
            )
            val attr = ViewGroup.LayoutParams.MATCH_PARENT
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.width = attr
            layoutParams.height = attr
            layoutParams.format = PixelFormat.TRANSPARENT
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION

            layoutParams.flags = activity.window.attributes.flags
            layoutParams.systemUiVisibility = activity.window.decorView.systemUiVisibility or 0x200 or 0x2
            activity.windowManager.addView(view, layoutParams)
            placeholder = view
        }
        LogUtil.d("HomeActionManager tryShowSplash")
        // A new operator is built only when none is held; onEnd clears it, so each finished splash
        // lets the next call build a fresh one.
        if (splashOperator == null) {
            splashOperator = MainActivityOperator(WeakReference(activity), onShow, onEnd, onStartShowSelfAd, this::applyThirdAdContainerPaddingIfNeeded)
        }
        val container = activity.findViewById<ViewGroup>(
            R.id.home_third_ad_container
        )
        applyThirdAdContainerPaddingIfNeeded(container)
        // The service reports back through the operator's callbacks, which in turn run onShow,
        // onStartShowSelfAd and onEnd.
        PublicServiceUtil.showSplash(activity, container, splashOperator)
    }

    private fun applyThirdAdContainerPaddingIfNeeded(container: ViewGroup) {
        // When split windows are supported, the container gets 50 dp on each side and the split
        // background; otherwise it gets no side padding and the plain background.
        val padding = if (WindowSplitManager.isSplitSupported) KotlinUtils.dp2px(50f) else 0
        val backgroundRes = if (padding > 0) {
            R.drawable.ic_home_third_ad_container_background_split
        } else {
            R.drawable.ic_home_third_ad_container_background
        }
        container.setBackgroundResource(backgroundRes)
        // Padding is set again only when a side differs, and the existing top and bottom values
        // are kept.
        if (container.paddingLeft != padding || container.paddingRight != padding) {
            container.setPadding(
                padding,
                container.paddingTop,
                padding,
                container.paddingBottom
            )
        }
    }

    fun onApplication() {
        // The callback stays registered until a third activity is created, and then it removes
        // itself.
        ActivityLifecycleManager.getInstance().registerActivityLifecycleCallbacks(object : AbsActivityLifecycleCallbacks() {
            override fun onActivityCreated(activity : Activity, savedInstanceState: Bundle?) {
                if (firstActivityName.isEmpty()) {
                    firstActivityName = activity.javaClass.name
                    log("onActivityCreated first name=$firstActivityName")
                } else if (secondActivityName.isEmpty()) {
                    secondActivityName = activity.javaClass.name
                    log("onActivityCreated second name=$secondActivityName")
                } else {
                    ActivityLifecycleManager.getInstance().unregisterActivityLifecycleCallbacks(this)
                }
            }
        })
    }
}
