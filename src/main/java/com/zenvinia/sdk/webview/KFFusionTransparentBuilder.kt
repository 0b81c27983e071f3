/*
 * Builds a Fusion web view through WebAssembler.Builder, whose factory makes
 * Fusion3TransparentWebViewWithBridge instances carrying the close callback. The chrome client
 * confirms every JS alert, hands permission requests to WebPermissionUtils and hides load
 * progress. The built view is stored in the webView field, which the permission handler reads. So
 * a permission request that arrives before createFusionWebView has stored the view gets the
 * default handling. On API 26 and later the renderer priority is raised.
 */
package com.zenvinia.sdk.webview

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
import com.didichuxing.publicservice.webview.WebPermissionCallback
import com.didichuxing.publicservice.webview.WebPermissionUtils

class KFFusionTransparentBuilder {
    @JvmField
    var webView: IWebView? = null

    @JvmOverloads
    fun createFusionWebView(
        parent: ViewGroup,
        context: Activity,
        webViewClient: IWebViewClient? = null, onCloseFromH5: () -> Unit = {}
    ): IWebView? {
        // LayoutParams(-1, -1) is MATCH_PARENT in both directions, so the view fills the parent
        // layout.
        val builder = WebAssembler.Builder(context)
            .addWebViewFactory(KFFusionTransparentWebViewFactory(onCloseFromH5))
            .addParentLayout(parent, ViewGroup.LayoutParams(-1, -1))
            .addWebChromeClient(object : MixWebChromeClient() {

                /**
                 * confirm() 后直接返回 true 表示已处理，不再弹出 dialog
                 */
                override fun onJsAlert(
                    webView: IWebView?,
                    url: String?,
                    message: String?,
                    iJsResult: IJsResult
                ): Boolean {
                    // Confirming releases the page's blocked alert() call at once, with no user
                    // interaction.
                    iJsResult.confirm()
                    return true
                }

                override fun onPermissionRequest(iPermissionRequest: IPermissionRequest) {
                    // The custom path needs both a stored view and its activity; missing either
                    // falls to the default handler.
                    if (this@KFFusionTransparentBuilder.webView != null) {
                        this@KFFusionTransparentBuilder.webView?.activity?.let {
                            WebPermissionUtils.onPermissionRequest(
                                iPermissionRequest.getResources(),
                                it,
                                object : WebPermissionCallback {
                                    override fun onResult(isGranted: Boolean) {
                                        if (isGranted) {
                                            // Grants exactly the resources that were asked for, so
                                            // the result is all or nothing.
                                            iPermissionRequest.grant(iPermissionRequest.getResources())
                                        } else {
                                            iPermissionRequest.deny()
                                        }
                                    }
                                })
                            // Leaving here keeps the ?: branch from also running if the utility
                            // call's result were null.
                            return
                        } ?: run {
                            super.onPermissionRequest(iPermissionRequest)
                        }
                    } else {
                        super.onPermissionRequest(iPermissionRequest)
                    }
                }

                override fun onProgressChanged(iWebView: IWebView?, progress: Int) {
                    // The safe cast skips views that are not FusionWebView, so only those hide
                    // their progress.
                    super.onProgressChanged(iWebView, progress)

                    (iWebView as? FusionWebView)?.hiddenLoadProgress()
                }
            })

        webViewClient?.let { builder.addWebViewClient(it) }
        // Only activities that implement LifecycleOwner are registered with the assembler.
        if (context is LifecycleOwner) {
            builder.addLifecycleOwner(context as LifecycleOwner)
        }

        val webView = builder.build().webView
        // setRendererPriorityPolicy is an API 26 WebView call; false keeps the important priority
        // even while the view is not visible.
        if (Build.VERSION.SDK_INT >= 26) {
            webView?.setRendererPriorityPolicy(
                WebView.RENDERER_PRIORITY_IMPORTANT, false
            )
        }
        // Replaces any earlier view, so permission requests always use the latest built view's
        // activity.
        this@KFFusionTransparentBuilder.webView = webView
        return webView
    }
}
