package com.didi.onehybrid.api.core

import android.graphics.Bitmap
import android.os.Message
import android.view.KeyEvent
import com.didi.onehybrid.android.core.FusionBaseWebView
import com.didi.onehybrid.android.wrapper.ClientCertRequestImpl
import com.didi.onehybrid.android.wrapper.HttpAuthHandlerImpl
import com.didi.onehybrid.android.wrapper.IWebResourceErrorImpl
import com.didi.onehybrid.android.wrapper.RenderProcessGoneDetailImpl
import com.didi.onehybrid.android.wrapper.SafeBrowsingResponseImpl
import com.didi.onehybrid.android.wrapper.SslErrorHandlerImpl
import com.didi.onehybrid.android.wrapper.SslErrorImpl
import com.didi.onehybrid.android.wrapper.WebResourceRequestImpl
import com.didi.onehybrid.android.wrapper.WebResourceResponseImpl
import com.didi.onehybrid.api.wrapper.IWebResourceResponse

interface IWebViewClient {

    fun onPageStarted(webView: FusionBaseWebView?, url: String?, favicon: Bitmap?)

    fun onPageCommitVisible(webView: FusionBaseWebView?, url: String?)

    /**
     * 页面加载完毕回调
     */
    fun onPageFinished(webView: FusionBaseWebView?, url: String?)

    /**
     * Returning true stops the view from loading url; false lets it load.
     */
    fun shouldOverrideUrlLoading(webView: FusionBaseWebView?, url: String?): Boolean

    /**
     * A null result lets the load proceed normally; a non-null response is served instead.
     */
    fun shouldInterceptUrl(webView: FusionBaseWebView?, url: String?): IWebResourceResponse?

    fun shouldOverrideRequest(webView: FusionBaseWebView?,request: WebResourceRequestImpl): Boolean

    /**
     * request is nullable here, unlike in shouldOverrideRequest, so check it first.
     */
    fun shouldInterceptRequest(webView: FusionBaseWebView?,request: WebResourceRequestImpl?): IWebResourceResponse?

    fun onPageUrlChanged(webView: FusionBaseWebView?,url: String?)

    fun onScaleChanged(webView: FusionBaseWebView?, oldScale: Float, newScale: Float)

    /**
     * Older error form with an Int code; onReceivedError carries request and error objects.
     */
    fun onReceivedLegacyError(webView: FusionBaseWebView?, errorCode: Int, description: String?, failingUrl: String?)

    fun onReceivedError(webView: FusionBaseWebView?, request: WebResourceRequestImpl, error: IWebResourceErrorImpl)

    fun onFormResubmission(webView: FusionBaseWebView?, dontResend: Message?, resend: Message?)

    fun doUpdateVisitedHistory(webView: FusionBaseWebView?, url: String?, isReload: Boolean)

    fun onReceivedHttpAuthRequest(webView: FusionBaseWebView?, handler: HttpAuthHandlerImpl, host: String?, realm: String?)

    fun onReceivedHttpError(webView: FusionBaseWebView?, request: WebResourceRequestImpl, errorResponse: WebResourceResponseImpl)

    fun onSafeBrowsingHit(webView: FusionBaseWebView?, request: WebResourceRequestImpl, threatType: Int, callback: SafeBrowsingResponseImpl)

    fun onReceivedClientCertRequest(webView: FusionBaseWebView?, request: ClientCertRequestImpl)

    fun onReceivedSslError(webView: FusionBaseWebView?, handler: SslErrorHandlerImpl, error: SslErrorImpl)

    /**
     * Takes IWebView, not FusionBaseWebView like the other callbacks.
     */
    fun onUnhandledKeyEvent(view: IWebView?,event: KeyEvent?)

    fun onKeyEventDispatch(webView: FusionBaseWebView?,event: KeyEvent?)

    /**
     * Both file names are nullable and either may be absent.
     */
    fun onDownloadRequested(
            webView: FusionBaseWebView?,
            url: String?,
            guessedFileName: String?,
            suggestedFilename: String?
    )

    /**
     * Returns nothing, unlike WebViewClient.onRenderProcessGone, which reports whether the crash
     * was handled.
     */
    fun onRenderProcessGone(webView: FusionBaseWebView?, renderProcessGoneDetail: RenderProcessGoneDetailImpl)

    fun onMessageDispatch(webView: FusionBaseWebView?, msg: Message?, resultMsg: Message?)
}
