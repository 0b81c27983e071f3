/*
 * Holds small helpers used around the web view: appending to the user agent, building cache keys
 * from URLs, detaching views, and forwarding tracking events to Omega.
 */
package com.didi.onehybrid.util

import android.content.MutableContextWrapper
import android.view.View
import android.view.ViewGroup

import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.util.log.FusionLog
import com.didichuxing.omega.sdk.Omega

import java.net.URLDecoder

fun IWebView.appendUA(ua: String) {
    val webSettings = this.webSettings
    val currentUA = webSettings.userAgentString
    // Skipping when the text is already present keeps repeated calls from growing the user agent;
    // otherwise the text is added after one space.
    if (currentUA.contains(ua)) {
        FusionLog.log("append UserAgent is already exist")
        return
    }
    val newUA = "$currentUA $ua"
    FusionLog.log("append UserAgent before：$currentUA \n  after：$newUA")
    webSettings.userAgentString = newUA
}


fun String.getMD5Key(): String {
    val defString = ""
    var url = this
    try {
        var mime = FusionMimeTypeMap.getMimeTypeFromUrl(this) ?: ""
        // Only HTML URLs lose their query, so a/index.html?x=1 and a/index.html?x=2 share a key,
        // while other resources keep the query in the hashed string.
        if (mime == "text/html") {
            val requestDecodeUrl = URLDecoder.decode(url, "UTF-8")
            val queryIndex = requestDecodeUrl.indexOf("?")
            if (queryIndex != -1) {
                val localUrl = requestDecodeUrl.substring(0, queryIndex)
                url = localUrl
                try {
                    FusionLog.log("remove query .... ,mime =" + mime + " ,url =" + localUrl)
                } catch (e: Throwable) {}
            }
        }
    } catch (e: Throwable) {
        // 处理失败时使用原始url
    }
    // Any failure above leaves url as the original string; a null digest becomes the empty
    // default.
    return MD5Util.md5(url) ?: defString
}


fun View.removeFormParent(): Boolean {
    try {
        if (this.parent == null) {
            return true
        }
        if (this.parent is ViewGroup) {
            (this.parent as ViewGroup).removeView(this)
        }
        context ?: return false
        // Rebasing a MutableContextWrapper onto the application context lets the detached view
        // drop its reference to the previous base context.
        if (context is MutableContextWrapper){
            val contextWrapper = context as MutableContextWrapper
            contextWrapper.baseContext = FusionEngine.getAppContext()
        }
        return true
    } catch (e: Throwable) {
        FusionLog.log("removeFormParent is fail ${e.message}")
    }
    // This is reached only when something above threw; a view with no parent counts as success.
    return false
}

fun trackEvent(eventId: String, attrs: Map<String, Any?>) {
    FusionLog.log("Omega trackEvent ：eventId $eventId  attrs size ：${attrs.size}")
    Omega.trackEvent(eventId, attrs)
}
