/*
 * Wraps a hybrid web view so that the page's bridge calls are answered by functions given at
 * construction. A data request returns what the provider lambda yields, and a close request is
 * widened to four values and passed to the close callback. By default the provider returns an
 * empty string and the callback does nothing.
 */
package com.didichuxing.publicservice.webview.fusion

import android.content.Context

import com.didi.onehybrid.android.core.FusionBaseWebView
import com.didi.onehybrid.api.core.IWebView
import com.didichuxing.publicservice.kingflower.IWebFragmentBridge

class Fusion3WebViewWithBridge @JvmOverloads constructor(
    context: Context?,
    private val dataFromH5Provider: () -> String = { "" },
    private val onCloseFromH5Callback: (
        isUseAnimation: Int,
        isRefreshActivityInfo: Boolean,
        isRefreshHomeEmotionCard: Boolean,
        isRefreshFeeds: Boolean,
    ) -> Unit = { _, _, _, _ -> },
) : FusionBaseWebView(context), IWebFragmentBridge, IWebView {

    override fun getDataFromH5(): String? =
        dataFromH5Provider()

    // The two remaining refresh flags are always false here; for example (true, false) reaches the
    // callback as (1, false, false, false).
    override fun onCloseFromH5(toAnimated: Boolean, isClosed: Boolean) {
        // The page's close request carries the animation flag and whether to refresh the activity info.
        onCloseFromH5(if (toAnimated) 1 else 0, isClosed, false, false)
    }

    fun onCloseFromH5(
        isUseAnimation: Int,
        isRefreshActivityInfo: Boolean,
        isRefreshHomeEmotionCard: Boolean,
        isRefreshFeeds: Boolean,
    ) {
        onCloseFromH5Callback.invoke(
            isUseAnimation,
            isRefreshActivityInfo,
            isRefreshHomeEmotionCard,
            isRefreshFeeds,
        )
    }
}
