/*
 * Turns navigation targets (URIs, strings, web view models, Destinations or Intents) into a
 * NavigationRequest, moves it onto the main thread, and runs it through an ordered chain of
 * interceptors. handleRequest builds the chain: MainActivityInterceptor first, then business
 * interceptors that the router reports and whose @InterceptorFilter matches the URI, then
 * RouterInterceptor, BusinessContextInterceptor and FinalInterceptor. handleNext then walks the
 * chain one interceptor at a time. Each interceptor resumes the chain through the callback placed
 * on request.interceptor, or stops it. Every outcome goes to the shared navigateListenerList, and
 * handleNext also reports it to the request's own listener. Stack queries and pops go to
 * NavigationFactory.navigation; while that is null they do nothing or return empty defaults, and
 * justInstance carries a fragment from an interrupted request back to inflateFragment.
 */
package com.zenvinia.sdk.app.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.IRouterInterceptor
import com.didi.drouter.store.RouterKey
import com.didi.drouter.utils.TextUtils
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.map.common.base.recommend.util.LocationOrderComparator
import com.didi.sdk.util.UiThreadHandler
import com.didichuxing.apollo.sdk.Apollo
import com.google.gson.Gson
import com.zenvinia.sdk.app.BusinessContextHelper
import com.zenvinia.sdk.app.INavigation
import com.zenvinia.sdk.app.navigation.interceptor.BusinessContextInterceptor
import com.zenvinia.sdk.app.navigation.interceptor.FinalInterceptor
import com.zenvinia.sdk.app.navigation.interceptor.INavigationInterceptor
import com.zenvinia.sdk.app.navigation.interceptor.InterceptorFilter
import com.zenvinia.sdk.app.navigation.interceptor.MainActivityInterceptor
import com.zenvinia.sdk.app.navigation.interceptor.RouterInterceptor
import com.zenvinia.sdk.util.KFOmegaHelper
import com.zenvinia.sdk.webview.WebViewModel
import java.util.LinkedList

object OneNavigation {

    /**
     * Result codes passed to INavigateListener.navigateDone: 0 when the whole interceptor chain
     * finishes, -1 when the request is rejected or interrupted.
     */
    const val FLAG_NAVIGATE_SUCCESS = 0
    const val FLAG_NAVIGATE_FAILED = -1

    // 多首页是否就绪
    var multiHomeReady = false

    @JvmField
    var navigateStartStamp = 0L

    /**
     * Read when handleRequest builds each BusinessContextInterceptor, so a request gets whatever
     * helper is set at that moment.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    var mBusinessContextHelper: BusinessContextHelper? = null

    val log: Logger by lazy { LoggerFactory.getLogger(TAG, "OneNavigation") }

    const val TAG = "OneNavigation"
    /**
     * Shared by every reporting path in this object; registerNavigateListener skips duplicates, so
     * each listener hears a result once.
     */
    val navigateListenerList = ArrayList<INavigateListener>()

    /**
     * Set by handleInstance only when an interrupted request carries bundle_key_just_for_instance
     * = "true"; inflateFragment clears it before navigating and reads it afterwards.
     */
    var justInstance: Fragment? = null

    /**
     * Runs on first access to this object; the handler only sets multiHomeReady to true, and
     * nothing shown resets it.
     */
    init {
        DRouter.register(RouterKey.build("main_page_ready"), IRouterHandler { _, _ -> multiHomeReady = true })
    }

    /**
     * Fixed value reported as main_page_mode in the failure tracking event.
     */
    private fun getMainPageMode(): String = "MODE_V6X"

    /**
     * Only the exact string extra "true" counts; a boolean extra or any other text leaves
     * justInstance unchanged.
     */
    private fun handleInstance(request: NavigationRequest) {
        if ("true" == request.intent.getStringExtra("bundle_key_just_for_instance")) {
            justInstance = request.component
        }
    }

    /**
     * 获取当前的页面栈
     */
    @JvmStatic
    fun getAllFragment(): List<Fragment>? = NavigationFactory.navigation?.pageStack

    /**
     * @return 页面栈中所有page的Uri字符串集合
     */
    @JvmStatic
    fun getStackLinks(): List<String> = NavigationFactory.navigation?.stackLinks ?: emptyList()

    @JvmStatic
    fun getTopFragment(): Fragment? = NavigationFactory.navigation?.topFragment

