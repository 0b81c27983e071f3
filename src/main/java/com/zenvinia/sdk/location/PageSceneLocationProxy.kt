/*
 * Gates every location request by what is on screen: continuous and one-shot requests are
 * forwarded to the wrapped proxy only when the current activity, and the top fragment of the main
 * activity, pass the allow checks. Continuous listeners are recorded with their options so they
 * can be removed and re-requested as pages change. An activity lifecycle callback installed at
 * construction registers, on the first resume of MainActivity, a fragment lifecycle callback that
 * pauses or resumes those listeners. Sidebar events from the event bus and the companion's
 * KfDrnFragment flag drive the same pause and resume methods. All of them share one paused flag
 * and the last manager seen by requestLocationUpdates.
 */
package com.zenvinia.sdk.location

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.MainActivity
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.drn.KfDrnFragmentHelper
import com.zenvinia.sdk.map.KFLocationApollo
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.webview.KFWebFragment
import com.lorretro.libdynamic.drn.component.KfDrnFragment
import java.util.concurrent.ConcurrentHashMap
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 页面场景下的定位调用管理器
 */
class PageSceneLocationProxy(proxy: ILocationProxy) :
    ILocationProxy {
    /**
     * Every real request or removal goes through this proxy; this class only decides whether to
     * forward a call and when to replay it.
     */
    private val delegate: ILocationProxy = proxy
    private val logger: Logger = LoggerFactory.getLogger("PageSceneLocationProxy")

    /**
     * Only requestLocationUpdates sets this, so the lifecycle callbacks, sidebar events and
     * companion toggles do nothing until a continuous request has arrived.
     */
    private var locationManager: DIDILocationManager? = null
    /**
     * Listener to option map that pause and resume replay; only listeners sent with a non-null
     * option are stored, so a listener requested without an option is never paused or resumed
     * here.
     */
    private val listenerOptions = ConcurrentHashMap<DIDILocationListener, DIDILocationUpdateOption?>()

    //标志fragment监听是否注册成功
    var fragmentListenerRegistered = false

    //定位是否处于暂停状态 默认暂停
    private var locationPaused = true

    ///////////////////////////////////*fragment白名单的数据*///////////////////////////////////////

    /**
     * 允许定位的fragment白名单
     */
    private val fragmentWhiteList = listOf(
        "MarketingCenterV2Fragment",
        "HomeFragment",
        "ConfirmFragment",
        "WaitRspFragment",
        "OnServiceFragment",
        "EndServiceFragment",
        "CanceledFragment",
        "EstimateFragment",
        "WaitServiceFragment",
        "InviteServiceFragment",
        "InServiceFragment",
        "EndServiceFragment",
        "CancelServiceFragment",
        "EndPayFragment",
        "MapFragment"
    )

    /**
     * Runs once per construction: publishes this object through the companion, subscribes it to
     * the event bus for the sidebar tags and installs the activity callback; if the application
     * context is not an Application, no activity callback is installed.
     */
    init {
        // Each new proxy replaces the previous one, so the companion's drn toggles only reach the
        // most recently built instance.
        instance = this
        EventBus.getDefault().register(this)
        val callbacks: Application.ActivityLifecycleCallbacks =
            object : Application.ActivityLifecycleCallbacks {
                // Decides on every activity resume: MainActivity gets the fragment callback
                // installed once, another allowed activity resumes listeners, and any activity
                // that is not allowed pauses them.
                override fun onActivityResumed(activity: Activity) {
                    val isMainActivityOnTop = activity::class.java == MainActivity::class.java
                    val activitySimpleName = activity::class.java.simpleName
                    if (isActivityAllowed(activity)) {
                        if (isMainActivityOnTop) {
                            //MainActivity 注册fragment监听
                            if (!fragmentListenerRegistered) {
                                logger.info("注册fragment监听")
                                // Set before registering, so later resumes of MainActivity never
                                // add a second fragment callback.
                                fragmentListenerRegistered = true
                                val fragmentActivity = activity as? FragmentActivity
                                fragmentActivity?.apply {
                                    // The trailing false makes the callback non-recursive, so only
                                    // fragments held directly by the activity's support manager
                                    // are seen, not child fragments.
                                    supportFragmentManager.registerFragmentLifecycleCallbacks(
                                        object : FragmentManager.FragmentLifecycleCallbacks() {


                                            // Logs only; stopping a fragment neither pauses nor
                                            // resumes listeners.
                                            override fun onFragmentStopped(
                                                fm: FragmentManager,
                                                fragment: Fragment
                                            ) {
                                                super.onFragmentStopped(fm, fragment)
                                                logger.debug("onFragmentStopped $fragment")
                                            }

                                            // Reacts only to dialogs and KFWebFragment pages
                                            // leaving, because their removal can uncover a page
                                            // that allows location without a resume event on it.
                                            override fun onFragmentDetached(
                                                fm: FragmentManager,
                                                fragment: Fragment
                                            ) {
                                                super.onFragmentDetached(fm, fragment)
                                                logger.debug("onFragmentDetached $fragment")
                                                /**
                                                 * 弹窗的处理逻辑 有弹窗关闭的事件 检查下
                                                 */
                                                if (fragment is DialogFragment) {
                                                    // The PsgMainDialog closing resumes listeners
                                                    // without checking the uncovered page, whereas
                                                    // isFragmentAllowed refuses while that dialog is the
                                                    // fragment being checked.
                                                    if (fragment::class.java.simpleName == "PsgMainDialog") {
                                                        logger.info("安全盾弹窗关闭 ")
                                                        locationManager?.apply { resumeListeners(this) }
                                                    } else {
                                                        logger.info("弹窗关闭 ")
                                                        // After the detach, the last fragment in the
                                                        // manager's list is the one now on top, and it must
                                                        // pass the allow check before listeners resume.
                                                        fm.fragments.lastOrNull()?.apply {
                                                            if (isFragmentAllowed(fm, this)) {
                                                                locationManager?.apply {
                                                                    resumeListeners(this)
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else if (fragment is KFWebFragment) {
                                                    //H5的处理逻辑
                                                    logger.info("KFWebFragment页面返回 ")
                                                    // Same uncovered-page check as for dialogs, applied
                                                    // when a web page returns.
                                                    fm.fragments.lastOrNull()?.apply {
                                                        if (isFragmentAllowed(fm, this)) {
                                                            locationManager?.apply {
                                                                resumeListeners(this)
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Looks at the manager's top fragment rather than the
                                            // paused one, so listeners pause when the uncovered
                                            // page is the order module or HistoryRecordFragment.
                                            override fun onFragmentPaused(
                                                fm: FragmentManager,
                                                fragment: Fragment
                                            ) {
                                                super.onFragmentPaused(fm, fragment)
                                                //特例 历史订单页面的处理
                                                val topFragment = fm.fragments.lastOrNull()
                                                val topFragmentSimpleName =
                                                    topFragment?.let { topFragment::class.java.simpleName }
                                                        ?: ""
                                                val topDrnFragment =
                                                    fm.fragments.lastOrNull() as? KfDrnFragment
                                                val drnModuleName = topDrnFragment?.drnModuleName
                                                // For example, a KfDrnFragment whose module name is
                                                // the order path, or a top fragment named
                                                // HistoryRecordFragment, pauses listeners even
                                                // before that page reports its resume.
                                                if (drnModuleName == "sidebar/pages/order" || topFragmentSimpleName == "HistoryRecordFragment") {
                                                    logger.info("返回的页面是历史订单页面所以停止定位")
                                                    locationManager?.apply { pauseListeners(this) }
                                                }
                                            }

                                            // Every resumed fragment re-evaluates the gate; an
                                            // allowed one resumes listeners, and resume is a no-op
                                            // while they are already running.
                                            override fun onFragmentResumed(
                                                fm: FragmentManager,
                                                fragment: Fragment
                                            ) {
                                                super.onFragmentResumed(fm, fragment)
                                                logger.debug("onFragmentResumed $fragment")
                                                if (isFragmentAllowed(fm, fragment)) {
                                                    locationManager?.apply { resumeListeners(this) }
                                                } else {

                                                    locationManager?.apply { pauseListeners(this) }
                                                }
                                            }
                                        },
                                        false
                                    )
                                }
                            }

                        } else {
                            //主页面不在上层但是在白名单 允许定位
                            logger.info("MainActivity不在上层，但是允许定位且在白名单$activitySimpleName")
                            // A non-main activity reaching here passed the remote activity
                            // whitelist in isActivityAllowed.
                            locationManager?.apply { resumeListeners(this) }
                        }
                    } else {
                        logger.info("MainActivity不在上层 也不允许定位 当前是${activity::class.java.simpleName}")
                        // Any activity outside the whitelist, including one pushed over
                        // MainActivity, pauses all recorded listeners.
                        locationManager?.apply { pauseListeners(this) }
                    }
                }

                // The remaining callbacks are empty; only resume events affect location.
                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {}
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }
            }

        (KotlinUtils.getApplicationContext() as? Application)?.registerActivityLifecycleCallbacks(callbacks)
    }



    /**
     * Pauses only while OneNavigation reports a KfDrnFragment on top; otherwise it logs and leaves
     * the listeners unchanged.
     */
    private fun checkToPauseListeners() {
        val currentDrnFragment =
            OneNavigation.getTopFragment() as? KfDrnFragment
        if (currentDrnFragment != null) {
            locationManager?.apply { pauseListeners(this) }
        } else {
            logger.info("checkToPause 栈顶不为rn页面")
        }
    }

    /**
     * Mirror of checkToPauseListeners, resuming only when the top page is a KfDrnFragment.
     */
    private fun checkToResumeListeners() {
        val currentDrnFragment =
            OneNavigation.getTopFragment() as? KfDrnFragment
        if (currentDrnFragment != null) {
            locationManager?.apply { resumeListeners(this) }
        } else {
            logger.info("checkToResume 栈顶不为rn页面")
        }
    }

    /**
     * A null activity is refused; MainActivity is always allowed; any other activity is allowed
     * only if its simple name is in the remote activity list, and a null list counts as not
     * allowed.
     */
    fun isActivityAllowed(activity: Activity?): Boolean {
        if (activity == null) return false
        val isMainActivityOnTop = activity::class.java == MainActivity::class.java
        val activitySimpleName = activity::class.java.simpleName
        if (isMainActivityOnTop) {
            //是MainActivity 流程继续
            logger.info("MainActivity在上层")
            return true
        } else {
            // Exact match on the simple name, unlike the substring match used for fragments.
            if (KFLocationApollo.getLocationWhiteForActivity()?.contains(activitySimpleName) == true) {
                logger.info("MainActivity不在上层，但是允许定位且在白名单$activitySimpleName")
                return true
            } else {
                logger.info("MainActivity不在上层 也不允许定位")
                return false
            }
        }
    }


    /**
     * Checks run in order and the first hit decides: sidebar on the home page refuses, the
     * PsgMainDialog fragment refuses, a SafetyGuardPicker tag in the manager refuses, a
     * KfDrnFragment with the companion flag on allows, and otherwise the fragment whitelists
     * decide.
     */
    fun isFragmentAllowed(fm: FragmentManager?, fragment: Fragment): Boolean {
        val drnFragmentSimpleName =
            fragment::class.java.simpleName
        // Comes before the KfDrnFragment rule, so the sidebar on the home page blocks location
        // even when the drn flag is on.
        if (KfDrnFragmentHelper.isSidebarItemClickOrInSidebarScene() && BusinessContextManager.getInstance().isInHomePage) {
            logger.info("命中侧边栏场景停止定位")
            return false
        } else if (drnFragmentSimpleName == "PsgMainDialog" && fragment is DialogFragment) {
            //绕开安全盾弹窗
            logger.info("命中安全盾弹窗停止定位 或者安全盾在展示中")
            return false
        } else if (fm?.findFragmentByTag("SafetyGuardPicker") != null) {
            //安全盾在展示中
            logger.info("命中安全盾弹窗停止定位 或者安全盾在展示中")
            // The tag lookup refuses for any fragment while that picker is in the manager, not
            // only for the picker itself.
            return false
        } else if (fragment is KfDrnFragment && drnPageIsEnableLocation) {
            // A KfDrnFragment with the flag off falls through to the whitelist checks below.
            return true
        } else {
            val navigation =
                BusinessContextManager.getInstance()
                    .curBusinessContext?.navigation
            // Local whitelist entries are matched as substrings of the simple name, not as exact
            // names.
            val list = fragmentWhiteList
            // When a business navigation exists, its current fragment is judged instead of the
            // fragment passed in.
            if (navigation != null) {
                logger.info("视图栈不为空 走视图栈逻辑")
                val currentFragment = navigation.currentFragment
                // An empty navigation stack is treated as the home screen and always allowed.
                return if (currentFragment == null) {
                    logger.info("通过视图栈获取页面 当前页面为首页")
                    //如果当前页面在栈中为空，那么说明是在主界面，是允许定位的
                    true
                } else {
                    val currentFragmentSimpleName: String = currentFragment::class.java.simpleName
                    for (element in list) {
                        if (currentFragmentSimpleName.contains(element)) break
                    }
                    logger.info("通过视图栈获取页面 获取到的是$currentFragmentSimpleName")
                    // For example, a fragment named NewHomeFragment contains HomeFragment and is
                    // allowed, while a name matching no entry falls back to an exact lookup in the
                    // remote fragment list.
                    val contains: String? = list.find { pageName ->
                        currentFragmentSimpleName.contains(pageName)
                    }
                    // A null remote fragment list means not allowed.
                    if (contains == null) {
                        val isInFragmentWhiteList =
                            KFLocationApollo.getLocationWhiteForFragment()
                                ?.contains(currentFragmentSimpleName) ?: false
                        isInFragmentWhiteList
                    } else {
                        true
                    }
                }
            } else {//走系统获取
                // Without a navigation the passed fragment itself is judged by the same substring
                // then remote-list rules.
                logger.info("视图栈为空 走系统获取逻辑")
                for (element in list) {
                    if (drnFragmentSimpleName.contains(element)) break
                }
                val contains: String? = list.find { pageName ->
                    drnFragmentSimpleName.contains(pageName)
                }
                if (contains == null) {
                    val isInFragmentWhiteList =
                        KFLocationApollo.getLocationWhiteForFragment()
                            ?.contains(drnFragmentSimpleName) ?: false
                    // On this path any DialogFragment is allowed, even one missing from both
                    // lists.
                    if (isInFragmentWhiteList || fragment is DialogFragment) {
                        return true
                    } else {
                        return false
                    }
                } else {
                    return true
                }
            }
        }
    }

    /**
     * Marks the listeners paused even when none are recorded, so a later resume can still replay
     * requests once some arrive.
     */
    fun pauseListeners(manager: DIDILocationManager) {
        locationPaused = true
        if (listenerOptions.isEmpty()) return
        for ((k, v) in listenerOptions) {
            // Only the delegate's registration is removed; the map keeps the listener and option
            // so resume can request them again.
            delegate.removeLocationUpdates(manager, k)
        }
        logger.info("停止定位  ${listenerOptions.entries.map { it.key }}")
    }

    fun resumeListeners(manager: DIDILocationManager) {
        // Resume is skipped when nothing is recorded or listeners are already running, so repeated
        // resume events do not send duplicate requests to the delegate.
        if (listenerOptions.isEmpty() || !locationPaused) {
            logger.info("恢复定位 已经恢复过本次请求忽略")
            return
        }
        // Cleared before replaying, so a resume triggered while this loop runs returns early.
        locationPaused = false
        for ((k, v) in listenerOptions) {
            // Each listener is re-requested with the option it was first recorded with.
            delegate.requestLocationUpdates(manager, k, v)
        }
        logger.info("恢复定位  ${listenerOptions.entries.map { it.key }}")
    }

    /**
     * Opening the sidebar pauses all recorded listeners regardless of the page underneath.
     */
    @Subscriber(tag = "sidebarOpen")
    fun onReceiveEvent1(event: String?) {
        logger.info("侧边栏打开")
        locationManager?.apply { pauseListeners(this) }
    }

    /**
     * Closing the sidebar resumes without the allow checks, subject only to the paused flag.
     */
    @Subscriber(tag = "sidebarClosed")
    fun onReceiveEvent2(event: String?) {
        logger.info("侧边栏关闭")
        locationManager?.apply { resumeListeners(this) }
    }

    /**
     * Removal is always forwarded, whatever the page gate says.
     */
    override fun removeLocationUpdates(
        manager: DIDILocationManager?,
        listener: DIDILocationListener?
    ): Int {
        logger.info("移除定位 $listener")
        // Dropping the entry keeps a later resume from requesting this listener again.
        listenerOptions.remove(listener)
        return delegate.removeLocationUpdates(manager, listener)
    }

    /**
     * Follows the same activity and fragment gate as continuous requests but records nothing, so a
     * refused one-shot request is never retried here.
     */
    override fun requestLocationUpdateOnce(
        manager: DIDILocationManager?,
        listener: DIDILocationListener?,
        moduleKey: String?
    ): Int {

        // Requests whose module key is framework skip every page check.
        if ("framework" == moduleKey) {
            logger.info("单次定位请求 可以定位，白名单$moduleKey 请求来自 $listener")
            return delegate.requestLocationUpdateOnce(
                manager,
                listener,
                moduleKey
            )
        }
        // The gate reads the current activity from ActivityLifecycleManager, not from the
        // callbacks above.
        val currentActivity = ActivityLifecycleManager.getInstance().currentActivity
        if (isActivityAllowed(currentActivity)) {
            val isMainActivityOnTop =
                ActivityLifecycleManager.getInstance().isMainActivityOnTop
            // Another allowed activity on top is forwarded without a fragment check.
            if (isMainActivityOnTop) {
                val fragmentActivity =
                    (currentActivity as? FragmentActivity?)
                // With no fragment in the main activity's manager the request is refused.
                val topFragment =
                    fragmentActivity?.supportFragmentManager?.fragments?.lastOrNull()
                if (topFragment != null) {
                    if (isFragmentAllowed(
                            (currentActivity as? FragmentActivity)?.supportFragmentManager,
                            topFragment
                        )
                    ) {
                        logger.info("单次定位请求 可以定位，请求来自 $listener")
                        return delegate.requestLocationUpdateOnce(
                            manager,
                            listener,
                            moduleKey
                        )
                    } else {
                        logger.info("单次定位请求 在主页面 但是fragment不能定位，请求来自 $listener ")
                        // A refused request returns 0 and never reaches the delegate.
                        return 0
                    }
                } else {
                    logger.info("单次定位请求 在主页面 但是fragment不能定位，请求来自 $listener ")
                    return 0
                }
            } else {
                logger.info("单次定位请求 在非mainActivity的白名单二级页中可以定位")
                return delegate.requestLocationUpdateOnce(
                    manager,
                    listener,
                    moduleKey
                )
            }
        } else {
            logger.info("单次定位请求 不在主页面且不允许定位")
            return 0
        }
    }

     /**
      * Records the request first and only then checks the page, so a refused listener is still
      * replayed by the next resume that passes the checks.
      */
     override fun requestLocationUpdates(manager: DIDILocationManager?,
                                       listener: DIDILocationListener?,
                                       option: DIDILocationUpdateOption?): Int {
        // Each call overwrites the stored manager, so pause and resume always act on the manager
        // from the latest continuous request.
        locationManager = manager
        if (listener != null) {
            // The map cannot hold null values, so a null option is not stored at all.
            option?.let { listenerOptions[listener] = it }
        } else {
            logger.info("持续定位请求 listener 等于空")

        }
        // The same activity then top-fragment gate as the one-shot path; when refused it returns 0
        // and waits for a lifecycle resume.
        val currentActivity = ActivityLifecycleManager.getInstance().currentActivity
        if (isActivityAllowed(currentActivity)) {
            //还需要看fragment
            val isMainActivityOnTop =
                ActivityLifecycleManager.getInstance().isMainActivityOnTop
            if (isMainActivityOnTop) {
                //需要检测fragment 如果当前页面的fragment允许定位才定位
                val fragmentActivity =
                    (currentActivity as? FragmentActivity?)
                val topFragment =
                    fragmentActivity?.supportFragmentManager?.fragments?.lastOrNull()
                if (topFragment != null) {
                    if (isFragmentAllowed(
                            (currentActivity as? FragmentActivity)?.supportFragmentManager,
                            topFragment
                        )
                    ) {
                        logger.info("持续定位请求 可以定位，请求来自 $listener")
                        return delegate.requestLocationUpdates(manager, listener, option)
                    } else {
                        logger.info("持续定位请求 在主页面 但是fragment不能定位，请求来自 $listener ")
                        return 0
                    }
                } else {
                    logger.info("持续定位请求 在主页面 但是fragment不能定位，请求来自 $listener ")
                    return 0
                }
            } else {
                logger.info("持续定位请求: 在非mainActivity的白名单二级页中可以定位")
                return delegate.requestLocationUpdates(manager, listener, option)
            }
        } else {
            logger.info("持续定位请求  不在主页面且不允许定位 请求页面为${currentActivity?.javaClass?.simpleName}")
            return 0
        }
    }

    /**
     * Shared between all instances; the drn flag lives here so isFragmentAllowed and callers
     * outside any instance see one value.
     */
    companion object {
        /**
         * Holds the last constructed proxy; stays null until one is built, making the companion
         * toggles no-ops.
         */
        var instance: PageSceneLocationProxy? = null

        /**
         * The setter only adds a log line before storing the value.
         */
        var drnPageIsEnableLocation = false
            set(value) {
                instance?.logger?.info("drnPageIsEnableLocation $value")
                field = value
            }

        //实时更新是否在drn上层
        fun drnPageEnableLocation(isAllow: Boolean) {
            // Stores the flag first so isFragmentAllowed sees the new value, then pauses or
            // resumes only when a KfDrnFragment is on top.
            drnPageIsEnableLocation = isAllow
            if (isAllow) {
                instance?.checkToResumeListeners()
            } else {
                instance?.checkToPauseListeners()
            }
        }

    }
}
