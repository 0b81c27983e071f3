/*
 * Builds a hybrid web view through WebAssembler, with a chrome client that confirms JS alerts at
 * once, passes web permission requests to WebPermissionUtils and hides the loading progress bar.
 * The built view is stored in the webView field, and the permission handler reads that field when
 * a request arrives, so requests only reach the utility after createFusionWebView has returned a
 * non-null view. The H5 data and close lambdas go to the web view factory unchanged.
 */
package com.didichuxing.publicservice.webview

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.core.IWebViewClient
import com.didi.onehybrid.api.wrapper.IJsResult
import com.didi.onehybrid.api.wrapper.IPermissionRequest
import com.didi.onehybrid.business.assemble.WebAssembler
import com.didi.onehybrid.business.core.MixWebChromeClient
import com.didi.onehybrid.container.FusionWebView
import com.didichuxing.publicservice.webview.fusion.KfFusionWebViewFactory

class FusionBuilder {
    /**
     * The last view this builder made, replaced on each call, possibly with null.
     */
    var webView: IWebView? = null

    @JvmOverloads
    fun createFusionWebView(parent: ViewGroup, context: Activity, webViewClient: IWebViewClient? = null, getDataFromH5: () -> String = { "" },
                            onCloseFromH5: (Int, Boolean, Boolean, Boolean) -> Unit = { _, _, _, _ -> }): IWebView? {
        // Layout params of -1 are MATCH_PARENT both ways, so the web view fills parent.
        val obj = WebAssembler.Builder(context)
            .addWebViewFactory(KfFusionWebViewFactory(getDataFromH5, onCloseFromH5))
            .addParentLayout(parent, ViewGroup.LayoutParams(-1, -1))
            .addWebChromeClient(object : MixWebChromeClient() {
                override fun onJsAlert(view: IWebView?, url: String?, message: String?, result: IJsResult): Boolean {
                    // Every alert is confirmed without showing any UI, and returning true marks it
                    // as handled.
                    result.confirm()
                    return true
                }

                //Build.VERSION_CODES.M = 23
                @TargetApi(Build.VERSION_CODES.M)
                override fun onPermissionRequest(request: IPermissionRequest) {
                    // Read at request time rather than when the client is made, because the field
                    // is only set after build.
                    val finalView = webView
                    val activity = finalView?.activity
                    return if (finalView != null && activity != null) {
                        WebPermissionUtils.onPermissionRequest(request.resources, activity, object : WebPermissionCallback {
                            override fun onResult(isGranted: Boolean) {
                                if (isGranted) {
                                    request.grant(request.resources)
                                } else {
                                    request.deny()
                                }
                            }

                        })
                    } else {
                        // Without a view or an activity, the decision is left to the base client.
                        super.onPermissionRequest(request)
                    }
                }

                override fun onProgressChanged(view: IWebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    (view as? FusionWebView)?.hiddenLoadProgress()
                }
            })

        webViewClient?.let {
            obj.addWebViewClient(it)
        }

        // A lifecycle is attached only when the activity can provide one.
        if (context is LifecycleOwner) {
            obj.addLifecycleOwner(context)
        }


        val finalF = obj.build()
        val realWebView = finalF.webView
        //设置渲染进程优先级
        if (realWebView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            realWebView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false)
        }
        return realWebView.also {
            webView = it
        }
    }
}
