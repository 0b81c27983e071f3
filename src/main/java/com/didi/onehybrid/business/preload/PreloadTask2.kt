package com.didi.onehybrid.business.preload

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.util.Base64
import android.webkit.WebSettings

import com.didi.onehybrid.api.core.IWebSettings
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.factory.IWebViewFactory
import com.didi.onehybrid.business.assemble.WebAssembler
import com.didi.onehybrid.business.assemble.WebViewInitializer
import com.didi.onehybrid.business.core.MixWebChromeClient
import com.didi.onehybrid.business.core.MixWebViewClient
import com.didi.onehybrid.util.log.FusionLog
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.omega.sdk.Omega

import java.net.URI
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.min
import kotlin.random.Random

object PreloadTask2 {

    private var preloadWebView: IWebView? = null

    // 预加载队列
    private val preloadQueue = LinkedList<String>()

    // 是否正在预加载
    private var isPreloading = false

    // 当前正在处理的url
    private var currentUrl: String = ""

    // 主线程handler
    private lateinit var mainHandler: Handler

    // 被预拉取的资源项列表
    private val preloadResItems = CopyOnWriteArrayList<PreloadResItem>()

    // 预加载单元url与配置项的映射
    private val preLoadItems = ConcurrentHashMap<String, PreLoadItem>()

    // 是否开启埋点
    var isOpen = false
        private set

    private var isStatEnabled = false

    // 页面路径 -> H5 加载的资源项
    val resMap = ConcurrentHashMap<String, ConcurrentLinkedQueue<H5ResItem>>()

    // 已上报过命中统计的页面路径
    private val h5RatedPaths: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * 资源项超时监听的runnable，目的是必须会回调ItemComplete
     */
    private val itemTimeoutRunnable = Runnable {
        FusionLog.log("[PreLoadBackground] >> item preLoad complete by timeout!")
        itemComplete(true)
    }

    /**
     * 空闲时回调，调用下一个url预加载
     */
    private val idleHandler = MessageQueue.IdleHandler {
        FusionLog.log("[PreLoadBackground] idleHandler callback -> load next url")
        runCatching {
            if (preloadQueue.isEmpty()) {
                // 队列里面没有url，说明所有url已经预加载完了
                finishPreload()
            } else {
                val nextUrl = preloadQueue.poll()
                nextUrl?.let {
                    currentUrl = it
                    FusionLog.log("[PreLoadBackground] load for $it")
                    preloadWebView?.loadUrl(it)
                    // 超时5s
                    mainHandler.postDelayed(itemTimeoutRunnable, 5000)
                }

            }
        }

        // 结束 MessageQueue 的监听，一次性的
        false
    }

    private fun finishPreload() {
        runCatching {
            FusionLog.log("[PreLoadBackground] preload finished!")
            isPreloading = false
            preloadWebView?.onDestroy()
            preloadWebView = null

        }
    }

    private fun initPreloadWebView(context: Context, webViewFactory: IWebViewFactory) {
        runCatching {
            mainHandler = Handler(Looper.getMainLooper())

            // 创建离屏 WebView
            val webView = WebAssembler.Builder(context as Activity)
                .addWebViewFactory(webViewFactory)
                .addWebViewInitializer(object : WebViewInitializer(context) {
                    override fun toSettings(webSettings: IWebSettings) {
                        super.toSettings(webSettings)
                        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
                        webSettings.setTextZoom(100)
                        webSettings.setMediaPlaybackRequiresUserGesture(true)
                    }
                })
                .addWebViewClient(MixWebViewClient())
                .addWebChromeClient(MixWebChromeClient())
                .build()
                .webView

            preloadWebView = webView

            webView?.addJavascriptInterface(PreLoadModule(), "preLoadEvent")
        }.onFailure {
            FusionLog.log("[PreLoadBackground] init web err " + it.message)
            preloadWebView = null
        }

    }


