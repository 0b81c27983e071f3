/*
 * Maps a new-window request to an action: empty targets are ignored, non-http(s) schemes open
 * natively, and web URLs open a new container only when isImInWhiteList accepts the parent URL,
 * otherwise load in place.
 */
package com.zenvinia.sdk.webview

import android.net.Uri
import com.zenvinia.sdk.webview.tool.WebUtils

class DefaultWebNewWindowPolicy : WebNewWindowPolicy {

    override fun resolve(parentUrl: String?, targetUrl: String?): WebNewWindowAction {
        if (targetUrl.isNullOrEmpty()) {
            return WebNewWindowAction.ignore()
        }

        // If parsing throws, scheme is null and the target goes to openNative.
        val scheme = runCatching { Uri.parse(targetUrl).scheme }.getOrNull()
        if (scheme != "http" && scheme != "https") {
            return WebNewWindowAction.openNative(targetUrl)
        }

        return if (WebUtils.instance.isImInWhiteList(parentUrl)) {
            WebNewWindowAction.openNewContainer(targetUrl, false)
        } else {
            WebNewWindowAction.loadInCurrent(targetUrl)
        }
    }
}
