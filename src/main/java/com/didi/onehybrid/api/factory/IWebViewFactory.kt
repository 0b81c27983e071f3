package com.didi.onehybrid.api.factory

import android.content.Context
import com.didi.onehybrid.api.core.IWebView

/** Makes the web view a hybrid page runs in. */
interface IWebViewFactory {
    fun createWebView(context: Context): IWebView
}
