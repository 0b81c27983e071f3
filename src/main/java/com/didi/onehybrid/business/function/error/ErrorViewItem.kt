/*
 * Manages a web view's progress bar, reports load and console errors to ApolloLog, and runs a
 * one-time blank-page check after loading finishes. While progress is below 100 the indicator
 * shows the percentage. At 100 the indicator is hidden and reset, and a WhiteCheckUtil check is
 * scheduled to run one second later on a background dispatcher. On page finish, a DOMContentLoaded
 * listener is injected that calls whiteCheck.onDomContentLoaded. Every override ends by calling
 * super, except onReceivedError, which calls super only for main-frame requests.
 */
package com.didi.onehybrid.business.function.error

import android.os.Build
import android.view.View

import androidx.annotation.RequiresApi

import com.didi.onehybrid.api.IWebIndicator
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IConsoleMessage
import com.didi.onehybrid.api.wrapper.IWebResourceError
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.resource.FusionAsynDispatcher
import com.didi.onehybrid.util.WhiteCheckUtil
import com.didi.onehybrid.util.apollo.ApolloLog
import com.didi.onehybrid.util.log.FusionLog

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

open class ErrorViewItem(private val webView: IWebView?, private val webIndicator: IWebIndicator,
                         private val fusionRuntimeInfo: FusionRuntimeInfo) : FunctionItem() {

    val logTag = "ErrorViewItem"
    /**
     * Flips to true the first time progress reaches 100 and is never cleared here, so each
     * instance schedules at most one white check.
     */
    private val checkStarted = AtomicBoolean(false)

    override fun onPageFinished(view: IWebView?, url: String?) {
        //页面加载完成，注入 domContentLoaded 回调
        FusionLog.log("WhiteCheckUtil", "javascript add DomContentLoaded event listener")
        // The script calls onExportPageLoaded at once if the document is already complete;
        // otherwise it waits for DOMContentLoaded, so the callback fires whether or not that event
        // has already passed.
        view?.bridgeInvoker?.executeCallJS("javascript:function onExportPageLoaded() { whiteCheck.onDomContentLoaded(); }if (document.readyState === 'complete') { onExportPageLoaded(); } else { document.addEventListener('DOMContentLoaded', function () { onExportPageLoaded(); }, false); }")
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(view: IWebView?, request: IWebResourceRequest, error: IWebResourceError) {
        FusionLog.log("${javaClass.name}  onReceivedError ${request.url}")
        // Hides the indicator for any failed request, including sub-resources, even though only
        // main-frame errors are passed on below.
        webIndicator.visibility = View.GONE
        if (request.isForMainFrame) {
            super.onReceivedError(view, request, error)
        }
    }

    override fun onReceivedHttpError(view: IWebView?, request: IWebResourceRequest, errorResponse: IWebResourceResponse) {
        if (view != null) {
            // Reporting failures are swallowed so the error still reaches super.
            try {
                //如果接入 apollo ，会进行上报
                ApolloLog.uploadHttpError(view, request, errorResponse)
            } catch (t: Exception) {
            }
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onConsoleMessage(consoleMessage: IConsoleMessage?): Boolean {
        if (consoleMessage != null && webView != null) {
            // Uses the webView given to the constructor, not a callback argument; nothing is
            // reported when it is null.
            try {
                //如果接入 apollo ，会进行上报
                ApolloLog.uploadJsError(webView, consoleMessage)
            } catch (t: Exception) {
            }
        }
        return super.onConsoleMessage(consoleMessage)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onProgressChanged(view: IWebView?, newProgress: Int) {
        // Null when no WebDelegate is stored under "webDelegate"; the reminder calls below then do
        // nothing.
        val delegate = view?.getExtraData("webDelegate") as? WebDelegate
        if (newProgress < 100) {
            webIndicator.visibility = View.VISIBLE
            webIndicator.progress = newProgress
            delegate?.hideThirdPageReminderView()
            FusionLog.log(logTag, "onProgressChanged $newProgress")
        } else {
            webIndicator.visibility = View.GONE
            webIndicator.reset()

            delegate?.showThirdPageReminderView(view)

            //开始 whiteCheck 检查
            if (checkStarted.compareAndSet(false, true) && view != null) {
                // The url is read now rather than when the task runs one second later.
                val dataUrl = view.getOriginalUrl()
                FusionAsynDispatcher.Instance.asynRunTask(Runnable {
                    // The checker is looked up when the task runs; if none is stored under
                    // "whiteChecker", the check is skipped.
                    val whiteChecker = view.getExtraData("whiteChecker") as? WhiteCheckUtil
                    FusionLog.log("WhiteCheckUtil", whiteChecker.toString())
                    whiteChecker?.startCheck(view, WhiteCheckUtil.CheckScene.ON_PROGRESS_CHANGED, dataUrl, fusionRuntimeInfo)
                }, 1000, TimeUnit.MILLISECONDS)
            }
        }
        super.onProgressChanged(view, newProgress)
    }
}
