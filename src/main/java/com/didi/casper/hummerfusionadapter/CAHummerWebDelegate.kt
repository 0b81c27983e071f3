/*
 * Stands in for an IWebView when bridge modules run without a real web page. Navigation, loading,
 * clients and scripts are ignored, and queries answer null, false, zero or an empty string.
 * getActivity casts the wrapped context. getExportModuleInstance builds module instances through
 * an IWebView constructor and caches them per class in exportInstances until onDestroy clears it.
 * CAHummerFusionModule passes this object to module constructors and returns it as its container's
 * web view.
 */
package com.didi.casper.hummerfusionadapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Picture
import android.util.Log
import android.view.View

import com.didi.onehybrid.api.core.IWebChromeClient
import com.didi.onehybrid.api.core.IWebSettings
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.core.IWebViewClient
import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.container.UpdateUIHandler
import com.didi.onehybrid.jsbridge.IBridgeInvoker
import com.didi.sdk.apm.SystemUtils

import java.util.HashMap

class CAHummerWebDelegate(val context: Context?) : IWebView {
    /**
     * Filled only by getExportModuleInstance and emptied by onDestroy, after which instances are
     * rebuilt on demand.
     */
    val exportInstances = HashMap<Class<*>, Any>()

    override fun setWebViewClient(client: IWebViewClient) {
    }

    override fun setWebChromeClient(client: IWebChromeClient) {
    }

    /**
     * A fresh, empty View is created on each call, so callers never get the same view twice.
     */
    override fun getView(): View {
        return View(context)
    }

    override fun getType(): String {
        return ""
    }

    override fun getWebSettings(): IWebSettings {
        // A new settings object is returned on every call.
        return CAHummerWebSettings()
    }

    override fun loadUrl(url: String) {
    }

    override fun postUrl(url: String, postData: ByteArray) {
    }

    override fun loadData(data: String, mimeType: String?, encoding: String?) {
    }

    override fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    ) {
    }

    override fun goBack() {
    }

    override fun goForward() {
    }

    override fun goBackOrForward(steps: Int) {
    }

    override fun canGoBack(): Boolean {
        return false
    }

    override fun canGoForward(): Boolean {
        return false
    }

    override fun canGoBackOrForward(steps: Int): Boolean {
        return false
    }

    override fun reload() {
    }

    override fun clearHistory() {
    }

    override fun setDownloadListener(listener: IWebView.DownloadListener) {
    }

    override fun clearView() {
    }

    override fun clearCache(includeDiskFiles: Boolean) {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
        exportInstances.clear()
    }

    override fun pauseTimers() {
    }

    override fun resumeTimers() {
    }

    override fun recycle() {
    }

    override fun clearFormData() {
    }

    override fun stopLoading() {
    }

    override fun removeAllViews() {
    }

    override fun getUrl(): String? {
        // A null here makes the bridge's error text show "null" as the page URL.
        return null
    }

    override fun getOriginalUrl(): String? {
        return null
    }

    override fun getTitle(): String? {
        return null
    }

    override fun pageUp(top: Boolean): Boolean {
        return false
    }

    override fun pageDown(bottom: Boolean): Boolean {
        return false
    }

    override fun capturePicture(): Picture? {
        return null
    }

    override fun getFavicon(): Bitmap? {
        return null
    }

    override fun getProgress(): Int {
        return 0
    }

    override fun getContentHeight(): Int {
        return 0
    }

    override fun getScale(): Float {
        return 0f
    }

    override fun getActivity(): Activity? {
        // Null when the context is not an Activity, for example an application context.
        return context as? Activity
    }

    override fun setWebContentsDebugEnabled(enabled: Boolean) {
    }

    override fun evaluateJavascript(script: String, callback: IValueCallback<String>?) {
    }

    override fun setBridgeInvoker(invoker: IBridgeInvoker) {
    }

    override fun getBridgeInvoker(): IBridgeInvoker? {
        return null
    }

    override fun addJavascriptInterface(`object`: Any, name: String) {
    }

    override fun removeJavascriptInterface(interfaceName: String) {
    }

    override fun getExtraData(key: String): Any? {
        return null
    }

    override fun setExtraData(key: String, value: Any) {
    }

    override fun setRendererPriorityPolicy(
        rendererRequestedPriority: Int,
        waivedWhenNotVisible: Boolean
    ) {
    }

    override fun getUpdateUIHandler(): UpdateUIHandler? {
        return null
    }

    override fun getExportModuleInstance(exportClass: Class<*>): Any? {
        var targetObject: Any? = null

        // The run branch executes only on a cache miss, because on a hit the let block yields
        // Unit, not null.
        exportInstances[exportClass]?.let {
            targetObject = it
        } ?: kotlin.run {
            try {
                // Only a constructor taking IWebView is tried; on failure the error is logged and
                // null is returned with nothing cached.
                targetObject = exportClass.getConstructor(IWebView::class.java).newInstance(this)
            } catch (e: Exception) {
                SystemUtils.log(
                    Log.ERROR,
                    "DelegateWebView",
                    "****************Constructor IWebView Failed,Use IWebContainer****************",
                    null
                )
            }
        }
        // On a hit this stores the same instance again; on a miss it caches the newly built one.
        targetObject?.let {
            exportInstances[exportClass] = it
        }
        return targetObject
    }

    override fun setUpdateUIHandler(handler: UpdateUIHandler) {
    }
}
