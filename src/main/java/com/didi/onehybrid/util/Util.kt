package com.didi.onehybrid.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.didi.onehybrid.api.core.IWebView
import java.io.File
import java.net.URLDecoder
import java.security.SecureRandom

/** Small helpers of the hybrid engine: urls, hosts, debug build, memory, running JS in a page. */
object Util {
    private const val RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    /** Told whether this device can show web pages (has a working WebView). */
    fun interface WebViewAvailableCallBack {
        fun call(available: Boolean)
    }

    /** The app is a debuggable build. */
    @JvmStatic
    fun isApkDebug(context: Context?): Boolean =
        context != null && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /** Same as [isApkDebug]. */
    @JvmStatic
    fun c(context: Context?): Boolean = isApkDebug(context)

    /** The device is short of memory (the system says so), so caches and pools stay minimal. */
    @JvmStatic
    fun checkMemory(): Boolean {
        val rt = Runtime.getRuntime()
        val used = rt.totalMemory() - rt.freeMemory()
        return rt.maxMemory() - used < rt.maxMemory() / 10
    }

    @JvmStatic
    fun isLowRamDevice(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return am?.isLowRamDevice ?: false
    }

    @JvmStatic
    fun isHttpUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://", true) || url.startsWith("https://", true))

    /** The url without its query, and the query (null when there is none). */
    @JvmStatic
    fun urlSplit(url: String?): Pair<String?, String?> {
        if (url == null) return Pair(null, null)
        val noFragment = url.substringBefore('#')
        val i = noFragment.indexOf('?')
        return if (i < 0) Pair(noFragment, null) else Pair(noFragment.substring(0, i), noFragment.substring(i + 1))
    }

    /** The query's parameters (decoded), in order. */
    @JvmStatic
    fun paramSplit(query: String?): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        if (query.isNullOrEmpty()) return map
        for (part in query.split('&')) {
            if (part.isEmpty()) continue
            val eq = part.indexOf('=')
            val key = if (eq < 0) part else part.substring(0, eq)
            val value = if (eq < 0) "" else part.substring(eq + 1)
            map[URLDecode(key)] = URLDecode(value)
        }
        return map
    }

    /** The text URL-decoded ("" for null; the text itself when it does not decode). */
    @JvmStatic
    fun URLDecode(text: String?): String {
        if (text == null) return ""
        return try {
            URLDecoder.decode(text, "UTF-8")
        } catch (e: Exception) {
            text
        }
    }

    /** The host is the white host or under it (a white host starting with "." matches under it only). */
    @JvmStatic
    fun isHostHit(host: String?, whiteHost: String?): Boolean {
        if (host.isNullOrEmpty() || whiteHost.isNullOrEmpty()) return false
        val white = whiteHost.trimStart('.')
        return (!whiteHost.startsWith('.') && host.equals(white, true)) || host.endsWith(".$white", true)
    }

    @JvmStatic
    fun getHost(url: String?): String? = try {
        Uri.parse(url).host
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getDiskResourceCacheDir(context: Context, name: String): File {
        val dir = File(context.cacheDir, name)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun generateRandomString(length: Int): String {
        val sb = StringBuilder(length)
        repeat(length) { sb.append(RANDOM_CHARS[random.nextInt(RANDOM_CHARS.length)]) }
        return sb.toString()
    }

    /** Runs the script in the page, on the main thread. */
    @JvmStatic
    fun webViewLoadJs(view: IWebView?, script: String?) {
        if (view == null || script.isNullOrEmpty()) return
        runOnMain { view.evaluateJavascript(script, null) }
    }

    @JvmStatic
    fun webViewLoadJs(view: WebView?, script: String?) {
        if (view == null || script.isNullOrEmpty()) return
        runOnMain { view.evaluateJavascript(script, null) }
    }

    /** Tells the callback (on the main thread) whether a WebView can be made here. */
    @JvmStatic
    fun isWebViewAvailableAsync(context: Context?, callBack: WebViewAvailableCallBack?) {
        if (callBack == null) return
        runOnMain {
            val available = try {
                context != null && WebView(context) .let { it.destroy(); true }
            } catch (e: Throwable) {
                false
            }
            callBack.call(available)
        }
    }

    /** Same as [isWebViewAvailableAsync]. */
    @JvmStatic
    fun a(context: Context?, callBack: WebViewAvailableCallBack?) = isWebViewAvailableAsync(context, callBack)

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}
