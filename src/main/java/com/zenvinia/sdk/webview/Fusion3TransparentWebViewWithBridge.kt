package com.zenvinia.sdk.webview

import android.content.Context
import com.didi.onehybrid.android.core.FusionBaseWebView
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.container.FusionWebView
import com.didi.onehybrid.container.HybridableContainer

/**
 * Also the container its bridge modules are made with (FusionBridgeModule takes a container), so
 * the page's FusionBridgeModule calls reach this view; it is no FusionWebView, so getWebView is null.
 */
class Fusion3TransparentWebViewWithBridge @JvmOverloads constructor(
    context: Context?,
    onCloseFromH5: () -> Unit = {}
) : FusionBaseWebView(context), ITransparentWebFragmentBridge, IWebView, HybridableContainer {

    @JvmField
    val closeCallback: () -> Unit = onCloseFromH5

    // Runs the callback given at construction, which is a no-op by default.
    override fun onCloseFromH5() {
        closeCallback.invoke()
    }

    override fun getWebView(): FusionWebView? = null
}
