/*
 * Each createWebView builds a new Fusion3TransparentWebViewWithBridge on a MutableContextWrapper
 * around the given context, handing it the close callback this factory was constructed with.
 */
package com.zenvinia.sdk.webview

import android.content.Context
import android.content.MutableContextWrapper
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.factory.IWebViewFactory

class KFFusionTransparentWebViewFactory(
    onCloseFromH5: () -> Unit = {}
) : IWebViewFactory {
    @JvmField
    val closeCallback: () -> Unit = onCloseFromH5

    override fun createWebView(context: Context): IWebView {
        return Fusion3TransparentWebViewWithBridge(MutableContextWrapper(context), closeCallback)
    }
}
