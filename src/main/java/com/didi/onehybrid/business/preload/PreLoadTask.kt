/*
 * Preloads a list of URLs one at a time in a single hidden web view on the main thread.
 * startPreLoad checks its preconditions, builds the web view and handler once, creates the
 * RunningTask and loads item 0. loadPreLoadItem either skips an item by calling loadNextTask or
 * loads its URL and arms a 5-second timeout that calls loadNextTask. loadNextTask walks the index
 * forward until the count is reached, then runs the finish callback and destroys the web view. The
 * loading flag, web view, handler and current task are shared object state, so only one run can be
 * active at a time.
 */
package com.didi.onehybrid.business.preload

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.WebSettings
import com.didi.onehybrid.api.core.IWebSettings
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.factory.IWebViewFactory
import com.didi.onehybrid.business.assemble.WebAssembler
import com.didi.onehybrid.business.assemble.WebViewInitializer
import com.didi.onehybrid.business.core.MixWebChromeClient
import com.didi.onehybrid.business.core.MixWebViewClient
import com.didi.onehybrid.util.log.FusionLog

internal object PreLoadTask {

    /**
     * Blocks a second startPreLoad while a run is active; it is cleared only by the finish
     * callback or when the web view cannot be built.
     */
    private var loading = false
    private var webView: IWebView? = null
    /**
     * Assigned only when a web view is built, so uses of it are wrapped in try blocks that swallow
     * the exception thrown while it is uninitialized.
     */
    private lateinit var mainHandler: Handler
    /**
     * Must be set by startPreLoad before loadNextTask runs, because the log and index reads below
     * are not inside a try block.
     */
    private lateinit var currentTask: RunningTask
    /**
     * Posted after each URL load with preload 1; when it fires, the run moves on to the next item.
     */
    private val timeoutRunnable = Runnable {
        FusionLog.log("[PreLoadBackground] >> timeout preLoad finish")
        PreLoadTask.loadNextTask()
    }

    fun loadPreLoadItem(index: Int, item: PreLoadItem?) {
        try {
            FusionLog.log(
                "[PreLoadBackground] load start index=$index,url=${item?.url}"
            )
            if (item == null) {
                FusionLog.log(
                    "[PreLoadBackground] Error: index=$index data is null!"
                )
                loadNextTask()
                return
            }
            if (TextUtils.isEmpty(item.url)) {
                FusionLog.log(
                    "[PreLoadBackground] Error: index=$index url is empty!"
                )
                loadNextTask()
                return
            }
            // Missing or non-numeric times become -1, and a literal -1 is rejected along with
            // them.
            val startTime = item.startTime?.toLongOrNull() ?: -1
            val endTime = item.endTime?.toLongOrNull() ?: -1
            if (startTime == -1L || endTime == -1L) {
                FusionLog.log(
                    "[PreLoadBackground] Error: index=$index data time is error!"
                )
                loadNextTask()
                return
            }
            // A missing preload value becomes -1 and ends in the else branch as a type error.
            val preLoad = item.preload ?: -1
            val now = System.currentTimeMillis()
            // The window is inclusive: with start 1000, end 2000 and now 2000, the item still
            // loads.
            if (startTime > now || endTime < now) {
                FusionLog.log(
                    "[PreLoadBackground]  index=$index task is not in time range"
                )
                loadNextTask()
                return
            }
            when (preLoad) {
                0 -> {
                    FusionLog.log(
                        "[PreLoadBackground] preLoad=0 预加载功能关闭"
                    )
                    loadNextTask()
                }
                // This branch does not call loadNextTask itself; the run advances when the timeout
                // fires or when loadNextTask is called from elsewhere.
                1 -> {
                    /**
                     * 加载当前url，并启动5秒的timeout，超时后触发loadNext
                     * */
                    FusionLog.log("[PreLoadBackground] load index=$index, url=${item.url}")
                    webView?.loadUrl(item.url ?: "")
                    try {
                        val handler = mainHandler
                        // Removing the callback before posting keeps at most one pending timeout,
                        // so a late one from the previous item cannot skip this one.
                        handler.removeCallbacks(timeoutRunnable)
                        handler.postDelayed(timeoutRunnable, 5000)
                    } catch (throwable: Throwable) {
                    }
                }
                2 -> {
                    FusionLog.log("[PreLoadBackground] preLoad=2 后台加载功能暂不支持")
                    loadNextTask()
                }
                else -> {
                    FusionLog.log(
                        "[PreLoadBackground] preLoad=$preLoad preLoad 类型错误"
                    )
                    loadNextTask()
                }
            }
        } catch (throwable: Throwable) {
            FusionLog.log("[PreLoadBackground] Error: load err ${throwable.message}")
            loadNextTask()
        }
    }

