/*
 * Builds one Fusion web view inside a given parent layout and keeps it together with the chrome
 * client that serves it. createFusionWebView creates a Fusion3WebChromeClient from the
 * WebViewModel, hands it, an optional view client and the Activity's lifecycle to WebAssembler,
 * then stores the built view and gives it back to that chrome client. The prompt handler, URL sync
 * and file chooser members all go through the stored chrome client. Until createFusionWebView has
 * run with a non-null Activity, they return null or do nothing.
 */
package com.zenvinia.sdk.fusionbridge

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.ViewGroup
import android.webkit.WebSettings

import androidx.lifecycle.LifecycleOwner

import com.didi.onehybrid.api.core.IWebSettings
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.core.IWebViewClient
import com.didi.onehybrid.business.assemble.WebAssembler
import com.didi.onehybrid.business.assemble.WebViewInitializer
import com.zenvinia.sdk.webview.BaseWebView
import com.zenvinia.sdk.webview.Fusion3WebChromeClient
import com.zenvinia.sdk.webview.ThirdPartyPromptHandler
import com.zenvinia.sdk.webview.WebViewModel

class FusionBuilder  {
    //fusion 容器
    var webView: IWebView? = null
        private set
    //fusion 提供的WebChromeClient，可能会有ThirdPartyPromptHandler
    private var chromeClient: Fusion3WebChromeClient? = null

    fun createFusionWebView(
        parent: ViewGroup,
        context: Activity?,
        webViewModel: WebViewModel,
        webViewClient: IWebViewClient? = null
    ): IWebView? {
        // Without an Activity nothing is built, and both fields keep whatever values they had
        // before.
        if (context == null) {
            return null
        }
        // Each call that has an Activity creates a new chrome client and replaces the previous
        // one.
        chromeClient = Fusion3WebChromeClient(
            context,
            webViewModel.isThirdPart,
            webViewModel.url
        )
        // -1 for both layout sizes is MATCH_PARENT, so the web view fills the parent.
        val builder = WebAssembler.Builder(context)
            .addWebViewFactory(KfFusionWebViewFactory())
            .addParentLayout(parent, ViewGroup.LayoutParams(-1, -1))
            .setDefaultIndicatorColor(Color.parseColor("#FFFE01A2"))
            .addWebViewInitializer(object : WebViewInitializer(context) {
                override fun toSettings(webSettings: IWebSettings) {
                    //fusion 代码提供了UA等一些设置
                    super.toSettings(webSettings)

                    //webview其他设置，此处留给业务自行实现
                    if (webViewModel.isSupportCache) {
                        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
                    }
                    webSettings.setTextZoom(100) //字体不跟随系统
                    // Multiple windows are turned on only for third-party pages; for other pages
                    // this setting is left untouched.
                    if (webViewModel.isThirdPart) {
                        webSettings.setSupportMultipleWindows(true)
                    }
                }
            })
        if (chromeClient != null) {
            builder.addWebChromeClient(chromeClient!!)
        }
        if (webViewClient != null) {
            builder.addWebViewClient(webViewClient)
        }
        // The lifecycle is attached only when the Activity implements LifecycleOwner.
        if (context is LifecycleOwner) {
            builder.addLifecycleOwner(context)
        }
        val webView = builder.build().webView
        // setRendererPriorityPolicy 仅在 API 26 及以上可用
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setRendererPriorityPolicy(
                2,
                false
            )
        }
        this.webView = webView
        // The chrome client is created before the view exists, so it only receives the view here,
        // after build.
        chromeClient?.setWebView(webView)
        return webView
    }

    val thirdPartyPromptHandler: ThirdPartyPromptHandler?
        get() = chromeClient?.getThirdPartyPromptHandler()

    fun syncThirdPartyForUrl(url: String?) {
        chromeClient?.syncThirdPartyForUrl(url)
    }

    fun setFileChooserListener(listener: BaseWebView.FileChooserListener) {
        chromeClient?.setFileChooserListener(listener)
    }
}
