package com.zenvinia.sdk.webview

import android.content.Context
import com.didi.onehybrid.android.core.FusionBaseWebView
import com.didi.onehybrid.api.core.IWebView

class Fusion3TransparentWebViewWithBridge @JvmOverloads constructor(
    context: Context?,
    onCloseFromH5: () -> Unit = {}
) : FusionBaseWebView(context), ITransparentWebFragmentBridge, IWebView {

    @JvmField
    val closeCallback: () -> Unit = onCloseFromH5

    // Runs the callback given at construction, which is a no-op by default.
    override fun onCloseFromH5() {
        closeCallback.invoke()
    }
}
