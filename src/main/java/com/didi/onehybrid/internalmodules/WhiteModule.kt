/*
 * Lets page JavaScript signal DOMContentLoaded. After a 1000 ms delay on FusionAsynDispatcher, it
 * runs the WhiteCheckUtil stored in the web view's extra data under "whiteChecker" for the
 * DOM_CONTENT_LOADED scene. Nothing runs if no checker is stored.
 */
package com.didi.onehybrid.internalmodules

import android.os.Build
import android.webkit.JavascriptInterface
import androidx.annotation.RequiresApi
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.resource.FusionAsynDispatcher
import com.didi.onehybrid.util.WhiteCheckUtil
import com.didi.onehybrid.util.log.FusionLog
import java.util.concurrent.TimeUnit

class WhiteModule(
    private val webView: IWebView,
    private val runtimeInfo: FusionRuntimeInfo
) {

    /**
     * 当Dom被加载完毕时，检查白屏异常
     */
    @JavascriptInterface
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun onDomContentLoaded() {
        FusionLog.log("WhiteCheckUtil", "onDomContentLoaded")
        var url: String = ""
        // originalUrl is read on the view's thread through post. The delayed task reads url
        // afterwards and passes "" if that read has not run yet.
        webView.view.post { url = webView.originalUrl ?: "" }
        FusionAsynDispatcher.Instance.asynRunTask({
            val whiteCheckUtil: WhiteCheckUtil? = webView.getExtraData("whiteChecker") as? WhiteCheckUtil
            FusionLog.log("WhiteCheckUtil", whiteCheckUtil.toString())
            whiteCheckUtil?.startCheck(webView, WhiteCheckUtil.CheckScene.DOM_CONTENT_LOADED,
                url, runtimeInfo)
        }, 1000L, TimeUnit.MILLISECONDS)
    }
}