    /**
     * 开始预加载
     */
    fun runPreLoad(
        context: Context,
        webViewFactory: IWebViewFactory,
        preLoadData: PreLoadData
    ) {

        if (context !is Activity) {
            FusionLog.log("[PreLoadBackground] Error: preLoadBackground -> context must be activity!")
            return
        }
        // 有且仅有在主线程才能执行预加载流程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FusionLog.log("[PreLoadBackground] Error: PreLoadTask only run MainThread!")
            return
        }
        if (isPreloading) {
            FusionLog.log("[PreLoadBackground] Error: PreLoadTask current is preLoading!")
            return
        }
        if (preLoadData.enable != true) {
            FusionLog.log("[PreLoadBackground] preLoad enable is False!")
            return
        }
        val preLoadList = preLoadData.assets
        if (preLoadList.isNullOrEmpty()) {
            FusionLog.log("[PreLoadBackground] Error: preLoadList is null or empty!")
            return
        }

        isPreloading = true
        FusionLog.log("[PreLoadBackground] PreLoadTask start preLoad")

        val userPreference: SharedPreferences =
            SystemUtils.getSharedPreferences(context, "fusion_preload_prefs", Context.MODE_PRIVATE)

        runCatching {
            val statEnableSwitch = Apollo.getToggle("fusion_preloader_enable_cache_statistics")
            if (statEnableSwitch.allow()) {
                val exp = statEnableSwitch.experiment
                isStatEnabled = exp.getIntParam("preload_status", 0) == 1
            }
        }