    @JvmStatic
    fun getTopFragmentFullName(): String = NavigationFactory.navigation?.topFragmentFullName ?: ""

    @JvmStatic
    fun getTopFragmentName(): String = NavigationFactory.navigation?.getTopFragmentName() ?: ""

    /**
     * Asks the current activity, and only when it implements IGetTopPageContainer; otherwise the
     * result is null.
     */
    @JvmStatic
    fun getTopPageContainer(): ViewGroup? {
        val topActivity = ActivityLifecycleManager.getInstance().currentActivity
        if (topActivity is IGetTopPageContainer) {
            return topActivity.getTopPageContainer()
        }
        return null
    }

    /**
     * Compares classes, not instances, so a different instance of the top fragment's class also
     * counts as on top; a null fragment or an empty stack gives false.
     */
    @JvmStatic
    fun isFragmentOnTop(fragment: Fragment?): Boolean {
        return fragment != null && fragment.javaClass == getTopFragment()?.javaClass
    }

    /**
     * True only for a non-null host starting with "sfc", e.g. "sfcorder" gives true and null gives
     * false.
     */
    @JvmStatic
    fun isNewViewStack(host: String?): Boolean {
        return host?.startsWith("sfc") == true
    }

    @JvmStatic
    fun navigate(uri: Uri) {
        navigateToUri(uri, null)
    }

    @JvmStatic
    fun navigate(uri: String) {
        navigateToUri(Uri.parse(uri), null)
    }

    /**
     * A null model does nothing; otherwise the model's url is parsed and the model travels with
     * the intent.
     */
    @JvmStatic
    fun navigate(model: WebViewModel? = null) {
        model?.let {
            navigateToUri(Uri.parse(it.url), model)
        }
    }

    /**
     * Reports failure only to the global listeners; there is no request here, so no per-request
     * listener is told.
     */
    @JvmStatic
    fun navigateFail(uri: String) {
        val msg = "navigate request \"%s\" failed, because target class didn't found".format(uri)
        log.info(msg)
        for (listener in navigateListenerList) {
            listener.navigateDone(FLAG_NAVIGATE_FAILED)
        }
    }

    @JvmStatic
    fun pageExistInStack(name: String): Boolean {
        return NavigationFactory.navigation?.pageExistInStack(name) ?: false
    }

    @JvmStatic
    fun popBackRoot(bundle: Bundle?) {
        // Delegates with the fixed flag value 2 and the given bundle.
        popBackStack(2, bundle)
    }

    @JvmStatic
    fun popBackStack() {
        val navigation = NavigationFactory.navigation
        navigation?.popBackStack()
    }

    @JvmStatic
    fun registerFragmentPreChangeListener(listener: INavigation.IFragmentPreChangeListener) {
        NavigationFactory.navigation?.registerFragmentPreChangeListener(listener)
    }

    /**
     * The contains check keeps each listener in the list at most once.
     */
    @JvmStatic
    fun registerNavigateListener(listener: INavigateListener) {
        if (navigateListenerList.contains(listener)) {
            return
        }
        navigateListenerList.add(listener)
    }

    @JvmStatic
    fun showDialog(dialogFragment: DialogFragment) {
        NavigationFactory.navigation?.showDialog(dialogFragment)
    }

    @JvmStatic
    fun unRegisterNavigateListener(listener: INavigateListener) {
        if (!navigateListenerList.contains(listener)) {
            return
        }
        navigateListenerList.remove(listener)
    }

    @JvmStatic
    fun unregisterFragmentPreChangeListener(listener: INavigation.IFragmentPreChangeListener) {
        NavigationFactory.navigation?.unregisterFragmentPreChangeListener(listener)
    }

