/*
 * Declares the load-side callbacks a web container receives: page start and finish, request
 * interception, URL overriding, and reports of errors, SSL, auth and renderer loss. Several come
 * in two overloads, one taking a URL or error code and one taking the IWebResourceRequest wrapper,
 * matching the platform's older and newer signatures.
 */
package com.didi.onehybrid.api.core

import android.graphics.Bitmap
import android.os.Message
import android.view.KeyEvent
import com.didi.onehybrid.api.wrapper.IClientCertRequest
import com.didi.onehybrid.api.wrapper.IHttpAuthHandler
import com.didi.onehybrid.api.wrapper.IRenderProcessGoneDetail
import com.didi.onehybrid.api.wrapper.ISafeBrowsingResponse
import com.didi.onehybrid.api.wrapper.ISslError
import com.didi.onehybrid.api.wrapper.ISslErrorHandler
import com.didi.onehybrid.api.wrapper.IWebResourceError
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse

/**
 * The page's loading events as the engine hands them on (the platform WebViewClient's calls, with
 * the engine's wrapper types); MixWebViewClient is the engine's implementation.
 */
interface IWebViewClient {

    fun doUpdateVisitedHistory(view: IWebView?, url: String?, isReload: Boolean)

    fun onFormResubmission(view: IWebView?, dontResend: Message?, resend: Message?)

    fun onLoadResource(view: IWebView?, url: String?)

    fun onPageCommitVisible(view: IWebView?, url: String?)

    fun onPageFinished(view: IWebView?, url: String?)

    fun onPageStarted(view: IWebView?, url: String?, favicon: Bitmap?)

    fun onReceivedClientCertRequest(view: IWebView?, request: IClientCertRequest)

    /**
     * Error-code form, naming only the failing URL.
     */
    fun onReceivedError(view: IWebView?, errorCode: Int, description: String?, failingUrl: String?)

    fun onReceivedHttpAuthRequest(view: IWebView?, handler: IHttpAuthHandler, host: String?, realm: String?)

    fun onReceivedHttpError(view: IWebView?, request: IWebResourceRequest, errorResponse: IWebResourceResponse)

    fun onReceivedLoginRequest(view: IWebView?, realm: String?, account: String?, args: String?)

    /**
     * As on the platform, the load waits until the implementation answers through handler.
     */
    fun onReceivedSslError(view: IWebView?, handler: ISslErrorHandler, error: ISslError)

    /**
     * True says the implementation has dealt with the lost renderer; false, as on the platform,
     * ends the app.
     */
    fun onRenderProcessGone(view: IWebView?, detail: IRenderProcessGoneDetail): Boolean

    /**
     * threatType holds a platform safe-browsing threat constant; the decision goes back through
     * callback.
     */
    fun onSafeBrowsingHit(view: IWebView?, request: IWebResourceRequest, threatType: Int, callback: ISafeBrowsingResponse)

    fun onScaleChanged(view: IWebView?, oldScale: Float, newScale: Float)

    fun onTooManyRedirects(view: IWebView?, cancelMsg: Message?, continueMsg: Message?)

    fun onUnhandledKeyEvent(view: IWebView?, event: KeyEvent?)

    /**
     * A non-null response is served to the page instead of a network load; null lets the load go
     * on.
     */
    fun shouldInterceptRequest(view: IWebView?, request: IWebResourceRequest?): IWebResourceResponse?

    fun shouldOverrideKeyEvent(view: IWebView?, event: KeyEvent?): Boolean

    /**
     * True stops the view from loading url; false lets it load.
     */
    fun shouldOverrideUrlLoading(view: IWebView?, url: String?): Boolean

    /**
     * URL-only overload of the same interception.
     */
    fun shouldInterceptRequest(view: IWebView?, url: String?): IWebResourceResponse?

    fun shouldOverrideUrlLoading(view: IWebView?, request: IWebResourceRequest): Boolean

    /**
     * Request-based form of the error callback; as on the platform, it also fires for
     * subresources, so check request before treating it as a page failure.
     */
    fun onReceivedError(view: IWebView?, request: IWebResourceRequest, error: IWebResourceError)

}
