package com.didi.onehybrid.business.core

import android.graphics.Bitmap
import android.os.Message
import android.view.KeyEvent

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.core.IWebViewClient
import com.didi.onehybrid.api.model.ResInterceptorStatisticsEvent
import com.didi.onehybrid.api.wrapper.IClientCertRequest
import com.didi.onehybrid.api.wrapper.IHttpAuthHandler
import com.didi.onehybrid.api.wrapper.IRenderProcessGoneDetail
import com.didi.onehybrid.api.wrapper.ISafeBrowsingResponse
import com.didi.onehybrid.api.wrapper.ISslError
import com.didi.onehybrid.api.wrapper.ISslErrorHandler
import com.didi.onehybrid.api.wrapper.IWebResourceError
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.util.HybridOmg
import com.didi.onehybrid.util.log.FusionLog

/*
* 该类的主要功能使用来监听Webview的声明周期 该类通过代理的方式实现对webview生命周期的监听
* */
open class MixWebViewClient: IWebViewClient {

    /**
     * Only bind sets this, and nothing here sets it back to false.
     */
    var isBind:Boolean = false
    @JvmField
    var functionItem:FunctionItem? = null

    /**
     * A later call replaces the previous function item; every delegating callback below does
     * nothing while none is bound.
     */
    fun bind(header: FunctionItem) {
        this.isBind = true
        functionItem = header
    }


    /**
     * Tell the client to update the visited history.
     *
     * @param view the IWebView instance
     * @param url the url to be added to the history
     * @param isReload `true` if this url is being reloaded
     */
    override fun doUpdateVisitedHistory(
        view: IWebView?,
        url: String?,
        isReload: Boolean
    ) {
        FusionLog.log(TAG,"doUpdateVisitedHistory() called with: view = $view, url = $url, isReload = $isReload")

    }

    /**
     * The form data is never resent.
     */
    override fun onFormResubmission(
        view: IWebView?,
        dontResend: Message?,
        resend: Message?
    ) {
        // The stored form data is never resubmitted; a null message sends nothing, and resend is
        // never used.
        dontResend?.sendToTarget()
        FusionLog.log(TAG,"onFormResubmission() called with: view = $view, dontResend = $dontResend, resend = $resend")

    }

    /**
     * Notify the host application about a resource load.
     *
     * @param view the IWebView instance
     * @param url the url of the resource
     */
    override fun onLoadResource(view: IWebView?, url: String?) {
        FusionLog.log(TAG,"onLoadResource() called with: view = $view, url = $url")
        functionItem?.onLoadResource(view, url)
    }

    override fun onPageCommitVisible(
        view: IWebView?,
        url: String?
    ) {
        FusionLog.log(TAG,"onPageCommitVisible() called with: view = $view, url = $url")

    }

    /**
     * Notify the host application that a page has finished loading.
     *
     * @param view the IWebView that finished loading.
     * @param url the url of the page that finished loading.
     */
    override fun onPageFinished(view: IWebView?, url: String?) {
        FusionLog.log(TAG,"onPageFinished() called with: view = $view, url = $url")
        // Only delegated when a function item is bound; the log line runs either way.
        functionItem?.onPageFinished(
            view, url
        )
    }

    /**
     * Notify the host application that a page has started loading.
     *
     * @param view the IWebView that started to load the URL
     * @param url the url of the page that started loading
     * @param favicon the favicon of this page if it already exists
     */
    override fun onPageStarted(
        view: IWebView?,
        url: String?,
        favicon: Bitmap?
    ) {
        FusionLog.log(TAG,"onPageStarted() called with: view = $view, url = $url, favicon = $favicon")
        functionItem?.onPageStarted(
            view, url, favicon
        )
    }

    /**
     * Notify the host application to handle a request for client certificates.
     * The request is cancelled.
     */
    override fun onReceivedClientCertRequest(
        view: IWebView?,
        request: IClientCertRequest
    ) {
        // No certificate is ever offered, so servers that require client certificates fail the
        // load.
        request.cancel();
        FusionLog.log(TAG,"onReceivedClientCertRequest() called with: view = $view, request = $request")
    }

