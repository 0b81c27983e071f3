/*
 * Supplies the hybrid engine with bridge-enabled web views, handing every created view the same
 * provider and close callback given to this factory.
 */
package com.didichuxing.publicservice.webview.fusion

import android.content.Context
import android.content.MutableContextWrapper

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.factory.IWebViewFactory

class KfFusionWebViewFactory(
    private val dataFromH5Provider: () -> String = { "" },
    private val onCloseFromH5Callback: (
        isUseAnimation: Int,
        isRefreshActivityInfo: Boolean,
        isRefreshHomeEmotionCard: Boolean,
        isRefreshFeeds: Boolean,
    ) -> Unit = { _, _, _, _ -> },
) : IWebViewFactory {

    // Wrapping the context in MutableContextWrapper lets the view's base context be replaced later
    // through setBaseContext.
    override fun createWebView(context: Context): IWebView =
        Fusion3WebViewWithBridge(
            MutableContextWrapper(context),
            dataFromH5Provider = dataFromH5Provider,
            onCloseFromH5Callback = onCloseFromH5Callback,
        )
}
