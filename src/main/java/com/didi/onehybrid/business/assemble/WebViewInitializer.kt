/*
 * Creates a web view through the supplied factory and prepares it before handing it back. Remote
 * content debugging is switched on only when the app is a debug build. Settings go through
 * initWebSettings, which calls toSettings, and then the view client and chrome client are
 * attached. Subclasses can override either settings method.
 */
package com.didi.onehybrid.business.assemble

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebSettings

import com.didi.onehybrid.api.IWebIndicator
import com.didi.onehybrid.api.core.IWebChromeClient
import com.didi.onehybrid.api.core.IWebSettings
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.core.IWebViewClient
import com.didi.onehybrid.api.factory.IWebViewFactory
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog

/**
 * 创建webView并进行初始化设置
 *
 */
open class WebViewInitializer(private val context: Context) {

    fun init(factory: IWebViewFactory, webViewClient: IWebViewClient, chromeClient: IWebChromeClient, webIndicator: IWebIndicator): IWebView {
        FusionLog.log("WebViewInitializer init start ...")
        val webView: IWebView = factory.createWebView(context).apply {
            if (Util.isApkDebug(context.applicationContext)){
                setWebContentsDebugEnabled(true)
            }
            // Settings are applied before the clients are attached, so the clients receive a view
            // that is already configured.
            initWebSettings(webSettings)
            //设置setWebViewClient
            setWebViewClient(webViewClient)
            //设置setWebChromeClient
            setWebChromeClient(chromeClient)
        }
        return webView
    }

    /**
     * webView初始化参数设置
     * @param webSettings WebSettings
     */
    open fun initWebSettings(webSettings: IWebSettings) {
        // An override that does not call the base method skips every value set in toSettings.
        toSettings(webSettings)
    }

    @SuppressLint("SetJavaScriptEnabled")
    open fun toSettings(webSettings: IWebSettings) {
        FusionLog.log("WebViewInitializer toSettings")
        webSettings.pluginState = IWebSettings.PluginState.ON
        webSettings.javaScriptEnabled = true
        // This view cannot read local files.
        webSettings.allowFileAccess = false
        webSettings.loadsImagesAutomatically = true
        webSettings.useWideViewPort = true
        //关闭内置缩放控件
        webSettings.builtInZoomControls = false
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.domStorageEnabled = true
        //默认缓存策略
        webSettings.cacheMode = -1
        webSettings.javaScriptCanOpenWindowsAutomatically = false
        // A secure page loaded here will not load insecure subresources.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }
}
