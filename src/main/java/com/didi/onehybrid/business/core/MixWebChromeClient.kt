/*
 * Implements a web chrome client that writes each callback to FusionLog and forwards console
 * messages, JavaScript alert, confirm and prompt dialogs, progress and file chooser requests to a
 * FunctionItem set through bind. Until bind is called, the forwarding callbacks do nothing or
 * return false. Some callbacks apply fixed policies instead of forwarding: permission requests are
 * denied, storage quota requests keep the current quota, and no new windows are supplied. Custom
 * view requests are dismissed at once unless the runtime class itself declares the matching
 * onShowCustomView override.
 */
package com.didi.onehybrid.business.core

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View

import com.didi.onehybrid.api.core.IWebChromeClient
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IConsoleMessage
import com.didi.onehybrid.api.wrapper.ICustomViewCallback
import com.didi.onehybrid.api.wrapper.IFileChooserParams
import com.didi.onehybrid.api.wrapper.IGeolocationPermissionsCallback
import com.didi.onehybrid.api.wrapper.IJsPromptResult
import com.didi.onehybrid.api.wrapper.IJsResult
import com.didi.onehybrid.api.wrapper.IPermissionRequest
import com.didi.onehybrid.api.wrapper.IQuotaUpdater
import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.util.log.FusionLog

/**
 * Log tag shared by every FusionLog entry written in this file.
 */
private const val TAG = "MixWebChromeClient"

/**
 * Open so that subclasses can override callbacks, which is what lets the custom view checks below
 * succeed.
 */
open class MixWebChromeClient : IWebChromeClient {

    /**
     * Exposed as a plain field for Java callers. It is null until bind runs, and every forwarding
     * callback checks it for null.
     */
    @JvmField
    var functionItem:FunctionItem? = null

    /**
     * Replaces any earlier FunctionItem. Callbacks read the field each time they run, so a rebind
     * applies to the next callback.
     */
    fun bind(header:FunctionItem){
        this.functionItem = header
    }


    override fun getDefaultVideoPoster(): Bitmap? {
        FusionLog.log(TAG,"getDefaultVideoPoster() called")
        return null
    }

    override fun getVideoLoadingProgressView(): View? {
        FusionLog.log(TAG,"getVideoLoadingProgressView() called")
        return null
    }

    override fun getVisitedHistory(callback: IValueCallback<Array<String>>) {
        FusionLog.log(TAG,"getVisitedHistory() called with: callback = $callback")
    }

