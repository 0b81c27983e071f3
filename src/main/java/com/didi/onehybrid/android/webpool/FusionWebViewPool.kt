/*
 * Keeps ready FusionBaseWebView instances for reuse through FusionPool. preInitWebView records
 * whether pooling is allowed and queues an idle handler on the calling thread's looper. When that
 * thread goes idle, the handler builds a view, loads it and releases it into the pool, then
 * registers GcWatcherTask. The release override resets a view's settings and clients before the
 * base pool takes it, and refuses the view when pooling is off. cancelPreInitWebView removes the
 * pending handler if it has not run yet.
 */
package com.didi.onehybrid.android.webpool

import android.content.MutableContextWrapper
import android.os.Looper
import android.os.MessageQueue
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.android.core.FusionBaseWebView
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.memory.FusionGcWatcher
import com.didi.onehybrid.util.pool.FusionPool
import com.didi.onehybrid.util.removeFormParent
import kotlin.jvm.JvmStatic

/**
 * The default implementation of pool used in native Android hybrid platform FusionWebView.
 *
 * The maxCount of object pool: 4
 *
 */
object FusionWebViewPool:FusionPool<FusionBaseWebView>(4) {

    /**
     * Created on the first preInitWebView call and reused afterward, which lets
     * cancelPreInitWebView remove the same object from the queue.
     */
    private var idleHandler: MessageQueue.IdleHandler ?= null

    /**
     * The idle handler reads this when it runs, not when it is queued, so a later preInitWebView
     * call changes what a pending handler does; release also checks it.
     */
    private var allowPool = false

    @JvmStatic
    fun isAllowPool(): Boolean {
        return allowPool
    }

    @JvmStatic
    fun preInitWebView(allow: Boolean) {
        allowPool = allow
        if (idleHandler == null) {
            idleHandler = MessageQueue.IdleHandler {
                try {
                    // With pooling off, the handler only builds a view and destroys it at once,
                    // and nothing enters the pool.
                    if (!allowPool) {
                        FusionEngine.getAppContext()?.let { FusionBaseWebView(it).destroy() }
                    }
                    // A view is pooled only when checkMemory returns false and pooling is allowed;
                    // GcWatcherTask takes a true result from the same check as its cue to shrink
                    // the pool.
                    if (!Util.checkMemory() && allowPool) {
                        FusionEngine.getAppContext()?.let {
                            val v = FusionBaseWebView(MutableContextWrapper(it))
                            v.loadUrl(
                                "<!DOCTYPE html>\n" +
                                "<html>\n" +
                                "    <head>\n" +
                                "        <meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">\n" +
                                "        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\">\n" +
                                "        <title>default</title>\n" +
                                "    </head>\n" +
                                "    <body>\n" +
                                "\n" +
                                "    </body>\n" +
                                "</html>"
                            )
                            // Calls this object's release, so the reset steps run before the base
                            // pool takes the new view.
                            release(v)
                        }
                        FusionGcWatcher.addGcWatcher(GcWatcherTask)
                        FusionLog.log("FusionWebViewPool","webView pool init finish ,size ${FusionWebViewPool.size()}")
                    }
                } catch (e: Exception) {

                }
                // Returning false tells the MessageQueue to drop this handler after one run, so
                // each addition yields at most one pre-init pass.
                false
            }
        }
        // Looper.myQueue belongs to the calling thread, so this must run on a thread that has a
        // Looper, and the view is later built on that same thread.
        idleHandler?.let { Looper.myQueue().addIdleHandler(it) }
    }

    @JvmStatic
    fun cancelPreInitWebView() {
        // Affects only the calling thread's queue, and does nothing once the handler has run or if
        // it was never added there.
        idleHandler?.let { Looper.myQueue().removeIdleHandler(it) }
    }

    /**
     * Returns true only when the view was detached, pooling is allowed and the base pool accepted
     * it; any Throwable during the reset gives false and leaves the view out of the pool.
     */
    override fun release(instance: FusionBaseWebView): Boolean {
        FusionLog.log("FusionWebViewPool", "recycle webView $allowPool...")
        return try {
            // removeFormParent is evaluated first and runs even when pooling is off, so a released
            // view is detached even when it is refused.
            if (instance.removeFormParent() && allowPool) {
                val webSettings = instance.webSettings
                // Clears per-page state a previous user may have set so the next borrower starts
                // from defaults: default user agent, JavaScript off, images not blocked.
                webSettings.setUserAgentString(webSettings.getDefaultUserAgent(instance.context))
                webSettings.setJavaScriptEnabled(false)
                webSettings.setBlockNetworkImage(false)
                instance.stopLoading()
                instance.loadUrl("")
                instance.webViewClient = WebViewClient()
                instance.setWebChromeClient(null as WebChromeClient?)
                // History is cleared 100 ms later on the view's own queue, after the empty load
                // above has been issued.
                instance.postDelayed({ instance.clearHistory() }, 100)
                instance.removeAllViews()
                val r = super.release(instance)
                FusionLog.log("FusionWebViewPool", "recycle webView  suc ...")
                r
            } else {
                false
            }
        } catch (e: Throwable){
            false
        }
    }
}