    /**
     * Each call removes the head of the list, so the list is consumed as the chain advances; an
     * empty list means every interceptor continued and success is reported.
     */
    fun handleNext(interceptorList: LinkedList<INavigationInterceptor>, request: NavigationRequest) {
        val interceptor = interceptorList.poll()
        if (interceptor == null) {
            // 拦截器已全部处理完毕
            val originalLink = request.intent.data?.toString() ?: request.intent.component?.className ?: ""
            val targetLink = request.intent.dataString ?: ""
            val msg = "navigate request , originalLink is %s , targetLink is %s, has been resolved"
                .format(originalLink, targetLink)
            log.info(msg)
            for (item in navigateListenerList) {
                item.navigateDone(FLAG_NAVIGATE_SUCCESS, msg)
            }
            request.navigateListener?.navigateDone(FLAG_NAVIGATE_SUCCESS, msg)
            return
        }
        // A fresh callback replaces the previous one on each step. If an interceptor calls neither
        // onContinue nor onInterrupt, the chain stops and no listener is notified.
        request.interceptor = object : IRouterInterceptor.IInterceptor {
            override fun onContinue() {
                // Recurses into the next interceptor, so a chain of n interceptors that all
                // continue nests n calls deep.
                handleNext(interceptorList, request)
            }

            override fun onInterrupt() {
                // Runs before the listeners are told, so justInstance is already set when a
                // synchronous inflateFragment reads it.
                handleInstance(request)
                val originalLink = request.intent.data?.toString() ?: request.intent.component?.className ?: " "
                val msg = "navigate request %s interrupt by %s , just For Instance is %s"
                    .format(originalLink, interceptor::class.qualifiedName, request.intent.getStringExtra("bundle_key_just_for_instance") ?: false)
                log.info(msg)
                for (item in navigateListenerList) {
                    item.navigateDone(FLAG_NAVIGATE_FAILED, msg)
                }
                request.navigateListener?.navigateDone(FLAG_NAVIGATE_FAILED, msg)
                // Drops the interceptors that have not run yet, so none of them is handed this
                // request.
                interceptorList.clear()
                // The tracking event records the request's links, component, action, categories,
                // the reason message, failedDetailReason and the flag extra.
                KFOmegaHelper.trackEvent(
                    "tech_one_navigation_navigate_failed",
                    mapOf(
                        "original_link" to request.originalLink,
                        "target_link" to (request.intent.dataString ?: ""),
                        "component_name" to (request.intent.component?.className ?: ""),
                        "action" to (request.intent.action ?: ""),
                        "categories" to (Gson().toJson(request.intent.categories)
                            ?: ""),
                        "reason" to msg,
                        "detail_reason" to (request.failedDetailReason ?: ""),
                        "main_page_mode" to getMainPageMode(),
                        "bundle_key_just_for_instance" to (request.intent.getStringExtra(
                            "bundle_key_just_for_instance"))
                    )
                )
            }
        }
        interceptor.handle(request)
    }

