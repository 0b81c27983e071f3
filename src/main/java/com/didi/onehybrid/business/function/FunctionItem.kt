/*
 * Links WebView client and chrome callbacks into a singly linked chain of nodes. A subclass
 * overrides only the callbacks it handles and calls super to pass them on, or returns without
 * super to stop them there. When next is null, Unit callbacks do nothing, Boolean callbacks return
 * false (not handled) and the intercept methods return null (no substitute response). Overloaded
 * callbacks forward only to the same overload, so a node sees just the forms it overrides.
 */
package com.didi.onehybrid.business.function

import android.graphics.Bitmap
import android.net.Uri

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IConsoleMessage
import com.didi.onehybrid.api.wrapper.IFileChooserParams
import com.didi.onehybrid.api.wrapper.IJsPromptResult
import com.didi.onehybrid.api.wrapper.IJsResult
import com.didi.onehybrid.api.wrapper.IRenderProcessGoneDetail
import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.api.wrapper.IWebResourceError
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse

/**
 * WebView 回调的责任链节点，默认把每个回调转给下一个节点
 */
open abstract class FunctionItem {
    /**
     * Successor node, where null marks the end of the chain. Assigning it replaces the old
     * successor, so any nodes behind the old one are cut off from this chain rather than kept
     * after the new one.
     */
    var next: FunctionItem? = null

    open fun onPageFinished(view: IWebView?, url: String?) {
        next?.onPageFinished(view, url)
    }

    open fun onReceivedTitle(view: IWebView?, title: String?) {
        next?.onReceivedTitle(view, title)
    }


    /**
     * http error response
     */
    open fun onReceivedHttpError(
        view: IWebView?,
        request: IWebResourceRequest,
        errorResponse: IWebResourceResponse
    ) {
        next?.onReceivedHttpError(view, request, errorResponse)
    }

    open fun onLoadResource(view: IWebView?, url: String?) {
        next?.onLoadResource(view, url)
    }

    /**
     * mobile browser intercept request invoke method
     */
    open fun shouldInterceptRequest(view: IWebView?, request: IWebResourceRequest?): IWebResourceResponse? {
        // The first node that returns a response without calling super decides the result, and
        // nodes behind it never see the request.
        return next?.shouldInterceptRequest(view, request)
    }

    open fun onProgressChanged(view: IWebView?, newProgress: Int) {
        next?.onProgressChanged(view, newProgress)
    }

    /**
     * pageStart
     */
    open fun onPageStarted(view: IWebView?, url: String?, favicon: Bitmap?) {
        next?.onPageStarted(view, url, favicon)
    }

    open fun onReceivedError(
        view: IWebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // Carries the older code-and-description form of the error, and reaches only this same
        // overload on the next node, never the request-and-error overload below.
        next?.onReceivedError(view, errorCode, description, failingUrl)
    }

    open fun onReceivedError(view: IWebView?, request: IWebResourceRequest, error: IWebResourceError) {
        next?.onReceivedError(view, request, error)
    }


    open fun shouldOverrideUrlLoading(view: IWebView?, url: String?): Boolean {
        return next?.shouldOverrideUrlLoading(view, url) ?: false
    }

    open fun shouldOverrideUrlLoading(view: IWebView?, request: IWebResourceRequest): Boolean {
        // Forwarded separately from the String overload above, so a node must override both to see
        // every navigation.
        return next?.shouldOverrideUrlLoading(view, request) ?: false
    }

    open fun shouldInterceptRequest(view: IWebView?, url: String?): IWebResourceResponse? {
        // Also separate from the request-based intercept overload; a null from the chain end means
        // no node supplied a response.
        return next?.shouldInterceptRequest(view, url)
    }


    /**
     * js api
     */
    open fun onJsPrompt(
        view: IWebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: IJsPromptResult
    ): Boolean {
        // Like the other Boolean callbacks, the chain end reports the prompt as not handled (false),
        // so the WebView shows its default prompt.
        return next?.onJsPrompt(view, url, message, defaultValue, result) ?: false
    }

    /**
     * js api
     */
    open fun onJsConfirm(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean {
        return next?.onJsConfirm(view, url, message, result) ?: false
    }

    /**
     * js api
     */
    open fun onJsAlert(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean {
        return next?.onJsAlert(view, url, message, result) ?: false
    }

    open fun onConsoleMessage(consoleMessage: IConsoleMessage?): Boolean {
        return next?.onConsoleMessage(consoleMessage) ?: false
    }

    open fun onRenderProcessGone(view: IWebView?, detail: IRenderProcessGoneDetail): Boolean {
        // False from the chain end reports the render-process loss as not handled by any node.
        return next?.onRenderProcessGone(view, detail) ?: false
    }

    open fun openFileChooser(uploadMsg: IValueCallback<Uri?>, acceptType: String?, capture: String?) {
        // With no next node the upload callback is neither invoked nor stored here.
        next?.openFileChooser(uploadMsg, acceptType, capture)
    }

    open fun onShowFileChooser(
        webView: IWebView?, filePathCallback: IValueCallback<Array<Uri>>?,
        fileChooserParams: IFileChooserParams?
    ): Boolean {
        // False at the chain end means no node opened a chooser, and filePathCallback is not
        // called by this code.
        return next?.onShowFileChooser(webView, filePathCallback, fileChooserParams) ?: false
    }

    /**
     * next
     */
    fun next(next: FunctionItem) {
        // Same effect as assigning next directly; it returns nothing, so a chain is built with one
        // call per node.
        this.next = next
    }


}
