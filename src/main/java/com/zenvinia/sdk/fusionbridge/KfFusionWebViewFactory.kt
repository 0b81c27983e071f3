/*
 * Gives Fusion KfFusionBaseWebView instances, each built on a MutableContextWrapper around the
 * given context.
 */
package com.zenvinia.sdk.fusionbridge

import android.content.Context
import android.content.MutableContextWrapper

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.factory.IWebViewFactory

class KfFusionWebViewFactory : IWebViewFactory {
    override fun createWebView(context: Context): IWebView {
        return KfFusionBaseWebView(MutableContextWrapper(context))
    }
}