        val currentTime = System.currentTimeMillis()
        runCatching {
            outer@ for (item in preLoadList) {
                if (item == null || TextUtils.isEmpty(item.url) || item.preload != 1) {
                    continue
                }
                // 开始时间与结束时间
                val startTime = item.startTime?.toLongOrNull()
                val endTime = item.endTime?.toLongOrNull()
                if (startTime == null || endTime == null ||
                    startTime > currentTime || endTime < currentTime
                ) {
                    // 不在预加载时间范围内
                    FusionLog.log("[PreLoadBackground] preload ${item.url} Not in start and end time range")
                    continue
                }
                if (item.priority != null) {
                    // 预加载概率
                    var priority = item.priority!!.toDouble()
                    if (priority < 0) {
                        priority = 0.0
                    } else if (priority > 1) {
                        priority = 1.0
                    }
                    if (priority == 0.0) {
                        // 0相当于不开启，直接跳过
                        FusionLog.log("[PreLoadBackground] preload " + item.url + " priority is 0")
                        continue
                    } else if (priority == 1.0) {
                        // 1预加载概率代表100%会加载
                        FusionLog.log("[PreLoadBackground] preload " + item.url + " priority is 1")
                    } else {

                        // 通过随机数字判断是否需要进行预加载
                        val random = Random.nextDouble()
                        if (random > priority) {
                            FusionLog.log(
                                "[PreLoadBackground] preload " + item.url + " priority is not in range " + random + " > " + item.priority
                            )
                            continue
                        }
                    }
                }
                if (item.forbidTime != null) {
                    // 禁止预加载时间段
                    val curHours = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
                    for (range in item.forbidTime) {
                        try {
                            val temp = range.split("-")
                            if (temp.size != 2) {
                                // 时间段格式只能是 0-1
                                FusionLog.log("[PreLoadBackground] preload " + item.url + " -> " + range + " forbidTime format error")
                                continue
                            }
                            val preUnitForbidStartHour = temp[0].toInt()
                            val preUnitForbidEndHour = temp[1].toInt()
                            var inForbid = false
                            if (preUnitForbidStartHour <= preUnitForbidEndHour) {
                                inForbid =
                                    preUnitForbidStartHour <= curHours && preUnitForbidEndHour > curHours
                            } else {
                                inForbid =
                                    preUnitForbidStartHour <= curHours && 23 >= curHours || curHours >= 0 && preUnitForbidEndHour > curHours
                            }
                            if (inForbid) {
                                FusionLog.log("[PreLoadBackground] preload " + item.url + " curr hour in forbid time range")
                                continue@outer
                            }
                        } catch (t: Throwable) {
                            // 这里catch住异常
                            FusionLog.log("[PreLoadBackground] preload " + item.url + " -> " + range + " forbidTime calc err")
                        }
                    }
                }

                val url = item.url!!
                val intervalCache = "fusion_preload_last_time_" + Base64.encodeToString(
                    url.toByteArray(),
                    Base64.NO_WRAP
                )
                if (item.interval != null) {
                    // 距离上次预加载间隔时间(h)
                    var interval: Double = item.interval!!.toDouble()
                    if (interval < 0) {
                        interval = 0.0
                    }
                    val lastTime: Long =
                        userPreference.getLong(intervalCache, 0)
                    if (lastTime > 0 && currentTime < lastTime + interval * 3600 * 1000) {
                        // 上次预加载时间有值，并且当前时间 < 上次时间 + 配置间隔时间戳
                        FusionLog.log("[PreLoadBackground] preload " + item.url + " not in interval time range")
                        continue
                    }
                }

                preloadQueue.offer(url)
                preLoadItems[url] = item
                userPreference.edit().putLong(intervalCache, currentTime).apply()
            }

            if (preloadQueue.isEmpty()) {
                isPreloading = false
                FusionLog.log("[PreLoadBackground] preloadQueue is empty!")
                return
            }
            if (preloadWebView == null) {
                initPreloadWebView(context, webViewFactory)
            }
            isOpen = true
            Looper.myQueue().addIdleHandler(idleHandler)
        }
    }


    /**
     * 当前资源项预加载完成回调
     */
    fun itemComplete(isTimeout: Boolean) {
        runCatching {
            mainHandler.removeCallbacks(itemTimeoutRunnable)
        }
        val curUrl = currentUrl
        val status: Int = if (isTimeout) 2 else 1
        runCatching {
            if (isStatEnabled) {
                val params = mutableMapOf<String?, Any?>().apply {
                    put("url", curUrl)
                    put("status", status)
                }
                Omega.trackEvent(
                    "wyc_preload_status_for_url_bt",
                    params
                )
            }
        }

        val curPageUrl = currentUrl
        runCatching {
            if (isOpen) {
                var cacheSize = 0
                preloadResItems.asSequence()
                    .filter { it.groupUrl == curPageUrl && it.from == 3 }
                    .forEach { cacheSize += it.resSize ?: 0 }
                FusionLog.log(
                    "",
                    "trackPreload: $curPageUrl"
                )
                val params = mutableMapOf<String?, Any?>().apply {
                    put("preload_name", preLoadItems[curPageUrl]?.name ?: "")
                    put("preload_url", curPageUrl)
                    put("preload_size_ex_cache", cacheSize)
                }
                Omega.trackEvent(
                    "pub_ut_preload_task_bt",
                    params
                )
            }
        }.onFailure { e ->
            FusionLog.log(
                "[PreLoadBackground]",
                "trackPreloadUnitRate err: " + e.message
            )
        }

        // 当前个预加载结束
        if (preloadQueue.isNotEmpty()) {
            // 还有url待预加载，在主线程空闲时加载下一个url
            Looper.myQueue().addIdleHandler(idleHandler)
        } else {
            // 队列里面没有url，说明所有url已经预加载完了
            finishPreload()
        }
    }

    /**
     * 判断预加载单元列表中是否包含资源（注意为预加载单元，而不是每个预加载的资源包）
     */
    fun containsPreloadUnit(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        if (preLoadItems.isEmpty()) {
            return false
        }
        return preLoadItems.containsKey(url)
    }


    /**
     * 添加被预拉取的资源项
     *
     * @param pageUrl 所属预加载单元的url
     * @param resUrl src url
     * @param size 大小
     * @param resourceFrom 资源来源
     */
    fun addPreloadUnitRes(pageUrl: String, resUrl: String, size: Int, resourceFrom: Int) {
        val groupName = preLoadItems[pageUrl]?.name ?: ""
        val resItem = PreloadResItem(resUrl, size, resourceFrom, groupName, pageUrl)
        preloadResItems.add(resItem)
    }


    // —— 路径规范化与统计 ——
    fun canonicalPath(url: String): String {
        if (TextUtils.isEmpty(url)) return ""
        val ori = url.trim().removeSurrounding("`").trim()
        val withScheme = if (ori.contains("://")) ori else "https://$ori"
        return runCatching {
            val u = URI(withScheme)
            val noQuery = URI(u.scheme, u.authority, u.path, null, null)
            var p = noQuery.path ?: ""
            if (p.isEmpty()) p = "/"
            if (p != "/") p = p.trimEnd('/')
            URI(u.scheme, u.authority, p, null, null).toString()
        }.getOrNull() ?: fallbackCanonical(withScheme)
    }

    private fun fallbackCanonical(s0: String): String {
        val s = s0.trim()
        if (s.isEmpty()) return "/"
        return runCatching {
            val qIdx = s.indexOf('?').let { if (it < 0) s.length else it }
            val hIdx = s.indexOf('#').let { if (it < 0) s.length else it }
            val cut = min(qIdx, hIdx)
            val base = s.substring(0, cut)
            val schemeIdx = base.indexOf("://")
            val scheme = if (schemeIdx >= 0) base.substring(0, schemeIdx) else null
            val authStart = if (schemeIdx >= 0) schemeIdx + 3 else -1
            val afterAuth = if (authStart >= 0) base.indexOf('/', authStart) else base.indexOf('/')
            val authority = if (authStart >= 0 && afterAuth >= 0) base.substring(
                authStart,
                afterAuth
            ) else if (authStart >= 0 && afterAuth < 0) base.substring(authStart) else ""
            var path = if (afterAuth >= 0) base.substring(afterAuth) else if (authority.isNotEmpty()) "/" else base
            if (!path.startsWith("/")) path = "/$path"
            if (path != "/") path = path.trimEnd('/')
            buildString {
                if (!scheme.isNullOrEmpty()) {
                    append(scheme)
                    append("://")
                }
                append(authority)
                append(path)
            }
        }.getOrNull() ?: s0
    }

    fun isH5Rated(url: String): Boolean {
        return runCatching {
            val k = canonicalPath(url)
            h5RatedPaths.contains(k)
        }.getOrDefault(false)
    }

    fun trackH5ResRate(url: String) {
        runCatching {
            if (!isOpen) return@runCatching

            val pageUrl = canonicalPath(url)

            val resList: ConcurrentLinkedQueue<H5ResItem>? = resMap[pageUrl]

            FusionLog.log("[PreLoadBackground]", "track H5 Path: $pageUrl")

            if (resList.isNullOrEmpty()) {
                FusionLog.log("[PreLoadBackground]", "h5List is empty!")
                return@runCatching
            }
            // 当前打点过一次就不再打点
            val firstReach = h5RatedPaths.add(pageUrl)
            if (!firstReach) {
                FusionLog.log("[PreLoadBackground]", "is already upload! > $url")
                return@runCatching
            }

            val hitPreloadGroup = buildGroupStats(preloadResItems, resList)
            FusionLog.log("[PreLoadBackground]", "hit size = " + hitPreloadGroup.size)

            if (hitPreloadGroup.isNotEmpty()) {
                for ((groupName, stat) in hitPreloadGroup) {
                    FusionLog.log(
                        "[PreLoadBackground]",
                        "group=$groupName, hit=${stat.itemsCount}, totalSize=${stat.totalSize}"
                    )
                    val params = mutableMapOf<String?, Any?>().apply {
                        put("preload_name", groupName)
                        put("hit_urlpath", url)
                        put("hit_size", stat.totalSize)
                    }
                    Omega.trackEvent("", params)
                }
            }

            // 清空该页面的资源记录
            resMap[url]?.clear()
            resMap.remove(url)
        }.onFailure {
            FusionLog.log("[PreLoadBackground]", "${it.message}")
        }
    }


    private fun buildGroupStats(
        allPreloadItems: CopyOnWriteArrayList<PreloadResItem>,
        h5ResItems: ConcurrentLinkedQueue<H5ResItem>?
    ): Map<String, GroupStat> {
        if (h5ResItems.isNullOrEmpty()) return emptyMap()

        // resUrl -> 多条预加载项（同样的 url 可能属于不同 groupUrl）
        val preResUrlIndex = HashMap<String, MutableList<PreloadResItem>>(allPreloadItems.size * 2)
        for (p in allPreloadItems) {
            val url = p.resUrl ?: continue
            preResUrlIndex.getOrPut(url) { ArrayList() }.add(p)
        }

        val statsByGroup = HashMap<String, GroupStat>()

        for (h5Res in h5ResItems) {
            val resUrl = h5Res.resUrl ?: continue
            val candidates = preResUrlIndex[resUrl] ?: continue
            for (p in candidates) {
                val groupName = p.groupName ?: ""
                val resSize = p.resSize ?: 0
                val group = statsByGroup.getOrPut(groupName) { GroupStat(groupName) }
                group.itemsCount++
                group.totalSize += resSize
                group.itemUrl.add(resUrl)
            }
        }
        return statsByGroup
    }
}
