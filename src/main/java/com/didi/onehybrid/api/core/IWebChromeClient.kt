package com.didi.onehybrid.api.core

import android.graphics.Bitmap
import android.os.Message
import android.view.View
import com.didi.onehybrid.android.core.FusionBaseWebView
import com.didi.onehybrid.android.wrapper.ConsoleMessageImpl
import com.didi.onehybrid.android.wrapper.CustomViewCallbackImpl
import com.didi.onehybrid.android.wrapper.FileChooserParamsImpl
import com.didi.onehybrid.android.wrapper.GeolocationPermissionsCallbackImpl
import com.didi.onehybrid.android.wrapper.JsPromptResultImpl
import com.didi.onehybrid.android.wrapper.JsResultImpl
import com.didi.onehybrid.android.wrapper.PermissionRequestImpl
import com.didi.onehybrid.android.wrapper.QuotaUpdaterImpl
import com.didi.onehybrid.android.wrapper.ValueCallbackImpl

/**
 * Callbacks take FusionBaseWebView and wrapper Impl types rather than platform WebChromeClient
 * classes.
 */
interface IWebChromeClient {

    /**
     * 页面发生错误 回调
     *
     * @param code 错误状态码
     * @param url  发生错误的url
     * @param desc 错误信息描述
     */
    fun onReceivedErrorPage(url: String?, code: Int, desc: String?)

    /**
     * js alert dialog 回调
     *
     * @param webView
     * @param url
     * @param message
     * @param result
     */
    fun onJsAlert(webView: FusionBaseWebView?, url: String?, message: String?, result: JsResultImpl): Boolean

    fun onProgressChanged(webView: FusionBaseWebView?, progress: Int)

    fun onFocusRequested(webView: FusionBaseWebView?)

    /**
     * Unlike onJsAlert and onJsConfirm, this returns nothing, so callers cannot learn whether it
     * was handled.
     */
    fun onJsBeforeUnload(webView: FusionBaseWebView?, url: String?, message: String?, result: JsResultImpl)

    /**
     * Returning true means this client handles the dialog and must complete result itself.
     */
    fun onJsConfirm(webView: FusionBaseWebView?, url: String?, message: String?, result: JsResultImpl): Boolean

    /**
     * The user's answer goes back through result, not the return value.
     */
    fun onJsPrompt(webView: FusionBaseWebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResultImpl): Boolean

    /**
     * quotaUpdater carries the new quota back; quota and the usage values are Longs.
     */
    fun onExceededDatabaseQuota(
            url: String?,
            databaseIdentifier: String?,
            quota: Long,
            totalUsedQuota: Long,
            used: Long,
            quotaUpdater: QuotaUpdaterImpl
    )

    /**
     * 注销fullscreen模式
     */
    fun onFullscreenExit()

    fun onValueCallback(callback: ValueCallbackImpl<*>)

    /**
     * 显示全屏
     *
     * @param view
     * @param requestedOrientation
     * @param callback
     */
    fun onShowCustomViewWithOrientation(view: View?, requestedOrientation: Int, callback: CustomViewCallbackImpl)

    /**
     * 隐藏全屏
     */
    fun onHideCustomView()

    /*
   * 显示文件chooser
   */
    fun openFileChooser(uploadMsg: ValueCallbackImpl<android.net.Uri>?, acceptType: String?, capture: String?)

    fun onPermissionRequest(permissionRequest: PermissionRequestImpl)

    fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissionsCallbackImpl)

    /**
     * Takes the same request type that onPermissionRequest received.
     */
    fun onPermissionRequestCanceled(permissionRequest: PermissionRequestImpl)

    /**
     * Returns nothing, unlike WebChromeClient.onCreateWindow; resultMsg may be null.
     */
    fun onCreateWindow(webView: FusionBaseWebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?)

    fun onCloseWindow()

    fun onWindowClosed(webView: FusionBaseWebView?)

    fun onReceivedTitle(webView: FusionBaseWebView?, title: String?)

    fun onGeolocationPermissionsHidePrompt()

    fun onReceivedIcon(webView: FusionBaseWebView?, icon: Bitmap?)

    /**
     * Both callback and params are nullable; check them before use.
     */
    fun onShowFileChooser(webView: FusionBaseWebView?, filePathCallback: ValueCallbackImpl<Array<android.net.Uri>>?, fileChooserParams: FileChooserParamsImpl?): Boolean

    fun onShowCustomView(view: View?, callback: CustomViewCallbackImpl)

    /**
     * Returning true marks the console message as handled.
     */
    fun onConsoleMessage(consoleMessage: ConsoleMessageImpl): Boolean

    fun onRequestFocus()

    fun onReceivedTouchIconUrl(webView: FusionBaseWebView?, url: String?, precomposed: Boolean)

}