    /**
     * When an unadapted page matches, it returns before any interceptor runs, after an optional
     * pop to home. Otherwise it builds the interceptor list and starts handleNext.
     */
    fun handleRequest(request: NavigationRequest) {
        /***** 以下为跳转之前的拦截器处理 *****/
        // 针对尚未改造的Router处理
        request.intent.data?.let { uriData ->
            val uriKey: Uri = TextUtils.getUriKey(uriData)
            val toggle = Apollo.getToggle("one_navigation_unadapted_pages")
            if (toggle.allow()) {
                val unadaptedPages = toggle.experiment.getStringParam("unadapted_pages", "")
                if (unadaptedPages.isNullOrEmpty() || unadaptedPages == "null") {
                    // 配置为空时不做额外处理
                }
                val matchedPage = unadaptedPages!!.split(Regex(","))
                    .firstOrNull { it.contains(uriKey.toString()) }
                if (!matchedPage.isNullOrEmpty() && matchedPage != "null") {
                    log.info(
                        "RouterHandler未改造页面处理, data is %s",
                        request.intent.dataString ?: ""
                    )
                    return
                }
            }
        }
        // 是否需要返回首页
        val goHomePage = request.intent.getStringExtra("go_home_page")
        // Both forms are checked because navigateToUri copies query parameters as string extras,
        // while callers may put a real boolean; a string-typed extra makes getBooleanExtra return
        // its default false.
        val goHomeValue = request.intent.getBooleanExtra("go_home_page", false)
        if ("true" == goHomePage || goHomeValue) {
            // Pops with flag 5 before the interceptors run, so the new page opens on top of the
            // popped stack.
            popBackStack(5)
        }

        log.info("%s navigate begin", request.originalLink)
        val interceptorList = LinkedList<INavigationInterceptor>()
        // Always first in the chain, for every request.
        interceptorList.add(MainActivityInterceptor())
        // 加入业务的拦截器
        val data = request.intent.data
        // Business interceptors are matched against the URI, so intents without data skip them
        // entirely.
        if (data != null) {
            val interceptorLinkedList =
                DRouter.build(INavigationInterceptor::class.java).allService//获取所有实现类
            if (interceptorLinkedList.isNotEmpty()) {
                val interceptorScheme = data.scheme ?: ""
                // Authority rather than host is compared, so a URI with a port or user info must
                // match the annotation entry including those parts.
                val interceptorHost = data.authority ?: ""
                val interceptorPath = data.path ?: ""
                val businessInterceptorList = ArrayList<INavigationInterceptor>()
                for (interceptor in interceptorLinkedList) {
                    val interceptorFilterAnnotation =
                        interceptor::class.java.getAnnotation(InterceptorFilter::class.java)
                    if (interceptorFilterAnnotation == null) {
                        log.info("INavigationInterceptor %s no @InterceptorFilter found!", interceptor::class.qualifiedName)
                    } else {
                        val scheme = interceptorFilterAnnotation.scheme
                        val host = interceptorFilterAnnotation.host
                        val path = interceptorFilterAnnotation.path
                        // Each annotation entry matches only when it equals the URI part.
                        val schemeMatch = scheme.firstOrNull {
                            it == interceptorScheme
                        }
                        val hostMatch = host.firstOrNull {
                            it == interceptorHost
                        }
                        val pathMatch = path.firstOrNull {
                            it == interceptorPath
                        }
                        if (schemeMatch != null && (hostMatch != null || host.size == 1 && host[0] == "*") && pathMatch != null) {
                            // 三者均不为空
                            businessInterceptorList.add(interceptor)
                            continue
                        }
                        // An empty path list accepts any path, and empty host and path lists
                        // accept any URI with a matching scheme. An empty scheme list never
                        // matches, and an empty host list with paths set never matches.
                        if (schemeMatch != null && (hostMatch != null || host.size == 1 && host[0] == "*") && path.isEmpty()) {
                            businessInterceptorList.add(interceptor)
                        } else if (schemeMatch != null && host.isEmpty() && path.isEmpty()) {
                            businessInterceptorList.add(interceptor)
                        }
                    }
                }
                if (businessInterceptorList.isEmpty()) {
                    // 没有业务的拦截器
                } else {
                    // The comparator decides the order in which business interceptors run, not the
                    // order the router returns them.
                    businessInterceptorList.sortWith(LocationOrderComparator(4))
                    log.info("business interceptor size = " + businessInterceptorList.size)
                    for (interceptor in businessInterceptorList) {
                        val interceptorFilterAnnotation =
                            interceptor::class.java.getAnnotation(InterceptorFilter::class.java)
                        if (interceptorFilterAnnotation == null) {
                            break
                        }
                        val scheme = interceptorFilterAnnotation.scheme
                        val host = interceptorFilterAnnotation.host
                        val path = interceptorFilterAnnotation.path
                        // Joins entries for the log with a trailing comma, e.g. ["app","web"]
                        // becomes "app,web,", and an empty array prints "empty".
                        val schemeArray = if (scheme.isEmpty()) "empty" else {
                            val builder = StringBuilder()
                            for (item in scheme) {
                                builder.append(item).append(",")
                            }
                            builder.toString()
                        }
                        val hostArray = if (host.isEmpty()) "empty" else {
                            val builder = StringBuilder()
                            for (item in host) {
                                builder.append(item).append(",")
                            }
                            builder.toString()
                        }
                        val pathArray = if (path.isEmpty()) "empty" else {
                            val builder = StringBuilder()
                            for (item in path) {
                                builder.append(item).append(",")
                            }
                            builder.toString()
                        }
                        val msg = "interceptor = %s scheme = %s host = %s path = %s"
                            .format(
                                interceptor::class.qualifiedName,
                                schemeArray,
                                hostArray,
                                pathArray
                            )
                        log.info(msg)
                    }
                    // Appended after MainActivityInterceptor and before the fixed tail of router,
                    // business-context and final interceptors.
                    businessInterceptorList.forEach {
                        interceptorList.add(it)
                    }
                }
            }
        } else {
            log.info("It is no need to add business interceptor, for data is null")
        }
        // 默认加入RouterInterceptor拦截器
        interceptorList.add(RouterInterceptor())
        // 加入添加businessContext的拦截器
        val businessContextInterceptor = BusinessContextInterceptor().apply {
            this.businessContextHelper = OneNavigation.mBusinessContextHelper
        }
        interceptorList.add(businessContextInterceptor)
        // 默认的拦截器兜底
        interceptorList.add(FinalInterceptor())
        /***** 以上为跳转之前的拦截处理 *****/

        // 处理拦截器
        handleNext(interceptorList, request)
    }

