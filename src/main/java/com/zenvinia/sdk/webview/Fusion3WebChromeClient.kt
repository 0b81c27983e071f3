package com.zenvinia.sdk.webview

import android.app.Activity
import android.net.Uri
import android.webkit.ValueCallback
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IFileChooserParams
import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.business.core.MixWebChromeClient

/**
 * Fusion 3 页面的 WebChromeClient：记录第三方页面状态，把选文件请求交给业务的 FileChooserListener
 */
class Fusion3WebChromeClient(
    private val activity: Activity,
    private val isThirdPart: Boolean,
    url: String?
) : MixWebChromeClient() {

    private var webView: IWebView? = null

    private var fileChooserListener: BaseWebView.FileChooserListener? = null

    private val thirdPartyPromptHandler = ThirdPartyPromptHandler(isThirdPart, url)

    fun setWebView(webView: IWebView?) {
        this.webView = webView
    }

    fun getThirdPartyPromptHandler(): ThirdPartyPromptHandler? = thirdPartyPromptHandler

    /**
     * 页面跳转后同步当前 url，第三方状态跟随容器的打开方式
     */
    fun syncThirdPartyForUrl(url: String?) {
        thirdPartyPromptHandler.sync(isThirdPart, url)
    }

    fun setFileChooserListener(listener: BaseWebView.FileChooserListener?) {
        fileChooserListener = listener
    }

    override fun onShowFileChooser(
        webView: IWebView?,
        filePathCallback: IValueCallback<Array<Uri>>?,
        fileChooserParams: IFileChooserParams?
    ): Boolean {
        val listener = fileChooserListener
        if (listener == null || filePathCallback == null) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
        listener.onShowFileChooser(ValueCallback { value -> filePathCallback.onReceiveValue(value) })
        return true
    }

    override fun openFileChooser(callback: IValueCallback<Uri>?, acceptType: String?, capture: String?) {
        val listener = fileChooserListener
        if (listener == null || callback == null) {
            super.openFileChooser(callback, acceptType, capture)
            return
        }
        listener.openFileChooser(ValueCallback { value -> callback.onReceiveValue(value) })
    }
}
