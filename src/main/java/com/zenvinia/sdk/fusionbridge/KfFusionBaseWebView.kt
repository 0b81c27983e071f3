/*
 * A Fusion web view whose loadUrl rewrites each URL through WebUtils before loading it.
 */
package com.zenvinia.sdk.fusionbridge

import android.content.Context
import android.text.TextUtils

import com.didi.onehybrid.android.core.FusionBaseWebView
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.webview.tool.WebUtils

/**
 * 此处基类继承[FusionBaseWebView]
 */
class KfFusionBaseWebView(context: Context) : FusionBaseWebView(context) {

    override fun loadUrl(url: String) {
        // 加载前移除公共参数并上报
        val cleanUrl: String? = WebUtils.instance.rewriteUrl(url)
        // An empty or null rewritten URL is logged and dropped, so nothing loads and no start is
        // reported.
        if (TextUtils.isEmpty(cleanUrl)) {
            LogUtil.fw("KfFusionWebViewFactory web loadUrl is null")
            return
        }
        WebUtils.reportStart(cleanUrl)
        super.loadUrl(cleanUrl!!)
    }

}