    /**
     * Report a loading error to the host application.
     *
     * @param view the IWebView that the error occurred on
     * @param errorCode the error code
     * @param description the String describing the error
     * @param failingUrl the url that failed to load
     */
    override fun onReceivedError(
        view: IWebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {

        FusionLog.log(TAG,"onReceivedError() called with: view = $view, errorCode = $errorCode, description = $description, failingUrl = $failingUrl")
        // The legacy error form is forwarded separately from the request based overload below, so
        // a function item may see both for one failure.
        functionItem?.onReceivedError(
            view, errorCode, description, failingUrl
        )
    }

    override fun onReceivedHttpAuthRequest(
        view: IWebView?,
        handler: IHttpAuthHandler,
        host: String?,
        realm: String?
    ) {
        // No credentials are supplied, so pages behind HTTP authentication fail to load.
        handler.cancel()
        FusionLog.log(TAG,"onReceivedHttpAuthRequest() called with: view = $view, handler = $handler, host = $host, realm = $realm")

    }

    /**
     * Notify the host application that an HTTP error has been received from the server
     * while loading a resource.
     *
     * @param view the IWebView that the error occurred on
     * @param request the server request that got the error response
     * @param errorResponse the data representing the error response
     */
    override fun onReceivedHttpError(
        view: IWebView?,
        request: IWebResourceRequest,
        errorResponse: IWebResourceResponse
    ) {
        FusionLog.log(TAG,"onReceivedHttpError() called with: view = $view, request = ${request.url}, errorResponse = $errorResponse")
        // Forwarded with the full request and response so the function item can inspect status and
        // headers.
        functionItem?.onReceivedHttpError(
            view, request, errorResponse
        )
    }

    /**
     * Request a login.
     *
     * @param view the IWebView that is initiating the callback
     * @param realm, the realm to log in
     * @param account, the current login account
     * @param args, login arguments
     */
    override fun onReceivedLoginRequest(
        view: IWebView?,
        realm: String?,
        account: String?,
        args: String?
    ) {
        FusionLog.log(TAG,"onReceivedLoginRequest() called with: view = $view, realm = $realm, account = $account, args = $args")

    }

    /**
     * Notify the host application that an SSL error occurred while loading a resource.
     * The load is cancelled.
     *
     * @param view The IWebView that is initiating the callback
     * @param handler An SslErrorHandler object that will handle the user's
     * response
     * @param error The SSL error object
     */
    override fun onReceivedSslError(
        view: IWebView?,
        handler: ISslErrorHandler,
        error: ISslError
    ) {
        // Cancelled before logging, so a page with a certificate error never loads, whatever the
        // error type.
        handler.cancel()
        FusionLog.log(TAG,"onReceivedSslError() called with: view = $view, handler = $handler, error = $error")

    }

    /**
     * Notify the host application that the renderer of the given <code>IWebView</code>
     * is gone. The event is only logged.
     *
     * @param view The <code>IWebView</code> object that the renderer belongs to.
     * @param detail the {@link IRenderProcessGoneDetail} object indicating why and how
     * the {@link IWebView} crashed.
     * @return false, the renderer termination is not handled here.
     */
    override fun onRenderProcessGone(
        view: IWebView?,
        detail: IRenderProcessGoneDetail
    ): Boolean {
        FusionLog.log(TAG,"onRenderProcessGone() called with: view = $view, detail = ${detail.didCrash()}")
        // If the wrapped client follows the Android WebViewClient contract, false leaves the
        // renderer loss unhandled and the system may end the app process.
        return false
    }

    /**
     * Notify the host application that the given <code>IWebView</code>
     * contains suspected malicious content. An interstitial warning page is shown
     * that lets the user proceed.
     *
     * @param view The {@link IWebView} that hit malicious content.
     * @param request The {@link IWebResourceRequest} that led to the malicious content.
     */
    override fun onSafeBrowsingHit(
        view: IWebView?,
        request: IWebResourceRequest,
        threatType: Int,
        callback: ISafeBrowsingResponse
    ) {
        callback.showInterstitial(true)
        FusionLog.log(TAG,"onSafeBrowsingHit() called with: view = $view, request = $request, threatType = $threatType, callback = $callback")
    }

    /**
     * Notify the host application that the scale applied to the IWebView has changed.
     *
     * @param view The IWebView that the scale has been changed
     * @param oldScale The old scale factor
     * @param newScale The new scale factor
     */
    override fun onScaleChanged(
        view: IWebView?,
        oldScale: Float,
        newScale: Float
    ) {
        FusionLog.log(TAG,"onScaleChanged() called with: view = $view, oldScale = $oldScale, newScale = $newScale")

    }

    /**
     * Notify the host application that there were too many redirects.
     * The redirect is cancelled.
     *
     * @param view the requester IWebView
     * @param cancelMsg the message to send to cancel the redirect
     * @param continueMsg the message to send to continue the redirect
     */
    override fun onTooManyRedirects(
        view: IWebView?,
        cancelMsg: Message?,
        continueMsg: Message?
    ) {
        // The redirect chain is stopped; continueMsg is never sent.
        cancelMsg?.sendToTarget()
        FusionLog.log(TAG,"onTooManyRedirects() called with: view = $view, cancelMsg = $cancelMsg, continueMsg = $continueMsg")
    }

    /**
     * Notify the host application that a key was not handled by the IWebView.
     *
     * @param view the IWebView
     * @param event key event
     */
    override fun onUnhandledKeyEvent(
        view: IWebView?,
        event: KeyEvent?
    ) {
        FusionLog.log(TAG,"onUnhandledKeyEvent() called with: view = $view, event = $event")

    }

    /**
     * Asks the bound function item, then the url based overload, for a response to the
     * request, and records the interception statistics.
     *
     * @param view the IWebView
     * @param request the request to load
     */
    override fun shouldInterceptRequest(
        view: IWebView?,
        request: IWebResourceRequest?
    ): IWebResourceResponse? {
        // interceptCost is measured from here, so it spans the statistics lookup, the function
        // item call and the url fallback; the logged cost below covers only the function item
        // call.
        val cost1 = System.currentTimeMillis()
        // Null when request is null or carries no statistics event, in which case every statistics
        // step below is skipped and only the response is returned.
        var event:ResInterceptorStatisticsEvent? = request?.statisticsEvent

        val cost2 = System.currentTimeMillis()
        var response  = functionItem?.shouldInterceptRequest(view,request)
        val cost3 = System.currentTimeMillis()
        FusionLog.log(TAG,"shouldInterceptRequest() called with: resource cache is $response, cost time is ${cost3-cost2} request = ${request?.url?.toString()}")
        if(response == null){
            if (event != null) {
                // 1 means the function item had no response. It becomes 2 below if the url
                // fallback also has none, so the final value tells which stage missed.
                event.interceptMissType = 1
            };
            val cost4 = System.currentTimeMillis()
            // The url overload asks the same function item again by url string, so one request can
            // reach the function item twice before a null result lets the WebView load the
            // resource itself.
            val fallbackWebResourceResponse = this.shouldInterceptRequest(view,request?.url?.toString())
            if(fallbackWebResourceResponse == null && event != null){
                event.interceptMissType = 2
            };
            if (event != null) {
                // Only the fallback's time; interceptCost below includes this time as well.
                event.otherInterceptorCost = System.currentTimeMillis() - cost4
            };
            response = fallbackWebResourceResponse
        }
        if (event != null) {
            event.interceptCost = System.currentTimeMillis() - cost1
        };
        event?.also {
            // Any failure in tracking is swallowed, so statistics can never break or delay the
            // returned response.
            try {
                // request?.url.toString() calls toString on a nullable value, so a missing url is
                // reported as the text "null" instead of throwing.
                HybridOmg.trackResInterceptTime(request?.url.toString(), event)
            } catch (ignore: Throwable) {
            }
        }
        return response
    }

    /**
     * Give the host application a chance to handle the key event. It never does.
     *
     * @param view the IWebView
     * @param event key event
     */
    override fun shouldOverrideKeyEvent(
        view: IWebView?,
        event: KeyEvent?
    ): Boolean {
        FusionLog.log(TAG,"shouldOverrideKeyEvent() called with: view = $view, event = $event")
        // Always false, so every key event goes to the IWebView.
        return false
    }

    /**
     * Asks the bound function item whether the url loading should be overridden.
     *
     * @param view the requester IWebView
     * @param url the requested url, can be any
     */
    override fun shouldOverrideUrlLoading(
        view: IWebView?,
        url: String?
    ): Boolean {
        // Without a bound function item the WebView handles every url itself.
        val response = functionItem?.shouldOverrideUrlLoading(view, url) ?: false
        FusionLog.log(TAG,"shouldOverrideUrlLoading(url) called with: view = $view,response is $response , url = $url")
        return  response
    }

    /**
     * Asks the bound function item for a response to the url.
     *
     * @param view the IWebView
     * @param url the url to load
     * @return a {@link IWebResourceResponse} containing the response information or null
     * if the Webview should load the resource as usual
     */
    override fun shouldInterceptRequest(
        view: IWebView?,
        url: String?
    ): IWebResourceResponse? {
        // Without a bound function item this is null and the resource loads normally.
        val response = functionItem?.shouldInterceptRequest(view,url)
        FusionLog.log(TAG,"shouldInterceptRequest() api<21 called with: resource form cache :--${response !=null}, url = $url")
        return response
    }

    /**
     * Asks the bound function item whether the request loading should be overridden,
     * falling back to the url based overload when it is not.
     *
     * @param view the IWebView
     * @param request the request to load
     * @return true if the loading is overridden
     */
    override fun shouldOverrideUrlLoading(
        view: IWebView?,
        request: IWebResourceRequest
    ): Boolean {
        val response = functionItem?.shouldOverrideUrlLoading(view, request) ?: false
        FusionLog.log(TAG,"shouldOverrideUrlLoading(request) called with: view = $view,response is $response , url = ${request.url}")
        // A false answer from the request based check is not final: the url based overload gets a
        // second chance, and true from either stops the load.
        return  if(!response){
            shouldOverrideUrlLoading(view,request.url.toString())
        }else {
            response
        }
    }

    /**
     * Report web resource loading error to the host application.
     *
     * @param view the IWebView that the error occurred on
     * @param request the request that got the error
     * @param error the data representing the error
     */
    override fun onReceivedError(
        view: IWebView?,
        request: IWebResourceRequest,
        error: IWebResourceError
    ) {
        FusionLog.log(TAG,"onReceivedError() called with: view = $view, request = ${request.url.toString()}, errorcode = ${error.errorCode} , errorDescription= ${error.description}")
        functionItem?.onReceivedError(view, request, error)
    }


    /**
     * TAG prefixes every log line from this client.
     */
    companion object{
        const val TAG = "MixWebViewClient"
    }
}