    /**
     * Opaque URIs such as mailto:x are rejected and only the global listeners are told. Every
     * query parameter becomes a string extra. Network URLs are rewritten through
     * H5ContainerSwitch, and the original URL is kept on the intent.
     */
    fun navigateToUri(uri: Uri, model: WebViewModel?) {
        val intent = Intent()
        if (uri.isOpaque) {
            // URI该种类型不支持
            val msg = "uri %s is opaque".format(uri)
            log.info(msg)
            for (item in navigateListenerList) {
                item.navigateDone(FLAG_NAVIGATE_FAILED, msg)
            }
            return
        }
        for (key in uri.queryParameterNames) {
            intent.putExtra(key, uri.getQueryParameter(key))
        }
        if (URLUtil.isNetworkUrl(uri.toString())) {
            val postUri = H5ContainerSwitch.getH5ContainerLink(uri)
            intent.data = postUri
            // let returns the Intent from putExtra when a model exists, so web_view_url is written
            // only when model is null.
            if (model?.let { intent.putExtra("web_view_model", it) } == null) {
                intent.putExtra("web_view_url", uri.toString())
            }
        } else {
            intent.data = uri
        }
        navigate(intent)
    }

    /**
     * Same conversion as navigateToUri but without a web view model; for an opaque URI it reports
     * failure and leaves the intent unchanged.
     */
    fun fillIntentFromUri(intent: Intent, uri: Uri) {
        if (uri.isOpaque) {
            // URI该种类型不支持
            val msg = "uri %s is opaque".format(uri)
            log.info(msg)
            for (item in navigateListenerList) {
                item.navigateDone(FLAG_NAVIGATE_FAILED, msg)
            }
            return
        }
        for (key in uri.queryParameterNames) {
            intent.putExtra(key, uri.getQueryParameter(key))
        }
        if (URLUtil.isNetworkUrl(uri.toString())) {
            val postUri = H5ContainerSwitch.getH5ContainerLink(uri)
            intent.data = postUri
            intent.putExtra("web_view_url", uri.toString())
        } else {
            intent.data = uri
        }
    }