    override fun onCloseWindow(window: IWebView?) {
        FusionLog.log(TAG,"onCloseWindow() called with: window = $window")
    }

    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        FusionLog.log(TAG,"onConsoleMessage() called with: message = $message, lineNumber = $lineNumber, sourceID = $sourceID")
    }

    override fun onConsoleMessage(consoleMessage: IConsoleMessage): Boolean {
        FusionLog.log(TAG,"onConsoleMessage() called with: consoleMessage = ${consoleMessage.message()}")
        val value = functionItem?.onConsoleMessage(consoleMessage)
        // Returns the bound item's answer. When no item is bound, or the item's call yields null,
        // it returns false, so the message is not reported as handled.
        return value ?: return false
    }

    override fun onCreateWindow(
        view: IWebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        FusionLog.log(TAG,"onCreateWindow() called with: view = $view, isDialog = $isDialog, isUserGesture = $isUserGesture, resultMsg = $resultMsg")

        // Never creates a window. resultMsg is not used.
        return false
    }

    override fun onExceededDatabaseQuota(
        url: String?,
        databaseIdentifier: String?,
        quota: Long,
        estimatedDatabaseSize: Long,
        totalQuota: Long,
        quotaUpdater: IQuotaUpdater
    ) {
        // Passes back the current quota rather than estimatedDatabaseSize. For example, with quota
        // 5 MB and an estimated size of 8 MB, the quota stays at 5 MB.
        quotaUpdater.updateQuota(quota)
        FusionLog.log(TAG,"onExceededDatabaseQuota() called with: url = $url, databaseIdentifier = $databaseIdentifier, quota = $quota, estimatedDatabaseSize = $estimatedDatabaseSize, totalQuota = $totalQuota, quotaUpdater = $quotaUpdater")
    }

    override fun onGeolocationPermissionsHidePrompt() {
        FusionLog.log(TAG,"onGeolocationPermissionsHidePrompt() called")
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: IGeolocationPermissionsCallback
    ) {
        FusionLog.log(TAG,"onGeolocationPermissionsShowPrompt() called with: origin = $origin, callback = $callback")
    }

    override fun onHideCustomView() {
        FusionLog.log(TAG,"onHideCustomView() called")
    }

    override fun onJsAlert(
        view: IWebView?,
        url: String?,
        message: String?,
        result: IJsResult
    ): Boolean {
        FusionLog.log(TAG,"onJsAlert() called with: view = $view, url = $url, message = $message, result = $result")
        // Unbound means false, so the alert is not reported as handled.
        return functionItem?.onJsAlert(view, url, message, result) ?: false
    }

    override fun onJsBeforeUnload(
        view: IWebView?,
        url: String?,
        message: String?,
        result: IJsResult
    ): Boolean {
        FusionLog.log(TAG,"onJsBeforeUnload() called with: view = $view, url = $url, message = $message, result = $result")
        // Not forwarded to functionItem, unlike alert and confirm.
        return false
    }

    override fun onJsConfirm(
        view: IWebView?,
        url: String?,
        message: String?,
        result: IJsResult
    ): Boolean {
        FusionLog.log(TAG,"onJsConfirm() called with: view = $view, url = $url, message = $message, result = $result")
        return functionItem?.onJsConfirm(view, url, message, result) ?: false
    }

    override fun onJsPrompt(
        view: IWebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: IJsPromptResult
    ): Boolean {
        FusionLog.log(TAG,"onJsPrompt() called with: view = $view, url = $url, message = $message, defaultValue = $defaultValue, result = $result")
        // Like alert and confirm, an unbound client returns false so the prompt is not reported
        // as handled.
        return functionItem?.onJsPrompt(view, url, message, defaultValue, result) ?: false
    }

    override fun onJsTimeout(): Boolean {
        FusionLog.log(TAG,"onJsTimeout() called")
        // Returns true on every call without consulting functionItem.
        return true
    }

    override fun onPermissionRequest(request: IPermissionRequest) {
        // Denies every permission request before logging. The bound FunctionItem is never asked.
        request.deny()
        FusionLog.log(TAG,"onPermissionRequest() called with: request = $request")
    }

    override fun onPermissionRequestCanceled(request: IPermissionRequest) {
        FusionLog.log(TAG,"onPermissionRequestCanceled() called with: request = ${request.origin}")
    }

    override fun onProgressChanged(view: IWebView?, newProgress: Int) {
        // Logs only the view's url, not the view itself, and forwards the progress value
        // unchanged.
        FusionLog.log(TAG,"onProgressChanged() called with: view = ${view?.url}, newProgress = $newProgress")
        functionItem?.onProgressChanged(view, newProgress)
    }

    override fun onReachedMaxAppCacheSize(
        requiredStorage: Long,
        quota: Long,
        quotaUpdater: IQuotaUpdater
    ) {
        // Same fixed policy as the database quota: requiredStorage is ignored and the quota is
        // passed back unchanged.
        quotaUpdater.updateQuota(quota)
        FusionLog.log(TAG,"onReachedMaxAppCacheSize() called with: requiredStorage = $requiredStorage, quota = $quota, quotaUpdater = $quotaUpdater")
    }

    override fun onReceivedIcon(view: IWebView?, icon: Bitmap?) {
        FusionLog.log(TAG,"onReceivedIcon() called with: view = $view, icon = $icon")
    }

    override fun onReceivedTitle(view: IWebView?, title: String?) {
        FusionLog.log(TAG,"onReceivedTitle() called with: view = $view, title = $title")
    }

    override fun onReceivedTouchIconUrl(view: IWebView?, url: String?, precomposed: Boolean) {
        FusionLog.log(TAG,"onReceivedTouchIconUrl() called with: view = $view, url = $url, precomposed = $precomposed")
    }

    override fun onRequestFocus(view: IWebView?) {
        FusionLog.log(TAG,"onRequestFocus() called with: view = $view")
    }

    override fun onShowCustomView(
        view: View?,
        callback: ICustomViewCallback
    ) {
        FusionLog.log(TAG,"onShowCustomView() called with: view = $view, callback = $callback")

        // Only a subclass that declares its own override handles the custom view.
        if (this::class.java.name == "com.didi.onehybrid.business.core.MixWebChromeClient") {
            // On a plain MixWebChromeClient the request is ended at once, so the page is not left
            // waiting for a view that will never be shown.
            callback.onCustomViewHidden()
            return
        }
        // getDeclaredMethod looks only at methods declared by the runtime class itself, not
        // inherited ones. If that class does not declare the override, NoSuchMethodException lands
        // in the catch and the view is hidden. If it does declare it, nothing happens here,
        // because this body runs only when the override calls super.
        try {
            this::class.java.getDeclaredMethod("onShowCustomView", View::class.java, ICustomViewCallback::class.java)
        } catch (e: Exception) {
            callback.onCustomViewHidden()
        }
    }

    override fun onShowFileChooser(
        webView: IWebView?,
        filePathCallback: IValueCallback<Array<Uri>>?,
        fileChooserParams: IFileChooserParams?
    ): Boolean {
        FusionLog.log(TAG,"onShowFileChooser() called with: webView = $webView, filePathCallback = $filePathCallback, fileChooserParams = $fileChooserParams")
        // When no item is bound, filePathCallback is never invoked here and false is returned.
        val value = functionItem?.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        return value ?: false
    }

    override fun openFileChooser(
        callback: IValueCallback<Uri>?,
        acceptType: String?,
        capture: String?
    ) {
        FusionLog.log(TAG,"openFileChooser() called with: var1 = $callback, acceptType = $acceptType, capture = $capture")
        // A null callback means nothing is forwarded. The cast only changes the generic type for
        // the compiler, so the same callback object reaches functionItem.
        callback?.let {
            @Suppress("UNCHECKED_CAST")
            functionItem?.openFileChooser(it as IValueCallback<Uri?>, acceptType, capture)
        }
    }

    override fun onShowCustomView(
        view: View?,
        requestedOrientation: Int,
        callback: ICustomViewCallback
    ) {
        FusionLog.log(TAG,"onShowCustomView() called with: view = $view, requestedOrientation = $requestedOrientation, callback = $callback")

        // Only a subclass that declares its own override handles the custom view.
        if (this::class.java.name == "com.didi.onehybrid.business.core.MixWebChromeClient") {
            // Same reasoning as the two-argument overload: a plain MixWebChromeClient ends the
            // custom view at once.
            callback.onCustomViewHidden()
            return
        }
        try {
            // Int::class.java is the primitive int class, which matches how the Kotlin Int
            // parameter is declared on the JVM. The lookup only succeeds when the runtime class
            // declares this three-argument override.
            this::class.java.getDeclaredMethod("onShowCustomView", View::class.java, Int::class.java, ICustomViewCallback::class.java)
        } catch (e: Exception) {
            callback.onCustomViewHidden()
        }
    }
}