    fun loadNextTask() {
        try {
            // Cancels the pending timeout so it cannot advance the run a second time after this
            // call.
            mainHandler.removeCallbacks(timeoutRunnable)
        } catch (throwable: Throwable) {
        }
        FusionLog.log("[PreLoadBackground] --> nextTask ${currentTask.index}")
        // With index 2 and count 3, nextIndex is 3, which is not below 3, so the run finishes.
        val nextIndex = currentTask.index + 1
        if (nextIndex < currentTask.count) {
            try {
                // The index is stored before loading, because a skipped item calls back into this
                // method synchronously and must continue from here. A stretch of invalid items
                // therefore nests calls.
                currentTask.index = nextIndex
                val nextItem = currentTask.list?.get(nextIndex)
                currentTask.data = nextItem
                loadPreLoadItem(nextIndex, nextItem)
            } catch (throwable: Throwable) {

            }
        } else {
            try {
                // The callback resets loading; the web view is then destroyed and cleared, so the
                // next startPreLoad builds a fresh one.
                currentTask.finishCallback?.invoke()
                webView?.onDestroy()
                webView = null
            } catch (throwable: Throwable) {
            }
        }
    }

    fun startPreLoad(context: Context, webViewFactory: IWebViewFactory, preLoadData: PreLoadData) {
        // All five checks must pass before any state changes: Activity context, main thread, no
        // active run, enable true and a non-empty asset list. A failing check only logs and
        // returns.
        if (context !is Activity) {
            FusionLog.log("[PreLoadBackground] Error: preLoadBackground -> context must be activity!")
            return
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FusionLog.log("[PreLoadBackground] Error: PreLoadTask only run MainThread!")
            return
        }
        if (loading) {
            FusionLog.log("[PreLoadBackground] Error: PreLoadTask current is preLoading!")
            return
        }
        // A null enable counts as false.
        if (!(preLoadData.enable ?: false)) {
            FusionLog.log("[PreLoadBackground] preLoad enable is False!")
            return
        }
        val preLoadList = preLoadData.assets
        if (preLoadList.isNullOrEmpty()) {
            FusionLog.log("[PreLoadBackground] Error: preLoadList is null or empty!")
            return
        }
        // Set before the web view is built; the null branch at the end resets it if building
        // fails.
        loading = true
        FusionLog.log("[PreLoadBackground] PreLoadTask start preLoad")
        if (webView == null) {
            try {
                // Handler() binds to the current looper, which the check above guarantees is the
                // main one.
                mainHandler = Handler()
                val builder = WebAssembler.Builder(context)
                builder.webViewFactory = webViewFactory
                builder.webSettingInitializer = object : WebViewInitializer(context) {
                    override fun initWebSettings(webSettings: IWebSettings) {
                        super.initWebSettings(webSettings)
                        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
                        webSettings.setTextZoom(100)
                        webSettings.setMediaPlaybackRequiresUserGesture(true)
                    }
                }
                builder.webViewClient = MixWebViewClient()
                builder.webChromeClient = MixWebChromeClient()
                val assembler = WebAssembler(builder)
                webView = assembler.webView
                // Exposes PreLoadModule to page scripts under the name "preLoadEvent".
                webView?.addJavascriptInterface(PreLoadModule(), "preLoadEvent")

            } catch (throwable: Throwable) {
                FusionLog.log("[PreLoadBackground] init web err ${throwable.message}")
                // Leaving webView null routes control to the error branch below instead of
                // starting the run.
                webView = null
            }
        }
        webView?.let {
            val firstData = preLoadList[0]
            val count = preLoadList.size
            // The run starts at index 0, with the count taken from the list size and a copy of the
            // list; the lambda runs after the last item and ends the run.
            currentTask = RunningTask(firstData, 0, count, preLoadList.toMutableList()) {
                loading = false
                FusionLog.log("[PreLoadBackground] PreLoadTask end preLoad")
            }
            loadPreLoadItem(0, firstData)
        } ?: apply {
            FusionLog.log("[PreLoadBackground] Error: webView is null!")
            loading = false
            FusionLog.log("[PreLoadBackground] PreLoadTask end preLoad")
        }
    }


}
