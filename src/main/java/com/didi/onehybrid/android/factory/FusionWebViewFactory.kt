/*
 * Hands out web views, taking one from FusionWebViewPool when it has any and otherwise building a
 * new FusionBaseWebView on a MutableContextWrapper.
 */
package com.didi.onehybrid.android.factory

import android.content.Context
import android.content.MutableContextWrapper
import com.didi.onehybrid.android.core.FusionBaseWebView
import com.didi.onehybrid.android.webpool.FusionWebViewPool
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.factory.IWebViewFactory
import com.didi.onehybrid.util.log.FusionLog

/**
 * The factory of webView.
 *
 */
class FusionWebViewFactory: IWebViewFactory {
    override fun createWebView(context: Context): IWebView {
        val view = FusionWebViewPool.acquire()
        val viewContext = view?.view?.context
        // Swapping the base context ties a reused view to the caller's context; a pooled view not
        // built on a MutableContextWrapper keeps the context it was made with.
        if (viewContext is MutableContextWrapper) {
            viewContext.baseContext = context
        }
        FusionLog.log("FusionWebViewFactory", "web pool is hit ${view != null}")
        return view ?: FusionBaseWebView(MutableContextWrapper(context))
    }

}