    /**
     * On the main thread the chain runs synchronously. From other threads it is posted, so the
     * caller returns before any interceptor runs.
     */
    fun dispatchRequest(request: NavigationRequest) {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            handleRequest(request)
        } else {
            log.info("current thread is %s", Thread.currentThread())
            UiThreadHandler.post(Runnable { handleRequest(request) })
        }
    }

    fun inflateFragment(link: String? = null): Fragment? {
        if (link.isNullOrEmpty()) {
            return null
        }
        // Cleared first, so a fragment left over from an earlier call is never returned.
        if (this.justInstance != null) {
            this.justInstance = null
        }
        val uri = if (URLUtil.isNetworkUrl(link)) {
            Uri.Builder()
                .scheme("kfhxztravel")
                .authority("welfare")
                .path("entrance")
                .appendQueryParameter("bundle_key_just_for_instance", "true")
                .build()
        } else {
            Uri.parse(link).buildUpon().appendQueryParameter("bundle_key_just_for_instance", "true").build()
        }
        // The appended parameter becomes the string extra "true" in navigateToUri, which
        // handleInstance checks on interrupt.
        navigate(uri)
        // Non-null only if the request ran synchronously on the main thread and was interrupted.
        // Off the main thread the request is only posted, so this returns the cleared null.
        return justInstance
    }

    /**
     * Targets uriString first, then uri, then the intent's data; passes 1 when popBackSelf() is
     * true, otherwise 0.
     */
    @JvmStatic
    fun popBackStack(des: Destination) {
        NavigationFactory.navigation?.let { navigation ->
            val uriOrWebUrl = des.uriString ?: des.uri?.toString() ?: des.intent?.dataString
            navigation.popBackStack(
                uriOrWebUrl,
                if (des.popBackSelf()) 1 else 0
            )
        }
    }

    /**
     * Uses uriString over uri over intent. With none of them it logs an error and returns without
     * telling des.navigateListener.
     */
    @JvmStatic
    @MainThread
    fun navigate(des: Destination) {
        val uriOrWebUrl = des.uriString
        val intent = if (uriOrWebUrl != null) {
            val intentFromUriOrWebUrl = Intent()
            fillIntentFromUri(intentFromUriOrWebUrl, Uri.parse(uriOrWebUrl))
            intentFromUriOrWebUrl
        } else {
            val desUri = des.uri
            if (desUri != null) {
                val intentFromUri = Intent()
                fillIntentFromUri(intentFromUri, desUri)
                intentFromUri
            } else {
                val desIntent = des.intent
                if (desIntent == null) {
                    log.error("destination is illegal")
                    return
                }
                desIntent
            }
        }
        val request = NavigationRequest(intent)
        request.originalLink = intent.dataString ?: ""
        request.navigateListener = des.navigateListener
        // Only a non-null animation overrides the request's default.
        des.animation?.let { request.animation = it }
        request.activityCallback = des.activityCallback
        dispatchRequest(request)
    }

    /**
     * Pops Back Stack
     *
     * @param bundle Parameters added in pop back
     */
    @JvmStatic
    fun popBackStack(bundle: Bundle?) {
        // Delegates with the bundle to NavigationFactory.navigation, and does nothing while that
        // is null.
        NavigationFactory.navigation?.popBackStack(bundle)
    }

    /**
     * Pops Back Stack
     *
     * @param flags Pops Back to target [INavigation.POP_TO_]XX
     */
    fun popBackStack(flags: Int) {
        // Same as the two-argument overload with a null bundle.
        popBackStack(flags, null)
    }

    /**
     * Pops Back Stack
     *
     * @param flags  Pops Back to target [INavigation.POP_TO_]XX
     * @param bundle Parameters added in pop back
     */
    @JvmStatic
    fun popBackStack(flags: Int, bundle: Bundle?) {
        // Delegates flags and bundle unchanged to the current navigation, if any.
        NavigationFactory.navigation?.popBackStack(flags, bundle)
    }

    /**
     * Pops Back Stack
     *
     * @param name   Target uri
     * @param flags  Pops Back to target [INavigation.POP_TO_]XX
     * @param bundle Parameters added in pop back
     */
    @JvmStatic
    fun popBackStack(name: String?, flags: Int, bundle: Bundle?) {
        // Delegates the target name, flags and bundle unchanged; nothing happens while no
        // navigation exists.
        NavigationFactory.navigation?.popBackStack(name, flags, bundle)
    }

    /**
     * Pops Back Stack
     *
     * @param nameList List of target uri
     * @param flags    Pops Back to target [INavigation.POP_TO_]XX
     * @param bundle   Parameters added in pop back
     */
    @JvmStatic
    fun popBackStack(nameList: ArrayList<String>?, flags: Int, bundle: Bundle?) {
        // The whole name list is forwarded to the navigation, which picks the target among them.
        NavigationFactory.navigation?.popBackStack(nameList, flags, bundle)
    }

    @JvmStatic
    @MainThread
    fun navigate(request: NavigationRequest) {
        // The request is dispatched as built; unlike the Intent overload, originalLink is not
        // filled in here.
        dispatchRequest(request)
    }

    @JvmStatic
    @MainThread
    fun navigate(intent: Intent) {
        val request = NavigationRequest(intent)
        // originalLink becomes the intent's data string, or empty for intents without data.
        request.originalLink = intent.dataString ?: ""
        dispatchRequest(request)
    }

    /**
     * Same key registered in init to set multiHomeReady.
     */
    const val MAIN_PAGE_READY = "main_page_ready"

    interface INavigateListener {
        /**
         * result is FLAG_NAVIGATE_SUCCESS or FLAG_NAVIGATE_FAILED; des carries the log message and
         * defaults to an empty string.
         */
        fun navigateDone(result: Int, des: String? = "")
    }

    /**
     * Implemented by the current activity so getTopPageContainer can reach its page container.
     */
    interface IGetTopPageContainer {
        fun getTopPageContainer(): ViewGroup?
    }
}
