/*
 * Declares the chrome-side callbacks a web container receives. Views and platform objects come in
 * nullable, while wrapper callbacks are non-null except in the two file-chooser methods. An
 * implementation answers dialogs, permission and geolocation prompts, quota requests, file
 * choosers and custom views through the callback object it is handed. Boolean returns say whether
 * it took over the event.
 */
package com.didi.onehybrid.api.core

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import com.didi.onehybrid.api.wrapper.IConsoleMessage
import com.didi.onehybrid.api.wrapper.ICustomViewCallback
import com.didi.onehybrid.api.wrapper.IFileChooserParams
import com.didi.onehybrid.api.wrapper.IGeolocationPermissionsCallback
import com.didi.onehybrid.api.wrapper.IJsPromptResult
import com.didi.onehybrid.api.wrapper.IJsResult
import com.didi.onehybrid.api.wrapper.IPermissionRequest
import com.didi.onehybrid.api.wrapper.IQuotaUpdater
import com.didi.onehybrid.api.wrapper.IValueCallback

/**
 * The page's chrome events as the engine hands them on (the platform WebChromeClient's calls,
 * with the engine's wrapper types); MixWebChromeClient is the engine's implementation.
 */
interface IWebChromeClient {

    /**
     * May return null, as on the platform, when there is no poster to show.
     */
    fun getDefaultVideoPoster(): Bitmap?

    fun getVideoLoadingProgressView(): View?

    fun getVisitedHistory(callback: IValueCallback<Array<String>>)

    fun onCloseWindow(window: IWebView?)

    /**
     * Older form with the message parts passed separately; the IConsoleMessage overload carries
     * the same data in one object.
     */
    fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?)

    /**
     * As on the platform, true marks the message as handled by the implementation.
     */
    fun onConsoleMessage(consoleMessage: IConsoleMessage): Boolean

    /**
     * True means the implementation creates the new window and must send resultMsg to its target;
     * false refuses the window.
     */
    fun onCreateWindow(view: IWebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean

    fun onExceededDatabaseQuota(url: String?, databaseIdentifier: String?, quota: Long, estimatedDatabaseSize: Long, totalQuota: Long, quotaUpdater: IQuotaUpdater)

    fun onGeolocationPermissionsHidePrompt()

    fun onGeolocationPermissionsShowPrompt(origin: String?, callback: IGeolocationPermissionsCallback)

    fun onHideCustomView()

    /**
     * For the JS dialog callbacks, true means the implementation shows the dialog itself and must
     * confirm or cancel result, or the page's script stays blocked; false leaves default handling.
     */
    fun onJsAlert(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean

    fun onJsBeforeUnload(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean

    fun onJsConfirm(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean

    /**
     * The answer goes back through IJsPromptResult; defaultValue is the text to prefill.
     */
    fun onJsPrompt(view: IWebView?, url: String?, message: String?, defaultValue: String?, result: IJsPromptResult): Boolean

    fun onJsTimeout(): Boolean

    fun onPermissionRequest(request: IPermissionRequest)

    fun onPermissionRequestCanceled(request: IPermissionRequest)

    /**
     * newProgress uses the platform range 0 to 100, the same range IWebIndicator.progress takes.
     */
    fun onProgressChanged(view: IWebView?, newProgress: Int)

    fun onReachedMaxAppCacheSize(requiredStorage: Long, quota: Long, quotaUpdater: IQuotaUpdater)

    fun onReceivedIcon(view: IWebView?, icon: Bitmap?)

    fun onReceivedTitle(view: IWebView?, title: String?)

    fun onReceivedTouchIconUrl(view: IWebView?, url: String?, precomposed: Boolean)

    fun onRequestFocus(view: IWebView?)

    fun onShowCustomView(view: View?, callback: ICustomViewCallback)

    /**
     * Returning true obliges the implementation to answer filePathCallback, with null to cancel;
     * otherwise later file inputs get no reply.
     */
    fun onShowFileChooser(webView: IWebView?, filePathCallback: IValueCallback<Array<Uri>>?, fileChooserParams: IFileChooserParams?): Boolean

    fun openFileChooser(callback: IValueCallback<Uri>?, acceptType: String?, capture: String?)

    /**
     * Overload that also carries the orientation the page asks for while the custom view is shown.
     */
    fun onShowCustomView(view: View?, requestedOrientation: Int, callback: ICustomViewCallback)

}
