/*
 * Describes a web view as the container drives it, without itself being an Android View. Clients,
 * settings, a download listener and a bridge invoker are plugged in through setters. The host's
 * own lifecycle is passed on through onResume, onPause and onDestroy. A key-value extra-data store
 * and an UpdateUIHandler let other code attach state to the view. Navigation, script evaluation
 * and history access follow the platform WebView's calls.
 */
package com.didi.onehybrid.api.core

import android.app.Activity
import android.view.View
import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.api.wrapper.IWebBackForwardList
import com.didi.onehybrid.container.UpdateUIHandler
import com.didi.onehybrid.jsbridge.IBridgeInvoker

interface IWebView {

    /**
     * 获取loaded URL
     */
     fun getUrl(): String?

     fun setWebViewClient(webViewClient: IWebViewClient)

    /**
     * 绑定原生与JS的交互通道
     */
     fun addJavascriptInterface(`object`: Any, name: String)

     /**
      * The listener receives the same five values the platform DownloadListener passes.
      */
     fun setDownloadListener(listener: DownloadListener)

     fun getWebSettings():IWebSettings

     fun setWebChromeClient(webChromeClient: IWebChromeClient)

     fun loadUrl(url: String)


     /**
      * 注入生命周期相关回调，例如activity生命周期等等
      */
     fun onResume()

     fun onPause()

     /**
      * Returns the Android View to add to a layout.
      */
     fun getView(): View

    fun setBridgeInvoker(bridgeInvoker: IBridgeInvoker)

    /**
     * Nullable, so callers must handle a view with no invoker.
     */
    fun getBridgeInvoker():IBridgeInvoker?

    /**
     * 释放资源
     */
    fun onDestroy()

     fun setUpdateUIHandler(handler: UpdateUIHandler)

    /**
     * Nullable, like getBridgeInvoker; callers must handle null.
     */
    fun getUpdateUIHandler(): UpdateUIHandler?

    /**
     * 获取扩展数据
     * @param key
     */
    fun getExtraData(key: String): Any?

    /**
     * 设置扩展数据
     * @param key
     * @param value
     */
    fun setExtraData(key: String, value: Any)

    fun setWebContentsDebugEnabled(enabled: Boolean)

    /**
     * 是否后退
     */
    fun canGoBack(): Boolean

    /**
     * Returns Any?, so callers cast to clazz themselves and must handle null.
     */
    fun getExportModuleInstance(clazz: Class<*>): Any?

    fun getOriginalUrl(): String?

    fun evaluateJavascript(script: String, callback: IValueCallback<String>?)

    // Api For WebBackForwardList
    fun copyBackForwardLists():IWebBackForwardList?

    // can go back or forward
    fun canGoBackOrForward(page:Int):Boolean
    // go back or forward
    fun goBackOrForward(page:Int)
    // reload page
    fun reload()

    /**
     * Takes a platform renderer priority constant as a plain Int; waivedWhenNotVisible drops that
     * priority while the view is hidden.
     */
    fun setRendererPriorityPolicy(rendererRequestedPriority:Int, waivedWhenNotVisible:Boolean)

    fun getTitle():String?

    fun getActivity():Activity?

    fun removeAllViews()

    /**
     * Separate from onDestroy; the interface itself fixes no order between them.
     */
    fun recycle()

    /**
     * 兼容下载
     */
    interface DownloadListener {
        // Parameters match the platform onDownloadStart; any of the strings may be null.
        fun onDownloadStart(
                url: String?,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
        )
    }
}
